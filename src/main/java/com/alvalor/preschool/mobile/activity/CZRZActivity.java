/*
 * Shows the growth-log list in pages. CurrentPage and isLastPage are shared between getData, the
 * pull-to-refresh listener and the last-item listener. A refresh resets to page 1 and replaces the
 * rows, while reaching the bottom fetches the next page and appends it. Deletes go through a
 * confirm dialog to deleteCZRZ, which removes the row locally after the server accepts. A log
 * written in NewCZRZActivity triggers a full refresh when it returns "OK".
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.RZDetailActivity;
import com.alvalor.preschool.mobile.adapter.CZRZListAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.CZRZInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长日志: the growth-log entries, paged. 写日志 opens NewCZRZActivity, a row opens
 * RZDetailActivity, and the rows' delete and play buttons come back to DelDialog and playVideo.
 */
public class CZRZActivity extends BaseActivity {
	/**
	 * Request code for NewCZRZActivity, checked in onActivityResult.
	 */
	private static final int SENDCZRZ = 5001;

	private TextView back_button;
	private TextView send_str;
	private PullToRefreshListView body_listPR;
	private ArrayList<CZRZInfo> czrzInfos;
	private CZRZListAdapter adapter;
	/**
	 * Page to request next; getData sets it before each call and takes back a failed increment.
	 */
	private int CurrentPage = 1;
	/**
	 * Also the end-of-list test: a page shorter than this marks the last page.
	 */
	private int PageSize = 20;
	/**
	 * Once true, reaching the bottom fetches nothing until a refresh resets it.
	 */
	private boolean isLastPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_czrz);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(CZRZActivity.this, NewCZRZActivity.class), SENDCZRZ);
			}
		});
		czrzInfos = new ArrayList<CZRZInfo>();
		adapter = new CZRZListAdapter(this, czrzInfos, getResources().getDisplayMetrics().widthPixels);
		body_listPR = (PullToRefreshListView) findViewById(R.id.body_listPR);
		ListView body_list = body_listPR.getRefreshableView();
		body_list.setAdapter(adapter);
		body_listPR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		body_listPR.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Stops more requests after a short page; only a pull to refresh can load again.
				if (!isLastPage) {
					getData(false);
				}
			}
		});
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CZRZActivity.this, RZDetailActivity.class);
				Bundle bundle = new Bundle();
				// 列表带下拉刷新头部，位置需减一
				bundle.putSerializable("czrzinfo", czrzInfos.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		TextView czrz_bottom_czrz_button = (TextView) findViewById(R.id.czrz_bottom_czrz_button);
		// Marks this screen as the current one in the bottom bar.
		czrz_bottom_czrz_button.setTextColor(Color.parseColor("#2EA7E0"));
		TextView czrz_bottom_wdhb_button = (TextView) findViewById(R.id.czrz_bottom_wdhb_button);
		czrz_bottom_wdhb_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CZRZActivity.this, WDHBActivity.class));
				// Finishes this screen after opening WDHBActivity, so the two screens replace each
				// other instead of stacking.
				finish();
			}
		});
		getData(true);
	}

	private void getData(final boolean isRefresh) {
		if (isRefresh) {
			// A refresh starts over from page 1 and allows paging again.
			CurrentPage = 1;
			isLastPage = false;
		} else {
			// Incremented before the request so the call asks for the next page; onFailure takes
			// the increment back.
			CurrentPage++;
		}
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "czrz = " + response);
				dismissProgressDialog();
				// Old rows are cleared only when the refresh answer arrives, so they stay on
				// screen while it loads.
				if (isRefresh) {
					body_listPR.onRefreshComplete();
					czrzInfos.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// With 45 logs the pages hold 20, 20 and 5, so the third page sets
						// isLastPage. With exactly 40 logs a third, empty page is needed to set
						// it.
						if (jsonArray.length() < PageSize)
							isLastPage = true;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							CZRZInfo ci = new CZRZInfo();
							ci.setMsgid(jObject.optString("msgid"));
							ci.setThemname(jObject.optString("themname"));
							ci.setBegintime(jObject.optString("begintime"));
							ci.setEndtime(jObject.optString("endtime"));
							ci.setContent(jObject.optString("content"));
							ci.setAddtime(jObject.optString("addtime"));
							// The thumbnail and large-image lists stay null when the entry has no
							// such array.
							ci.setImagelist(getUrls(jObject.optJSONArray("imagelist")));
							ci.setLshowimg(getUrls(jObject.optJSONArray("lshowimg")));
							ci.setUsername(jObject.optString("username"));
							ci.setUserimg(jObject.optString("userimg"));
							ci.setVideo(jObject.optString("video"));
							ci.setVideoimg(jObject.optString("videoimg"));
							czrzInfos.add(ci);
						}
						// Counts every loaded row, so the empty toast appears only when nothing at
						// all is loaded.
						if (czrzInfos.size() == 0) {
							Toast.makeText(CZRZActivity.this, "暂无成长日志", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Notified even after a parse failure, so a refresh that cleared the rows is drawn
				// empty.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					body_listPR.onRefreshComplete();
				} else {
					// A failed load-more takes back its page number, so the next attempt asks for
					// the same page.
					CurrentPage--;
				}
			}
		}).getCZRZList1(myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), "1", PageSize,
				CurrentPage, ISCMCC(this, myApp.getMobtype()));
	}

	/** The imgURL of each {imgURL} entry; null when the entry has no such list. */
	private ArrayList<String> getUrls(JSONArray jArray) throws JSONException {
		// Returns null for a missing array and an empty list for an empty one.
		if (jArray == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; j < jArray.length(); j++) {
			list.add(jArray.getJSONObject(j).optString("imgURL"));
		}
		return list;
	}

	/**
	 * Public so a row's delete button can ask; the delete runs only after the user confirms.
	 */
	public void DelDialog(final String username, final String msgid, final int position) {
		new AlertDialog.Builder(this).setMessage("确定删除这篇日志吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteCZRZ(username, msgid, position);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void deleteCZRZ(String username, String msgid, final int position) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(CZRZActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						// position is used directly as an index into czrzInfos, and the row is
						// dropped only after reCode 0.
						czrzInfos.remove(position);
						adapter.notifyDataSetChanged();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(CZRZActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(CZRZActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}).deleteCZRZ(username, msgid, ISCMCC(this, myApp.getMobtype()));
	}

	// 播放视频
	public void playVideo(String url) {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		// The video URL goes to the player as the intent's data URI.
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A full refresh after a log is written, so the new entry shows up on page 1.
		if (requestCode == SENDCZRZ && resultCode == NewCZRZActivity.DYNAMIC_RESULT_OK
				&& data != null && "OK".equals(data.getStringExtra("result"))) {
			getData(true);
		}
	}

	/**
	 * Reports the resume and pause to the statistics service.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
