package com.alvalor.preschool.mobile.vo;

/**
 * A printed album product, filled by Gson; imglist is a comma-separated list.
 */
public class RealPicture {
	private String name;
	private String guige;
	private String height;
	private String pagecout;
	private String price;
	private String imglist;
	public String getName() {
		return name;
	}
	public String getGuige() {
		return guige;
	}
	public String getHeight() {
		return height;
	}
	public String getPagecout() {
		return pagecout;
	}
	public String getPrice() {
		return price;
	}
	public String getImglist() {
		return imglist;
	}
}
