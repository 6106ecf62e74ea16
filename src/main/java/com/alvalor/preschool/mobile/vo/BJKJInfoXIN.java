/*
 * Serializable value object that carries one record as plain fields, almost all Strings plus two
 * lists of Strings, with one getter and one setter per field. It has no behaviour of its own. It
 * is filled either all at once through the positional constructor, or field by field through
 * setters after the no-argument constructor, and then read back through the getters. Nothing is
 * validated, trimmed or converted, so whatever a caller stores, including null or empty text,
 * comes back unchanged. The two lists are held by reference, so the object shares them with
 * whoever built or read it.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class BJKJInfoXIN implements Serializable{
/**
 * Fixed stream version for Java serialization. Changing it makes bytes written under the old value
 * fail to deserialize with InvalidClassException. Under the same value, the default mechanism
 * tolerates added or removed fields.
 */
private static final long serialVersionUID=5L;
	/**
	 * Scalar fields are all Strings, so numbers, times and flags travel as text and any parsing is
	 * left to callers. A field that no constructor argument or setter has filled stays null.
	 */
	private String rownumber;  
	private String rpnum;
	private String zannum;  
	private String myzannum;
	private String mysharenum;  
	private String msgid;   
	private String sendid;  
	private String schid;   
	private String recvid;  
	private String recvname;    
	private String content;             
	private String addtime;  
	private String status;      
	private String ip;
	private String repcount;                      
	private String laudcount;                    
	/**
	 * Typed as ArrayList rather than List, so callers must hand over that concrete class. Null is
	 * accepted and is what the empty constructor leaves.
	 */
	private ArrayList<String> imagelist;   
	private ArrayList<String> lshowimg;
	private String speechsound;             
	private String jxtcode;                     
	private String themeid;      
	private String srcinfo;                          
	private String province;             
	private String city;  
	private String district;
	private String grade;               
	private String remark;      
	private String csuserid;      
	private String cstime;   
	private String zsuserid;                 
	private String zstime;
	private String huifutime;    
	private String bhjd;   
	private String shuming;
	private String video;
	private String videoimg;
	private String username;                         
	private String userimg;  
	
	/**
	 * Leaves every field null, for filling the record field by field through the setters.
	 */
	public BJKJInfoXIN(){}
	/**
	 * Assigns each argument to the field of the same name, in declaration order. Every parameter
	 * except the 17th and 18th (the two lists) is a String, so the compiler cannot catch swapped
	 * arguments. For example, passing content in recvname's position compiles and silently stores
	 * each value in the other's field, so call sites must follow this exact order.
	 */
	public BJKJInfoXIN(String rownumber,String rpnum,String zannum,String myzannum,String mysharenum,String msgid,String sendid,String schid,
			String recvid,String recvname,String content,String addtime,String status,String ip,String repcount,
			String laudcount,ArrayList<String> imagelist,ArrayList<String> lshowimg,String speechsound,String jxtcode,String themeid,
			String srcinfo,String province,String city,String district,String grade,String remark,String csuserid,
			String cstime,String zsuserid,String zstime,String huifutime,String bhjd,String shuming,String video,String videoimg,String username,String userimg){
		this.rownumber =rownumber;
		this.rpnum = rpnum;
		this.zannum=zannum;
		this.myzannum=myzannum;
		this.mysharenum = mysharenum;
		this.msgid = msgid;
		this.sendid = sendid;
		this.schid = schid;
		this.recvid = recvid;
		this.recvname = recvname;
		this.content = content;
		this.addtime = addtime;
		this.status = status;
		this.ip = ip;
		this.repcount = repcount;
		this.laudcount = laudcount;
		// The caller's list object itself is stored, not a copy, so later changes the caller makes
		// to it show up through getImagelist and getLshowimg, and the reverse.
		this.imagelist = imagelist;
		this.lshowimg=lshowimg;
		this.speechsound = speechsound;
		this.jxtcode = jxtcode;
		this.themeid = themeid;
		this.srcinfo = srcinfo;
		this.province = province;
		this.city = city;
		this.district = district;
		this.grade = grade;
		this.remark = remark;
		this.csuserid = csuserid;
		this.cstime = cstime;
		this.zsuserid = zsuserid;
		this.zstime = zstime;
		this.huifutime = huifutime;
		this.bhjd = bhjd;
		this.shuming = shuming;
		this.video = video;
		this.videoimg = videoimg;
		this.username = username;
		this.userimg = userimg;
		
	}
	/**
	 * The accessors below are plain reads and writes with no checks: a setter accepts null and the
	 * matching getter then returns null.
	 */
	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getRpnum() {
		return rpnum;
	}
	public void setRpnum(String rpnum) {
		this.rpnum = rpnum;
	}
	public String getZannum() {
		return zannum;
	}
	public void setZannum(String zannum) {
		this.zannum = zannum;
	}
	public String getMyzannum() {
		return myzannum;
	}
	public void setMyzannum(String myzannum) {
		this.myzannum = myzannum;
	}
	public String getMysharenum() {
		return mysharenum;
	}
	public void setMysharenum(String mysharenum) {
		this.mysharenum = mysharenum;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getSendid() {
		return sendid;
	}
	public void setSendid(String sendid) {
		this.sendid = sendid;
	}
	public String getSchid() {
		return schid;
	}
	public void setSchid(String schid) {
		this.schid = schid;
	}
	public String getRecvid() {
		return recvid;
	}
	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}
	public String getRecvname() {
		return recvname;
	}
	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getRepcount() {
		return repcount;
	}
	public void setRepcount(String repcount) {
		this.repcount = repcount;
	}
	public String getLaudcount() {
		return laudcount;
	}
	public void setLaudcount(String laudcount) {
		this.laudcount = laudcount;
	}
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this object's
	 * contents. Returns null if no list was ever set.
	 */
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	/**
	 * Replaces the reference outright; the previously held list is left as it was and is no longer
	 * reachable through this object.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}
	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}
	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}
	public String getSpeechsound() {
		return speechsound;
	}
	public void setSpeechsound(String speechsound) {
		this.speechsound = speechsound;
	}
	public String getJxtcode() {
		return jxtcode;
	}
	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}
	public String getThemeid() {
		return themeid;
	}
	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}
	public String getSrcinfo() {
		return srcinfo;
	}
	public void setSrcinfo(String srcinfo) {
		this.srcinfo = srcinfo;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCsuserid() {
		return csuserid;
	}
	public void setCsuserid(String csuserid) {
		this.csuserid = csuserid;
	}
	public String getCstime() {
		return cstime;
	}
	public void setCstime(String cstime) {
		this.cstime = cstime;
	}
	public String getZsuserid() {
		return zsuserid;
	}
	public void setZsuserid(String zsuserid) {
		this.zsuserid = zsuserid;
	}
	public String getZstime() {
		return zstime;
	}
	public void setZstime(String zstime) {
		this.zstime = zstime;
	}
	public String getHuifutime() {
		return huifutime;
	}
	public void setHuifutime(String huifutime) {
		this.huifutime = huifutime;
	}
	public String getBhjd() {
		return bhjd;
	}
	public void setBhjd(String bhjd) {
		this.bhjd = bhjd;
	}
	public String getShuming() {
		return shuming;
	}
	public void setShuming(String shuming) {
		this.shuming = shuming;
	}
	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}
	public String getVideoimg() {
		return videoimg;
	}
	public void setVideoimg(String videoimg) {
		this.videoimg = videoimg;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserimg() {
		return userimg;
	}
	/**
	 * Last accessor pair. Each field declared above has exactly one getter and one setter, named
	 * after it with the first letter capitalized. Reflection-based bean mappers match properties
	 * by these names, so renaming a field without renaming its accessors changes the property name
	 * they see.
	 */
	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
	
	
	

}
