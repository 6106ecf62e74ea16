/*
 * Shows the hotline list. getData asks Api.getWXRexianList once per onCreate, copies each returned
 * name and tel into hotlineItem and refreshes the adapter that displays that list. A tap dials the
 * tapped row's tel. Subclasses can swap the layout through getLayoutId, which must still contain
 * backButton and hotlineList.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家热线: the experts' hotline numbers; a tap opens the dialer with the number.
 */
public class HotlineActivity extends BaseActivity {

	private ImageButton backButton;
	private ListView hotlineList;
	/**
	 * Backing list of hotlineAdapter, filled in place. Each map's keys must match the adapter's
	 * name and tel keys.
	 */
	private ArrayList<HashMap<String, Object>> hotlineItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter hotlineAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// name goes to the first text line of a row and tel to the second.
		hotlineAdapter = new SimpleAdapter(this, hotlineItem, android.R.layout.simple_list_item_2,
				new String[] { "name", "tel" }, new int[] { android.R.id.text1, android.R.id.text2 });
		hotlineList = (ListView) findViewById(R.id.hotlineList);
		hotlineList.setAdapter(hotlineAdapter);
		hotlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACTION_DIAL only fills in the dialer; the user still places the call. position
				// indexes hotlineItem directly.
				startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + hotlineItem.get(position).get("tel"))));
			}
		});

		getData();
	}

	/**
	 * Hotline1Activity shows the same list in its layout with the consultation tabs.
	 */
	protected int getLayoutId() {
		return R.layout.activity_hotline;
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "hotline=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// As in the other famwx_ lists, success is retCode 1001.
					if (json.has("retCode") && json.getInt("retCode") == 1001) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// optString gives an empty string for a missing key, so a row without
							// tel dials a bare tel: address.
							map.put("name", item.optString("name"));
							map.put("tel", item.optString("tel"));
							hotlineItem.add(map);
						}
						hotlineAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Log.e("test", "hotline parse failed", e);
					// Rows added before the parse error are kept and shown.
					hotlineAdapter.notifyDataSetChanged();
					Toast.makeText(HotlineActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(HotlineActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getWXRexianList(myApp.getUsername(), myApp.getUserpwd(), "1", "50", "",
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * StatService.onResume and onPause are called in pairs to mark when this screen is shown and
	 * left.
	 */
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
