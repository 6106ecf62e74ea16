/*
 * Shows each SceneInformation as a grid cell: its first image URL goes through the given
 * ImageLoader, and ivSelect is visible while isSelected is true. setSelected changes the shared
 * item in place. The grid shows the change only after the adapter is notified or rebuilt.
 * getScene_information returns the same list, so the caller reads selections from the same
 * objects.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.SceneInformation;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Photo grid of a scene: each cell shows the post's first picture, with the ivSelect mark while the
 * post is selected. The host rebuilds the adapter after changing every post's selection, so tag
 * (false after "select all") needs no use here.
 */
public class MyPhotoInformationListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SceneInformation> scene_information;
	private ImageLoader imageLoader;

	public MyPhotoInformationListAdapter(Context context, ArrayList<SceneInformation> scene_information,
			ImageLoader imageLoader, boolean tag) {
		this.context = context;
		this.scene_information = scene_information;
		this.imageLoader = imageLoader;
	}

	public ArrayList<SceneInformation> getScene_information() {
		return scene_information;
	}

	public void setSelected(int position, boolean selected) {
		// Changes only the model, with no notifyDataSetChanged here; the caller must refresh the
		// grid.
		scene_information.get(position).setSelected(selected);
	}

	@Override
	public int getCount() {
		return scene_information.size();
	}

	@Override
	public Object getItem(int position) {
		return scene_information.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_photo_information, null);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.my_photo_image);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SceneInformation si = scene_information.get(position);
		ArrayList<String> images = si.getImagelist();
		// A null or empty image list passes null, so a recycled cell's old picture gives way to
		// whatever the display options use for an empty URI.
		imageLoader.displayImage(images == null || images.isEmpty() ? null : images.get(0), holder.picture,
				ImageLoaderOption.getOption());
		// Set on every bind, because a recycled cell would otherwise keep the mark from another
		// position.
		holder.ivSelect.setVisibility(si.isSelected() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		ImageView picture;
		ImageView ivSelect;
	}
}
