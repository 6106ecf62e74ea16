package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * An entry of the message centre, filled by Gson; messagenum is the count of new messages.
 * The screens build the entries of their own with the 15-argument constructor; its arguments
 * s7 to s9 and s13 to s15 carry nothing that is read.
 */
public class XiaoxiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private int messagetypeid;
	private String messagetypename;
	private String messagenum;
	private String content;
	private String addtime;
	private String adduserid;
	private String username;
	private String gradetype;
	public XiaoxiInfo(String id, int messagetypeid, String adduserid, String messagetypename,
			String username, String gradetype, String s7, String s8, String s9, String messagenum,
			String addtime, String content, String s13, String s14, String s15) {
		this.id = id;
		this.messagetypeid = messagetypeid;
		this.adduserid = adduserid;
		this.messagetypename = messagetypename;
		this.username = username;
		this.gradetype = gradetype;
		this.messagenum = messagenum;
		this.addtime = addtime;
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public int getMessagetypeid() {
		return messagetypeid;
	}
	public String getMessagetypename() {
		return messagetypename;
	}
	public String getMessagenum() {
		return messagenum;
	}
	public String getContent() {
		return content;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getAdduserid() {
		return adduserid;
	}
	public String getUsername() {
		return username;
	}
	public String getGradetype() {
		return gradetype;
	}
}
