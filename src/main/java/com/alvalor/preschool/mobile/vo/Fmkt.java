/*
 * Stores ten String values from the constructor, in parameter order. Because every parameter is a
 * String, argument order is the only thing keeping, say, writer and source apart.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A parents' classroom article in a list.
 */
public class Fmkt {
	private String id;
	private String title;
	private String writer;
	private String source;
	private String furnish;
	private String keyword;
	private String bigid;
	private String midid;
	private String litid;
	private String vouch;
	public Fmkt(String id, String title, String writer, String source, String furnish,
			String keyword, String bigid, String midid, String litid, String vouch) {
		this.id = id;
		this.title = title;
		this.writer = writer;
		this.source = source;
		this.furnish = furnish;
		this.keyword = keyword;
		this.bigid = bigid;
		this.midid = midid;
		this.litid = litid;
		this.vouch = vouch;
	}
}
