/*
 * Shows a server-fetched list of items in a ListView. Tapping a row opens YSZXDetail1Activity. The
 * send label opens NewYSZX1Activity_Z for a result and reloads the list when that screen reports
 * success. A confirmed delete removes an item on the server and then from the list. The list
 * object yszxInfos is shared by the adapter and every network callback, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.alvalor.preschool.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.TeacherListActivity;
import com.alvalor.preschool.mobile.adapter.YSZXListAdapter;
import com.alvalor.preschool.mobile.vo.YSZXInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSZX1Activity extends BaseActivity{

	private ImageButton back_button;
	private LinearLayout jsfcLinear;
	private LinearLayout ysxwLinear;
	private ListView body_list;
	private YSZXListAdapter yszxListAdapter;
	/**
	 * Backing list for yszxListAdapter; it is cleared and refilled in place, never replaced, so
	 * the adapter keeps seeing the same reference.
	 */
	private ArrayList<YSZXInfo> yszxInfos;
	private TextView send_str;
	private LinearLayout back_button_layout;
	/**
	 * Request code for NewYSZX1Activity_Z. onActivityResult matches on it.
	 */
	private static final int NEWYSZX = 5001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yszx1);
		
		yszxInfos = new ArrayList<YSZXInfo>();
		// The adapter receives this exact list instance, which is why later mutations only need
		// notifyDataSetChanged.
		yszxListAdapter = new YSZXListAdapter(YSZX1Activity.this, yszxInfos, myApp.getUsername(), "1");
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(yszxListAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YSZX1Activity.this,YSZXDetail1Activity.class);
				Bundle bundle = new Bundle();
				// The row's item is passed as a Serializable under "yszxinfo", the same key
				// YSZXDetail1Activity reads back.
				bundle.putSerializable("yszxinfo", yszxInfos.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		jsfcLinear = (LinearLayout) findViewById(R.id.jsfc_linear);
		jsfcLinear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(YSZX1Activity.this, TeacherListActivity.class));
				// Finishing here means going back from the teacher list skips this screen.
				finish();
			}
			
		});
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(YSZX1Activity.this, NewYSZX1Activity_Z.class);
				// The outcome arrives in onActivityResult, matched by the NEWYSZX request code.
				startActivityForResult(intent, NEWYSZX);
			}
		});
		// The initial load; later reloads happen only after a successful create in
		// onActivityResult.
		getData();
	}
	
	/**
	 * Shows the progress dialog and requests the list from the server; both callbacks dismiss the
	 * dialog.
	 */
	private void getData(){
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				// The list is emptied before the response is parsed, so a nonzero reCode or
				// unparsable JSON leaves it empty.
				yszxInfos.clear();
				yszxListAdapter.notifyDataSetChanged();
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jo = new JSONObject(response);
					// Only a present reCode equal to 0 counts as success; a missing key is treated
					// like a failure.
					if(jo.has("reCode") && jo.getInt("reCode") == 0){
						JSONArray ja = jo.getJSONArray("reObj");
						for (int i = 0; i < ja.length(); i++) {
							// Each reObj element is taken as a JSON string and mapped into a
							// YSZXInfo by JSONUtils.fromJson, in server order.
							yszxInfos.add(JSONUtils.fromJson(ja.getString(i), YSZXInfo.class));
						}
						yszxListAdapter.notifyDataSetChanged();
					}
				}catch (JSONException e) {
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getYSZXList1(myApp.getUsername(), myApp.getAreaId(), "1000", "1", ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Asks for confirmation first; only the positive button calls delYSZX, and the negative button
	 * just closes the dialog.
	 */
	public void showDelDialog(final String guid, final int count) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该资讯？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delYSZX(guid, count);
							}
						}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Deletes by guid on the server and, on success, removes the local entry at pos instead of
	 * reloading the whole list.
	 */
	private void delYSZX(String guid, final int pos){
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jo = new JSONObject(response);
					if(jo.has("reCode") && jo.getInt("reCode") == 0){
						Toast.makeText(YSZX1Activity.this, "园所资讯删除成功", Toast.LENGTH_LONG).show();
						// The entry is removed by index, so pos must still point at the same row
						// it had when the dialog opened.
						yszxInfos.remove(pos);
						yszxListAdapter.notifyDataSetChanged();
					} else{
						Toast.makeText(YSZX1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				}catch (JSONException e) {
					Toast.makeText(YSZX1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(YSZX1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).delYSZX1(myApp.getUsername(), myApp.getAreaId(), guid, ISCMCC(this, myApp.getMobtype()));
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NEWYSZX:
			// A null result Intent gives a null result string, and the check below then skips the
			// reload.
			String result = data == null ? null : data.getStringExtra("result");
			// The reload needs both the custom result code and the "OK" extra; for example,
			// backing out without saving matches neither, so the list is left as it is.
			if(resultCode == NewYSZX1Activity_Z.NEWYSZX_RESULT_OK && "OK".equals(result)){
				getData();
			}
			break;

		default:
			break;
		}
	}
	
	// 页面统计代码
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
