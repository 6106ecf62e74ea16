/*
 * Shows a pull-to-refresh, paged list of Banner entries fetched through Api.mainTheme, and opens a
 * web page or ZTDT_XINActivity for the tapped entry. onCreate builds the list with a header view
 * and wires the refresh, last-item-visible, item-click and back-button listeners. Refresh and
 * scroll-to-end both go through mainTheme, which keeps the current page in pageNum and a busy flag
 * in isLoading. Each successful response is URL-decoded, parsed as JSON, mapped to Banner objects
 * with Gson and appended to mainThemeslist, the same list HdzqAdapter displays, after which the
 * adapter is notified.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.HdzqAdapter;
import com.alvalor.preschool.mobile.vo.Banner;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainThmemAcitivity extends BaseActivity {
	private ListView listView;
	private PullToRefreshListView hdzqlist;
	/**
	 * The same instance is handed to HdzqAdapter, so it must be cleared and filled in place, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<Banner> mainThemeslist;
	private HdzqAdapter hdzqAdapter;
	/**
	 * Last page whose results were accepted; a refresh resets it to 1 and each non-empty load-more
	 * moves it up by one.
	 */
	private int pageNum = 1;
	/**
	 * Set while a request is in flight; it only blocks load-more requests, so a refresh can still
	 * start while another request is running.
	 */
	private boolean isLoading = false;
	private LayoutInflater myInflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdzqlist);
		myInflater = LayoutInflater.from(this);
		final Bundle b = this.getIntent().getExtras();
		Log.i("iuy", myApp.getStudentid() + "");
		// The first load is a refresh, so it requests page 1 and clears whatever the list holds
		// when the response arrives.
		mainTheme(b, true);
		View headView = initHeadView();

		mainThemeslist = new ArrayList<Banner>();
		hdzqAdapter = new HdzqAdapter(MainThmemAcitivity.this,
				mainThemeslist);
		hdzqlist = (PullToRefreshListView) findViewById(R.id.hdzqlist);
		listView = hdzqlist.getRefreshableView();
		// The header must be added before setAdapter for ListView to include it, which is what
		// shifts the click positions handled below.
		listView.addHeaderView(headView);
		listView.setAdapter(hdzqAdapter);

		hdzqlist.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mainTheme(b, true);
			}
		});
		// Fires each time the end of the list comes into view; mainTheme drops the call while a
		// request is still running, which stops repeated scroll events from stacking page
		// requests.
		hdzqlist.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				mainTheme(b, false);

			}
		});

		hdzqlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has two header rows before the first theme
				if (position - 2 < 0 || position - 2 >= mainThemeslist.size()) {
					return;
				}

				// The eight branches cover every empty/non-empty combination of themetitle, banner
				// and h5url. When both themetitle and banner are empty, a toast is shown.
				// Otherwise a non-empty h5url opens WebView1Activity and an empty one opens
				// ZTDT_XINActivity. A null field fails ("").equals and so counts as non-empty.
				if (("").equals(mainThemeslist.get(position - 2).getThemetitle())
						&& ("").equals(mainThemeslist.get(position - 2).getBanner())
						&& ("").equals(mainThemeslist.get(position - 2).getH5url())) {
					Toast.makeText(MainThmemAcitivity.this, "暂无主题活动", Toast.LENGTH_SHORT)
							.show();
				} else if (("").equals(mainThemeslist.get(position - 2)
						.getThemetitle())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {

					Toast.makeText(MainThmemAcitivity.this, "暂无主题活动", Toast.LENGTH_SHORT)
							.show();
				} else if ((("").equals(mainThemeslist.get(position - 2)
						.getThemetitle()))
						&& !("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {
					// The URL gets the account fields appended as a query string; this assumes
					// h5url has no query of its own, since another "?" is always added.
					Intent HdfgIntent = new Intent();
					HdfgIntent.setClass(MainThmemAcitivity.this,
							WebView1Activity.class);
					HdfgIntent.putExtra("url", mainThemeslist.get(position - 2)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(myApp.getUsername())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUserpwd())
							+ "&"
							+ "mobile="
							+ myApp.getMobile()
							+ "&"
							+ "areaid="
							+ myApp.getAreaId());
					startActivity(HdfgIntent);
				} else if ((("").equals(mainThemeslist.get(position - 2)
						.getThemetitle()))
						&& !("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {
					// classid and classname are always sent as empty strings from this screen;
					// themeid, themetitle and banner come from the tapped entry.
					Intent intent = new Intent(MainThmemAcitivity.this,
							ZTDT_XINActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", myApp.getUsername());
					bundle.putString("areaid", myApp.getAreaId());
					bundle.putString("themeid", mainThemeslist.get(
							position - 2).getId());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle",
							mainThemeslist.get(position - 2).getThemetitle());
					bundle.putString("banner",
							mainThemeslist.get(position - 2).getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (!("").equals(mainThemeslist.get(position - 2)
						.getThemetitle())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {
					Intent intent = new Intent(MainThmemAcitivity.this,
							ZTDT_XINActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", myApp.getUsername());
					bundle.putString("areaid", myApp.getAreaId());
					bundle.putString("themeid", mainThemeslist.get(
							position - 2).getId());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle",
							mainThemeslist.get(position - 2).getThemetitle());
					bundle.putString("banner",
							mainThemeslist.get(position - 2).getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (!("").equals(mainThemeslist.get(position - 2)
						.getThemetitle())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {

					Intent HdfgIntent = new Intent();
					HdfgIntent.setClass(MainThmemAcitivity.this,
							WebView1Activity.class);
					HdfgIntent.putExtra("url", mainThemeslist.get(position - 2)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(myApp.getUsername())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUserpwd())
							+ "&"
							+ "mobile="
							+ myApp.getMobile()
							+ "&"
							+ "areaid="
							+ myApp.getAreaId());
					startActivity(HdfgIntent);
				} else if (!("").equals(mainThemeslist.get(position - 2)
						.getThemetitle())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {
					Intent HdfgIntent = new Intent();
					HdfgIntent.setClass(MainThmemAcitivity.this,
							WebView1Activity.class);
					HdfgIntent.putExtra("url", mainThemeslist.get(position - 2)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(myApp.getUsername())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUserpwd())
							+ "&"
							+ "mobile="
							+ myApp.getMobile()
							+ "&"
							+ "areaid="
							+ myApp.getAreaId());
					startActivity(HdfgIntent);

				} else if (!("").equals(mainThemeslist.get(position - 2)
						.getThemetitle())
						&& !("").equals(mainThemeslist.get(position - 2)
								.getBanner())
						&& ("").equals(mainThemeslist.get(position - 2)
								.getH5url())) {
					Intent intent = new Intent(MainThmemAcitivity.this,
							ZTDT_XINActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", myApp.getUsername());
					bundle.putString("areaid", myApp.getAreaId());
					bundle.putString("themeid", mainThemeslist.get(
							position - 2).getId());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle",
							mainThemeslist.get(position - 2).getThemetitle());
					bundle.putString("banner",
							mainThemeslist.get(position - 2).getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		// The back button only finishes this activity and starts no request.
		ImageButton cancelButton = (ImageButton) findViewById(R.id.back_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainThmemAcitivity.this.finish();
			}
		});

	}

	// 初始化头布局
	private View initHeadView() {
		View convertView = myInflater.inflate(R.layout.mainthemeheadview, null);
		return convertView;
	}

	/**
	 * The Bundle b is passed through from onCreate, but the request below builds its arguments
	 * only from myApp and the chosen page.
	 */
	private void mainTheme(final Bundle b, final boolean isRefresh) {
		if (!isRefresh && isLoading) {
			return;
		}
		isLoading = true;
		showProgressDialog();
		// Example: with pageNum 3, a refresh asks for page 1 and a load-more asks for page 4.
		// pageNum itself changes only in onSuccess.
		final int page = isRefresh ? 1 : pageNum + 1;
		new Api(MainThmemAcitivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("jjjkkkk", response + "-------");
				// Clearing happens when the response arrives, not when the request is sent, so the
				// old rows stay visible while a refresh is loading.
				if (isRefresh) {
					mainThemeslist.clear();
					hdzqlist.onRefreshComplete();
				}
				dismissProgressDialog();
				// The flag is cleared before parsing, so a malformed response cannot leave
				// load-more blocked.
				isLoading = false;
				try {
					// Turns %-escapes and '+' back into characters using the platform default
					// charset before the text is handed to JSONObject.
					String reString = URLDecoder.decode(response);
					// 解析完成将中文转为原来的正常的中文
					JSONObject object = new JSONObject(reString);
					// getJSONArray throws JSONException when "reObj" is missing or is not an
					// array, which sends control to the catch block below.
					JSONArray reArray = object.getJSONArray("reObj");
					if (reArray == null) {
						Toast.makeText(MainThmemAcitivity.this, "暂无主题活动", Toast.LENGTH_SHORT).show();
					}
					Log.i("uiy2", reArray + "....");
					for (int i = 0; i < reArray.length(); i++) {
						JSONObject jsonObject = reArray.getJSONObject(i);
						// Each element is re-serialized and mapped onto Banner by Gson, so only
						// JSON keys that match Banner's fields are filled.
						Gson gson = new Gson();
						Banner ontic = gson.fromJson(jsonObject.toString(),
								Banner.class);
						mainThemeslist.add(ontic);
						Log.i("uiy", mainThemeslist + "....");
					}

					// An empty load-more result leaves pageNum unchanged, so the next scroll to
					// the end asks for the same page again. Example: pageNum 3, page 4 comes back
					// empty, pageNum stays 3 and the next request is page 4 again.
					if (isRefresh || reArray.length() > 0) {
						pageNum = page;
					}
					hdzqAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a refresh the list was already cleared above, so a parse failure leaves
					// the screen empty rather than showing stale rows.
					hdzqAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("jjjkkkk", message + "-------11");
				// On failure the list and pageNum are left untouched, so the rows already shown
				// stay and the same page can be requested again.
				dismissProgressDialog();
				isLoading = false;
				if (isRefresh) {
					// Only a refresh started the pull-to-refresh indicator, so only a refresh
					// needs onRefreshComplete to stop it.
					hdzqlist.onRefreshComplete();
				}

			}
		}).mainTheme(myApp.getClassId(), myApp.getSchId(), page + "",
				"20", "0",myApp.getAreaId(),myApp.getStudentid(), ISCMCC(MainThmemAcitivity.this,myApp.getMobtype()));
	}
}
