/*
 * Builds a message form with name, mobile, phone, content and an optional password, and submits it
 * through Api.getWXAddLinMail with the stored username and password. The public and private radio
 * buttons show or hide the password field, and getPass reads that visibility to decide what is
 * sent. The send button is made unclickable at the start of each attempt and re-enabled on every
 * path that does not finish the activity: failed validation, a non-success reply and a network
 * failure. A "CANCEL" result with code 101 is set at creation and replaced by "OK" only on
 * success.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jsonparser.JsonParser;
import com.alvalor.preschool.mobile.R;
import com.alvalor.utils.LineEditText;
import com.alvalor.utils.MobileCheckUtil;

public class NewLLSMessageActivity extends BaseActivity {
	public static int RESULT_OK = 101;
	
	private ImageButton cancelButton;
	private TextView sendMessageButton;
	
	//公开提交方式
	private RadioButton publicButton;
	//私密提交方式
	private RadioButton privateButton;
	
	/**
	 * One Toast is reused so that a new message replaces the one on screen instead of queueing
	 * behind it.
	 */
	private Toast toast;
	
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText phoneEdit;
	private EditText contentEdit;
	private EditText passEdit;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_new_lls_message);
        //给返回值赋默认值
    	Intent listIntent = new Intent();
		listIntent.putExtra("result", "CANCEL");
		// Default result so that leaving without a successful submission reports "CANCEL".
		this.setResult(RESULT_OK, listIntent);
		
		nameEdit = (EditText) findViewById(R.id.new_lls_nameEdit);
		mobileEdit = (EditText) findViewById(R.id.new_lls_mobileEdit);
		phoneEdit = (EditText) findViewById(R.id.new_lls_phoneEdit);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		
		cancelButton = (ImageButton)findViewById(R.id.nmCancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        sendMessageButton = (TextView)findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot send a duplicate while validation or the
				// request is in progress.
				sendMessageButton.setClickable(false);
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
				
				imm.hideSoftInputFromWindow(sendMessageButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				
				// Validation runs before the progress dialog, so a rejected form never shows the
				// dialog.
				if(perCheckUploadInfo()){
					showProgressDialog();
					submit();
				}else{
					sendMessageButton.setClickable(true);
				}
			}
		});
		
        passEdit = (LineEditText)findViewById(R.id.new_lls_passEdit);
        
		publicButton = (RadioButton)findViewById(R.id.publicButton);
		publicButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Choosing public hides the password field and clears it, so an earlier typed
				// password is not sent; unchecked events are ignored because checking the other
				// button fires that button's own listener.
				if(isChecked){
					if(passEdit.getVisibility()==View.VISIBLE){
						passEdit.setVisibility(View.GONE);
						passEdit.setText("");
					}
				}
			}
		});
		privateButton =  (RadioButton)findViewById(R.id.privateButton);
		privateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Choosing private shows the field again; its text is empty because switching
					// to public cleared it.
					if(passEdit.getVisibility()==View.GONE){
						passEdit.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		//默认是选择公开的
		publicButton.setChecked(true);
        
    }

	/**
	 * 提交问题
	 */
	private void submit() {
		String web_name = nameEdit.getText().toString();
		String web_mobile = mobileEdit.getText().toString();
		String web_phone = phoneEdit.getText().toString();
		String web_cont = contentEdit.getText().toString();
		
		Api api = new Api(NewLLSMessageActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// The server message is shown on every reply; only an exact match with the success
				// text sets "OK" and finishes, and any other message re-enables the button for a
				// retry.
				String retFlag = JsonParser.getRetMsg(response);
				Log.i("test", retFlag);
				showToast(""+(retFlag )+",请等待审核通过！");

				if(retFlag.equals("提交成功")){
					Intent listIntent = new Intent();
					listIntent.putExtra("result", "OK");
					NewLLSMessageActivity.this.setResult(RESULT_OK, listIntent);
					
					finish();
				}else{
					sendMessageButton.setClickable(true);
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				sendMessageButton.setClickable(true);
			}
		});
		
		// getPass is evaluated here, so the radio choice at the moment of sending decides which
		// password value goes out.
		api.getWXAddLinMail(myApp.getUsername(), myApp.getUserpwd(), web_name, web_mobile, web_phone, web_cont, getPass(), ISCMCC(NewLLSMessageActivity.this, myApp.getMobtype()));
	}
	
	

    /**
     * 获取密码
     */
    private String getPass() {
    	// "0" is sent whenever the field is hidden, that is in public mode; in private mode with
    	// nothing typed the trimmed value "" is sent instead.
    	String pass = "0";
    	if(passEdit.getVisibility()==View.VISIBLE){
    		pass = passEdit.getText().toString().trim();
    	}
    	return pass;
    }
    
	/**
	 * 提交用户信息前先检查一遍输入的信息
	 */
	protected boolean perCheckUploadInfo() {
		String web_name = nameEdit.getText().toString();
		// The number validated is taken from mobileEdit.
		String web_mobile = mobileEdit.getText().toString();
		String web_cont = contentEdit.getText().toString().trim();
		
		boolean isOK = false;
		// The checks run in order and only the first failure is shown; the name is not trimmed, so
		// "  " passes, while the content is trimmed, so whitespace-only content is rejected.
		if (TextUtils.isEmpty(web_name)) {
			showToast("姓名不能为空");
		} else if (TextUtils.isEmpty(web_mobile)) {
			showToast("手机号码不能为空");
		} else if (!MobileCheckUtil.checkMobileIsAvailable(web_mobile)) {
			showToast("手机号码非正确位数或无效号码");
		} else if(TextUtils.isEmpty(web_cont)){
			showToast("内容不能为空");
		}else{
			isOK = true;
		}
		return isOK;
	}
	
	/**
	 * 显示一个Toast
	 * @param info
	 */
	private void showToast(String info) {
		// Created on first use only; later calls update its text, so the latest message replaces
		// the one currently shown.
		if (toast == null) {
			toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		} 
		toast.setText(info);
		toast.show();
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
