/*
 * Shows the ZTPG records for the id passed in the launching Intent and lets the user submit a
 * parent remark for that same id. onCreate reads the "id" and "name" extras, binds an adapter to
 * ztpgList, wires the back and submit buttons, and only then calls getZTPGList. The fetch callback
 * rebuilds ztpgList through initDate and getZTPG, refreshes the adapter and fills both remark
 * views from the first record. Both requests open a progress dialog and close it in either
 * callback.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ZTPGListAdapter;
import com.alvalor.preschool.mobile.vo.ZTPG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTPGActivity extends BaseActivity {

	/**
	 * parentremark is both filled from the first fetched record and read back as the text to
	 * submit; teacherremark is only appended to.
	 */
	private TextView ztpgtitleinfo,teacherremark,parentremark;
	private ListView ztpgListView;
	private ImageButton backButton,submitButton;
	private ZTPGListAdapter ztpgListAdapter;
	
	private ArrayList<ZTPG> ztpgList;
	
	/**
	 * id keys both the list request and the remark submission, while name is only shown as the
	 * title.
	 */
	private String id,name;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztpg);
		// The list must exist before the adapter is built, because the adapter is handed this same
		// instance and later refreshes rely on it being changed in place.
		ztpgList = new ArrayList<ZTPG>();
		Bundle b = getIntent().getExtras();
		id=b.getString("id");
		name=b.getString("name");
		ztpgListView = (ListView)findViewById(R.id.ztpgList);
		ztpgListAdapter = new ZTPGListAdapter(ZTPGActivity.this, ztpgList,myApp);
		ztpgListView.setAdapter(ztpgListAdapter);
		ztpgtitleinfo =(TextView) findViewById(R.id.ztpgtitleinfo);
		ztpgtitleinfo.setText(name);
		teacherremark = (TextView) findViewById(R.id.teacherremark);
		parentremark = (TextView) findViewById(R.id.parentremark);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitButton = (ImageButton)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZTPGActivity.this.showProgressDialog();
				// The remark text is read when the button is tapped, so the value sent is whatever
				// parentremark shows then, including text placed there by the earlier fetch.
				new Api(ZTPGActivity.this, new CallBack() {
					
					@Override
					public void onSuccess(String response) {
						ZTPGActivity.this.dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Only a present reCode equal to 0 counts as success; a missing or
							// nonzero reCode and an unparsable body all end in the same failure
							// toast.
							if(jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
								Toast.makeText(ZTPGActivity.this, "提交成功", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ZTPGActivity.this, "提交失败", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(ZTPGActivity.this, "提交失败", Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onFailure(String message) {
						ZTPGActivity.this.dismissProgressDialog();
						Toast.makeText(ZTPGActivity.this, "提交失败", Toast.LENGTH_LONG).show();
						
					}
				}).submitParremark(myApp.getUsername(), id, parentremark.getText().toString(),ISCMCC(ZTPGActivity.this, myApp.getMobtype()));
			}
		});
		// The fetch runs after every view is bound, since its callback writes into teacherremark,
		// parentremark and the adapter.
		getZTPGList();
	}
	/**
	 * A nonzero reCode, a JSON error or a failed call leaves the list and both remark views
	 * untouched, apart from closing the dialog.
	 */
	private void getZTPGList() {
		this.showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				ZTPGActivity.this.dismissProgressDialog();
				Log.i("test", "response="+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0) {
						initDate(jsonObject.getJSONArray("reObj"));
						// The refresh must follow initDate so the ListView redraws from the
						// replaced contents.
						ztpgListAdapter.notifyDataSetChanged();
						if(ztpgList.size()>0){
							// This appends rather than replaces, so any text the layout already
							// holds stays in front of the remark.
							teacherremark.setText(teacherremark.getText().toString()+ztpgList.get(0).getTeacherremark());
							// An empty parent remark keeps the view's current text instead of
							// blanking it.
							if(!ztpgList.get(0).getParentremark().isEmpty()){
								parentremark.setText(ztpgList.get(0).getParentremark());
							}
						}
					}					
				} catch (JSONException e) {}
			}
			
			@Override
			public void onFailure(String message) {
				ZTPGActivity.this.dismissProgressDialog();
			}
		}).getZTPGList(myApp.getUsername(), id,"1", "1","100",ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Clearing first keeps repeated loads from stacking duplicates; records keep the array's
	 * order, and a JSONException partway leaves only the records parsed before it.
	 */
	protected void initDate(JSONArray jsonArray) throws JSONException {
		ztpgList.clear();
		for(int i=0;i<jsonArray.length();i++) {
			ZTPG ztpg = getZTPG(jsonArray.getJSONObject(i));
			ztpgList.add(ztpg);
		}
		
	}

	/**
	 * Each of the fourteen keys is copied only when present, so an absent key becomes null in the
	 * ZTPG. getString turns non-string values into text, so {"id":5} yields "5".
	 */
	private ZTPG getZTPG(JSONObject jsonObject)
			throws JSONException {
		String id=null,pgchildid=null,tecid=null,tecpglevel=null,parid=null,parlevel=null,studentid=null,status=null,tecaddtime=null,parddtime=null,parentremark=null,teacherremark=null,pgname=null,channel=null;
		if(jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if(jsonObject.has("pgchildid")) {
			pgchildid = jsonObject.getString("pgchildid");
		}
		if(jsonObject.has("tecid")) {
			tecid = jsonObject.getString("tecid");
		}
		if(jsonObject.has("tecpglevel")) {
			tecpglevel = jsonObject.getString("tecpglevel");
		}
		if(jsonObject.has("parid")) {
			parid = jsonObject.getString("parid");
		}
		if(jsonObject.has("parlevel")) {
			parlevel = jsonObject.getString("parlevel");
		}
		if(jsonObject.has("studentid")) {
			studentid = jsonObject.getString("studentid");
		}
		if(jsonObject.has("status")) {
			status = jsonObject.getString("status");
		}
		if(jsonObject.has("tecaddtime")) {
			tecaddtime = jsonObject.getString("tecaddtime");
		}
		if(jsonObject.has("parddtime")) {
			parddtime = jsonObject.getString("parddtime");
		}
		if(jsonObject.has("parentremark")) {
			parentremark = jsonObject.getString("parentremark");
		}
		if(jsonObject.has("teacherremark")) {
			teacherremark = jsonObject.getString("teacherremark");
		}
		if(jsonObject.has("pgname")) {
			pgname = jsonObject.getString("pgname");
		}
		if(jsonObject.has("channel")) {
			channel = jsonObject.getString("channel");
		}
		return new ZTPG(id, pgchildid, tecid, tecpglevel, parid, parlevel, studentid, status, tecaddtime, parddtime, parentremark, teacherremark, pgname, channel);
	}
}
