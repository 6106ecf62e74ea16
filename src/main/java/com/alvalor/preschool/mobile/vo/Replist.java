/*
 * Holds one reply's author id, author name, target, target message id and text as strings that are
 * only read through getters.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A reply to a comment, filled by Gson.
 */
public class Replist implements Serializable {
	/**
	 * The id is pinned to 1, so the serialized form keeps the same id if the fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String repuserid;
	private String repusername;
	private String repto;
	private String reptorepmsgid;
	private String repcontent;
	public String getRepuserid() {
		return repuserid;
	}
	public String getRepusername() {
		return repusername;
	}
	public String getRepto() {
		return repto;
	}
	public String getReptorepmsgid() {
		return reptorepmsgid;
	}
	public String getRepcontent() {
		return repcontent;
	}
}
