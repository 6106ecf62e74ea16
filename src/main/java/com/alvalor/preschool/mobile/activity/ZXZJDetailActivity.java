/*
 * Shows the ZXZJ passed as a serializable "ZXZJ" extra, with two radio tabs: an introduction text
 * in a ScrollView and a list of related articles in a ListView. onCreate fills in the name and
 * avatar, then registers the introduce listener before checking that button, so the introduction
 * request fires at once. Each tab selection issues a fresh getZXZJList call, by id with final
 * argument "1" for the introduction or by midid with "2" for articles, and swaps which view is
 * visible. Tapping an article opens ArticleDetail1Activity with that Article, and onResume and
 * onPause report to StatService.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.ArticleDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ArticleListAdapter;
import com.alvalor.preschool.mobile.vo.Article;
import com.alvalor.preschool.mobile.vo.ZXZJ;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZJDetailActivity extends BaseActivity {

	private ImageLoader imageLoader;
	private TextView titleText,content;
	private TextView teanameText,utype;
	private ImageView avatarView;
	private RadioButton introduceButton,articleButton;
	private ImageButton backButton;
	private ScrollView scrollView;
	private ListView articleListView;
	/**
	 * articleList is shared with the adapter and is cleared and refilled in place, never replaced.
	 */
	private ArrayList<Article> articleList = new ArrayList<Article>();
	private ArticleListAdapter articleListAdapter;
	private ZXZJ zxzj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzj);
		imageLoader = ImageLoader.getInstance();
		// The loader has to be initialized here, before displayImage is used for the avatar below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		zxzj = (ZXZJ)getIntent().getExtras().getSerializable("ZXZJ");
		titleText = (TextView)findViewById(R.id.titleText);
		introduceButton = (RadioButton)findViewById(R.id.introduceButton);
		articleButton = (RadioButton)findViewById(R.id.articleButton);
		// The selected tab's text uses #2EA7E0 and the other uses white; the introduction tab
		// starts selected.
		introduceButton.setTextColor(Color.parseColor("#2EA7E0"));
		articleListView = (ListView)findViewById(R.id.articleList);
		articleListAdapter = new ArticleListAdapter(this, articleList);
		articleListView.setAdapter(articleListAdapter);
		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(ZXZJDetailActivity.this, ArticleDetail1Activity.class);
				Bundle b = new Bundle();
				// position indexes articleList directly, which matches the rows because the
				// adapter draws from this same list.
				b.putSerializable("Article", (Serializable) articleList.get(position));
				i.putExtras(b);
				startActivity(i);
			}
		});
		backButton =(ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		teanameText = (TextView)findViewById(R.id.teanameText);
		teanameText.setText(zxzj.getName());
		utype =(TextView)findViewById(R.id.utype);
		utype.setText("职务：在线专家");
		avatarView = (ImageView)findViewById(R.id.avatarView);
		// The avatar is loaded only for a non-null, non-empty URL; otherwise the layout's own
		// image stays.
		if(zxzj.getUserimg()!=null&&zxzj.getUserimg().length()>0){
			imageLoader.displayImage(zxzj.getUserimg(), avatarView);
		}
		scrollView =(ScrollView) findViewById(R.id.scrollView);
		content=(TextView)findViewById(R.id.content);
		// This listener must be set before setChecked(true) below, or the first check would not
		// trigger getZXZJInfo and the introduction would stay blank.
		introduceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					titleText.setText("专家介绍");
					introduceButton.setTextColor(Color.parseColor("#2EA7E0"));
					articleButton.setTextColor(Color.parseColor("#ffffff"));
					getZXZJInfo();
					scrollView.setVisibility(View.VISIBLE);
					articleListView.setVisibility(View.GONE);
				}
			}
		});
		introduceButton.setChecked(true);
		articleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					titleText.setText("相关文章");
					introduceButton.setTextColor(Color.parseColor("#ffffff"));
					articleButton.setTextColor(Color.parseColor("#2EA7E0"));
					// Every switch to this tab refetches, replacing articleList rather than
					// reusing earlier results.
					getArticleData();
					scrollView.setVisibility(View.GONE);
					articleListView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Requests articles by the expert's midid with limit-like argument "50" and mode "2". On
	 * reCode 0 it replaces articleList and refreshes the adapter; anything else leaves the list as
	 * it was.
	 */
	private void getArticleData() {
		this.showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				ZXZJDetailActivity.this.dismissProgressDialog();
				Log.i("test", "response="+response);
				try {
					JSONObject json = new JSONObject(response);
					// There is no has() check here, so a missing reCode throws a JSONException
					// that the empty catch swallows, and nothing changes.
					if(json.getInt("reCode")==0) {
						getArticleList(json.getJSONArray("reObj"));
						articleListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("test", "message="+message);
				ZXZJDetailActivity.this.dismissProgressDialog();
			}
		}).getZXZJList(myApp.getUsername(), "","", zxzj.getMidid(), "50", "1", "2",ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * Clears, then appends one Article per array element in order; a JSONException mid-loop stops
	 * the refill with only the earlier entries added.
	 */
	protected void getArticleList(JSONArray jsonArray) throws JSONException {
		articleList.clear();
		for(int i=0;i<jsonArray.length();i++) {
			Article article = getArticle(jsonArray.getJSONObject(i));
			articleList.add(article);
		}
		
	}
	/**
	 * Copies "id", "subtime" and "title" only when present; any missing key becomes null in the
	 * Article.
	 */
	private Article getArticle(JSONObject jsonObject)
			throws JSONException {
		String id = null,subtime=null,title=null;
		if(jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if(jsonObject.has("subtime")) {
			subtime = jsonObject.getString("subtime");
		}
		if(jsonObject.has("title")) {
			title = jsonObject.getString("title");
		}
		
		return new Article(id, subtime, title);
	}
	/**
	 * Requests by the expert's id with mode "1" and shows the "infomation" field of the first
	 * reObj element. An empty reObj or a missing field throws a JSONException that is caught,
	 * leaving content unchanged.
	 */
	private void getZXZJInfo() {
		this.showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				ZXZJDetailActivity.this.dismissProgressDialog();
				Log.i("test", "response="+response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getInt("reCode")==0) {
						content.setText(json.getJSONArray("reObj").getJSONObject(0).getString("infomation"));
					}
				} catch (JSONException e) {
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("test", "message="+message);
				ZXZJDetailActivity.this.dismissProgressDialog();
			}
		}).getZXZJList(myApp.getUsername(), zxzj.getId(),"", "", "50", "1", "1",ISCMCC(this, myApp.getMobtype()));
	}
	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume here is paired with StatService.onPause in onPause so each visit to
		// the screen is measured.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
	super.onPause();
	StatService.onPause(this);
	}
}
