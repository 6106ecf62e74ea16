/*
 * Shows the class's recipe posts as a paged pull-to-refresh list. Two lists are kept in step:
 * mzspInfos holds the parsed posts and titles holds their row text, which the ArrayAdapter
 * displays. getData(true) restarts at page 1 and replaces both lists when the answer arrives.
 * getData(false) runs when the last row becomes visible and appends the next page, until a short
 * page marks the end. A tap opens the matching post in MZSPDetail1Activity.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.MZSPDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.MZSPInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美哉食谱: the weekly recipes of the child's class, the same posts JKYZActivity lists, one row
 * per post (title and time); a row opens MZSPDetail1Activity.
 */
public class MZSPActivity extends BaseActivity {
	private TextView back_button;
	private PullToRefreshListView body_listPR;
	private ArrayList<MZSPInfo> mzspInfos;
	private ArrayList<String> titles;
	private ArrayAdapter<String> adapter;
	/**
	 * One-based page number sent with each request; it is moved before the call and moved back if
	 * that call fails.
	 */
	private int CurrentPage = 1;
	private int PageSize = 20;
	/**
	 * Set once a page returns fewer than PageSize posts; it stops further loading until a refresh
	 * clears it.
	 */
	private boolean isLastPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mzsp);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mzspInfos = new ArrayList<MZSPInfo>();
		titles = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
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
				if (!isLastPage) {
					getData(false);
				}
			}
		});
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MZSPActivity.this, MZSPDetail1Activity.class);
				Bundle bundle = new Bundle();
				// 列表带下拉刷新头部，位置需减一
				bundle.putSerializable("mzspinfo", mzspInfos.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getData(true);
	}

	private void getData(final boolean isRefresh) {
		if (isRefresh) {
			CurrentPage = 1;
			isLastPage = false;
		} else {
			// For example, after page 1 loads, reaching the bottom asks for page 2; if that
			// request fails, CurrentPage goes back to 1.
			CurrentPage++;
		}
		showProgressDialog();
		// Note that the page size is passed before the page number in this call.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Old rows are cleared only once the new first page has arrived, so they stay on
				// screen while it loads.
				if (isRefresh) {
					body_listPR.onRefreshComplete();
					mzspInfos.clear();
					titles.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// With PageSize 20, a page of 7 posts marks the end. A full page of 20
						// does not, and if nothing follows, the next request returns 0 posts and
						// sets the flag then.
						if (jsonArray.length() < PageSize)
							isLastPage = true;
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							MZSPInfo mi = new MZSPInfo();
							// optString gives "" for a missing key, and optJSONArray gives null,
							// which getUrls passes on unchanged.
							mi.setMsgid(jObject.optString("msgid"));
							mi.setThemname(jObject.optString("themname"));
							mi.setContent(jObject.optString("content"));
							mi.setAddtime(jObject.optString("addtime"));
							mi.setImagelist(getUrls(jObject.optJSONArray("imagelist")));
							mi.setLshowimg(getUrls(jObject.optJSONArray("lshowimg")));
							mzspInfos.add(mi);
							titles.add(mi.getThemname() + "\n" + mi.getAddtime());
						}
						// This checks the whole list, so the toast appears only when nothing at
						// all has loaded, not when a later page comes back empty.
						if (mzspInfos.size() == 0) {
							Toast.makeText(MZSPActivity.this, "暂无每周食谱", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					body_listPR.onRefreshComplete();
				} else {
					// Undoes the increment so that the next time the bottom is reached, the same
					// page is asked for again.
					CurrentPage--;
				}
			}
		}).getSPList(myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), PageSize,
				CurrentPage, ISCMCC(this, myApp.getMobtype()));
	}

	/** The imgURL of each {imgURL} entry; null when the post has no such list. */
	private ArrayList<String> getUrls(JSONArray jArray) throws JSONException {
		// The null return tells a post with no such list apart from one with an empty list. An
		// entry that is not an object throws, which ends parsing in the caller's catch; posts
		// added before it stay.
		if (jArray == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int j = 0; j < jArray.length(); j++) {
			list.add(jArray.getJSONObject(j).optString("imgURL"));
		}
		return list;
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
