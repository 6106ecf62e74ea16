/*
 * Shows one health notice, fetched once in onCreate: the msgid of the passed JKBDInfo goes to
 * getJKBDDetail, and the success callback fills the title, date and content views from the first
 * element of reObj. A progress dialog covers the request and is dismissed on both outcomes. A JSON
 * error or a transport failure shows a short failure toast, while an answer whose reCode is
 * missing or nonzero leaves the views empty without a message.
 */
package com.alvalor.preschool.mobile;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.vo.JKBDInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One health notice: the "jkbdinfo" extra names it by msgid, and its title, time and text are
 * asked for with getJKBDDetail. The text comes URL-encoded HTML, as the recipe posts do.
 */
public class JKBDDetailActivity extends BaseActivity {
	private TextView back_button;
	private TextView title_view, date_view, content_view;
	private JKBDInfo jkbdInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkbd_detail);
		// The starter must pass extras that hold jkbdinfo: without extras this line throws, and
		// with a missing entry the getMsgid call below throws.
		jkbdInfo = (JKBDInfo) getIntent().getExtras().getSerializable("jkbdinfo");
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_view = (TextView) findViewById(R.id.title_view);
		date_view = (TextView) findViewById(R.id.date_view);
		content_view = (TextView) findViewById(R.id.content_view);
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "jkbd = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONObject jObject = jsonObject.getJSONArray("reObj").getJSONObject(0);
						title_view.setText(jObject.optString("themname"));
						date_view.setText(jObject.optString("addtime"));
						// The content is URL-decoded before it is parsed as HTML, so
						// percent-escapes and plus signs become characters and spaces before the
						// tags are read.
						content_view.setText(Html.fromHtml(URLDecoder.decode(jObject
								.optString("content"))));
					}
				} catch (JSONException e) {
					// Also reached when reObj is missing or empty, because getJSONArray and
					// getJSONObject(0) throw JSONException in those cases.
					e.printStackTrace();
					Toast.makeText(JKBDDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JKBDDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
			}
		}).getJKBDDetail(myApp.getUsername(), jkbdInfo.getMsgid(), ISCMCC(this, myApp.getMobtype()));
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
