/*
 * Lists the people returned by a nearby-scan request for one message. onCreate reads msgid,
 * scanNum and jxtcode from the intent extras and binds an adapter over an initially empty list. It
 * then calls scanner(), whose success callback appends one ScannerBean per element of the "reObj"
 * array to that same list and tells the adapter to refresh.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ScannerPeopleAdapter;
import com.alvalor.preschool.mobile.vo.ScannerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近扫描
 */

public class ScanNumberActivity extends BaseActivity  {
	private ListView mListView;
	private ImageButton back_button;
	// adapter
	private ScannerPeopleAdapter scannerPeopleAdapter;
	/**
	 * The adapter holds this same list object, and the callback fills it in place. Replacing it
	 * with a new list would leave the adapter showing the old contents.
	 */
	private ArrayList<ScannerBean> scannerBeans;
	private Intent intent;
	private String jxtcode;
	private String msgid;
	private int scanNum;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearlyscan);
        
        intent = getIntent();
        msgid = intent.getExtras().getString("msgid");
        scanNum = intent.getExtras().getInt("scanNum");
        jxtcode = intent.getExtras().getString("jxtcode");
        Log.i("why", msgid);
        mListView = (ListView) findViewById(R.id.scanlistview);
        scannerBeans = new ArrayList<ScannerBean>();
        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
     // 为ListView装配适配器
		
        scannerPeopleAdapter = new ScannerPeopleAdapter(ScanNumberActivity.this,
        		scannerBeans);
		// The adapter is bound before scanner() is called, so the notify in the callback reaches a
		// ListView that is already showing this list.
		mListView.setAdapter(scannerPeopleAdapter);
		
       
        scanner();
    }
    private void scanner(){
    	new Api(ScanNumberActivity.this,new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				Log.i("tag", result.toString());
				JSONArray jsonArray = null;
				JSONObject jsonObject=null;
				ScannerBean scannerBean =null;
				try {
					jsonObject= new JSONObject(result);
					jsonArray=jsonObject.getJSONArray("reObj");
					// Each element is deserialized by Gson on its own. An empty array adds
					// nothing, but the adapter is still notified.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject=  jsonArray.getJSONObject(i);
						Gson gson = new Gson();
						
						scannerBean = gson.fromJson(jsonObject.toString(),  ScannerBean.class);
						 Log.i("scanner", String.valueOf(scannerBean.getUserimg()));
			          
						scannerBeans.add(scannerBean);
					}
					
					
					// Notified once after the loop rather than once per item.
					scannerPeopleAdapter.notifyDataSetChanged();									
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		}).scanner(jxtcode,myApp.getAreaId() ,msgid,  ISCMCC(this, myApp.getMobtype()));
    }

}
