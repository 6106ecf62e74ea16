package com.alvalor.preschool.mobile.vo;

/**
 * A meal notice in full, filled by Gson: the keys of a list item.
 */
public class YSZXDetailInfo extends YSZXInfo {
	private static final long serialVersionUID = 1L;
}
