package com.alvalor.preschool.mobile.vo;

/**
 * Someone who viewed a post, filled by Gson.
 */
public class ScannerBean {
	private String userimg;
	public String getUserimg() {
		return userimg;
	}
}
