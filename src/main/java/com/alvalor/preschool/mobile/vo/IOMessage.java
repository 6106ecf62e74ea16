/*
 * Holds one message row as sixteen strings that are passed in through a single constructor and
 * read back through getters. Nothing is parsed or checked, so each value stays exactly as the
 * caller gave it, null included. Only the read state can change afterwards, through setIsread.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A message of the inbox, the outbox or the favourites.
 */
public class IOMessage {
	private String messageid;
	private String sendid;
	private String sendname;
	private String content;
	private String submittime;
	private String receid;
	private String recename;
	private String isread;
	private String isdel;
	private String serialNumber;
	private String id;
	private String colsource;
	private String studentid;
	private String msgcontent;
	private String msgtype;
	private String colstatus;
	/**
	 * Stores every argument in the field of the same name, in declaration order. All sixteen
	 * parameters are String, so passing two of them in the wrong order still compiles and only
	 * shows up later as wrong data.
	 */
	public IOMessage(String messageid, String sendid, String sendname, String content,
			String submittime, String receid, String recename, String isread, String isdel,
			String serialNumber, String id, String colsource, String studentid, String msgcontent,
			String msgtype, String colstatus) {
		this.messageid = messageid;
		this.sendid = sendid;
		this.sendname = sendname;
		this.content = content;
		this.submittime = submittime;
		this.receid = receid;
		this.recename = recename;
		this.isread = isread;
		this.isdel = isdel;
		this.serialNumber = serialNumber;
		this.id = id;
		this.colsource = colsource;
		this.studentid = studentid;
		this.msgcontent = msgcontent;
		this.msgtype = msgtype;
		this.colstatus = colstatus;
	}
	public String getMessageid() {
		return messageid;
	}
	public String getSendid() {
		return sendid;
	}
	public String getSendname() {
		return sendname;
	}
	public String getContent() {
		return content;
	}
	public String getSubmittime() {
		return submittime;
	}
	public String getReceid() {
		return receid;
	}
	public String getRecename() {
		return recename;
	}
	public String getIsread() {
		return isread;
	}
	/**
	 * This is the only mutator, so a held instance can change its read state in place without
	 * being rebuilt; the value is stored as given, with no check on its form.
	 */
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getColsource() {
		return colsource;
	}
	public String getMsgcontent() {
		return msgcontent;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public String getColstatus() {
		return colstatus;
	}
}
