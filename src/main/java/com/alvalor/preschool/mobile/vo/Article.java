package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * An expert article in a list; filled by Gson, so the fields carry the JSON keys.
 */
public class Article implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String subtime;
	private String title;
	public Article(String id, String subtime, String title) {
		this.id = id;
		this.subtime = subtime;
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public String getSubtime() {
		return subtime;
	}
	public String getTitle() {
		return title;
	}
}
