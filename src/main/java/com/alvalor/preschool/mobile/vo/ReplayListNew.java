/*
 * Holds one comment's id, sender, name, picture, text and time along with the list of replies to
 * it, all read through getters.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * A comment on a class-space post with its replies, filled by Gson.
 */
public class ReplayListNew {
	private String msgid;
	private String sendid;
	private String username;
	private String userimg;
	private String content;
	private String addtime;
	/**
	 * Stays null if the filled data has no replies entry, so check it before iterating.
	 */
	private ArrayList<Replist> replist;
	public String getMsgid() {
		return msgid;
	}
	public String getSendid() {
		return sendid;
	}
	public String getUsername() {
		return username;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getContent() {
		return content;
	}
	public String getAddtime() {
		return addtime;
	}
	public ArrayList<Replist> getReplist() {
		return replist;
	}
}
