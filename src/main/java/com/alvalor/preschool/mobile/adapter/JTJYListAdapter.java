/*
 * Builds on FMPDDetailListAdapter's rows: the parent creates the row, then delete is hidden and
 * click handlers call back into ZJWZActivity. A like tap remembers its row and text view.
 * changeZan, run when the server answers, then updates that one row's count and colour.
 */
package com.alvalor.preschool.mobile.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ZJWZActivity;
import com.alvalor.preschool.mobile.vo.FMPDDetail;

import java.util.ArrayList;

/**
 * FMPDDetailListAdapter's rows for ZJWZActivity: a tap on the like area or the favourite star goes
 * to ZJWZActivity.zanAndCol (like "4", favourite "2"), and the delete icon is hidden.
 */
public class JTJYListAdapter extends FMPDDetailListAdapter {
	private ZJWZActivity activity;
	/**
	 * Set only by a like tap. The last tapped row wins, so changeZan updates the most recent like.
	 */
	private TextView currentTxt;
	private FMPDDetail currentItem;

	public JTJYListAdapter(ZJWZActivity activity, ArrayList<FMPDDetail> list, String userId) {
		super(activity, list, userId);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.delete_img).setVisibility(View.GONE);
		final TextView zanTxt = (TextView) view.findViewById(R.id.zan_txt);
		final FMPDDetail item = list.get(position);
		view.findViewById(R.id.zan_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentTxt = zanTxt;
				currentItem = item;
				// An iszan of "0" asks for "coladd"; any other value asks for "qxcol".
				activity.zanAndCol(item.getPostid(), item.getIszan().equals("0") ? "coladd" : "qxcol", "4");
			}
		});
		view.findViewById(R.id.shoucang_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.zanAndCol(item.getPostid(), item.getIscol().equals("0") ? "coladd" : "qxcol", "2");
			}
		});
		return view;
	}

	/**
	 * Applies the server's answer to the row whose like area was tapped last.
	 */
	@Override
	public void changeZan(boolean isZan) {
		currentItem.setIszan(isZan ? "1" : "0");
		// zannum is a decimal string: "12" becomes "13" on a like and "11" on an unlike.
		currentItem.setZannum((Integer.parseInt(currentItem.getZannum()) + (isZan ? 1 : -1)) + "");
		currentTxt.setText("赞  " + currentItem.getZannum());
		currentTxt.setTextColor(isZan ? Color.RED : Color.BLACK);
	}
}
