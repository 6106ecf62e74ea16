/*
 * Lists the members of the current user's class group and lets the user invite a member's parent.
 * onCreate wires the list to an adapter backed by qunPeopleInfos and fetches the members; tapping
 * a row opens TeacherInfoActivity with that member. showYaoQingDialog asks for confirmation and
 * yaoqing sends the invite. On reCode 0, yaoqing marks the row as invited, refreshes the list and
 * calls sendMessage to send an invitation text.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.QunPeopleListAdapter;
import com.alvalor.preschool.mobile.vo.QunPeopleInfo;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QunPeopleActivity extends BaseActivity {

	private static final String TAG = "QunPeopleActivity";

	private ImageButton back_button;

	private LinearLayout back_button_layout;

	private ListView body_list;

	/**
	 * Shared with the adapter, so the list redraws only after notifyDataSetChanged.
	 */
	private ArrayList<QunPeopleInfo> qunPeopleInfos;

	private QunPeopleListAdapter qunPeopleListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_people);
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QunPeopleActivity.this.finish();
			}
		});

		

		qunPeopleInfos = new ArrayList<QunPeopleInfo>();

		qunPeopleListAdapter = new QunPeopleListAdapter(
				QunPeopleActivity.this, qunPeopleInfos,myApp.getUsername());

		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(qunPeopleListAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(QunPeopleActivity.this,
						TeacherInfoActivity.class);

				Bundle bundle = new Bundle();

				// The clicked position indexes straight into qunPeopleInfos, which backs the
				// adapter; the cast needs QunPeopleInfo to be Serializable.
				bundle.putSerializable("teacherinfo",
				(Serializable) qunPeopleInfos.get(arg2));

				intent.putExtras(bundle);

				startActivity(intent);

			}
		});

		getData();

	}

	private void getData() {
		showProgressDialog();
		Api api = new Api(QunPeopleActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.i("QunPeopleActivity", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);

					// Members are added only when retCode is present and equals 0; otherwise the
					// list stays empty and no message is shown.
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");

							// Each element is parsed from its JSON text and appended; calling
							// getData again would add to the existing entries, not replace them.
							for (int i = 0; i < jsonArray.length(); i++) {
								qunPeopleInfos
										.add(JSONUtils
												.fromJson(
														jsonArray
																.getString(i),
														QunPeopleInfo.class));
							}

							qunPeopleListAdapter.notifyDataSetChanged();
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
		});

		api.getQunPeopleList(myApp.getSchId(), myApp.getClassId(),
				myApp.getAreaId(),
				ISCMCC(QunPeopleActivity.this, myApp.getMobtype()));
	}
	
	/**
	 * count is the row index that gets marked as invited on success; the negative button only
	 * closes the dialog.
	 */
	public void showYaoQingDialog(final String userName,final String userId,final int count){
		new AlertDialog.Builder(this)  
		.setTitle("系统提示")  
		.setIcon(android.R.drawable.ic_dialog_info)         
		.setMessage("您是否要邀请"+userName+"家长？")  
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) { 
				yaoqing(userName, userId,count);
			}  
		})  
		.setNegativeButton("取消", null)  
		.show(); 
	}
	
	private void yaoqing(final String userName,final String userId,final int count){
		showProgressDialog();
		
		Api api = new Api(QunPeopleActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = "+response);
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					
					// Success needs reCode present and equal to 0; any other value, a parse error
					// or a request failure shows a retry message and leaves the row unchanged.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode")==0 ) {
						Toast.makeText(QunPeopleActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();	
						// "1" marks the member as invited, and the adapter redraw below shows it.
						qunPeopleInfos.get(count).setIsbeinvited("1");
						qunPeopleListAdapter.notifyDataSetChanged();
						sendMessage(userName, userId);
					}else{
						dismissProgressDialog();
						Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}				
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		
		api.yaoqing(myApp.getUsername(), userId,  myApp.getAreaId(), ISCMCC(QunPeopleActivity.this, myApp.getMobtype()));
	}
	
	private void sendMessage(final String userName,final String userId){
		// Greets the invitee by name and names the sender by the current user's student name.
		String content = userName+"家长您好，您孩子班上的"+myApp.getStuName()+"家长发来邀请啦，快快进入客户端同班父母群和爸爸妈妈们聊聊孩子的话题吧，客户端下载地址http://www.app-download.example/get";
		
		Log.i("test", "content = "+content);
		
		// Uses the raw HTTP callback form of Api: the reply is only logged and failures produce
		// nothing.
		Api api = new Api(QunPeopleActivity.this, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("test", "sendMessage_response="+arg0.result);
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
		
		api.sendMessage2(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(), "48", userId, content, null, null, ISCMCC(QunPeopleActivity.this, myApp.getMobtype()));
	}
}
