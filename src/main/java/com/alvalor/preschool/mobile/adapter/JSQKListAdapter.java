/*
 * Lists question-and-reply entries stored as maps with the keys askdate, askcontent and
 * repcontent. When opened from a home-page reminder, it marks the first few rows as new.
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

import java.util.List;
import java.util.Map;

public class JSQKListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater myInflater = null;
	private String mFlag;
	private String mNum;
	List<Map<String, Object>> listMaps;
	
	/**
	 * num is kept as text and only parsed in getView when flag is "fromMsg".
	 */
	public JSQKListAdapter(Context context,List<Map<String, Object>> listMaps,String flag,String num) {
		this.context = context;
		this.listMaps = listMaps;
		myInflater = LayoutInflater.from(this.context);
		mFlag = flag;
		mNum = num;
	}

	@Override
	public int getCount() {
		return listMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return listMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = myInflater.inflate(R.layout.jsqk_item, null);
		// 首页提醒进入标识
		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		// With flag "fromMsg" and num "3", rows 0 to 2 get the new marker. The && skips parsing
		// for other flags, so num then may be any value. With "fromMsg", a non-numeric num throws
		// NumberFormatException.
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			new_image.setVisibility(View.VISIBLE);
		} else {
			new_image.setVisibility(View.GONE);
		}
		
		TextView askdateTxt = (TextView) view.findViewById(R.id.askdateTxt);
		// Each key must be present with a non-null value, since toString is called on it directly.
		askdateTxt.setText(listMaps.get(position).get("askdate").toString());
		
		TextView askcontentTxt = (TextView) view.findViewById(R.id.askcontentTxt);
		askcontentTxt.setText(listMaps.get(position).get("askcontent").toString());
		
		TextView repcontentTxt = (TextView) view.findViewById(R.id.repcontentTxt);
		repcontentTxt.setText(listMaps.get(position).get("repcontent").toString());
		
		return view;
	}
}
