/*
 * Shows locally picked photos in a grid, where each cell loads its image from a file path and
 * carries a remove button. Cells are recycled through a holder tag. The remove click asks the
 * hosting NewDynamicActivity to drop the picture at that cell's position.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PhotoGridviewAdapterBjkj extends BaseAdapter {
	private Context context = null;

	private LayoutInflater myInflater = null;
	private ArrayList<String> list;

	public PhotoGridviewAdapterBjkj(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int i=position;
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();

			convertView = myInflater.inflate(R.layout.item_addphoto_bjkj, null);

			viewHodler.picture = (ImageView) convertView
					.findViewById(R.id.picture);
			viewHodler.pictureClick = (ImageView) convertView
					.findViewById(R.id.pictureClick);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("file://" + list.get(position),
				viewHodler.picture, ImageLoaderOption.getOption());
		// The listener is set again on every bind, so a recycled cell removes its current
		// position, not the one it was created for. Outside a NewDynamicActivity the click does
		// nothing.
		viewHodler.pictureClick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(context instanceof NewDynamicActivity){
					NewDynamicActivity newDynamic=(NewDynamicActivity)context;
					newDynamic.removePicture(i);
				}
			}
		});

		return convertView;

	}

	/**
	 * Caches the photo view and the remove-button view of one cell in its tag.
	 */
	class ViewHodler {
		ImageView picture;
		ImageView pictureClick;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
	}

}
