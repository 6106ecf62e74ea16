/*
 * Pairs a teacher's name and id with a lesson name, all three fixed by the constructor; its
 * argument order is name, lesson, then id, so the id comes last.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A teacher and the lesson taught.
 */
public class Teacher {
	private String teachername;
	private String lessonname;
	private String teacherid;
	public Teacher(String teachername, String lessonname, String teacherid) {
		this.teachername = teachername;
		this.lessonname = lessonname;
		this.teacherid = teacherid;
	}
	public String getTeachername() {
		return teachername;
	}
	public String getLessonname() {
		return lessonname;
	}
	public String getTeacherid() {
		return teacherid;
	}
}
