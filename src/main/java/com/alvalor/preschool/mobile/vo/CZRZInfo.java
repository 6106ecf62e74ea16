/*
 * Serializable record of text fields plus two lists of Strings, with a getter and setter for each
 * field and a static accessor for its stream version. It is built either in one call through the
 * positional constructor, or empty and then filled through setters. No value is checked or
 * converted on the way in or out. The two lists are stored and returned by reference, so the
 * record shares them with the code that supplied or read them.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class CZRZInfo implements Serializable{
/**
 * Stream version for Java serialization. It must stay the same for previously written bytes to
 * deserialize, and getSerialversionuid exposes it.
 */
private static final long serialVersionUID=8L;
	private String rownumber;
	private String msgid;
	private String themname;
	private String begintime;
	private String endtime;
	private String content;
	private String recvid;
	private String recvname;
	private String addtime;
	/**
	 * Held by reference like lshowimg below. Null is allowed and is what the empty constructor
	 * leaves.
	 */
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	private String zannum;
	private String myzannum;
	private String sharenum;
	private String mysharenum;
	private String username;
	private String userimg;
	private String video;
	private String videoimg;
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public CZRZInfo(){}
	/**
	 * Assigns its arguments to fields in parameter order. Apart from the two lists at positions
	 * ten and eleven, all parameters are Strings. Two swapped text arguments, such as begintime
	 * and endtime, therefore compile and end up stored in each other's fields.
	 */
	public CZRZInfo(String rownumber,String msgid,String themname,String begintime,String endtime,
					String content,String recvid,String recvname,String addtime,
					ArrayList<String> imagelist,ArrayList<String> lshowimg,String zannum,
					String myzannum,String sharenum,String mysharenum,
					String username,String userimg,String video,String videoimg){
		this.rownumber = rownumber;
		this.msgid = msgid;
		this.themname = themname;
		this.begintime = begintime;
		this.endtime = endtime;
		this.content = content;
		this.recvid = recvid;
		this.recvname = recvname;
		this.addtime = addtime;
		this.imagelist = imagelist;
		// Stores the caller's list itself, so later edits to that list are visible through
		// getLshowimg.
		this.lshowimg=lshowimg;
		this.zannum = zannum;
		this.myzannum = myzannum;
		this.sharenum = sharenum;
		this.mysharenum = mysharenum; 
		this.username = username;
		this.userimg = userimg; 
		this.video=video;
		this.videoimg=videoimg;
	}
	public String getRownumber() {
		return rownumber;
	}
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getThemname() {
		return themname;
	}
	public void setThemname(String themname) {
		this.themname = themname;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	/**
	 * Returns the stored list itself; changing it changes this record, and the result is null if
	 * no list was set.
	 */
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}
	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}
	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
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
	public String getSharenum() {
		return sharenum;
	}
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}
	public String getMysharenum() {
		return mysharenum;
	}
	public void setMysharenum(String mysharenum) {
		this.mysharenum = mysharenum;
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
	public void setUserimg(String userimg) {
		this.userimg = userimg;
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
	/**
	 * Static, so it reads the constant without an instance. It returns the same value the
	 * serialization runtime compares when reading a stream back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
