/*
 * Every one of the 26 fields is set once by the constructor, and no method here changes them, so a
 * changed post needs a new instance.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A class dynamic with its latest comment (the f* fields) and up to five pictures.
 */
public class BJDT {
	private String speechsound;
	private String msgid;
	/**
	 * recvid, userid, repcount, fsendid and fmsgid are stored but have no getter.
	 */
	private String recvid;
	private String jxtcode;
	private String userid;
	private String username;
	private String userimg;
	private String content;
	private String repcount;
	private String addtime;
	private String fcontent;
	private String faddtime;
	private String fsendid;
	private String fmsgid;
	private String fusername;
	/**
	 * Five fixed picture slots rather than a list: a post with fewer pictures leaves the later
	 * slots holding whatever the caller passed for them.
	 */
	private String imgURL;
	private String imgURL2;
	private String imgURL3;
	private String imgURL4;
	private String imgURL5;
	/**
	 * A second set of five slots, stored and returned unchanged like the first.
	 */
	private String limgURL;
	private String limgURL2;
	private String limgURL3;
	private String limgURL4;
	private String limgURL5;
	/**
	 * rpnum is separate from repcount, and only rpnum can be read back.
	 */
	private String rpnum;
	/**
	 * All 26 parameters are Strings, so swapping two, e.g. imgURL and limgURL, still compiles and
	 * stores the values in the wrong fields.
	 */
	public BJDT(String speechsound, String msgid, String recvid, String jxtcode, String userid,
			String username, String userimg, String content, String repcount, String addtime,
			String fcontent, String faddtime, String fsendid, String fmsgid, String fusername,
			String imgURL, String imgURL2, String imgURL3, String imgURL4, String imgURL5,
			String limgURL, String limgURL2, String limgURL3, String limgURL4, String limgURL5,
			String rpnum) {
		this.speechsound = speechsound;
		this.msgid = msgid;
		this.recvid = recvid;
		this.jxtcode = jxtcode;
		this.userid = userid;
		this.username = username;
		this.userimg = userimg;
		this.content = content;
		this.repcount = repcount;
		this.addtime = addtime;
		this.fcontent = fcontent;
		this.faddtime = faddtime;
		this.fsendid = fsendid;
		this.fmsgid = fmsgid;
		this.fusername = fusername;
		this.imgURL = imgURL;
		this.imgURL2 = imgURL2;
		this.imgURL3 = imgURL3;
		this.imgURL4 = imgURL4;
		this.imgURL5 = imgURL5;
		this.limgURL = limgURL;
		this.limgURL2 = limgURL2;
		this.limgURL3 = limgURL3;
		this.limgURL4 = limgURL4;
		this.limgURL5 = limgURL5;
		this.rpnum = rpnum;
	}
	public String getSpeechsound() {
		return speechsound;
	}
	public String getMsgid() {
		return msgid;
	}
	public String getJxtcode() {
		return jxtcode;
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
	public String getFcontent() {
		return fcontent;
	}
	public String getFaddtime() {
		return faddtime;
	}
	public String getFusername() {
		return fusername;
	}
	public String getImgURL() {
		return imgURL;
	}
	public String getImgURL2() {
		return imgURL2;
	}
	public String getImgURL3() {
		return imgURL3;
	}
	public String getImgURL4() {
		return imgURL4;
	}
	public String getImgURL5() {
		return imgURL5;
	}
	public String getLimgURL() {
		return limgURL;
	}
	public String getLimgURL2() {
		return limgURL2;
	}
	public String getLimgURL3() {
		return limgURL3;
	}
	public String getLimgURL4() {
		return limgURL4;
	}
	public String getLimgURL5() {
		return limgURL5;
	}
	public String getRpnum() {
		return rpnum;
	}
}
