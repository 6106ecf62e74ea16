/*
 * Shows the user's saved (favourite) messages in a pull-to-refresh list, loaded from the server
 * page by page, and lets them be opened or deleted in bulk. Pulling down reloads from page one,
 * and reaching the last item appends the next page; both go through getFavoritesboxData, which
 * shares the page, isLoading and arrayList state. A long press switches the adapter into selection
 * mode, where taps toggle entries in checkList. The delete button gathers the checked items and
 * sends them to delMessage, which refreshes the list when the server succeeds. cancelDelete leaves
 * selection mode and clears every check.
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
import com.alvalor.preschool.mobile.adapter.Jyhd_ShouCang_Base;
import com.alvalor.preschool.mobile.mod.InboxMessageModForShouCangTest;
import com.alvalor.preschool.mobile.vo.IOMessage;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏消息
 */
@SuppressLint("ShowToast")
public class JyhdShouCang extends BaseActivity implements View.OnClickListener {
	
	private TextView back_button;//返回/取消按钮
	private ImageView deleteImage;//删除按钮
	/**
	 * Next page number to request from the server; reset to 1 on refresh and increased after each
	 * parsed page.
	 */
	private int page = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int splitcount = 10;
	/**
	 * Set while a list request is pending, so repeated last-item events don't request the same
	 * page twice.
	 */
	private boolean isLoading = false;
	private TextView jxhd_titleText;// 标题栏
	private ImageView newmessageButton;// 新消息
	private ImageView jxhd_backButton;// 返回按钮
	
	private PullToRefreshListView listView_diSanFangKongJian;
	private ListView listView;
	public ProgressDialog dialog;
	private ArrayList<IOMessage> arrayList;
	public MyApplication myApplication;
	private TextView send_str;
	private Jyhd_ShouCang_Base base;
	/**
	 * Checked state per row, shared with the adapter through setList; index i is read as the state
	 * of arrayList item i.
	 */
	private ArrayList<Boolean> checkList;
	private String appsource;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyhd_shoucang);
		jxhd_titleText = (TextView) findViewById(R.id.jxhd_titleText);
		jxhd_titleText.setText("收藏夹");
		// Client tag built from the app version code, for example "android12" for version code 12.
		appsource = "android"+getVersionCode(JyhdShouCang.this);
		checkList = new ArrayList<Boolean>();
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		deleteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String messageid = "";
				String source = "";
				int number = 0;
				// Builds two comma-joined lists in the same order, one of message ids and one of
				// their colsource values. For example, if rows 0 and 2 are checked, the result is
				// "id0,id2" and "src0,src2", with number = 2.
				for(int i=0;i<checkList.size();i++){
					if(checkList.get(i)){
						if(!"".equals(messageid)){
							messageid += ",";
							source = source+",";
						}
						messageid += arrayList.get(i).getMessageid();
						source = source+arrayList.get(i).getColsource();
						number++;
					}
				}
				// An empty id string means nothing was checked, so only a prompt is shown and no
				// request is sent.
				if(messageid.equals("")){
					new AlertDialog.Builder(JyhdShouCang.this)
					.setTitle("系统提示")
					.setMessage("请先选中要删除的条目！")
					.setPositiveButton("确定", null)
					.create().show();
				}else{
					// Copied into final locals so the dialog's listener can use them.
					final String temp = messageid;
					final String temp2 = source;
					new AlertDialog.Builder(JyhdShouCang.this)
							.setTitle("删除信息")
							.setMessage("确定要删除所选中的"+number+"条信息吗？")
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.i("messageid", temp);
									delMessage(temp, temp2);
									// Leaves selection mode right away, without waiting for the
									// server's reply; the list itself is reloaded by delMessage on
									// success.
									cancelDelete();
								}
								
							})
							.create().show();
				}
			}
		});
		jxhd_backButton = (ImageView) findViewById(R.id.jxhd_backButton);
		newmessageButton = (ImageView) findViewById(R.id.newmessageButton);
		listView_diSanFangKongJian = (PullToRefreshListView) findViewById(R.id.outboxPTRList);
		myApplication = (MyApplication) getApplication();
		
		// Starts the first load as a refresh, so the request uses page 1.
		getFavoritesboxData(true);
		
		arrayList = new ArrayList<IOMessage>();
		base = new Jyhd_ShouCang_Base(JyhdShouCang.this, arrayList);
		
		jxhd_backButton.setOnClickListener(this);
		newmessageButton.setVisibility(android.view.View.GONE);
		newmessageButton.setOnClickListener(this);
		
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same button acts as back or as cancel, depending on the label that long
				// press and cancelDelete set.
				if(back_button.getText().equals("返回")){
					finish();
				}else if(back_button.getText().equals("取消")){
					cancelDelete();
				}
			}
		});
		send_str = (TextView) findViewById(R.id.send_str);
		
		send_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In selection mode this button works as select-all; otherwise it opens the
				// new-message screen.
				if(base.getFlag()){
					for(int i=0;i<checkList.size();i++){
						checkList.set(i, true);
					}
					base.notifyDataSetChanged();
				}else{
					startActivity(new Intent(JyhdShouCang.this, NewMessageActivity.class));
				}
			}
		});
		
		listView = listView_diSanFangKongJian.getRefreshableView();
		listView.setAdapter(base);
		
		listView_diSanFangKongJian
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getFavoritesboxData(true);
					}

				});

		listView_diSanFangKongJian
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						getFavoritesboxData(false);
					}

				});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 含下拉刷新头部，故减一对应数据下标
				if(base.getFlag()){
					// Toggles the row's check and redraws only that row through updateOne, not the
					// whole list.
					if(checkList.get(position-1)){
						checkList.set(position-1, false);
						base.updateOne(listView, position-1, false);
					}else{
						checkList.set(position-1, true);
						base.updateOne(listView, position-1, true);
					}
				}else{
					// No offset here, because getItemAtPosition counts the header row itself.
					IOMessage map = (IOMessage) listView.getItemAtPosition(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("sendid", map.getSendid());
					bundle.putString("sendname", map.getSendname());
					bundle.putString("receid", map.getReceid());
					bundle.putString("recename", map.getRecename());
					bundle.putString("submittime", map.getSubmittime());
					bundle.putString("content", map.getMsgcontent());
					bundle.putString("relcontent", map.getContent());
					bundle.putString("messageid", map.getMessageid());
					bundle.putString("source", "");
					// Marks the detail screen as opened from the favourites list.
					bundle.putString("colsource", "1");
					bundle.putString("flag", "coll");//标示
					intent.putExtras(bundle);
					intent.setClass(JyhdShouCang.this, MessageDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Any long press enters selection mode; the pressed row itself is not checked.
				// Returning true stops a normal click from also firing.
				base.setFlag(true);
				base.notifyDataSetChanged();
				back_button.setText("取消");
				send_str.setText("全选");
				deleteImage.setVisibility(android.view.View.VISIBLE);
				return true;
			}
		});
		
	}
	/**
	 * Asks for confirmation, then deletes a single message with its given source.
	 */
	public void delDialog(final IOMessage map,final String source) {
		new AlertDialog.Builder(JyhdShouCang.this).setTitle("提示").setIcon(
				android.R.drawable.ic_dialog_alert).setMessage(
				"是否需要删除？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delMessage(map.getMessageid(), source);
					}
				}).setNegativeButton("取消",
				null).show();
	}

	protected void getFavoritesboxData(final boolean isRefresh) {
		
		// Refresh requests always go through; load-more requests are dropped while another request
		// is running.
		if (!isRefresh && isLoading) {
			return;
		}
		isLoading = true;
		if (isRefresh) {
			page = 1;
		}
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				isLoading = false;
				// On refresh, old rows are cleared only when the reply arrives, so the list keeps
				// showing the previous data until then.
				if (isRefresh) {
					listView_diSanFangKongJian.onRefreshComplete();
					arrayList.clear();
				}
				Log.i("shoucang", response);
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.has("reCode")) {
						String retCode = obj.getString("reCode");
						// Only reCode "0" with a reObj array changes the list; any other reply
						// leaves it as it was.
						if ("0".equals(retCode)) {
							if (obj.has("reObj")) {
								JSONArray objArray = obj.getJSONArray("reObj");
								IOMessage ibm;
								for (int i = 0; i < objArray.length(); i++) {
									ibm = InboxMessageModForShouCangTest.getMessage(objArray.getJSONObject(i));

									arrayList.add(ibm);
								}
								if (arrayList.size() == 0) {
									Toast.makeText(JyhdShouCang.this, "暂无收藏", Toast.LENGTH_SHORT).show();
								}
								base.notifyDataSetChanged();
								// Advances only after a page parses. For example, after page 1
								// returns 10 items, page becomes 2, so the next last-item event
								// requests page 2.
								page++;
								base.setList(checkList);
								base.notifyDataSetInvalidated();
								base.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply leaves the rows already added in place and redraws them.
					base.notifyDataSetChanged();
					dismissProgressDialog();
				}	
			}
			
			@Override
			public void onFailure(String message) {
				// Clears the flag so that later load-more events can retry.
				isLoading = false;
				if (isRefresh) {
					listView_diSanFangKongJian.onRefreshComplete();
				}
				Toast.makeText(JyhdShouCang.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
		});
		// Sends page and page size as strings, together with the stored credentials and area.
		api.getFavoritesMessagebox2(myApplication.getUsername(), myApplication.getUserpwd(), page+"",splitcount+"",
				myApplication.getAreaId(), "1",BaseActivity.ISCMCC(this, myApplication.getMobtype()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newmessageButton:// 新消息按钮
			Intent intent = new Intent(this, NewMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.jxhd_backButton:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	public void delMessage(String messageid, String source){
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("delsucc", response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success requires reCode "0"; the server's reMsg is then shown and the list
					// reloads from page 1.
					if (jsonObject.has("reCode")
							&& jsonObject.getString("reCode").equals("0")) {
						Toast.makeText(JyhdShouCang.this,
								jsonObject.getString("reMsg"),
								Toast.LENGTH_SHORT).show();
						getFavoritesboxData(true);
					} else {
						Toast.makeText(JyhdShouCang.this,
								"操作失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(JyhdShouCang.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JyhdShouCang.this,"操作失败，请重试",Toast.LENGTH_SHORT).show();
			}
		});
		// Sends the action "del" with the comma-joined ids and sources built by the delete button,
		// or a single id from delDialog.
		api.addOrDelFavorites3(myApplication.getUsername(),
				myApplication.getUserpwd(), messageid,"", "", "", "", source, "",myApplication.getAreaId(),"del", "Android","1",BaseActivity.ISCMCC(this,myApplication.getMobtype()));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In selection mode, Back cancels selection instead of closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && base.getFlag()) {
			cancelDelete();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		// Returns false for every key, Back included.
		return false;
	}
	/**
	 * Restores the normal labels and hides the delete button. It keeps checkList's length and sets
	 * every entry to false, so its indices still line up with the rows.
	 */
	public void cancelDelete() {
		back_button.setText("返回");
		send_str.setText("发消息");
		base.setFlag(false);
		base.notifyDataSetChanged();
		deleteImage.setVisibility(android.view.View.GONE);
		for(int i=0;i<checkList.size();i++){
			checkList.set(i, false);
		}
	}
}
