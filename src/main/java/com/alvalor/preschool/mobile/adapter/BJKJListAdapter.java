/*
 * Turns each BJKJInfo into a feed row showing avatar, name, date, text, a horizontal picture
 * strip, like and reply counts, and optional delete, audio and video controls. The view argument
 * is ignored, so every call inflates a new item_bjkj1 row and builds it from scratch. Each click
 * handler checks whether the context is a BJKJ1Activity or a PeopleDTActivity and calls the
 * same-named method on it, so with any other context a tap does nothing. Images load through the
 * Universal Image Loader singleton using ImageLoaderOption's options, userId decides whether the
 * delete control appears, and width sizes the video thumbnail.
 */
package com.alvalor.preschool.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.BJKJ1Activity;
import com.alvalor.preschool.mobile.BJKJDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.PeopleDTActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BJKJListAdapter extends BaseAdapter {

	/**
	 * Built once from the context and reused both for rows and for the picture cells added to each
	 * row's strip.
	 */
	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<BJKJInfo> list;
	/**
	 * Compared with each item's jxtcode, so that only the user's own posts get a delete control.
	 */
	private String userId;
	/**
	 * The video thumbnail is made a square of one third of this value.
	 */
	private int width;
	private ImageLoader imageLoader;

	public BJKJListAdapter(Context context, ArrayList<BJKJInfo> list, String userId, int width) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.userId = userId;
		this.width = width;
		imageLoader = ImageLoader.getInstance();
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
	public View getView(final int position, View view, ViewGroup parent) {
		// Because a new row is inflated on every call, nothing from a previously shown item
		// carries over, and each optional control starts from its layout defaults.
		view = myInflater.inflate(R.layout.item_bjkj1, null);
		final BJKJInfo bi = list.get(position);
		// With no avatar URL the image view keeps whatever the layout gives it.
		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
			ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());
		}
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());
		// The strip is built only when the image list is non-null, non-empty and its first URL is
		// non-empty, so an item whose first URL is empty gets no pictures at all.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0 && bi.getImagelist().get(0).length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
			for (int i = 0; i < bi.getImagelist().size(); i++) {
				// The loop index is copied into a final local because the click listener must
				// capture a fixed value; tapping the third picture passes 2, so the viewer opens
				// at that index in the getLshowimg list.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (context instanceof BJKJ1Activity) {
							BJKJ1Activity b = (BJKJ1Activity) context;
							b.showPictures(bi.getLshowimg(), count);
						}
						if (context instanceof PeopleDTActivity) {
							PeopleDTActivity b = (PeopleDTActivity) context;
							b.showPictures(bi.getLshowimg(), count);
						}
					}
				});
				// The strip shows getImagelist URLs, while a tap hands the separate getLshowimg
				// list to the picture viewer.
				imageLoader.displayImage(bi.getImagelist().get(i), iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}

		}
		// Final so that the like listener can hand this view to the activity, which can then
		// update the shown count in place.
		final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRpnum());

		// A post's delete control is shown only when its jxtcode equals userId.
		if (bi.getJxtcode().equals(userId)) {
			TextView del_str = (TextView) view.findViewById(R.id.del_str);
			del_str.setVisibility(View.VISIBLE);
			del_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJ1Activity) {
						BJKJ1Activity b = (BJKJ1Activity) context;
						// The message id identifies the post for the delete request, and the
						// position tells the host which row to remove.
						b.showDelBJKJItemDialog(bi.getMsgid(), position);
					}
					if (context instanceof PeopleDTActivity) {
						PeopleDTActivity b = (PeopleDTActivity) context;
						b.showDelBJKJItemDialog(bi.getMsgid(), position);
					}
				}
			});
		}
		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof BJKJ1Activity) {
					BJKJ1Activity b = (BJKJ1Activity) context;
					// A getMyzannum of "0" means the user has not liked the post yet, so a tap
					// likes it; any other value cancels the like, and both calls receive the
					// current count and its text view.
					if (bi.getMyzannum().equals("0")) {
						b.zan(bi.getMsgid(), zan_str, bi.getZannum(), position);
					} else {
						b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(), position);
					}
				}
				if (context instanceof PeopleDTActivity) {
					PeopleDTActivity b = (PeopleDTActivity) context;
					if (bi.getMyzannum().equals("0")) {
						b.zan(bi.getMsgid(), zan_str, bi.getZannum(), position);
					} else {
						b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(), position);
					}
				}
			}
		});
		// 是否有音频
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			// The icon is made visible only in this branch, so posts without audio keep the
			// layout's default visibility.
			final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image);
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof BJKJ1Activity) {
						BJKJ1Activity b = (BJKJ1Activity) context;
						b.playSound(body_sound_image, bi.getSpeechsound());
					}
					if (context instanceof PeopleDTActivity) {
						PeopleDTActivity b = (PeopleDTActivity) context;
						b.playSound(body_sound_image, bi.getSpeechsound());
					}
				}
			});
		}
		LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("------");
				if (context instanceof BJKJ1Activity) {
					BJKJ1Activity bjkj1Activity = (BJKJ1Activity) context;
					// Opens the host's share dialog with the post's text, both image lists, video,
					// video thumbnail and message id; the empty first argument and the "0" are
					// passed as fixed values.
					bjkj1Activity.showAlert("", bi.getContent(), bi.getImagelist(), bi.getLshowimg(), "0", bi.getVideo(), bi.getVideoimg(), bi.getMsgid());
				}
				if (context instanceof PeopleDTActivity) {
					PeopleDTActivity bjkj1Activity = (PeopleDTActivity) context;
					bjkj1Activity.showAlert("", bi.getContent(), bi.getImagelist(), bi.getLshowimg(), "0", bi.getVideo(), bi.getVideoimg(), bi.getMsgid());
				}
			}
		});
		LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof BJKJ1Activity) {
					BJKJ1Activity bjkj1Activity = (BJKJ1Activity) context;
					// The detail screen receives the whole item serialized under "bjkjinfo", and
					// request code 1001 lets the host match the result in onActivityResult.
					Intent i = new Intent(context, BJKJDetail1Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("bjkjinfo", bi);
					i.putExtras(b);
					bjkj1Activity.startActivityForResult(i, 1001);
				}
				if (context instanceof PeopleDTActivity) {
					PeopleDTActivity peopleDTActivity = (PeopleDTActivity) context;
					Intent i = new Intent(context, BJKJDetail1Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("bjkjinfo", bi);
					i.putExtras(b);
					peopleDTActivity.startActivityForResult(i, 1001);
				}

			}
		});
		// The video area appears only for posts with a video URL.
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {
			RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a BJKJ1Activity host plays the video; with any other host the tap does
					// nothing.
					if (context instanceof BJKJ1Activity) {
						BJKJ1Activity ba = (BJKJ1Activity) context;
						ba.playVideo(bi.getVideo());
					}
				}
			});
			ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);
			ImageView view1 = (ImageView) view.findViewById(R.id.video_play);
			if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {
				imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				// The thumbnail is squared to one third of width, so a width of 1080 gives 360 by
				// 360; this sizing happens only when a thumbnail URL exists.
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
		}
		return view;
	}

}
