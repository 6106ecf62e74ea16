/*
 * Binds a list of YSZXInfo posts to list rows. Each row shows a decoded HTML title and body, the
 * poster name and time, either a grid of thumbnails or one scaled full-size image, and a delete
 * control for permitted users. The host supplies the screen width through setWidth and the owning
 * fragment through setMyFragment before rows are drawn. The width feeds the single-image scaling,
 * and the fragment receives delete requests. Tapping any picture hands that post's full-size URL
 * list, with the tapped index, to ShowPictureSecondActivity.
 */
package com.alvalor.preschool.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.fragment.YSZXFragment;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.YSZXInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.ArrayList;

public class YSZXListAdapter_Z extends BaseAdapter {

	private LayoutInflater myInflater = null;

	private Context context;
	ArrayList<YSZXInfo> list;
	/**
	 * Width limit used when scaling a lone image; it stays 0 until setWidth is called.
	 */
	private int screenWidth;
	private ImageLoader imageLoader;
	/**
	 * Compared against "0" in getView, and that value shows the delete control on every row.
	 */
	private String isadmin;
	private String userId;
	/**
	 * Receives delete requests, but only when it is a YSZXFragment.
	 */
	private Fragment myFragment;
	/**
	 * When mFlag is "fromMsg", mNum is parsed as an int and the first mNum rows get the new
	 * marker.
	 */
	private String mFlag;
	private String mNum;

	public YSZXListAdapter_Z(Context context, ArrayList<YSZXInfo> list,
							 String userId, String isadmin, String mFlag, String mNum) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.isadmin = isadmin;
		this.userId = userId;
		this.imageLoader = ImageLoader.getInstance();
		this.mFlag = mFlag;
		this.mNum = mNum;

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
		View view = myInflater.inflate(
				R.layout.item_yszx_list_z, null);
		final YSZXInfo yi = (YSZXInfo) list.get(position);
		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		if ("fromMsg".equals(mFlag)){
			// For example, mNum "3" marks positions 0, 1 and 2. Here mNum must parse as an
			// integer, or a NumberFormatException leaves getView.
			if (position < Integer.parseInt(mNum)){
				new_image.setVisibility(View.VISIBLE);
			} else {
				new_image.setVisibility(View.GONE);
			}
		} else {
			new_image.setVisibility(View.GONE);
		}

		// Title and content are URL-decoded and then rendered as HTML. A failure here, such as a
		// malformed percent escape, is printed and leaves the text views as inflated, so the rest
		// of the row still binds.
		try {
			TextView yszx_title = (TextView) view.findViewById(R.id.yszx_title);
			yszx_title
					.setText(Html.fromHtml(URLDecoder.decode(yi.getTitle())));

			TextView content = (TextView) view.findViewById(R.id.content_txt);
			content.setText(Html.fromHtml(URLDecoder.decode(yi.getContent())));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView schoolName = (TextView) view.findViewById(R.id.school_name);
		schoolName.setText(yi.getUsername());
		TextView dateView = (TextView) view.findViewById(R.id.date_view);
		dateView.setText(yi.getAddtime());

		// Both lists keep slot order and skip empty slots, so a thumbnail's index is used directly
		// as an index into the full-size list.
		final ArrayList<String> thumbnailList = getThumbnailList(yi);
		final ArrayList<String> imgurlList = getImgurlList(yi);
		PredicateLayout2 scroll_layout = (PredicateLayout2) view
				.findViewById(R.id.scroll_layout);
		scroll_layout.setValue(context.getResources().getDimension(
				R.dimen.px10));

		final ImageView oneImage = (ImageView) view
				.findViewById(R.id.one_image);

		// With two or more pictures, each thumbnail gets a fixed px320 square cell, and a tap
		// opens the viewer at that thumbnail's index.
		if (thumbnailList != null && thumbnailList.size() > 1) {
			for (int i = 0; i < thumbnailList.size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				final ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) context.getResources().getDimension(
								R.dimen.px320),
						(int) context.getResources().getDimension(
								R.dimen.px320));
				iv.setLayoutParams(params);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPictures(imgurlList, count);
					}
				});
				imageLoader.displayImage(thumbnailList.get(i), iv,
						ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}

		// With exactly one picture, the full-size URL rather than the thumbnail is loaded into
		// oneImage and sized on arrival. This relies on imgurlList having an entry whenever one
		// thumbnail exists. With no pictures, neither branch runs.
		if (thumbnailList != null && thumbnailList.size() == 1) {
			imageLoader.loadImage(imgurlList.get(0),
					ImageLoaderOption.getOption(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// halve the size until the image fits the screen width
							int zoom = 1;
							// Doubles zoom until both the scaled width minus px100 and the scaled
							// height fit within screenWidth. Example with screenWidth 1080 and a
							// 1200x2400 bitmap: a height of 2400 and then 1200 exceeds 1080, so
							// zoom goes 1, 2, 4 and the view is set to 300x600.
							while (loadedImage.getWidth()
									/ zoom
									- context.getResources().getDimension(
											R.dimen.px100) > screenWidth
									|| loadedImage.getHeight() / zoom > screenWidth) {
								zoom *= 2;
							}
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									loadedImage.getWidth() / zoom,
									loadedImage.getHeight() / zoom);
							oneImage.setLayoutParams(params);
							oneImage.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			oneImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(imgurlList, 0);
				}
			});
		}

		Log.i("isadmin", isadmin + "/" + userId + "/" + yi.getJxtcode());
		// Delete is shown when isadmin is "0" or when the row's jxtcode matches userId; otherwise
		// the layout keeps its inflated visibility.
		if (isadmin.equals("0") || userId.equals(yi.getJxtcode())) {
			LinearLayout yszx_del_layout = (LinearLayout) view
					.findViewById(R.id.yszx_del_layout);
			yszx_del_layout.setVisibility(View.VISIBLE);
			yszx_del_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the post guid and the row position so the fragment can remove the
					// right item.
					if (myFragment instanceof YSZXFragment) {
						((YSZXFragment)myFragment).showDelDialog(yi.getGuid(),position);
					}
				} 
			});
		}

		return view;
	}

	/**
	 * Collects the non-empty thumbnail slots 1 to 5 in order. For example, if only slots 1 and 3
	 * are filled, the result has two elements and index 1 is slot 3. Each getter must return
	 * non-null, because isEmpty is called on it directly.
	 */
	protected ArrayList<String> getThumbnailList(YSZXInfo ydi) {
		ArrayList<String> thumbnailList = new ArrayList<String>();

		if (!ydi.getThumbnail1().isEmpty())
			thumbnailList.add(ydi.getThumbnail1());
		if (!ydi.getThumbnail2().isEmpty())
			thumbnailList.add(ydi.getThumbnail2());
		if (!ydi.getThumbnail3().isEmpty())
			thumbnailList.add(ydi.getThumbnail3());
		if (!ydi.getThumbnail4().isEmpty())
			thumbnailList.add(ydi.getThumbnail4());
		if (!ydi.getThumbnail5().isEmpty())
			thumbnailList.add(ydi.getThumbnail5());

		return thumbnailList;
	}

	/**
	 * Applies the same slot rule to the full-size URLs. The two lists line up only if the same
	 * slots are filled in both.
	 */
	protected ArrayList<String> getImgurlList(YSZXInfo ydi) {
		ArrayList<String> imgurlList = new ArrayList<String>();

		if (!ydi.getImgurl1().isEmpty())
			imgurlList.add(ydi.getImgurl1());
		if (!ydi.getImgurl2().isEmpty())
			imgurlList.add(ydi.getImgurl2());
		if (!ydi.getImgurl3().isEmpty())
			imgurlList.add(ydi.getImgurl3());
		if (!ydi.getImgurl4().isEmpty())
			imgurlList.add(ydi.getImgurl4());
		if (!ydi.getImgurl5().isEmpty())
			imgurlList.add(ydi.getImgurl5());

		return imgurlList;
	}

	public void setWidth(int width) {
		screenWidth = width;
	}

	public void setMyFragment(Fragment f) {
		myFragment = f;
	}
	/**
	 * 打开展示图片页
	 * 
	 * @param urls
	 */
	private void showPictures(ArrayList<String> urls, int count) {
		// Each URL becomes a Photo with the URL in both of its URL positions and the other fields
		// empty.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < urls.size(); j++) {
			Photo p = new Photo("", urls.get(j), urls.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(context, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		// The viewer receives the list under "photoList" and the starting index under "count".
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		context.startActivity(intent);
	}

}
