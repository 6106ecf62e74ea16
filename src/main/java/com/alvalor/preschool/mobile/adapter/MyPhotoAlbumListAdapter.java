/*
 * Shows Scene albums, each row with a cover image, the scene name and its photo count followed by
 * a count suffix. Rows are recycled through a ViewHolder kept in the view tag. Cover images are
 * loaded by the ImageLoader passed in by the caller, using the shared ImageLoaderOption settings.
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
import com.alvalor.preschool.mobile.vo.Scene;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyPhotoAlbumListAdapter extends BaseAdapter {
	private ArrayList<Scene> scene = new ArrayList<Scene>();
	private Context context; 
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	/**
	 * Keeps the caller's list and loader; the inflater is created in getView when a row is first
	 * built.
	 */
	public MyPhotoAlbumListAdapter(Context c, ArrayList<Scene> scene, ImageLoader imageLoader) {
		this.context = c;
		this.scene = scene;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return scene.size();
	}

	@Override
	public Object getItem(int position) {
		return  scene.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		//页面重用加载
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			//加载数据
		    myInflater = LayoutInflater.from(context);
		    convertView = myInflater.inflate(R.layout.my_photo_album, null);
		    
		    //加载图片
		    viewHolder.ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
		    //加载活动名称
		    viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
		    //加载活动对应的总数
		    viewHolder.tvNum = (TextView)convertView.findViewById(R.id.tvNum);
		    //加载箭头
		    viewHolder.ivArrow = (ImageView)convertView.findViewById(R.id.ivArrow);
		    
		    convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The trimmed imglist value decides the cover: empty after trimming shows the default
		// avatar, and anything else is loaded as given, untrimmed. Setting the image on both
		// branches keeps a reused row from showing another scene's cover.
		String photoCover = scene.get(position).getImglist().toString().trim();//封面图片地址
		if(photoCover.equalsIgnoreCase("")){
			viewHolder.ivPhoto.setImageResource(R.drawable.default_avatar);
		}else{
			imageLoader.displayImage(scene.get(position).getImglist(), 
					viewHolder.ivPhoto, ImageLoaderOption.getOption());
		}
		//场景名称
		viewHolder.tvName.setText( scene.get(position).getScenename().toString().trim());
		//场景总的图片数量
		viewHolder.tvNum.setText(scene.get(position).getNum().toString().trim()+"张");
		
		return convertView;
	}
	
	
	/**
	 * Holds a row's child views so they are looked up once per inflated row.
	 */
	public class ViewHolder{
		ImageView ivPhoto;
		TextView tvName; 
		TextView tvNum;
		ImageView ivArrow;
	}

}
