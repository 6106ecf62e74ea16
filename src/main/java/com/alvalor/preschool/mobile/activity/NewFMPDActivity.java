/*
 * Collects a title and body from two text fields and posts them through Api.fmpd_new, together
 * with the area, the q_gradeid extra passed in by the caller and the current username. A result
 * intent with "result" = "CANCEL" is registered at creation and replaced by "OK" only in the
 * success callback, so the caller always receives code 101 and must read the extra to tell the two
 * outcomes apart. The send handler validates locally, shows the progress dialog, and leaves the
 * CallBack to dismiss it and then either finish or show a failure toast.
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

public class NewFMPDActivity extends BaseActivity {
	/**
	 * Result code for both the cancel and the success result; the "result" extra is what
	 * distinguishes them.
	 */
	public static int RESULT_OK = 101;
	
	private ImageButton cancelButton;
	private ImageButton sendButton;
	
	private EditText contentEdit;
	private EditText contentTitleEdit;
	
	private String q_gradeid;
	/**
	 * 创建提问界面
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_new_fmpd);
        //获得上一个活动传来的数据
    	Bundle bundle = getIntent().getExtras();
    	
    	// Read once at creation and sent unchanged with every submission from this screen.
    	q_gradeid = bundle.getString("q_gradeid");
    	
    	//给返回值赋默认值
    	Intent listIntent = new Intent();
		listIntent.putExtra("result", "CANCEL");
		// Set before any input so that leaving by the cancel button or the back key still delivers
		// a "CANCEL" result to the caller.
		this.setResult(RESULT_OK, listIntent);
    	
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        contentTitleEdit = (EditText) findViewById(R.id.contentTitleEdit);
        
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
				// Hidden before validation, so the keyboard also closes when a toast reports an
				// empty field.
				imm.hideSoftInputFromWindow(sendButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Whitespace-only input counts as empty: "   " trims to length 0 and stops the
				// send before any network call.
				if(contentTitleEdit.getText().toString().trim().length() < 1){
					Toast.makeText(NewFMPDActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(contentEdit.getText().toString().trim().length() < 1){
					Toast.makeText(NewFMPDActivity.this, "内容不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				
				showProgressDialog();
				Api api = new Api(NewFMPDActivity.this, new CallBack() {
					@Override
					public void onSuccess(String response) {
						Log.i("test", "advice_response=" + response);
						dismissProgressDialog();
						contentEdit.setText("");
						
						//传递返回值
						Intent listIntent = new Intent();
						
						// Overwrites the default "CANCEL" result registered in onCreate, so it
						// must be set before finish.
						listIntent.putExtra("result", "OK");
						NewFMPDActivity.this.setResult(RESULT_OK, listIntent);
						finish();
					}
					@Override
					public void onFailure(String message) {
						dismissProgressDialog();
						Toast.makeText(NewFMPDActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				});
				// The trimmed title and body are sent, so the server receives exactly the values
				// that passed validation.
				api.fmpd_new(myApp.getAreaId(), q_gradeid, myApp.getUsername(), contentTitleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), ISCMCC(NewFMPDActivity.this, myApp.getMobtype()));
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
