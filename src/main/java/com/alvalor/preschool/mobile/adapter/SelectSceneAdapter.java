/*
 * Single-choice scene list in which index holds the chosen row. getView draws a selected or
 * unselected dot for each row and copies that state into the row's MoveSceneInfo. Rows are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.MoveSceneInfo;

import java.util.ArrayList;

public class SelectSceneAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MoveSceneInfo> sceneNameList;
	/**
	 * -1 matches no position, so initially every row is drawn unselected.
	 */
	private int index = -1;

	public SelectSceneAdapter(Context context, ArrayList<MoveSceneInfo> moveSceneInfos) {
		this.mInflater = LayoutInflater.from(context);
		this.sceneNameList = moveSceneInfos;
	}

	/**
	 * Only stores the index. Dots and select flags change only when rows are next drawn, so the
	 * caller has to refresh the list.
	 */
	public void setSelect(int i) {
		index = i;
	}

	public int getCount() {
		return sceneNameList.size();
	}

	public Object getItem(int position) {
		return sceneNameList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// convertView is null the first time a row slot is built; its child views are then looked
		// up once and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_photo_remove, null);
			viewHolder = new ViewHolder();
			viewHolder.dot = (ImageView) convertView.findViewById(R.id.select_dot);
			viewHolder.sceneTextView = (TextView) convertView.findViewById(R.id.select_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.sceneTextView.setText(sceneNameList.get(position).getSceneName());

		// Row index is drawn as selected on each redraw. Every
		// other row is reset to unselected on each draw.
		if (position == index) {
			// Writing the selection into the model means the flags match index only for rows that
			// have been drawn since the last setSelect.
			sceneNameList.get(position).setSelect(true);
			viewHolder.dot.setBackgroundResource(R.drawable.selected);
		} else {
			viewHolder.dot.setBackgroundResource(R.drawable.unselected);
			sceneNameList.get(position).setSelect(false);
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView sceneTextView;
		private ImageView dot;
	}
}
