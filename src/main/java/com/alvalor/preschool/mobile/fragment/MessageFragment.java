/*
 * Shows a list of messages, first taken from the host activity's "xiaoxilist" extra and otherwise
 * fetched from the server. getXiaoXiList clears the shared xiaoxiInfos list and refills it from
 * the message list request, then chains into getJYHDNewList on both success and failure; that
 * second request appends one synthesized type 2 entry and refreshes the adapter. Tapping a row
 * opens a screen chosen by its message type id, and the result from that screen triggers a reload.
 * Long-pressing a type 9 or 10 row offers deletion. A broadcast receiver, live between onStart and
 * onStop, reloads the list on an "update" message.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.BJKJ1Activity;
import com.alvalor.preschool.mobile.FMPD1Activity;
import com.alvalor.preschool.mobile.JSQKListActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.BBZPActivity;
import com.alvalor.preschool.mobile.activity.CZRZActivity;
import com.alvalor.preschool.mobile.activity.JKYZActivity;
import com.alvalor.preschool.mobile.activity.JKZNActivity;
import com.alvalor.preschool.mobile.activity.JXHDActivity;
import com.alvalor.preschool.mobile.activity.QJSQ_Z;
import com.alvalor.preschool.mobile.activity.SLActivity;
import com.alvalor.preschool.mobile.activity.TBFMQActivity;
import com.alvalor.preschool.mobile.adapter.XiaoXiListAdapter;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
	/**
	 * Backing list shared by the adapter and every callback; after the adapter is built it is only
	 * changed in place (clear, add, remove), so the adapter keeps seeing the same instance.
	 */
	private ArrayList<XiaoxiInfo> xiaoxiInfos;

	private XiaoXiListAdapter xiaoXiListAdapter;

	private static final int REQUESTCODE = 1004;

	public static int MY_RESULT_OK = 101;

	/**
	 * Supplies user name, password, school, class, area and phone type for every request; comes
	 * from the constructor or, when absent, from the activity in onCreateView.
	 */
	private MyApplication myApp;

	private ListView body_list;

	private DataReceiver dataReceiver;

	public MessageFragment() {
		super();
	}

	public MessageFragment(MyApplication myApp) {
		super();
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With the no-argument constructor myApp is null here, so it is taken from the hosting
		// activity's application.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater.inflate(R.layout.activity_xiaoxi_list, container,false);
	
		xiaoxiInfos = new ArrayList<XiaoxiInfo>();
	
		// Messages handed over by the host activity are shown as they are; the server is asked
		// only if this leaves the list empty.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("xiaoxilist") != null) {
				xiaoxiInfos = (ArrayList<XiaoxiInfo>) bundle.getSerializable("xiaoxilist");
			}
		}
	
		xiaoXiListAdapter = new XiaoXiListAdapter(getActivity(), xiaoxiInfos);
		body_list = (ListView) view.findViewById(R.id.body_list);
		body_list.setAdapter(xiaoXiListAdapter);
	
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The request code equals the message type id, which lets onActivityResult reload
				// after each of these screens. Types 2 and 11 open the same activity; any other
				// type does nothing.
				switch (xiaoxiInfos.get(position).getMessagetypeid()) {
				case 2:
					startActivityForResult(new Intent(getActivity(),
							JXHDActivity.class), 2);
					break;
				case 3:
					startActivityForResult(new Intent(getActivity(),
							QJSQ_Z.class), 3);
					break;
				case 4:
					startActivityForResult(new Intent(getActivity(),
							BJKJ1Activity.class), 4);
					break;
				case 5:
					startActivityForResult(new Intent(getActivity(),
							JKYZActivity.class), 5);
					break;
				case 6:
					startActivityForResult(new Intent(getActivity(),
							FMPD1Activity.class), 6);
					break;
				case 7:
					startActivityForResult(new Intent(getActivity(),
							BBZPActivity.class), 7);
					break;
				case 8:
					startActivityForResult(new Intent(getActivity(),
							CZRZActivity.class), 8);
					break;
				case 9:
					// Type 9 passes the sender's id and name on to the next screen as "teacherid"
					// and "teachername".
					Intent intent = new Intent(getActivity(), SLActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("teacherid", xiaoxiInfos.get(position).getAdduserid());
					bundle.putString("teachername", xiaoxiInfos.get(position).getUsername());
					intent.putExtras(bundle);
					startActivityForResult(intent, 9);
					break;
				case 10:
					startActivityForResult(new Intent(getActivity(),
							TBFMQActivity.class), 10);
					break;
				case 11:
					startActivityForResult(new Intent(getActivity(),
							JXHDActivity.class), 11);
					break;
				case 12:
					startActivityForResult(new Intent(getActivity(),
							JSQKListActivity.class), 12);
					break;
				case 14:
					startActivityForResult(new Intent(getActivity(),
							JKZNActivity.class), 14);
					break;
				default:
					break;
				}
			}
	
		});
	
		body_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Only types 9 and 10 offer deletion: type 9 sends the sender id as receiver, type
				// 10 an empty string. The row position is passed along so the row can be removed
				// later. Returning true consumes the long press.
				switch (xiaoxiInfos.get(position).getMessagetypeid()) {
				
				case 9:
					showDelXiaoXiItemDialog(xiaoxiInfos.get(position).getAdduserid(),
							xiaoxiInfos.get(position).getMessagetypeid() + "", position);
					break;
				case 10:
					showDelXiaoXiItemDialog("",
							xiaoxiInfos.get(position).getMessagetypeid() + "", position);
					break;
				default:
					break;
				}
	
				return true;
			}
		});
	
		
		// Fetches only when no usable extra list was supplied.
		if (xiaoxiInfos.size() == 0) {
			getXiaoXiList();
		}
	
		return view;
	}
	
	/**
	 * 获取列表数据
	 */
	private void getXiaoXiList() {
		showProgressDialog();
		new Api(getActivity(),new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Clearing first makes a reload replace the rows instead of adding to them; if the
				// response fails to parse, the list stays empty and the chained request still
				// runs.
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// This endpoint reports status as "reCode"/"reObj", while the interaction
					// endpoint uses "retCode"/"retObj". Parse errors are swallowed and keep the
					// entries added so far.
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								XiaoxiInfo xxInfo = JSONUtils.fromJson(jsonArray.getString(i),
										XiaoxiInfo.class);
								xiaoxiInfos.add(xxInfo);
							}
						}
					}
				} catch (JSONException e) {
	
				}
				// Chained so the interaction entry lands after the server messages and the adapter
				// is notified once, at the end of the second request.
				getJYHDNewList();
			}
	
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				getJYHDNewList();
			}
		}).messageList(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), ISCMCC(getActivity(), myApp.getMobtype()));
	
	}

	/**
	 * 
	 * 获取家园互动最新消息
	 */

	private void getJYHDNewList() {
		showProgressDialog();
		new Api(getActivity(),new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.e("test11", "response = "  + response);
				dismissProgressDialog();
				String content = null;
				String time = null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							// Only the newest element, index 0, is used: with three items in
							// retObj, only the first one's content and submittime appear. A
							// missing field stays null.
							if (jsonArray.length() > 0) {
								JSONObject jObject = jsonArray.getJSONObject(0);
								if (jObject.has("content")) {
									content = jObject.getString("content");
								}
								if (jObject.has("submittime")) {
									time = jObject.getString("submittime");
								}
								
								// Type id 2 makes a tap on this entry open JXHDActivity, like a
								// normal type 2 message.
								XiaoxiInfo xxi = new XiaoxiInfo("", 2, "",
										"家园互动", "", "", "", "", "", "", time,
										content, "", "", "");
								xiaoxiInfos.add(xxi);
							}
						}
					}
				} catch (JSONException e) {
	
				}
				// The toast appears only when neither request produced any entry.
				if(xiaoxiInfos.size() == 0){
					Toast.makeText(getActivity(), "暂无消息", Toast.LENGTH_SHORT).show();
				}
				xiaoXiListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				xiaoXiListAdapter.notifyDataSetChanged();
			}

		}).jxhdNewMessage(myApp.getUsername(), myApp.getUserpwd(),
				myApp.getAreaId(), ISCMCC(getActivity(), myApp.getMobtype()));
	}
	/**
	 * 删除消息确认对话框
	 */
	public void showDelXiaoXiItemDialog(final String receiveuserid,
			final String messageType, final int count) {
		// Deletion happens only after the positive button; cancelling just closes the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle("系统提示")
				// 设置对话框标题
				.setIcon(android.R.drawable.ic_dialog_info)
				// 设置对话框图标
				.setMessage("您是否要删除该消息？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delXiaoXiListItem(receiveuserid, messageType,
										count);
							}
						})
				.setNegativeButton("取消", null).show();
	}

	/**
	 * The row at the given position is removed only when reCode is 0. Other codes and unparsable
	 * responses leave the list unchanged with no message shown.
	 */
	public void delXiaoXiListItem(final String receiveuserid,
			final String messageType, final int count) {
		showProgressDialog();
		new Api(getActivity(),new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
							xiaoxiInfos.remove(count);
							xiaoXiListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
	
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		})
				.deleteMessage(myApp.getUsername(), receiveuserid, messageType,
						ISCMCC(getActivity(), myApp.getMobtype()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 to 14 all trigger a full reload, which matches the request codes used by
		// the item click handler.
		switch (requestCode) {
		case 1:
			getXiaoXiList();
			break;
		case 2:
			getXiaoXiList();
			break;
		case 3:
			getXiaoXiList();
			break;
		case 4:
			getXiaoXiList();
			break;
		case 5:
			getXiaoXiList();
			break;
		case 6:
			getXiaoXiList();
			break;
		case 7:
			getXiaoXiList();
			break;
		case 8:
			getXiaoXiList();
			break;
		case 9:
			getXiaoXiList();
			break;
		case 10:
			getXiaoXiList();
			break;
		case 11:
			getXiaoXiList();
			break;
		case 12:
			getXiaoXiList();
			break;
		case 13:
			getXiaoXiList();
			break;
		case 14:
			getXiaoXiList();
			break;
		case REQUESTCODE:
			String result = data.getStringExtra("result");
			if (resultCode == MY_RESULT_OK) {
				if (result.equals("OK")) {

				} else {

				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onStart() {
		// A new receiver is registered on each start and unregistered in onStop, so updates arrive
		// only while the fragment is started.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("SERVER_EXP_ACTION");
		getActivity().registerReceiver(dataReceiver, filter);
		super.onStart();
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(dataReceiver);
		super.onStop();
	}

	public class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent data) {
			// Reloads only when the "EXP_Mssage" extra is exactly "update"; other or missing
			// values are ignored.
			String strMsg = data.getStringExtra("EXP_Mssage");
			if (strMsg != null && strMsg.equals("update")) {
				getXiaoXiList();
			}
		}
	
	}
}
