package com.alvalor.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache.
 */
public class DataCleanManager {
	/**
	 * Deletes everything in the internal and the external cache folders (the downloaded pictures
	 * among them); accounts and settings stay.
	 */
	public static void cleanApplicationData2(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContents(file);
				file.delete();
			}
		}
	}
}
