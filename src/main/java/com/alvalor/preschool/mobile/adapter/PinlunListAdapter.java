/*
 * Lists the comments of a detail screen, with one freshly inflated row per comment showing the
 * author, floor number, text and time. The delete area on each row passes that comment's two ids
 * to showDelPinglunDialog on the hosting BJKJDetail1Activity.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.BJKJDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.PinlunInfo;

import java.util.ArrayList;

/**
 * 
 * 功能说明： 评论列表
 * 
 */

public class PinlunListAdapter extends BaseAdapter {
	private Context context = null;
	ArrayList<PinlunInfo> list;

	private LayoutInflater myInflater = null;

	public PinlunListAdapter(Context context, ArrayList<PinlunInfo> list) {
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
		// A new row is inflated on each call, and convertView is not reused.
		View view = myInflater.inflate(R.layout.item_pinlun, null);
		final PinlunInfo pli = list.get(position);
		TextView user_name=(TextView)view.findViewById(R.id.user_name);
		user_name.setText(pli.getFusername());
		TextView user_height=(TextView)view.findViewById(R.id.user_height);
		// Floors count down from the list size, so the first row gets the highest number. With 5
		// comments, position 0 shows 5 and position 4 shows 1.
		user_height.setText((list.size()-position)+"楼");
		TextView content_str=(TextView)view.findViewById(R.id.content_str);
		content_str.setText(pli.getFcontent());
		TextView user_date=(TextView)view.findViewById(R.id.user_date);
		user_date.setText(pli.getFaddtime());
		
		LinearLayout del_layout=(LinearLayout)view.findViewById(R.id.del_layout);
		del_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Requires the Context to be a BJKJDetail1Activity. pli is captured final, so the
				// click acts on the comment bound to this row.
				BJKJDetail1Activity bjkjd=(BJKJDetail1Activity)context;
				bjkjd.showDelPinglunDialog(pli.getFmsgid(),pli.getDtmsgid());
			}
		});
		return view;
	}
}
