package com.alvalor.preschool.mobile.vo;

/**
 * A page of the album preview, filled by Gson.
 */
public class HuabaoPreView {
	private String msgid;
	private String lshimg;
	public String getMsgid() {
		return msgid;
	}
	public String getLshimg() {
		return lshimg;
	}
}
