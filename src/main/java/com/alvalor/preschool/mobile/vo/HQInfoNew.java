/*
 * Has only getters, so values come from whatever fills the fields directly. A key missing from the
 * source JSON leaves its field null. status is kept as a string and is not parsed.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A question the parents asked, with its answer; filled by Gson.
 */
public class HQInfoNew {
	private String probid;
	private String probcontext;
	private String filepath;
	private String submittime;
	private String resultcontext;
	private String responsetime;
	private String status;
	public String getProbid() {
		return probid;
	}
	public String getProbcontext() {
		return probcontext;
	}
	public String getFilepath() {
		return filepath;
	}
	public String getSubmittime() {
		return submittime;
	}
	public String getResultcontext() {
		return resultcontext;
	}
	public String getResponsetime() {
		return responsetime;
	}
	public String getStatus() {
		return status;
	}
}
