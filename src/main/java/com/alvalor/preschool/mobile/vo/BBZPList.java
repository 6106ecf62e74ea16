/*
 * Data holder whose methods only assign and return fields, so values are kept exactly as given.
 * Counts such as zannum and rpnum stay strings. The two picture lists are held by reference, so a
 * caller that changes a returned list changes this post.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * A post of the baby show or of the personal centre, filled from the JSON keys of the
 * same names; the picture lists travel in Bundles.
 */
public class BBZPList {
	/**
	 * rownumber, recvid, recvname, sharenum and mysharenum have setters but no getters, so no code
	 * here can read them back.
	 */
	private String rownumber;
	private String msgid;
	/**
	 * themeid has a getter but no setter, so it holds a value only if something fills the field
	 * without a setter.
	 */
	private String themeid;
	private String themname;
	private String content;
	private String rpnum;
	private String recvid;
	private String recvname;
	private String addtime;
	/**
	 * Both lists are null until their setters run, and each getter returns the stored list itself.
	 */
	private ArrayList<Url> imagelist;
	private ArrayList<Url> lshowimg;
	private String zannum;
	/**
	 * zannum and myzannum are strings, so a caller changing a like count must parse the value and
	 * write it back through the setter.
	 */
	private String myzannum;
	private String sharenum;
	private String mysharenum;
	private String username;
	private String userimg;
	private String jxtcode;
	private String video;
	private String videoimg;
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getThemeid() {
		return themeid;
	}
	public String getThemname() {
		return themname;
	}
	public void setThemname(String themname) {
		this.themname = themname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRpnum() {
		return rpnum;
	}
	public void setRpnum(String rpnum) {
		this.rpnum = rpnum;
	}
	public void setRecvid(String recvid) {
		this.recvid = recvid;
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
	public ArrayList<Url> getImagelist() {
		return imagelist;
	}
	public void setImagelist(ArrayList<Url> imagelist) {
		this.imagelist = imagelist;
	}
	public ArrayList<Url> getLshowimg() {
		return lshowimg;
	}
	public void setLshowimg(ArrayList<Url> lshowimg) {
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
	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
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
	public String getJxtcode() {
		return jxtcode;
	}
	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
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
}
