package com.alvalor.preschool.mobile.vo;

/**
 * A common question, filled by Gson; no caller reads a field yet.
 */
public class CommonQuestion {
}
