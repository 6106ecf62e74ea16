/*
 * Fills grid cells for activity themes, one per HDZT. Each cell shows the theme title, shows a
 * begin-end time range only when both times are non-empty, and has a button that opens
 * ZTPGActivity with the theme's id and title. The button is hidden for items whose type is "1". A
 * new view is inflated on every call.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ZTPGActivity;
import com.alvalor.preschool.mobile.vo.HDZT;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HDZTGridviewAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	private FinalBitmap fb;
	private ArrayList<HDZT> list;

	public HDZTGridviewAdapter(Context context,
			ArrayList<HDZT> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		// Creates an afinal FinalBitmap helper bound to this adapter's context.
		fb = FinalBitmap.create(this.context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_addhdzt, null);
		//活动主题
		TextView titleView = (TextView)view.findViewById(R.id.titleText);
		titleView.setText(list.get(position).getThemetitle());
		//专题判断
		if(!list.get(position).getBegintime().isEmpty()&&!list.get(position).getEndtime().isEmpty()){
			//专题时间
			TextView timeView = (TextView)view.findViewById(R.id.timeText);
			// Joined as "begin - end"; when either time is empty, the layout's default text is
			// kept.
			timeView.setText(list.get(position).getBegintime()
					+" - "+list.get(position).getEndtime());
		}
		//我的评光
		Button ztpgButton = (Button)view.findViewById(R.id.ztpgButton);
		//专题评光按钮，在类型为1时隐藏
		if(list.get(position).getType().equals("1")){
			ztpgButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden, but a GONE view receives no
		// taps.
		ztpgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ZTPGActivity.class);
				Bundle b = new Bundle();
				// ZTPGActivity receives the theme id under "id" and its title under "name".
				b.putString("id", list.get(position).getId());
				b.putString("name", list.get(position).getThemetitle());
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		return view;
	}

	static class ViewHolder {

		ImageView img;
		TextView name;
	}
}
