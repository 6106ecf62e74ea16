package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A child's album post with the school, class and child names.
 */
public class StuPostEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msgid;
	private String hbxxname;
	private String hbbjname;
	private String hbxsname;
	public String getMsgid() {
		return msgid;
	}
	public String getHbxxname() {
		return hbxxname;
	}
	public String getHbbjname() {
		return hbbjname;
	}
	public String getHbxsname() {
		return hbxsname;
	}
}
