package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Banner;
import com.alvalor.preschool.mobile.vo.MainInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The home banner's slides: the picture of each banner that MainActivity keeps in MainInfo.
 * The list is read on every call, so slides appear once the banners have been loaded.
 */
public class BannerAdapter extends BaseAdapter {
	private Context context;

	public BannerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		List<Banner> banners = MainInfo.getInstances().getBanners();
		return banners == null ? 0 : banners.size();
	}

	@Override
	public Object getItem(int position) {
		return MainInfo.getInstances().getBanners().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.banner_image);
		ImageLoader.getInstance().displayImage(MainInfo.getInstances().getBanners().get(position).getBanner(),
				image, ImageLoaderOption.getOption());
		return convertView;
	}
}
