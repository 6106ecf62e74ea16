/*
 * Builds a channel menu from several server lists and a few fixed entries, and opens a different
 * screen depending on the tapped entry's grade name. It also queries and performs a sign-in.
 * onCreate wires the views and then starts two independent requests. The list request chains its
 * calls: getData, then setJTJY, then setZJJZ. Each step appends to the shared list that backs the
 * adapter and starts the next step from its success callback. The progress dialog opened in
 * getData is closed at the end of that chain, or by whichever step fails first.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.ZXZXActivity_Z;
import com.alvalor.preschool.mobile.adapter.FMPDListAdapter;
import com.alvalor.preschool.mobile.vo.FMPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding a pull-to-refresh list of channel entries and a sign-in bar. All entries live in
 * one list that the asynchronous callbacks append to in request order.
 */
public class FMPD1Activity extends BaseActivity {

	private LinearLayout fmpd_qd_layout;
	private ListView fmpdListView;
	/**
	 * Backing data for fmpdListAdapter; the same instance is handed to the adapter, so appending
	 * here and notifying the adapter is enough to update the list.
	 */
	private ArrayList<FMPD> list;
	private ImageButton back_button;
	private TextView fmpd_qd_str;
	private FMPDListAdapter fmpdListAdapter;
	/**
	 * The pull-to-refresh wrapper; the plain ListView inside it is used for the adapter and click
	 * handling.
	 */
	private PullToRefreshListView fmpdptrlt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmpd1);
		// Created before the adapter so that the adapter and the callbacks share this one list
		// object.
		list = new ArrayList<>();
		back_button = (ImageButton) findViewById(R.id.back_button);
		// Back opens MainActivity and finishes this screen instead of just popping it.
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FMPD1Activity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpdList);

		fmpdListView = fmpdptrlt.getRefreshableView();

		fmpdListAdapter = new FMPDListAdapter(this, list);

		fmpdListView.setAdapter(fmpdListAdapter);
		fmpdListView.setDivider(null);

		// positions are offset by one for the pull-to-refresh header
		fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Dispatch is by the entry's grade name text. Four names open fixed screens; any
				// other name opens the detail screen with that entry's id and name. The fixed
				// entries added by setYWBD, setXYZZ and setOther carry three of these names.
				if ("有问必答".equals(list.get(position - 1).getQ_gradename())) {
					Intent i = new Intent(FMPD1Activity.this,
							ZXZXActivity_Z.class);
					startActivity(i);
				} else if ("园所资讯".equals(list.get(position - 1).getQ_gradename())) {
					Intent i = new Intent(FMPD1Activity.this,
							YSZX1Activity.class);
					startActivity(i);
				} else if ("专家视频"
						.equals(list.get(position - 1).getQ_gradename())) {
					// The statistics click types "8" and "11" are sent as given, with no further
					// use in this screen.
					statistics("8");
					Intent i = new Intent(FMPD1Activity.this,
							JZKT1Activity.class);
					startActivity(i);
				} else if ("其他年级段同城家长论坛".equals(list.get(position - 1)
						.getQ_gradename())) {
					Intent i = new Intent(FMPD1Activity.this,
							OtherNianJiActivity.class);
					startActivity(i);
				} else {
					statistics("11");
					Intent i = new Intent(FMPD1Activity.this,
							FMPDDetail1Activity.class);
					Bundle b = new Bundle();
					// The detail screen receives the grade id under "paramKey" and the display
					// name under "titleString".
					b.putString("paramKey",list.get(position - 1).getQ_gradeid());
					b.putString("titleString",list.get(position - 1).getQ_gradename());
					i.putExtras(b);
					startActivity(i);
				}
			}
		});
		fmpd_qd_str = (TextView) findViewById(R.id.fmpd_qd_str);
		fmpd_qd_layout = (LinearLayout) findViewById(R.id.fmpd_qd_layout);
		fmpd_qd_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label reads exactly "签到" only while no successful sign-in response has
				// replaced its text. Once editQD has set the monthly count, taps just show the
				// already-signed-in toast.
				if (fmpd_qd_str.getText().toString().trim().equals("签到")) {
					editQD("1");
				} else {
					Toast.makeText(FMPD1Activity.this, "今日已签到",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// Both requests run concurrently. editQD("0") only fills the sign-in label on load and
		// does not touch the list or the progress dialog.
		getData();
		editQD("0");
	}

	/**
	 * 平台点击量统计接口
	 */

	private void statistics(String clicktype) {
		// Fire-and-forget: the response is only logged and failures are ignored.
		new Api(FMPD1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("statistics", response);
			}

			@Override
			public void onFailure(String message) {
			}
		}).statistics(myApp.getUsername(), myApp.getAreaId(), clicktype, ISCMCC(FMPD1Activity.this, myApp.getMobtype()));

	}

	// type 0 = 查询,1 = 更新
	private void editQD(final String type) {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "QD_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// For this call success is retCode 1, unlike the list requests, which treat 0
					// as success. The day count comes from the first element of retObj.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 1) {
						fmpd_qd_str.setText("本月签到"
								+ jsonObject.getJSONArray("retObj")
										.getJSONObject(0).getString("days")
								+ "天");
						// The toast appears only for the update call; the query on load just
						// refreshes the label.
						if (type.equals("1")) {
							Toast.makeText(FMPD1Activity.this, "签到成功",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "QD_message = " + message);
			}
		}).editFMPDQD(myApp.getUsername(), type, ISCMCC(this, myApp.getMobtype()));
	}

	private void getData() {
		// The dialog stays up across the whole chain and is dismissed in setZJJZ or on the first
		// failure.
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						// Each list request takes just the first element of retObj. An empty array
						// adds no entry but still lets the chain continue.
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj")
									.getJSONObject(0);
							Log.i("test", jsonObject.toString());
							FMPD fmpd = new FMPD();
							if (jsonObject.has("q_gradeid")) {
								fmpd.setQ_gradeid(jsonObject
										.getString("q_gradeid"));
							}
							if (jsonObject.has("q_gradename")) {
								fmpd.setQ_gradename(jsonObject
										.getString("q_gradename"));
							}
							if (jsonObject.has("q_keyid")) {
								fmpd.setQ_keyid(jsonObject
										.getString("q_keyid"));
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
								fmpd.setPostcou(jsonObject
										.getString("postcou"));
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
							// Invalidate and then changed makes the adapter rebuild its views for
							// the appended row.
							list.add(fmpd);
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
						}
						// The two fixed entries are appended without notifying; the notify at the
						// end of setZJJZ shows them. Resulting order: own entry, 有问必答, 园所资讯,
						// famedu entry, zjvideo entry, 其他年级段同城家长论坛.
						setYWBD();
						setXYZZ();
						// The next request starts only after a retCode 0 response. On failure the
						// fixed entries and later requests are skipped.
						setJTJY();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", message);
				dismissProgressDialog();
			}
		}).getFMPDList(myApp.getUsername(), myApp.getSchId(), "own", ISCMCC(this, myApp.getMobtype()));
	}

	
	
	
	/**
	 * 家庭教育 = famedu
	 */
	protected void setJTJY() {
		// Second step of the chain, called only from getData's success path; it fetches the
		// "famedu" list and on success passes control to setZJJZ.
		new Api(FMPD1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj")
									.getJSONObject(0);
							Log.i("test", jsonObject.toString());
							FMPD fmpd = new FMPD();
							if (jsonObject.has("q_gradeid")) {
								fmpd.setQ_gradeid(jsonObject
										.getString("q_gradeid"));
							}
							if (jsonObject.has("q_gradename")) {
								fmpd.setQ_gradename(jsonObject
										.getString("q_gradename"));
							}
							if (jsonObject.has("q_keyid")) {
								fmpd.setQ_keyid(jsonObject
										.getString("q_keyid"));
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
								fmpd.setPostcou(jsonObject
										.getString("postcou"));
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
						// The dialog stays open here because setZJJZ is responsible for closing
						// it.
						setZJJZ();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", message);
				dismissProgressDialog();
			}
		}).getFMPDList(myApp.getUsername(), myApp.getSchId(), "famedu", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * 专家视频 = zjvideo
	 */
	protected void setZJJZ() {
		// Last request in the chain, fetching the "zjvideo" list.
		new Api(FMPD1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj")
									.getJSONObject(0);
							Log.i("test", jsonObject.toString());
							FMPD fmpd = new FMPD();
							if (jsonObject.has("q_gradeid")) {
								fmpd.setQ_gradeid(jsonObject
										.getString("q_gradeid"));
							}
							if (jsonObject.has("q_gradename")) {
								fmpd.setQ_gradename(jsonObject
										.getString("q_gradename"));
							}
							if (jsonObject.has("q_keyid")) {
								fmpd.setQ_keyid(jsonObject
										.getString("q_keyid"));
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
								fmpd.setPostcou(jsonObject
										.getString("postcou"));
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
						// The final fixed entry goes last, after the zjvideo item. The notify then
						// shows every row appended so far, including the unnotified fixed entries.
						setOther();
						fmpdListAdapter.notifyDataSetChanged();
						dismissProgressDialog();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", message);
				dismissProgressDialog();
			}
		}).getFMPDList(myApp.getUsername(), myApp.getSchId(), "zjvideo", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Converts each element of the array with getOtherItem and appends it, notifying after every
	 * row. A JSONException on any element stops the loop and leaves earlier rows in place.
	 */
	protected void setOtherList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			FMPD fmpd = getOtherItem(json);
			list.add(fmpd);
			fmpdListAdapter.notifyDataSetInvalidated();
			fmpdListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same field mapping as the inline parsing in the list callbacks. Keys that are absent leave
	 * the corresponding FMPD field untouched, and any present value is read as a string.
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

	/**
	 * 园所资讯
	 */
	protected void setXYZZ() {
		// Fixed entry built locally with no request. Its grade name routes taps to YSZX1Activity,
		// and its empty grade id is never sent anywhere.
		FMPD fmpd = new FMPD("", "园所资讯", "", "", "", "", "2", "", "24739",
				"展现学校热点新闻", "");
		list.add(fmpd);
	}

	/**
	 * 有问必答
	 */
	protected void setYWBD() {
		FMPD fmpd = new FMPD("", "有问必答", "", "", "", "", "2", "", "24739",
				"教育专家在线解答育儿疑问", "");
		list.add(fmpd);
	}

	/**
	 * Fixed entry whose grade name routes taps to OtherNianJiActivity. It is appended from
	 * setZJJZ, so it appears only if all three list requests succeed.
	 */
	protected void setOther() {
		FMPD fmpd = new FMPD("", "其他年级段同城家长论坛", "", "", "", "", "2", "",
				"24739", "同一城市不同年级的家长论坛", "");
		list.add(fmpd);
	}
}
