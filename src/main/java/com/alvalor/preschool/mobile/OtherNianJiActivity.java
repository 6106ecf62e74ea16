/*
 * Lists grade entries in a pull-to-refresh list: first the user's own grade, then the other
 * grades. getData requests the own list and, on a zero retCode, appends at most its first entry.
 * It then calls setOther, which requests the other grades and hands their array to setOtherList,
 * so the own entry, when present, sits at index 0. Both responses are mapped to FMPD objects field
 * by field, copying only keys that exist. Tapping a row opens FMPDDetail1Activity with that row's
 * grade id and name.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.adapter.FMPDListAdapter;
import com.alvalor.preschool.mobile.vo.FMPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherNianJiActivity extends BaseActivity {

	private PullToRefreshListView fmpdptrlt;
	private ListView fmpdListView;
	private FMPDListAdapter fmpdListAdapter;
	/**
	 * Shared by the adapter and both response handlers; every append goes into this list and is
	 * followed by adapter notifications.
	 */
	private ArrayList<FMPD> list;
	private ImageButton back_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_nian_ji);

		list = new ArrayList<FMPD>();
		// 返回
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 绑定ListView控件的适配器;
		fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpdList);
		// The adapter is attached to the inner ListView held by the pull-to-refresh wrapper, not
		// to the wrapper itself.
		fmpdListView = fmpdptrlt.getRefreshableView();
		fmpdListAdapter = new FMPDListAdapter(this, list);
		fmpdListView.setAdapter(fmpdListAdapter);

		// 为ListView列表项中的每一项添加监听器，当点击列表中的某一项时,跳转到结果显示页面
		fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(OtherNianJiActivity.this,
						FMPDDetail1Activity.class);
				Bundle b = new Bundle();
				// Row positions are offset by one from list indices, so the row at position 1 maps
				// to list entry 0; the first data row is expected at position 1.
				b.putString("paramKey",
						list.get(position - 1).getQ_gradeid());
				b.putString("titleString",
						list.get(position - 1).getQ_gradename());
				i.putExtras(b);
				startActivity(i);
			}
		});

		getData();
	}

	/**
	 * 查询数据
	 */
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")
							&& json.getInt("retCode") == 0) {
						// Only the first own-grade entry is used; an empty array adds nothing but
						// still falls through to setOther.
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray(
									"retObj").getJSONObject(0);
							Log.i("test", jsonObject.toString());
							FMPD fmpd = new FMPD();
							// Keys absent from the response leave the matching FMPD field at its
							// default; this block copies the same keys as getOtherItem.
							if (jsonObject.has("q_gradeid")) {
								fmpd.setQ_gradeid(jsonObject
										.getString("q_gradeid"));
							}
							if (jsonObject.has("q_gradename")) {
								fmpd.setQ_gradename(jsonObject
										.getString("q_gradename"));
							}
							if (jsonObject.has("q_keyid")) {
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							}
							if (jsonObject.has("q_areaid")) {
								fmpd.setQ_areaid(jsonObject
										.getString("q_areaid"));
							}
							if (jsonObject.has("q_areaname")) {
								fmpd.setQ_areaname(jsonObject
										.getString("q_areaname"));
							}
							if (jsonObject.has("q_submittime")) {
								fmpd.setQ_submittime(jsonObject
										.getString("q_submittime"));
							}
							if (jsonObject.has("postcou")) {
								fmpd.setPostcou(jsonObject.getString("postcou"));
							}
							if (jsonObject.has("postupcou")) {
								fmpd.setPostupcou(jsonObject
										.getString("postupcou"));
							}
							if (jsonObject.has("memcou")) {
								fmpd.setMemcou(jsonObject.getString("memcou"));
							}
							if (jsonObject.has("title")) {
								fmpd.setTitle(jsonObject.getString("title"));
							}
							if (jsonObject.has("q_image")) {
								fmpd.setQ_image(jsonObject
										.getString("q_image"));
							}
							list.add(fmpd);
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
						}
						// getData does not dismiss the dialog on this path; setOther's callbacks
						// dismiss it. A non-zero retCode or a parse error ends the chain without
						// loading the other grades.
						setOther();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getFMPDList(myApp.getUsername(), myApp.getSchId(),
				"own", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * 其他年级数据
	 */
	protected void setOther() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")
							&& json.getInt("retCode") == 0) {
						JSONArray jsonArray = json
								.getJSONArray("retObj");
						// A JSONException thrown inside setOtherList lands in the catch below;
						// rows appended before the failing element stay in the list.
						setOtherList(jsonArray);
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
				// Runs after every onSuccess branch, so the dialog is closed whichever branch ran.
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", message);
				dismissProgressDialog();
			}
		}).getFMPDList(myApp.getUsername(), myApp.getSchId(),
				"othergrade", ISCMCC(this, myApp.getMobtype()));
	}

	protected void setOtherList(JSONArray jsonArray) throws JSONException {
		// Notifies after each element, so with three entries the adapter is invalidated and
		// refreshed three times.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			FMPD fmpd = getOtherItem(json);
			list.add(fmpd);
			fmpdListAdapter.notifyDataSetInvalidated();
			fmpdListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one FMPD from a row, copying each field only when its key exists; missing keys are
	 * skipped rather than raising errors.
	 */
	private FMPD getOtherItem(JSONObject jsonObject) throws JSONException {
		FMPD fmpd = new FMPD();
		if (jsonObject.has("q_gradeid")) {
			fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
		}
		if (jsonObject.has("q_gradename")) {
			fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
		}
		if (jsonObject.has("q_keyid")) {
			fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
		}
		if (jsonObject.has("q_areaid")) {
			fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
		}
		if (jsonObject.has("q_areaname")) {
			fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
		}
		if (jsonObject.has("q_submittime")) {
			fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
		}
		if (jsonObject.has("postcou")) {
			fmpd.setPostcou(jsonObject.getString("postcou"));
		}
		if (jsonObject.has("postupcou")) {
			fmpd.setPostupcou(jsonObject.getString("postupcou"));
		}
		if (jsonObject.has("memcou")) {
			fmpd.setMemcou(jsonObject.getString("memcou"));
		}
		if (jsonObject.has("title")) {
			fmpd.setTitle(jsonObject.getString("title"));
		}
		if (jsonObject.has("q_image")) {
			fmpd.setQ_image(jsonObject.getString("q_image"));
		}
		return fmpd;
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
