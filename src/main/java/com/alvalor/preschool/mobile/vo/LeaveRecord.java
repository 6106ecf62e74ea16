/*
 * A mutable bean with a getter and a setter for each of its seven string fields and only the
 * default constructor. A record can start empty and be filled one field at a time, and any field
 * that is never set reads back as null.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A day of attendance or leave.
 */
public class LeaveRecord {
	private String kqdate;
	private String kqstatus;
	private String nkqstatus;
	private String morningtime;
	private String nighttime;
	private String qjenddate;
	private String shiyou;
	/**
	 * Each accessor only passes the value through, with no parsing or checks, so dates and
	 * statuses keep whatever text the caller stored.
	 */
	public String getKqdate() {
		return kqdate;
	}
	public void setKqdate(String kqdate) {
		this.kqdate = kqdate;
	}
	public String getKqstatus() {
		return kqstatus;
	}
	public void setKqstatus(String kqstatus) {
		this.kqstatus = kqstatus;
	}
	public String getNkqstatus() {
		return nkqstatus;
	}
	public void setNkqstatus(String nkqstatus) {
		this.nkqstatus = nkqstatus;
	}
	public String getMorningtime() {
		return morningtime;
	}
	public void setMorningtime(String morningtime) {
		this.morningtime = morningtime;
	}
	public String getNighttime() {
		return nighttime;
	}
	public void setNighttime(String nighttime) {
		this.nighttime = nighttime;
	}
	public String getQjenddate() {
		return qjenddate;
	}
	public void setQjenddate(String qjenddate) {
		this.qjenddate = qjenddate;
	}
	public String getShiyou() {
		return shiyou;
	}
	public void setShiyou(String shiyou) {
		this.shiyou = shiyou;
	}
}
