/*
 * Shows one article: it requests the record whose key came in the launching intent, then fills a
 * title line, a byline and a WebView once the success callback has parsed the reply. getFmktDetail
 * turns the raw JSON reply into an FmktDetail, or into null when the reply is rejected, and the
 * callback shows a toast in that case. A progress dialog covers the wait and is closed by both
 * callbacks. The pause and resume hooks report page visits to the statistics service.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMKTDetailActivity extends BaseActivity {
	private TextView titleText;
	private TextView secondTitleText;
	private WebView contentText;
	
	private ImageButton cancelButton;
	
	private String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmkt_detail);
		// The key read here is sent as the fourth argument of the request below.
		id = this.getIntent().getExtras().getString("id");
		
		titleText = (TextView) findViewById(R.id.titleText);
		secondTitleText = (TextView) findViewById(R.id.second_titleText);
		contentText = (WebView) findViewById(R.id.contentText);
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response){
				// The dialog is closed before parsing, so it also closes when the reply turns out
				// to be unusable.
				dismissProgressDialog();
				FmktDetail fd = getFmktDetail(response); 
				if (fd == null) {
					Toast.makeText(FMKTDetailActivity.this,"获取数据失败",Toast.LENGTH_LONG).show();
					return;
				}
				titleText.setText(fd.getTitle());
				// Author, source and time share one line, separated by tabs; a field missing from
				// the reply is printed as "null" by string concatenation.
				secondTitleText.setText("作者："+fd.getWriter()+"\t来源："+fd.getSource()+"\t时间："+fd.getSubtime());
				// 设置WebView
				WebSettings webSettings = contentText.getSettings();
				webSettings.setSupportZoom(true);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setJavaScriptEnabled(true);  
				// The content field is rendered directly as UTF-8 HTML from the string rather than
				// fetched from a URL.
				contentText.loadDataWithBaseURL(null, fd.getContent(), "text/html", "utf-8", null);
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(FMKTDetailActivity.this,"获取数据失败，请检查网络",Toast.LENGTH_LONG).show();
				dismissProgressDialog();
			}
		}); 
		api.getWXArtDetail(myApp.getUsername(), myApp.getUserpwd(),"wx", id, ISCMCC(this, myApp.getMobtype()));
		
		cancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// The dialog is shown after the request has been started; whichever callback runs closes
		// it.
		showProgressDialog();
	}
	
	/**
	 * Returns null unless retCode is 0, retMsg equals "成功" and retObj exists. For
	 * {"retCode":0,"retMsg":"成功","retObj":[{"title":"A"}]} the result has title "A" and all other
	 * fields null, while retCode 1 gives null.
	 */
	public FmktDetail getFmktDetail(String str) {
	    String id = null,title = null,source = null,furnish = null,keyword = null,writer = null,content = null,subtime = null;
	    boolean ok = false;
		
	    try {
			JSONObject obj = new JSONObject(str);
			if (obj.has("retCode")) {
				int retCode = obj.getInt("retCode");
				if(retCode == 0){
					if(obj.has("retMsg")){
						String retMsg = obj.getString("retMsg");
						if(retMsg.equals("成功")){
							if(obj.has("retObj")){
								JSONArray retObj = obj.getJSONArray("retObj");
								// Only the first element is read; an empty array throws a
								// JSONException, which is caught, so the method returns null.
								JSONObject retObjObj = retObj.getJSONObject(0);
								if(retObjObj.has("id")){
									id=retObjObj.getString("id");
								}
								if(retObjObj.has("title")){
									title=retObjObj.getString("title");
								}
								if(retObjObj.has("source")){
									source=retObjObj.getString("source");
								}
								if(retObjObj.has("furnish")){
									furnish=retObjObj.getString("furnish");
								}
								if(retObjObj.has("keyword")){
									keyword=retObjObj.getString("keyword");
								}
								if(retObjObj.has("writer")){
									writer=retObjObj.getString("writer");
								}
								if(retObjObj.has("content")){
									content=retObjObj.getString("content");
								}
								if(retObjObj.has("subtime")){
									subtime=retObjObj.getString("subtime");
								}
								// ok is set only after every check above has passed, so a parse
								// error partway through still leads to null.
								ok = true;
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			
		}
		if (!ok) {
			return null;
		}
		return new FmktDetail(id,title,source,furnish,keyword,writer,content,subtime);
	}
	
    @Override
	public void onResume() {
    	super.onResume();
		// 页面统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// 页面统计
		StatService.onPause(this);
	}
}
