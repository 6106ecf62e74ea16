package com.alvalor.preschool.mobile.vo;

/**
 * A picture of an album, filled by Gson; imagelist and lshowimg are single addresses.
 */
public class HBListItem {
	private String imagelist;
	private String lshowimg;
	private String isread;
	public String getImagelist() {
		return imagelist;
	}
	public String getLshowimg() {
		return lshowimg;
	}
	public String getIsread() {
		return isread;
	}
}
