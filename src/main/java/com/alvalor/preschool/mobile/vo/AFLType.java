/*
 * Holds one leave type. toString returns typename, so an ArrayAdapter over these objects shows the
 * name without a custom row view.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * A leave type; the spinners show its typename.
 */
public class AFLType {
	private String id;
	private String parenttypeid;
	private String ordern0;
	private String typename;
	public AFLType(String id, String parenttypeid, String ordern0, String typename) {
		this.id = id;
		this.parenttypeid = parenttypeid;
		this.ordern0 = ordern0;
		this.typename = typename;
	}
	public String getId() {
		return id;
	}
	public String getParenttypeid() {
		return parenttypeid;
	}
	@Override
	public String toString() {
		return typename;
	}
}
