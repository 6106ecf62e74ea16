/*
 * Stand-in for the xUtils library's BitmapDisplayConfig (no registry serves xUtils):
 * handed to BitmapLoadCallBack.onLoadCompleted; the app reads nothing from it.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
