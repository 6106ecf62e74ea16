/*
 * Stand-in for Baidu's mobile statistics StatService (no registry serves it, and its
 * service can't be reached here): the page-time calls record nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
