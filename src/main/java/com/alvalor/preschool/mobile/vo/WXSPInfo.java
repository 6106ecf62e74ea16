package com.alvalor.preschool.mobile.vo;

/**
 * A video of the parents' classroom, filled by Gson; no caller reads a field yet.
 */
public class WXSPInfo {
}
