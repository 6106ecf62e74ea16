/*
 * Holds an expert's id, name, picture address and midid, fixed by the constructor in that order;
 * there are no setters, so a changed expert needs a new object.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * An expert of the consultation, filled by Gson.
 */
public class ZXZJ implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String userimg;
	private String midid;
	public ZXZJ(String id, String name, String userimg, String midid) {
		this.id = id;
		this.name = name;
		this.userimg = userimg;
		this.midid = midid;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getMidid() {
		return midid;
	}
}
