/*
 * Shows each JKBDInfo's themname in a recycled or freshly inflated row. Rows are counted and
 * fetched straight from the caller's list, and the position serves as the id.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.JKBDInfo;

import java.util.ArrayList;

/**
 * List of the health notices, one title to a row.
 */
public class JKBDListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JKBDInfo> list;

	public JKBDListAdapter(Context context, ArrayList<JKBDInfo> list) {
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
		// The title view is looked up and rebound on every call, so a recycled row never keeps an
		// old title.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jkbd_list, null);
		}
		((TextView) convertView.findViewById(R.id.title_view)).setText(list.get(position).getThemname());
		return convertView;
	}
}
