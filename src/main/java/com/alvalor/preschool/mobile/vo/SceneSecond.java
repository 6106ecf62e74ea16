/*
 * A mutable row with one child's name, id and count plus two picture lists. It has only the
 * default constructor, so every field is null until its setter runs.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * A child's pictures in a scene of the photo album.
 */
public class SceneSecond {
	private String rownumber;
	/**
	 * The field name is used as spelled, and its setter is named to match.
	 */
	private String sencetype;
	private String studentid;
	private String stuname;
	private String recvid;
	private String num;
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public void setSencetype(String sencetype) {
		this.sencetype = sencetype;
	}
	public String getStudentid() {
		return studentid;
	}
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
	public String getStuname() {
		return stuname;
	}
	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	/**
	 * Stores the caller's list itself, so changes the caller makes later also show here, and
	 * getImagelist returns that same list.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}
	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}
}
