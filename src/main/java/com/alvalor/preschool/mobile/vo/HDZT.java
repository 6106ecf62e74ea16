/*
 * Stores ten string fields through one constructor, with no setters, and exposes five of them.
 * begintime, endtime and type stay strings, so a caller comparing dates or types must parse them
 * itself.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A theme activity.
 */
public class HDZT {
	private String id;
	private String begintime;
	private String endtime;
	private String addtime;
	private String showimg;
	private String themetitle;
	private String themecontent;
	private String themecontent2;
	private String type;
	private String dyncount;
	/**
	 * All ten parameters are Strings, so a swapped pair such as begintime and endtime still
	 * compiles.
	 */
	public HDZT(String id, String begintime, String endtime, String addtime, String showimg,
			String themetitle, String themecontent, String themecontent2, String type,
			String dyncount) {
		this.id = id;
		this.begintime = begintime;
		this.endtime = endtime;
		this.addtime = addtime;
		this.showimg = showimg;
		this.themetitle = themetitle;
		this.themecontent = themecontent;
		this.themecontent2 = themecontent2;
		this.type = type;
		this.dyncount = dyncount;
	}
	public String getId() {
		return id;
	}
	public String getBegintime() {
		return begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getThemetitle() {
		return themetitle;
	}
	public String getType() {
		return type;
	}
}
