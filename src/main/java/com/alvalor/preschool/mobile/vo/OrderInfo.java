/*
 * Holds one order's number, source, status, count, price, album id, delivery details and a block
 * of contact fields, all as strings exposed only through getters. There is no conversion, so
 * counts and prices have to be parsed before any arithmetic.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * An album order, filled by Gson.
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ordnum;
	private String ordsource;
	private String ordstatus;
	private String ordercount;
	/**
	 * The price is kept as text, so formatting and rounding are left to whoever parses it.
	 */
	private String price;
	private String albumsgid;
	private String hctype;
	private String kdtype;
	private String kdnum;
	private String dispatchbak;
	/**
	 * The six contact fields that start with this prefix are read one by one; nothing here checks
	 * whether they are empty.
	 */
	private String lxrname;
	private String lxrsex;
	private String lxrmobile;
	private String lxremail;
	private String lxrarea;
	private String lxraddress;
	public String getOrdnum() {
		return ordnum;
	}
	public String getOrdsource() {
		return ordsource;
	}
	public String getOrdstatus() {
		return ordstatus;
	}
	public String getOrdercount() {
		return ordercount;
	}
	public String getPrice() {
		return price;
	}
	public String getAlbumsgid() {
		return albumsgid;
	}
	public String getHctype() {
		return hctype;
	}
	public String getKdtype() {
		return kdtype;
	}
	public String getKdnum() {
		return kdnum;
	}
	public String getDispatchbak() {
		return dispatchbak;
	}
	public String getLxrname() {
		return lxrname;
	}
	public String getLxrsex() {
		return lxrsex;
	}
	public String getLxrmobile() {
		return lxrmobile;
	}
	public String getLxremail() {
		return lxremail;
	}
	public String getLxrarea() {
		return lxrarea;
	}
	public String getLxraddress() {
		return lxraddress;
	}
}
