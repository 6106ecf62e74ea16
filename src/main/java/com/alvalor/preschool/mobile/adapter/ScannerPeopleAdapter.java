/*
 * Binds one avatar cell per ScannerBean, in list order. The adapter keeps the caller's list itself
 * rather than a copy, so changes the caller makes show only after it calls notifyDataSetChanged.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.ScannerBean;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The people who viewed a post, each shown by the avatar (userimg) that ScannerBean carries.
 */
public class ScannerPeopleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ScannerBean> list;

	public ScannerPeopleAdapter(Context context, ArrayList<ScannerBean> list) {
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
		// A cell is inflated only when the list offers none to reuse. Inflating with a null parent
		// means the layout's root layout parameters are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_scanner_people, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.scanner_userimg);
		// Runs on every bind, new or recycled, so a reused cell asks for its current avatar. The
		// image loader fills the view asynchronously.
		ImageLoader.getInstance().displayImage(list.get(position).getUserimg(), avatar, ImageLoaderOption.getOption());
		return convertView;
	}
}
