/*
 * Shows a grid of videos fetched from the server and lets the user open another screen keyed by a
 * grade id. onCreate reads the optional mFlag and mNum extras and builds the adapter over an empty
 * list. It then starts two independent requests: getData fills that list and refreshes the grid,
 * and getJTJYInfo stores gradeId, which the zjwz_linear click later forwards. playVideo is public
 * and turns a scheme-less address into an http URI for the player screen.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ZJWZActivity;
import com.alvalor.preschool.mobile.adapter.WXSPListAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.WXSPInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JZKT1Activity extends BaseActivity {

	private String gradeId;
	/**
	 * Both default to "0" and change only when the launch extras carry a non-null string under the
	 * same key; they are handed unchanged to the adapter.
	 */
	private String mFlag = "0";
	private String mNum = "0";

	private ImageButton back_button;
	private LinearLayout back_button_layout;
	private GridView body_list;
	private ArrayList<WXSPInfo> wxspInfos;
	private WXSPListAdapter wxspListAdapter;
	private LinearLayout zjwzLinear;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jzkt1);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("mFlag") != null) {
			mFlag = bundle.getString("mFlag");
		}
		if (bundle != null && bundle.getString("mNum") != null) {
			mNum = bundle.getString("mNum");
		}

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;

		zjwzLinear = (LinearLayout) findViewById(R.id.zjwz_linear);
		zjwzLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(JZKT1Activity.this, ZJWZActivity.class);
				Bundle b = new Bundle();
				// gradeId stays null until getJTJYInfo succeeds, so a tap before that response, or
				// after a failed one, sends a null paramKey. This screen finishes after starting
				// the next one, so back does not return here.
				b.putString("paramKey", gradeId);
				i.putExtras(b);
				startActivity(i);
				finish();
			}
		});

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 获取微信视频列表,并加载视频列表到页面中
		wxspInfos = new ArrayList<WXSPInfo>();
		// The adapter holds the same list object that getData appends to, which is why a notify
		// call alone is enough to show the new rows.
		wxspListAdapter = new WXSPListAdapter(this, wxspInfos, width, mFlag,
				mNum, ISCMCC(this, myApp.getMobtype()));
		body_list = (GridView) findViewById(R.id.body_list); // 新的列表显示视频
		body_list.setAdapter(wxspListAdapter);
		getData();

		// 获取集团教研内容信息
		getJTJYInfo();

	}

	/***
	 * 得到微信视频的信息
	 */
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero retCode adds nothing, so the grid stays as it was.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						// Each retObj element is read as a JSON string and mapped to WXSPInfo; if
						// parsing fails partway, entries already added remain in the list but the
						// grid is not notified.
						for (int i = 0; i < jsonArray.length(); i++) {
							wxspInfos.add(JSONUtils.fromJson(
									jsonArray.getString(i), WXSPInfo.class));
						}
						wxspListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Log.e("test", "failed to parse video list response", e);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getWXVideo1(myApp.getUsername(), myApp.getUserpwd(),
				"1000", "1",
				ISCMCC(this, myApp.getMobtype()));

	}

	/**
	 * 播放视频
	 * 
	 * @param url
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse("http://" + url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * 获取集团教研内容的年级ID
	 */
	public void getJTJYInfo() {
		// Runs alongside getData, so two progress-dialog requests can overlap; each callback
		// dismisses on both its success and failure paths.
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("jtjyinfo", response);
				try {
					JSONObject object = new JSONObject(response);
					JSONArray jsonArray = object
							.getJSONArray("retObj");
					// Only the first array element is read; an empty retObj throws JSONException
					// here, which is caught and leaves gradeId unchanged.
					JSONObject jo = jsonArray.getJSONObject(0);
					gradeId = jo.getString("q_gradeid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getJTJYInfo(myApp.getStudentid(), myApp.getSchId(), "famedu",
				ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计
		StatService.onPause(this);
	}
}
