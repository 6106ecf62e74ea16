/*
 * Lists inbox messages. Each row shows sender, time, a shortened body and an unread marker, plus
 * four tap areas: reply, forward, favorite and delete. Reply and forward start HUIFUActivity or
 * ZhanFaActivity with the message fields in a Bundle. Favorite and delete call back into the
 * hosting JXHDActivity, so the adapter must be created with that activity as its context.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.HUIFUActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.ZhanFaActivity;
import com.alvalor.preschool.mobile.activity.JXHDActivity;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

/**
 * 收件箱
 */
public class InboxlistItemAdapter1 extends BaseAdapter {
	private Context context;
	private ArrayList<IOMessage> inboxMessageList;
	private LayoutInflater myInflater = null;

	/**
	 * 构造方法
	 */
	public InboxlistItemAdapter1(Context context, ArrayList<IOMessage> inboxMessageList) {
		this.context = context;
		this.inboxMessageList = inboxMessageList;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return inboxMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return inboxMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_jxhd_list_box, null);
		TextView shenfen_str = (TextView) view.findViewById(R.id.shenfen_str);
		TextView shenfen_date = (TextView) view.findViewById(R.id.shenfen_date);
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		ImageView new_view = (ImageView) view.findViewById(R.id.new_view);
		

		shenfen_str.setText(inboxMessageList.get(position).getSendname());
		shenfen_date.setText(inboxMessageList.get(position).getSubmittime());
		// Bodies containing the fixed file URL prefix are cut at its first occurrence and a note
		// is appended. "Hi" + prefix + "a.jpg" becomes "Hi" plus the note. A body that starts with
		// the prefix shows only the note.
		if (inboxMessageList.get(position).getContent().contains("http://files-b.example/jxtfile/")) {
			String[] spStr = inboxMessageList.get(position).getContent().split("http://files-b.example/jxtfile/");
			content_text.setText(spStr[0] + "（注：该内容带有图片或语音，点击进入详情查看）");
		}else {
			content_text.setText(inboxMessageList.get(position).getContent());
		}
		
		
		final int p = position;
		// Only an isread value of exactly "0" shows the new marker. Any other value, null
		// included, hides it.
		if ("0".equals(inboxMessageList.get(p).getIsread())) {
			new_view.setVisibility(View.VISIBLE);
		}else {
			new_view.setVisibility(View.GONE);
		}
		
		//回复
		LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
		// Listeners look the message up by index when tapped, not when bound. A list changed in
		// between yields whatever item then sits at p.
		huifu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			

				IOMessage map = inboxMessageList.get(p);

				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				b.putString("content", map.getContent());
				// The body goes in under both "content" and "relcontent". "source" is fixed to
				// "1", and "colsource" is copied from the message for a reply.
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());

				b.putString("source", "1");
				b.putString("colsource", map.getColsource());

				i.putExtras(b);

				i.setClass(context, HUIFUActivity.class);
				context.startActivity(i);
			}
		});

		//转发
		LinearLayout zf_layout = (LinearLayout) view.findViewById(R.id.zf_layout);
		zf_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IOMessage map = inboxMessageList.get(p);

				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				b.putString("content", map.getContent());
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());

				b.putString("source", "1");
				// Unlike reply, forwarding always sends "colsource" as "1".
				b.putString("colsource", "1");

				i.putExtras(b);

				i.setClass(context, ZhanFaActivity.class);
				context.startActivity(i);
			}
		});

		//收藏
		LinearLayout sc_layout = (LinearLayout) view.findViewById(R.id.sc_layout);
		sc_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JXHDActivity jxhdActivity = (JXHDActivity) context;
				// The literal "1" is passed in the same argument position that reply and forward
				// fill with the "source" value "1".
				jxhdActivity.favorites(
						inboxMessageList.get(p).getMessageid(), 
						inboxMessageList.get(p).getSendid(), 
						inboxMessageList.get(p).getSendname(), 
						inboxMessageList.get(p).getReceid(), 
						inboxMessageList.get(p).getRecename(), 
						"1",
						inboxMessageList.get(p).getContent());
			}
		});

		//删除
		LinearLayout shanchu_layout = (LinearLayout) view.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JXHDActivity jxhdActivity = (JXHDActivity) context;
				// Passes the whole message so the activity decides how to confirm and remove it.
				jxhdActivity.delDialog(inboxMessageList.get(p));

			}
		});

		return view;
	}
}
