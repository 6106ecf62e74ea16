/*
 * Binds WXSPInfo items to grid cells. Each bind sets the title and picture, gives the cell a click
 * listener that asks the hosting JZKT1Activity to play that item's video, and shows or hides the
 * new mark. The context passed in must be a JZKT1Activity, because the click casts it. mFlag and
 * mNum are fixed at construction, so the marked range stays the same however the list changes.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.JZKT1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.WXSPInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the parents' classroom videos. Opened from the message centre (mFlag "fromMsg"), the
 * first mNum cells carry the "new" mark. A cell shows the video's title and picture; a tap plays it
 * through JZKT1Activity.playVideo. Width and isCmcc are not used.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wxsp_list, null);
		}
		((TextView) convertView.findViewById(R.id.wxsp_title)).setText(list.get(position).getTitle());
		ImageLoader.getInstance().displayImage(list.get(position).getVideoimg(),
				(ImageView) convertView.findViewById(R.id.wxsp_image), ImageLoaderOption.getOption());
		// A fresh listener is set on each bind so that a recycled cell plays the video of its
		// current position, not of the position it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((JZKT1Activity) context).playVideo(list.get(position).getVideo());
			}
		});
		View newImage = convertView.findViewById(R.id.wxsp_new);
		// mNum is parsed on each bind, but only when mFlag is "fromMsg", because && stops before
		// parseInt otherwise. With mNum "3", positions 0, 1 and 2 show the mark and 3 onward hide
		// it. A null or non-numeric mNum throws NumberFormatException here.
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			newImage.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled cell may still carry the mark from an earlier
			// position.
			newImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
