/*
 * Stand-in for the xUtils library's BitmapLoadFrom (no registry serves xUtils):
 * where a bitmap handed to BitmapLoadCallBack came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
