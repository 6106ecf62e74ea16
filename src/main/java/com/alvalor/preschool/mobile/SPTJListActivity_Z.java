/*
 * Lists SPTJInfo records from the server in a pull-to-refresh list, 20 per page. The first load
 * and every pull call getSPTJ(true), which restarts at page 1 and replaces the rows. Reaching the
 * last row calls getSPTJ(false), which appends the next page until a short page marks the end.
 * currentPage and isLastPage are shared between these triggers and the network callbacks. Tapping
 * a row opens SPTJDetailActivity_Z with that record, and a bottom button switches to
 * JKZNActivity_Z.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.JKZNActivity_Z;
import com.alvalor.preschool.mobile.adapter.SPTJ_Base;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.alvalor.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPTJListActivity_Z extends BaseActivity {
	/** 返回 */
	private ImageButton back_button;
	/** 填充所有SPTJInfo的ArrayList */
	private ArrayList<SPTJInfo> sptjInfos;
	/** 显示所有SPTJInfo的ListView */
	private PullToRefreshListView body_list;
	/** SPTJInfo适配器 */
	private SPTJ_Base base;
	private ListView listview;
	/**
	 * mFlag and mNum default to "0" and are replaced only by non-null extras of the same names.
	 * They are passed unchanged to the adapter.
	 */
	private String mFlag = "0";
	private String mNum = "0";
	private Button jkzn_bottom_jkda_button, jkzn_bottom_mzsp_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sptj_list_z);
		jkzn_bottom_jkda_button = (Button) findViewById(R.id.jkzn_bottom_jkda_button);
		jkzn_bottom_mzsp_button = (Button) findViewById(R.id.jkzn_bottom_mzsp_button);
		jkzn_bottom_mzsp_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SPTJListActivity_Z.this,
						JKZNActivity_Z.class);
				startActivity(intent);
				// This screen finishes after starting the other one, so Back from there does not
				// return here.
				SPTJListActivity_Z.this.finish();
			}
		});
		// Only the jkda button gets this text color; the other keeps the color from its layout.
		jkzn_bottom_jkda_button.setTextColor(Color.parseColor("#2EA7E0"));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("mFlag") != null) {
				mFlag = bundle.getString("mFlag");
			}
			if (bundle.getString("mNum") != null) {
				mNum = bundle.getString("mNum");
			}
		}
		back_button = (ImageButton) this.findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {// 返回
					@Override
					public void onClick(View v) {
						SPTJListActivity_Z.this.finish();
					}
				});
		body_list = (PullToRefreshListView) this.findViewById(R.id.body_list);

		sptjInfos = new ArrayList<SPTJInfo>();
		// sptjInfos is the list object handed to the adapter. getSPTJ clears and fills this same
		// object and then calls notifyDataSetChanged.
		base = new SPTJ_Base(SPTJListActivity_Z.this, sptjInfos, mFlag, mNum);
		listview = body_list.getRefreshableView();
		listview.setAdapter(base);

		body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getSPTJ(true);
					}
				});

		body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Load-more is skipped once a short page has set isLastPage. A refresh clears that
				// flag again.
				if (!isLastPage) {
					getSPTJ(false);
				}
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SPTJListActivity_Z.this,
						SPTJDetailActivity_Z.class);
				Bundle bundle = new Bundle();
				// 列表带下拉刷新头部，位置需减一
				bundle.putSerializable("sptjinfo",
						(Serializable) sptjInfos.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The first page is loaded as a refresh, so paging starts from page 1 with an empty list.
		getSPTJ(true);
	}

	/**
	 * Paging state shared by the triggers and the callbacks. currentPage is the page last
	 * requested, pageSize is the number of rows asked for per request, and isLastPage records that
	 * a page came back short.
	 */
	private int currentPage = 1;
	private final int pageSize =20;
	private boolean isLastPage = false;
	/**
	 * 获取所有SPTJInfo
	 */
	private void getSPTJ(final boolean isRefresh) {

		// The progress dialog is shown for both refresh and load-more, and both callbacks dismiss
		// it.
		showProgressDialog();
		if (isRefresh) {
			currentPage = 1;
			isLastPage = false;
		} else {
			// The page counter advances before the request is sent and steps back if the request
			// fails.
			currentPage++;
		}
		// currentPage is already updated when the request arguments are evaluated, so a load-more
		// after page 1 asks for page 2.
		new Api(SPTJListActivity_Z.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test==", "response = " + response);
				dismissProgressDialog();
				// Rows are cleared only on a refresh and only once a response arrives, so a failed
				// refresh keeps the old rows.
				if (isRefresh) {
					sptjInfos.clear();
					body_list.onRefreshComplete();
				}

				// 解析json字符串
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only reCode 0 is parsed. A missing or different code adds no rows, but the
					// adapter is still notified.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// A page shorter than pageSize ends paging. With 45 records, pages 1 and 2
						// return 20 each and page 3 returns 5; since 5 < 20, isLastPage is set.
						// With exactly 40 records, page 3 returns 0 rows and ends paging instead.
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							SPTJInfo si = JSONUtils.fromJson(
									jsonArray.getString(i), SPTJInfo.class);
							sptjInfos.add(si);
						}
					}
					base.notifyDataSetChanged();
				} catch (JSONException e) {
					// If parsing fails partway, rows added before the failure stay in the list,
					// and the adapter is still notified.
					e.printStackTrace();
					base.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message - " + message);
				dismissProgressDialog();
				// A failed refresh only stops the pull indicator. A failed load-more undoes the
				// increment, so the next attempt asks for the same page.
				if (isRefresh) {
					body_list.onRefreshComplete();
				} else {
					currentPage--;
				}
			}
		}).getSPTJList(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), pageSize, currentPage,
				ISCMCC(SPTJListActivity_Z.this, myApp.getMobtype()));
	}

	/********************** 百度统计 begin **********************/
	@Override
	public void onResume() {
		super.onResume();
		// The statistics calls come after the super methods, pairing every resume report with a
		// pause report.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/********************** 百度统计 end **********************/
}
