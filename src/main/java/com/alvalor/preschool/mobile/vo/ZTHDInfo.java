/*
 * Holds one theme activity: its title, text, dates and two lists of picture addresses. Every field
 * has a setter, but rownumber, themecontent2, type and dyncount have no getter, so they can be
 * stored yet not read back outside the class.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A theme activity with its pictures.
 */
public class ZTHDInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String rownumber;
	private String id;
	private String themetitle;
	private String themecontent;
	private String themecontent2;
	private String type;
	private String begintime;
	private String endtime;
	private String addtime;
	private String dyncount;
	/**
	 * The getters hand out the stored list itself, so a caller that adds to the returned list
	 * changes this object as well.
	 */
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getThemetitle() {
		return themetitle;
	}
	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}
	public String getThemecontent() {
		return themecontent;
	}
	public void setThemecontent(String themecontent) {
		this.themecontent = themecontent;
	}
	public void setThemecontent2(String themecontent2) {
		this.themecontent2 = themecontent2;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public void setDyncount(String dyncount) {
		this.dyncount = dyncount;
	}
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	/**
	 * The list is stored as given, not copied, and may be null, in which case getImagelist returns
	 * null too.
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
}
