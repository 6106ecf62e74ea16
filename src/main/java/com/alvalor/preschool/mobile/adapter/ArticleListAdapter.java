/*
 * Binds each Article's title and subtime to a row. A ViewHolder kept in the view's tag lets
 * recycled rows skip the findViewById lookups. The list is shared with the caller, which must
 * notify the adapter after changing it.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Article;

import java.util.ArrayList;

/**
 * List of an expert's articles: each row shows the title and the time.
 */
public class ArticleListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Article> list;

	public ArticleListAdapter(Context context, ArrayList<Article> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_article_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.article_title);
			holder.time = (TextView) convertView.findViewById(R.id.article_time);
			// The holder is stored only on first inflation and read back for every recycled row,
			// so both branches end with holder set.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());
		// subtime is shown exactly as stored; no formatting happens here.
		holder.time.setText(list.get(position).getSubtime());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
	}
}
