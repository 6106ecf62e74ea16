/*
 * Loads the school's news titles once, from onCreate, through Api.getNewsTitleList. It copies each
 * item's guid, title, addtime and username into a map in newsItem, and the SimpleAdapter shows
 * title and addtime in the two lines of a standard list row. A tap reads the same map back by
 * position and passes its four values on as extras. StatService is told of each resume and pause.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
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
 * 校园资讯: the school's news titles; a tap opens the item in SchoolNewsDetailActivity.
 */
public class XYZXActivity extends BaseActivity {

	private ImageButton backButton;
	private ListView newsList;
	/**
	 * The adapter holds this same list by reference and the click handler indexes it by position,
	 * so rows, taps and list order always agree.
	 */
	private ArrayList<HashMap<String, Object>> newsItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter newsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyzx);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Maps "title" to text1 and "addtime" to text2; guid and username stay in each map without
		// being shown.
		newsAdapter = new SimpleAdapter(this, newsItem, android.R.layout.simple_list_item_2,
				new String[] { "title", "addtime" }, new int[] { android.R.id.text1, android.R.id.text2 });
		newsList = (ListView) findViewById(R.id.newsList);
		newsList.setAdapter(newsAdapter);
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> news = newsItem.get(position);
				Intent i = new Intent(XYZXActivity.this, SchoolNewsDetailActivity.class);
				Bundle b = new Bundle();
				// The server's guid goes out under the key "id". The casts hold because every
				// value was stored with optString.
				b.putString("id", (String) news.get("guid"));
				b.putString("title", (String) news.get("title"));
				b.putString("time", (String) news.get("addtime"));
				b.putString("user", (String) news.get("username"));
				i.putExtras(b);
				startActivity(i);
			}
		});

		getData();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "newsTitleList=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// A reCode other than 0 leaves the list unchanged and shows no message; getInt
					// throws on a missing key, and the empty catch below swallows that.
					if (json.getInt("reCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							// optString gives an empty string for a missing key, so every map has
							// all four keys.
							map.put("guid", item.optString("guid"));
							map.put("title", item.optString("title"));
							map.put("addtime", item.optString("addtime"));
							map.put("username", item.optString("username"));
							newsItem.add(map);
						}
						newsAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(XYZXActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getNewsTitleList(myApp.getUsername(), ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so the statistics service sees each period the
		// screen is in front.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
