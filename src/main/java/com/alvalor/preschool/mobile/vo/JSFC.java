/*
 * Carries one teacher's id, name, type, picture and phone number as strings that are set once
 * through the constructor and read through getters.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A teacher of the class.
 */
public class JSFC {
	private String teacherid;
	private String teachername;
	private String utype;
	private String userimg;
	private String mobile;
	/**
	 * Takes all five values at once. There are no setters, so an entry is fixed after it is built.
	 */
	public JSFC(String teacherid, String teachername, String utype, String userimg, String mobile) {
		this.teacherid = teacherid;
		this.teachername = teachername;
		this.utype = utype;
		this.userimg = userimg;
		this.mobile = mobile;
	}
	public String getTeacherid() {
		return teacherid;
	}
	public String getTeachername() {
		return teachername;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getMobile() {
		return mobile;
	}
}
