/*
 * Shows SceneSecond entries, one per child, with a cover image, the child's name and a photo count
 * followed by a count suffix. It reuses the my_photo_album layout of the scene list and recycles
 * rows through a ViewHolder in the view tag. Covers are loaded with the caller's ImageLoader and
 * the shared ImageLoaderOption settings.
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
import com.alvalor.preschool.mobile.vo.SceneSecond;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyPhotoAlbumSecondListAdapter extends BaseAdapter {
	private ArrayList<SceneSecond> scene_second = new ArrayList<SceneSecond>();
	private Context context; 
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	/**
	 * Keeps references to the caller's list and loader, so rows follow later changes to that list
	 * once the view is refreshed; the inflater is made in getView on first use.
	 */
	public MyPhotoAlbumSecondListAdapter(Context c, ArrayList<SceneSecond> scene_second, ImageLoader imageLoader) {
		this.context = c;
		this.scene_second = scene_second;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return scene_second.size();
	}

	@Override
	public Object getItem(int position) {
		return  scene_second.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView builds a new row; otherwise the holder in its tag is reused,
		// which assumes every recycled view came from this adapter.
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
		
		// Only the first entry of imagelist serves as the cover. It is not trimmed, so only an
		// exactly empty string or an empty list falls back to the default avatar. The image is set on both paths,
		// so reused rows show the right cover.
		String photoCover = scene_second.get(position).getImagelist().isEmpty() ? "" : scene_second.get(position).getImagelist().get(0);//封面图片地址
		if(photoCover.equalsIgnoreCase("")){
			viewHolder.ivPhoto.setImageResource(R.drawable.default_avatar);
		}else{
			imageLoader.displayImage(scene_second.get(position).getImagelist().get(0), 
					viewHolder.ivPhoto, ImageLoaderOption.getOption());
		}
		//孩子姓名
		viewHolder.tvName.setText( scene_second.get(position).getStuname().toString().trim());
		//图片总数量
		viewHolder.tvNum.setText(scene_second.get(position).getNum().toString().trim()+"张");
		
		return convertView;
	}
	
	
	/**
	 * Holds a row's child views, filled once when the row is inflated and read back from the tag
	 * on reuse.
	 */
	public class ViewHolder{
		ImageView ivPhoto;
		TextView tvName; 
		TextView tvNum;
		ImageView ivArrow;
	}

}
