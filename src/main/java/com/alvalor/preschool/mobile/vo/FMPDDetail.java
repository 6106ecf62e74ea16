/*
 * Serializable record of text fields with a getter and setter for each and a static accessor for
 * its stream version. Its last twelve fields, from postid to SerialNumber, match FMPDDetail1 in
 * name and constructor order; the first five, iszan through imagestr, are extra. Instances come
 * either from the full constructor, or from the empty one followed by setters. No value is checked
 * or converted.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

public class FMPDDetail implements Serializable {
	/**
	 * 封面评比--帖子详情列表--数据结构
	 */
private static final long serialVersionUID = 555L;
	
	private  String iszan;  //当前用户是否点赞
	private  String iscol;  //当前用户是否收藏
	private  String zannum; //点赞数量
	private  String ydnum;  //已读数量
	private  String imagestr;  //晒一晒图片
	
	private  String postid;   //帖子id
	private  String pid_gradeid;  //班级id
	private  String pid_gradename;  //班级名称
	private  String sendid;   //发表者id
	private  String sendname; //发布人姓名
	private  String title;    //标题
	private  String postcontent;  //内容
	private  String submittime;  //发布时间
	private  String replaycou;   //回帖数量
	private  String userimg;
	private  String q_gradetype;
	/**
	 * Named with a capital S, unlike the other fields; its accessors are still getSerialNumber and
	 * setSerialNumber.
	 */
	private  String SerialNumber;
	
	/**
	 * Leaves every field null.
	 */
	public FMPDDetail(){
		
	}
	
    /**
     * Assigns all seventeen arguments in declaration order. Every one is a String, so swapped
     * arguments, for example iszan and iscol, compile and end up in each other's fields.
     */
    public FMPDDetail(String iszan, String iscol, String zannum, String ydnum,
			String imagestr, String postid, String pid_gradeid,
			String pid_gradename, String sendid, String sendname, String title,
			String postcontent, String submittime, String replaycou,
			String userimg, String q_gradetype, String serialNumber) {
		super();
		this.iszan = iszan;
		this.iscol = iscol;
		this.zannum = zannum;
		this.ydnum = ydnum;
		this.imagestr = imagestr;
		this.postid = postid;
		this.pid_gradeid = pid_gradeid;
		this.pid_gradename = pid_gradename;
		this.sendid = sendid;
		this.sendname = sendname;
		this.title = title;
		this.postcontent = postcontent;
		this.submittime = submittime;
		this.replaycou = replaycou;
		this.userimg = userimg;
		this.q_gradetype = q_gradetype;
		// No this prefix is needed here, because the field SerialNumber and the parameter
		// serialNumber differ in case and are therefore different names.
		SerialNumber = serialNumber;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	public String getIscol() {
		return iscol;
	}

	public void setIscol(String iscol) {
		this.iscol = iscol;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getYdnum() {
		return ydnum;
	}

	public void setYdnum(String ydnum) {
		this.ydnum = ydnum;
	}

	public String getImagestr() {
		return imagestr;
	}

	public void setImagestr(String imagestr) {
		this.imagestr = imagestr;
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getPid_gradeid() {
		return pid_gradeid;
	}

	public void setPid_gradeid(String pid_gradeid) {
		this.pid_gradeid = pid_gradeid;
	}

	public String getPid_gradename() {
		return pid_gradename;
	}

	public void setPid_gradename(String pid_gradename) {
		this.pid_gradename = pid_gradename;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostcontent() {
		return postcontent;
	}

	public void setPostcontent(String postcontent) {
		this.postcontent = postcontent;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getReplaycou() {
		return replaycou;
	}

	public void setReplaycou(String replaycou) {
		this.replaycou = replaycou;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getQ_gradetype() {
		return q_gradetype;
	}

	public void setQ_gradetype(String q_gradetype) {
		this.q_gradetype = q_gradetype;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	/**
	 * Static read of the stream version constant. It equals FMPDDetail1's value, which causes no
	 * clash because the serialization runtime also checks the class name.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	
}
