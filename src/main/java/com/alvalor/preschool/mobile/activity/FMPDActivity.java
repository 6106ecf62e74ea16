/*
 * Builds a list screen by chaining four getFMPDList requests, each sent from the success callback
 * of the one before, with the types "own", "famedu", "zjvideo" and "othergrade". The first three
 * requests each contribute only the first element of their retObj array, and two fixed local
 * entries are added right after the "own" entry. The last request appends every element it
 * returns. All steps append to the shared list behind the adapter, so the order of the chain fixes
 * each entry's position, and the click handler uses those positions to choose a screen. The
 * progress dialog shown at the start stays up until a step fails or the final request answers.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.JZKT1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.FMPDListAdapter;
import com.alvalor.preschool.mobile.vo.FMPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDActivity extends BaseActivity {
	private FMPDListAdapter fmpdListAdapter;
	private PullToRefreshListView fmpdptrlt;
	private ListView fmpdListView;
	/**
	 * Backing data for fmpdListAdapter, filled only by appends from the request chain and the two
	 * fixed entries.
	 */
	private ArrayList<FMPD> list;
	private ImageButton backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmpd);
		list = new ArrayList<FMPD>();
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpdList);
		fmpdListView = fmpdptrlt.getRefreshableView();
		fmpdListAdapter = new FMPDListAdapter(this, list);
		fmpdListView.setAdapter(fmpdListAdapter);
		fmpdListView.setDivider(null);
		fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 - 1 is used as the index into list. The chain adds the entries in this
				// order: 0 "own", 1 有问必答, 2 校园资讯, 3 "famedu", 4 "zjvideo", then 5 onward
				// "othergrade". So index 1 opens ZXZXActivity_Z, index 2 opens XYZXActivity, index
				// 4 opens JZKT1Activity, and indices 0, 3 and 5+ open the detail screen.
				if (arg2 - 1 == 1) {
					Intent i = new Intent(FMPDActivity.this, ZXZXActivity_Z.class);
					FMPDActivity.this.startActivity(i);
				} else if (arg2 - 1 == 2) {
					Intent i = new Intent(FMPDActivity.this, XYZXActivity.class);
					FMPDActivity.this.startActivity(i);
				} else if (arg2 - 1 == 4) {
					Intent i = new Intent(FMPDActivity.this, JZKT1Activity.class);
					FMPDActivity.this.startActivity(i);
				} else {
					Intent i = new Intent(FMPDActivity.this, FMPDDetailActivity.class);
					Bundle b = new Bundle();
					// The detail screen receives the entry's q_gradeid under the key "paramKey".
					b.putString("paramKey", list.get(arg2 - 1).getQ_gradeid());
					i.putExtras(b);
					FMPDActivity.this.startActivity(i);
				}
			}
		});
		// Starts the chain; the later requests are issued only from success callbacks.
		getData();
	}

	private void getData() {
		// This is the only place the dialog is shown; it is closed on any failure in the chain or
		// when the "othergrade" reply arrives.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// Only retCode is checked here, not retMsg. A missing or empty retObj throws,
					// and the catch closes the dialog, which also stops the chain.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							Log.i("test", jsonObject.toString());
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
							// The server entry is added before the two fixed entries, so it takes
							// index 0 and they take indices 1 and 2.
							list.add(fmpd);
						setYWBD();
						setXYZZ();
						fmpdListAdapter.notifyDataSetInvalidated();
						fmpdListAdapter.notifyDataSetChanged();
						// Called after this step's entries are in the list, so "famedu" lands at
						// index 3.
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
			
		});
		// Passes the student and school ids from the app object, with "own" as the list type.
		api.getFMPDList(myApp.getStudentid(), myApp.getSchId(), "own", ISCMCC(this, myApp.getMobtype()));
	}
	
	protected void setJTJY() {
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							Log.i("test", jsonObject.toString());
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
							list.add(fmpd);
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
							// The next request starts only after this entry is appended, so the
							// order of the indices holds.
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
			
		});
		// Same request as getData with type "famedu".
		api.getFMPDList(myApp.getStudentid(), myApp.getSchId(), "famedu", ISCMCC(this, myApp.getMobtype()));
	}

	protected void setZJJZ() {
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							Log.i("test", jsonObject.toString());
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
							// Added before setOther is called, so the "zjvideo" entry always sits
							// at index 4, ahead of every "othergrade" entry.
							list.add(fmpd);
							setOther();
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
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
			
		});
		// Same request with type "zjvideo".
		api.getFMPDList(myApp.getStudentid(), myApp.getSchId(), "zjvideo", ISCMCC(this, myApp.getMobtype()));
	}

	protected void setOther() {
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				// This is the last step of the chain, so the dialog is closed as soon as any reply
				// arrives, whether or not it parses.
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						// Unlike the earlier steps, every element of retObj is appended, not just
						// the first.
						setOtherList(jsonArray);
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
			
		});
		// Same request with type "othergrade".
		api.getFMPDList(myApp.getStudentid(), myApp.getSchId(), "othergrade", ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Appends one entry per array element; an empty array adds nothing.
	 */
	protected void setOtherList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			// A non-object element throws to setOther's catch, and the entries added before it
			// stay in the list.
			JSONObject json = jsonArray.getJSONObject(i);
			FMPD fmpd = getOtherItem(json);
			list.add(fmpd);
			fmpdListAdapter.notifyDataSetInvalidated();
			fmpdListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies the same field mapping as the earlier steps; a key that is absent leaves its setter
	 * uncalled.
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
	 * 校园资讯
	 */
	protected void setXYZZ() {
		// A local entry with fixed values that never comes from a reply; it differs from the 有问必答
		// entry only in its name.
		FMPD fmpd = new FMPD("", "校园资讯", "", "", "", "", "2", "", "24739", "", "");
		list.add(fmpd);
	}

	/**
	 * 有问必答
	 */
	protected void setYWBD() {
		FMPD fmpd = new FMPD("", "有问必答", "", "", "", "", "2", "", "24739", "", "");
		list.add(fmpd);
	}

}
