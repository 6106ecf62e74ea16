/*
 * Holds one parents' classroom article as plain strings. The constructor sets all eight fields and
 * the getters read five of them back, with no parsing or checks, so null values pass through
 * unchanged.
 */
package com.alvalor.preschool.mobile.activity;

/**
 * A parents' classroom article in full.
 */
public class FmktDetail {
	private String id;
	private String title;
	private String source;
	private String furnish;
	private String keyword;
	private String writer;
	private String content;
	/**
	 * Kept as given, in whatever text form the caller passes.
	 */
	private String subtime;
	public FmktDetail(String id, String title, String source, String furnish, String keyword,
			String writer, String content, String subtime) {
		this.id = id;
		this.title = title;
		this.source = source;
		this.furnish = furnish;
		this.keyword = keyword;
		this.writer = writer;
		this.content = content;
		this.subtime = subtime;
	}
	public String getTitle() {
		return title;
	}
	public String getSource() {
		return source;
	}
	public String getWriter() {
		return writer;
	}
	public String getContent() {
		return content;
	}
	public String getSubtime() {
		return subtime;
	}
}
