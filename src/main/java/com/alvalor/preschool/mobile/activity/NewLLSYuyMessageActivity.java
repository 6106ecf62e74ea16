/*
 * Collects a booking form with name, phone, a picked date, content, public or private visibility
 * and an optional password, then submits it through Api and returns the outcome to the caller. A
 * "CANCEL" result is set as soon as the screen is created, and is replaced by "OK" only when the
 * server replies with the exact success message. The send button is disabled while a request runs.
 * It is enabled again when validation fails, when the request fails, or when the server returns
 * any other message.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jsonparser.JsonParser;
import com.alvalor.preschool.mobile.R;
import com.alvalor.utils.LineEditText;

import java.util.Calendar;

public class NewLLSYuyMessageActivity extends BaseActivity{
	
	/**
	 * Hides the platform's Activity.RESULT_OK with 101, and both cancel and success return this
	 * code, so callers must compare against this field and tell the outcomes apart by the "result"
	 * extra.
	 */
	public static int RESULT_OK=101;
	private LinearLayout calendarRoot;
	private EditText nameEdit,phoneEdit,passEdit,contentEdit;
	private ImageButton cancelButton;
	private TextView sendMessageButton,ydateEdit;
	private RadioButton publicButton,privateButton;
	private Toast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_lls_yuy_message);
		// Set up front so that leaving through the cancel button or the back key still hands the
		// caller a "CANCEL" result.
		Intent i=new Intent();
		i.putExtra("result", "CANCEL");
		setResult(RESULT_OK, i);
		calendarRoot=(LinearLayout) findViewById(R.id.calender_root);
		nameEdit=(EditText) findViewById(R.id.new_lls_yuy_nameEdit);
		phoneEdit=(EditText) findViewById(R.id.new_lls_yuy_phoneEdit);
		ydateEdit=(TextView) findViewById(R.id.new_lls_yuy_ydateEdit);
		calendarRoot.setOnClickListener(new OnClickListener() {
			
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {  
                
                @Override  
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear,  
                        int dayOfMonth) { 
                    // The picker's month is zero-based, so monthOfYear 0 is shown as month 1.
                    ydateEdit.setText(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日"); 
                }  
            }; 	
			@Override
			public void onClick(View v) {
				// The dialog always opens on today's date, not on the date picked before.
				Calendar calendar = Calendar.getInstance(); 
				  Dialog dateDialog = new DatePickerDialog(NewLLSYuyMessageActivity.this, dateListener,  
			                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),  
			                calendar.get(Calendar.DAY_OF_MONTH)); 
					dateDialog.show();
			}
		});
		
		passEdit=(LineEditText) findViewById(R.id.new_lls_passEdit);
		publicButton=(RadioButton) findViewById(R.id.publicButton);
		publicButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Clearing the password as it is hidden keeps a stale password from being sent
				// with a public booking.
				if(isChecked&&passEdit.getVisibility()==View.VISIBLE){
					passEdit.setVisibility(View.GONE);
					passEdit.setText("");
				}
			}
		});
		privateButton=(RadioButton) findViewById(R.id.privateButton);
		privateButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked&&passEdit.getVisibility()==View.GONE){
					passEdit.setVisibility(View.VISIBLE);
				}
			}
		});
		// Checking this after the listeners are attached fires the public listener, so the
		// password field starts hidden and empty if the layout showed it.
		publicButton.setChecked(true);
		contentEdit=(EditText) findViewById(R.id.contentEdit);
		cancelButton=(ImageButton) findViewById(R.id.nmCancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendMessageButton=(TextView) findViewById(R.id.sendMessageButton);
		sendMessageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled before validation to block double taps, and enabled again on every path
				// that does not finish the screen.
				sendMessageButton.setClickable(false);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
				imm.hideSoftInputFromWindow(sendMessageButton.getWindowToken(), 2);
				if(perCheckUploadInfo()){
					showProgressDialog();
					submit();
				}else{
					sendMessageButton.setClickable(true);
				}
			}
		});
	}
	
	private void submit(){
		new Api(this,new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				String retMsg=JsonParser.getRetMsg(response);
				showToast(retMsg);
				// Success is recognised only by exact string equality with the server's message,
				// and any other text keeps the form open for another try.
				if(!retMsg.equals("成功预约")){
					sendMessageButton.setClickable(true);
				}else{
					Intent i=new Intent();
					i.putExtra("result", "OK");
					setResult(RESULT_OK, i);
					finish();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				sendMessageButton.setClickable(true);
			}
		}).getWXAddLinYuyue(myApp.getUsername(), myApp.getUserpwd(), nameEdit.getText().toString()
				, "0", phoneEdit.getText().toString() , ydateEdit.getText().toString() , contentEdit.getText().toString()
				, isOpen(), passEdit.getText().toString() , ISCMCC(this,myApp.getMobtype()));
	}
	
	private String isOpen(){
		// Maps public to "1" and private to "2". It returns "-1" only when neither is checked,
		// which the default in onCreate normally prevents.
		String s=publicButton.isChecked()?"1":privateButton.isChecked()?"2":"-1";
		return s;
	}
	
	protected boolean perCheckUploadInfo() {
		// Checks name, phone and content in that order and toasts only the first empty one. Only
		// content is trimmed, so a name or phone of just spaces passes.
		boolean canGo=false;
		String web_name=nameEdit.getText().toString();
		String web_mobile=phoneEdit.getText().toString();
		String web_cont=contentEdit.getText().toString().trim();
		if(TextUtils.isEmpty(web_name)){
			showToast("用户名不能为空");
		}else if(TextUtils.isEmpty(web_mobile)){
			showToast("电话号码不能为空");
		}else if(TextUtils.isEmpty(web_cont)){
			showToast("内容不能为空");
		}else{
			canGo=true;
		}
		return canGo;
	}
	
	private void showToast(String info) {
		// One Toast is reused, so a new message replaces the one on screen instead of queueing
		// behind it.
		if (null == toast) {
			toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		}
		toast.setText(info);
		toast.show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// StatService calls are paired with onPause so the statistics library can time each visit
		// to this screen.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
