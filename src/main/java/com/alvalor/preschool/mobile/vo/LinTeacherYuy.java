/*
 * Holds one appointment as thirteen strings that are set by the constructor and never changed.
 * Getters return the name, the date, the request text, the answer text, the open flag and the
 * submit time as given.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * An appointment with an expert.
 */
public class LinTeacherYuy {
	private String id;
	private String uname;
	private String rant;
	private String tel;
	private String ydate;
	private String intro;
	private String reuserid;
	private String reintro;
	private String retime;
	private String isopen;
	private String submittime;
	private String setpass;
	private String stauts;
	/**
	 * Copies each argument into its field unchanged. The parameters are all String and ordered as
	 * the fields are declared, so this order has to match at every call site.
	 */
	public LinTeacherYuy(String id, String uname, String rant, String tel, String ydate,
			String intro, String reuserid, String reintro, String retime, String isopen,
			String submittime, String setpass, String stauts) {
		this.id = id;
		this.uname = uname;
		this.rant = rant;
		this.tel = tel;
		this.ydate = ydate;
		this.intro = intro;
		this.reuserid = reuserid;
		this.reintro = reintro;
		this.retime = retime;
		this.isopen = isopen;
		this.submittime = submittime;
		this.setpass = setpass;
		this.stauts = stauts;
	}
	public String getUname() {
		return uname;
	}
	public String getYdate() {
		return ydate;
	}
	public String getIntro() {
		return intro;
	}
	public String getReintro() {
		return reintro;
	}
	/**
	 * Returns the flag as a raw string; there is no conversion to boolean, so callers compare the
	 * text themselves.
	 */
	public String getIsopen() {
		return isopen;
	}
	public String getSubmittime() {
		return submittime;
	}
}
