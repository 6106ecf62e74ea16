/*
 * Shows a three-page message screen: a ViewPager holds pull-to-refresh lists for the inbox, the
 * outbox and the favorites, kept in step with three radio buttons. Each list is backed by an
 * IOMessage ArrayList that its adapter shares by reference. The get*Data methods fetch pages of
 * splitcount rows through Api callbacks, clearing the list on refresh and appending otherwise,
 * with a page counter and a loading flag for each box. Tapping a row opens MessageDetailActivity
 * with the message fields in a Bundle, and onActivityResult uses its result to mark an inbox row
 * read or to flag the favorites for reload. On the inbox and favorites pages a long press asks to
 * delete, and getMessageBoxName uses the current page to choose the call and the reload.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.alvalor.preschool.mobile.adapter.FavoritesListAdapter;
import com.alvalor.preschool.mobile.adapter.InboxlistItemAdapter1;
import com.alvalor.preschool.mobile.adapter.OutboxlistItemAdapter1;
import com.alvalor.preschool.mobile.mod.InboxMessageMod;
import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXHDActivity extends BaseActivity {
	private TextView titleText;
	private ImageView newMessageButton;
	private ImageButton jxhdBackButton;
	private RadioButton inboxButton;
	private RadioButton outboxButton;
	private RadioButton favoritesboxButton;
	private ViewPager mViewPager;
	private ListView inboxList;
	private InboxlistItemAdapter1 inboxlistItemAdapter1;
	private ListView outboxList;
	private OutboxlistItemAdapter1 outboxlistItemAdapter1;
	FavoritesListAdapter favoritesboxlistItemAdapter;
	private ListView favoritesboxList;

	/**
	 * These three lists are the adapters' backing data. They are assigned only in onCreate and
	 * then changed in place, so each adapter sees new rows once notifyDataSetChanged is called.
	 */
	private ArrayList<IOMessage> inboxMessageList;
	private ArrayList<IOMessage> outboxMessageList;
	private ArrayList<IOMessage> favoritesboxMessageList;
	private SimpleAdapter inboxlistItemAdapter;
	private SimpleAdapter outboxlistItemAdapter;
	private ArrayList<HashMap<String, Object>> outboxListItem;
	private ArrayList<HashMap<String, Object>> favoritesboxListItem;

	private PullToRefreshListView inboxPTRList;
	private PullToRefreshListView outboxPTRList;
	private PullToRefreshListView favoritesboxPTRList;

	private ViewPager.OnPageChangeListener onPageChangeListener;

	/**
	 * Page counters start at 1. A refresh resets them to 1, and a reply that parses moves them on
	 * by one. Each is sent as a string in the next request.
	 */
	private int inboxpage = 1;
	private int outboxpage = 1;
	private int favoritesboxpage = 1;
	/**
	 * A loading flag only blocks fetches from the last-item listener. A refresh request is sent
	 * even while a load is pending.
	 */
	private boolean isInboxLoading = false;
	private boolean isOutboxLoading = false;
	private boolean isFavoritesboxLoading = false;
	/**
	 * Page size sent with every box request, so each reply holds at most this many rows per page.
	 */
	private int splitcount = 10;
	/**
	 * Static, so the flag is shared by all instances of this activity and outlives one instance
	 * within the process. onActivityResult sets it, and showing the favorites page clears it after
	 * starting a reload.
	 */
	private static boolean isFavoritesboxChanged = false;
	/**
	 * onActivityResult matches this request with the literal 1004, so the two values must stay
	 * equal.
	 */
	private static int REQUESTCODE = 1004;
	private static final int MESSAGEDETAIL = 5001;
	/**
	 * Index into inboxMessageList of the inbox row last opened; it stays -1 until a row is tapped.
	 */
	private int count = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the lists and adapters are built first, then the pager whose adapter
		// adds the lists, and only then the page listener and the first load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxhd);

		titleText = (TextView) findViewById(R.id.jxhd_titleText);
		jxhdBackButton = (ImageButton) findViewById(R.id.jxhd_backButton);
		jxhdBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		newMessageButton = (ImageView) findViewById(R.id.newmessageButton);
		newMessageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(JXHDActivity.this, NewMessageActivity.class));
			}
		});

		// The lists must exist before the adapters that wrap them are created below.
		inboxMessageList = new ArrayList<IOMessage>();
		outboxMessageList = new ArrayList<IOMessage>();
		favoritesboxMessageList = new ArrayList<IOMessage>();

		/** 添加三个RadioButton按钮 **/
		inboxButton = (RadioButton) findViewById(R.id.jxhd_inbox_button);
		inboxButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mViewPager.setCurrentItem(0);
				}
			}
		});

		outboxButton = (RadioButton) findViewById(R.id.jxhd_outbox_button);
		outboxButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mViewPager.setCurrentItem(1);
				}
			}
		});

		favoritesboxButton = (RadioButton) findViewById(R.id.jxhd_favoritesbox_button);
		favoritesboxButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mViewPager.setCurrentItem(2);
				}
			}
		});

		// Each page is a separately inflated view with no parent. ListViewPagerAdapter attaches it
		// to the pager later.
		inboxPTRList = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_pulltorefreshlistview_in_viewpager, null);
		// A pull gesture reloads from page 1 and replaces the rows. Reaching the last row asks for
		// the next page and appends it.
		inboxPTRList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getInboxData(true);
			}
		});
		inboxPTRList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getInboxData(false);
			}
		});
		inboxList = inboxPTRList.getRefreshableView();
		inboxlistItemAdapter1 = new InboxlistItemAdapter1(this, inboxMessageList);
		inboxList.setAdapter(inboxlistItemAdapter1);
		// Returning true consumes the long press, so no normal click follows it.
		inboxList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				IOMessage map = (IOMessage) inboxList.getItemAtPosition(position);

				delDialog(map);
				return true;

			}
		});

		inboxList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With the list's single header, the first message comes in as position 1, so
				// count becomes 0 and indexes inboxMessageList when the detail screen returns.
				IOMessage map = (IOMessage) inboxList.getItemAtPosition(position);
				// list positions are shifted by one for the pull-to-refresh header
				count = position - 1;
				Log.e("--", count + "");
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				b.putString("content", map.getContent());
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());
				// For inbox rows source and colsource are "1", for outbox rows "2", and favorites
				// pass their stored colsource. flag differs for each list: "shou", "send" or
				// "coll".
				b.putString("source", "1");
				b.putString("colsource", "1");
				b.putString("flag", "shou");
				i.putExtras(b);
				i.setClass(JXHDActivity.this, MessageDetailActivity.class);
				// MESSAGEDETAIL routes the result to the branch that marks row count as read.
				startActivityForResult(i,MESSAGEDETAIL);
			}
		});
		inboxList.setDivider(null);

		outboxPTRList = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_pulltorefreshlistview_in_viewpager, null);

		outboxPTRList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getOutboxData(true);
			}
		});
		outboxPTRList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getOutboxData(false);
			}
		});
		outboxList = outboxPTRList.getRefreshableView();
		outboxlistItemAdapter1 = new OutboxlistItemAdapter1(this, outboxMessageList);
		outboxList.setAdapter(outboxlistItemAdapter1);

		// Outbox long presses are consumed and have no other effect.
		outboxList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				IOMessage map1 = (IOMessage) outboxList.getItemAtPosition(position);

				return true;
			}
		});

		outboxList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IOMessage map = (IOMessage) outboxList.getItemAtPosition(position);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				b.putString("content", map.getContent());
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());
				b.putString("source", "2");
				b.putString("colsource", "2");
				b.putString("flag", "send");
				i.putExtras(b);
				i.setClass(JXHDActivity.this, MessageDetailActivity.class);
				// REQUESTCODE routes the result to the branch that flags the favorites for reload.
				startActivityForResult(i, REQUESTCODE);

			}
		});
		outboxList.setDivider(null);

		favoritesboxPTRList = (PullToRefreshListView) LayoutInflater.from(this).inflate(R.layout.layout_pulltorefreshlistview_in_viewpager, null);
		favoritesboxPTRList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getFavoritesboxData(true);
			}
		});
		favoritesboxPTRList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getFavoritesboxData(false);
			}
		});
		favoritesboxList = favoritesboxPTRList.getRefreshableView();

		favoritesboxlistItemAdapter = new FavoritesListAdapter(this, favoritesboxMessageList);
		favoritesboxList.setAdapter(favoritesboxlistItemAdapter);
		favoritesboxList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				IOMessage map = (IOMessage) favoritesboxList.getItemAtPosition(position);
				delDialog(map);
				return true;
			}
		});

		favoritesboxList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IOMessage map = (IOMessage) favoritesboxList.getItemAtPosition(position);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("sendid", map.getSendid());
				b.putString("sendname", map.getSendname());
				b.putString("receid", map.getReceid());
				b.putString("recename", map.getRecename());
				b.putString("submittime", map.getSubmittime());
				// Favorites pass getMsgcontent as content and getContent as relcontent, whereas
				// the other two lists pass getContent for both.
				b.putString("content", map.getMsgcontent());
				b.putString("relcontent", map.getContent());
				b.putString("messageid", map.getMessageid());
				b.putString("source", "");
				b.putString("colsource", map.getColsource());
				b.putString("flag", "coll");
				i.putExtras(b);
				i.setClass(JXHDActivity.this, MessageDetailActivity.class);
				// Started without a request code, so no result comes back from favorites rows.
				startActivity(i);
			}
		});
		favoritesboxList.setDivider(null);

		mViewPager = (ViewPager) findViewById(R.id.jxhdList);
		// The pager is set up after all three lists exist, because instantiateItem adds those
		// views directly.
		mViewPager.setAdapter(new ListViewPagerAdapter());

		onPageChangeListener = new ViewPager.OnPageChangeListener() {
			// Checking the radio button fires its listener, whose setCurrentItem does nothing for
			// the page already current, so no nested call follows. A page is fetched only
			// while its list is empty. Favorites also reload when flagged as changed.
			public void onPageSelected(int position) {
				if (position == 0) {
					newMessageButton.setVisibility(View.VISIBLE);
					inboxButton.setChecked(true);
					titleText.setText(getResources().getString(R.string.jxhd_inbox));
					if (inboxMessageList.size() < 1) {
						showProgressDialog();
						getInboxData(true);
					}
				} else if (position == 1) {
					newMessageButton.setVisibility(View.VISIBLE);
					outboxButton.setChecked(true);
					titleText.setText(getResources().getString(R.string.jxhd_outbox));
					if (outboxMessageList.size() < 1) {
						showProgressDialog();
						getOutboxData(true);
					}
				} else if (position == 2) {
					newMessageButton.setVisibility(View.GONE);
					favoritesboxButton.setChecked(true);
					titleText.setText(getResources().getString(R.string.jxhd_favorites));
					if (favoritesboxMessageList.size() < 1 | isFavoritesboxChanged) {
						showProgressDialog();
						getFavoritesboxData(true);
						isFavoritesboxChanged = false;
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};

		mViewPager.setOnPageChangeListener(onPageChangeListener);

		// At this point the pager is already on page 0, so neither the adapter nor the inbox radio
		// check below reports a page selection. The first inbox load is started by calling the
		// listener directly. If saved state names page 1 or 2, no load starts here.
		if (savedInstanceState == null || savedInstanceState.getInt("item") == 0) {
			onPageChangeListener.onPageSelected(0);
		}

		/** 设置默认选中 **/
		inboxButton.setChecked(true);

	}

	/**
	 * Example: a refresh sends page 1 with 10 rows and, on success, sets inboxpage to 2, so the
	 * next last-item fetch asks for page 2 and appends it. A scroll fetch is dropped while another
	 * load is pending.
	 */
	protected void getInboxData(final boolean isRefresh) {
		if (!isRefresh && isInboxLoading) {
			return;
		}
		isInboxLoading = true;
		// The page is reset before the request is built, because the request line reads inboxpage.
		if (isRefresh) {
			inboxpage = 1;
		}

		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				// The flag is cleared first on every success path, including a failed parse.
				isInboxLoading = false;
				Log.i("test8", "inbox_response" + response);
				System.out.println("家园response----->" + response);
				// The dialog is dismissed on every reply, including loads that did not show one.
				dismissProgressDialog();
				// Old rows are cleared only when the reply arrives, so they stay visible while a
				// refresh runs.
				if (isRefresh) {
					inboxPTRList.onRefreshComplete();
					inboxMessageList.clear();
				}
				try {
					JSONObject objJson = new JSONObject(response);
					// On success, retMsg carries the item count, and retObj is read only when that
					// count is above zero. A JSONException discards the rows of this reply, and
					// the page does not advance.
					if (objJson != null && objJson.has("retCode") && objJson.getString("retCode").equals("0") && objJson.has("retMsg")) {
						int retMsg = objJson.getInt("retMsg");
						if (retMsg > 0 && objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							ArrayList<IOMessage> rows = new ArrayList<IOMessage>();
							for (int p = 0; p < objArray.length(); p++) {
								IOMessage ibm = InboxMessageMod.getMessage(objArray.getJSONObject(p));
								rows.add(ibm);
							}
							inboxMessageList.addAll(rows);
						}
					}
				} catch (JSONException e) {
					Log.e("JXHDActivity", "inbox reply parse failed", e);
					inboxlistItemAdapter1.notifyDataSetChanged();
					return;
				}
				// The empty-box toast appears only when the list as a whole is empty, not when a
				// later page returns no rows.
				if (inboxMessageList.size() == 0) {
					Toast.makeText(JXHDActivity.this, "暂无收件", Toast.LENGTH_SHORT).show();
				}
				inboxlistItemAdapter1.notifyDataSetChanged();
				// The page moves on after any reply that parses, including one whose retCode is
				// not "0" or that has no rows.
				inboxpage++;
			}

			@Override
			public void onFailure(String message) {
				// The page counter is not changed, so a retry asks for the same page again.
				isInboxLoading = false;
				Toast.makeText(JXHDActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				if (isRefresh) {
					inboxPTRList.onRefreshComplete();
				}
				dismissProgressDialog();
			}
		});

		// The box name "RECV" picks the inbox. The page and page size are sent as decimal strings.
		api.getMessageBox(myApp.getUsername(), myApp.getUserpwd(), "RECV", inboxpage + "", splitcount + "", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}
/**
 * Same paging rules as getInboxData, for the "SEND" box. The adapter update runs even when
 * parsing fails.
 */
protected void getOutboxData(final boolean isRefresh) {
		
		if (!isRefresh && isOutboxLoading) {
			return;
		}
		isOutboxLoading = true;
		if (isRefresh) {
			outboxpage = 1;
		}
		
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				isOutboxLoading = false;
				Log.i("test9", "out_response="+response);
				dismissProgressDialog();
				if (isRefresh) {
					outboxPTRList.onRefreshComplete();
					outboxMessageList.clear();//清空数据
				}
				
				try {
					JSONObject objJson = new JSONObject(response);
					if(objJson != null && objJson.has("retCode") && objJson.getString("retCode").equals("0") && objJson.has("retMsg")){
						int retMsg = objJson.getInt("retMsg");
						if (retMsg > 0 && objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							ArrayList<IOMessage> rows = new ArrayList<IOMessage>();
							for(int p = 0;p < objArray.length();p++){
								IOMessage ibm=InboxMessageMod.getMessage(objArray.getJSONObject(p));
								rows.add(ibm);
							}
							outboxMessageList.addAll(rows);
						}
					}
				} catch (JSONException e) {
					Log.e("JXHDActivity", "outbox reply parse failed", e);
					outboxlistItemAdapter1.notifyDataSetChanged();
					return;
				}
				
				if (outboxMessageList.size() == 0) {
					Toast.makeText(JXHDActivity.this, "无发件", Toast.LENGTH_SHORT)
							.show();
				}
				outboxlistItemAdapter1.notifyDataSetChanged();
				outboxpage++;
			}
			
			@Override
			public void onFailure(String message) {
				isOutboxLoading = false;
				if (isRefresh) {
					outboxPTRList.onRefreshComplete();
				}
				Toast.makeText(JXHDActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG)
						.show();
				dismissProgressDialog();
			}
		});
		
		// The same request as the inbox with the box name "SEND".
		api.getMessageBox(myApp.getUsername(), myApp.getUserpwd(), "SEND", outboxpage+"", splitcount+"", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}
/**
 * Same paging rules as getInboxData, with differences. Success needs a retCode that getInt reads
 * as 1001, and retMsg is not checked. Rows go straight into favoritesboxMessageList, so a
 * JSONException partway keeps the rows already added and skips notifyDataSetChanged. The empty
 * toast and the page increment happen only in the 1001 branch.
 */
protected void getFavoritesboxData(final boolean isRefresh) {
		
		if (!isRefresh && isFavoritesboxLoading) {
			return;
		}
		isFavoritesboxLoading = true;
		if (isRefresh) {
			favoritesboxpage = 1;
		}
		
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				isFavoritesboxLoading = false;
				Log.i("test10", "FavoritesboxData="+response);
				dismissProgressDialog();
				if (isRefresh) {
					favoritesboxPTRList.onRefreshComplete();
					favoritesboxMessageList.clear();
				}
				
				try {
					JSONObject obj = new JSONObject(response);
					
					if (obj.has("retCode") && obj.getInt("retCode") == 1001
							&& obj.has("retObj")) {
						JSONArray objArray = obj.getJSONArray("retObj");
						for (int p = 0; p < objArray.length(); p++) {
							IOMessage ibm=InboxMessageMod.getMessage(objArray.getJSONObject(p));
							favoritesboxMessageList.add(ibm);	
						}
						
						if (favoritesboxMessageList.size() == 0) {
							Toast.makeText(JXHDActivity.this, "暂无收藏",
									Toast.LENGTH_SHORT).show();
						}
						
						favoritesboxlistItemAdapter.notifyDataSetChanged();
						favoritesboxpage++;
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				isFavoritesboxLoading = false;
				if (isRefresh) {
					favoritesboxPTRList.onRefreshComplete();
				}
				Toast.makeText(JXHDActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG)
						.show();
				dismissProgressDialog();
			}
		});
		
		// This call takes no box name; it carries the same credentials, page, page size and area
		// as the box calls.
		api.getFavoritesMessagebox1(myApp.getUsername(), myApp.getUserpwd(), favoritesboxpage+"", splitcount+"", myApp.getAreaId(),ISCMCC(this, myApp.getMobtype()));
	}
/**
 * Asks for confirmation, then deletes the message by its id with "RECV" as the box; on the
 * favorites page it removes the favorite instead.
 */
public void delDialog(final IOMessage map) {
	new AlertDialog.Builder(this)
			.setTitle("提示")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage("是否需要删除？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Api api = new Api(JXHDActivity.this,
									new CallBack() {

										@Override
										public void onSuccess(String response) {
											try {
												JSONObject obj = new JSONObject(
														response);
												// A reply without retCode shows no toast at all.
												if (obj.has("retCode")) {
													int retCode = obj.getInt("retCode");
													if (retCode == 0) {
														// The page is read when the reply arrives, so the
														// page shown then decides which list reloads. The
														// three checks exclude each other: page 0 reloads
														// the inbox, page 1 the outbox, page 2 the
														// favorites.
														if ("RECVDEL".equals(
																getMessageBoxName(
																""))) {
															getInboxData(true);
														}
														if ("SENDDEL".equals(
																getMessageBoxName(
																""))) {
															getOutboxData(true);
														}
														if (getMessageBoxName("") == null) {
															getFavoritesboxData(true);
														}
														Toast.makeText(
																JXHDActivity.this,
																"删除成功",
																Toast.LENGTH_LONG)
																.show();
													}else{
														Toast.makeText(
																JXHDActivity.this,
																"删除失败",
																Toast.LENGTH_LONG)
																.show();
													}
												}
											} catch (JSONException e) {
												Toast.makeText(JXHDActivity.this,
														"删除失败", Toast.LENGTH_LONG)
														.show();
											}
										}

										@Override
										public void onFailure(String message) {
											Toast.makeText(JXHDActivity.this,
													"删除失败", Toast.LENGTH_LONG)
													.show();
										}
									});

							// The page shown when the user confirms picks the call: null means the
							// favorites page.
							if (getMessageBoxName("") == null) {
								// 收藏箱: the favorite is removed, not the message it keeps.
								api.addOrDelFavorites1(myApp.getUsername(), myApp.getUserpwd(), map.getMessageid(),
										"", "", "", "", map.getColsource(), "", myApp.getAreaId(), "del",
										ISCMCC(JXHDActivity.this, myApp.getMobtype()));
							} else {
								api.delMessage(map.getMessageid(), "stu",
										"RECV", myApp.getAreaId(),
										ISCMCC(JXHDActivity.this, myApp.getMobtype()));
							}

						}
					}).setNegativeButton("取消", null) // 添加取消按钮
			.show(); // 显示
}

/**
 * Sends an "add" favorites request. Success needs retCode 0 and a retMsg equal to the text shown
 * in the success toast. It then sets RESULT_OK with the extra "result" = "OK", the same shape the
 * 1004 branch of onActivityResult expects.
 */
public void favorites(String messageid, String sendid, String sendname,
			String receid, String recename, String source, String relcontent) {
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				
				Log.e("T!", response);
				String retMsg = "";
				// The defaults make a missing retCode count as failure and keep equals away from
				// null.
				int retCode = -1;
				
				try {
					JSONObject obj = new JSONObject(response);
					
					if (obj.has("retCode")) {
						retCode = obj.getInt("retCode");
					}
					
					if (obj.has("retMsg")) {
						retMsg = obj.getString("retMsg");
					}
					
					if (retCode == 0 && retMsg.equals("收藏成功")) {
						Toast.makeText(JXHDActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("result", "OK");
						JXHDActivity.this.setResult(RESULT_OK, i);
					} else {
						Toast.makeText(JXHDActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					Toast.makeText(JXHDActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(JXHDActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		});
		
		api.addOrDelFavorites1(myApp.getUsername(), myApp.getUserpwd(), messageid, sendid, sendname, receid, recename, source,
				relcontent, myApp.getAreaId(), "add",
				ISCMCC(JXHDActivity.this, myApp.getMobtype()));
	}
	/**
	 * Maps the current pager page to a delete box name. Page 0 gives "RECVDEL" unless msgtype is
	 * "48", page 1 gives "SENDDEL" and page 2 gives null. With null, a successful delete reloads
	 * the favorites.
	 */
	protected String getMessageBoxName(String msgtype) {
		if (mViewPager.getCurrentItem() == 0) {
			// 收件箱
			return "48".equals(msgtype) ? "SENDDELSTU" : "RECVDEL";

		} else if (mViewPager.getCurrentItem() == 1) {
			// 发件箱
			return "SENDDEL";
		}

		// 收藏箱
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches check data for null before reading the "result" extra.
		switch (requestCode) {
		case 1004:
			String result = data == null ? null : data.getStringExtra("result");
			if (resultCode == MessageDetailActivity.RESULT_OK
					&& "OK".equals(result)) {
				// Only a RESULT_OK with "OK" from an outbox detail screen flags the favorites. The
				// reload happens the next time page 2 is selected.
				isFavoritesboxChanged = true;
			}
			break;
			
		case MESSAGEDETAIL:
			String result2 = data == null ? null : data.getStringExtra("result");
			// 101 is the result code this branch expects from the detail screen. Example: after
			// opening the first row, count is 0, and inboxMessageList.get(0) is marked "1" and
			// redrawn without a refetch. This relies on the list still holding the same rows as
			// when the row was opened.
			if((resultCode == 101) && "OK".equals(result2)){	
			Log.e("t","----");
			inboxMessageList.get(count).setIsread("1");
			inboxlistItemAdapter1.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the page index under "item", which onCreate reads to decide on the first inbox
		// load.
		savedInstanceState.putInt("item", mViewPager.getCurrentItem());
	}
	
@Override
public void onResume() {
	super.onResume();
	// Paired with the onPause call below, so the analytics library sees when this screen is in
	// front.
	StatService.onResume(this);
}
@Override
public void onPause() {
	super.onPause();
	StatService.onPause(this);
}
	/**
	 * The activity owns the three page views and reuses them. instantiateItem adds the existing
	 * view and destroyItem removes it, so a page that scrolls out and back keeps its rows. The
	 * page object is the view itself, which is why isViewFromObject compares identity. getCount of
	 * 3 keeps positions within the three branches.
	 */
	private class ListViewPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				container.addView(inboxPTRList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view = inboxPTRList;
			} else if (position == 1) {
				container.addView(outboxPTRList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view = outboxPTRList;
			} else if (position == 2) {
				container.addView(favoritesboxPTRList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view = favoritesboxPTRList;
			}

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}
