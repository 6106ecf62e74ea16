package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A class of the signed-in user; no caller reads a field yet.
 */
public class UserClass implements Serializable {
	private static final long serialVersionUID = 1L;
}
