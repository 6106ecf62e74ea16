package com.alvalor.preschool.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.YSZX1Activity;
import com.alvalor.preschool.mobile.vo.YSZXInfo;

import java.util.ArrayList;

/**
 * YSZXListAdapter_Z's rows for YSZX1Activity: no "new" marks, the screen's width for a lone
 * picture, and the delete tap (where YSZXListAdapter_Z offers it) goes to
 * YSZX1Activity.showDelDialog.
 */
public class YSZXListAdapter extends YSZXListAdapter_Z {
	private YSZX1Activity activity;

	public YSZXListAdapter(YSZX1Activity activity, ArrayList<YSZXInfo> list, String userId, String isadmin) {
		super(activity, list, userId, isadmin, null, null);
		this.activity = activity;
		setWidth(activity.getResources().getDisplayMetrics().widthPixels);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View del = view.findViewById(R.id.yszx_del_layout);
		if (del.hasOnClickListeners()) {
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showDelDialog(list.get(position).getGuid(), position);
				}
			});
		}
		return view;
	}
}
