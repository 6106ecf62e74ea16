package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.HBListItem;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.HackyViewPager;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 我的画报图片详情页
 * 
 */
public class WDHBDetailActivity extends BaseActivity {
	protected int mScreenWidth;
	protected int mScreenHeight;
	private static final String TAG = "WDHBDetailActivity";
	private DisplayImageOptions options;
    private DisplayImageOptions options2;
	private ImageView nextImage;
	private ImageView currentImage;
	private LinearLayout back_button_layout;
	private ImageButton add_button;
	private TextView wdhb_titleText;
	private LinearLayout scroll_layout;
	private HorizontalScrollView horizontal_layout;
	private ArrayList<Photo> photoList;
	private ListViewPagerAdapter listViewPagerAdapter;
	private HackyViewPager viewPager;
	private List<PhotoView> mPhotoViews;
	private List<ImageView> mBarImageViews;
	private List<ImageView> mImageViews;
	private ArrayList<HBListItem> ylist;
	private ArrayList<HBListItem> nlist;
	private ArrayList<HBListItem> zlist;
	private ArrayList<HBListItem> hbListItems;
	private ImageLoader imageLoader;
	private ImageView image_jiaocheng;
	private int width = 0;
	private String type;
	private String position;
	/**
	 * Pages start at 1. currentCount is -1 until a page is selected, and getData reads that to
	 * choose its first selection.
	 */
	private int CurrentPage = 1;
	private int PageSize = 10;
	private int currentCount = -1;
	private int retNum;
	private int pictureWidth;
	private boolean isLastPage=false;
	TextView num_str;
	/**
	 * 判断是否为新上传的图片
	 */
	private boolean hasNew = false;
	ArrayList<String> list_msgid = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdhb_detail);
		
		imageLoader = ImageLoader.getInstance();
		mPhotoViews = new ArrayList<PhotoView>();
		hbListItems = new ArrayList<HBListItem>();
		mBarImageViews = new ArrayList<ImageView>();
		mImageViews = new ArrayList<ImageView>();
		pictureWidth=getResources().getDimensionPixelSize(R.dimen.px260);
		initImageLoaderOptions();
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.getString("type") != null) {
			type = bundle.getString("type");
		}
		if (bundle != null && bundle.getString("position") != null) {
			position = bundle.getString("position");
		}
		image_jiaocheng = (ImageView) this.findViewById(R.id.image_jiaocheng);
		image_jiaocheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(WDHBDetailActivity.this,
						GuideActivity_zhw.class));
			}
		});

		// 返回按钮
		back_button_layout = (LinearLayout) this
				.findViewById(R.id.back_button_layout);
		back_button_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 用来获取分辨率
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽（像素，如：480px）
		mScreenHeight = metric.heightPixels; // 屏幕高（像素，如：800p）
		wdhb_titleText = (TextView) this.findViewById(R.id.wdhb_titleText);

		horizontal_layout = (HorizontalScrollView) this
				.findViewById(R.id.horizontal_layout);
		scroll_layout = (LinearLayout) this.findViewById(R.id.scroll_layout);
		photoList = new ArrayList<Photo>();
		viewPager = (HackyViewPager) this.findViewById(R.id.viewPager);
		listViewPagerAdapter =  new ListViewPagerAdapter();
		viewPager.setAdapter(listViewPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int arg0) {

				Log.i("imageurl", photoList.get(arg0).getLshowimg());
				currentCount = arg0;

				// 把大图的位置同步记录下
				if (arg0 == 0) {
					nextImage.setVisibility(View.VISIBLE);
				}else{
					nextImage.setVisibility(View.GONE);
				}

				RelativeLayout view = (RelativeLayout) scroll_layout
						.getChildAt(arg0);
				ImageView iv = (ImageView) view.getChildAt(1);
				handleImageView(iv);
				// Converts the pager index into a position within all retNum items. For example,
				// retNum 25 with 10 loaded gives 16 / 25 at index 0 and 25 / 25 at index 9.
				wdhb_titleText.setText((retNum - photoList.size() + arg0 + 1)
						+ " / " + retNum);
				// Scrolls the strip to one thumbnail before the selected one, so its left
				// neighbour stays visible. Index 0 gives a negative offset, which scrollTo clamps
				// to the start.
				final int to = (arg0 - 1) * pictureWidth;
				horizontal_layout.post(new Runnable() {
					public void run() {
						horizontal_layout.scrollTo(to, 0);
					}
				});

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// 添加我的画报
		add_button = (ImageButton) this.findViewById(R.id.add_button);
		add_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(WDHBDetailActivity.this,
						AddWDHBActivity.class));
			}
		});
		ylist = new ArrayList<HBListItem>();
		nlist = new ArrayList<HBListItem>();
		zlist = new ArrayList<HBListItem>();
		getData(CurrentPage, PageSize);
		senddenglu();
		// 下一页
		nextImage = (ImageView) this.findViewById(R.id.next_image);
		nextImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isLastPage){
					CurrentPage++;
					getData(CurrentPage, PageSize);
				}else{
					Toast.makeText(WDHBDetailActivity.this, "已经没有了..", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

	}

	private void createNewPhoto() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.create_new_photo, null);
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Translucent_NoTitle).setCancelable(false).show();
		// setLayout is called after show(), while the dialog window exists, so the dialog fills
		// the screen.
		dialog.getWindow().setLayout(mScreenWidth, mScreenHeight);
		dialog.getWindow().setContentView(contentView);
		Button diyButton = (Button) contentView.findViewById(R.id.diyButton);
		diyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WDHBDetailActivity.this,
						GuideActivity_zhw.class));
				dialog.dismiss();
			}
		});
		Button createButton = (Button) contentView
				.findViewById(R.id.createButton);
		createButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(WDHBDetailActivity.this,
						AddWDHBActivity.class));
				dialog.dismiss();
			}
		});

	}

	private void cueNewPhoto(String num) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.cue_new_photo, null);
		final AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.Translucent_NoTitle).setCancelable(false).show();
		dialog.getWindow().setLayout(mScreenWidth, mScreenHeight);
		dialog.getWindow().setContentView(contentView);
		num_str = (TextView) contentView.findViewById(R.id.num_str);
		num_str.setText(num);
		Button cueButton = (Button) contentView.findViewById(R.id.cueButton);
		cueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	// 设置图片
	private void setImageIv(ArrayList<HBListItem> ylist,
			ArrayList<HBListItem> nlist, ArrayList<HBListItem> zlist,
			HBListItem hbi, final int count, final int last) {
		View image_layout = (View) LayoutInflater.from(this).inflate(
				R.layout.item_wdhb_image, null);
		final ImageView picture_border = (ImageView) image_layout
				.findViewById(R.id.picture_border);
		ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(count);
				currentCount = count;
				handleImageView(picture_border);
			}
		});
		if ("0".equals(hbi.getIsread())) {
			hasNew = true;
			Log.i("isread", (last - nlist.size()) + "/" + count);
			// Only the thumbnail at index last - nlist.size() + 1 gets the main border and becomes
			// the selection. Other unread items get the green border. For example, last 9 with 3
			// unread marks index 7.
			if (last - nlist.size() + 1 == count) {
				picture_border.setImageResource(R.drawable.border);
				picture_border.setVisibility(View.VISIBLE);
				currentImage = picture_border;
				Message msg = new Message();
				msg.what = 3;
				scrollHandler.sendMessage(msg);
				currentCount = count;
			} else {
				picture_border.setImageResource(R.drawable.border_green);
				picture_border.setVisibility(View.VISIBLE);
			}
		}
		mImageViews.add(iv);
		scroll_layout.addView(image_layout);
		Log.i(TAG, "----------------");
	}

	private void senddenglu() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {
				Log.i("test", "sendFirst =" + result);
			}

			@Override
			public void onFailure(String msg) {

			}
		}).sendFirstWDHB(myApp.getUsername(), myApp.getSchId(),
				myApp.getAreaId(), myApp.getClassId(),
				ISCMCC(this, myApp.getMobtype()));
	}

	protected void getData(final int CurrentPage,
			 final int PageSize) {
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String result) {

				dismissProgressDialog();
				
				Log.e(TAG, result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						
						if(jsonObject.has("reNum")){
							retNum=jsonObject.getInt("reNum");
						}
						JSONArray jsonArray = (JSONArray) jsonObject
								.getJSONArray("reObj");// 返回的列表内容数组
						// 判断是否最后一页
						if(jsonArray.length()<PageSize){
							isLastPage=true;
						}
						// An empty first page shows the create dialog and returns before the strip
						// is cleared.
						if (jsonArray.length() == 0 && CurrentPage == 1) {
							createNewPhoto();
							wdhb_titleText.setVisibility(View.GONE);
							return;
						}
						// The strip is rebuilt for every loaded item on each page, so old
						// thumbnails and their view lists are cleared first. ylist, nlist and
						// zlist are never cleared and keep growing across pages.
						scroll_layout.removeAllViews();
						mBarImageViews.clear();
						mImageViews.clear();
						for (int i = 0; i < jsonArray.length(); i++) {

							HBListItem hbi = JSONUtils.fromJson(
									jsonArray.getString(i), HBListItem.class);
							// Every list here is filled with add(0, …), so each page lands in
							// front of what is already loaded, in reverse JSON order. zlist,
							// hbListItems, photoList, mPhotoViews and list_msgid must keep this
							// same order, because one index is used across all of them.
							zlist.add(0, hbi);
							if (!"0".equals(hbi.getIsread())) {
								ylist.add(0, hbi);
							} else {
								nlist.add(0, hbi);
							}
							PhotoView iv = new PhotoView(
									getApplicationContext());
							mPhotoViews.add(0, iv);
							hbListItems.add(0, hbi);
							Photo photo = new Photo("", hbi.getImagelist(),
									hbi.getLshowimg(), "", myApp.getUsername());
							photoList.add(0, photo);
							// 获取msgid并存放到list_msgid中
							String msgid = jsonArray.getJSONObject(i)
									.getString("msgid");
							list_msgid.add(0, msgid);
						}
						if (nlist.size() >= 1) {
							// nlist holds all unread items loaded so far, so the count is
							// cumulative and the dialog appears again on every later page that
							// still has unread items.
							cueNewPhoto(String.valueOf(nlist.size()));
						}
						Log.i(TAG, String.valueOf(zlist.size()));
						for (int i = 0; i < zlist.size(); i++) {// 添加数据
							final int last = zlist.size()-1;
							if(nlist.size()<=1){
								setImageBar(hbListItems.get(i), i, last);
							}else{
								setImageIv(ylist, nlist, zlist, hbListItems.get(i),
										i, last);
							}
						}
						// 网络请求图片，从列表末尾开始
						for (int i = zlist.size()-1; i >= 0; i--) {
					if(nlist.size()<=1){
								imageLoader.displayImage(
										hbListItems.get(i).getImagelist(),mBarImageViews.get(i),options);
								Log.i(TAG, hbListItems.get(i).getImagelist());
					}else{
							imageLoader.displayImage(
								hbListItems.get(i).getImagelist(),
								mImageViews.get(i), options);
					}
						}
						int length = jsonArray.length();
						listViewPagerAdapter.notifyDataSetChanged();
						if ("myi".equals(type)) {
							// A "myi" launch needs a numeric "position" extra. Integer.parseInt
							// throws if the extra is missing or not a number.
							viewPager.setCurrentItem(Integer.parseInt(position));
							currentCount = Integer.parseInt(position);
						} else {
							// When there are unread items, setImageIv has already queued message
							// 3, which selects the page after a delay, so no selection is made
							// here.
							if (!hasNew) {
								if (currentCount != -1) {
									// Older pages are prepended, so the item that was at
									// currentCount moves to currentCount + length; minus one
									// selects the newest of the new page, just left of it. For
									// example, currentCount 0 and length 10 select item 9.
									viewPager.setCurrentItem(length + currentCount - 1);
								} else {
									viewPager.setCurrentItem(zlist.size() - 1);
									currentCount = zlist.size() - 1;
								}
							}
						}
						// fullScroll is posted so it runs after the new thumbnails are laid out.
						// Message 1 then scrolls back to the current item.
						horizontal_layout.post(new Runnable() {
							@Override
							public void run() {
								horizontal_layout.fullScroll(View.FOCUS_RIGHT);
								Message msg = new Message();
								msg.what = 1;
								scrollHandler.sendMessage(msg);
							}

						});
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
				if (CurrentPage > 1) {
					WDHBDetailActivity.this.CurrentPage--;
				}
			}
		}).getStuHBDetail(myApp.getUsername(), myApp.getClassId(),
				myApp.getClassName(), myApp.getSchId(), myApp.getAreaId(), CurrentPage+"",
				PageSize+"",
				ISCMCC(this, myApp.getMobtype()));
	}

	// 上面图片导航
	protected void setImageBar(HBListItem hbi, final int count, final int last) {
		View image_layout = (View) LayoutInflater.from(this).inflate(
				R.layout.item_wdhb_image, null);
		final ImageView picture_border = (ImageView) image_layout
				.findViewById(R.id.picture_border);
		ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "-----------3--------------");
				viewPager.setCurrentItem(count);
				currentCount = count;
				handleImageView(picture_border);
			}
		});

		// Only the last thumbnail in the strip starts with the selection border.
		if (last == count) {
			picture_border.setVisibility(View.VISIBLE);
			currentImage = picture_border;
		}
		mBarImageViews.add(iv);
		scroll_layout.addView(image_layout);
		Log.i(TAG, "-----------2--------------");
	}

	public void onResume() {
		// The StatService onResume and onPause calls are paired so each visit's time on the page
		// is recorded.
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	protected void delete_huaBao(int position) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String result) {

				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						System.out.println("删除成功");
						listViewPagerAdapter.notifyDataSetChanged();
						// Setting a new adapter makes the pager drop and rebuild every page.
						listViewPagerAdapter = new ListViewPagerAdapter();
						viewPager.setAdapter(listViewPagerAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
			}
		}).delWDHB(myApp.getStudentid(), myApp.getSchId(), myApp.getAreaId(),
				list_msgid.get(position),
				ISCMCC(this, myApp.getMobtype()));

	}

	/**
	 * Keeps only one border visible at a time by hiding the previous one before showing this one.
	 */
	public void handleImageView(ImageView imageView) {
		if (currentImage != null) {
			currentImage.setVisibility(View.GONE);
		}
		imageView.setImageResource(R.drawable.border);
		imageView.setVisibility(View.VISIBLE);
		currentImage = imageView;
	}

	public class ListViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			PhotoView iv = null;
				// Returns null when the position is past the size of mPhotoViews. A new PhotoView
				// is still created for each page, so that list is only used for its size.
				if(mPhotoViews==null||mPhotoViews.size()<position){
					return iv;
				}
				iv = new PhotoView(container.getContext());
				Log.e("WDHBDetailActivity", "==================" + mPhotoViews.size());
				if (iv == null) {
					return null;
				}
				iv.setBackgroundResource(R.drawable.jiazaizhong);
				// 加载大图
				final PhotoView view = iv;
				BitmapUtils bu = new BitmapUtils(WDHBDetailActivity.this);
				// RGB_565 uses 2 bytes per pixel instead of 4, at the cost of alpha.
				bu.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				// Prefers the large image, falls back to getShowimg, and shows the loading
				// background until the large image arrives.
				if(photoList.get(position).getLshowimg() != null&&photoList.get(position).getLshowimg().length()>0){
					bu.display(iv,photoList.get(position).getLshowimg(),new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							view.setImageBitmap(arg2);
							try {
								// setBackground exists only from API 16, so older versions use the
								// deprecated setBackgroundDrawable.
								if (Build.VERSION.SDK_INT < 16) {
									view.setBackgroundDrawable(null);
								} else {
									view.setBackground(null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							
						} 
					});
				}else{
					bu.display(iv,photoList.get(position).getShowimg(),new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
							
						}
						
						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							
						} 
					});
					
				}

				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						delete_huaBao(viewPager.getCurrentItem());
						return true;
					}
				});

				ViewGroup parent = (ViewGroup) iv.getParent();
				if (parent != null) {
					parent.removeAllViews();
				}
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return photoList.size();
		}

	}

	Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 1 and 3 wait 500 ms on a worker thread and then post 2 or 4 back to this
			// handler, so the view calls still run on the main thread after layout has settled.
			case 1:
				new Thread() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 2;
						scrollHandler.sendMessage(msg);
					}

				}.start();
				break;
			case 2:
				// Uses the same one-thumbnail-left offset as onPageSelected.
				horizontal_layout.scrollTo((currentCount - 1)
						* pictureWidth, 0);
				Log.i("currentpage", viewPager.getCurrentItem() + "");
				break;
			case 3:
				new Thread() {
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 4;
						scrollHandler.sendMessage(msg);
					}
				}.start();
				break;
			case 4:
				viewPager.setCurrentItem(currentCount);
				break;
			}

		}

	};

    private void initImageLoaderOptions(){
	
	    // Thumbnails are cached in memory and on disk and stretched to fill their ImageView.
	    options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.jiazaizhong)
	    .cacheInMemory(true).cacheOnDisk(true)
	    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置拉伸图片铺充满ImageView
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .build();
    }
    
    private void initImageLoaderOptions2(){
    	
	    options2 = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.jiazaizhong)
	    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置拉伸图片铺充满ImageView
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .build();
    }
}
