/*
 * Holds one assessment item with the teacher's level and remark beside the parent's; all fourteen
 * values come through the constructor, and parlevel alone can be changed afterwards.
 */
package com.alvalor.preschool.mobile.vo;

/**
 * An item of a theme assessment: the teacher's and the parent's levels and remarks.
 */
public class ZTPG {
	private String id;
	private String pgchildid;
	private String tecid;
	private String tecpglevel;
	private String parid;
	private String parlevel;
	private String studentid;
	private String status;
	private String tecaddtime;
	private String parddtime;
	private String parentremark;
	private String teacherremark;
	private String pgname;
	private String channel;
	/**
	 * The arguments map to the fields in the listed order; eight of them (id, tecid, parid,
	 * studentid, status, tecaddtime, parddtime, channel) are stored without a getter, so nothing
	 * outside the class reads them.
	 */
	public ZTPG(String id, String pgchildid, String tecid, String tecpglevel, String parid,
			String parlevel, String studentid, String status, String tecaddtime, String parddtime,
			String parentremark, String teacherremark, String pgname, String channel) {
		this.id = id;
		this.pgchildid = pgchildid;
		this.tecid = tecid;
		this.tecpglevel = tecpglevel;
		this.parid = parid;
		this.parlevel = parlevel;
		this.studentid = studentid;
		this.status = status;
		this.tecaddtime = tecaddtime;
		this.parddtime = parddtime;
		this.parentremark = parentremark;
		this.teacherremark = teacherremark;
		this.pgname = pgname;
		this.channel = channel;
	}
	public String getPgchildid() {
		return pgchildid;
	}
	public String getTecpglevel() {
		return tecpglevel;
	}
	public String getParlevel() {
		return parlevel;
	}
	/**
	 * The only setter: parlevel is the one value that can change after construction, while the
	 * teacher's level tecpglevel stays fixed.
	 */
	public void setParlevel(String parlevel) {
		this.parlevel = parlevel;
	}
	public String getParentremark() {
		return parentremark;
	}
	public String getTeacherremark() {
		return teacherremark;
	}
	public String getPgname() {
		return pgname;
	}
}
