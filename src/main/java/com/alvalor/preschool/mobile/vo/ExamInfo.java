/*
 * Holds one exam. id is stored but has no getter, and getContent returns the list passed in, not a
 * copy.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * An exam with its content lines.
 */
public class ExamInfo {
	private String id;
	private String name;
	private String time;
	private ArrayList<String> content;
	public ExamInfo(String id, String name, String time, ArrayList<String> content) {
		this.id = id;
		this.name = name;
		this.time = time;
		this.content = content;
	}
	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public ArrayList<String> getContent() {
		return content;
	}
}
