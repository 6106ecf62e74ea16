/*
 * Stores fifteen string values once through the constructor, and no method here reads them back.
 * havefile, status and score are kept as strings, not as flags or numbers.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A question the parents asked, with its answer.
 */
public class HistoryQuestion {
	private String rownumber;
	private String msgfrom;
	private String probid;
	private String userid;
	private String probcontext;
	private String havefile;
	private String filepath;
	private String filepath2;
	private String protype;
	private String submittime;
	private String resultcontext;
	private String responsetime;
	private String status;
	private String reuserid;
	private String score;
	/**
	 * All fifteen parameters are Strings, so callers must keep this order; a swapped pair such as
	 * filepath and filepath2 compiles without complaint.
	 */
	public HistoryQuestion(String rownumber, String msgfrom, String probid, String userid,
			String probcontext, String havefile, String filepath, String filepath2, String protype,
			String submittime, String resultcontext, String responsetime, String status,
			String reuserid, String score) {
		this.rownumber = rownumber;
		this.msgfrom = msgfrom;
		this.probid = probid;
		this.userid = userid;
		this.probcontext = probcontext;
		this.havefile = havefile;
		this.filepath = filepath;
		this.filepath2 = filepath2;
		this.protype = protype;
		this.submittime = submittime;
		this.resultcontext = resultcontext;
		this.responsetime = responsetime;
		this.status = status;
		this.reuserid = reuserid;
		this.score = score;
	}
}
