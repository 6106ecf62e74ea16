/*
 * Builds the list rows for a post's detail list: each FMPDDetail becomes a freshly inflated row
 * showing title, content, avatar, sender, time, counts and attached images, plus delete, like and
 * favorite controls. Delete, like and favorite taps are forwarded to the hosting
 * FMPDDetail1Activity, and taps on images open ShowPictureSecondActivity. A like or favorite tap
 * first records that row's view and item in adapter fields, and the activity is expected to call
 * changeZan or changeShouCang afterwards so that only that row is updated. A single attached image
 * is scaled against screenWidth, so setWidth should be called before rows are drawn.
 */
package com.alvalor.preschool.mobile.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.FMPDDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.FMPDDetail;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FMPDDetailListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	/**
	 * Shared with the caller rather than copied, so items added or removed there show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<FMPDDetail> list;
	/**
	 * Compared with each item's sender id to decide whether the delete icon is shown.
	 */
	private String userId;
	public FMPDDetailListAdapter(Context context,
			ArrayList<FMPDDetail> list, String userId) {
		this.context = context;
		this.list = list;
		this.userId = userId;
		myInflater = LayoutInflater.from(this.context);
		
		// Uses the shared Universal Image Loader instance; the field is declared further down the
		// class.
		imageLoader = ImageLoader.getInstance();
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
		// convertView is ignored, so every call inflates a new row and sets up its listeners and
		// image loads again.
		View view = myInflater.inflate(R.layout.item_fmpddetail_list1, null);
		// The ids are crossed: the view with id context gets the title and the view with id
		// post_name gets the content.
		TextView post_name = (TextView) view.findViewById(R.id.context);
		post_name.setText(list.get(position).getTitle());
		TextView content = (TextView) view.findViewById(R.id.post_name);
		content.setText(list.get(position).getPostcontent());
		ImageView userimg = (ImageView)view.findViewById(R.id.userimg);
		
		// The avatar is loaded only for a non-null, non-empty URL; otherwise the layout's default
		// image stays.
		if (!(list.get(position).getUserimg()==null || list.get(position).getUserimg().isEmpty())) {
			imageLoader.displayImage(list.get(position).getUserimg(),userimg,ImageLoaderOption.getOption());
		}
		
		final ImageView deleteImg  = (ImageView)view.findViewById(R.id.delete_img);
		// The delete icon appears only on posts whose sender id equals the current userId.
		if (list.get(position).getSendid().equals(userId)) {
			deleteImg.setVisibility(View.VISIBLE);
		}else {
			deleteImg.setVisibility(View.GONE);
		}
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming calls delFMPDDetailItem with the grade id, post id and row position,
				// but only when the context is an FMPDDetail1Activity; cancelling just closes the
				// dialog.
				new AlertDialog.Builder(context).setTitle("删除").setMessage("是否删除?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (context instanceof FMPDDetail1Activity) {
							((FMPDDetail1Activity)context).delFMPDDetailItem(list.get(position).getPid_gradeid(), list.get(position).getPostid(),position);
						}
					}
				}).setNegativeButton("取消", null).show();
			}
		});
		
		final ImageView shoucangImage = (ImageView)view.findViewById(R.id.shoucang_image);
		// Only the exact string "0" counts as not favorited; any other value shows the filled
		// icon.
		if(list.get(position).getIscol().equals("0")){
			shoucangImage.setBackgroundResource(R.drawable.shoucang_x);
		}else{
			shoucangImage.setBackgroundResource(R.drawable.hong_xing);
		}
		final TextView zanTxt = (TextView)view.findViewById(R.id.zan_txt);
		zanTxt.setText("赞  "+list.get(position).getZannum());
		// Like state uses the same rule: "0" gives black text, anything else red.
		if(list.get(position).getIszan().equals("0")){
			zanTxt.setTextColor(Color.BLACK);
		}else{
			zanTxt.setTextColor(Color.RED);
		}
		TextView huifuTxt = (TextView)view.findViewById(R.id.huifu_txt);
		huifuTxt.setText("回复  "+list.get(position).getReplaycou());
		TextView readNum = (TextView)view.findViewById(R.id.read_num);
		readNum.setText("阅读数  "+list.get(position).getYdnum());
		LinearLayout zanLayout = (LinearLayout)view.findViewById(R.id.zan_layout);
		zanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof FMPDDetail1Activity) {
					// Stores this row's text view and item so that changeZan can update them after
					// the activity's request; a second tap before that call replaces them.
					currentTxt = zanTxt;
					currentZanItem = list.get(position);
					// Sends "coladd" when not yet liked and "qxcol" otherwise, always with type
					// "4"; the favorite handler uses the same actions with type "2".
					if(list.get(position).getIszan().equals("0")){
						((FMPDDetail1Activity)context).zanAndCol(list.get(position).getPostid(), "coladd","4");
					}else {
						((FMPDDetail1Activity)context).zanAndCol(list.get(position).getPostid(),"qxcol","4");
					}
				}
				
			}
		});
		
		
		shoucangImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof FMPDDetail1Activity) {
					// Stores this row's icon and item for changeShouCang, the same way the like
					// handler does.
					currentImg = shoucangImage;
					currentItem = list.get(position);
					if(list.get(position).getIscol().equals("0")){
						((FMPDDetail1Activity)context).zanAndCol(list.get(position).getPostid(), "coladd","2");
					}else {
						((FMPDDetail1Activity)context).zanAndCol(list.get(position).getPostid(),"qxcol","2");
					}
				}
				
			}
		});
		
		
		TextView sendname = (TextView) view.findViewById(R.id.sendname);
		sendname.setText(list.get(position).getSendname());
		TextView date_view = (TextView) view.findViewById(R.id.date_view);
		date_view.setText(list.get(position).getSubmittime());
		// Image URLs come comma-separated; "a,b" gives two entries, while an empty string gives
		// one empty entry, so no image is added by either branch.
		final String[] str =list.get(position).getImagestr().split(",");
		final ImageView oneImage = (ImageView)view.findViewById(R.id.one_image);
		PredicateLayout2 scroll_layout = (PredicateLayout2) view.findViewById(R.id.scroll_layout);
		// Spacing between thumbnails is taken from the px10 dimension.
		scroll_layout.setValue(context.getResources().getDimension(R.dimen.px10));
		if(str != null && str.length >1){
			for(int i=0;i< str.length;i++){
				// Copies the loop index into a final local so that each click handler opens the
				// viewer at its own image.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				// Each thumbnail is forced to a px320 by px320 square.
				iv.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.px320), (int) context.getResources().getDimension(R.dimen.px320)));
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showPictures(str,count);
					}
				});
				imageLoader.displayImage(str[i],iv,ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}
		
		// With exactly one non-empty URL the bitmap is loaded without a target view so that
		// oneImage can be sized from its real dimensions.
		if(str != null && str.length ==1 && !"".equals(str[0])){
			imageLoader.loadImage(str[0],ImageLoaderOption.getOption(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Example with screenWidth 1080 and px100 as 100: a 2000x1000 bitmap fails at
					// zoom 1 (2000-100 > 1080) and fits at zoom 2, giving a 1000x500 view. Height
					// is also checked against screenWidth.
					int zoom = 1;
					// halve the size until the image fits the screen width
					while (arg2.getWidth() / zoom - context.getResources().getDimension(R.dimen.px100) > screenWidth
							|| arg2.getHeight() / zoom > screenWidth) {
						zoom *= 2;
					}
					oneImage.setLayoutParams(new LinearLayout.LayoutParams(
					         arg2.getWidth() / zoom, arg2.getHeight() / zoom));
					oneImage.setImageBitmap(arg2);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			// The single image opens the viewer at index 0, with the one-element array.
			oneImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(str,0);
				}
			});
		}
		
		// Split yields zero entries only for a string made of commas alone, such as ","; only then
		// is the thumbnail layout hidden.
		if(str == null || str.length == 0){
			scroll_layout.setVisibility(View.GONE);
		}
		
		
		return view;
	}

	ImageLoader imageLoader;
	/**
	 * Stays 0 until setWidth is called.
	 */
	private int screenWidth;
	public void setWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	/**
	 * Each URL fills both Photo image fields. ShowPictureSecondActivity opens at index count.
	 */
	private void showPictures(String[] str,int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for(int j=0;j< str.length;j++){
			Photo p = new Photo("",str[j],str[j],"","");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(context, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		// The viewer receives the list under "photoList" and the start index under "count".
		b.putSerializable("photoList",photos);
		b.putInt("count", count);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Refers to the last row whose like or favorite was tapped; each of these fields stays null
	 * until such a tap happens.
	 */
	private TextView currentTxt;
	private ImageView currentImg;
	private FMPDDetail currentItem;
	private FMPDDetail currentZanItem;
	/**
	 * Requires an earlier like tap, because it uses currentZanItem and currentTxt. It rewrites the
	 * stored item and text in place; for example, zannum "12" becomes "13" on a like and "11" on
	 * an unlike. A non-numeric zannum makes parseInt throw NumberFormatException.
	 */
	public void changeZan(boolean isZan){
		if(isZan){
			currentZanItem.setIszan("1");
			int num = Integer.parseInt(currentZanItem.getZannum())+1;
			currentZanItem.setZannum(num+"");
			currentTxt.setText("赞  "+currentZanItem.getZannum());
			currentTxt.setTextColor(Color.RED);
		}else {
			currentZanItem.setIszan("0");
			int num = Integer.parseInt(currentZanItem.getZannum())-1;
			currentZanItem.setZannum(num+"");
			currentTxt.setText("赞  "+currentZanItem.getZannum());
			currentTxt.setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * Uses the item and icon stored by the last favorite tap, setting iscol to "1" or "0" and
	 * swapping the icon to match.
	 */
	public void changeShouCang(boolean isShouCang){
		if(isShouCang){
			currentItem.setIscol("1");
			currentImg.setBackgroundResource(R.drawable.hong_xing);
		}else {
			currentItem.setIscol("0");
			currentImg.setBackgroundResource(R.drawable.shoucang_x);
		}
	}
	
}
