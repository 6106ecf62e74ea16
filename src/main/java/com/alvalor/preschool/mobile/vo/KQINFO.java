package com.alvalor.preschool.mobile.vo;

/**
 * A day of attendance, filled by Gson.
 */
public class KQINFO {
	private String name;
	private String morningtime;
	private String nighttime;
	public String getName() {
		return name;
	}
	public String getMorningtime() {
		return morningtime;
	}
	public String getNighttime() {
		return nighttime;
	}
}
