/*
 * Holds one health record whose twelve values are set once by the constructor and only read
 * afterwards. Measurements and dates are kept as strings, while the three condition flags are
 * ints.
 */
package com.alvalor.preschool.mobile.vo;

import java.io.Serializable;

/**
 * A health record; isasitia, iscold and isallergy are flags.
 */
public class JKDA implements Serializable {
	/**
	 * Pinning the id to 1 stops Java serialization from deriving an id from the class's shape, so
	 * changing the fields does not change the id that is written.
	 */
	private static final long serialVersionUID = 1L;
	private String guid;
	private String jltime;
	private String sjltime;
	private String height;
	private String weight;
	private String temperature;
	/**
	 * Unlike the string fields, these three are int, so callers compare numbers; the detail class
	 * keeps the same flags as strings, so moving a value between the two needs a parse.
	 */
	private int isasitia;
	private int iscold;
	private int isallergy;
	private String lefteyes;
	private String righteyes;
	private String note;
	/**
	 * Copies all twelve arguments as given. There are no setters, so the record never changes
	 * after construction.
	 */
	public JKDA(String guid, String jltime, String sjltime, String height, String weight,
			String temperature, int isasitia, int iscold, int isallergy, String lefteyes,
			String righteyes, String note) {
		this.guid = guid;
		this.jltime = jltime;
		this.sjltime = sjltime;
		this.height = height;
		this.weight = weight;
		this.temperature = temperature;
		this.isasitia = isasitia;
		this.iscold = iscold;
		this.isallergy = isallergy;
		this.lefteyes = lefteyes;
		this.righteyes = righteyes;
		this.note = note;
	}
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
	public int getIsasitia() {
		return isasitia;
	}
	public int getIscold() {
		return iscold;
	}
	public int getIsallergy() {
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
}
