/*
 * Shows the user's album pages as a page-curl book and allows ordering only once the server
 * reports every page edited. onCreate binds the views and listeners, reads the saved music choice,
 * attaches PageProvider and SizeChangedObserver to the CurlView, then requests the preview list.
 * The success callback fills hpList, sets isDone from reCount and sets the view back to index 0,
 * and PageProvider then supplies one image per list entry. Background music is a looping
 * MediaPlayer that is created lazily, paused in onPause, restarted in onResume and released in
 * onDestroy. The on/off choice is kept in shared preferences.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 画册预览2
 * 
 */
public class PrewViewActivity extends BaseActivity {
	ImageButton backButton;// 返回按钮
	TextView orderTV;// 订购按钮
	ImageView musicIV;

	private SharedPreferences sp;

	private Bitmap nextBitmap;
	private CurlView mCurlView;

	private ArrayList<HuabaoPreView> hpList;

	/**
	 * Only the preview response changes this, and only to true when reCount is 1, so ordering
	 * stays blocked if the request fails.
	 */
	private boolean isDone = false;// 是否完成编辑

	LinearLayout musicLayout;

	/**
	 * Null until music is first switched on or resumed while on, and null again after onDestroy.
	 */
	private MediaPlayer mp;
	/**
	 * Loaded from the music_control preference in ensureUI and written back on every toggle.
	 */
	private boolean isMusicOn = true;

	private int currentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prewview);
		this.initViews();
		this.bindListener();
		this.ensureUI();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		orderTV = (TextView) findViewById(R.id.order_tv);
		mCurlView = (CurlView) findViewById(R.id.curl_view);
		musicLayout = (LinearLayout) findViewById(R.id.music_layout);
		musicIV = (ImageView) findViewById(R.id.music_iv);
	}

	private void bindListener() {
		orderTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a completed-edit report from the server, only a warning is shown and
				// OrderActivity is never started.
				if (!isDone) {
					Toast.makeText(PrewViewActivity.this,
							"您还有画报未编辑完成，请编辑完所有画报后再进行订购！",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(PrewViewActivity.this,
							OrderActivity.class);
					// Every loaded page's msgid goes to OrderActivity as one comma-joined string.
					i.putExtra("Albumsgid", getAllMsgid());
					i.putExtra("from", "PrewView");
					i.putExtra("ordSource", "0");
					startActivity(i);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		musicLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMusicOn) {
					isMusicOn = false;
					if (mp != null && mp.isPlaying()) {
						mp.pause();
					}
					musicIV.setBackgroundResource(R.drawable.pay_music_off);

				} else {
					isMusicOn = true;
					// The player may not exist yet if music was off when the activity last
					// resumed, so it is created here on first switch-on.
					if (mp == null) {
						mp = MediaPlayer.create(PrewViewActivity.this,
								R.raw.bg);
						mp.setLooping(true);
						mp.start();
					} else {
						mp.start();
					}
					musicIV.setBackgroundResource(R.drawable.pay_music_on);
				}
				// Persisted so that onResume and later visits start in the chosen state.
				sp.edit().putBoolean("music_control", isMusicOn).commit();
			}
		});

	}

	private void ensureUI() {
		// Runs inside onCreate, so isMusicOn already holds the stored choice when onResume first
		// reads it.
		sp = getSharedPreferences("CJXXT_LOGININFO", MODE_PRIVATE);
		isMusicOn = sp.getBoolean("music_control", true);

		hpList = new ArrayList<HuabaoPreView>();

		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setBackgroundColor(0xFFFFFF);

		mCurlView.setAllowLastPageCurl(false);

		mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);

		// Until this request succeeds hpList is empty, so the curl view has zero pages.
		getPreViewInfo();

	}

	private void getPreViewInfo() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.i("response", response);

				try {
					JSONObject object = new JSONObject(response);

					// 0 means unfinished and 1 finished; any other value leaves isDone unchanged.
					if (object.getInt("reCount") == 0) {// 未完成编辑
						isDone = false;
					} else if (object.getInt("reCount") == 1) {// 已完成编辑
						isDone = true;
					}

					JSONArray array = object.getJSONArray("reObj");

					Log.i("array", array.length() + "/");

					Gson gson = new Gson();
					HuabaoPreView hp;
					// Cleared first so that a repeated response replaces the pages instead of
					// appending to them.
					hpList.clear();
					for (int i = 0; i < array.length(); i++) {
						hp = new HuabaoPreView();

						hp = gson.fromJson(array.getJSONObject(i).toString(),
								HuabaoPreView.class);

						hpList.add(hp);
					}
					// Done after hpList is filled, so index 0 refers to loaded data.
					mCurlView.setCurrentIndex(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		api.getPreViewInfo(myApp.getUsername(), "", myApp.getAreaId(),
				ISCMCC(PrewViewActivity.this, myApp.getMobtype()));
	}

	/**
	 * Adds a comma only once the string is non-empty, so pages with msgids a, b, c give "a,b,c"
	 * and an empty list gives an empty string.
	 */
	public String getAllMsgid() {
		String albMsgs = "";

		for (int i = 0; i < hpList.size(); i++) {
			if (!albMsgs.equals("")) {
				albMsgs += ",";
			}
			albMsgs += hpList.get(i).getMsgid();
		}
		return albMsgs;
	}

	/**
	 * Bitmap provider.
	 */
	private class PageProvider implements CurlView.PageProvider {

		@Override
		public int getPageCount() {
			return hpList.size();
		}

		@Override
		public void updatePage(final CurlPage page, int width, int height,
				final int index) {
			Log.i("index", index + "/");

			// The image callbacks run later and compare against this tag, so a page object reused
			// for another index does not receive a stale image.
			page.setTag(index);

			ImageLoader.getInstance().loadImage(hpList.get(index).getLshimg(),
					ImageLoaderOption.getOption3(), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							// Shows a loading placeholder on both sides while fetching; the back
							// side is tinted white at alpha 127 of 255, about half transparent.
							if (page.getTag() == index) {
								Bitmap bmp = BitmapFactory.decodeResource(
										getResources(),
										R.drawable.jiazaizhong);
								page.setTexture(bmp, CurlPage.SIDE_BOTH);
								page.setColor(Color.argb(127, 255, 255, 255),
										CurlPage.SIDE_BACK);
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
								page.setTexture(arg2, CurlPage.SIDE_BOTH);
								page.setColor(Color.argb(127, 255, 255, 255),
										CurlPage.SIDE_BACK);
								// The texture arrives after updatePage has returned, so the view
								// is asked to redraw explicitly.
								mCurlView.updateView();

								Log.i("arg2", arg2.getWidth() + "/"
										+ arg2.getHeight());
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
			// A landscape size such as 1280x720 gives two pages side by side, and portrait or
			// square gives one; margins are zero in both modes.
			if (w > h) {
				mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
				mCurlView.setMargins(0f, 0f, 0f, 0f);
			} else {
				mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
				mCurlView.setMargins(0f, 0f, 0f, 0f);
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The curl view follows the activity's pause and resume.
		mCurlView.onPause();

		// Only pauses the player; it is kept so that onResume can restart it.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCurlView.onResume();

		// On every resume with music enabled, playback restarts, and the player is created if no
		// earlier toggle or resume made one.
		if (isMusicOn) {
			if (mp == null) {
				mp = MediaPlayer.create(PrewViewActivity.this, R.raw.bg);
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
		// Stops and releases the player, then clears the reference so no later call touches a
		// released instance.
		if (mp != null) {
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
	}

}
