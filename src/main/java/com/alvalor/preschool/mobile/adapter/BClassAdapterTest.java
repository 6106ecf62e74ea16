/*
 * Binds a list of BBZPList items to rows of the bbzp_person_item layout, caching each row's child
 * views in a ViewHolder stored as the row's tag so that a recycled row skips the findViewById
 * lookups. Every bind fills the theme name, content, date and count texts, hides the delete area,
 * and rebuilds a strip with one DynamicViewHorizontal per Url in the item's image list, each
 * loaded through xUtils BitmapUtils.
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

public class BClassAdapterTest extends BaseAdapter {
	/**
	 * Kept by reference, so getCount and getView read the caller's list directly and see its
	 * changes once the adapter is told to refresh.
	 */
	private List<BBZPList> classLists;
	public Context context;

	public BClassAdapterTest(Context context, List<BBZPList> classLists) {
		this.context = context;
		this.classLists = classLists;

	}

	@Override
	public int getCount() {
		return classLists.size();
	}

	@Override
	public Object getItem(int position) {
		return classLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// child views are found once and cached in the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bbzp_person_item, null);
			viewHolder.themnameTXT = (TextView) convertView.findViewById(R.id.themnameTXT);
			viewHolder.contentTXT = (TextView) convertView.findViewById(R.id.contentTXT);
			viewHolder.dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
			viewHolder.zannumTxt = (TextView) convertView.findViewById(R.id.zannumTxt);
			viewHolder.cameraLiner = (LinearLayout) convertView.findViewById(R.id.cameraLiner);
			viewHolder.zanRelayout = (RelativeLayout) convertView.findViewById(R.id.zanRelayout);
			viewHolder.deleteRelayout = (RelativeLayout) convertView.findViewById(R.id.deleteRelayout);
			viewHolder.shareRelayout = (RelativeLayout) convertView.findViewById(R.id.shareRelayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, because a recycled row could otherwise keep a visibility set
		// elsewhere.
		viewHolder.deleteRelayout.setVisibility(View.GONE);

		viewHolder.themnameTXT.setText(classLists.get(position).getThemname());
		viewHolder.contentTXT.setText(classLists.get(position).getContent());
		viewHolder.dateTxt.setText(classLists.get(position).getAddtime());
		viewHolder.zannumTxt.setText(classLists.get(position).getZannum());

		// a recycled row still holds the images of its previous item
		viewHolder.cameraLiner.removeAllViews();
		// One image cell per entry in the image list, so an empty list leaves the strip empty
		// after the clear above.
		for (int i = 0; i < classLists.get(position).getImagelist().size(); i++) {
			DynamicViewHorizontal dvh = new DynamicViewHorizontal(context);

			// The image view is looked up inside the new DynamicViewHorizontal, so that view must
			// contain a child with this id.
			ImageView contentIV = (ImageView) dvh.findViewById(R.id.contentIV);

			BitmapUtils bu = new BitmapUtils(context);

			// Each image list entry must be a Url; any other element type fails this cast with a
			// ClassCastException.
			bu.display(contentIV, ((Url) classLists.get(position).getImagelist().get(i)).getImgURL());
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			// Each image cell is sized to fill its parent before it is added to the strip.
			dvh.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewHolder.cameraLiner.addView(dvh);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that a recycled row can be bound again without searching its
	 * view tree.
	 */
	public static class ViewHolder {
		public TextView themnameTXT, contentTXT, dateTxt, zannumTxt;
		public LinearLayout cameraLiner;
		public RelativeLayout zanRelayout, deleteRelayout, shareRelayout;

	}
}
