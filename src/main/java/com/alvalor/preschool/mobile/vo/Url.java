package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A picture address, {imgURL} in the JSON.
 */
public class Url implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgURL;
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
}
