package com.alvalor.preschool.mobile.vo;

/**
 * A video of the parents' classroom, filled by Gson. No caller in the app names the server's keys,
 * so they follow the app's other video entries: title, video (its address without "http://", as
 * JZKT1Activity.playVideo takes it) and videoimg (its picture).
 */
public class WXSPInfo {
	private String title;
	private String video;
	private String videoimg;

	public String getTitle() {
		return title;
	}

	public String getVideo() {
		return video;
	}

	public String getVideoimg() {
		return videoimg;
	}
}
