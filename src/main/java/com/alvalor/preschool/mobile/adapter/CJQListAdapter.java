package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.CommonQuestion;

import java.util.ArrayList;

/**
 * List of the common questions. CommonQuestion has no field yet (no caller reads one, so the server's keys
 * are not known), so a row has nothing of it to show.
 */
public class CJQListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommonQuestion> list;

	public CJQListAdapter(Context context, ArrayList<CommonQuestion> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cjq_list, null);
		}
		return convertView;
	}
}
