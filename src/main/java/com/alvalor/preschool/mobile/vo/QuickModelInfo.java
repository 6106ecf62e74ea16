package com.alvalor.preschool.mobile.vo;

/**
 * A quick entry of the home screen, filled by Gson.
 */
public class QuickModelInfo {
	private String moduleid;
	private String modulename;
	private String moduledes;
	private String imaglist;
	private String url;
	public String getModuleid() {
		return moduleid;
	}
	public String getModulename() {
		return modulename;
	}
	public String getModuledes() {
		return moduledes;
	}
	public String getImaglist() {
		return imaglist;
	}
	public String getUrl() {
		return url;
	}
}
