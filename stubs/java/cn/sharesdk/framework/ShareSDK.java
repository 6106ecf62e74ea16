/*
 * Stand-in for ShareSDK's ShareSDK entry point (no registry serves ShareSDK, and the
 * social services it shares to can't be reached here): hands out Platforms by name.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/** Nothing to set up: no service is contacted. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
