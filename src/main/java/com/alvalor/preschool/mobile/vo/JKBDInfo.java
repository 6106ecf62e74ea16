package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A health notice, filled by Gson; the detail screen asks for it by msgid.
 */
public class JKBDInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msgid;
	public String getMsgid() {
		return msgid;
	}
}
