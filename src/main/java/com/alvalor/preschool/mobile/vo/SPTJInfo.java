package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recipe post, filled by Gson; imagelist and lshowimg are lists of {imgURL}.
 */
public class SPTJInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String themname;
	private String content;
	private String addtime;
	private ArrayList<Url> imagelist;
	private ArrayList<Url> lshowimg;
	public String getThemname() {
		return themname;
	}
	public String getContent() {
		return content;
	}
	public String getAddtime() {
		return addtime;
	}
	public ArrayList<Url> getImagelist() {
		return imagelist;
	}
	public ArrayList<Url> getLshowimg() {
		return lshowimg;
	}
}
