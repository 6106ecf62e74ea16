/*
 * Turns a list of collected IOMessage items into ListView rows showing sender, time, a text
 * preview and an unread marker, with a delete action. getView draws each row from inboxMessageList
 * and, while flag is set, from checkList, the tick states that setList fits to the message count.
 * Delete goes to the host JyhdShouCang activity, so the Context passed in must be that activity,
 * and setList must run before flag is turned on.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.JyhdShouCang;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

public class Jyhd_ShouCang_Base extends BaseAdapter {

	private Context context;
	private ArrayList<IOMessage> inboxMessageList;
	private ArrayList<Boolean> checkList;
	private LayoutInflater myInflater = null;
	private boolean flag;
	private boolean isDelete = false;

	public Jyhd_ShouCang_Base(Context context, ArrayList<IOMessage> inboxMessageList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so nothing carries over between rows.
		View view = myInflater.inflate(R.layout.item_jyhd_list_sc, null);
		CheckBox cb=(CheckBox) view.findViewById(R.id.remember_cb);
		if (flag) {
			cb.setVisibility(View.VISIBLE);
			cb.setChecked(checkList.get(position));
		} else {
			cb.setVisibility(View.GONE);
		}

		final int index = position;

		// Ticks are written into checkList at this row's position for the host to read.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkList.set(index, isChecked);
			}
		});
		TextView shenfen_str=(TextView) view.findViewById(R.id.shenfen_str);
		TextView shenfen_date=(TextView) view.findViewById(R.id.shenfen_date);
		TextView content_text=(TextView) view.findViewById(R.id.content_text);
		ImageView new_view = (ImageView) view.findViewById(R.id.new_view);
		shenfen_str.setText(inboxMessageList.get(position).getSendname());
		shenfen_date.setText(inboxMessageList.get(position).getSubmittime());
		if(inboxMessageList.get(position).getMsgcontent().contains("http://files.example/jxtfile/")){
			String[] spStr=inboxMessageList.get(position).getMsgcontent().split("http://files.example/jxtfile/");
			content_text.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
		}else{
			content_text.setText(inboxMessageList.get(position).getMsgcontent());
		}
		
		final int pos=position;
		// isread "0" shows the new marker, and any other value, null included, hides it.
		if ("0".equals(inboxMessageList.get(pos).getIsread())) {
			new_view.setVisibility(View.VISIBLE);
		} else {
			new_view.setVisibility(View.GONE);
		}
		
		LinearLayout shanchu_layout=(LinearLayout) view.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JyhdShouCang jxhdActivity = (JyhdShouCang) context;
				// Unlike the other lists, delete also passes the item's colsource to the host.
				jxhdActivity.delDialog(inboxMessageList.get(pos),inboxMessageList.get(pos).getColsource());
			}
		});
		return view;

	}

	public void setDeleting(boolean bool) {
		isDelete = bool;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	/**
	 * Uses the caller's list itself as checkList. A shorter list is padded with false up to the
	 * message count, a longer one is emptied and refilled with false, and one of equal length is
	 * kept; with 2 messages, [true, true, true] becomes [false, false].
	 */
	public void setList(ArrayList<Boolean> list) {
		checkList = new ArrayList<Boolean>();
		checkList = list;
		if (inboxMessageList.size() > list.size()) {
			for (int x = list.size(); x < inboxMessageList.size(); x++) {
				checkList.add(false);
			}
		} else {
			if (inboxMessageList.size() < list.size()) {
				list.clear();
				for (int x = 0; x < inboxMessageList.size(); x++) {
					checkList.add(false);
				}
			}
		}	
	}

	/**
	 * update one item's check box
	 * 
	 * @param listView
	 *            ,the ListView
	 * @param pos
	 *            ,the item you want to update
	 * @param flag
	 *            ,check or uncheck
	 */
	public void updateOne(ListView listView, int pos, boolean flag) {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// The child index is pos plus one minus the first visible position, so pos 4 with first
		// visible 2 gives child 3; the row must be on screen, or getChildAt returns null.
		View view = listView.getChildAt(pos + 1 - firstVisiblePosition);
		CheckBox cb = (CheckBox) view.findViewById(R.id.remember_cb);
		cb.setChecked(flag);
	}
}
