/*
 * A mutable comment row with a setter for each of its nine string fields. Getters exist only for
 * the post id, the comment id, the author name, the text and the time, so the other values can be
 * written but not read back from outside. It has only the default constructor, so every field
 * reads null until it is set.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A comment on a post.
 */
public class PinlunInfo {
	private String rownumber;
	private String dtmsgid;
	private String dtjxtcode;
	private String fmsgid;
	private String fsendid;
	private String fusername;
	private String fcontent;
	private String faddtime;
	private String pljxtcode;
	/**
	 * The setters store values unchanged, so ids and times keep their text form.
	 */
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getDtmsgid() {
		return dtmsgid;
	}
	public void setDtmsgid(String dtmsgid) {
		this.dtmsgid = dtmsgid;
	}
	public void setDtjxtcode(String dtjxtcode) {
		this.dtjxtcode = dtjxtcode;
	}
	public String getFmsgid() {
		return fmsgid;
	}
	public void setFmsgid(String fmsgid) {
		this.fmsgid = fmsgid;
	}
	public void setFsendid(String fsendid) {
		this.fsendid = fsendid;
	}
	public String getFusername() {
		return fusername;
	}
	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	public String getFcontent() {
		return fcontent;
	}
	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}
	public String getFaddtime() {
		return faddtime;
	}
	public void setFaddtime(String faddtime) {
		this.faddtime = faddtime;
	}
	public void setPljxtcode(String pljxtcode) {
		this.pljxtcode = pljxtcode;
	}
}
