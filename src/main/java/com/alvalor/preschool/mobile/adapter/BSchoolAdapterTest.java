/*
 * Fills the same feed-row layout as the map-based adapter, but reads each row from a BBZPList
 * object's getters instead of map keys. Rows are recycled through a ViewHolder kept in the view's
 * tag. On every bind, the delete area is hidden, the text fields are set and the image strip is
 * rebuilt. Each image gets its own BitmapUtils instance, which displays the URL and then has its
 * caches cleared.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.BBZPList;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.DynamicViewHorizontal;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BSchoolAdapterTest extends BaseAdapter {

	private Context context;
	private List<BBZPList> schoolLists;

	public BSchoolAdapterTest(Context context, List<BBZPList> schoolLists) {
		this.context = context;
		this.schoolLists = schoolLists;
	}

	@Override
	public int getCount() {
		return schoolLists.size();
	}

	@Override
	public Object getItem(int position) {

		return schoolLists.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Inflates and looks up children only when no recycled view is passed in; otherwise it takes
	 * the holder from the tag and rebinds every field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.bbzp_person_item, null);
			viewHolder.themnameTXT = (TextView) view
					.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) view
					.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) view.findViewById(R.id.dateTxt);
			viewHolder.zannumTxt = (TextView) view.findViewById(R.id.zannumTxt);

			viewHolder.cameraLiner = (LinearLayout) view
					.findViewById(R.id.cameraLiner);

			viewHolder.zanRelayout = (RelativeLayout) view
					.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) view
					.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) view
					.findViewById(R.id.shareRelayout);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The delete area is hidden on every bind, recycled rows included, so no row from this
		// adapter shows it.
		viewHolder.deleteRelayout.setVisibility(View.GONE);
		viewHolder.themnameTXT.setText(schoolLists.get(position).getThemname());
		viewHolder.contentTXT.setText(schoolLists.get(position).getContent());
		viewHolder.dateTxt.setText(schoolLists.get(position).getAddtime());
		viewHolder.zannumTxt.setText(schoolLists.get(position).getZannum());

		// The old image cells are cleared before the strip is rebuilt, because a recycled row
		// keeps the cells of the item it showed before.
		viewHolder.cameraLiner.removeAllViews();
		// getImagelist() must not return null, and each element must be a Url; otherwise this loop
		// throws.
		for (int i = 0; i < schoolLists.get(position).getImagelist().size(); i++) {
			DynamicViewHorizontal dvh = new DynamicViewHorizontal(context);
			ImageView contentIV = (ImageView) dvh.findViewById(R.id.contentIV);
			// display starts the load into contentIV; the three clear calls on the same instance
			// follow right after it.
			BitmapUtils bu = new BitmapUtils(context);
			bu.display(contentIV, ((Url) schoolLists.get(position).getImagelist()
					.get(i)).getImgURL());
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			// Each image cell is given match-parent width and height before it is added to the
			// horizontal strip.
			dvh.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			viewHolder.cameraLiner.addView(dvh);
		}

		return view;
	}

	/**
	 * Caches a row's child views, including the delete and share areas that only this adapter
	 * looks up.
	 */
	public static class ViewHolder {
		public TextView themnameTXT;
		public TextView contentTXT;
		public TextView dateTxt;
		public TextView zannumTxt;
		public LinearLayout cameraLiner;
		public RelativeLayout zanRelayout;
		public RelativeLayout deleteRelayout;
		public RelativeLayout shareRelayout;

	}
}
