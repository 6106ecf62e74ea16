/*
 * A mutable scene row with a getter and a setter for its type, name, count and image list. The
 * other two fields can only be set, not read back from outside.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A scene of the photo album.
 */
public class Scene {
	private String scenetype;
	private String scenename;
	private String num;
	private String imglist;
	private String lsimg;
	private String utype;
	public String getScenetype() {
		return scenetype;
	}
	public void setScenetype(String scenetype) {
		this.scenetype = scenetype;
	}
	public String getScenename() {
		return scenename;
	}
	public void setScenename(String scenename) {
		this.scenename = scenename;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		// The count is stored as a string, so callers parse it before using it as a number.
		this.num = num;
	}
	public String getImglist() {
		return imglist;
	}
	public void setImglist(String imglist) {
		this.imglist = imglist;
	}
	public void setLsimg(String lsimg) {
		this.lsimg = lsimg;
	}
	public void setUtype(String utype) {
		this.utype = utype;
	}
}
