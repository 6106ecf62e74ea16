/*
 * Shows banner tiles: an image when the item has a banner URL, otherwise its theme title as text.
 * The constructor configures the shared ImageLoader singleton with default settings so getView can
 * load banners through it.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Banner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class HdzqAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Banner> mainThemeslist;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	public HdzqAdapter(Context context,ArrayList<Banner> mainThemeslist) {
		this.context = context;
		this.mainThemeslist = mainThemeslist;
		mInflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		// Sets up the process-wide ImageLoader with a default configuration built from this
		// context. Every construction of this adapter makes this call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// Logs the item count under the tag "tre" each time the list asks for it.
		Log.i("tre", mainThemeslist.size()+"");
		return mainThemeslist.size();
	}

	@Override
	public Object getItem(int position) {
		return mainThemeslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.hdzqimage, null);
		ImageView imageView_hdzq = (ImageView) view.findViewById(R.id.imageview_hdzq);
		TextView textViewforHdzq1 = (TextView) view.findViewById(R.id.textforhdzq1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 300);
		// The first two branches act alike. Any non-empty banner is shown cropped to fill,
		// whatever the title, and the title text is hidden.
		if (!"".equals(mainThemeslist.get(position).getBanner())&&!"".equals(mainThemeslist.get(position).getThemetitle()))
		{
			imageView_hdzq.setVisibility(View.VISIBLE);
			imageView_hdzq.setScaleType(ImageView.ScaleType.CENTER_CROP);
			textViewforHdzq1.setVisibility(View.GONE);
			imageLoader.displayImage(mainThemeslist.get(position).getBanner(), imageView_hdzq);
		
			
		}else  if (!"".equals(mainThemeslist.get(position).getBanner())&&"".equals(mainThemeslist.get(position).getThemetitle())){
			imageView_hdzq.setVisibility(View.VISIBLE);
			imageView_hdzq.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    textViewforHdzq1.setVisibility(View.GONE);
		    imageLoader.displayImage(mainThemeslist.get(position).getBanner(), imageView_hdzq);
		}else if("".equals(mainThemeslist.get(position).getBanner()))
		{
			imageView_hdzq.setVisibility(View.GONE);
			textViewforHdzq1.setVisibility(View.VISIBLE);
			textViewforHdzq1.setText(mainThemeslist.get(position).getThemetitle());
		}
       
		return view;
	}
}
