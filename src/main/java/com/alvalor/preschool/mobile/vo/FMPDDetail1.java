/*
 * Serializable record of twelve text fields with a getter and setter for each. It is filled either
 * through the full constructor, or empty and then through setters. It holds the same fields, in
 * the same constructor order, as the part of FMPDDetail that starts at postid, without the five
 * fields before it. No value is checked or converted.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

public class FMPDDetail1 implements Serializable {
	/**
	 * 封面评比--帖子详情列表数据结构
	 */
private static final long serialVersionUID = 555L;
	
	private  String postid;   //帖子id
	private  String pid_gradeid;  //班级id
	private  String pid_gradename;  //班级名称
	private  String sendid;   //发表者id
	private  String sendname; //发表者姓名
	private  String title;    //标题
	private  String postcontent;  //内容
	private  String submittime;  //发布时间
	private  String replaycou;   //回帖数量
	private  String userimg;
	private  String q_gradetype;
	private  String SerialNumber;
	
	/**
	 * Assigns all twelve arguments in declaration order. Every one is a String, so swapping, for
	 * instance, sendid and sendname compiles but stores each value in the other's field.
	 */
	public FMPDDetail1(String postid, String pid_gradeid,
			String pid_gradename, String sendid, String sendname, String title,
			String postcontent, String submittime, String replaycou,
			String userimg, String q_gradetype, String serialNumber) {
		super();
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
		// The this prefix is optional here, because the field's capital S already sets it apart
		// from the parameter.
		this.SerialNumber = serialNumber;
	}
	
	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public FMPDDetail1(){
		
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


	/**
	 * These accessor names match FMPDDetail's for the same field, so both classes expose it under
	 * one property name.
	 */
	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	
}
