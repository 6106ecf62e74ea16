/*
 * Holds a health record with every value, the three flags included, kept as strings and exposed
 * only through getters. There is no constructor with arguments and there are no setters, so the
 * fields are filled by something that writes them directly, such as a reflective deserializer.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A health record as the edit screen reads it.
 */
public class JKDADetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String guid;
	private String jltime;
	private String height;
	private String weight;
	private String temperature;
	/**
	 * These flags are strings here but ints in the record class, so code that converts one to the
	 * other has to parse them and handle values that are not numbers.
	 */
	private String isasitia;
	private String iscold;
	private String isallergy;
	private String lefteyes;
	private String righteyes;
	private String note;
	private String recorderid;
	public String getGuid() {
		return guid;
	}
	public String getJltime() {
		return jltime;
	}
	public String getHeight() {
		return height;
	}
	public String getWeight() {
		return weight;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getIsasitia() {
		return isasitia;
	}
	public String getIscold() {
		return iscold;
	}
	public String getIsallergy() {
		return isallergy;
	}
	public String getLefteyes() {
		return lefteyes;
	}
	public String getRighteyes() {
		return righteyes;
	}
	public String getNote() {
		return note;
	}
	public String getRecorderid() {
		return recorderid;
	}
}
