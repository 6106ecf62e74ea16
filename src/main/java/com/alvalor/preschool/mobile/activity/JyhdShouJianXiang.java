/*
 * Shows the inbox as a pull-to-refresh list and lets the user open, delete or select messages.
 * Loaded messages build up in arrayList, which the adapter base shares and displays. Pages are
 * fetched by getInboxData: onResume and pull-down reload from page 1, and reaching the last row
 * appends the next page. A long press puts base into selection mode (base.getFlag()), where taps
 * toggle flags in checkList and the delete icon sends the chosen ids to delMessage. Each
 * successful delete reloads the list from page 1, and cancelDelete returns the screen to normal
 * mode.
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
import com.alvalor.preschool.mobile.adapter.Jyhd_ShouJian_Base;
import com.alvalor.preschool.mobile.mod.InboxMessageMod;
import com.alvalor.preschool.mobile.vo.IOMessage;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：用于收件箱
 */
@SuppressLint("ShowToast")
public class JyhdShouJianXiang extends BaseActivity implements View.OnClickListener{
	private TextView jxhd_titleText,back_button,send_str;
	private ImageView jxhd_backButton,newmessageButton,deleteImage;
	/**
	 * Messages loaded so far across pages, in server order; the adapter holds this same list, so
	 * changes show after a notify call.
	 */
	private ArrayList<IOMessage> arrayList;
	/**
	 * Selection flags handed to the adapter through setList; the delete, select-all and item-click
	 * code treat index i as the flag for arrayList element i.
	 */
	private ArrayList<Boolean> checkList;
	public MyApplication myApplication;
	private ListView listView;
	private PullToRefreshListView listView_diSanFangKongJian;
	public ProgressDialog dialog;
	private Jyhd_ShouJian_Base base;
	private int page = 1, splitcount = 10; // 功能：分页：页码，每页条数
	/**
	 * True while a page request is in flight; only scroll-triggered loads check it.
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyhd_shoujianxiang);
		jxhd_titleText = (TextView) this.findViewById(R.id.jxhd_titleText);
		jxhd_titleText.setText("收件箱");
		checkList = new ArrayList<Boolean>();
		
		jxhd_backButton = (ImageView) this.findViewById(R.id.jxhd_backButton);
		newmessageButton = (ImageView) findViewById(R.id.newmessageButton);
		listView_diSanFangKongJian = (PullToRefreshListView) this
				.findViewById(R.id.listView_diSanFangKongJian);
		jxhd_backButton.setOnClickListener(this);
		newmessageButton.setOnClickListener(this);

		myApplication = (MyApplication) getApplication();
		listView = listView_diSanFangKongJian.getRefreshableView();
		
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		
		//收件箱批量删除
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = 0;
				String messageid = "";
				// Builds a comma-separated id string from every checked row, e.g. rows 0 and 2
				// checked with ids 11 and 15 give "11,15" and number 2.
				for(int i=0;i<checkList.size();i++){
					if(checkList.get(i)){
						if(!messageid.equals("")){
							messageid += ",";
						}
						messageid +=arrayList.get(i).getMessageid();
						number++;
					}
				}
				// With no row checked only a hint dialog is shown and no request is sent.
				if(messageid.equals("")){
					new AlertDialog.Builder(JyhdShouJianXiang.this)
					.setTitle("系统提示")
					.setMessage("请先选中要删除的条目！")
					.setPositiveButton("确定", null)
					.create()
					.show();
				}else{
					// Copied into a final local so the dialog listener can use it.
					final String temp = messageid;
					new AlertDialog.Builder(JyhdShouJianXiang.this)
					.setTitle("删除信息")
					.setMessage("确定要删除所选中的"+number+"条信息吗？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i("messageid",temp);
							// Selection mode is left right away; the list itself is reloaded only
							// once delMessage gets a success reply.
							delMessage(temp);
							cancelDelete();
						}
					})
					.create()
					.show();
				}
			}
		});
		
		arrayList = new ArrayList<IOMessage>();

		base = new Jyhd_ShouJian_Base(this, arrayList);
		listView.setAdapter(base);
		
		//返回键
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label also records the mode: "返回" in normal mode, "取消" while selecting, as
				// set by the long-press handler and cancelDelete.
				if(back_button.getText().equals("返回")){
					finish();
				}else if(back_button.getText().equals("取消")){
					cancelDelete();
				}
			}
		});
		
		//发消息&全选
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In selection mode this button reads "全选" and marks every flag true; otherwise it
				// opens the new-message screen.
				if(base.getFlag()){
					for(int i=0;i<checkList.size();i++){
						checkList.set(i, true);
					}
					base.notifyDataSetChanged();
				}else{
					startActivity(new Intent(
							JyhdShouJianXiang.this,
							NewMessageActivity.class));
				}
			}
		});

		listView_diSanFangKongJian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 1, while reaching the last row asks for the next
				// page and is ignored while a load is running.
				getInboxData(true);
			}
		});

		listView_diSanFangKongJian.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getInboxData(false);
			}
		});

		//收件箱 普通点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(base.getFlag()){
					// arg2 counts one leading row ahead of the data, so arg2-1 indexes checkList;
					// in selection mode a tap flips that flag and redraws just that row.
					if(checkList.get(arg2-1)){
						checkList.set(arg2-1, false);
						base.updateOne(listView, arg2-1, false);
					}else{
						checkList.set(arg2-1, true);
						base.updateOne(listView, arg2-1, true);
					}
				}else{
					// getItemAtPosition takes the raw position, so no offset is applied here; the
					// message fields go to the detail screen, with content sent under both content
					// and relcontent.
					IOMessage map = (IOMessage) listView.getItemAtPosition(arg2);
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
					b.putString("source", "1");
					b.putString("colsource", "1");
					b.putString("flag", "shou");
					i.putExtras(b);
					i.setClass(JyhdShouJianXiang.this,
							MessageDetailActivity.class);
					startActivityForResult(i, MESSAGEDETAIL);
				}
			}
		});
		
		//长按触发
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press on any row enters selection mode: the adapter flag changes row
				// rendering, the two labels change meaning and the delete icon appears. Returning
				// true keeps the normal click from firing as well.
				base.setFlag(true);
				base.notifyDataSetChanged();
				back_button.setText("取消");
				send_str.setText("全选");
				deleteImage.setVisibility(View.VISIBLE);
				return true;
			}
		});
	}

	/**
	 * 删除单条消息
	 */
	public void delDialog(final IOMessage map) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("是否需要删除？");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Api messageApi;
						messageApi = new Api(JyhdShouJianXiang.this,
								new CallBack() {
									@Override
									public void onSuccess(String response) {
										Log.i("test", response);
										JSONObject obj;
										try {
											obj = new JSONObject(response);
											// reCode is read as an int here; only 0 counts as
											// success and reloads from page 1, and every other
											// outcome shows the failure toast.
											if (obj.has("reCode")) {
												int retCode = obj.getInt("reCode");
												if (retCode == 0){
													Toast.makeText(JyhdShouJianXiang.this, "删除成功", Toast.LENGTH_LONG).show();
													getInboxData(true);
												}
												else
													Toast.makeText(JyhdShouJianXiang.this, "删除失败", Toast.LENGTH_LONG).show();
											} else
												Toast.makeText(JyhdShouJianXiang.this, "删除失败", Toast.LENGTH_LONG).show();
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(JyhdShouJianXiang.this, "删除失败", Toast.LENGTH_LONG).show();
										}
									}

									@Override
									public void onFailure(String message) {
										Toast.makeText(JyhdShouJianXiang.this,
												"删除失败", Toast.LENGTH_LONG).show();
									}
								});
						messageApi.delMessage(map.getMessageid(), "stu", "RECV",
								myApplication.getAreaId(), ISCMCC(JyhdShouJianXiang.this,myApplication.getMobtype()));
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * isRefresh resets page to 1, and the old rows are cleared only when the response arrives.
	 * page is sent first and then incremented after every parsable response, even an empty one.
	 * Example: a refresh sends page 1 and leaves page = 2; the next scroll-to-end sends 2, then 3.
	 * On failure or an unparsable reply page is unchanged.
	 */
	protected void getInboxData(final boolean isRefresh) {
		// A refresh is always sent, even while another request is outstanding, but scroll loads
		// are dropped then.
		if (!isRefresh && isLoading) {
			return;
		}
		isLoading = true;
		showProgressDialog();
		if(isRefresh)
			page = 1;
		Api messageApi;
		messageApi = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				isLoading = false;
				Log.i("test8", "inbox_response" + response);
				dismissProgressDialog();

				if (isRefresh)
				{
					// Ends the pull indicator; clearing the rows here rather than before the
					// request keeps the old rows on screen while waiting.
					listView_diSanFangKongJian.onRefreshComplete();
					arrayList.clear();
				}

				JSONObject objJson;
				try {
					objJson = new JSONObject(response);
					// reCode is compared as a string, so a reply counts only when it is "0" and
					// reMsg is present; any other parsable reply adds nothing but still advances
					// page below.
					if (objJson != null && objJson.has("reCode")
							&& objJson.getString("reCode").equals("0")
							&& objJson.has("reMsg")) {
						objJson.getString("reMsg");
						if (objJson.has("reObj")) {
							JSONArray objArray = objJson.getJSONArray("reObj");
							ArrayList<IOMessage> rows = new ArrayList<IOMessage>();
							for (int i = 0; i < objArray.length(); i++) {
								IOMessage ibm = InboxMessageMod
										.getMessage(objArray.getJSONObject(i));
								rows.add(ibm);
							}
							// Rows are appended after existing ones, so scroll loads grow the list
							// while a refresh rebuilds it from the list cleared above.
							arrayList.addAll(rows);
							base.setList(checkList);
							base.notifyDataSetInvalidated();
							base.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// Returning here also skips the empty-inbox toast.
					e.printStackTrace();
					base.notifyDataSetChanged();
					return;
				}

				// Checks the whole list, so the toast appears only when nothing at all is loaded,
				// not when a later page comes back empty.
				if (arrayList.size() == 0) {
					Toast.makeText(JyhdShouJianXiang.this, "暂无收件", Toast.LENGTH_SHORT).show();
				}

				base.notifyDataSetChanged();
				page++;
			}

			@Override
			public void onFailure(String message) {
				// Clears the in-flight flag so scroll loads can resume, while the rows stay as
				// they were.
				isLoading = false;
				if (isRefresh) {
					listView_diSanFangKongJian.onRefreshComplete();
				}
				Toast.makeText(JyhdShouJianXiang.this,
						"获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
		});
		// The current page and the page size of 10 are sent as strings, together with the user
		// name and password from the application object.
		messageApi.getMessageBox(myApplication.getUsername(),
				myApplication.getUserpwd(), "RECV", page + "", splitcount
						+ "", myApplication.getAreaId(),ISCMCC(this,myApplication.getMobtype()));
	}

	@Override
	public void onClick(View v) {
		// Handles only the two image buttons in the title bar; the text buttons have their own
		// listeners.
		switch (v.getId()) {
		case R.id.newmessageButton://跳转到新消息
			startActivity(new Intent(this, NewMessageActivity.class));
			break;
		case R.id.jxhd_backButton:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏
	 */
	public void favorites(final String messageid, final String sendid,
			final String sendname, final String receid, final String recename,
			final String source, final String relcontent) {
		Api favoriteApi = new Api(JyhdShouJianXiang.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Both values start empty so a missing key falls through to failure; success needs
				// reCode "0" and exactly the message "操作成功".
				String retCode = "";
				String retMsg = "";
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					if (obj.has("reCode")) {
						retCode = obj.getString("reCode");
					}
					if (obj.has("reMsg")) {
						retMsg = obj.getString("reMsg");
					}
					if ("0".equals(retCode) && retMsg.equals("操作成功")) {
						Toast.makeText(JyhdShouJianXiang.this, "收藏成功", Toast.LENGTH_SHORT)
								.show();
						// Sets RESULT_OK with extra result=OK for the screen that started this
						// one; the activity stays open.
						Intent i = new Intent();
						i.putExtra("result", "OK");
						setResult(RESULT_OK, i);
					} else
						Toast.makeText(JyhdShouJianXiang.this, "收藏失败", Toast.LENGTH_SHORT)
								.show();
				} catch (JSONException e) {
					Toast.makeText(JyhdShouJianXiang.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(JyhdShouJianXiang.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		});
		favoriteApi.addOrDelFavorites3(myApplication.getUsername(),
				myApplication.getUserpwd(), messageid, sendid, sendname,
				receid, recename, "1", relcontent,
				myApplication.getAreaId(), "add", "Android", "1",ISCMCC(JyhdShouJianXiang.this,myApplication.getMobtype()));
	}

	/**
	 * Request code used when opening MessageDetailActivity.
	 */
	private static final int MESSAGEDETAIL = 5001;// 定义查看消息详情

	/**
	 * 删除收件箱消息
	 */
	public void delMessage(String messageid) {
		Api messageApi;
		messageApi = new Api(JyhdShouJianXiang.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("delsucc", response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Success reloads from page 1, which clears and rebuilds the list so the
					// deleted rows disappear.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(JyhdShouJianXiang.this, "删除成功", Toast.LENGTH_SHORT)
								.show();
						getInboxData(true);
					} else
						Toast.makeText(JyhdShouJianXiang.this, "操作失败，请重试", Toast.LENGTH_SHORT)
								.show();
				} catch (JSONException e) {
					Toast.makeText(JyhdShouJianXiang.this, "操作失败，请重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(JyhdShouJianXiang.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		messageApi.delMessage(messageid, "stu", "RECV",
				myApplication.getAreaId(),ISCMCC(this,myApplication.getMobtype()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && base.getFlag()) {
			cancelDelete();
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}

	/**
	 * 取消删除
	 */
	public void cancelDelete() {
		back_button.setText("返回");
		send_str.setText("发消息");
		base.setFlag(false);
		base.notifyDataSetChanged();
		deleteImage.setVisibility(View.GONE);
		// Every flag is reset so a later select-all or delete starts with nothing checked.
		for(int i=0;i<checkList.size();i++){
			checkList.set(i, false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen becomes visible, including the first start and
		// returns from the detail or new-message screens.
		getInboxData(true);
	}
}
