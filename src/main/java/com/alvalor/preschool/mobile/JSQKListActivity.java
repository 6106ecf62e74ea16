/*
 * Lists meal questions with their replies in pages of 20 through getJSQKLIST. onCreate reads the
 * optional mFlag and mNum extras, binds the adapter to listMaps and loads page 1. Pulling down
 * reloads from page 1, and reaching the last row asks for the next page until a short page marks
 * the end. getData moves currentPage before each request, and the failure callback steps it back
 * for a next-page request.
 */
package com.alvalor.preschool.mobile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.adapter.JSQKListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进食情况: the parents' questions about the child's meals with the teacher's replies, paged. mFlag
 * and mNum (a home-page reminder sends "fromMsg" and the count of new rows) go to the adapter.
 */
public class JSQKListActivity extends BaseActivity {
	private TextView back_button;
	private PullToRefreshListView body_list;
	private List<Map<String, Object>> listMaps;
	private JSQKListAdapter adapter;
	private String mFlag = "0";
	/**
	 * Both fields default to "0" when their extra is absent. They reach the adapter only once,
	 * when it is created.
	 */
	private String mNum = "0";
	private int currentPage = 1;
	private final int pageSize = 20;
	/**
	 * Set when a page returns fewer than pageSize rows, which stops the last-item listener from
	 * asking for more pages. Only a refresh clears it.
	 */
	private boolean isLastPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsqk_list);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("mFlag") != null) {
			mFlag = bundle.getString("mFlag");
		}
		if (bundle != null && bundle.getString("mNum") != null) {
			mNum = bundle.getString("mNum");
		}
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listMaps = new ArrayList<Map<String, Object>>();
		adapter = new JSQKListAdapter(this, listMaps, mFlag, mNum);
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		body_list.getRefreshableView().setAdapter(adapter);
		body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isLastPage) {
					getData(false);
				}
			}
		});
		// Goes through the refresh path so currentPage is set to 1 instead of being incremented to
		// 2.
		getData(true);
	}

	/**
	 * A refresh starts again from page 1; otherwise the next page is asked for.
	 */
	private void getData(final boolean isRefresh) {
		if (isRefresh) {
			currentPage = 1;
			isLastPage = false;
		} else {
			// Moved before the request so the call below sends the new page: after page 1 the call
			// sends 2, and a failure puts it back to 1.
			currentPage++;
		}
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "jsqk = " + response);
				dismissProgressDialog();
				if (isRefresh) {
					body_list.onRefreshComplete();
					// Clearing only when the answer arrives keeps the old rows on screen during a
					// refresh. Because it happens before parsing, a refresh answer with a nonzero
					// reCode or bad JSON leaves the list empty.
					listMaps.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// With pageSize 20, a page of 20 rows keeps paging on and a page of 7 ends
						// it. A total that is an exact multiple of 20 ends only after one more,
						// empty, page.
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("askdate", jObject.optString("askdate"));
							map.put("askcontent", jObject.optString("askcontent"));
							map.put("repcontent", jObject.optString("repcontent"));
							listMaps.add(map);
						}
						// Checks the whole list, so the toast appears only when nothing has loaded
						// at all, not when a later page comes back empty.
						if (listMaps.size() == 0) {
							Toast.makeText(JSQKListActivity.this, "暂无进食情况", Toast.LENGTH_SHORT).show();
						}
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					body_list.onRefreshComplete();
				} else {
					// Undoes the increment so the next scroll to the end asks for the same page
					// again.
					currentPage--;
				}
				Toast.makeText(JSQKListActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}
		}).getJSQKLIST(myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), "1",
				currentPage, pageSize, ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
