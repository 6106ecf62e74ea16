/*
 * Plain record of text fields, one per column described in the comments below, with getters,
 * setters and a toString that prints them all. It is not Serializable. Nothing is validated, so
 * values the field comments describe as counts or times are kept as whatever text the caller
 * supplies, and parsing is left to callers.
 */
package com.alvalor.preschool.mobile.vo;

public class FMPD {
	/**
	 * 封面评比--帖子列表--数据结构
	 */

	private String q_gradeid;    //班级ID     
	private String q_gradename;   //班级名称
	private String q_keyid;      //帖子ID
	private String q_areaid;     //活动ID
	private String q_areaname;    //活动名称
	private String q_submittime;   //发布时间
	private String postcou;       //贴子数量 
	private String postupcou;     //点赞总数量
	private String memcou;        //参加活动人数
	private String title;         //活动标题
	private String q_image;       //预览图片
	
	/**
	 * Leaves all fields null; toString then prints each of them as null.
	 */
	public FMPD(){
		
	}
	
    /**
     * Assigns the eleven arguments in declaration order. All are Strings, so a call that swaps,
     * say, postcou and postupcou compiles and stores each value in the other's field.
     */
    public FMPD(String q_gradeid, String q_gradename, String q_keyid,
			String q_areaid, String q_areaname, String q_submittime,
			String postcou, String postupcou, String memcou, String title,
			String q_image) {
		super();
		this.q_gradeid = q_gradeid;
		this.q_gradename = q_gradename;
		this.q_keyid = q_keyid;
		this.q_areaid = q_areaid;
		this.q_areaname = q_areaname;
		this.q_submittime = q_submittime;
		this.postcou = postcou;
		this.postupcou = postupcou;
		this.memcou = memcou;
		this.title = title;
		this.q_image = q_image;
	}

	public String getQ_gradeid() {
		return q_gradeid;
	}

	public void setQ_gradeid(String q_gradeid) {
		this.q_gradeid = q_gradeid;
	}

	public String getQ_gradename() {
		return q_gradename;
	}

	public void setQ_gradename(String q_gradename) {
		this.q_gradename = q_gradename;
	}

	public String getQ_keyid() {
		return q_keyid;
	}

	public void setQ_keyid(String q_keyid) {
		this.q_keyid = q_keyid;
	}

	public String getQ_areaid() {
		return q_areaid;
	}

	public void setQ_areaid(String q_areaid) {
		this.q_areaid = q_areaid;
	}

	public String getQ_areaname() {
		return q_areaname;
	}

	public void setQ_areaname(String q_areaname) {
		this.q_areaname = q_areaname;
	}

	public String getQ_submittime() {
		return q_submittime;
	}

	public void setQ_submittime(String q_submittime) {
		this.q_submittime = q_submittime;
	}

	public String getPostcou() {
		return postcou;
	}

	public void setPostcou(String postcou) {
		this.postcou = postcou;
	}

	public String getPostupcou() {
		return postupcou;
	}

	public void setPostupcou(String postupcou) {
		this.postupcou = postupcou;
	}

	public String getMemcou() {
		return memcou;
	}

	public void setMemcou(String memcou) {
		this.memcou = memcou;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQ_image() {
		return q_image;
	}

	public void setQ_image(String q_image) {
		this.q_image = q_image;
	}

	/**
	 * Builds one line listing every field in declaration order. String concatenation renders a
	 * null field as the word null, so this does not throw for an empty instance. Example: with
	 * only title set to Spring, the output is FMPD [q_gradeid=null, q_gradename=null, ...
	 * title=Spring, q_image=null].
	 */
	@Override
	public String toString() {
		return "FMPD [q_gradeid=" + q_gradeid + ", q_gradename=" + q_gradename
				+ ", q_keyid=" + q_keyid + ", q_areaid=" + q_areaid
				+ ", q_areaname=" + q_areaname + ", q_submittime="
				+ q_submittime + ", postcou=" + postcou + ", postupcou="
				+ postupcou + ", memcou=" + memcou + ", title=" + title
				+ ", q_image=" + q_image + "]";
	}

    
	
	
}
