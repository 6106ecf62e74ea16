/*
 * Renders question-and-answer history rows. Each row shows a status icon, the question and answer
 * text with their times, and the images listed as comma-separated paths in the item's filepath.
 * getView reads screenWidth and baseUrl on every call, so setWidth and setURL should run before
 * the list draws. Tapping an image hands all of that row's image URLs and the tapped index to
 * showPictures, which opens a picture viewer.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.HistoryQuestionActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.HQInfoNew;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HQListAdapter extends BaseAdapter {
	ArrayList<HQInfoNew> list;
	private Context context;

	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	/**
	 * Stays 0 until setWidth is called, and image sizes are derived from it.
	 */
	private int screenWidth ;
	/**
	 * Empty until setURL picks a prefix. It is prepended to each image path at render time.
	 */
	private String baseUrl = "";
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public HQListAdapter(Context context, ArrayList<HQInfoNew> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		// 初始化
		imageLoader = ImageLoader.getInstance();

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
		// A new row is inflated on every call and convertView is not reused. Each branch below
		// therefore only sets what differs from the layout's defaults.
		View view = myInflater.inflate(R.layout.item_hq, null);

		HQInfoNew hi = list.get(position);

		RelativeLayout downLayout = (RelativeLayout) view.findViewById(R.id.down_layout);
		// A null status makes equals throw. The catch then leaves the icon and down_layout as the
		// layout defines them, and the row still renders.
		try {
			ImageView solveImage = (ImageView) view.findViewById(R.id.solve_image);
			// 2	已回复
			// 1	回复中
			// 0	未回复
			if (hi.getStatus().equals("2")) {
				solveImage.setBackgroundResource(R.drawable.solved);
				
				downLayout.setVisibility(View.VISIBLE);
			}else if (hi.getStatus().equals("1")) {
				solveImage.setBackgroundResource(R.drawable.solving);
				
				downLayout.setVisibility(View.GONE);
			}else if (hi.getStatus().endsWith("0")) {
				solveImage.setBackgroundResource(R.drawable.unsolved);
				
				downLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With "a.jpg,b.jpg" and prefix P this gives {P+"a.jpg", P+"b.jpg"}. An empty filepath
		// gives a single entry equal to P.
		final String[] str = list.get(position).getFilepath().split(",");
		for (int i = 0; i < str.length; i++) {
			str[i] = baseUrl + str[i];
		}
		ImageView oneImage = (ImageView) view.findViewById(R.id.one_image);
		if (str != null && str.length > 1) {
			LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
			for (int i = 0; i < str.length; i++) {
				// The loop index is copied into a final local so each click listener captures its
				// own image position.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				// Each thumbnail is a square about a third of the width after a 70 px allowance.
				// With width 1080 that is (1080-70)/3 = 336 px.
				iv.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - 70) / 3, (screenWidth - 70) / 3));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPictures(str, count);
					}
				});
				// 加载图片
				imageLoader.displayImage(str[i], iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}
		
		// An empty filepath becomes str[0] == baseUrl. With no prefix set, the empty check rejects
		// it. With a prefix set, baseUrl.endsWith(str[0]) rejects it. Either way no single image
		// is shown.
		if (str != null && str.length == 1 && !"".equals(str[0]) && !baseUrl.endsWith(str[0])) {
			// The single image spans the full width at a third of that height, for example 1080 x
			// 360.
			oneImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 3));
			imageLoader.displayImage(str[0], oneImage, ImageLoaderOption.getOption());
			oneImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(str, 0);
				}
			});
		}
		
		TextView ask_time = (TextView) view.findViewById(R.id.ask_time);
		ask_time.setText("提问时间：" + hi.getSubmittime());

		TextView answer_time = (TextView) view.findViewById(R.id.answer_time);
		answer_time.setText("回复时间:" + hi.getResponsetime());

		TextView ask_str = (TextView) view.findViewById(R.id.ask_str);
		ask_str.setText(hi.getProbcontext());

		TextView answer_str = (TextView) view.findViewById(R.id.answer_str);
		answer_str.setText(hi.getResultcontext());

		return view;
	}
	
	/**
	 * Builds one Photo per URL, with the URL in both image fields, and starts
	 * ShowPictureSecondActivity with the list under "photoList" and the start index under "count".
	 * The cast requires this adapter to be built with a HistoryQuestionActivity as context.
	 */
	private void showPictures(String[] str, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < str.length; j++) {
			Photo p = new Photo("", str[j], str[j], "", "");
			photos.add(p);
		}

		Intent intent = new Intent();
		intent.setClass((HistoryQuestionActivity) context, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	public void setWidth(int width) {
		this.screenWidth = width;
	}

	
	
	/**
	 * Chooses between two fixed base URLs by the flag. Rows already drawn keep their old URLs
	 * until the list redraws.
	 */
	public void setURL(boolean isCmcc) {
		if (isCmcc) {
			baseUrl = "http://files-a.example/jxtfile/jxtfamwebhtm5/";
		}else {
			baseUrl = "http://files-b.example/jxtfile/jxtfamwebhtm5/";
		}
	}
}
