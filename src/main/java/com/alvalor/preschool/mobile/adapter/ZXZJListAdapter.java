/*
 * Fills a grid with people, each cell showing a name and, when the item has a non-empty image URL,
 * an avatar that FinalBitmap loads into the cell's ImageView.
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
import com.alvalor.preschool.mobile.vo.ZXZJ;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ZXZJListAdapter extends BaseAdapter {
    private LayoutInflater myInflater = null;
	
	private Context context;
	ArrayList<ZXZJ> list;
	private FinalBitmap fb;
	
	public ZXZJListAdapter(Context context,ArrayList<ZXZJ> list){
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		// One FinalBitmap per adapter, reused for every cell's image load.
		fb = FinalBitmap.create(this.context);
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
		// Each cell is inflated afresh; convertView is not reused.
		View view = myInflater.inflate(R.layout.gridview_avatar_items, null);  
        ImageView ima = (ImageView) view.findViewById(R.id.gridview_wxvideo_img);  
        TextView name = (TextView) view.findViewById(R.id.gridview_wxvideo_title);  
        name.setText(list.get(position).getName());
        // A null or empty image URL skips the load, leaving the image the layout supplies.
        if (list.get(position).getUserimg()!=null && list.get(position).getUserimg().length()>0) {
			fb.display(ima, list.get(position).getUserimg());
		} 
        return view;
	}
	
	static class ViewHolder{
		TextView name;
		ImageView img;
	}
}
