package com.alvalor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader display options shared by the screens and lists.
 */
public class ImageLoaderOption {
	private static final DisplayImageOptions OPTION = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private static final DisplayImageOptions OPTION3 = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	/**
	 * Pictures in lists and screens: cached, in the lighter RGB_565, and a reused view is cleared
	 * before its new picture loads.
	 */
	public static DisplayImageOptions getOption() {
		return OPTION;
	}

	/**
	 * The album preview's pages: cached, in full ARGB_8888 colour.
	 */
	public static DisplayImageOptions getOption3() {
		return OPTION3;
	}
}
