package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A child's details; no caller reads a field yet.
 */
public class StuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
