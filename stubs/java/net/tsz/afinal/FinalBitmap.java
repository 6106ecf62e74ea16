/*
 * Stand-in for the afinal library's FinalBitmap (no registry serves afinal):
 * hands each display on to the xUtils stand-in's BitmapUtils, which loads through
 * Universal Image Loader. The thread and disk-cache settings go into the
 * loader's configuration when this class is the first to initialise it.
 * The decode size of display(view, uri, width, height) is left to the loader,
 * which fits the picture to the view.
 */
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

public class FinalBitmap {
	private final Context context;
	private final ImageLoaderConfiguration.Builder config;
	private String diskCachePath;
	private int diskCacheSize;

	private FinalBitmap(Context context) {
		this.context = context;
		config = new ImageLoaderConfiguration.Builder(context);
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		config.threadPoolSize(size);
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public void display(View imageView, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			if (diskCachePath != null) {
				try {
					config.diskCache(new LruDiskCache(new File(diskCachePath), new HashCodeFileNameGenerator(), diskCacheSize));
				} catch (IOException e) {
					// the loader keeps its default disk cache
				}
			} else if (diskCacheSize > 0) {
				config.diskCacheSize(diskCacheSize);
			}
			loader.init(config.build());
		}
		new BitmapUtils(context).display(imageView, uri);
	}

	public void display(View imageView, String uri, int width, int height) {
		display(imageView, uri);
	}
}
