/*
 * Stand-in for the xUtils library's BitmapUtils (no registry serves xUtils):
 * hands each display on to Universal Image Loader, initialising it with a default
 * configuration if the app has not yet done so. Loads are not cached, so each
 * display fetches afresh; the clear*Cache calls empty the loader's own caches.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private final Context context;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** With a callback the bitmap goes to it, on the main thread, and not into the container. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig)
				.handler(new Handler(Looper.getMainLooper()));
		SimpleImageLoadingListener listener = null;
		if (callBack != null) {
			options.displayer(new BitmapDisplayer() {
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
							loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
									: loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI);
				}
			});
			listener = new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					callBack.onLoadFailed(container, uri, null);
				}
			};
		}
		// An empty or null uri makes the loader clear the view; a local path needs the file scheme.
		loader().displayImage(uri != null && uri.startsWith("/") ? "file://" + uri : uri, new Target(container),
				options.build(), listener);
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		loader().clearDiskCache();
	}

	public void clearMemoryCache() {
		loader().clearMemoryCache();
	}

	private ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return loader;
	}

	/** Puts the picture into an ImageView, or behind any other View as its background. */
	private static class Target extends ViewAware {
		Target(View view) {
			super(view);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void setImageDrawableInto(Drawable drawable, View view) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}

		@Override
		protected void setImageBitmapInto(Bitmap bitmap, View view) {
			setImageDrawableInto(new BitmapDrawable(view.getResources(), bitmap), view);
		}
	}
}
