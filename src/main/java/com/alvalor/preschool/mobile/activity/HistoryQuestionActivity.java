/*
 * Shows a paged list of past questions with pull-to-refresh and loading when the list end is
 * reached. getData(true) resets the paging cursor and replaces the list, while getData(false)
 * appends the next page. c_probid carries the probid of the last loaded item into the next
 * request. isLastPage stops end-of-list loading once a short page arrives, until the next refresh.
 * The static JsonHQ converts a JSON array into HistoryQuestion objects.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.HQListAdapter;
import com.alvalor.preschool.mobile.vo.HQInfoNew;
import com.alvalor.preschool.mobile.vo.HistoryQuestion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryQuestionActivity extends BaseActivity {
	private ImageButton jxhd_backButton; // 返回按钮
	private HQListAdapter hqListAdapter; // 适配器
	private ListView hqListView;
	private PullToRefreshListView hqPRListView;
	private ArrayList<HQInfoNew> hqInfos; // 历史互动列表
	private final int pageSize= 20; // 默认一页显示 20 条数据
	private int screenWidth;
	private String c_probid = "0"; // 分页起始id，"0" 表示从头加载
	/**
	 * Set once a page returns fewer than 20 items and cleared only by a refresh.
	 */
	private boolean isLastPage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_question);

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is handed to the adapter through setWidth.
		screenWidth = dm.widthPixels;
		jxhd_backButton = (ImageButton) findViewById(R.id.jxhd_backButton);
		jxhd_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hqPRListView = (PullToRefreshListView) findViewById(R.id.hqPRListView);
		hqPRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always restarts from the first page.
				getData(true);
			}
			
		});
		hqPRListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// Once the last page is loaded, reaching the end of the list requests nothing
				// more.
				if(!isLastPage){
					getData(false);
				}
			}
			
		});
		hqListView = hqPRListView.getRefreshableView();
		hqInfos = new ArrayList<HQInfoNew>();
		hqListAdapter = new HQListAdapter(HistoryQuestionActivity.this, hqInfos); // 构造适配器
		hqListAdapter.setWidth(screenWidth);
		hqListView.setAdapter(hqListAdapter);
		hqListView.setDivider(null);
		getData(true);
	}
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if(isRefresh){
			// The reset must come before the Api call, because c_probid is read when that call is
			// built.
			c_probid = "0";
			isLastPage = false;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("question", response);
				dismissProgressDialog();
				// The old rows are cleared here, after the reply arrives, so they stay visible
				// while the request runs.
				if(isRefresh){
					hqInfos.clear();
					hqPRListView.onRefreshComplete();
				}
				try {
					JSONObject object = new JSONObject(response);
					if (object.has("retCode")) {
						if (object.getInt("retCode") == 0) {
							if (object.has("retObj")){
								JSONArray array = object.getJSONArray("retObj");
								// A full page of 20 items means more may follow. A page of 7, or
								// an empty one, marks the end.
								if(array.length() < 20){
									isLastPage = true;
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									HQInfoNew mHQInfoNew = new HQInfoNew();
									Gson gson = new Gson();
									// Gson fills the fields from the item's JSON, replacing the
									// instance created just above.
									mHQInfoNew = gson.fromJson(item.toString(), HQInfoNew.class);
									hqInfos.add(mHQInfoNew);
								}
								hqListAdapter.setURL(ISCMCC(HistoryQuestionActivity.this, myApp.getMobile()));
								if(hqInfos.size() != 0){
									// This moves the cursor forward. For example, if the last
									// row's probid is "512", the next getData(false) sends "512".
									c_probid = hqInfos.get(hqInfos.size() -1 ).getProbid();
								}
								hqListAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs even when retCode is not 0 or parsing fails, so a refresh that cleared
				// the list then shows it empty.
				hqListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorMsg) {
				// Only the dialog is dismissed, and the list, cursor and isLastPage keep their
				// previous values.
				dismissProgressDialog();
			}
		}).questionNew(myApp.getAreaId(), myApp.getUsername(), c_probid,
				"20", ISCMCC(HistoryQuestionActivity.this, myApp.getMobtype()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Each of the fifteen keys is read with getString, which throws JSONException if a key is
	 * missing. So every element must carry all of them, and the result keeps array order.
	 */
	public static ArrayList<HistoryQuestion> JsonHQ(JSONArray hrJsonArray)
			throws JSONException {
		ArrayList<HistoryQuestion> hrList = new ArrayList<HistoryQuestion>();
		for (int i = 0; i < hrJsonArray.length(); i++) {
			JSONObject jsonObject = hrJsonArray.getJSONObject(i);
			HistoryQuestion hr = new HistoryQuestion(
					jsonObject.getString("rownumber"),
					jsonObject.getString("msgfrom"),
					jsonObject.getString("probid"),
					jsonObject.getString("userid"),
					jsonObject.getString("probcontext"),
					jsonObject.getString("havefile"),
					jsonObject.getString("filepath"),
					jsonObject.getString("filepath2"),
					jsonObject.getString("protype"),
					jsonObject.getString("submittime"),
					jsonObject.getString("resultcontext"),
					jsonObject.getString("responsetime"),
					jsonObject.getString("status"),
					jsonObject.getString("reuserid"),
					jsonObject.getString("score"));
			hrList.add(hr);
		}
		return hrList;
	}
}
