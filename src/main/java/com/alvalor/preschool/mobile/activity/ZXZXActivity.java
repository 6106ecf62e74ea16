/*
 * Shows expert consultation content in a three-page ViewPager: page 0 is a paged list of questions
 * and answers, page 1 a paged list of bookings, and page 2 a grid of experts. The radio buttons
 * and the pager stay in step, since checking a button moves the pager and selecting a page checks
 * its button, sets the title and action buttons, and may load data. getData picks which list to
 * fetch by reading which radio button is checked and sends that list's page counter to the Api
 * call. On success it turns the parsed objects into row maps through getllsList and then notifies
 * the matching adapter. A confirmed result from a compose screen triggers a fresh first-page
 * reload.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ZXZJListAdapter;
import com.alvalor.preschool.mobile.mod.LinTeacherMod;
import com.alvalor.preschool.mobile.mod.LinTeacherYuyMod;
import com.alvalor.preschool.mobile.vo.LinTeacher;
import com.alvalor.preschool.mobile.vo.LinTeacherYuy;
import com.alvalor.preschool.mobile.vo.ZXZJ;
import com.alvalor.utils.MySimpleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZXActivity extends BaseActivity {
	// 消息列表
	private ListView jzktListView_lls;
	private ListView jzktListView_mxyy;
	// 消息列表PullToRefreshListView
	private PullToRefreshListView llsPullRefreshListView;
	private PullToRefreshListView mxyyPullRefreshListView;

	private ImageButton jzktBackButton;
	private TextView newMessageButton;//新消息 按钮
	private TextView hotlineButton;//热线 的拨打 按钮
	private TextView titleText;
	// 列表
	private SimpleAdapter zxlistItemAdapter;
	private SimpleAdapter yuylistItemAdapter;
	// 列表数据对象
	private ArrayList<HashMap<String, Object>> zxlistItem;
	/**
	 * Row maps for the two lists, keyed by the adapters' from-names. getllsList fills them and the
	 * adapters only read them, so every change must be followed by notifyDataSetChanged on the
	 * matching adapter.
	 */
	private ArrayList<HashMap<String, Object>> yuylistItem;

	private RadioButton llsButton;
	private RadioButton mxyyButton;

	// 专家直接
	private RadioButton zxzjButton;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so a result
	 * from the question screen can be told apart from one from the booking screen.
	 */
	private final static int ZXREQUESTCODE = 1001;
	private final static int YUYREQUESTCODE = 1002;

	// 零老师数据
	private ArrayList<LinTeacher> linTeacherList = new ArrayList<LinTeacher>();
	// 零老师预约数据
	private ArrayList<LinTeacherYuy> linTeacherYuyList = new ArrayList<LinTeacherYuy>();

	// 专家直接
	private ArrayList<ZXZJ> zxzjList = new ArrayList<ZXZJ>();

	/**
	 * Next page number to request for each list, starting at 1. splitcount is the page size sent
	 * with every list request.
	 */
	private int llspage = 1;
	private int mxyypage = 1;
	private int splitcount = 10;

	private ViewPager mViewPager;// 页卡内容
	private GridView mGV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzx);

		// The expert grid is inflated once and kept in a field, so the pager reuses this same
		// instance each time it builds page 2.
		mGV = (GridView) LayoutInflater.from(this).inflate(
				R.layout.layout_gridview_in_viewpager, null);
		zxzjListAdapter = new ZXZJListAdapter(this, zxzjList);
		mGV.setAdapter(zxzjListAdapter);

		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(ZXZXActivity.this, ZXZJDetailActivity.class);

				Bundle b = new Bundle();
				// Passes the clicked expert under the key ZXZJ. The cast needs ZXZJ to be
				// Serializable, and position indexes zxzjList directly, so the list and the grid
				// adapter must hold the same rows.
				b.putSerializable("ZXZJ", (Serializable) zxzjList.get(position));
				i.putExtras(b);
				startActivity(i);
			}
		});

		titleText = (TextView) findViewById(R.id.title);

		jzktBackButton = (ImageButton) findViewById(R.id.jzkt_backButton);
		jzktBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});

		// 新建留言按钮
		newMessageButton = (TextView) findViewById(R.id.newmessageButton);
		newMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checked radio button decides which compose screen opens. Each branch uses
				// its own request code so that onActivityResult reloads the matching list.
				if (llsButton.isChecked()) {
					Intent i = new Intent(ZXZXActivity.this,
							NewLLSMessageActivity.class);
					startActivityForResult(i, ZXREQUESTCODE);
				}
				if (mxyyButton.isChecked()) {
					Intent i = new Intent(ZXZXActivity.this,
							NewLLSYuyMessageActivity.class);
					startActivityForResult(i, YUYREQUESTCODE);
				}
			}

		});
		
		// 新建热线拨打按钮
		hotlineButton = (TextView) findViewById(R.id.hotlineButton);
		hotlineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZXZXActivity.this, HotlineActivity.class);
				startActivity(i);
			}

		});

		mViewPager = (ViewPager) findViewById(R.id.jzktList);
		mViewPager.setAdapter(new ListViewPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Pages 0 and 1 fetch only while their row list is still empty, so swiping back
				// keeps rows already loaded. Page 2 refetches the grid on every visit.
				if (position == 0) {
					newMessageButton.setVisibility(View.VISIBLE);
					newMessageButton.setText("提问");
					hotlineButton.setVisibility(View.GONE);
					
					titleText.setText(getResources().getString(R.string.zxzx_title));
					// The button is checked before getData runs because getData chooses its
					// request from the buttons' checked state. Its listener then calls
					// setCurrentItem with the page already shown.
					llsButton.setChecked(true);
					if (zxlistItem.size()<1) {
						showProgressDialog();
						getData(true);
					}
				}
				if (position == 1) {
					newMessageButton.setVisibility(View.VISIBLE);
					newMessageButton.setText("预约");
					hotlineButton.setVisibility(View.GONE);
					
					titleText.setText(getResources().getString(R.string.zxzx_yuy_title));
					mxyyButton.setChecked(true);
					if (yuylistItem.size()<1) {
						showProgressDialog();
						getData(true);
					}
				}
				if (position == 2) {
					newMessageButton.setVisibility(View.GONE);
					// The hotline button appears only on the expert page and only when
					// isSuZhouUser passes. Pages 0 and 1 hide it again.
					if (isSuZhouUser()) {
						hotlineButton.setVisibility(View.VISIBLE);
					}
					
					titleText.setText(getResources().getString(R.string.zxzx_zxzj));
					zxzjButton.setChecked(true);
					showProgressDialog();
					getZXZJData();
				}

			}

		});

		zxlistItem = new ArrayList<HashMap<String, Object>>();
		yuylistItem = new ArrayList<HashMap<String, Object>>();
		// The from and to arrays pair by index. For example, "date" fills R.id.identitydate, and
		// the booking adapter adds "ydate", which fills R.id.dateText.
		zxlistItemAdapter = new MySimpleAdapter(this, zxlistItem,
				R.layout.item_zxzx_list, new String[] { "ItemText",
						"questionText", "answerText", "date" }, new int[] {
						R.id.identitytext, R.id.questionText, R.id.answerText,
						R.id.identitydate });
		yuylistItemAdapter = new MySimpleAdapter(this, yuylistItem,
				R.layout.item_zxzx_yuy_list, new String[] { "ItemText",
						"questionText", "answerText", "date", "ydate" },
				new int[] { R.id.identitytext, R.id.questionText,
						R.id.answerText, R.id.identitydate, R.id.dateText });
		llsButton = (RadioButton) findViewById(R.id.llsButton);

		mxyyButton = (RadioButton) findViewById(R.id.mxyyButton);

		llsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mViewPager.setCurrentItem(0);
						}
					}
				});
		// Checking the questions tab before the first getData makes that call fetch the question
		// list.
		llsButton.setChecked(true);

		showProgressDialog();
		getData(true);

		// llsButton must already be assigned before getData runs, because getData reads both
		// buttons' checked state.
		mxyyButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mViewPager.setCurrentItem(1);
						}
					}
				});

		// Hides the booking tab for users who pass neither isSuZhouUser nor isWuxiUser. The pager
		// still keeps its three pages, so page 1 can still be reached.
		if (!isSuZhouUser() && !isWuxiUser()) {
			mxyyButton.setVisibility(View.GONE);// 去掉预约按钮
		}

		zxzjButton = (RadioButton) findViewById(R.id.zxzjButton);
		zxzjButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mViewPager.setCurrentItem(2);
				}
			}
		});

	}

	/**
	 * Fetches one page for each list whose radio button is checked. A refresh first resets that
	 * list's page to 1, so the response replaces the rows instead of being appended to them.
	 */
	protected void getData(final boolean isRefresh) {

		if (isRefresh) {
			if (llsButton.isChecked()) {
				llspage = 1;
			}
			if (mxyyButton.isChecked()) {
				mxyypage = 1;
			}
		}

		if (llsButton.isChecked()) {
			new Api(this, new CallBack() {
				public void onSuccess(String response) {
					Log.i("test", "LinTeacherList=" + response);
					if (isRefresh) {
						llsPullRefreshListView.onRefreshComplete();
					}
					dismissProgressDialog();
					LinTeacherMod mod = new LinTeacherMod();
					linTeacherList = mod.getLinTeacherList(response);
					// The page advances only when rows came back or this was page 1. For example,
					// after pages 1 and 2 have loaded, llspage is 3; an empty page 3 leaves it at
					// 3, so the next bottom scroll asks for page 3 again. An empty page 1 still
					// runs getllsList, which clears the rows on a refresh.
					if (linTeacherList.size() != 0 || llspage == 1) {
						getllsList(isRefresh, true, false);
						zxlistItemAdapter.notifyDataSetChanged();
						llspage++;
					}
				}

				public void onFailure(String message) {
					Toast.makeText(ZXZXActivity.this, "获取数据失败，请检查网络",
							Toast.LENGTH_LONG).show();
					dismissProgressDialog();
					if (isRefresh) {
						llsPullRefreshListView.onRefreshComplete();
					}
				}
			}).getWXLin_YuyueOrZixunList(myApp.getUsername(),
					myApp.getUserpwd(), llspage + "", splitcount + "", "linmail",
					ISCMCC(this, myApp.getMobtype()));
		}

		if (mxyyButton.isChecked()) {
			new Api(this, new CallBack() {
				public void onSuccess(String response) {
					if (isRefresh) {
						mxyyPullRefreshListView.onRefreshComplete();
					}
					dismissProgressDialog();

					Log.i("test", "yuy_response=" + response);
					LinTeacherYuyMod mod = new LinTeacherYuyMod();
					linTeacherYuyList = mod.getLinTeacherYuyList(response);
					// The rows always go to the booking list, whichever button is checked when
					// this response arrives.
					getllsList(isRefresh, false, true);
					yuylistItemAdapter.notifyDataSetChanged();
					// Unlike the question list, the booking page counter advances after every
					// successful response, including an empty one.
					mxyypage++;
				}

				public void onFailure(String message) {
					Toast.makeText(ZXZXActivity.this, "获取数据失败，请检查网络",
							Toast.LENGTH_LONG).show();
					dismissProgressDialog();
					if (isRefresh) {
						mxyyPullRefreshListView.onRefreshComplete();
					}
				}
			}).getWXLin_YuyueOrZixunList(myApp.getUsername(),
					myApp.getUserpwd(), mxyypage + "", splitcount + "", "Yuy",
					ISCMCC(this, myApp.getMobtype()));
		}

	}

	/**
	 * 专家直接
	 */
	private ZXZJListAdapter zxzjListAdapter;

	/**
	 * Loads the expert grid in a single request. zxzjList is rebuilt only when the response's
	 * reCode is 0; otherwise the grid keeps its previous rows.
	 */
	public void getZXZJData() {
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						getZXZJList(jsonArray);
						zxzjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message=" + message);
			}
		}).getZXZJList(myApp.getUsername(), "", "", "", "50", "1", "0",
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Clears zxzjList and then appends one ZXZJ per array element in order, so a grid position
	 * equals the JSON array index.
	 */
	protected void getZXZJList(JSONArray jsonArray) throws JSONException {

		zxzjList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			ZXZJ z = getZXZJ(jsonObject);
			zxzjList.add(z);
		}

	}

	/**
	 * A missing key leaves the matching ZXZJ field null instead of throwing.
	 */
	private ZXZJ getZXZJ(JSONObject jsonObject) throws JSONException {

		String id = null;
		String name = null;
		String userimg = null;
		String midid = null;
		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}

		if (jsonObject.has("name")) {
			name = jsonObject.getString("name");
		}

		if (jsonObject.has("userimg")) {
			userimg = jsonObject.getString("userimg");
		}

		if (jsonObject.has("midid")) {
			midid = jsonObject.getString("midid");
		}

		ZXZJ z = new ZXZJ(id, name, userimg, midid);
		return z;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result;
		switch (requestCode) {
		case ZXREQUESTCODE:
			result = data != null ? data.getStringExtra("result") : null;
			// Reloads only when the compose screen returned RESULT_OK and set "OK" as the result
			// extra. If the screen returns no intent, data is null and the reload is skipped.
			if ((resultCode == NewLLSMessageActivity.RESULT_OK) && ("OK".equals(result))) {
				showProgressDialog();
				getData(true);
				// Jumps the question list to its first row, where the refreshed page 1 begins.
				jzktListView_lls.setSelection(0);
			}

			break;
		case YUYREQUESTCODE:
			result = data != null ? data.getStringExtra("result") : null;
			if ((resultCode == NewLLSMessageActivity.RESULT_OK) && ("OK".equals(result))) {
				showProgressDialog();
				getData(true);
				jzktListView_mxyy.setSelection(0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Turns the last parsed page into row maps. With isLls it reads linTeacherList into
	 * zxlistItem, and with isMxyy it reads linTeacherYuyList into yuylistItem. With isRefresh the
	 * target rows are cleared first; otherwise the page is appended.
	 */
	private void getllsList(boolean isRefresh, boolean isLls, boolean isMxyy) {
		if (isRefresh) {
			if (isLls) {
				zxlistItem.clear();
			}
			if (isMxyy) {
				yuylistItem.clear();
			}
		}
		if (isLls) {
			for (int i = 0; i < linTeacherList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A web_state of "0" shows the asker's name, the question with its HTML tags
				// rendered to plain text by Html.fromHtml, and the reply. Any other state hides
				// the name and the question.
				if (linTeacherList.get(i).getWeb_state().equals("0")) {
					map.put("ItemText", linTeacherList.get(i).getWeb_name());
					map.put("questionText", ""
							+ Html.fromHtml(linTeacherList.get(i).getWeb_cont()));
					map.put("answerText",
							"专家回复：" + (linTeacherList.get(i).getWeb_replay() != null
									? linTeacherList.get(i).getWeb_replay() : ""));
					// Shows the reply time when it is non-empty and falls back to the submit time
					// when it is empty.
					if (linTeacherList.get(i).getReptime().length() > 0) {
						map.put("date", linTeacherList.get(i).getReptime());
					} else {
						map.put("date", linTeacherList.get(i).getSubmittime());
					}
				} else {
					map.put("ItemText", "匿名");
					map.put("questionText", "保密，只有专家可见");
					// A non-empty reply is replaced by a placeholder. An empty or null reply shows
					// the label alone.
					if (linTeacherList.get(i).getWeb_replay() != null
							&& linTeacherList.get(i).getWeb_replay().length() > 0) {
						map.put("answerText", "专家回复：" + "保密。");
					} else {
						map.put("answerText", "专家回复："
								+ (linTeacherList.get(i).getWeb_replay() != null
										? linTeacherList.get(i).getWeb_replay() : ""));
					}
					if (linTeacherList.get(i).getReptime().length() > 0) {
						map.put("date", linTeacherList.get(i).getReptime());
					} else {
						map.put("date", linTeacherList.get(i).getSubmittime());
					}

				}

				zxlistItem.add(map);
			}

		}

		if (isMxyy) {
			for (int i = 0; i < linTeacherYuyList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("ItemText", linTeacherYuyList.get(i).getUname());
				map.put("ydate",
						"要求面对面时间：" + linTeacherYuyList.get(i).getYdate());
				// An isopen of "1" shows the description and "2" hides it. Any other value puts no
				// questionText key in the map.
				if (linTeacherYuyList.get(i).getIsopen().equals("1")) {
					map.put("questionText",
							"问题描述：" + Html.fromHtml(linTeacherYuyList.get(i).getIntro()));
				}
				if (linTeacherYuyList.get(i).getIsopen().equals("2")) {
					map.put("questionText", "问题描述：" + "保密，只有专家可见");
				}

				// Booking replies follow the same rule as the question list: a non-empty reply
				// shows only the placeholder, and an empty or null reply shows the label alone.
				if (linTeacherYuyList.get(i).getReintro() != null
						&& linTeacherYuyList.get(i).getReintro().length() > 0) {
					map.put("answerText", "专家回复：" + "保密。");
				} else {
					map.put("answerText",
							"专家回复：" + (linTeacherYuyList.get(i).getReintro() != null
									? linTeacherYuyList.get(i).getReintro() : ""));
				}
				map.put("date", linTeacherYuyList.get(i).getSubmittime());

				yuylistItem.add(map);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the Baidu statistics service can record each
		// visit to this screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Builds the three pages on demand. The pull-to-refresh views and the jzktListView fields are
	 * set only when the pager instantiates pages 0 and 1, so code that touches them depends on
	 * those pages having been built.
	 */
	private class ListViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// 滚动列表一
			if (position == 0) {
				llsPullRefreshListView = (PullToRefreshListView) LayoutInflater
						.from(ZXZXActivity.this).inflate(
								R.layout.layout_pulltorefreshlistview_in_viewpager,
								null);

				llsPullRefreshListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							// A pull refreshes whichever list getData finds checked. That matches
							// this page because selecting a page checks its button.
							@Override
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {
								// 更新网络数据
								getData(true);
							}
						});

				// 到最底部时候触发
				llsPullRefreshListView
						.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

							@Override
							public void onLastItemVisible() {
								// Reaching the last row loads the next page with getData(false),
								// which appends to the existing rows rather than replacing them.
								showProgressDialog();
								getData(false);
							}
						});

				jzktListView_lls = (ListView) llsPullRefreshListView.getRefreshableView();
				jzktListView_lls.setAdapter(zxlistItemAdapter);
				container.addView(llsPullRefreshListView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

				return llsPullRefreshListView;
			}

			// 滚动列表二
			if (position == 1) {
				mxyyPullRefreshListView = (PullToRefreshListView) LayoutInflater
						.from(ZXZXActivity.this).inflate(
								R.layout.layout_pulltorefreshlistview_in_viewpager,
								null);

				mxyyPullRefreshListView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {
								// 更新网络数据
								getData(true);
							}
						});

				// 到最底部时候触发
				mxyyPullRefreshListView
						.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

							@Override
							public void onLastItemVisible() {
								showProgressDialog();
								getData(false);
							}
						});

				jzktListView_mxyy = (ListView) mxyyPullRefreshListView.getRefreshableView();
				jzktListView_mxyy.setAdapter(yuylistItemAdapter);
				jzktListView_mxyy.setDivider(null);// 去掉分割线
				container.addView(mxyyPullRefreshListView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

				return mxyyPullRefreshListView;
			}

			// 滚动列表三
			if (position == 2) {

				// Reuses mGV, so the grid keeps its adapter and its data whenever this page is
				// rebuilt.
				container.addView(mGV, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
				return mGV;
			}

			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view. isViewFromObject depends on instantiateItem returning that
			// same view as the page's key.
			container.removeView((View) object);
		}
	}

}
