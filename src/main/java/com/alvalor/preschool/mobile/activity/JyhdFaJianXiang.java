/*
 * Shows the user's sent messages in a pull-to-refresh list and lets the user open, select and
 * delete them. Rows are fetched page by page from the message-box API with type SEND. Pulling down
 * refetches page 1 and replaces the rows, and reaching the last row appends the next page. A long
 * press switches the adapter into selection mode: taps then toggle entries of checkList, and the
 * bottom buttons become cancel, select-all and delete; cancelDelete leaves that mode. Deletions
 * call the delete API and refetch page 1 on success, and arrayList and checkList are read together
 * by index.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.Jyhd_FaJian_Base;
import com.alvalor.preschool.mobile.mod.InboxMessageMod;
import com.alvalor.preschool.mobile.vo.IOMessage;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class JyhdFaJianXiang.
 */
@SuppressLint("ShowToast")
public class JyhdFaJianXiang extends BaseActivity implements View.OnClickListener {
	/** The jxhd_back button. */
	private ImageView jxhd_backButton;

	/** The jxhd_title text. */
	private TextView jxhd_titleText;

	/** The newmessage button. */
	private ImageView newmessageButton;

	/** The array list. */
	private ArrayList<IOMessage> arrayList;

	/** The list view_di san fang kong jian. */
	private PullToRefreshListView listView_diSanFangKongJian;

	/** The base. */
	private Jyhd_FaJian_Base base;

	/** 判断是否选中 */
	private ArrayList<Boolean> checkList;

	/** The list view. */
	private ListView listView;

	/** The back_button. */
	private TextView back_button;

	/** The send_str. */
	private TextView send_str;

	/** The delete image. */
	private ImageView deleteImage;

	/** The page. */
	private int page = 1;
	/**
	 * Set while a fetch is in flight and cleared by either callback; it only blocks load-more
	 * requests, while a refresh always goes through.
	 */
	private boolean isLoading = false;

	/** The my application. */
	public MyApplication myApplication;

	/** The splitcount. */
	private int splitcount = 10;

	/** The dialog. */
	public ProgressDialog dialog;
	
	/** The requestcode. */
	private static int REQUESTCODE = 1004;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyhd_fajianxiang);

		// checkList starts empty here; this activity only sets existing entries, and the same list
		// is handed to the adapter through setList after each loaded page.
		checkList = new ArrayList<Boolean>();
		jxhd_titleText = (TextView) findViewById(R.id.jxhd_titleText);
		jxhd_titleText.setText("发件箱");

		// 绑定组件
		jxhd_backButton = (ImageView) findViewById(R.id.jxhd_backButton);
		newmessageButton = (ImageView) findViewById(R.id.newmessageButton);
		listView_diSanFangKongJian = (PullToRefreshListView) findViewById(R.id.outboxPTRList);
		listView = listView_diSanFangKongJian.getRefreshableView();
		myApplication = (MyApplication) getApplication();
		arrayList = new ArrayList<IOMessage>();// 创建一个“白板”列表对象
		showProgressDialog();
		// The first load starts before the adapter exists, and its success callback dereferences
		// base, so it must not run before base is assigned below.
		getOutboxData(true);
		base = new Jyhd_FaJian_Base(this, arrayList); // ListView的适配器

		deleteImage = (ImageView) findViewById(R.id.delete_image);
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 注册监听器，执行删除信息操作
				// Builds a comma-separated id list from checked rows, appending SENDDELSTU for
				// msgtype 48, SENDDEL for any other non-null type and nothing for null. Example:
				// checks [true,false,true,false] with ids a (type 48) and c (type 1) give
				// "aSENDDELSTU,cSENDDEL," and the trailing comma is stripped below; count is 2.
				int count = 0;
				String messageid = "";
				for (int i = 0; i < checkList.size(); i++) {
					if (checkList.get(i) == true) {
						messageid += arrayList.get(i).getMessageid();
						if(arrayList.get(i).getMsgtype() != null && "48".equals(arrayList.get(i).getMsgtype())){
							messageid += "SENDDELSTU";
						}else if(arrayList.get(i).getMsgtype() != null){
							messageid += "SENDDEL";
						}
						// The comma is skipped only when the checked row is the last index, so any
						// other trailing comma is removed after the loop.
						if (i != checkList.size() - 1) {
							messageid += ",";
						}
						count++;
					}
				}
				if (messageid.endsWith(",")) {
					messageid = messageid.substring(0, messageid.length() - 1);
				}
				// Empty means nothing was checked; count stays 0 and no request is sent.
				if (messageid.equals("")) {
					new AlertDialog.Builder(JyhdFaJianXiang.this)
							.setTitle("系统提示").setMessage("请先选中要删除的条目！")
							.setPositiveButton("确定", null).create().show();
				} else {
					final String temp = messageid;
					new AlertDialog.Builder(JyhdFaJianXiang.this)
							.setTitle("删除信息")
							.setMessage("确定要删除所选中的" + count + "条信息吗？")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {// 点击 确定 执行的操作
											Log.i("messageid", temp);
											delMessage(temp);
											// Selection mode is left at once, without waiting for
											// the reply; the list is refetched only if the reply
											// reports success.
											cancelDelete();
										}
									}).create().show();
				}
			}
		});

		listView.setAdapter(base); // 在Android中务必还得为ListView设置数据适配器
		// 注册监听器，处理返回按钮的行为
		jxhd_backButton.setOnClickListener(this);// 为控件添加监听器，利用ImageView对象调用setOnClickListener()方法
		newmessageButton.setOnClickListener(this);// 为控件添加监听器

		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label text is the mode switch: cancelDelete sets "返回" and the long-click
				// handler sets "取消".
				if (back_button.getText().equals("返回")) {
					finish();
				} else if (back_button.getText().equals("取消")) {
					cancelDelete();
				}
			}
		});

		send_str = (TextView) findViewById(R.id.send_str);// 根据状态执行不同的操作
		send_str.setOnClickListener(new View.OnClickListener() {// 为控件添加监听器
			@Override
			public void onClick(View v) { // 重写onClick(按钮的点击事件)方法用于监听控件是否被点击
				// In selection mode this button reads "全选" and checks every row; otherwise it
				// opens a new message.
				if (base.getFlag()) {
					// show all
					for (int i = 0; i < checkList.size(); i++) {
						checkList.set(i, true);
					}
					base.notifyDataSetChanged();
				} else {
					// 信息框监听器
					startActivity(new Intent(JyhdFaJianXiang.this,
							NewMessageActivity.class));
				}
			}
		});

		/** 绑定刷新控件 */
		listView_diSanFangKongJian
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getOutboxData(true);
					}
				});
		listView_diSanFangKongJian
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					public void onLastItemVisible() {
						// Ignored while any fetch is still running, see getOutboxData.
						getOutboxData(false);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (base.getFlag()) { // 判断单选按钮显示标志，用于判断当前是非为编辑状态
					// position counts the refreshable view's header row, so the checkList index is
					// position - 1; tapping the first data row (position 1) toggles entry 0.
					if (checkList.get(position - 1) == true) {
						checkList.set(position - 1, false);
						base.updateOne(listView, position - 1, false);
					} else {
						checkList.set(position - 1, true);
						base.updateOne(listView, position - 1, true);
					}
				} else {
					// Here the raw position is passed, because getItemAtPosition on the list view
					// itself accounts for the header row.
					IOMessage map = (IOMessage) listView
							.getItemAtPosition(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("sendid", map.getSendid());
					bundle.putString("sendname", map.getSendname());
					bundle.putString("receid", map.getReceid());
					bundle.putString("recename", map.getRecename());
					bundle.putString("submittime", map.getSubmittime());
					bundle.putString("content", map.getContent());// 替换信息
					bundle.putString("relcontent", map.getContent());// 赋值信息
					bundle.putString("messageid", map.getMessageid());// 信息id
					bundle.putString("source", "2");// 信息类型 2发信 1 收信 4 删信
					bundle.putString("colsource", "2");// 信息类型 2发信 1 收信 4 删信
					bundle.putString("flag", "fa");// fa 表示从发件箱发得信息

					intent.putExtras(bundle);
					intent.setClass(JyhdFaJianXiang.this,
							MessageDetailActivity.class);
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press enters selection mode without checking the pressed row, and
						// returning true consumes it so no item click follows.
						base.setFlag(true); // 将公共变量flag设置成true

						base.notifyDataSetChanged(); // 重新填充适配器中的内容
						back_button.setText("取消");
						send_str.setText("全选");
						deleteImage.setVisibility(View.VISIBLE);
						return true;
					}
				});
	}

	/**
	 * Favorites.
	 * 
	 * @param messageid
	 *            the messageid
	 * @param sendid
	 *            the sendid
	 * @param sendname
	 *            the sendname
	 * @param receid
	 *            the receid
	 * @param recename
	 *            the recename
	 * @param source
	 *            the source
	 * @param relcontent
	 *            the relcontent
	 */
	public void favorites(String messageid, String sendid, String sendname,
			String receid, String recename, String source, String relcontent) {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("T!", response);
				// The defaults stand when a field is absent, so a reply without reCode or reMsg
				// falls to the failure toast; success needs reCode 0 and exactly the reMsg text
				// "操作成功".
				int retCode = -1;
				String retMsg = "";
				try {
					JSONObject obj = new JSONObject(response);

					/**
					 * 返回码
					 */
					if (obj.has("reCode")) {
						retCode = obj.getInt("reCode");
					}

					/**
					 * 返回描述
					 */
					if (obj.has("reMsg")) {
						retMsg = obj.getString("reMsg");
					}
					/* 如果为0且说明操作成功 */
					if ((retCode == 0) && retMsg.equals("操作成功")) {
						Toast.makeText(JyhdFaJianXiang.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("result", "OK");
						// Only this path sets RESULT_OK with the extra result=OK for the caller of
						// this activity.
						setResult(RESULT_OK, i);
					} else {
						Toast.makeText(JyhdFaJianXiang.this, "收藏失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JyhdFaJianXiang.this, "收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(JyhdFaJianXiang.this, "收藏失败",
						Toast.LENGTH_SHORT).show();
			}

		})
				.addOrDelFavorites3(myApplication.getUsername(),
						myApplication.getUserpwd(), messageid, sendid, sendname,
						receid, recename, source, relcontent,
						myApplication.getAreaId(), "add", "Android", "1",
						BaseActivity.ISCMCC(
								this,myApplication.getMobtype()));
	}

	/**
	 * Del dialog.
	 * 
	 * @param map
	 *            the map
	 */
	public void delDialog(final IOMessage map) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("是否需要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the single message passed in with the same stu/SEND arguments
						// delMessage uses, but sends its id without a type suffix.
						new Api(JyhdFaJianXiang.this, new CallBack() {
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject obj = new JSONObject(response);
									L.d("del_response", obj.toString() + "  "
											+ map.getMessageid() + "  "
											+ map.getMsgtype());
									// A reply without reCode, or one that fails to parse, shows no
									// toast at all; only reCode 0 refreshes the list.
									if (obj.has("reCode")) {
										int reCode = obj.getInt("reCode");// 返回码
										if (reCode == 0) {
											Toast.makeText(
													JyhdFaJianXiang.this,
													"删除成功", Toast.LENGTH_LONG)
													.show();
											getOutboxData(true);
										} else {
											Toast.makeText(
													JyhdFaJianXiang.this,
													"删除失败", Toast.LENGTH_LONG)
													.show();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();

								}
							}

							@Override
							public void onFailure(String message) {
								Toast.makeText(JyhdFaJianXiang.this, "删除失败",
										Toast.LENGTH_LONG).show();
							}
						}).delMessage(
								map.getMessageid(),
								// 获取信息ID
								"stu",
								"SEND", myApplication.getAreaId(), BaseActivity
										.ISCMCC(
												JyhdFaJianXiang.this,
												myApplication
														.getMobtype()));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Shan chu_type.
	 * 
	 * @param msgtype
	 *            the msgtype
	 * @return the string
	 */
	private String shanChu_type(String msgtype) {
		// Maps msgtype 48 to SENDDELSTU and every other value, null included, to SENDDEL; the
		// inline delete loop instead appends no suffix when msgtype is null.
		if ("48".equals(msgtype))
			return "SENDDELSTU";
		else
			return "SENDDEL";

	}

	/**
	 * Gets the outbox data.
	 * 
	 * @param isRefresh
	 *            the is refresh
	 */
	protected void getOutboxData(final boolean isRefresh) {
		// A refresh proceeds even over a running load-more, while a load-more is dropped whenever
		// a fetch is running. Example: two last-item events in a row send only one request for the
		// next page.
		if (!isRefresh && isLoading) {
			return;
		}
		isLoading = true;
		showProgressDialog();
		if (isRefresh) {
			// page is read when the request below is built, so resetting it here makes the request
			// ask for page 1, and the callback's page++ only affects the following call.
			page = 1;
		}

		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				isLoading = false;
				dismissProgressDialog();
				Log.i("test", response);
				if (isRefresh) {
					listView_diSanFangKongJian.onRefreshComplete();
					// Rows are replaced only on a refresh and only once a reply arrives, so the
					// old rows stay visible while loading; load-more appends instead.
					arrayList.clear();
				}

				try {
					JSONObject objJson = new JSONObject(response);
					/*
					 * 获取返回结果并对相应字段进行显示
					 */
					if (objJson != null) {
						if (objJson.has("reCode")) {
							String reCode = objJson.getString("reCode");// 返回码
							// reCode is compared as the string "0"; rows are added only when
							// reCode is "0" and both reMsg and reObj are present, and reMsg's text
							// is not inspected.
							if (reCode.equals("0")) {
								if (objJson.has("reMsg")) {
									String reMsg = objJson.getString("reMsg");// 返回描述
									if (objJson.has("reObj")) {
										JSONArray objArray = objJson
												.getJSONArray("reObj");
										ArrayList<IOMessage> rows = new ArrayList<IOMessage>();
										for (int i = 0; i < objArray.length(); i++) {
											JSONObject obj = objArray
													.getJSONObject(i);
											IOMessage ibm = InboxMessageMod.getMessage(obj);
											rows.add(ibm);
										}
										arrayList.addAll(rows);
										// After each page the shared checkList is handed to the
										// adapter again, and both notifications make it redraw
										// with the new rows.
										base.setList(checkList);
										base.notifyDataSetInvalidated();
										base.notifyDataSetChanged();
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					// A parse failure returns before page++ and the empty toast, so the next
					// load-more asks for the same page again; on a refresh the rows are already
					// cleared by then.
					dismissProgressDialog();
					e.printStackTrace();
					base.notifyDataSetChanged();
					return;
				}
				// The empty-outbox toast runs after a parsed reply whenever no rows are held; a
				// parse failure keeps no rows of its reply and returns above.
				if(arrayList.size() == 0){
					Toast.makeText(JyhdFaJianXiang.this, "无发件", Toast.LENGTH_SHORT).show();
				}
				base.notifyDataSetChanged();
				// page advances after every parsed response, including refreshes. After a
				// refresh (page 1) the next load-more asks for page 2, at splitcount (10) rows per
				// page.
				page++;
			}

			@Override
			public void onFailure(String message) {
				// On failure page is unchanged and the adapter is not notified, and a refresh
				// keeps the old rows because clearing happens only in onSuccess.
				isLoading = false;
				if (isRefresh) {
					listView_diSanFangKongJian.onRefreshComplete();
				}
				Toast.makeText(JyhdFaJianXiang.this, "获取数据失败，请检查网络",
						Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
		}).getMessageBox(
				myApplication.getUsername(),
				myApplication.getUserpwd(),
				"SEND",
				// messagetype
				page + "",
				splitcount + "",
				myApplication.getAreaId(),// 地区ID
				BaseActivity.ISCMCC(
						this,myApplication.getMobtype()));

	}

	/**
	 * Del message.
	 * 
	 * @param messageid
	 *            the messageid
	 */
	public void delMessage(String messageid) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("delsucc", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Success here is reCode 0 alone; the refetch of page 1 then replaces the rows
					// and advances page to 2.
					if (jsonObject.has("reCode")
							&& (jsonObject.getInt("reCode") == 0)) {
						Toast.makeText(JyhdFaJianXiang.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						getOutboxData(true);// 刷新发件箱
					} else {
						Toast.makeText(JyhdFaJianXiang.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JyhdFaJianXiang.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(JyhdFaJianXiang.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).delMessage(messageid, "stu", "SEND",
				myApplication.getAreaId(), ISCMCC(this,
						myApplication.getMobtype()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Handles only the header's new-message and back icons; the bottom buttons get their own
		// listeners in onCreate.
		switch (v.getId()) {

		// 新消息
		case R.id.newmessageButton:
			startActivity(new Intent(this, NewMessageActivity.class));
			break;
		// 返回
		case R.id.jxhd_backButton:
			finish();
			break;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in selection mode only leaves that mode, otherwise it finishes the activity; false
		// is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && base.getFlag()) {
			cancelDelete();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Cancel delete.
	 */
	public void cancelDelete() {
		back_button.setText("返回");
		send_str.setText("发消息");
		base.setFlag(false);
		base.notifyDataSetChanged();
		deleteImage.setVisibility(View.GONE);
		// Entries are reset to false rather than removed, so checkList keeps its size for the next
		// selection.
		for (int i = 0; i < checkList.size(); i++) {
			checkList.set(i, false);
		}
	}

}
