/*
 * Shows one image whose path comes in the "imagePath" extra, lets the user type a caption, and
 * submits both through Api.submitPicture. The result is set to "CANCEL" up front, so leaving by
 * the cancel button or by back reports that. Only a response whose JSON reCode is 0 replaces it
 * with "OK" and closes the screen. StatService is told of each resume and pause.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送照片
 */
public class SendPhotoActivity extends BaseActivity {

	/**
	 * Result code used for both the cancel and OK outcomes, so callers tell them apart by the
	 * "result" extra; inside this class it hides Activity.RESULT_OK.
	 */
	public static int RESULT_OK = 101;

	private ImageButton cancelButton;
	private ImageButton sendButton;

	private EditText contentEdit;
	private String imagePath;
	private ImageView iv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_photo);

		// The launching intent must carry the image path under "imagePath".
		imagePath = getIntent().getExtras().getString("imagePath");
		Log.i("test","imagePath="+imagePath);

		iv = (ImageView) findViewById(R.id.imageView);

		BitmapUtils bu = new BitmapUtils(this);
		bu.display(iv,imagePath);
		bu.clearCache();
		bu.clearDiskCache();
		bu.clearMemoryCache();


		// Preset so that any exit other than a successful submit returns "CANCEL".
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", "CANCEL");
		setResult(RESULT_OK, resultIntent);


		contentEdit = (EditText) findViewById(R.id.contentEdit);

		cancelButton = (ImageButton) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendButton = (ImageButton) findViewById(R.id.sendMessageButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the progress dialog appears.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法

				showProgressDialog();
				Api api = new Api(SendPhotoActivity.this, new CallBack(){
					@Override
					public void onSuccess(String response){
						Log.i("test", "advice_response=" + response);
						dismissProgressDialog();
						// The caption is cleared on every success callback, before the reply is
						// checked.
						contentEdit.setText("");
						try {
							JSONObject obj = new JSONObject(response);
							// A missing reCode leaves the screen open with no toast; unparsable
							// JSON shows the failure toast.
							if(obj.has("reCode")){
								int retCode = obj.getInt("reCode");
								if(retCode==0){
									Toast.makeText(SendPhotoActivity.this, "提交成功", Toast.LENGTH_LONG).show();
									Intent okIntent = new Intent();
									okIntent.putExtra("result", "OK");
									setResult(RESULT_OK, okIntent);
									finish();
								}else{
									Toast.makeText(SendPhotoActivity.this, "提交失败", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							Toast.makeText(SendPhotoActivity.this, "提交失败", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(String advice_response) {
						dismissProgressDialog();
						Toast.makeText(SendPhotoActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				});
				// The caption is trimmed and may be empty; the callback above decides whether the
				// screen closes.
				api.submitPicture(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), contentEdit.getText().toString().trim(), "", imagePath, ISCMCC(SendPhotoActivity.this,myApp.getMobtype()));

			}
		});

	}

	/**
	 * byte[]转Bitmap
	 */
	public static Bitmap getPicFromBytes(byte[] buffer, BitmapFactory.Options opts) {
		// Returns null for a null buffer; otherwise it decodes the whole array, passing options
		// only when they are given.
		return buffer != null ?
				opts != null ? BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts) :
						BitmapFactory.decodeByteArray(buffer, 0, buffer.length)
				: null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with StatService.onPause below so that each visible period is reported.
		StatService.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
}
