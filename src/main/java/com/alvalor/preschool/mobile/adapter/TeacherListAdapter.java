/*
 * Binds each JSFC in the given list to one row, caching the row's avatar and name views in a
 * ViewHolder so that recycled rows skip the view lookups. The position doubles as the item id. The
 * list is held by reference, so the caller must call notifyDataSetChanged after changing it.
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
import com.alvalor.preschool.mobile.vo.JSFC;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The class's teachers: each row shows the teacher's avatar and name.
 */
public class TeacherListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSFC> list;

	public TeacherListAdapter(Context context, ArrayList<JSFC> list) {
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
		ViewHolder holder;
		// On a row's first use, the two views are looked up once and stored on the row as its tag;
		// later binds only read the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.teacher_userimg);
			holder.name = (TextView) convertView.findViewById(R.id.teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both avatar and name are written on every bind, since a recycled row still shows the
		// previous teacher until overwritten.
		ImageLoader.getInstance().displayImage(list.get(position).getUserimg(), holder.img, ImageLoaderOption.getOption());
		holder.name.setText(list.get(position).getTeachername());
		return convertView;
	}

	/**
	 * Holds a row's views so getView avoids findViewById when a row is reused.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name;
	}
}
