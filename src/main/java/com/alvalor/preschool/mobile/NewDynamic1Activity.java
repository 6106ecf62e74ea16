/*
 * Posts a text-and-photo entry to one theme. onCreate reads themeid and the class from the extras,
 * the photo button opens the chooser and collects the picked paths, and send submits everything
 * through sendClassDynPSList2. The screen closes only on a reCode of 0. Any other outcome leaves
 * the typed text and chosen photos in place for another try.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题活动里发布一条动态（ZTDT1Activity、ZTDT1Activity_Z 打开，传 "themeid"、"classid"、
 * "classname"）：文字和图片发到这个主题，成功后和 NewDynamicActivity 一样以
 * DYNAMIC_RESULT_OK 和 "result"=OK 返回。
 */
public class NewDynamic1Activity extends BaseActivity {

	/**
	 * Request code for the photo chooser. onActivityResult accepts photos only under this code and
	 * RESULT_OK.
	 */
	private static final int PICK_PHOTO = 202;
	private String themeid, classid, classname;
	private EditText contentEdit;
	private TextView photo_count;
	/**
	 * Grows with each chooser return and is not emptied on this screen. Its size is passed to the
	 * chooser as "count".
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dynamic1);
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		// Preset so that leaving by back or cancel still returns DYNAMIC_RESULT_OK, but with
		// "result" set to CANCEL. Only a successful post overwrites it with OK.
		setResult(NewDynamicActivity.DYNAMIC_RESULT_OK, i);

		Bundle bundle = getIntent().getExtras();
		// The starter must pass extras, because a null bundle throws here.
		themeid = bundle.getString("themeid");
		// ZTDT1Activity 从 ZTHD1Activity 打开时没有班级，用当前孩子的班级
		classid = bundle.getString("classid", myApp.getClassId());
		classname = bundle.getString("classname", myApp.getClassName());

		contentEdit = (EditText) findViewById(R.id.contentEdit);
		photo_count = (TextView) findViewById(R.id.photo_count);
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_photo_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewDynamic1Activity.this, PhotoFolderAndChooserActivity.class);
				// Tells the chooser how many photos are already picked, for example 3 after one
				// pick of three.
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
		String content = contentEdit.getText().toString().trim();
		// Text alone or a single photo is enough to send. Only when both are empty does the toast
		// appear and nothing is sent.
		if (content.length() < 1 && photoPathList.size() < 1) {
			Toast.makeText(this, "请添加您的内容", Toast.LENGTH_LONG).show();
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
						Toast.makeText(NewDynamic1Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						i.putExtra("result", "OK");
						setResult(NewDynamicActivity.DYNAMIC_RESULT_OK, i);
						finish();
						return;
					}
				} catch (JSONException e) {
				}
				// Reached for a nonzero or missing reCode and for unparsable JSON alike. The
				// screen stays open with its input.
				Toast.makeText(NewDynamic1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(NewDynamic1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).sendClassDynPSList2(myApp.getUsername(), themeid, myApp.getSchId(), classid, classname, content,
				photoPathList, "", "", ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			// Appends, so repeated picks add up: picking 2 and then 3 photos gives "已选 5 张图片".
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			photo_count.setText("已选 " + photoPathList.size() + " 张图片");
		}
	}
}
