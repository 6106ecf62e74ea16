/*
 * Holds one child record for the signed-in account, filled once by the constructor; areaname and
 * stustatus are stored but have no getter, so nothing outside the class reads them.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A child of the signed-in account.
 */
public class Student {
	private String studentid;
	private String stuname;
	private String fpasswd;
	private String areaid;
	private String areaname;
	private String schid;
	private String schname;
	private String classid;
	private String classname;
	private String stustatus;
	private String sex;
	private String mobstatus;
	private String applytime;
	private String stuPassword;
	private String imagePath;
	private String mobtype;
	private String mobile;
	/**
	 * The arguments go to the fields one for one in the order listed, so a caller that swaps two
	 * neighbouring strings, such as schid and schname, gets no compile error and the values simply
	 * land in the wrong fields.
	 */
	public Student(String studentid, String stuname, String fpasswd, String areaid,
			String areaname, String schid, String schname, String classid, String classname,
			String stustatus, String sex, String mobstatus, String applytime, String stuPassword,
			String imagePath, String mobtype, String mobile) {
		this.studentid = studentid;
		this.stuname = stuname;
		this.fpasswd = fpasswd;
		this.areaid = areaid;
		this.areaname = areaname;
		this.schid = schid;
		this.schname = schname;
		this.classid = classid;
		this.classname = classname;
		this.stustatus = stustatus;
		this.sex = sex;
		this.mobstatus = mobstatus;
		this.applytime = applytime;
		this.stuPassword = stuPassword;
		this.imagePath = imagePath;
		this.mobtype = mobtype;
		this.mobile = mobile;
	}
	public String getStudentid() {
		return studentid;
	}
	public String getStuname() {
		return stuname;
	}
	public String getFpasswd() {
		return fpasswd;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getSchid() {
		return schid;
	}
	public String getSchname() {
		return schname;
	}
	public String getClassid() {
		return classid;
	}
	public String getClassname() {
		return classname;
	}
	public String getSex() {
		return sex;
	}
	public String getMobstatus() {
		return mobstatus;
	}
	public String getApplytime() {
		return applytime;
	}
	/**
	 * Only applytime and imagePath have setters, so these two are the only fields that can change
	 * after the record is built; the rest stay as the constructor set them.
	 */
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getStuPassword() {
		return stuPassword;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getMobtype() {
		return mobtype;
	}
	public String getMobile() {
		return mobile;
	}
}
