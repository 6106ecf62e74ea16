/*
 * Builds growth-log rows that show a poster name, a fixed avatar, a theme name, a begin-to-end
 * date range, an optional first image and an optional video cover with a play button. A fresh row
 * is inflated on every call, so each row starts from the layout's initial state. The context must
 * be a CZRZActivity, because the delete and play clicks cast it to one and call DelDialog and
 * playVideo on it. The width passed in sets the image heights.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.CZRZActivity;
import com.alvalor.preschool.mobile.vo.CZRZInfo;
import com.alvalor.utils.GlobalVariables;
import com.lidroid.xutils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CZRZListAdapter extends BaseAdapter {
	/* 上下文 */
	private Context context;
	/* 数据集合 */
	ArrayList<CZRZInfo> list;
	/* 布局 */
	private LayoutInflater myInflater = null;
	/**
	 * Width supplied by the caller; the first image is given 3/5 of it as height and the video
	 * cover 3/4.
	 */
	private int width;

	public CZRZListAdapter(Context cx, ArrayList<CZRZInfo> list, int width) {
		this.context = cx;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.width = width;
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
		// convertView is ignored and a new row is inflated each time, so views made visible for
		// one item cannot carry over to another.
		View view = myInflater.inflate(R.layout.item_czrz, null);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(list.get(position).getUsername());
		ImageView img_item_czrz = (ImageView) view
				.findViewById(R.id.img_item_czrz);
		BitmapUtils bu1 = new BitmapUtils(context);
		// Every row gets the same avatar URL from GlobalVariables, whichever user posted it.
		bu1.display(img_item_czrz, GlobalVariables.touxiang_utl);
		bu1.clearCache();
		bu1.clearDiskCache();
		bu1.clearMemoryCache();
		TextView title_str = (TextView) view.findViewById(R.id.title_str);
		title_str.setText(list.get(position).getThemname());
		TextView submit_time = (TextView) view.findViewById(R.id.submit_time);
		// Both ends go through getTime; if either fails to parse, that side is an empty string,
		// and the text becomes, for example, " - " plus the other date.
		submit_time.setText(getTime(list.get(position).getBegintime()) + " - "
				+ getTime(list.get(position).getEndtime()));

		// The first image is shown only when the list is non-null and non-empty and its first
		// entry is a non-empty string.
		if (list.get(position).getImagelist() != null
				&& !list.get(position).getImagelist().isEmpty()
				&& list.get(position).getImagelist().get(0).length() > 0) {
			ImageView body_image = (ImageView) view
					.findViewById(R.id.body_image);
			body_image.setVisibility(View.VISIBLE);
			BitmapUtils bu = new BitmapUtils(context);
			bu.display(body_image, list.get(position).getImagelist().get(0));
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			ViewGroup.LayoutParams para;
			para = body_image.getLayoutParams();
			// Multiplying before dividing keeps precision in integer maths; a width of 1080 gives
			// 1080 * 3 = 3240, and 3240 / 5 = 648.
			para.height = width * 3 / 5;
			body_image.setLayoutParams(para);
		}

		TextView deleteTxt = (TextView) view.findViewById(R.id.deleteTxt);
		// position is final, so each listener keeps its own row's message id and index for
		// DelDialog.
		deleteTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CZRZActivity czrz = (CZRZActivity) context;
				czrz.DelDialog(czrz.myApp.getUsername(), list.get(position)
						.getMsgid(), position);
			}
		});

		// The video block is used only when a video URL is present; the cover is shown only when a
		// cover URL is also present, but the play listener is attached either way.
		if ((list.get(position).getVideo() != null)
				&& (!list.get(position).getVideo().isEmpty())) {
			RelativeLayout video_layout = (RelativeLayout) view
					.findViewById(R.id.video_layout);
			if ((list.get(position).getVideoimg() != null)
					&& (!list.get(position).getVideoimg().isEmpty())) {
				video_layout.setVisibility(View.VISIBLE);
				BitmapUtils bu = new BitmapUtils(context);
				bu.display(video_layout, list.get(position).getVideoimg());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				ViewGroup.LayoutParams para;
				para = video_layout.getLayoutParams();
				// For a width of 1080, 1080 * 3 / 4 gives a cover height of 810.
				para.height = width * 3 / 4;
				video_layout.setLayoutParams(para);
			}

			ImageView play_view = (ImageView) view.findViewById(R.id.play_view);
			play_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CZRZActivity ca = (CZRZActivity) context;
					ca.playVideo(list.get(position).getVideo());
				}
			});
		}
		return view;
	}

	/**
	 * Parses text in yyyy-MM-dd form and returns it as a two-digit month, 月 and a two-digit day; a
	 * ParseException yields an empty string. DateFormat.parse may stop before the end of the text,
	 * so trailing characters after the day can still parse.
	 */
	private String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try {
			Date d = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd");
			date = sdf1.format(d);
		} catch (ParseException e) {
		}
		return date;
	}
}
