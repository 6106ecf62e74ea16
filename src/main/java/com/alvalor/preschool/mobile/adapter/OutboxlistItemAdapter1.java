/*
 * Renders sent messages as list rows showing the recipient name, submit time and content, and
 * wires favorite, forward and delete actions on each row. A fresh row is inflated on every getView
 * call, so no row state carries over between positions. Favorite and delete go to the hosting
 * JXHDActivity. Forward packs the message fields into a Bundle and starts ZhanFaActivity.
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

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.ZhanFaActivity;
import com.alvalor.preschool.mobile.activity.JXHDActivity;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

/**
 * 
 * 功能说明： 消息盒子列表
 * 
 */

public class OutboxlistItemAdapter1 extends BaseAdapter {
	private Context context = null;

	private LayoutInflater myInflater = null;

	private ArrayList<IOMessage> outboxMessageList = null;

	public OutboxlistItemAdapter1(Context context,
			ArrayList<IOMessage> list) {
		this.context = context;
		outboxMessageList = list;
		myInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return outboxMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return outboxMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and each call inflates and binds a new row.
		View view = myInflater.inflate(R.layout.item_jxhd_list, null);
		TextView shenfen_str = (TextView) view.findViewById(R.id.shenfen_str);
		
		TextView shenfen_date = (TextView) view
				.findViewById(R.id.shenfen_date);
		TextView content_text =(TextView)view.findViewById(R.id.content_text);

		shenfen_str.setText(outboxMessageList.get(position)
				.getRecename());
		shenfen_date.setText(outboxMessageList.get(position)
				.getSubmittime());
		// Content holding the file host prefix is cut at the prefix, and only the text before it
		// is shown, followed by a note that the item carries an image or voice. For example, "hi"
		// followed by the prefix and a file name shows "hi" plus the note.
		if (outboxMessageList.get(position).getContent()
				.contains("http://files.example/jxtfile/")) {
			String[] spStr = outboxMessageList.get(position)
					.getContent()
					.split("http://files.example/jxtfile/");
			content_text.setText(spStr[0]
					+ "（注：该内容带有图片或语音，点击进入详情查看）");
		} else {
			content_text.setText(outboxMessageList.get(position)
				.getContent());
		}
		
		final int p = position;
		LinearLayout huifu_layout = (LinearLayout) view
				.findViewById(R.id.huifu_layout);
		// INVISIBLE hides the reply area but keeps its space in the row layout.
		huifu_layout.setVisibility(View.INVISIBLE);
		LinearLayout sc_layout = (LinearLayout) view.findViewById(R.id.sc_layout);
		sc_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires the adapter to be hosted by a JXHDActivity, since any other Context
				// throws ClassCastException on click. favorites gets the message id, the sender
				// and receiver ids and names, a fixed "2" and the full, uncut content.
				JXHDActivity jxhdActivity = (JXHDActivity) context;
				jxhdActivity.favorites(outboxMessageList.get(p).getMessageid(), outboxMessageList.get(p)
						.getSendid(), outboxMessageList.get(p)
						.getSendname(), outboxMessageList.get(p).getReceid(), outboxMessageList.get(p).getRecename(), 
						"2", outboxMessageList.get(p).getContent());
			}
		});
		LinearLayout zf_layout = (LinearLayout) view.findViewById(R.id.zf_layout);
		zf_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// p is captured when the row is bound, so the forward uses the message at that
				// index when clicked.
				IOMessage map=outboxMessageList.get(p);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid",map.getSendid());
				b.putString("sendname",map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime",map.getSubmittime());
				b.putString("content", map.getContent());
				// relcontent receives the same full content as content, including any file link
				// the row text hid.
				b.putString("relcontent", map.getContent());
				b.putString("messageid",map.getMessageid());
				b.putString("source", "2");
				b.putString("colsource", "2");
				i.putExtras(b);
				i.setClass(context,
						ZhanFaActivity.class);
				context.startActivity(i);
			}
		});
		LinearLayout shanchu_layout = (LinearLayout) view
				.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole IOMessage is handed over, so the host sees every field of the row
				// being deleted.
				JXHDActivity jxhdActivity = (JXHDActivity) context;
				jxhdActivity.delDialog(outboxMessageList.get(p));
			}
		});
		return view;
	}

}
