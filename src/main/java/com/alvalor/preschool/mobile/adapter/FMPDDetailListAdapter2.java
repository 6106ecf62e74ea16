/*
 * Fills a simpler row for each FMPDDetail1, showing title, avatar, sender name, reply count and a
 * short time. Like the other adapters here, it inflates a new view on every getView call and
 * ignores convertView.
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
import com.alvalor.preschool.mobile.vo.FMPDDetail1;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FMPDDetailListAdapter2 extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<FMPDDetail1> list;

	public FMPDDetailListAdapter2(Context context,
			ArrayList<FMPDDetail1> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_fmpddetail_list, null);
		TextView post_name = (TextView) view.findViewById(R.id.post_name);
		post_name.setText(list.get(position).getTitle());
		ImageView userimg = (ImageView)view.findViewById(R.id.userimg);
		if (!(list.get(position).getUserimg()==null || list.get(position).getUserimg().isEmpty())) {
			// Each row makes its own BitmapUtils, starts the avatar display, then clears that
			// instance's caches.
			BitmapUtils bu = new BitmapUtils(context);
			bu.display(userimg, list.get(position).getUserimg());
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
		}
		TextView sendname = (TextView) view.findViewById(R.id.sendname);
		sendname.setText(list.get(position).getSendname());
		TextView replaycou = (TextView) view.findViewById(R.id.replaycou);
		replaycou.setText(list.get(position).getReplaycou());
		TextView submittime = (TextView) view.findViewById(R.id.submittime);
		// Keeps characters 11 to 15; for a "yyyy-MM-dd HH:mm:ss" value that is HH:mm. A string
		// shorter than 16 characters throws StringIndexOutOfBoundsException.
		submittime.setText(list.get(position).getSubmittime().substring(11, 16));
		return view;
	}

}
