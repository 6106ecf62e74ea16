/*
 * Plain holder for one record of text fields with a getter and setter for each, filled through the
 * long constructor or through setters after the empty one. It does not implement Serializable, so
 * writing it to a Java object stream throws NotSerializableException. Its constructor does not
 * take isdg or dgtype, so those two are set only through their setters.
 */
package com.alvalor.preschool.mobile.vo;

public class Banner {
	private String id;
	private String begintime;
	private String endtime;
	private String addtime;  
	private String showimg;    
	private String themetitle;  
	private String themecontent2;  
	private String themecontent;
  private String type;
  private String banner;
  private String h5url;
  private String flag;
  private String isdg;
  private String dgtype;
	/**
	 * Leaves all fields null.
	 */
	public Banner() {
	}

	/**
	 * Takes the first twelve fields in declaration order, from id to flag. Every parameter is a
	 * String, so swapped arguments, such as begintime and endtime, compile and land in each
	 * other's fields. isdg and dgtype stay null here.
	 */
	public Banner(String id, String begintime, String endtime, String addtime, String showimg, String themetitle,
			String themecontent2, String themecontent,String type,String banner,String h5url,String flag) {
		// Explicit call to Object's constructor; it does nothing the compiler would not insert
		// anyway.
		super();
		this.id = id;
		this.begintime = begintime;
		this.endtime = endtime;
		this.addtime = addtime;
		this.showimg = showimg;
		this.themetitle = themetitle;
		this.themecontent2 = themecontent2;
		this.themecontent = themecontent;
		this.type=type;
		this.banner=banner;
		this.h5url=h5url;
		this.flag=flag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getThemetitle() {
		return themetitle;
	}

	public void setThemetitle(String themetitle) {
		this.themetitle = themetitle;
	}

	public String getThemecontent2() {
		return themecontent2;
	}

	public void setThemecontent2(String themecontent2) {
		this.themecontent2 = themecontent2;
	}

	public String getThemecontent() {
		return themecontent;
	}

	public void setThemecontent(String themecontent) {
		this.themecontent = themecontent;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIsdg() {
		return isdg;
	}

	/**
	 * The only way to give isdg a value, since no constructor parameter feeds it. dgtype below
	 * works the same way.
	 */
	public void setIsdg(String isdg) {
		this.isdg = isdg;
	}

	public String getDgtype() {
		return dgtype;
	}

	public void setDgtype(String dgtype) {
		this.dgtype = dgtype;
	}

	
	
	

}
