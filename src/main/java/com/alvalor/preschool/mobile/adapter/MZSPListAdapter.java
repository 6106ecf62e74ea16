/*
 * Builds rows for MZSPInfo items, each with a name, a shortened add time, an optional "new" marker
 * and a flow of image thumbnails added one by one into a PredicateLayout. Rows are inflated fresh
 * on every call. Thumbnail sizes come from the pixel width passed in. Tapping a thumbnail hands
 * that item's lshowimg list and the tapped index to the hosting JKYZActivity, so the context must
 * be that activity.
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
import com.alvalor.preschool.mobile.activity.JKYZActivity;
import com.alvalor.preschool.mobile.vo.MZSPInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MZSPListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater myInflater = null;
	
	ArrayList<MZSPInfo> list = null;
	
	private ImageLoader    imageLoader;//加载图片
	private int width;//图片的宽（像素）
	private int height;//图片的高（像素）
	
	private String mFlag;
	
	private String mNum;
	
	public MZSPListAdapter(Context c,ArrayList<MZSPInfo> list,int width,int height,String intentFlag,String intentNum) {
		this.context = c;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.width=width;
		this.height=height;
		// Initialises the shared ImageLoader with a default configuration each time an adapter is
		// built.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(c));
		this.mFlag = intentFlag;
		this.mNum = intentNum;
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
	public View getView(final int position,View convertView, ViewGroup parent) {
		View v = myInflater.inflate(R.layout.item_mzsp, null);
		ImageView new_image = (ImageView)v.findViewById(R.id.new_image);
		// The marker shows on the first mNum rows only when the flag is "fromMsg"; because of the
		// short-circuit, mNum is parsed only in that case, and it must then be a decimal integer.
		if("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum) ){
			new_image.setVisibility(View.VISIBLE);
		}else{
			new_image.setVisibility(View.GONE);
		}
		TextView mzsp_name  = (TextView)v.findViewById(R.id.mzsp_name);//名称
		mzsp_name.setText(list.get(position).getThemname());
		TextView mzsp_submit_date  = (TextView)v.findViewById(R.id.mzsp_submit_date);//时间
		int length = list.get(position).getAddtime().length();
		// Drops the last nine characters, so a 19-character time with seconds keeps its first ten;
		// addtime needs at least nine characters.
		mzsp_submit_date.setText(list.get(position).getAddtime().substring(0,length-9));
		//如果没有图片，直接不显示,用第一个去判断
		if(list.get(position).getImagelist()==null ||list.get(position).getImagelist().isEmpty()||list.get(position).getImagelist().get(0)==null||list.get(position).getImagelist().get(0).length()<=0)
		{
			return v;
		}else{
			//流布局
	 		PredicateLayout layout = (PredicateLayout) v.findViewById(R.id.layout);
	 		for (int i = 0; i < list.get(position).getImagelist().size(); i++) {
	 			// count and the final position are captured by the click listener, so each
	 			// thumbnail opens the gallery at its own index.
	 			final int count = i;
	 			LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
	 			ImageView iv = (ImageView)image_layout.findViewById(R.id.picture);
	 			ViewGroup.LayoutParams params = iv.getLayoutParams();
	 			// With a width of 1080, a single image gets 975 by 540 pixels, while several
	 			// images get (1080-100)/3 = 326 by 200 each.
	 			if(list.get(position).getImagelist().size()==1){
	 				params.width=width-60-45;//图片宽度
	 				params.height=width/2;
	 				iv.setLayoutParams(params);
	 				Log.e("width = ", String.valueOf(width));
	 				imageLoader.displayImage(list.get(position).getLshowimg().get(i),iv,ImageLoaderOption.getOption());
	 			}else{
	 				params.height=200;
	 				params.width=(width-100)/3;
					iv.setLayoutParams(params);
					Log.e("width2 = ", String.valueOf(width));
					imageLoader.displayImage(list.get(position).getImagelist().get(i),iv,ImageLoaderOption.getOption());
	 			}
	 			iv.setOnClickListener(new View.OnClickListener() {
	 				@Override
	 				public void onClick(View v) {
	 					JKYZActivity jkyz = (JKYZActivity) context;
	 					jkyz.showPictures(list.get(position).getLshowimg(),count);
	 				}
	 			});
	 			layout.addView(image_layout);
	 		}
		}
		return v;
	}
}
