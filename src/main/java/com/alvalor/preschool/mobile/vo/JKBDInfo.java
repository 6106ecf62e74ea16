package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A health notice, filled by Gson; the list shows its themname (the key the detail answer uses),
 * the detail screen asks for it by msgid.
 */
public class JKBDInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msgid;
	private String themname;
	public String getThemname() {
		return themname;
	}
	public String getMsgid() {
		return msgid;
	}
}
