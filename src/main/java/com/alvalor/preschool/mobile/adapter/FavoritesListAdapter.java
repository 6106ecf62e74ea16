/*
 * Fills rows for a list of favorited messages, reusing the message-list row layout with its
 * forward and favorite sections hidden. The name shown depends on colsource: "1" shows the sender,
 * "2" shows the receiver, and any other value leaves the layout's text. Content containing the
 * file-server prefix is cut to the text before it, and a note is appended saying the item has a
 * picture or voice. Tapping the reply area opens HUIFUActivity with the message's ids, names,
 * time, both content fields and colsource, plus a fixed source of "1". Every getView call inflates
 * a new row.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.HUIFUActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.JXHDActivity;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

public class FavoritesListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<IOMessage> favoritesboxMessageList;

	public FavoritesListAdapter(Context context,
			ArrayList<IOMessage> favoritesboxMessageList) {
		this.context = context;
		this.favoritesboxMessageList = favoritesboxMessageList;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return favoritesboxMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return favoritesboxMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_jxhd_list, null);
		TextView shenfen_str = (TextView) view.findViewById(R.id.shenfen_str);
		TextView shenfen_date = (TextView) view.findViewById(R.id.shenfen_date);
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		// Writes each row's colsource to standard output.
		System.out.println("---"+favoritesboxMessageList.get(position).getColsource());
		if(favoritesboxMessageList.get(position).getColsource().equals("1")){
			shenfen_str.setText(favoritesboxMessageList.get(position).getSendname());
		}
		if(favoritesboxMessageList.get(position).getColsource().equals("2")){
			shenfen_str.setText(favoritesboxMessageList.get(position).getRecename());
		}
		shenfen_date.setText(favoritesboxMessageList.get(position)
				.getSubmittime());

		if (favoritesboxMessageList.get(position).getMsgcontent()
				.contains("http://files.kindergarten.example/jxtfile/")) {
			String[] spStr = favoritesboxMessageList.get(position)
					.getMsgcontent().split("http://files.kindergarten.example/jxtfile/");
			content_text.setText(spStr[0] + "（注：该内容带有图片或语音，点击进入详情查看）");
		} else {
			content_text.setText(favoritesboxMessageList.get(position)
					.getMsgcontent());
		}
		((LinearLayout) view.findViewById(R.id.zf_layout))
				.setVisibility(View.GONE);
		((LinearLayout) view.findViewById(R.id.sc_layout))
				.setVisibility(View.GONE);
		// The click handler looks up the item at this index when clicked, not when the row was
		// built.
		final int p = position;
		LinearLayout huifu_layout = (LinearLayout) view
				.findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IOMessage map = favoritesboxMessageList.get(p);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				b.putString("content", map.getMsgcontent());
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());
				// Fixed at "1" for every message opened from this list, while colsource is passed
				// on from the item.
				b.putString("source", "1");
				b.putString("colsource", map.getColsource());
				i.putExtras(b);
				i.setClass(context, HUIFUActivity.class);
				context.startActivity(i);
			}
		});

		LinearLayout shanchu_layout = (LinearLayout) view
				.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unused")
				JXHDActivity activity = (JXHDActivity) context;
			}
		});

		return view;
	}

}
