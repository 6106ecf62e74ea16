/*
 * Previews an order's pictures as page-curl pages, with looping background music. ensureUI reads
 * "orderNum" and "ordSource" from the intent, restores the music setting, and attaches a
 * PageProvider backed by hpList. It then picks H5OrderPictures for source "H5" or getPreViewInfo
 * otherwise; both fill hpList with Gson and reset the view to page 0. Each page's image loads
 * asynchronously, and a tag check drops late results. The music flag is saved under
 * "music_control": onResume starts the player, onPause pauses it, and onDestroy releases it.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.HuabaoPreView;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.curlpage.CurlPage;
import com.alvalor.utils.curlpage.CurlView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreViewActivity2 extends BaseActivity {

	private CurlView mCurlView;
	private MediaPlayer mp;
	private ArrayList<HuabaoPreView> hpList;
	private String orderNum, ordSource;// 订单号，产品源(画报H5与常规画报)
	private SharedPreferences sp;
	/**
	 * isDone follows reCount (0 gives false, 1 gives true; other values keep it). isMusicOn's
	 * default is replaced by the saved preference in ensureUI.
	 */
	private boolean isDone = false, isMusicOn = true;

	ImageButton backButton;
	// 音乐开关
	LinearLayout musicLayout;
	// 音乐开关图片切换
	ImageView musicIV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview2);
		// The order matters: listeners need the views found first, and ensureUI needs the CurlView
		// to exist.
		initViews();
		bindListener();
		ensureUI();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		mCurlView = (CurlView) findViewById(R.id.curl_view);

		musicLayout = (LinearLayout) findViewById(R.id.music_layout);
		musicIV = (ImageView) findViewById(R.id.music_iv);
	}

	private void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		musicLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning music on creates the looping player lazily if none exists yet, for
				// example when music was off at resume.
				if (isMusicOn) {
					isMusicOn = false;
					if (mp != null && mp.isPlaying()) {
						mp.pause();
					}
					musicIV.setBackgroundResource(R.drawable.pay_music_off);
				} else {
					isMusicOn = true;
					if (mp == null) {
						mp = MediaPlayer.create(PreViewActivity2.this,
								R.raw.bg);
						mp.setLooping(true);
						mp.start();
					} else {
						mp.start();
					}
					musicIV.setBackgroundResource(R.drawable.pay_music_on);
				}
				// The saved flag is read again the next time the activity is created.
				sp.edit()
						.putBoolean("music_control", isMusicOn)
						.commit();
			}
		});
	}

	private void ensureUI() {
		orderNum = getIntent().getStringExtra("orderNum");
		ordSource = getIntent().getStringExtra("ordSource");
		// The music preference is stored in this shared preferences file.
		sp = getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		isMusicOn = sp.getBoolean("music_control", true);
		hpList = new ArrayList<HuabaoPreView>();
		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setBackgroundColor(0x00FFFFFF);
		// Together with page count, this stops curling beyond the final picture.
		mCurlView.setAllowLastPageCurl(false);
		// 1: one page
		mCurlView.setViewMode(1);
		// An exact match on "H5" selects the H5 endpoint; any other value uses the regular preview
		// request.
		if (ordSource.equals("H5"))
			getH5PreView();
		else
			getPreViewInfo();

	}

	private void getPreViewInfo() {
		showProgressDialog();
		new Api(PreViewActivity2.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response);
				try {
					JSONObject object = new JSONObject(response);
					// reCount is compared against 0 and 1 only; other counts leave isDone
					// unchanged.
					if (object.getInt("reCount") == 0) {
						isDone = false;
					} else if (object.getInt("reCount") == 1) {
						isDone = true;
					}
					JSONArray array = object.getJSONArray("reObj");
					Log.i("array", array.length() + "/");
					Gson gson = new Gson();
					// Clearing before filling makes a repeated response replace the pages rather
					// than append to them.
					hpList.clear();
					for (int i = 0; i < array.length(); i++) {
						HuabaoPreView hp = new HuabaoPreView();
						hp = gson.fromJson(array.getJSONObject(i).toString(),
								HuabaoPreView.class);
						hpList.add(hp);
					}
					// Resetting to the first page after filling makes the view start from page 0
					// with the new count.
					mCurlView.setCurrentIndex(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getPreViewInfo(myApp.getUsername(), orderNum, myApp.getAreaId(),
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Parses the response exactly like getPreViewInfo; only the endpoint differs, and it takes an
	 * extra empty argument.
	 */
	public void getH5PreView() {
		showProgressDialog();
		new Api(PreViewActivity2.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response);
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("reCount") == 0) {
						isDone = false;
					} else if (object.getInt("reCount") == 1) {
						isDone = true;
					}
					JSONArray array = object.getJSONArray("reObj");
					Log.i("array", array.length() + "/");
					Gson gson = new Gson();
					hpList.clear();
					for (int i = 0; i < array.length(); i++) {
						HuabaoPreView hp = new HuabaoPreView();
						hp = gson.fromJson(array.getJSONObject(i).toString(),
								HuabaoPreView.class);
						hpList.add(hp);
					}
					mCurlView.setCurrentIndex(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).H5OrderPictures(myApp.getUsername(), orderNum, "",
				myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}

	private class PageProvider implements CurlView.PageProvider {

		@Override
		public int getPageCount() {
			// This is zero until a response fills hpList, so the view has nothing to show before
			// that.
			return hpList.size();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void updatePage(final CurlPage page, int width, int height,
				final int index) {
			Log.i("index", index + "/");
			// The tag records which index this page was last asked for. For example, a page
			// requested for index 2 and then index 3 ignores the late image for 2, because the tag
			// check sees 3.
			page.setTag(index);
			ImageLoader.getInstance().loadImage(
					hpList.get(index).getLshimg(),
					ImageLoaderOption.getOption3(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							// A loading placeholder is shown until the real image arrives.
							if (page.getTag() == index) {
								Bitmap bmp = BitmapFactory.decodeResource(
										PreViewActivity2.this.getResources(),
										R.drawable.jiazaizhong);
								// 3: both sides, 2: back side
								page.setTexture(bmp, 3);
								page.setColor(Color.argb(127, 255, 255, 255),
										2);
							}
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							if (page.getTag() == index) {
								page.setTexture(arg2, 3);
								page.setColor(Color.argb(127, 255, 255, 255),
										2);
								// Forces a redraw so the new texture appears without waiting for
								// the next curl.
								mCurlView.updateView();
								Log.i("arg2",
										arg2.getWidth() + "/" + arg2.getHeight());
							}
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}

	}

	/**
	 * CurlView size changed observer.
	 */
	private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		@Override
		public void onSizeChanged(int w, int h) {
			// Wider than tall switches to two pages side by side; for example, 1920x1080 gives
			// mode 2, while 1080x1920 gives mode 1.
			if (w > h) {
				// 2: two pages
				mCurlView.setViewMode(2);
				mCurlView.setMargins(0f, 0f, 0f, 0f);
			} else {
				// 1: one page
				mCurlView.setViewMode(1);
				mCurlView.setMargins(0, 0, 0, 0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// CurlView is paused and resumed together with the activity.
		mCurlView.onPause();
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCurlView.onResume();
		// Music resumes from the in-memory flag; the player is created on the first resume with
		// music on.
		if (isMusicOn) {
			if (mp == null) {
				mp = MediaPlayer.create(this, R.raw.bg);
				mp.setLooping(true);
				mp.start();
			} else {
				mp.start();
			}
			musicIV.setBackgroundResource(R.drawable.pay_music_on);
		} else {
			musicIV.setBackgroundResource(R.drawable.pay_music_off);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause has already paused the player, so release it regardless
		if (mp != null) {
			// Setting the field to null after release lets later null checks treat the player as
			// gone.
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
	}
}
