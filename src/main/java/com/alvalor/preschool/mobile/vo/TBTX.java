/*
 * A classmate's name and picture address, read-only: the class offers no setter or constructor
 * that takes them.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A classmate.
 */
public class TBTX implements Serializable {
	private static final long serialVersionUID = 1L;
	private String username;
	private String userimg;
	public String getUsername() {
		return username;
	}
	public String getUserimg() {
		return userimg;
	}
}
