/*
 * Binds XiaoxiInfo items to rows through a ViewHolder cached on each row's tag, so only the first
 * bind of a row looks up its four views. Every bind writes all four views, which keeps a recycled
 * row from showing an earlier message's values.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;

import java.util.ArrayList;

/**
 * The message centre: one row per module with its name, its count of new messages (hidden when
 * there is none), the time and the latest text.
 */
public class XiaoXiListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<XiaoxiInfo> list;

	public XiaoXiListAdapter(Context context, ArrayList<XiaoxiInfo> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_xiaoxi_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.xiaoxi_name);
			holder.num = (TextView) convertView.findViewById(R.id.xiaoxi_num);
			holder.time = (TextView) convertView.findViewById(R.id.xiaoxi_time);
			holder.content = (TextView) convertView.findViewById(R.id.xiaoxi_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoxiInfo xi = list.get(position);
		holder.name.setText(xi.getMessagetypename());
		String num = xi.getMessagenum();
		// Null, empty and "0" all hide the badge. Any other text, such as "5" or even "05", is
		// shown exactly as given, because the count is never parsed.
		if (num == null || num.length() == 0 || num.equals("0")) {
			holder.num.setVisibility(View.GONE);
		} else {
			// Set VISIBLE explicitly because the recycled row may have had its badge hidden by an
			// earlier position.
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText(num);
		}
		holder.time.setText(xi.getAddtime());
		holder.content.setText(xi.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView num;
		TextView time;
		TextView content;
	}
}
