/*
 * Binds BJKJInfo posts to feed rows with avatar, author, time, text, a thumbnail strip, like and
 * reply counts, optional voice and video, and share and delete controls. Each row's click handlers
 * call back into the host ZTDT1Activity, which does the picture viewing, liking, deleting, sound
 * and video playback and sharing. Most handlers cast the context without a check, so the adapter
 * must be created with that activity. The width passed to the constructor sizes the video preview.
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
import com.alvalor.preschool.mobile.ZTDT1Activity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ZTDTListAdapter extends BaseAdapter {
	
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	private Context context;
	ArrayList<BJKJInfo> list;
	private String userId;
	/**
	 * Width in pixels; a third of it is the side of the square video preview.
	 */
	private int width;
	
	
	public ZTDTListAdapter(Context context, ArrayList<BJKJInfo> list, String userId,int width){
		this.context = context;
		this.list = list;
		this.myInflater = LayoutInflater.from(this.context);
		this.userId = userId;
		this.width = width;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with the default configuration whenever an
		// adapter is constructed, before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so optional views made visible below never carry
		// over from another post.
		final View view = myInflater.inflate(R.layout.item_bjkj1, null);
		final BJKJInfo bi = list.get(position);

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
						ZTDT1Activity b = (ZTDT1Activity) context;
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
		
		// Only the post's author, whose jxtcode equals userId, sees the delete control. It passes
		// msgid and the row position to the activity's confirmation dialog.
		if (bi.getJxtcode().equals(userId)){
			TextView del_str = (TextView) view.findViewById(R.id.del_str);
			del_str.setVisibility(View.VISIBLE);
			del_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZTDT1Activity b = (ZTDT1Activity) context;
					b.showDelBJKJItemDialog(bi.getMsgid(),position);
				}
			});
		}
		
		//赞
		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZTDT1Activity b = (ZTDT1Activity) context;
				// A myzannum of "0" means the post is not yet liked, so a tap likes it; any other
				// value cancels the like. zan_str and the current count go along so the activity
				// can update the shown number.
				if (bi.getMyzannum().equals("0"))
					b.zan(bi.getMsgid(), zan_str, bi.getZannum(),position);
				else
					b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(),position);
			}
		});
		
		/** 语音  --------------------------------------------------*/
		if (bi.getSpeechsound()!=null && !bi.getSpeechsound().isEmpty()){
			final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image);
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZTDT1Activity b = (ZTDT1Activity) context;
					b.playSound(body_sound_image, bi.getSpeechsound());
				}
			});
		}
		
		/** 回复  --------------------------------------------------*/
		LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZTDT1Activity b = (ZTDT1Activity) context;
			}
		});
		

		/** 分享  --------------------------------------------------*/
		final LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("------");
				// Share and video playback check the context type before casting; the other
				// handlers cast directly.
				if (context instanceof ZTDT1Activity) {
					ZTDT1Activity ztdt1Activity = ((ZTDT1Activity) context);
					ztdt1Activity.showAlert("", bi.getContent(),
							bi.getImagelist(), bi.getLshowimg(), "0",
							bi.getVideo(), bi.getVideoimg(), bi.getMsgid());
				}
			}
		});
		
		if (bi.getVideo()!=null && !bi.getVideo().isEmpty()){
			RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof ZTDT1Activity){
						ZTDT1Activity b = (ZTDT1Activity) context;
						b.playVideo(bi.getVideo());
					}
				
				}
			});
			final ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);
			final ImageView view1 = (ImageView) view.findViewById(R.id.video_play);
			if (bi.getVideoimg()!=null && !bi.getVideoimg().isEmpty()){
				imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				// For example, width 1080 gives a 360x360 preview. It is applied only when a
				// preview image URL exists.
				para.width = width/3;
				para.height = width/3;
				videoimage.setLayoutParams(para);
			}
		}

		return view;
	}
	
}
