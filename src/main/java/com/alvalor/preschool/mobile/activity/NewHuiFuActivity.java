/*
 * Posts one reply text through Api.reply for the message whose msgid the caller passed in, using
 * the current username. A "CANCEL" result with code 101 is registered at creation and replaced by
 * "OK" only in the success callback, just before the activity finishes. On failure the dialog is
 * dismissed and a toast shown, while the typed text stays in the field for another attempt.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

public class NewHuiFuActivity extends BaseActivity {
	public static int RESULT_OK = 101;
	
	private ImageButton cancelButton;
	private ImageButton sendButton;
	
	private EditText contentEdit;
	
	private String msgid;
	/**
	 * 创建回复界面
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_new_huifu);
        
        //获得上一个活动传来的数据
    	Bundle bundle = getIntent().getExtras();
    	
    	// Identifies the message being replied to; it is kept in a field because the send handler
    	// reads it later.
    	msgid = bundle.getString("msgid");
    	
    	//给返回值赋默认值
    	Intent listIntent = new Intent();
		listIntent.putExtra("result", "CANCEL");
		// Default result so that closing the screen without sending still reports "CANCEL" with
		// code 101.
		this.setResult(RESULT_OK, listIntent);
    	
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        
        cancelButton = (ImageButton)findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        sendButton = (ImageButton)findViewById(R.id.sendMessageButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Validation trims, so a reply made only of spaces is rejected before any request
				// is made.
				if(contentEdit.getText().toString().trim().length() < 1){
					Toast.makeText(NewHuiFuActivity.this, "内容不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				
				showProgressDialog();
				Api api = new Api(NewHuiFuActivity.this, new CallBack() {
					@Override
					public void onSuccess(String response) {
						Log.i("test", "advice_response=" + response);
						dismissProgressDialog();
						// Clears the field once the server accepts the reply, before the result is
						// set and the screen closes.
						contentEdit.setText("");
						
						//传递返回值
						Intent listIntent = new Intent();
						
						listIntent.putExtra("result", "OK");
						NewHuiFuActivity.this.setResult(RESULT_OK, listIntent);
						finish();
					}
					@Override
					public void onFailure(String message) {
						dismissProgressDialog();
						Toast.makeText(NewHuiFuActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				});
				// The text is sent as typed, not trimmed, so any leading or trailing spaces reach
				// the server.
				api.reply(myApp.getUsername(),msgid,contentEdit.getText().toString(), ISCMCC(NewHuiFuActivity.this, myApp.getMobtype()));
			}
		});
    }
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
