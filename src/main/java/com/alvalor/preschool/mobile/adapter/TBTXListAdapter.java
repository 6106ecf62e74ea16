/*
 * Fills a grid of users, each cell showing a TBTX user's name and, when a URL is present, an
 * avatar loaded through FinalBitmap.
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
import com.alvalor.preschool.mobile.vo.TBTX;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class TBTXListAdapter extends BaseAdapter {

	ArrayList<TBTX> list;
	private LayoutInflater myInflater=null;
	private Context context;
	/**
	 * FinalBitmap instance created once in the constructor and used by getView to load every
	 * cell's avatar.
	 */
	private FinalBitmap fb;
	public TBTXListAdapter(Context context, ArrayList<TBTX> list) {
		super();
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		fb = FinalBitmap.create(this.context);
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

		// A new cell is inflated on each call, so each call sets the name and image from scratch.
		View view = myInflater.inflate(R.layout.gridview_avatar_items, null);
		final ImageView ima = (ImageView) view.findViewById(R.id.gridview_wxvideo_img);
		TextView name = (TextView) view.findViewById(R.id.gridview_wxvideo_title);
		name.setText(list.get(position).getUsername());

		// Cells with a null or empty URL keep the layout's default image.
		if (list.get(position).getUserimg() != null
				&& list.get(position).getUserimg().length() > 0) {
			// Requests the avatar at a size of 75 by 75.
			fb.display(ima,list.get(position).getUserimg(), 75, 75);
		}

		return view;
	}


	static class ViewHolder{
		ImageView img;
		TextView name;
	}

}
