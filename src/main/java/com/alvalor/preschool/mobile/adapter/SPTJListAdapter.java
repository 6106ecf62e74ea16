/*
 * Shows each SPTJInfo as a row with its theme name. When the entry has pictures, the row also gets
 * a horizontal strip with one inflated image item per URL in its image list, loaded through the
 * shared ImageLoader.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SPTJListAdapter extends BaseAdapter {

	ArrayList<SPTJInfo> list;
	private LayoutInflater myInflater=null;
	private Context context;
	private ImageLoader imageLoader;

	public SPTJListAdapter(Context context, ArrayList<SPTJInfo> list) {
		super();
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);

		imageLoader = ImageLoader.getInstance();
		// Applies the library's default configuration to the ImageLoader singleton that getView
		// uses.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) 	
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = myInflater.inflate(R.layout.item_sptj, null);
		SPTJInfo si = list.get(position);
		
		TextView sptj_name = (TextView) view.findViewById(R.id.sptj_name);
		sptj_name.setText(si.getThemname());
		// The strip is filled only when the image list is non-null and non-empty and its first URL
		// is non-empty; later URLs are not checked. Elements are cast to Url, so any other element
		// type throws.
		if (si.getImagelist() != null && si.getImagelist().size() > 0
				&& ((Url) si.getImagelist().get(0)).getImgURL().length() > 0)
		{
			// 横向滚动视图
			LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
			// Each call inflates a new row, so the strip starts empty and gains exactly size()
			// image items: three URLs give three items.
			for (int i = 0; i < si.getImagelist().size(); i++) {
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				imageLoader.displayImage(((Url) si.getImagelist().get(i)).getImgURL(), iv);
				scroll_layout.addView(image_layout);
			}
		}
		return view;
	}
}
