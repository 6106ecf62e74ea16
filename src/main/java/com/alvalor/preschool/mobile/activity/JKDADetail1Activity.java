/*
 * Lists the child's health records and lets the user add, edit or delete them. getData fetches one
 * page into jkdaList, which is cleared and refilled in place and shared with the adapter. Adding
 * and editing both go through editJKDA, which opens AddJKDAActivity_Z for a result.
 * onActivityResult reloads only when that screen answers OK. Deleting takes two steps:
 * showDelDialog asks first, and delJKDA reloads the list once the server accepts.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.AddJKDAActivity_Z;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.JKDADetailListAdapter;
import com.alvalor.preschool.mobile.vo.JKDADetailInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康档案 tab of the health section: the child's health records, newest first. The records this
 * account made can be edited (AddJKDAActivity_Z) or deleted; 新增 adds one.
 */
public class JKDADetail1Activity extends BaseActivity {
	/**
	 * Request code for editJKDA; onActivityResult reloads only for results that carry this code.
	 */
	private static final int EDITJKDA = 1004;

	private TextView back_button;
	private TextView add_str;
	private ListView body_list;
	private ArrayList<JKDADetailInfo> jkdaList;
	/**
	 * Built over jkdaList together with the account name; each change to the list is followed by
	 * notifyDataSetChanged so the rows update.
	 */
	private JKDADetailListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkda_detail1);
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		add_str = (TextView) findViewById(R.id.add_str);
		add_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A record without guid makes AddJKDAActivity_Z add a new one.
				editJKDA(new JKDADetailInfo());
			}
		});
		jkdaList = new ArrayList<JKDADetailInfo>();
		adapter = new JKDADetailListAdapter(this, jkdaList, myApp.getUsername());
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(adapter);
		Button jkyz_bottom_mzsp_button = (Button) findViewById(R.id.jkyz_bottom_mzsp_button);
		jkyz_bottom_mzsp_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching to the recipe tab finishes this screen, so the tabs replace each other
				// instead of piling up on the back stack.
				startActivity(new Intent(JKDADetail1Activity.this, JKYZActivity.class));
				finish();
			}
		});
		findViewById(R.id.jkyz_bottom_jkda_button).setSelected(true);
		getData();
	}

	private void getData() {
		showProgressDialog();
		// Requests page 1 with 20 records and passes the account name as both user arguments;
		// nothing here asks for later pages.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "jkda = " + response);
				dismissProgressDialog();
				// The list is cleared before parsing, so a malformed answer or a nonzero reCode
				// leaves it empty rather than showing the old rows; the notify below runs in every
				// case.
				jkdaList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing reCode or any value other than 0 counts as failure: the list stays
					// empty and no toast appears.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							jkdaList.add(JSONUtils.fromJson(jsonArray.getString(i),
									JKDADetailInfo.class));
						}
						// This toast appears only when the answer succeeds and the array is empty.
						if (jkdaList.size() == 0) {
							Toast.makeText(JKDADetail1Activity.this, "暂无健康档案", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				// A failed request only closes the progress dialog; the list is not touched and
				// keeps its previous rows.
				dismissProgressDialog();
			}
		}).getJKDNList(myApp.getUsername(), myApp.getUsername(), 1, 20,
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Opens the record in AddJKDAActivity_Z; the list reloads when it answers "OK".
	 */
	public void editJKDA(JKDADetailInfo ji) {
		Intent intent = new Intent(this, AddJKDAActivity_Z.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("jkdadetailinfo", ji);
		intent.putExtras(bundle);
		startActivityForResult(intent, EDITJKDA);
	}

	/**
	 * Nothing is sent until 确定 is pressed; 取消 has no listener and only closes the dialog.
	 */
	public void showDelDialog(final String guid) {
		new AlertDialog.Builder(this).setMessage("确定删除这条健康档案吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delJKDA(guid);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void delJKDA(String guid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success shows a toast and reloads through getData, and the return skips the
					// failure toast below. Every other outcome reaches that toast, unparseable
					// JSON included.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(JKDADetail1Activity.this, "删除成功", Toast.LENGTH_SHORT).show();
						getData();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(JKDADetail1Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JKDADetail1Activity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}).delJKDA(myApp.getUsername(), guid, myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four checks must hold: a cancelled editor sends no "OK", and data is null when it
		// returns no intent. Only a confirmed save reloads the list.
		if (requestCode == EDITJKDA && resultCode == AddJKDAActivity_Z.JKDA_RESULT_OK
				&& data != null && "OK".equals(data.getStringExtra("result"))) {
			getData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService is told of each resume here and each pause below, so the two calls stay
		// paired.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
