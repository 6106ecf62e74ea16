/*
 * Shows online experts in a grid loaded once from the server, and opens a detail screen for the
 * expert that is tapped. getData requests the list through getZXZJList. When reCode is 0 it maps
 * each reObj element with JSONUtils into a ZXZJ and adds it to zxzjs, which the adapter shares by
 * reference. setBottomBar wires the tab buttons that open sibling consultation screens and marks
 * the expert tab as the current one.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.adapter.ZXZJListAdapter;
import com.alvalor.preschool.mobile.vo.ZXZJ;
import com.alvalor.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线专家
 */
public class ZXZJ1Activity extends BaseActivity {
	private ImageButton back_button; 
	private ZXZJListAdapter zxzjListAdapter;
	
	/**
	 * Shared with zxzjListAdapter and only ever added to. getData runs once per onCreate, so the
	 * list is not duplicated.
	 */
	private ArrayList<ZXZJ> zxzjs;
	private GridView mGV;
	private LinearLayout back_button_layout;
	
	private Button zxzx_wd_button,zxzx_mx_button,zxzx_rx_button,zxzx_zj_button;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzj1);
		
		zxzjs = new ArrayList<ZXZJ>();
		zxzjListAdapter = new ZXZJListAdapter(ZXZJ1Activity.this, zxzjs);
		mGV = (GridView) findViewById(R.id.gridView);
		mGV.setAdapter(zxzjListAdapter);
		
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(ZXZJ1Activity.this, ZXZJDetail1Activity.class);
				Bundle b = new Bundle();
				// The grid has no header row, so arg2 indexes zxzjs directly. The whole ZXZJ goes
				// under the key "ZXZJ", which ZXZJDetail1Activity reads back.
				b.putSerializable("ZXZJ", (Serializable) zxzjs.get(arg2));
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZXZJ1Activity.this.finish();				
			}
		});
		
		getData();
		
		setBottomBar();
	}
	
	private void getData() {
		showProgressDialog();
		Api api = new Api(ZXZJ1Activity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = "+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success here is reCode 0, unlike the theme list, which expects 1. A reply
					// without reCode adds nothing.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is read back as a JSON string and mapped field by field
							// into a ZXZJ by JSONUtils.fromJson.
							zxzjs.add(JSONUtils.fromJson(
									jsonArray.getString(i), ZXZJ.class));
						}
						zxzjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = "+message);
			}
		});
		// ZXZJDetail1Activity calls the same method, passing an expert id and ending with "1", or
		// passing a midid and ending with "2". Here both ids are empty and the last argument is
		// "0".
		api.getZXZJList(myApp.getUsername(), "", "", "","50","1","0",
				ISCMCC(ZXZJ1Activity.this, myApp.getMobtype()));
	}
	
	private void setBottomBar() {
		zxzx_wd_button = (Button) findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing after starting the sibling screen makes the tabs replace one another
				// instead of piling up on the back stack.
				startActivity(new Intent(ZXZJ1Activity.this,ZXZX1Activity.class));
				ZXZJ1Activity.this.finish();				
			}
		});
		
		zxzx_mx_button = (Button) findViewById(R.id.zxzx_mx_button);
		zxzx_mx_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZXZJ1Activity.this,ZXZXMXActivity.class));
				ZXZJ1Activity.this.finish();				
			}
		});
		
		zxzx_rx_button = (Button) findViewById(R.id.zxzx_rx_button);
		zxzx_rx_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZXZJ1Activity.this, Hotline1Activity.class));
				ZXZJ1Activity.this.finish();				
			}
		});
		
		zxzx_zj_button = (Button) findViewById(R.id.zxzx_zj_button);
		// The expert tab has no listener, because it is this screen. Marking it selected shows it
		// as the active tab.
		zxzx_zj_button.setSelected(true);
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
