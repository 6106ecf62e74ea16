package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * A class-space post: BJKJInfoXIN with the view count, the names of those who liked it and
 * its comments, which callers add to.
 */
public class BJKJInfo extends BJKJInfoXIN {
	private static final long serialVersionUID = 1L;
	private int llnum;
	private String zanlist;
	private ArrayList<Replist> replistsList = new ArrayList<Replist>();
	public int getLlnum() {
		return llnum;
	}
	public void setLlnum(int llnum) {
		this.llnum = llnum;
	}
	public String getZanlist() {
		return zanlist;
	}
	public void setZanlist(String zanlist) {
		this.zanlist = zanlist;
	}
	public ArrayList<Replist> getReplistsList() {
		return replistsList;
	}
}
