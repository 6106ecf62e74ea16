/*
 * Shows a list of JKBDInfo items fetched from the server, and preloads a list of SPTJInfo items
 * that is handed to the other tab's screen. onCreate binds the views, then fires two independent
 * requests through Api. getSPTJ fills sptjInfos; getJKBD fills jkbdInfos, the list the ListView
 * adapter wraps. Both requests send CurrentPage and PageSize, which nothing here changes, so only
 * the first page is fetched. Each response handler clears its list, parses the reObj array only
 * when reCode is 0, and closes the progress dialog.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.JKBDDetailActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.SPTJListActivity_Z;
import com.alvalor.preschool.mobile.adapter.JKBDListAdapter;
import com.alvalor.preschool.mobile.vo.JKBDInfo;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.alvalor.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKZNActivity_Z extends BaseActivity {

	private ImageButton back_button;
	private Button jkzn_bottom_mzsp_button;

	private ListView jkbd_list;
	private ArrayList<JKBDInfo> jkbdInfos;
	private ArrayList<SPTJInfo> sptjInfos;
	private JKBDListAdapter jkbdListAdapter;

	private Button jkzn_bottom_jkda_button;

	/**
	 * Sent with both list requests; with these values the server is asked for page 1 of 20
	 * entries.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkzn_z);
		getSPTJ();
		jkzn_bottom_jkda_button = (Button) findViewById(R.id.jkzn_bottom_jkda_button);
		jkzn_bottom_jkda_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JKZNActivity_Z.this,
						SPTJListActivity_Z.class);
				Bundle bundle = new Bundle();
				// Hands over the SPTJ list as it stands at click time, so it is still empty if the
				// getSPTJ response has not arrived; finish() makes the two tab screens replace
				// each other instead of stacking.
				bundle.putSerializable("sptjlist", sptjInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		jkbdInfos = new ArrayList<JKBDInfo>();
		sptjInfos = new ArrayList<SPTJInfo>();
		LayoutInflater.from(this);
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter wraps the same ArrayList that getJKBD clears and refills, so
		// notifyDataSetChanged there is what redraws the rows.
		jkbdListAdapter = new JKBDListAdapter(this, jkbdInfos);
		jkbd_list = (ListView) findViewById(R.id.jkbd_list);
		jkbd_list.setAdapter(jkbdListAdapter);
		jkbd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(JKZNActivity_Z.this,
						JKBDDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes jkbdInfos directly because the adapter is built over that
				// list; the chosen item reaches the detail screen as a Serializable extra under
				// "jkbdinfo".
				bundle.putSerializable("jkbdinfo",
						jkbdInfos.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getJKBD();
		setBottomBar();
	}

	private void getSPTJ() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test==", "response = " + response);
				dismissProgressDialog();
				sptjInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing reCode or a non-zero code leaves sptjInfos empty, since it was
					// cleared above; malformed JSON is only logged.
					if (jsonObject.has("reCode")) {
						int code = jsonObject.getInt("reCode");
						if (code == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each array entry is read back as a JSON string and mapped to
								// SPTJInfo by JSONUtils.
								SPTJInfo si = JSONUtils.fromJson(
										jsonArray.getString(i), SPTJInfo.class);
								sptjInfos.add(si);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message - "+message);
				dismissProgressDialog();
			}
		}).getSPTJList(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), PageSize, CurrentPage, ISCMCC(this, myApp.getMobtype()));
	}

	private void getJKBD() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				jkbdInfos.clear();
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int code = jsonObject.getInt("reCode");
						if (code == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								JKBDInfo ji = JSONUtils.fromJson(
										jsonArray.getString(i), JKBDInfo.class);
								jkbdInfos.add(ji);
							}
							// The adapter is notified only on this success path, after the list
							// has been refilled.
							jkbdListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getJKBDList(myApp.getUsername(), PageSize, CurrentPage, ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * 设置底部栏的样式
	 */
	private void setBottomBar() {

		jkzn_bottom_mzsp_button = (Button) findViewById(R.id.jkzn_bottom_mzsp_button);

		// Colours this screen's own tab blue to mark it as active; JKZN_SPTJ colours its jkda
		// button with the same value.
		jkzn_bottom_mzsp_button.setTextColor(Color.parseColor("#2EA7E0"));

	}

}
