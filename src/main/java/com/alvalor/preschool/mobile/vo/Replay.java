/*
 * Holds one reply row as thirteen strings. The row can be built empty and filled through setters,
 * or built all at once through the full constructor. Afterwards only the name, the time, the text,
 * the picture and the serial number can be read or changed; the other eight values can be stored
 * but not read back from outside.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A reply to a forum post.
 */
public class Replay {
	private String firstpostid;
	private String postid;
	private String posttitle;
	private String postcontent;
	private String replayid;
	private String replayname;
	private String replaytime;
	private String recontent;
	private String userimg;
	private String reptype;
	private String lastcontent;
	private String repsource;
	/**
	 * The capitalised field name is used as it stands; the accessors below map it to
	 * getSerialNumber and setSerialNumber.
	 */
	private String SerialNumber;
	/**
	 * Leaves every field null, so a caller can fill only what it needs through the setters.
	 */
	public Replay() {
	}
	/**
	 * Takes all thirteen values in field order. They are all String, so a swapped argument still
	 * compiles.
	 */
	public Replay(String firstpostid, String postid, String posttitle, String postcontent,
			String replayid, String replayname, String replaytime, String recontent,
			String userimg, String reptype, String lastcontent, String repsource,
			String serialNumber) {
		this.firstpostid = firstpostid;
		this.postid = postid;
		this.posttitle = posttitle;
		this.postcontent = postcontent;
		this.replayid = replayid;
		this.replayname = replayname;
		this.replaytime = replaytime;
		this.recontent = recontent;
		this.userimg = userimg;
		this.reptype = reptype;
		this.lastcontent = lastcontent;
		this.repsource = repsource;
		this.SerialNumber = serialNumber;
	}
	public String getReplayname() {
		return replayname;
	}
	public void setReplayname(String replayname) {
		this.replayname = replayname;
	}
	public String getReplaytime() {
		return replaytime;
	}
	public void setReplaytime(String replaytime) {
		this.replaytime = replaytime;
	}
	public String getRecontent() {
		return recontent;
	}
	public void setRecontent(String recontent) {
		this.recontent = recontent;
	}
	public String getUserimg() {
		return userimg;
	}
	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.SerialNumber = serialNumber;
	}
}
