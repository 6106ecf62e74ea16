/*
 * Binds a list of class-space posts (BJKJInfo) to list rows, building each row from scratch with
 * avatar, text, up to nine image thumbnails or one scaled picture, voice, video cover, view count,
 * likes and reply lines. Row clicks are sent to the hosting Context, which is checked against
 * BJKJ1Activity_Z and WoDeDongTaiActivity; those activities do the real work (likes, deletes,
 * playback, picture viewer). Sharing reuses one PopupWindow and view supplied by the caller,
 * rebinding its buttons to the tapped post each time it opens. Share results come back through a
 * Handler that shows toasts. Reply taps go to an optional CommentCallable, and the mIsClickName
 * flag separates name taps from taps elsewhere on the line.
 */
package com.alvalor.preschool.mobile.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alvalor.preschool.mobile.BJKJ1Activity_Z;
import com.alvalor.preschool.mobile.BJKJDetailNewActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.ScanNumberActivity;
import com.alvalor.preschool.mobile.activity.WoDeDongTaiActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Many fields hold per-click state shared across rows (currentTxt, the share buttons,
 * mIsClickName), so the last row clicked decides what they point to.
 */
@SuppressLint("NewApi")
public class BJKJListAdapterZ extends BaseAdapter{
	
	/**
	 * Like-list TextView of the row whose like button was last pressed in BJKJ1Activity_Z;
	 * changeZanList writes to it, so it stays null until such a press.
	 */
	private TextView currentTxt;  

	/**
	 * Backing data, held by reference; the caller's changes show after notifyDataSetChanged.
	 */
	ArrayList<BJKJInfo> list;
	private Context context;
	private LayoutInflater myInflater = null;
	private String userId;
	private LinearLayout fenxiang_layout;
	private PopupWindow popupWindow;
	private View view_popView;
	private WindowManager wm;
	private Window window;
	private int width;
	private LinearLayout lly_fenxiang_wenxin;
	private LinearLayout lly_fenxiang_qq_kongjian;
	private LinearLayout lly_fenxiang_weibo;
	private Button btn_fenxiang_queding;
	private ImageLoader imageLoader;
	/**
	 * Together with mNum, decides which rows get the "new" badge in getView.
	 */
	private String mFlag;
	private String mNum;
	
	/**
	 * popupWindow, view_popView, window and wm come from the host and are reused for every share;
	 * width is stored here.
	 */
	public BJKJListAdapterZ(Context context,ArrayList<BJKJInfo> history,String userId,int width,PopupWindow popupWindow,Window window,WindowManager wm,View view_popView,String flag,String num) {
	    this.context = context;
	    this.list=history;
	    this.myInflater = LayoutInflater.from(this.context);
	    this.userId=userId;
	    this.popupWindow = popupWindow;
	    this.width = width;
	    this.window = window;
	    this.wm = wm;
	    this.view_popView = view_popView;
	    this.mFlag = flag;
		this.mNum = num;
		
	    // Initializes the shared ImageLoader singleton with a default configuration each time an
	    // adapter is built.
	    imageLoader=ImageLoader.getInstance();
		ImageLoaderConfiguration imageLoaderConfiguration=ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(imageLoaderConfiguration);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int location) {
		return list.get(location);
	}

	/**
	 * The row position doubles as its id.
	 */
	public long getItemId(int id) {
		return id;
	}
	 /**
	  * Set through setXY; the single-image scaling loop compares both the scaled width and the
	  * scaled height against screenW.
	  */
	 private int screenW;
	 private int screenH;//屏幕宽和高XY
	    public void setXY(int x,int y){
	    	screenW=x;
	    	screenH=y;
		    }
	/**
	 * Ignores the recycled view (stringView) and inflates a new row on every call. Row views and
	 * closures capture bi and position, so a click acts on the post that was bound when the row
	 * was built.
	 */
	public View getView(final int position, View stringView, ViewGroup viewGroup) {
		final View view = myInflater.inflate( R.layout.item_bjkj11_z, null);
		final BJKJInfo bi = list.get(position);

		final TextView likeTextView = (TextView) view.findViewById(R.id.like_view);
		
		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		// Short-circuit evaluation means mNum is parsed only when mFlag is "fromMsg"; with mNum
		// "3", rows 0 to 2 show the badge.
		if("fromMsg".equals(mFlag)&&position<Integer.parseInt(mNum)){
			new_image.setVisibility(View.VISIBLE);
		}else{	
			new_image.setVisibility(View.GONE);
		}
			
		
		Log.i("BJKJListAdapter", "bjkj");

		// The avatar is loaded only for a non-empty URL; otherwise the layout default stays.
		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
			ImageView user_image = (ImageView) view.findViewById(R.id.user_image);

			imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());

		}

		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		LinearLayout layout =(LinearLayout) view.findViewById(R.id.huifu_layout);
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context,BJKJDetailNewActivity.class);
				Bundle b = new Bundle();
				// The post is re-read from the list when clicked, not taken from bi, so it follows
				// any change to the list at that position.
				b.putSerializable("bjkjinfo", list.get(position));
				i.putExtras(b);
				context.startActivity(i);
			}
		});
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());

		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		if (bi.getContent() == null) {
			content_str.setVisibility(View.GONE);
		} else {
			content_str.setText(bi.getContent());
		}
		final ImageView zanImage=(ImageView) view.findViewById(R.id.zan_image);
		// The initial like icon is set only for BJKJ1Activity_Z; myzannum "0" means the current
		// user has not liked the post.
		if(context instanceof BJKJ1Activity_Z){
			if (bi.getMyzannum().equals("0")) {
				zanImage
						.setBackgroundResource(R.drawable.zhutihuodongbang);  
			} else {
				zanImage
						.setBackgroundResource(R.drawable.zhutihuodongbang2);		  
			}
		}	
		final ImageView oneImage = (ImageView) view.findViewById(R.id.one_image);
		RelativeLayout lly_shengyin = (RelativeLayout) view.findViewById(R.id.lly_shengyin);
		// Image handling runs only when the first entry of the list is non-empty.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0
				&& bi.getImagelist().get(0).length() > 0) {
			
			PredicateLayout2 scroll_layout = (PredicateLayout2) view
					.findViewById(R.id.scroll_layout);
			scroll_layout.setValue(context.getResources().getDimension(R.dimen.px10));
			for (int imgIndex = 0; imgIndex < bi.getImagelist().size(); imgIndex++) {
				// Only the first nine entries are looked at; from index 9 the loop breaks.
				if (imgIndex < 9) {
					// Entries containing ".amr" get no thumbnail but still take up an index, so
					// count is the index in getImagelist, passed to showPictures together with the
					// getLshowimg list.
					if(!bi.getImagelist().get(imgIndex).contains(".amr") ){
					final int count=imgIndex;
					LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture); 
					
					// Each thumbnail is forced to a square px320 by px320.
					iv.setLayoutParams(new LayoutParams((int)context.getResources().
							getDimension(R.dimen.px320), (int)context.getResources().
							getDimension(R.dimen.px320)));
				    iv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							if(context instanceof BJKJ1Activity_Z){
								BJKJ1Activity_Z b=(BJKJ1Activity_Z)context;
								b.showPictures(bi.getLshowimg(), count);
							}
							if(context instanceof WoDeDongTaiActivity){
								WoDeDongTaiActivity b=(WoDeDongTaiActivity)context;
								b.showPictures(bi.getLshowimg(), count);
							}
							
						}
					});
					imageLoader.displayImage(bi.getImagelist().get(imgIndex), iv,
									ImageLoaderOption.getOption());
					scroll_layout.addView(image_layout);
					
					}
					// With exactly one image, the picture is instead loaded from
					// getLshowimg().get(0) into oneImage at its own scaled size, and the thumbnail
					// grid is hidden.
					if(bi.getImagelist().size()==1){
						Log.e("t", bi.getImagelist().get(imgIndex));
						imageLoader.loadImage(bi.getLshowimg().get(0), ImageLoaderOption.getOption(), new ImageLoadingListener() {
							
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
								
								 int i = 1;
								 // Halves the divisor until the width minus px100 and the height
								 // both fit within screenW. Example with a 4000x3000 bitmap,
								 // screenW 1080 and px100 resolving to d pixels where d is below
								 // 920: i=1 fails, i=2 fails since 2000-d exceeds 1080, and i=4
								 // passes, so the picture is shown at 1000x750.
								 while (loadedImage.getWidth()/i-context.getResources().getDimension(R.dimen.px100)>screenW||loadedImage.getHeight()/i>screenW) {//宽高逐次减半，直到不超过屏幕宽度
									 i *= 2;
								 }
								 oneImage.setLayoutParams(new LayoutParams(loadedImage.getWidth()/i,loadedImage.getHeight()/i));
								oneImage.setImageBitmap(loadedImage);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
					    oneImage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								if(context instanceof BJKJ1Activity_Z){
									BJKJ1Activity_Z b=(BJKJ1Activity_Z)context;
									// A tap on the single picture always opens the viewer at index
									// 0.
									b.showPictures(bi.getLshowimg(),0);
								}
								if(context instanceof WoDeDongTaiActivity){
									WoDeDongTaiActivity b=(WoDeDongTaiActivity )context;
									b.showPictures(bi.getLshowimg(),0);
								}
							}
						});
						
						scroll_layout.setVisibility(View.GONE);
					}
					if(bi.getImagelist().size()==0){
						oneImage.setVisibility(View.GONE);
						scroll_layout.setVisibility(View.GONE);
					}
				} else {
					break;
				}
			}
		}	
		
		TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		
		TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRepcount());
		
		// The delete control is shown only on posts whose jxtcode matches the current userId.
		if (bi.getJxtcode().equals(userId)) {
			LinearLayout del_layoutn = (LinearLayout) view.findViewById(R.id.del_layoutn);
			TextView tv = (TextView) view.findViewById(R.id.del_str);
			del_layoutn.setVisibility(View.VISIBLE);
		del_layoutn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (context instanceof BJKJ1Activity_Z) {
						BJKJ1Activity_Z b = (BJKJ1Activity_Z) context;
						// Deletion is confirmed and carried out by the host activity, given the
						// message id and row position.
						b.showDelBJKJItemDialog(bi.getMsgid(), position); 
					}
					if (context instanceof WoDeDongTaiActivity) {
						WoDeDongTaiActivity b = (WoDeDongTaiActivity) context;
						b.showDelBJKJItemDialog(bi.getMsgid(), position); 
					}
				}
			});	

		}

		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the BJKJ1Activity_Z branch swaps the icon at once and records currentTxt so
				// that changeZanList can refresh this row's like list.
				if (context instanceof BJKJ1Activity_Z) {
					
					BJKJ1Activity_Z b = (BJKJ1Activity_Z) context;
					// Uses the myzannum bound when the row was built; the host activity is
					// expected to update the post and refresh the list so that the next tap
					// toggles.
					if (bi.getMyzannum().equals("0")) {
						b.zan(bi.getMsgid(), zan_str, bi.getZannum(),position);
						currentTxt = likeTextView;
						zanImage
								.setBackgroundResource(R.drawable.zhutihuodongbang2);

					} else {
						b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(),position);
						zanImage
								.setBackgroundResource(R.drawable.zhutihuodongbang);
						currentTxt = likeTextView;
						
					}
				}
				if (context instanceof WoDeDongTaiActivity) {
					WoDeDongTaiActivity b = (WoDeDongTaiActivity) context;
					if (bi.getMyzannum().equals("0")) {
						b.zan(bi.getMsgid(), zan_str, bi.getZannum(),position);
					} else {
						b.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(),position);
					}
				}

			}
		});

		

		// The voice area is shown only when a sound URL exists, and playback happens only in
		// BJKJ1Activity_Z.
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			final ImageView body_sound_image = (ImageView) view
					.findViewById(R.id.body_sound_image);
			
			lly_shengyin.setVisibility(View.VISIBLE);
			body_sound_image.setVisibility(View.VISIBLE);
			lly_shengyin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (context instanceof BJKJ1Activity_Z) {
						body_sound_image.setVisibility(View.VISIBLE);
						BJKJ1Activity_Z b = (BJKJ1Activity_Z) context;
						
						b.playSound(body_sound_image, bi.getSpeechsound());
					}
					if (context instanceof WoDeDongTaiActivity) {
					}

				}
			});
		} else {
			lly_shengyin.setVisibility(View.GONE);
		}
		
		// The field is overwritten for each row built, so it points at the share control of the
		// latest row inflated.
		fenxiang_layout = (LinearLayout) view
				.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (context instanceof BJKJ1Activity_Z) {
				// The same button toggles the shared popup: it closes it if open, otherwise it
				// sizes it to the full display and shows it at the bottom of the host window.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
							popupWindow.setHeight(mDisplay.getHeight());
							popupWindow.setWidth(wm.getDefaultDisplay()
									.getWidth());
				popupWindow.showAtLocation(window
							.getDecorView(), Gravity.BOTTOM, 0, 0);
				// The popup's buttons are looked up and rebound on every open, so their listeners
				// share the ShareParams of the post just tapped.
				lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
				lly_fenxiang_qq_kongjian = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
				lly_fenxiang_weibo = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
				lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
				
				btn_fenxiang_queding = (Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
				btn_fenxiang_queding.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
				// The share text is the post content, or "" when it is null, followed by the
				// download link. The image is the first entry of getLshowimg, or an empty URL when
				// there is none.
				final Platform.ShareParams sp = new Platform.ShareParams();
				    sp.setTitle("班级空间");
			        sp.setTitleUrl("http://app-site.example/download/page.html"); // 标题的超链接
					sp.setText((bi.getContent() == null ? "" : bi.getContent()) + "http://app-site.example/download/page.html");
					if (bi.getLshowimg().size() != 0) {
						for (int i = 0; i < bi.getLshowimg().size(); i++) {
							sp.setImageUrl(bi.getLshowimg().get(0));
						}							
					}else{
						sp.setImageUrl("");
					}
			        sp.setSite("");
			        sp.setSiteUrl("");
				lly_fenxiang_wenxin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ShareSDK is initialized before each platform lookup.
						ShareSDK.initSDK(context);
						Platform weixin = ShareSDK.getPlatform(context, WechatMoments.NAME);
						weixin.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform arg0, int arg1, Throwable arg2) {
								// Share errors post what=0 to handler, which shows the
								// share_failed toast; for this platform success and cancel are
								// only logged.
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
							
							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
								Log.e("", "分享成功了");
								
							}
							
							@Override
							public void onCancel(Platform arg0, int arg1) {
								Log.e("", "取消分享了");
								
							}
						});
						weixin.share(sp);
						System.out.println("微信");
					}
				});
				lly_fenxiang_qq_kongjian.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShareSDK.initSDK(context);
						Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
						qzone.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform arg0, int arg1, Throwable arg2) {
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
							
							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
								// what=1 has no case in handler, so a QZone success shows nothing;
								// what=2 shows share_canceled.
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
							
							@Override
							public void onCancel(Platform arg0, int arg1) {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						});
						qzone.share(sp);
						System.out.println("QQ空间");
					}
				});
				lly_fenxiang_weibo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShareSDK.initSDK(context);
						Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
						weibo.setPlatformActionListener(new PlatformActionListener() {
							
							@Override
							public void onError(Platform arg0, int arg1, Throwable arg2) {
								// Weibo reports only errors to handler; success and cancel do
								// nothing.
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}
							
							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
								
							}
							
							@Override
							public void onCancel(Platform arg0, int arg1) {
								
							}
						});
						weibo.share(sp);
						System.out.println("新浪微博");
						
					}
				});
				}
				}
				// Repeats the share flow for WoDeDongTaiActivity, with the same popup toggle,
				// ShareParams and per-platform result handling.
				if (context instanceof WoDeDongTaiActivity) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
								popupWindow.setHeight(mDisplay.getHeight());
								popupWindow.setWidth(wm.getDefaultDisplay()
										.getWidth());
								popupWindow.showAtLocation(window.getDecorView(),
										Gravity.BOTTOM, 0, 0);
								lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
								lly_fenxiang_qq_kongjian = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian);
								lly_fenxiang_weibo = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_weibo);
								lly_fenxiang_wenxin = (LinearLayout) view_popView.findViewById(R.id.lly_fenxiang_wenxin);
								
								btn_fenxiang_queding = (Button) view_popView.findViewById(R.id.btn_fenxiang_queding);
								
								btn_fenxiang_queding.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (popupWindow.isShowing()) {
											popupWindow.dismiss();
										}
									}
								});
								
								final Platform.ShareParams sp = new Platform.ShareParams();
							    sp.setTitle("班级空间");
						        sp.setTitleUrl("http://app-site.example/download/page.html"); // 标题的超链接
								sp.setText((bi.getContent() == null ? "" : bi.getContent()) + "http://app-site.example/download/page.html");
								if (bi.getLshowimg().size() != 0) {
									for (int i = 0; i < bi.getLshowimg().size(); i++) {
										sp.setImageUrl(bi.getLshowimg().get(0));
									}							
								}else{
									sp.setImageUrl("");
								}
						        sp.setSite("");
						        sp.setSiteUrl("");
								
								lly_fenxiang_wenxin.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ShareSDK.initSDK(context);
										Platform weixin = ShareSDK.getPlatform(context, WechatMoments.NAME);
										weixin.setPlatformActionListener(new PlatformActionListener() {
											
											@Override
											public void onError(Platform arg0, int arg1, Throwable arg2) {
												Message msg = new Message();
												msg.what = 0;
												handler.sendMessage(msg);
											}
											
											@Override
											public void onComplete(Platform arg0, int arg1,
													HashMap<String, Object> arg2) {
												Log.e("", "分享成功了");
												
											}
											
											@Override
											public void onCancel(Platform arg0, int arg1) {
												Log.e("", "取消分享了");
												
											}
										});
										weixin.share(sp);
										System.out.println("微信");
									}
								});
								lly_fenxiang_qq_kongjian.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ShareSDK.initSDK(context);
										Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
										qzone.setPlatformActionListener(new PlatformActionListener() {
											
											@Override
											public void onError(Platform arg0, int arg1, Throwable arg2) {
												Message msg = new Message();
												msg.what = 0;
												handler.sendMessage(msg);
											}
											
											@Override
											public void onComplete(Platform arg0, int arg1,
													HashMap<String, Object> arg2) {
												Message msg = new Message();
												msg.what = 1;
												handler.sendMessage(msg);
											}
											
											@Override
											public void onCancel(Platform arg0, int arg1) {
												Message msg = new Message();
												msg.what = 2;
												handler.sendMessage(msg);
											}
										});
										qzone.share(sp);
										System.out.println("QQ空间");
									}
								});

								lly_fenxiang_weibo.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										ShareSDK.initSDK(context);
										Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
										weibo.setPlatformActionListener(new PlatformActionListener() {
											
											@Override
											public void onError(Platform arg0, int arg1, Throwable arg2) {
												Message msg = new Message();
												msg.what = 0;
												handler.sendMessage(msg);
											}
											
											@Override
											public void onComplete(Platform arg0, int arg1,
													HashMap<String, Object> arg2) {
												
											}
											
											@Override
											public void onCancel(Platform arg0, int arg1) {
												
											}
										});
										weibo.share(sp);
										System.out.println("新浪微博");
										
									}
								});
								
					}
				}
			}
		});
		
		Log.i("kkkkkkkkkkkkkkk",bi.getVideo()+"");
		// The video area is shown only when a video URL exists. It is hidden again when there is
		// no cover image, so a video without a cover cannot be opened from the row.
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {
			Log.i("kkkkkkkkkkkkkkk1",bi.getVideo()+"");
			RelativeLayout videoimage_layout = (RelativeLayout) view
					.findViewById(R.id.videoimage_layout);

			ImageView videoimage = (ImageView) view
					.findViewById(R.id.videoimage);
			ImageView video_play = (ImageView) view
					.findViewById(R.id.video_play);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (context instanceof BJKJ1Activity_Z) {
						BJKJ1Activity_Z ba = (BJKJ1Activity_Z) context;
						ba.playVideo(bi.getVideo());
					}
					if (context instanceof WoDeDongTaiActivity) {
						WoDeDongTaiActivity ba = (WoDeDongTaiActivity) context;
						ba.playVideo(bi.getVideo());
					}

				}
			});
			if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {

				imageLoader.displayImage(bi.getVideoimg(), videoimage,
						ImageLoaderOption.getOption());
				videoimage.getLayoutParams();
			} else {
				videoimage_layout.setVisibility(View.GONE);
			}
		}
		
		TextView liulanTextView = (TextView) view.findViewById(R.id.liulanTextview);
		// A tap on the view count opens ScanNumberActivity with the message id, count and author
		// code.
		liulanTextView.setText("浏览次数 : " + bi.getLlnum());
		liulanTextView.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ScanNumberActivity.class);
				intent.putExtra("msgid", bi.getMsgid());
				intent.putExtra("scanNum", bi.getLlnum());
				intent.putExtra("jxtcode", bi.getJxtcode());
				context.startActivity(intent);
			}
		});
		
		// The like list is shown only when it is neither null nor empty; the layout default
		// applies otherwise.
		if (bi.getZanlist() !=null && !bi.getZanlist().equals("")) {
			likeTextView.setVisibility(View.VISIBLE);
			likeTextView.setText(bi.getZanlist());
			
		} 
		
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.comment_layout);		
		
		// Posts without replies return here, leaving comment_layout empty.
		if (bi.getReplistsList() == null || bi.getReplistsList().size() == 0) {
			return view;
		}
		for (int j = 0; j < bi.getReplistsList().size(); j++) {
			
			// Uses the adapter's Context field. The local String named context declared below
			// shadows that field only from its declaration onward in this loop body.
			final TextView textView = new TextView(context);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			final String comment = ((Replist)bi.getReplistsList().get(j)).getRepusername();
			final String reply = ((Replist)bi.getReplistsList().get(j)).getRepto();
			final String context = ((Replist)bi.getReplistsList().get(j)).getRepcontent();
			final Replist replist = (Replist)bi.getReplistsList().get(j);
			// The reply line's name ranges are clickable spans; LinkMovementMethod, set above, is
			// what makes them react to touch.
			textView.setText(getCommentBuilder(comment, reply, context, replist, bi.getMsgid()));
			textView.setOnClickListener(new OnClickListener() { // 点击评论
				@Override
				public void onClick(View v) {
					// A tap on a name span sets mIsClickName; this listener clears it and skips
					// the callback for that tap. Other taps on the line call mCallable with the
					// post and reply, if one is set.
					if (mIsClickName) { // 点击的是姓名
						mIsClickName = false;
					} else if (mCallable != null) { // 点击的是除姓名外的其他区域
						mCallable.onClick(bi, replist);
					}
				}
			});
			linearLayout.addView(textView);
		}
		return view;
	}
	
	/**
	 * @param resBitmap 原图
	 * @param maxWidth 指定的宽
	 * @param maxHeight 指定的高
	 * */
	public static Bitmap cutterBitmap(Bitmap resBitmap , int maxWidth , int maxHeight){
		//获取原图的宽高
		float resWidth = resBitmap.getWidth();
		float resHeight = resBitmap.getHeight();
		//计算目标范围的宽高比
		float aimRatio = (float)maxWidth / (float)maxHeight;
		//计算原图的宽高比
		float resRatio = (float)resWidth/(float)resHeight;
		//设置剪裁后的图片的宽高
		
		float aimWidth,aimHeight;
		if(aimRatio > resRatio){
			//保持原图的宽，按目标宽高比计算高
		    aimWidth = resWidth;
		    aimHeight = maxHeight / (maxWidth / resWidth);
		}
		else{
			//保持原图的高，按目标宽高比计算宽
		    aimHeight = resHeight;
		    aimWidth = maxWidth / (maxHeight / resHeight);
		}
		//根据宽高比来进行原图剪裁
		Bitmap resultBitmap = Bitmap.createBitmap((int)aimWidth,(int)aimHeight,Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(resultBitmap);
		
		canvas.drawBitmap(resBitmap, 0, 0, new Paint());
		return resultBitmap;
		
		
	}
	
	/**
	 * Opens a blocking HTTP GET and returns its body stream, so it must run off the main thread,
	 * and the caller closes the stream. Returns null for a malformed URL or an IOException.
	 */
	public static InputStream returnBitMap(String url) {
		URL myFileUrl = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * 生成评论内容，评论人和被回复人的名字可点击
	 */
	private SpannableStringBuilder getCommentBuilder(String comment, String reply, String replistcontent,Replist replist, String msgId) {
		String str = "";
		SpannableStringBuilder ssb =null;
		SpannableString spanStr = new SpannableString("");
		if (null != comment && !comment.equals("")) {
			if(reply.equals("")){
				str = comment + ":" + replistcontent;
			}else{
				str = comment + "回复" + reply + ":" + replistcontent;
			}
			
			ssb = new SpannableStringBuilder(spanStr);
			ssb.append(str);
			String[] likeUsers; 
			if(reply.equals("")){
				// The names are cut from known offsets: "回复" is two characters, so for comment
				// "Ann" and reply "Bo" in "Ann回复Bo:hi" the second name is substring(5, 7), which
				// is "Bo".
				likeUsers = new String[] { 
						str.substring(0, comment.length())
						};
			}else{
				likeUsers = new String[] { 
						str.substring(0, comment.length()),
						str.substring(comment.length()+2, comment.length()+2+reply.length())
						};
			}
			if (likeUsers.length > 0) {
					for (int i = 0; i < likeUsers.length; ++i) {
						final String name = likeUsers[i];
						// indexOf finds the first occurrence, so a reply name that also appears
						// earlier in the string gets its span on that earlier text.
						final int start = str.indexOf(likeUsers[i]);
						Log.d("yzk", "likeUsers " + likeUsers[i] + " start " + start + " end = " + (start + name.length()));
						ssb.setSpan(new ClickableSpan() {
							
							@Override
							public void onClick(View arg0) {
								// Sets the flag only when a callback is registered, so the line's
								// own click listener knows this tap hit a name.
								if (mCallable != null) {
									mIsClickName = true;
								}										
							}
						 
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// Keeps the link behaviour but removes the default underline from
								// names.
								ds.setUnderlineText(false);  
							}
						}, start, start +name.length(), 0);
					}
			}
		} else {
			ssb = new SpannableStringBuilder("");
		}
		return ssb;
	}
	

	/**
	 * Set by a name span and cleared by the reply line's click listener on the same tap.
	 */
	private boolean mIsClickName = false; // 是否点击的是评论人名字
	private CommentCallable mCallable = null;
	
	public interface CommentCallable {
		void onClick(BJKJInfo bi, Replist replist);
	}
	
	public void setCommentCallable(CommentCallable callable) {
		mCallable = callable;
	}
	

	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that creates the
	 * adapter, so share callbacks show their toasts there; what=1 is ignored.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 失败
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // 取消
            	Toast.makeText(context, R.string.share_canceled, Toast.LENGTH_SHORT).show();
                break;
            }
        }
	};
	

	/**
	 * Must be called only after a like press in BJKJ1Activity_Z has set currentTxt. It writes the
	 * new like list and hides the view when the list is the empty string.
	 */
	public void changeZanList(BJKJInfo bi){
		currentTxt.setText(bi.getZanlist());
		if("".equals(bi.getZanlist())){
			currentTxt.setVisibility(View.GONE);
		}else{
			currentTxt.setVisibility(View.VISIBLE);
		}
	}

}
