/*
 * Binds each PlaceAblum to a tile: imglist is loaded as one picture URL, and the label shows
 * either num/stypeallnum or the finished text. A ViewHolder in the view's tag saves the lookups on
 * recycled tiles.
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
import com.alvalor.preschool.mobile.vo.PlaceAblum;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Scenes of the child's album: each tile shows the scene's picture and num/stypeallnum, or "完成"
 * once the two are equal (as StudentHuabaoActivity does for its own two tiles).
 */
public class PlaceAblumAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PlaceAblum> list;

	public PlaceAblumAdapter(Context context, ArrayList<PlaceAblum> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_place_ablum, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.place_ablum_image);
			holder.num = (TextView) convertView.findViewById(R.id.place_ablum_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaceAblum pa = list.get(position);
		ImageLoader.getInstance().displayImage(pa.getImglist(), holder.image, ImageLoaderOption.getOption());
		// The check compares strings, and num must not be null because equals is called on it.
		// With num "3" and stypeallnum "8" the tile shows 3/8; with "8" and "8" it shows 完成.
		if (pa.getNum().equals(pa.getStypeallnum())) {
			holder.num.setText("完成");
		} else {
			holder.num.setText(pa.getNum() + "/" + pa.getStypeallnum());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView num;
	}
}
