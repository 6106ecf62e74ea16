/*
 * Logs at debug level; a null message logs as the text null.
 */
package com.alvalor.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class L {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
