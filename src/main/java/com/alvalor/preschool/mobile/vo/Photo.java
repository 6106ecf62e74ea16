/*
 * Holds one picture's id, two image addresses, a remark and a code, all set once by the
 * constructor and never changed. Getters return every value except the remark.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A picture: its thumbnail (showimg) and full-size (lshowimg) addresses.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String aid;
	private String showimg;
	private String lshowimg;
	private String remark;
	private String jxtcode;
	/**
	 * Stores the five strings as given, with no check that either address is present.
	 */
	public Photo(String aid, String showimg, String lshowimg, String remark, String jxtcode) {
		this.aid = aid;
		this.showimg = showimg;
		this.lshowimg = lshowimg;
		this.remark = remark;
		this.jxtcode = jxtcode;
	}
	public String getAid() {
		return aid;
	}
	public String getShowimg() {
		return showimg;
	}
	public String getLshowimg() {
		return lshowimg;
	}
	public String getJxtcode() {
		return jxtcode;
	}
}
