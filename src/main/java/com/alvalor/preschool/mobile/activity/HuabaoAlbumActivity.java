/*
 * Shows a paged grid of scene photos fetched 40 entries at a time, with pull-to-refresh to reload
 * and scroll-to-end to load more. Each entry shows only its first image URL, and all URLs are
 * collected in smallList, which backs the adapter. Tapping a cell returns that URL to the caller
 * as the activity result and closes the screen.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.AblumAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuabaoAlbumActivity extends BaseActivity {
	
	private String TAG = "HuabaoAlbumActivity";
	
	private GridView gridview;
	private PullToRefreshGridView pgv;
	
	private AblumAdapter adapter;
	
	/**
	 * Advanced before each load-more request and reset to 1 on refresh. If a load-more fails or
	 * its reply cannot be parsed, it is stepped back so the next scroll asks for the same page
	 * again; for example, a failed page 3 returns the counter to 2.
	 */
	private int CurrentPage = 1;
	private String scenetype;
	
	private ArrayList<String> smallList;
	/**
	 * Set when a page returns fewer than 40 entries; while it is true, reaching the end of the
	 * list sends no more requests.
	 */
	private boolean isLastPage = false;
	
	private LinearLayout back_button_layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huabao_album_activity);
		
		scenetype = getIntent().getStringExtra("scenetype");
		
		back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
		back_button_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		smallList = new ArrayList<String>();
		// The adapter shares this list, so changes to smallList followed by notifyDataSetChanged()
		// update the grid.
		adapter = new AblumAdapter(this,smallList);
		
		pgv = (PullToRefreshGridView) findViewById(R.id.gridview);
		pgv.setAdapter(adapter);
		
		gridview = pgv.getRefreshableView();
		
		pgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getUserPhoto(true);
			}
			
		});
		
		pgv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if(!isLastPage){
					getUserPhoto(false);
				}
			}
		});
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent i = new Intent(HuabaoAlbumActivity.this, HuabaoActivity.class);
				// The cell position indexes smallList directly, because entries with no images
				// were never added to it.
				i.putExtra("url",  smallList.get(position));
				setResult(RESULT_OK,i);
	    		finish();
			}
		});
		
		getUserPhoto(true);
	}
	
	/**
	 * 获取相册图片
	 * @param isRefresh 是否刷新，true为刷新列表
	 */
	public void getUserPhoto(final boolean isRefresh){
		showProgressDialog();
		Log.i("currentpage", CurrentPage+"");
		if(isRefresh){
			CurrentPage = 1;
		}else{
			CurrentPage++;
		}
		new Api(HuabaoAlbumActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response);
				// Old items are cleared only once the refresh reply arrives, so a failed refresh
				// leaves the current grid in place.
				if(isRefresh){
					smallList.clear();
					pgv.onRefreshComplete();	
					isLastPage = false;
				}
				
				try {
                    JSONObject jsonObject = new JSONObject(response);
                    
                    JSONArray reObj = jsonObject.getJSONArray("reObj");
                    // A page shorter than the requested size of 40 means the server has no more
                    // entries to give.
                    if( reObj.length() < 40 ){
                    	isLastPage = true;
                    }
                    
                    for (int i = 0; i < reObj.length(); i++) {
						JSONObject image = reObj.getJSONObject(i);
						
						JSONArray array = image.getJSONArray("imagelist");
						// Only the first image of each entry is shown. An entry with an empty
						// imagelist is skipped.
						if(array.length() == 0){
							continue;
						}
						String small = array.getJSONObject(0).getString("imgURL");
						
						smallList.add(small);
					}
                    
                    adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					// Only load-more steps the page back, because a refresh already resets it to
					// 1.
					if(!isRefresh){
						CurrentPage--;
					}
				}
				
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if(isRefresh){
					pgv.onRefreshComplete();
				}else{
					CurrentPage--;
				}
			}
		})
		.getScenePhoto("40",""+CurrentPage,
				myApp.getSchId(),
				myApp.getClassId(),
				myApp.getUsername(),
				scenetype,
				myApp.getUsername(),
				myApp.getAreaId(),
				ISCMCC(HuabaoAlbumActivity.this,myApp.getMobtype()));
	}
}
