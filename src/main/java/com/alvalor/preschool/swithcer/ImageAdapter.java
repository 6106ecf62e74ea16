/*
 * Feeds a Gallery a list of image URLs as an endless loop. getCount reports Integer.MAX_VALUE, and
 * every position is reduced modulo the list size, so scrolling never reaches an end. getView
 * reuses item views through a ViewHolder and fills each one with a bundled banner or an image
 * loaded through the shared ImageLoader. It then passes the wrapped index to the hosting
 * MainActivity. The URL list is static, so building a new adapter replaces the list that every
 * instance reads.
 */
package com.alvalor.preschool.swithcer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	/**
	 * Static, so each constructor call overwrites it for all instances. It must hold at least one
	 * entry: getItem and getView divide by its size, and an empty list throws ArithmeticException.
	 */
	public static List<String> imageUrls; // 传进来的图片url列表
	private Context context;
	private ImageAdapter self;
	private ImageLoader imageLoader;
	/**
	 * When true, getView never reads the URL text and only alternates between two bundled banners.
	 */
	private boolean isEmpty=false; // 推荐列表为空时显示默认的图片
	Uri uri;
	Intent intent;
	public ImageAdapter(List<String> imageUrls, Context context,boolean isEmpty) {
		ImageAdapter.imageUrls = imageUrls;
		this.context = context;
		self = this;
		imageLoader = ImageLoader.getInstance();
		this.isEmpty=isEmpty;
	}

	public int getCount() {
		// 为了能让Gallery正确的循环滚动，这里需要返回view的最大数值
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// With 3 URLs, position 7 maps to index 7 % 3 = 1.
		return imageUrls.get(position % imageUrls.size());
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Runs on the thread that built the adapter. A message with what 0 rebinds the gallery through
	 * notifyDataSetChanged, other codes only reach the base handler, and any exception is
	 * swallowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						self.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		};
	};

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The view is inflated without a parent, so the Gallery layout params are set
			// explicitly below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 如果列表为空就显示默认图，不为空就请求网络图片
		 * 不为空但是指定位置的图片url为空串时，显示欢迎图片
		 */
		if(isEmpty){
			// With 3 URLs, positions 0, 3, 6 and so on get one banner, and all other positions get
			// the second.
			if(position%imageUrls.size()==0){
				holder.imageView.setBackgroundResource(R.drawable.banner);
			}else {
				holder.imageView.setBackgroundResource(R.drawable.banner2);
			}
		}else if("".equals(imageUrls.get(position%imageUrls.size()).trim())){// 集合中该位置保存的是""时就显示欢迎图片
			holder.imageView.setBackgroundResource(R.drawable.banner1);
		}else{
			imageLoader.displayImage(imageUrls.get(position%imageUrls.size()), holder.imageView, ImageLoaderOption.getOption());
		}
		// Stretches whatever was set to fill the view. The context passed to the constructor must
		// be a MainActivity, or the cast on the next line throws.
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((MainActivity) context).changePointView(position % imageUrls.size());

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}

}
