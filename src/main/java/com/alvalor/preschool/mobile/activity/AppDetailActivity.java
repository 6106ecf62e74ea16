/*
 * Shows one app's page in a WebView and offers its package for download, both looked up by the
 * appName extra. getDetail runs once from onCreate and loads reObj[0].url from getOtherDetail's
 * answer into the WebView. getAPK runs on each tap of the download button and passes reObj[0].url
 * from getOtherAPK's answer to an ACTION_VIEW intent. Each request shows the progress dialog and
 * dismisses it in both callbacks.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One self-study app of ZZXXZXActivity's tiles ("appName"): its page, and 下载 for its package.
 */
public class AppDetailActivity extends BaseActivity {

	private String appName;
	private ImageButton backButton;
	private TextView downloadButton;
	private WebView appWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_detail);

		// A required extra, sent unchanged with both lookups.
		appName = getIntent().getExtras().getString("appName");

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		downloadButton = (TextView) findViewById(R.id.downloadButton);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAPK();
			}
		});

		appWeb = (WebView) findViewById(R.id.appWeb);
		getDetail();
	}

	/**
	 * The app's page: reObj[0].url of the answer.
	 */
	private void getDetail() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "appDetail=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// getInt throws when reCode is absent, which lands in the catch and shows the
					// network toast. A nonzero reCode shows nothing and leaves the page blank.
					if (json.getInt("reCode") == 0) {
						appWeb.loadUrl(json.getJSONArray("reObj").getJSONObject(0).getString("url"));
					}
				} catch (JSONException e) {
					Toast.makeText(AppDetailActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(AppDetailActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getOtherDetail(myApp.getUsername(), appName, ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * The package's address (reObj[0].url) is handed to the browser, which downloads it.
	 */
	private void getAPK() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "appAPK=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("reCode") == 0) {
						String url = json.getJSONArray("reObj").getJSONObject(0).getString("url");
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						// Returns before the toast below, which is reached by a nonzero reCode and
						// a JSON error alike.
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(AppDetailActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(AppDetailActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
			}
		}).getOtherAPK(myApp.getUsername(), appName, ISCMCC(this, myApp.getMobtype()));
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
