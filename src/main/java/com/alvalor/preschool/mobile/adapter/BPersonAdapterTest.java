/*
 * Turns a list of string-keyed maps into feed rows, each with a theme name, content text, add
 * time, like count and a horizontal strip of images. The constructor reads the display width once;
 * getView later uses a third of that width as the width for each image load. Row views are
 * recycled, and each row's child lookups are cached in a ViewHolder stored as the view's tag. For
 * each image, a FinalBitmap loader is configured and then loads that image's URL into a freshly
 * created DynamicViewHorizontal cell.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.DynamicViewHorizontal;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class BPersonAdapterTest extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	List<Map<String, Object>> listMaps;
	/**
	 * Display width in pixels, read once in the constructor, so a later change in screen size or
	 * orientation is not picked up by this adapter.
	 */
	int width;

	public BPersonAdapterTest(Context context,
			List<Map<String, Object>> listMaps) {
		this.context = context;
		this.listMaps = listMaps;
		myInflater = LayoutInflater.from(this.context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
	}

	@Override
	public int getCount() {

		return listMaps.size();
	}

	@Override
	public Object getItem(int position) {

		return listMaps.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * The map values for themname, content, addtime and zannum are cast to String, so a value of
	 * any other type throws ClassCastException, and a missing key passes null to setText.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item, null);
			viewHolder.themnameTXT = (TextView) convertView
					.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) convertView
					.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) convertView
					.findViewById(R.id.dateTxt);
			viewHolder.zannumTxt = (TextView) convertView
					.findViewById(R.id.zannumTxt);

			viewHolder.cameraLiner = (LinearLayout) convertView
					.findViewById(R.id.cameraLiner);

			viewHolder.zanRelayout = (RelativeLayout) convertView
					.findViewById(R.id.zanRelayout);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.themnameTXT.setText((String) listMaps.get(position).get(
				"themname"));
		viewHolder.contentTXT.setText((String) listMaps.get(position).get(
				"content"));
		viewHolder.dateTxt.setText((String) listMaps.get(position).get(
				"addtime"));
		viewHolder.zannumTxt.setText((String) listMaps.get(position).get(
				"zannum"));
		// A recycled row still holds the previous item's image cells, so they are removed first;
		// without this, images from earlier items would pile up in the strip.
		viewHolder.cameraLiner.removeAllViews();
		// The imagelist value must be an ArrayList of Url objects; a missing key makes size()
		// throw NullPointerException. For example, three URLs add three image cells.
		for (int i = 0; i < ((ArrayList) listMaps.get(position).get("imagelist"))
				.size(); i++) {
			DynamicViewHorizontal dvh = new DynamicViewHorizontal(context);
			ImageView contentIV = (ImageView) dvh.findViewById(R.id.contentIV);
			new BitmapUtils(context);
			// The loader is configured for every image: three load threads and a disk cache in the
			// app's files directory capped at 1024 * 1024 * 10 = 10,485,760 bytes.
			FinalBitmap finalBitmap = FinalBitmap.create(context
					.getApplicationContext());
			finalBitmap.configBitmapLoadThreadSize(3);
			finalBitmap.configDiskCachePath(context.getApplicationContext()
					.getFilesDir().toString());
			finalBitmap.configDiskCacheSize(1024 * 1024 * 10); // 10M

			// The requested size is a third of the screen width by 600 pixels; for example, a
			// 1080-pixel-wide display asks for 360 by 600.
			finalBitmap.display(contentIV,
					((Url) ((ArrayList) listMaps.get(position).get("imagelist"))
							.get(i)).getImgURL(), width / 3, 600);

			viewHolder.cameraLiner.addView(dvh);
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so recycled rows can skip findViewById.
	 */
	public static class ViewHolder {
		public TextView themnameTXT;
		public TextView contentTXT;
		public TextView dateTxt;
		public TextView zannumTxt;
		public LinearLayout cameraLiner;
		public RelativeLayout zanRelayout;

	}
}
