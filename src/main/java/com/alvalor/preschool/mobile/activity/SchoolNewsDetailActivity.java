/*
 * Shows one school news item. The title, author and time come straight from the intent extras,
 * while the HTML body and up to five photos are fetched by id. onCreate fills the header, binds a
 * grid adapter over photoUrlList, starts the request and shows a progress dialog that both
 * callbacks dismiss. On success with reCode 0, the first "reObj" element's content is loaded into
 * a WebView and getPhotoList appends its images to two parallel lists. Tapping a grid cell opens
 * ShowPictureSecondActivity with the whole photoList and the tapped position.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.AblumAdapter;
import com.alvalor.preschool.mobile.vo.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNewsDetailActivity extends BaseActivity {

	private ImageButton cancelButton;
	private TextView titleText;
	private TextView secondTitleText;
	private WebView contentText;
	private String id;
	private String title;
	private String time;
	private String user;
	/**
	 * Backs the grid. Because getPhotoList always appends to this list and photoList together,
	 * grid cell i matches photoList index i.
	 */
	private ArrayList<String> photoUrlList;
	private ArrayList<Photo> photoList;
	private GridView gridView;
	private AblumAdapter pga;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_news_detail);
		
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		title = bundle.getString("title");
		time = bundle.getString("time");
		user = bundle.getString("user");
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		
		secondTitleText = (TextView) findViewById(R.id.second_titleText);
		secondTitleText.setText("作者：" + user + "\t时间：" + time);
		
		contentText = (WebView) findViewById(R.id.contentText);
		
		photoUrlList = new ArrayList<String>();
		photoList = new ArrayList<Photo>();
		pga = new AblumAdapter(SchoolNewsDetailActivity.this, photoUrlList);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(pga);
		// The grid position is passed as "count", an index into the full photoList that is handed
		// over with it.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(SchoolNewsDetailActivity.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		
		new Api(SchoolNewsDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("test", "schoolNews=" + result);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(result);
					int reCode = json.getInt("reCode");
					// For any other reCode nothing beyond the header is shown; the dialog has
					// already been dismissed above.
					if(reCode == 0){
						String content = json.getJSONArray("reObj").getJSONObject(0).getString("content");
						// The content is loaded as UTF-8 HTML with a null base URL.
						contentText.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
						getPhotoList(json.getJSONArray("reObj").getJSONObject(0));
						pga.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Log.e("test", "schoolNews parse failed", e);
					// getPhotoList can throw partway through, after it has already appended some
					// photos, so the grid is refreshed here as well.
					pga.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(String result) {
				dismissProgressDialog();
			}
		}).getSchoolNews(myApp.getUsername(), id, "20", "1", "1", ISCMCC(this, myApp.getMobtype()));
		
		cancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProgressDialog();
	}
	
	/**
	 * Checks slots 1 to 5 in order. A slot is added only when imgurlN exists and is non-empty, and
	 * thumbnailN must then be present or getString throws. For example, if imgurl1 is "" and
	 * imgurl2 is set, slot 2 becomes photo 0.
	 */
	protected void getPhotoList(JSONObject jsonObject) throws JSONException{
		
		boolean present1 = jsonObject.has("imgurl1");
		if (present1 && !jsonObject.getString("imgurl1").isEmpty()) {
			Photo p1 = new Photo("", jsonObject.getString("thumbnail1"), jsonObject.getString("imgurl1"), "", "");
			photoList.add(p1);
			photoUrlList.add(p1.getShowimg());
		}
		
		boolean present2 = jsonObject.has("imgurl2");
		if (present2 && !jsonObject.getString("imgurl2").isEmpty()) {
			Photo p2 = new Photo("", jsonObject.getString("thumbnail2"), jsonObject.getString("imgurl2"), "", "");
			photoList.add(p2);
			photoUrlList.add(p2.getShowimg());
		}
		
		boolean present3 = jsonObject.has("imgurl3");
		if (present3 && !jsonObject.getString("imgurl3").isEmpty()) {
			Photo p3 = new Photo("", jsonObject.getString("thumbnail3"), jsonObject.getString("imgurl3"), "", "");
			photoList.add(p3);
			photoUrlList.add(p3.getShowimg());
		}
		
		boolean present4 = jsonObject.has("imgurl4");
		if (present4 && !jsonObject.getString("imgurl4").isEmpty()) {
			Photo p4 = new Photo("", jsonObject.getString("thumbnail4"), jsonObject.getString("imgurl4"), "", "");
			photoList.add(p4);
			photoUrlList.add(p4.getShowimg());
		}
		
		boolean present5 = jsonObject.has("imgurl5");
		if (present5 && !jsonObject.getString("imgurl5").isEmpty()) {
			Photo p5 = new Photo("", jsonObject.getString("thumbnail5"), jsonObject.getString("imgurl5"), "", "");
			photoList.add(p5);
			photoUrlList.add(p5.getShowimg());
		}
	}
	
	/**
	 * StatService.onResume here is paired with StatService.onPause in onPause below.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(SchoolNewsDetailActivity.this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(SchoolNewsDetailActivity.this);
	}
}
