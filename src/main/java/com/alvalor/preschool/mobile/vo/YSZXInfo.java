/*
 * Carries a meal notice as read from JSON: title, author, time, text and up to five pictures, each
 * slot given as an image address imgurlN and a thumbnailN. The class has no setters or
 * constructor, so the fields are filled reflectively, as Gson does.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A meal notice, filled by Gson.
 */
public class YSZXInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String guid;
	private String jxtcode;
	private String title;
	private String username;
	private String addtime;
	private String content;
	/**
	 * The picture slots are five fixed fields, not a list, so a notice carries at most five
	 * pictures and an unused slot stays null.
	 */
	private String imgurl1;
	private String imgurl2;
	private String imgurl3;
	private String imgurl4;
	private String imgurl5;
	private String thumbnail1;
	private String thumbnail2;
	private String thumbnail3;
	private String thumbnail4;
	private String thumbnail5;
	public String getGuid() {
		return guid;
	}
	public String getJxtcode() {
		return jxtcode;
	}
	public String getTitle() {
		return title;
	}
	public String getUsername() {
		return username;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getContent() {
		return content;
	}
	public String getImgurl1() {
		return imgurl1;
	}
	public String getImgurl2() {
		return imgurl2;
	}
	public String getImgurl3() {
		return imgurl3;
	}
	public String getImgurl4() {
		return imgurl4;
	}
	public String getImgurl5() {
		return imgurl5;
	}
	public String getThumbnail1() {
		return thumbnail1;
	}
	public String getThumbnail2() {
		return thumbnail2;
	}
	public String getThumbnail3() {
		return thumbnail3;
	}
	public String getThumbnail4() {
		return thumbnail4;
	}
	public String getThumbnail5() {
		return thumbnail5;
	}
}
