/*
 * Shows one article. The title and time come from the Article passed in the "Article" extra, and
 * the HTML body is fetched through Api.getZXZJList and rendered in a WebView. A progress dialog
 * covers the request and is dismissed in both callbacks.
 */
package com.alvalor.preschool.mobile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.vo.Article;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 以webview加载的文章
 * */
public class ArticleDetail1Activity extends BaseActivity {

	private WebView contentText;
	private ImageButton back_button;	
	private LinearLayout back_button_layout;
	private TextView titleText, second_titleText; //标题、第二标题
	private Article article;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail1);

		// 获取文章
		article = (Article) getIntent().getExtras().getSerializable("Article");

		// titleText
		titleText = (TextView) findViewById(R.id.titleText);
		// The intent must carry an Article under "Article", because the extras and the article are
		// used here with no null check.
		titleText.setText(article.getTitle());
		// second_titleText
		second_titleText = (TextView) findViewById(R.id.second_titleText);
		second_titleText.setText("时间：" + article.getSubtime());

		// 返回按钮OnClickListener()
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArticleDetail1Activity.this.finish();
			}
		});

		contentText = (WebView) findViewById(R.id.contentText);
		// contentText must be bound before this call, because the success callback writes into it.
		getData();
	}

	private void getData() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				dismissProgressDialog();

				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					// Only reCode 0 loads content, taken from the "content" of the first element
					// of reObj. Any other code, or a parse error, leaves the WebView empty and
					// only logs.
					if (reCode == 0) {
						JSONArray array = json.getJSONArray("reObj");
						String content = array.getJSONObject(0).getString(
								"content");

						// 设置缩放
						WebSettings setting = contentText.getSettings();
						setting.setSupportZoom(true);
						setting.setBuiltInZoomControls(true);
						setting.setJavaScriptEnabled(true);
						contentText.loadDataWithBaseURL(null, content, "text/html",
								"utf-8", null);
						return;
					}

				} catch (JSONException e) {
					Log.e("test", "parse error, response=" + response, e);
				}
				return;
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message=" + message);
				return;
			}

		});

		// The article's id is the only value taken from the article; the other arguments are fixed
		// strings.
		api.getZXZJList(myApp.getUsername(),"", 
				article.getId(), "", "50", "1", "3", 
				ISCMCC(this,myApp.getMobtype()));
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
