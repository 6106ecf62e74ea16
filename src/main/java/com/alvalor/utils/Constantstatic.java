package com.alvalor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder of pictures to upload, and the smaller copies of photos saved there.
 */
public class Constantstatic {
	/**
	 * The upload folder, ending in a separator: callers append the file name to it.
	 */
	public static String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath() + "/";
	}

	/**
	 * The photo at path, at most 1024 pixels a side.
	 */
	public static Bitmap getimage(String path) {
		return BitmapUtil.loadBitmap(path, 1024);
	}

	/**
	 * Saves the bitmap as JPEG under the upload folder as name + ".jpg".
	 */
	public static void saveBitmapToSD(Bitmap bitmap, String name) {
		try {
			FileOutputStream out = new FileOutputStream(getUploadMediaPath() + name + ".jpg");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
