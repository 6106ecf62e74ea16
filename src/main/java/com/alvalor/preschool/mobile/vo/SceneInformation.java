/*
 * A mutable post row in an album scene that carries its id, its two image lists and a selection
 * flag. The row number and the full-size list can be set but not read back from outside.
 */
package com.alvalor.preschool.mobile.vo;

import java.util.ArrayList;

/**
 * A post of a scene of the photo album; selected is the user's pick.
 */
public class SceneInformation {
	private String rownumber;
	private String id;
	private ArrayList<String> imagelist;
	private ArrayList<String> lshowimg;
	/**
	 * Starts false and changes only through setSelected, so a new row is unselected.
	 */
	private boolean selected;
	public void setRownumber(String rownumber) {
		this.rownumber = rownumber;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ArrayList<String> getImagelist() {
		return imagelist;
	}
	public void setImagelist(ArrayList<String> imagelist) {
		this.imagelist = imagelist;
	}
	public void setLshowimg(ArrayList<String> lshowimg) {
		this.lshowimg = lshowimg;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
