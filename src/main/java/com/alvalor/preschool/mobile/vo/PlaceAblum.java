package com.alvalor.preschool.mobile.vo;

/**
 * A scene of the child's album with its picture count, filled by Gson.
 */
public class PlaceAblum {
	private String scenetype;
	private String num;
	private String stypeallnum;
	private String imglist;
	public String getScenetype() {
		return scenetype;
	}
	public String getNum() {
		return num;
	}
	public String getStypeallnum() {
		return stypeallnum;
	}
	public String getImglist() {
		return imglist;
	}
}
