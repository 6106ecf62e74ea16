/*
 * Shows a paged list of MZSPInfo entries fetched from the server, with pull-to-refresh and
 * automatic loading of the next page when the last row comes into view. getData owns the paging
 * state (CurrentPage, isLastPage) and is the only place that fills mzspInfos, which the adapter
 * and the item-click handler both read. onCreate must create the list and adapter before the first
 * getData(true), because the response callback clears, fills and notifies them. A bottom bar
 * switches to JKDADetail1Activity, and a separate text view triggers the getJSXW request and
 * reports the outcome in a toast.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.ApplicationManager;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.JSQKListActivity;
import com.alvalor.preschool.mobile.MZSPDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.MZSPListAdapter;
import com.alvalor.preschool.mobile.vo.MZSPInfo;
import com.alvalor.preschool.mobile.vo.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKYZActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult checks before reloading the list from page 1.
	 */
	private static final int SENDMZSP = 5001;

	private ImageButton back_button;

	private PullToRefreshListView body_listPR;
	private ListView body_list;

	/**
	 * Page number of the most recent getData request; it starts at 1 and is rolled back when a
	 * load-more request fails, so the next scroll retries the same page.
	 */
	private int CurrentPage = 1;
	private int PageSize = 20;
	/**
	 * Set once a response holds fewer than PageSize rows; while true, scrolling to the last item
	 * no longer requests more pages.
	 */
	private boolean isLastPage = false; // 是否最后一页

	/**
	 * Both default to "0" and are replaced only when the launching intent carries a string under
	 * the same key; they are handed to the adapter unchanged.
	 */
	private String mFlag = "0";
	private String mNum = "0";
	// 每周食谱列表相关变量
	private ArrayList<MZSPInfo> mzspInfos;
	private MZSPListAdapter mzspListAdapter;

	private TextView jkyz_xw_str;
	private TextView jkyz_jsqk;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkyz);
		ApplicationManager.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("mFlag") != null) {
			mFlag = bundle.getString("mFlag");
		}
		if (bundle != null && bundle.getString("mNum") != null) {
			mNum = bundle.getString("mNum");
		}
		back_button = (ImageButton) findViewById(R.id.back_button);

		body_listPR = (PullToRefreshListView) findViewById(R.id.body_listPR);
		
		jkyz_xw_str=(TextView) findViewById(R.id.jkyz_xw_str);
		jkyz_jsqk=(TextView) findViewById(R.id.jkyz_jsqk);
		

		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The list must exist before the adapter is built, since the adapter and the response
		// callbacks share this same instance.
		mzspInfos = new ArrayList<MZSPInfo>();
		body_listPR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(true);
			}
		});
		body_listPR.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
				// Without this guard, every scroll to the bottom after the final page would
				// request an empty page and advance CurrentPage.
				if (!isLastPage) {
					getData(false);
				}
			}
		});

		body_list = body_listPR.getRefreshableView();
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JKYZActivity.this, MZSPDetail1Activity.class);
				Bundle bundle = new Bundle();
				// Positions are shifted by one so that position 1 maps to mzspInfos index 0,
				// matching the header row the pull-to-refresh list places before its data rows.
				bundle.putSerializable("mzspinfo", mzspInfos.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Screen width and height are read once here and passed to the adapter; the display size
		// is not read again if it changes later.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		mzspListAdapter = new MZSPListAdapter(this, mzspInfos, width, height,
				mFlag, mNum);
		body_list.setAdapter(mzspListAdapter);
		jkyz_jsqk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(JKYZActivity.this, JSQKListActivity.class);
				startActivity(intent);
			}
		});
		jkyz_xw_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Api api = new Api(JKYZActivity.this, new CallBack() {

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject jsonObject=new JSONObject(response);
							// Success is judged by comparing reCode as a string with "0", while
							// getData reads it with getInt. The toast appears only on that success
							// path, and the progress dialog is dismissed on every path.
							if (jsonObject.has("reCode") && jsonObject.getString("reCode").equals("0")) {
							
								JSONArray jArray=jsonObject.getJSONArray("reObj");
								String jxt_xw=jArray.getJSONObject(0).getString("jxtcode");
								Toast.makeText(JKYZActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							dismissProgressDialog();
							Toast.makeText(JKYZActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();

					}

					@Override
					public void onFailure(String message) {
						dismissProgressDialog();
						Toast.makeText(JKYZActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
				api.getJSXW(myApp.getUsername(),myApp.getSchId(),myApp.getClassId(),ISCMCC(JKYZActivity.this, myApp.getMobtype()));
				
			}
		});

		// The first load runs as a refresh, which resets paging to page 1 before any request is
		// sent.
		getData(true);
		setBottomBar();
	}

	private Button jkyz_bottom_mzsp_button;
	private Button jkyz_bottom_jkda_button;
	private Button jkyz_bottom_jkzn_button;

	/**
	 * Marks the current tab as selected and wires only the second tab. Finishing after starting
	 * the other screen makes the tabs replace each other rather than pile up on the back stack.
	 */
	private void setBottomBar() {
		jkyz_bottom_mzsp_button = (Button) findViewById(R.id.jkyz_bottom_mzsp_button);
		jkyz_bottom_mzsp_button.setSelected(true);
		jkyz_bottom_jkda_button = (Button) findViewById(R.id.jkyz_bottom_jkda_button);
		jkyz_bottom_jkda_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKYZActivity.this,JKDADetail1Activity.class));
				finish();
			}
		});
	}

	/**
	 * A refresh resets to page 1; a load-more advances the page first, and the callbacks undo that
	 * step if it yields no data. Example: after pages 1 and 2 have loaded, scrolling sends page 3;
	 * if that fails, CurrentPage drops back to 2 and the next scroll asks for page 3 again.
	 */
	private void getData(final boolean isRefresh) {
		if (isRefresh) {
			CurrentPage = 1;
			isLastPage = false;
		} else {
			CurrentPage++;
		}
		showProgressDialog();

		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Old rows are cleared only once a reply arrives, so the previous list stays on
				// screen during the request and also stays if the refresh fails.
				if (isRefresh) {
					body_listPR.onRefreshComplete();
					mzspInfos.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// With PageSize 20, a reply of 13 rows marks the end of the list, while
						// exactly 20 rows leaves another request possible, which may then come
						// back empty.
						if (jsonArray.length() < PageSize)
							isLastPage = true;
						for (int i = 0; i < jsonArray.length(); i++) {
							MZSPInfo mi = new MZSPInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							if (jObject.has("rownumber")) {
								mi.setRownumber(jObject.getString("rownumber"));
							}
							if (jObject.has("themname")) {
								mi.setThemname(jObject.getString("themname"));
							}
							if (jObject.has("msgid")) {
								mi.setMsgid(jObject.getString("msgid"));
							}
							if (jObject.has("content")) {
								mi.setContent(jObject.getString("content"));
							}
							if (jObject.has("recvid")) {
								mi.setRecvid(jObject.getString("recvid"));
							}
							if (jObject.has("recvname")) {
								mi.setRecvname(jObject.getString("recvname"));
							}
							if (jObject.has("addtime")) {
								mi.setAddtime(jObject.getString("addtime"));
							}
							// Image entries without an imgURL key are skipped, so the resulting
							// list can be shorter than the JSON array.
							if (jObject.has("imagelist")) {
								JSONArray jArray = jObject.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j).getString("imgURL"));
									}
								}
								mi.setImagelist(list);
							}
							if(jObject.has("lshowimg")){
								JSONArray jArray = jObject.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										list.add(jArray.getJSONObject(j).getString("imgURL"));
									}
								}
								mi.setLshowimg(list);
							}
							if (jObject.has("username")) {
								mi.setUsername(jObject.getString("username"));
							}
							if (jObject.has("userimg")) {
								mi.setUserimg(jObject.getString("userimg"));
							}
							if(jObject.has("jxtcode")){
								mi.setJxtcode(jObject.getString("jxtcode"));
							}
							mzspInfos.add(mi);
						}

						// Checked after appending, so the toast appears only when the whole list
						// is still empty, not when one extra page adds nothing.
						if (mzspInfos.size() == 0) {
							Toast.makeText(JKYZActivity.this, "暂无每周食谱",
									Toast.LENGTH_SHORT).show();
						}
					} else if (!isRefresh) {
						// A non-zero or missing reCode on a load-more counts as a failed page, so
						// the increment made before the request is undone.
						CurrentPage--;
					}
				} catch (JSONException e) {
					// Rows parsed before the exception stay in mzspInfos and are shown by the
					// notify below, even though the page counter is rolled back.
					if (!isRefresh) {
						CurrentPage--;
					}
					dismissProgressDialog();
				}
				// Runs on both the success and parse-failure paths so the list view always matches
				// mzspInfos after a reply.
				mzspListAdapter.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				// A failed refresh only stops the pull indicator and leaves the current rows and
				// page state in place.
				if (isRefresh) {
					body_listPR.onRefreshComplete();
				} else {
					CurrentPage--;
				}
				dismissProgressDialog();
			}
		});
		// The page number sent is the value already adjusted at the top of this method.
		api.getSPList(myApp.getUsername(),myApp.getSchId(), myApp.getClassId(), PageSize,CurrentPage,ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Wraps each URL in a Photo and opens ShowPictureSecondActivity. count is passed on unchanged.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			// Each URL fills both the second and third constructor arguments of Photo.
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}

		Intent intent = new Intent();
		intent.setClass(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the SENDMZSP request is handled; the list reloads from page 1 when the result code
		// is NewDynamicActivity.DYNAMIC_RESULT_OK and the "result" extra equals "OK".
		switch (requestCode) {
		case SENDMZSP:
			String result = data.getStringExtra("result");
			if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK && result.equals("OK")){
				getData(true);
			}
			break;
		}
	}
	
	public void onResume(){
		super.onResume();
		// The statistics service is told about resume here and about pause in onPause, so the two
		// calls stay paired for each visible period.
		StatService.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
}
