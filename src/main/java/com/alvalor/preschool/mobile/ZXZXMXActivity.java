/*
 * Shows the expert booking list under the shared consultation tab bar, with its own tab marked.
 * onCreate binds LinMXListAdapter to linTeacherYuyList and loads it through getWXLin_YuyueList
 * with the fixed arguments "1" and "50". 预约 opens NewLLSYuyMessageActivity for a result, and only
 * a sent booking triggers a reload. A reload clears and refills the same list the adapter shows.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewLLSYuyMessageActivity;
import com.alvalor.preschool.mobile.adapter.LinMXListAdapter;
import com.alvalor.preschool.mobile.mod.LinTeacherYuyMod;
import com.alvalor.preschool.mobile.vo.LinTeacherYuy;

import java.util.ArrayList;

/**
 * 预约咨询: the face-to-face bookings with the experts, and 预约 to book one. The second of the
 * consultation tabs that ZXZJ1Activity shows.
 */
public class ZXZXMXActivity extends BaseActivity {

	/**
	 * Ties the booking screen's result to this screen. It is distinct from the 1001 used by
	 * ZXZX1Activity.
	 */
	private static final int YUYREQUESTCODE = 1002;

	private ImageButton back_button;
	private TextView newmessageButton;
	private ListView body_list;
	private ArrayList<LinTeacherYuy> linTeacherYuyList = new ArrayList<LinTeacherYuy>();
	private LinMXListAdapter linMXListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzxmx);

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		newmessageButton = (TextView) findViewById(R.id.newmessageButton);
		newmessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ZXZXMXActivity.this, NewLLSYuyMessageActivity.class), YUYREQUESTCODE);
			}
		});

		linMXListAdapter = new LinMXListAdapter(this, linTeacherYuyList, myApp.getUsername());
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(linMXListAdapter);

		// Marks the 预约 tab and wires each of the other three to open its screen and finish this
		// one.
		ZXZX1Activity.setBottomBar(this, R.id.zxzx_mx_button);
		getData();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "yuy_response=" + response);
				// Cleared only after a successful answer, so a failed reload keeps the previous
				// bookings on screen.
				linTeacherYuyList.clear();
				linTeacherYuyList.addAll(new LinTeacherYuyMod().getLinTeacherYuyList(response));
				linMXListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZXZXMXActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getWXLin_YuyueList(myApp.getUsername(), myApp.getUserpwd(), "1", "50",
				ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The booking screen returns 101 on every exit; only "result" = "OK" means one was sent.
		if (requestCode == YUYREQUESTCODE && resultCode == NewLLSYuyMessageActivity.RESULT_OK
				&& data != null && "OK".equals(data.getStringExtra("result"))) {
			getData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
