/*
 * Binds BJKJInfoXIN posts to feed rows in the same pattern as the older feed adapter: avatar,
 * author, time, text, thumbnails, like and reply counts, and optional voice and video. Picture
 * taps, voice, video and share are forwarded to the host ZTDT_XINActivity. Handlers cast the
 * context to that type, so the adapter must be built with that activity. The constructor's width
 * sizes the square video preview.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ZTDT_XINActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfoXIN;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ZTDTListAdapterXIN extends BaseAdapter {
	
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	private Context context;
	ArrayList<BJKJInfoXIN> list;
	private String userId;
	private int width;
	
	
	/**
	 * The list is read in the constructor for logging, so it must be non-null here.
	 */
	public ZTDTListAdapterXIN(Context context, ArrayList<BJKJInfoXIN> list, String userId,int width){
		this.context = context;
		this.list = list;
		this.myInflater = LayoutInflater.from(this.context);
		this.userId = userId;
		this.width = width;
		Log.i("///4", list.size()+"");
		
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with the default configuration on each
		// construction, before getView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public int getCount() {
		Log.i("绘制", list.size()+"");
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so visibility changes made below never leak between
		// posts.
		final View view = myInflater.inflate(R.layout.item_bjkj, null);
		final BJKJInfoXIN bi = list.get(position);

		if (bi.getUserimg()!=null && !bi.getUserimg().isEmpty()){
			final ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());
		}
		
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText( bi.getUsername());
		
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText( bi.getAddtime());
		
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText( bi.getContent());
		/**
		 * 图片
		 */
		if (bi.getImagelist()!=null &&bi.getImagelist().size() > 0 && bi.getImagelist().get(0).length() > 0){
			final LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
			for (int i=0;i<bi.getImagelist().size();i++){
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
				final ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZTDT_XINActivity b = (ZTDT_XINActivity) context;
						b.showPictures(bi.getLshowimg(),count);		
					}
				});
				imageLoader.displayImage(bi.getImagelist().get(i),iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}
		
		
		/** ----赞、回复--------------------------------------------------*/
		final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		zan_str.setText( bi.getZannum());
		final TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText( bi.getRpnum());
		
		// The delete control becomes visible only on rows whose jxtcode equals the current userId.
		if (bi.getJxtcode().equals(userId)){
			TextView del_str = (TextView) view.findViewById(R.id.del_str);
			del_str.setVisibility(View.VISIBLE);
			del_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZTDT_XINActivity b = (ZTDT_XINActivity) context;
				}
			});
		}
		
		//赞
		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZTDT_XINActivity b = (ZTDT_XINActivity) context;
				bi.getMyzannum().equals("0");
			}
		});
		
		/** 语音  --------------------------------------------------*/
		if (bi.getSpeechsound()!=null && !bi.getSpeechsound().isEmpty()){
			// The voice icon is shown only when the post carries a sound URL, and tapping it hands
			// both the icon and the URL to the activity.
			final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image);
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZTDT_XINActivity b = (ZTDT_XINActivity) context;
					b.playSound(body_sound_image, bi.getSpeechsound());
				}
			});
		}
		
		/** 分享  --------------------------------------------------*/
		final LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZTDT_XINActivity b = (ZTDT_XINActivity) context;
				// Share passes only the message id; list.get(position) is the same item as bi.
				b.showAlert(list.get(position).getMsgid());
			}
		});
		
		if (bi.getVideo()!=null && !bi.getVideo().isEmpty()){
			RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Video playback is forwarded only when the context really is
					// ZTDT_XINActivity.
					if(context instanceof ZTDT_XINActivity){
						ZTDT_XINActivity ba = (ZTDT_XINActivity) context;
						ba.playVideo(bi.getVideo());
					}
				
				}
			});
			final ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);
			final ImageView view1 = (ImageView) view.findViewById(R.id.video_play);
			if (bi.getVideoimg()!=null && !bi.getVideoimg().isEmpty()){
				imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				// For example, width 900 gives a 300x300 preview, set only when a preview image
				// URL exists.
				para.width = width/3;
				para.height = width/3;
				videoimage.setLayoutParams(para);
			}
		}

		return view;
	}
	
}
