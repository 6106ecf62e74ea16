/*
 * Shows one theme. onCreate reads the extras, shows the banner, and starts two independent
 * requests: getDetail for the theme's text and getData(true) for the first page of posts. Later
 * pages come through ztdt_clist with CurrentPage and PageSize, guarded by loading and noMore so
 * that pull-to-refresh and reaching the end never overlap a request. Like and favourite toggle
 * through themeAction, which flips isZan or isCollect only after a reCode 0 reply. showPictures,
 * playSound, playVideo and showAlert are public and not called in this class; the two sound paths
 * share one MediaPlayer that onDestroy releases.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ZTDTListAdapterXIN;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfoXIN;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题详情：主题的介绍（点赞、收藏）和它的动态列表。
 * 首页横幅 (MainActivity) 传 "jxtcode"，主题列表 (MainThmemAcitivity) 传 "userid"；
 * 两者都传 "areaid"、"themeid"、"themetitle"、"banner"。
 */
public class ZTDT_XINActivity extends BaseActivity {

	private PullToRefreshListView body_list;
	/**
	 * The adapter holds this same list; a successful refresh clears it, and each later page
	 * appends to it.
	 */
	private ArrayList<BJKJInfoXIN> bjkjInfos = new ArrayList<BJKJInfoXIN>();
	private ZTDTListAdapterXIN adapter;
	private TextView content_str;
	private Button zan_button, collect_button;
	private String userid, areaid, themeid;
	/**
	 * getDetail does not set these, so both start false; each flips only on a reCode 0 reply.
	 */
	private boolean isZan, isCollect;
	private int CurrentPage = 1;
	/**
	 * loading blocks a second request while one is in flight. noMore stops end-of-list loads after
	 * a short page, until the next refresh.
	 */
	private boolean loading, noMore;
	private int PageSize = 10;
	/**
	 * One player is reused for every sound: playSound resets it before each new source, and
	 * onDestroy releases it.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztdt_xin);

		Bundle bundle = getIntent().getExtras();
		// Prefers "userid" and falls back to "jxtcode"; if neither is present, userid is null.
		userid = bundle.getString("userid", bundle.getString("jxtcode"));
		areaid = bundle.getString("areaid");
		themeid = bundle.getString("themeid");
		((TextView) findViewById(R.id.title_text)).setText(bundle.getString("themetitle"));
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		String banner = bundle.getString("banner");
		if (banner != null && banner.length() > 0) {
			imageLoader.displayImage(banner, (ImageView) findViewById(R.id.banner_image),
					ImageLoaderOption.getOption());
		}

		findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		content_str = (TextView) findViewById(R.id.content_str);
		zan_button = (Button) findViewById(R.id.zan_button);
		zan_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				themeAction(true);
			}
		});
		collect_button = (Button) findViewById(R.id.collect_button);
		collect_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				themeAction(false);
			}
		});

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		adapter = new ZTDTListAdapterXIN(this, bjkjInfos, userid, metric.widthPixels);
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		body_list.setAdapter(adapter);
		body_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getData(false);
			}
		});

		// The detail and the first page are requested at once; neither waits for the other.
		getDetail();
		getData(true);
	}

	/**
	 * 主题的介绍
	 */
	private void getDetail() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// has() guards getInt, so a reply without reCode is ignored rather than
					// thrown. Only the first element of reObj is read.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONObject theme = jsonObject.getJSONArray("reObj").getJSONObject(0);
						content_str.setText(theme.optString("themecontent"));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
			}
		}).mainThemeDetail(userid, areaid, themeid, ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * 点赞或收藏（type 1），再点一次取消（type 2）
	 */
	private void themeAction(final boolean zan) {
		// done is the state before the tap. With isZan false, type is "1"; a successful reply sets
		// isZan true and the label to 取消赞, so the next tap sends "2".
		final boolean done = zan ? isZan : isCollect;
		String type = done ? "2" : "1";
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						if (zan) {
							isZan = !done;
							zan_button.setText(isZan ? "取消赞" : "点赞");
						} else {
							isCollect = !done;
							collect_button.setText(isCollect ? "取消收藏" : "收藏");
						}
						Toast.makeText(ZTDT_XINActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
						// Returning here skips the failure toast below, which covers both a
						// non-zero reCode and unreadable JSON.
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(ZTDT_XINActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT_XINActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		if (zan) {
			api.zan_theme(userid, areaid, themeid, type, ISCMCC(this, myApp.getMobtype()));
		} else {
			api.collection(userid, areaid, themeid, type, ISCMCC(this, myApp.getMobtype()));
		}
	}

	/**
	 * 主题的动态列表，下拉刷新、到底加载下一页
	 */
	private void getData(final boolean isRefresh) {
		// Checking loading first drops a refresh too while a request runs. A load-more after a
		// short page only ends the pull indicator.
		if (loading || (!isRefresh && noMore)) {
			body_list.onRefreshComplete();
			return;
		}
		loading = true;
		if (isRefresh) {
			// The old posts are cleared only when the reply succeeds, so a failed refresh keeps
			// them on screen.
			CurrentPage = 1;
		}
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				// Cleared before parsing, so even an unreadable reply allows the next request.
				loading = false;
				dismissProgressDialog();
				body_list.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						if (isRefresh) {
							bjkjInfos.clear();
						}
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// 图片列表是 {"imgURL":…} 对象，先取出地址
							ArrayList<String> imagelist = urls(jObject.optJSONArray("imagelist"));
							ArrayList<String> lshowimg = urls(jObject.optJSONArray("lshowimg"));
							// Gson parses the object without these arrays, and the extracted URL
							// lists are set on the result afterwards.
							jObject.remove("imagelist");
							jObject.remove("lshowimg");
							BJKJInfoXIN bi = new Gson().fromJson(jObject.toString(), BJKJInfoXIN.class);
							bi.setImagelist(imagelist);
							bi.setLshowimg(lshowimg);
							bjkjInfos.add(bi);
						}
						// With PageSize 10, a page of 7 sets noMore. A page of exactly 10 leaves
						// it false, so one more request runs and may return nothing.
						noMore = jsonArray.length() < PageSize;
						CurrentPage++;
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				loading = false;
				dismissProgressDialog();
				body_list.onRefreshComplete();
			}
		}).ztdt_clist(userid, themeid, "", CurrentPage, PageSize, ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Keeps imgURL from each object. A null array, non-object entries and objects without imgURL
	 * add nothing, so the result is never null.
	 */
	private ArrayList<String> urls(JSONArray jArray) {
		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; jArray != null && j < jArray.length(); j++) {
			JSONObject o = jArray.optJSONObject(j);
			if (o != null && o.has("imgURL")) {
				list.add(o.optString("imgURL"));
			}
		}
		return list;
	}

	/**
	 * 放大显示图片
	 */
	public void showPictures(ArrayList<String> imagelist, int count) {
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		for (int j = 0; j < imagelist.size(); j++) {
			// The same URL fills both picture fields of each Photo; the other fields are empty
			// strings.
			photoList.add(new Photo("", imagelist.get(j), imagelist.get(j), "", ""));
		}
		Intent intent = new Intent(this, ShowPictureSecondActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photoList", photoList);
		bundle.putInt("count", count);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 播放录音
	 */
	public void playSound(ImageView play_sound_image, String soundPath) {
		try {
			// reset returns the shared player to idle from any state, which stops a playing sound
			// and makes setDataSource legal again.
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(ZTDT_XINActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			// Returns at once: the prepared listener starts playback, and an error while preparing
			// goes to the error listener, whose true return marks it handled.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 播放视频
	 */
	public void playVideo(String video) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		mIntent.setData(Uri.parse(video));
		startActivity(mIntent);
	}

	/**
	 * 收藏这条动态到我的作品集或成长日志
	 */
	public void showAlert(final String msgid) {
		new AlertDialog.Builder(this)
				.setItems(new String[] { "收藏至我的作品集", "收藏至成长日志" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped row: 0 for the portfolio, 1 for the growth
								// log.
								share(msgid, which == 0);
							}
						}).setNegativeButton("取消", null).show();
	}

	private void share(String msgid, boolean toBBZP) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(ZTDT_XINActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(ZTDT_XINActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZTDT_XINActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		if (toBBZP) {
			api.shareToBBZP(userid, msgid, myApp.getClassId(), "1", ISCMCC(this, myApp.getMobtype()));
		} else {
			api.BBZPshareToCZRZ(userid, msgid, myApp.getClassId(), "1", ISCMCC(this, myApp.getMobtype()));
		}
	}

	@Override
	protected void onDestroy() {
		// Released before teardown; the player must not be used after this.
		mPlayer.release();
		super.onDestroy();
	}
}
