/*
 * Turns a list of KQINFO records into kq_item rows, each showing a date and a sentence built from
 * the record's name and its morning or afternoon time. ViewHolder keeps the row's two text views
 * in the row's tag, so a recycled row reuses them instead of looking them up again. getCount
 * reports 0 when the list is null.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.KQINFO;

import java.util.ArrayList;

/**
 * 考勤信息适配器
 * 
 */
public class KQAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<KQINFO> list;

	public KQAdapter(Context context, ArrayList<KQINFO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kq_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		KQINFO info = list.get(position);
		
		String morning = info.getMorningtime();
		String night = info.getNighttime();
		// Both fields are cleared first, because a recycled row would otherwise keep the previous
		// item's text when this record has no times.
		holder.contentTv.setText("");
		holder.dateTv.setText("");
		
		if(!"".equals(morning)){
			holder.contentTv.setText(info.getName() + "家长，您的孩子已于上午"
					+ info.getMorningtime() + "到达幼儿园。");
			// The date is the part before the single space: "d t" splits into ["d","t"] and shows
			// "d". Any other number of parts leaves the date blank.
			String[] temp = morning.split(" ");
			if(temp.length==2){
				holder.dateTv.setText(temp[0]);
			}
		}
		// When both times are set this branch runs second and overwrites the text and date, so the
		// afternoon sentence is the one shown.
		if(!"".equals(night)){
			holder.contentTv.setText(info.getName() + "家长，您的孩子已于下午"
					+ night + "离开幼儿园。");
			String[] temp = night.split(" ");
			if(temp.length==2){
				holder.dateTv.setText(temp[0]);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView dateTv;
		TextView contentTv;

		public ViewHolder(View view) {
			dateTv = (TextView) view.findViewById(R.id.date_tv);
			contentTv = (TextView) view.findViewById(R.id.content_tv);
			// The tag set here is what the recycled-row branch of getView reads back.
			view.setTag(this);
		}
	}
}
