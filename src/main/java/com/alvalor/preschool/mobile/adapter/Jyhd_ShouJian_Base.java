/*
 * Turns a list of received IOMessage items into ListView rows showing sender, time, a text preview
 * and an unread marker, with reply, forward, collect and delete actions. getView draws each row
 * from inboxMessageList and, while flag is set, from checkList, the per-row tick states that
 * setList fits to the message count. Reply and forward start HUIFUActivity and ZhanFaActivity with
 * the message fields in a Bundle. Collect and delete go to the host JyhdShouJianXiang activity, so
 * the Context passed in must be that activity. setList must run before flag is turned on, because
 * getView then reads checkList by position.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.alvalor.preschool.mobile.HUIFUActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.ZhanFaActivity;
import com.alvalor.preschool.mobile.activity.JyhdShouJianXiang;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

public class Jyhd_ShouJian_Base extends BaseAdapter {

	private Context context;
	private ArrayList<IOMessage> inboxMessageList;
	/**
	 * Tick state per row, indexed like inboxMessageList; null until setList runs.
	 */
	private ArrayList<Boolean> checkList;
	private LayoutInflater myInflater = null;
	private boolean flag;
	private boolean isDelete = false;

	public Jyhd_ShouJian_Base(Context context, ArrayList<IOMessage> inboxMessageList) {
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
		// Each call inflates a fresh row and ignores convertView, so what a row shows comes only
		// from the two lists.
		View view = myInflater.inflate(R.layout.item_jxhd_list_box, null);
		CheckBox cb=(CheckBox) view.findViewById(R.id.remember_cb);
		if (flag) {
			cb.setVisibility(View.VISIBLE);
			cb.setChecked(checkList.get(position));
		} else {
			cb.setVisibility(View.GONE);
		}

		final int index = position;

		// Each tick is stored in checkList at this row's index; the host reads that list to learn
		// the selection, and updateOne's setChecked also lands here.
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
		if(inboxMessageList.get(position).getContent().contains("http://files.example/jxtfile/")){
			String[] spStr=inboxMessageList.get(position).getContent().split("http://files.example/jxtfile/");
			content_text.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
		}else{
			content_text.setText(inboxMessageList.get(position).getContent());
		}
		
		final int pos=position;
		// isread "0" shows the new marker; any other value hides it.
		if ("0".equals(inboxMessageList.get(pos).getIsread())) {
			new_view.setVisibility(View.VISIBLE);
		} else {
			new_view.setVisibility(View.GONE);
		}
		LinearLayout huifu_layout=(LinearLayout) view.findViewById(R.id.hf_layout);
		// Reply fills the same keys as forward, but colsource comes from the message instead of a
		// fixed "1"; content is sent under both content and relcontent.
		huifu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IOMessage map = inboxMessageList.get(pos);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("sendid", map.getSendid());
				bundle.putString("sendname", map.getSendname());
				bundle.putString("receid", map.getReceid());  
				bundle.putString("recename", map.getRecename());
				bundle.putString("submittime", map.getSubmittime());
				bundle.putString("content", map.getContent());
				bundle.putString("relcontent", map.getContent());
				bundle.putString("messageid", map.getMessageid());
				bundle.putString("source", "1");
				bundle.putString("colsource", map.getColsource());
				intent.putExtras(bundle);
				intent.setClass(context, HUIFUActivity.class);
				context.startActivity(intent);
			}
		});
		LinearLayout zf_layout=(LinearLayout) view.findViewById(R.id.zf_layout);
		// Forward sets colsource to "1" whatever the message holds.
		zf_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IOMessage map = inboxMessageList.get(pos);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("sendid", map.getSendid());
				bundle.putString("sendname", map.getSendname());
				bundle.putString("receid", map.getReceid());  
				bundle.putString("recename", map.getRecename());
				bundle.putString("submittime", map.getSubmittime());
				bundle.putString("content", map.getContent());
				bundle.putString("relcontent", map.getContent());
				bundle.putString("messageid", map.getMessageid());
				bundle.putString("source", "1");
				bundle.putString("colsource", "1");
				intent.putExtras(bundle);
				intent.setClass(context, ZhanFaActivity.class);
				context.startActivity(intent);
			}
		});
		LinearLayout sc_layout=(LinearLayout) view.findViewById(R.id.sc_layout);
		TextView scTextView=(TextView) view.findViewById(R.id.sc_tv);
		// colstatus "0" gives the clickable collect label, and any other value the collected
		// label; a null colstatus throws here.
		if(inboxMessageList.get(pos).getColstatus().equals("0")){
			scTextView.setText("收    藏");
			sc_layout.setClickable(true);
		}else{
			scTextView.setText("已收藏");
			sc_layout.setClickable(false);
		}
		sc_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JyhdShouJianXiang jxhdActivity = (JyhdShouJianXiang) context;
				// Checking colstatus again means a tap on an already collected row does nothing;
				// after favorites only the on-screen label changes, and the item's colstatus is
				// left as it was.
				if(inboxMessageList.get(pos).getColstatus().equals("0")){
					jxhdActivity.favorites(inboxMessageList.get(pos).getMessageid(), inboxMessageList.get(pos).getSendid(), inboxMessageList.get(pos).getSendname(), inboxMessageList.get(pos).getReceid(), inboxMessageList.get(pos).getRecename(), "1", inboxMessageList.get(pos).getContent());
					sc_layout.setClickable(false);
					scTextView.setText("已收藏");
				}
			}
		});
		LinearLayout shanchu_layout=(LinearLayout) view.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delete hands the whole message to the host's delDialog.
				JyhdShouJianXiang jxhdActivity = (JyhdShouJianXiang) context;
				jxhdActivity.delDialog(inboxMessageList.get(pos));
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
	 * The given list becomes checkList itself, so the caller sees every change. A shorter list is
	 * padded with false, a longer one is cleared and refilled with false, and one of equal length
	 * is kept as is; with 4 messages, [true, false] becomes [true, false, false, false].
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
		// The child index is pos plus one minus the first visible position; pos 7 with first
		// visible 5 gives child 3. The row must be laid out, or getChildAt returns null and
		// findViewById fails.
		View view = listView.getChildAt(pos + 1 - firstVisiblePosition);
		CheckBox cb = (CheckBox) view.findViewById(R.id.remember_cb);
		cb.setChecked(flag);
	}
}
