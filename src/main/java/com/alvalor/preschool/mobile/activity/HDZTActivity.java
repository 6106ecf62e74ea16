/*
 * Shows a grid of HDZT items fetched from the server and opens BJKJActivity for the one tapped.
 * onCreate binds an adapter to an empty list, then getHDZTList sends the request and shows a
 * progress dialog. When the reply has reCode 0, initHDZTList rebuilds the list from the reObj
 * array and the adapter is notified. The adapter, the parser and the click handler all share the
 * one hdztList instance.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.HDZTGridviewAdapter;
import com.alvalor.preschool.mobile.vo.HDZT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDZTActivity extends BaseActivity {
	private ImageButton backButton;
	private HDZTGridviewAdapter hdztAdapter;
	private ArrayList<HDZT> hdztList;
	private GridView gridView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdzt);
		hdztList = new ArrayList<HDZT>();
		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter keeps this same list object, so later loads must clear and refill it in
		// place rather than assign a new list.
		hdztAdapter = new HDZTGridviewAdapter(this, hdztList);
		gridView.setAdapter(hdztAdapter);
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// The request is asynchronous, so the grid stays empty until the callback fills the list.
		getHDZTList();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(HDZTActivity.this, BJKJActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes hdztList directly, which matches the grid only because the
				// adapter displays that same list.
				bundle.putString("id", hdztList.get(position).getId());
				bundle.putString("title", hdztList.get(position).getThemetitle());
				bundle.putString("type", hdztList.get(position).getType());
				intent.putExtras(bundle);
				HDZTActivity.this.startActivity(intent);
			}
		});
	}
	private void getHDZTList() {
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog();
        new Api(HDZTActivity.this, new CallBack(){

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response="+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The list changes only when reCode is present and equals 0; any other reply,
					// or one that fails to parse, leaves the grid as it was.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						initHDZTList(jsonObject.getJSONArray("reObj"));
						hdztAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				dismissProgressDialog();
			}
        }).getHDZT(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), "1", "100", "3", ISCMCC(HDZTActivity.this, myApp.getMobtype()));
	}
	/**
	 * Items are appended in array order after the clear. If one element fails to parse, the list
	 * keeps only the earlier items and the exception reaches onSuccess, which then skips
	 * notifyDataSetChanged.
	 */
	protected void initHDZTList(JSONArray jsonArray) throws JSONException {
		hdztList.clear();
		for (int i = 0; i < jsonArray.length(); i ++) {
			HDZT hdzt = getHDZT(jsonArray.getJSONObject(i));
			hdztList.add(hdzt);
		}
	}
	/**
	 * Every key is optional, and a missing key leaves its field null. The HDZT constructor
	 * receives the ten values in this fixed order.
	 */
	private HDZT getHDZT(JSONObject jsonObject) throws JSONException {
		String id = null,begintime = null,endtime = null,addtime = null,showimg = null,themetitle = null,
				themecontent = null,themecontent2 = null,type = null,dyncount = null;
		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("begintime")) {
			begintime = jsonObject.getString("begintime");
		}
		if (jsonObject.has("endtime")) {
			endtime = jsonObject.getString("endtime");
		}
		if (jsonObject.has("addtime")) {
			addtime = jsonObject.getString("addtime");
		}
		if (jsonObject.has("showimg")) {
			showimg = jsonObject.getString("showimg");
		}
		if (jsonObject.has("themetitle")) {
			themetitle = jsonObject.getString("themetitle");
		}
		if (jsonObject.has("themecontent")) {
			themecontent = jsonObject.getString("themecontent");
		}
		if (jsonObject.has("themecontent2")) {
			themecontent2 = jsonObject.getString("themecontent2");
		}
		if (jsonObject.has("type")) {
			type = jsonObject.getString("type");
		}
		if (jsonObject.has("dyncount")) {
			dyncount = jsonObject.getString("dyncount");
		}
		
		HDZT hdzt = new HDZT(id, begintime, endtime, addtime, showimg, 
				themetitle, themecontent, themecontent2, type, dyncount);
		return hdzt;
	}
}
