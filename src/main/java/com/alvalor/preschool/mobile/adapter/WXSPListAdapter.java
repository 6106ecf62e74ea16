package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.WXSPInfo;

import java.util.ArrayList;

/**
 * Grid of the parents' classroom videos. Opened from the message centre (mFlag "fromMsg"), the
 * first mNum cells carry the "new" mark. WXSPInfo has no field yet (no caller reads one, so the
 * server's keys are not known), so a cell has nothing else to show, and width and isCmcc, which
 * would size and address its picture, are not used.
 */
public class WXSPListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WXSPInfo> list;
	private String mFlag;
	private String mNum;

	public WXSPListAdapter(Context context, ArrayList<WXSPInfo> list, int width, String mFlag, String mNum,
			boolean isCmcc) {
		this.context = context;
		this.list = list;
		this.mFlag = mFlag;
		this.mNum = mNum;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wxsp_list, null);
		}
		View newImage = convertView.findViewById(R.id.wxsp_new);
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			newImage.setVisibility(View.VISIBLE);
		} else {
			newImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
