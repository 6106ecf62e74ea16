/*
 * A mutable meal post with a setter for most of its fields and getters only for the title, the
 * text, the time and the two image lists, so the other values can be written but not read back
 * from outside. The two picture lists are held by reference, not copied.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A meal post (picture and text).
 */
public class MZSPInfo implements Serializable {
	/**
	 * The image lists are ArrayLists of String, which are themselves serializable, so a serialized
	 * post carries its pictures along.
	 */
	private static final long serialVersionUID = 1L;
	private String rownumber;
	private String msgid;
	private String themname;
	private String content;
	private String recvid;
	private String recvname;
	private String addtime;
	/**
	 * The two lists are filled separately, and nothing here keeps them the same length, so code
	 * that pairs entries by index has to check both sizes.
	 */
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	private String username;
	private String userimg;
	private String jxtcode;
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getThemname() {
		return themname;
	}
	public void setThemname(String themname) {
		this.themname = themname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}
	public void setRecvname(String recvname) {
		this.recvname = recvname;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show up here, and the getter
	 * hands out that same list.
	 */
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}
	public ArrayList<String> getLshowimg() {
		return lshowimg;
	}
	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
	public void setJxtcode(String jxtcode) {
		this.jxtcode = jxtcode;
	}
}
