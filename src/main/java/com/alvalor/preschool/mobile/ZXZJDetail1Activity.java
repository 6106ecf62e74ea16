/*
 * Shows one expert, received as a ZXZJ extra, with two tabs: an introduction text and a list of
 * that expert's articles. onCreate reads the extra, fills in the name, title and avatar, loads the
 * introduction through getZXZJInfo and wires the tabs in setBottomBar. Each tab tap restyles both
 * buttons, fetches that tab's data again through getZXZJList, and switches visibility between
 * scrollView and articleListView. Article replies pass through getArticleList and getArticle into
 * articleList, which the adapter shares. Tapping an article opens its detail screen.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.adapter.ArticleListAdapter;
import com.alvalor.preschool.mobile.vo.Article;
import com.alvalor.preschool.mobile.vo.ZXZJ;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线专家
 */
public class ZXZJDetail1Activity extends BaseActivity {
	private ImageButton back_button;
	private ScrollView scrollView;
	private ImageView avatarView;
	private TextView content, teanameText,utype;
	private RadioButton introduceButton, articleButton;
	private LinearLayout back_button_layout;
	private ArticleListAdapter articleListAdapter;
	private ListView articleListView;
	/**
	 * Created with the field so the adapter gets a non-null list. Its contents are replaced on
	 * each article fetch.
	 */
	private ArrayList<Article> articleList = new ArrayList<Article>();
	
	private Button zxzj_js_button,zxzj_wz_button;
	
	
	private ZXZJ zxzj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzjdetail1);
		
		zxzj_js_button= (Button) findViewById(R.id.zxzj_js_button);
        // The introduction tab starts highlighted, matching the scroll view that is visible when
        // the screen opens.
        zxzj_js_button.setTextColor(Color.parseColor("#2DA7E0"));
        
        zxzj_wz_button= (Button) findViewById(R.id.zxzj_wz_button);
		
		// Requires a "ZXZJ" extra. Starting this screen without extras makes getExtras return null
		// and onCreate throw.
		zxzj = (ZXZJ)getIntent().getExtras().getSerializable("ZXZJ");
		articleListView = (ListView) findViewById(R.id.articleList);
		articleListAdapter = new ArticleListAdapter(
				ZXZJDetail1Activity.this, articleList);
		articleListView.setAdapter(articleListAdapter);

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZXZJDetail1Activity.this.finish();
			}
		});

		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(ZXZJDetail1Activity.this,ArticleDetail1Activity.class);
				Bundle b = new Bundle();
				// The article list has no header row, so arg2 indexes articleList directly.
				b.putSerializable("Article", (Serializable) articleList.get(arg2));
				i.putExtras(b);
				startActivity(i);
			}
		});

		teanameText = (TextView) findViewById(R.id.teanameText);
		teanameText.setText(zxzj.getName());
		
		utype= (TextView) findViewById(R.id.utype);
		
		//该处用户身份先写死
		utype.setText("职务："+"在线专家");
		
		avatarView = (ImageView) findViewById(R.id.avatarView);
		// The avatar is loaded only for a non-null, non-empty URL. Otherwise the image from the
		// layout stays in place.
		if(zxzj.getUserimg()!=null && zxzj.getUserimg().length()>0){
			BitmapUtils bu = new BitmapUtils(ZXZJDetail1Activity.this);
			bu.display(avatarView, zxzj.getUserimg());
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
		}
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		content = (TextView) findViewById(R.id.content);
		getZXZJInfo();
		setBottomBar();
	}
	
	private void setBottomBar() {
		zxzj_js_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		             
				zxzj_js_button.setTextColor(Color.parseColor("#2DA7E0"));
				zxzj_wz_button.setTextColor(Color.parseColor("#ffffff"));
				
				zxzj_js_button.setSelected(true);
				zxzj_wz_button.setSelected(false);
				// The introduction is fetched again on every tap of this tab, not cached from the
				// first load.
				getZXZJInfo();				
				scrollView.setVisibility(View.VISIBLE);
				articleListView.setVisibility(View.GONE);
			}
		});
		// Sets the initial selected state to match the highlighted text color set in onCreate.
		zxzj_js_button.setSelected(true);
		
		zxzj_wz_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zxzj_js_button.setTextColor(Color.parseColor("#ffffff"));
				zxzj_wz_button.setTextColor(Color.parseColor("#2DA7E0"));
				
				zxzj_js_button.setSelected(false);
				zxzj_wz_button.setSelected(true);
				// Articles are reloaded on every tap. getArticleList clears the list first, so
				// repeated taps do not add duplicates.
				getArticleData();
				
				scrollView.setVisibility(View.GONE);
				articleListView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void getArticleData() {
		showProgressDialog();
		Api api = new Api(ZXZJDetail1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// getInt throws when reCode is missing, and that exception is caught below, so
					// the list stays unchanged.
					if (json.getInt("reCode") == 0) {
						getArticleList(json.getJSONArray("reObj"));
						articleListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		});
		// Passes the expert's midid as the fourth argument and "2" last. getZXZJInfo instead
		// passes getId as the second argument and "1".
		api.getZXZJList(myApp.getUsername(), "","",zxzj.getMidid(),
				"50","1","2",ISCMCC(ZXZJDetail1Activity.this, myApp.getMobtype()));
	}

	protected void getArticleList(JSONArray jsonArray) throws JSONException {
		// Clearing first makes the list hold only the entries from the latest reply.
		articleList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			Article article = getArticle(jsonArray.getJSONObject(i));
			articleList.add(article);
		}
	}

	/**
	 * A missing key leaves that constructor argument null. For example, {"id":"7","title":"T"}
	 * gives Article("7", null, "T").
	 */
	private Article getArticle(JSONObject jsonObject) throws JSONException {
		String id = null, subtime = null, title = null;
		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("subtime")) {
			subtime = jsonObject.getString("subtime");
		}
		if (jsonObject.has("title")) {
			title = jsonObject.getString("title");
		}
		return new Article(id, subtime, title);
	}

	private void getZXZJInfo() {
		showProgressDialog();
		Api api = new Api(ZXZJDetail1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// Shows the "infomation" field of the first reObj element. An empty array
					// makes getJSONObject(0) throw, and the introduction text stays as it was.
					if (json.getInt("reCode") == 0) {
						content.setText(json.getJSONArray("reObj")
								.getJSONObject(0).getString("infomation"));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		});
		api.getZXZJList(myApp.getUsername(), zxzj.getId(),"","",
				"50","1","1",ISCMCC(ZXZJDetail1Activity.this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics service can time this screen.
		StatService.onResume(this);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
