/*
 * Shows each Photo's showimg thumbnail in a grid cell through the shared ImageLoader. Cells are
 * recycled and items are read by position from the caller's list, so changes there appear after
 * notifyDataSetChanged.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of photos, each shown by its thumbnail (showimg).
 */
public class PhotoListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Photo> list;

	public PhotoListAdapter(Context context, ArrayList<Photo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list, null);
		}
		// The image view is looked up on each bind rather than kept in a tag.
		ImageView picture = (ImageView) convertView.findViewById(R.id.photo_image);
		// Only showimg is read; no other Photo field affects the cell.
		ImageLoader.getInstance().displayImage(list.get(position).getShowimg(), picture, ImageLoaderOption.getOption());
		return convertView;
	}
}
