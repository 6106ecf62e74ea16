/*
 * Holds one reply's id, author name, sender id, picture, text and time as strings that are exposed
 * only through getters.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A reply to a forum post, filled by Gson.
 */
public class PostDetailInfo {
	private String replayid;
	private String replayname;
	private String sendid;
	private String userimg;
	private String recontent;
	private String replaytime;
	/**
	 * There are no setters, so a reply cannot change after it is filled.
	 */
	public String getReplayid() {
		return replayid;
	}
	public String getReplayname() {
		return replayname;
	}
	public String getSendid() {
		return sendid;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getRecontent() {
		return recontent;
	}
	public String getReplaytime() {
		return replaytime;
	}
}
