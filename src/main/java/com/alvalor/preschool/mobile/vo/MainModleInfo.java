package com.alvalor.preschool.mobile.vo;

/**
 * A module of the home screen, filled by Gson.
 */
public class MainModleInfo {
	private String moduleid;
	private String imaglist;
	private String url;
	public String getModuleid() {
		return moduleid;
	}
	public String getImaglist() {
		return imaglist;
	}
	public String getUrl() {
		return url;
	}
}
