/*
 * Creates a theme for the current class. The form starts with today's date as both start and end,
 * photos are gathered from the chooser, and send posts the title, dates, content and photo paths
 * through sendztList with the school and class from myApp. No result is preset, so leaving without
 * posting returns the platform default, RESULT_CANCELED with no data.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级空间里发起一个主题（ZTHD1Activity、ZTHD1Activity_Z 打开，不带参数）：标题、内容、
 * 起止日期和图片，成功后以 DYNAMIC_RESULT_OK 和 "result"=OK 返回。
 */
public class NewZT1Activity extends BaseActivity {

	/**
	 * Request code for the photo chooser. onActivityResult accepts photos only under this code and
	 * RESULT_OK.
	 */
	private static final int PICK_PHOTO = 202;
	private EditText titleEdit, contentEdit, dateEdit, enddateEdit;
	private TextView photo_count;
	private ArrayList<String> photoPathList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_zt1);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		dateEdit = (EditText) findViewById(R.id.dateEdit);
		enddateEdit = (EditText) findViewById(R.id.enddateEdit);
		// Uses the device's default time zone and locale. Both date fields are plain text that is
		// sent as typed after trimming, with no parsing on this screen.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		dateEdit.setText(today);
		enddateEdit.setText(today);
		photo_count = (TextView) findViewById(R.id.photo_count);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_photo_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewZT1Activity.this, PhotoFolderAndChooserActivity.class);
				intent.putExtra("count", photoPathList.size());
				startActivityForResult(intent, PICK_PHOTO);
			}
		});
		findViewById(R.id.sendMessageButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String title = titleEdit.getText().toString().trim();
		// Only the title is required. Content, dates and photos may all be empty.
		if (title.length() < 1) {
			Toast.makeText(this, "请输入主题标题", Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog();
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "response = " + responseInfo.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(NewZT1Activity.this, "主题发布成功", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("result", "OK");
						setResult(NewDynamicActivity.DYNAMIC_RESULT_OK, i);
						finish();
						return;
					}
				} catch (JSONException e) {
				}
				// Reached for a nonzero or missing reCode and for JSON that fails to parse. The
				// form stays as it is for a retry.
				Toast.makeText(NewZT1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(NewZT1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).sendztList(myApp.getUsername(), title, myApp.getSchId(), myApp.getClassId(),
				dateEdit.getText().toString().trim(), enddateEdit.getText().toString().trim(),
				contentEdit.getText().toString().trim(), photoPathList, ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			// Appends, so the count shown is the total across every chooser visit.
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			photo_count.setText("已选 " + photoPathList.size() + " 张图片");
		}
	}
}
