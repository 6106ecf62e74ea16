/*
 * Requests a password by SMS for the typed mobile number. When the reply has a retCode of 0, it
 * starts a repeating timer and posts message 3 to its handler, which registers an SMSReceiver for
 * incoming SMS. The first SMS the receiver reports returns as message 4, which unregisters the
 * receiver and closes the screen. onDestroy cancels the timer, drops pending handler messages and
 * unregisters any receiver still held.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.SMSReceiver;
import com.alvalor.preschool.mobile.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPwdActivity extends BaseActivity {
	private EditText mobileEdit;
	private Button submit_button;
	private ImageButton backButton;
	private SMSReceiver smsReceiver;
	private Timer timer;
	private MyTimerTask task;
	/**
	 * Read only by MyTimerTask to choose which message to post.
	 */
	private int reGet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd);
		backButton = (ImageButton) findViewById(R.id.backButton);
		//返回上一个页面
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mobileEdit = (EditText) findViewById(R.id.mobileEdit);
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is rejected; any other text, such as "123", is sent as
				// typed.
				if(mobileEdit.getText().toString().length()< 1){
					Toast.makeText(GetPwdActivity.this, "请先输入手机号码", Toast.LENGTH_LONG).show();
				}else{
					Api api = new Api(GetPwdActivity.this, new CallBack() {
						@Override
						public void onSuccess(String response) {
							Log.i("response", response);
							try {
								JSONObject json = new JSONObject(response);
								// A reply without retCode shows nothing, while a body that is not
								// JSON gives the failure toast.
								if (json.has("retCode")) {
									int retCode = json.getInt("retCode");
									if (retCode == 0) {	
										Toast.makeText(GetPwdActivity.this, "请求成功，请耐心等待验证码短信", Toast.LENGTH_LONG).show();
										// The timer is created once and reused, and any previous
										// task is cancelled first, so repeated successful requests
										// keep a single task running, first after 500 ms and then
										// every 1000 ms.
										if(timer == null){
											timer = new Timer(true);
										}
										if(task != null){
											task.cancel();
										}
										task = new MyTimerTask();
										timer.schedule(task,500,1000);
										// Receiver registration is posted rather than done here,
										// so it runs in handleMessage on the thread that created
										// the handler.
										Message message = new Message();
										message.what = 3;
										handler.sendMessage(message);
									} else {
										Toast.makeText(GetPwdActivity.this, "密码请求失败", Toast.LENGTH_LONG).show();
									}
								}
							} catch (JSONException e) {
								Toast.makeText(GetPwdActivity.this, "密码请求失败", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(GetPwdActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
						}
					});
					api.getPW_New(mobileEdit.getText().toString(), false);
				}
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Unregistering the earlier receiver first keeps a second request from leaving two
				// receivers registered.
				if(smsReceiver != null){
					unregisterReceiver(smsReceiver);
				}
				smsReceiver = new SMSReceiver();
		        smsReceiver.setOnReceivedMessageListener(new SMSReceiver.MessageListener(){
		        	@Override
		        	public void OnReceived(String message) {
						// The SMS text travels as obj, but case 4 does not read it.
						Message forwardMessage = new Message();
						forwardMessage.what = 4;
						forwardMessage.obj = message;
						handler.sendMessage(forwardMessage);
					}
		        });
		        IntentFilter filter = new IntentFilter();
		        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		        registerReceiver(smsReceiver, filter);
				break;
			case 4:
				// An exception from unregisterReceiver is swallowed, and finish is skipped along
				// with the rest of the block.
				try{
					unregisterReceiver(smsReceiver); 
					smsReceiver = null;
					finish();
				}catch(Exception e){
					
				}
				break;
			}
			super.handleMessage(msg);
		};
	};


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// Clearing queued messages before unregistering stops a late message 3 or 4 from touching
		// the receiver after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if(smsReceiver != null){
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Posts message 1 while reGet is above zero and message 2 otherwise, once per tick;
	 * handleMessage has cases only for 3 and 4.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if(reGet > 0){
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}
}
