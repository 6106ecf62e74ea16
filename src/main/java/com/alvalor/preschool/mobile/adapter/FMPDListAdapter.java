/*
 * Builds one row per FMPD forum group, showing the grade name, an intro line, an icon, a member
 * count and a post count. The icon is downloaded from a fixed image folder when the item names
 * one. Four fixed grade names then set a local background drawable, and one of them also replaces
 * the intro text. Row 0 always gets its own fixed intro text in place of the item's title.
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
import com.alvalor.preschool.mobile.vo.FMPD;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FMPDListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<FMPD> list;

	public FMPDListAdapter(Context context, ArrayList<FMPD> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);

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
		View view = myInflater.inflate(R.layout.item_fmpd_list1, null);
		TextView fmpd_name = (TextView) view.findViewById(R.id.fmpd_title);
		fmpd_name.setText(list.get(position).getQ_gradename());
		TextView fmpd_title = (TextView) view.findViewById(R.id.fmpd_intro);
		fmpd_title.setText(list.get(position).getTitle());
		ImageView fmpd_image = (ImageView) view.findViewById(R.id.fmpd_image);
		if (!(list.get(position).getQ_image() == null || list.get(position)
				.getQ_image().isEmpty())) {
			// Only a bare file name is stored on the item, so it is appended to the fixed folder
			// URL.
			imageLoader
					.displayImage(
							"http://api.kindergarten.example/yerftinfobk/html/images/fmpdimg/"
									+ list.get(position).getQ_image(),
							fmpd_image, ImageLoaderOption.getOption());
		}
		// These name checks set the view's background, which sits behind any image the loader
		// places in the same view.
		if ("有问必答".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_ywbd);
		}
		if ("园所资讯".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_xyzx);
		}
		if ("专家视频".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_zjsp);
		}
		// This group also gets fixed intro text in place of the item's title.
		if ("其他年级段同城家长论坛".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.tongyi);
			fmpd_title.setText("同一城市不同年级的家长论坛");
		}
		// Checked last, so row 0 keeps this text even if its name matched the check above.
		if (position == 0) {
			fmpd_title.setText("同一城市相同年级家长论坛");
		}
		TextView fmpd_memcou = (TextView) view.findViewById(R.id.fmpd_memcou);
		fmpd_memcou.setText(list.get(position).getMemcou());
		TextView fmpd_postcou = (TextView) view.findViewById(R.id.fmpd_postcou);
		fmpd_postcou.setText(list.get(position).getPostcou());
		return view;
	}

	private ImageLoader imageLoader;
}
