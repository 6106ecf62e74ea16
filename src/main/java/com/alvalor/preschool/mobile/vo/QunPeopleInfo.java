/*
 * Holds one group member's student id, name, school, class, area, phone, picture and invite state
 * as strings.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A member of the class parents' group, filled by Gson.
 */
public class QunPeopleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String q_studentid;
	private String q_stuname;
	private String q_schid;
	private String q_classname;
	private String areaid;
	private String mobile;
	private String userimg;
	private String isbeinvited;
	public String getQ_studentid() {
		return q_studentid;
	}
	public String getQ_stuname() {
		return q_stuname;
	}
	public String getQ_schid() {
		return q_schid;
	}
	public String getQ_classname() {
		return q_classname;
	}
	public String getAreaid() {
		return areaid;
	}
	public String getMobile() {
		return mobile;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getIsbeinvited() {
		return isbeinvited;
	}
	/**
	 * The only setter, so the invite state is the one value that can be changed in place after the
	 * member is filled, for example once an invite is sent; the string is stored unchecked.
	 */
	public void setIsbeinvited(String isbeinvited) {
		this.isbeinvited = isbeinvited;
	}
}
