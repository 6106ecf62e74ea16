/*
 * Shows the expert-question list and owns the tab bar shared by the consultation screens. onCreate
 * binds the adapter to linTeacherList and loads it through getWXLin_ZixunList with the fixed
 * arguments "1" and "50". Asking a question opens NewLLSMessageActivity for a result, and the list
 * reloads only after a question was actually sent. setBottomBar is static so the other tab screens
 * call it with their own button id.
 */
package com.alvalor.preschool.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewLLSMessageActivity;
import com.alvalor.preschool.mobile.adapter.LinWDListAdapter;
import com.alvalor.preschool.mobile.mod.LinTeacherMod;
import com.alvalor.preschool.mobile.vo.LinTeacher;

import java.util.ArrayList;

/**
 * 在线咨询: the questions put to the experts, and 提问 to ask one. The first of the consultation
 * tabs that ZXZJ1Activity shows.
 */
public class ZXZX1Activity extends BaseActivity {

	/**
	 * Ties the question screen's result to this screen. ZXZXMXActivity uses 1002 for its own.
	 */
	private static final int ZXREQUESTCODE = 1001;

	private ImageButton back_button;
	private TextView newmessageButton;
	private ListView body_list;
	/**
	 * The adapter holds this same list object, so loads clear and refill it in place instead of
	 * replacing it.
	 */
	private ArrayList<LinTeacher> linTeacherList = new ArrayList<LinTeacher>();
	private LinWDListAdapter linWDListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzx1);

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
				startActivityForResult(new Intent(ZXZX1Activity.this, NewLLSMessageActivity.class), ZXREQUESTCODE);
			}
		});

		// The adapter shows a private question in full only to its sender.
		linWDListAdapter = new LinWDListAdapter(this, linTeacherList, myApp.getUsername());
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(linWDListAdapter);

		setBottomBar(this, R.id.zxzx_wd_button);
		getData();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "LinTeacherList=" + response);
				linTeacherList.clear();
				// A successful answer replaces every old entry with whatever getLinTeacherList
				// parses. A failure leaves the old entries showing.
				linTeacherList.addAll(new LinTeacherMod().getLinTeacherList(response));
				linWDListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ZXZX1Activity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getWXLin_ZixunList(myApp.getUsername(), myApp.getUserpwd(), "1", "50",
				ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The question screen returns 101 on every exit; only "result" = "OK" means one was sent.
		if (requestCode == ZXREQUESTCODE && resultCode == NewLLSMessageActivity.RESULT_OK
				&& data != null && "OK".equals(data.getStringExtra("result"))) {
			getData();
		}
	}

	/**
	 * The consultation tabs (as in ZXZJ1Activity): each opens its screen and finishes this one;
	 * the screen's own tab is only marked selected.
	 */
	static void setBottomBar(final Activity activity, int selectedId) {
		// ids and screens are parallel arrays: the button at index i opens screens[i], so
		// zxzx_rx_button at index 2 opens Hotline1Activity. Every calling layout must contain all
		// four buttons, or the cast result is null and the button calls below throw.
		int[] ids = { R.id.zxzx_wd_button, R.id.zxzx_mx_button, R.id.zxzx_rx_button, R.id.zxzx_zj_button };
		Class<?>[] screens = { ZXZX1Activity.class, ZXZXMXActivity.class, Hotline1Activity.class, ZXZJ1Activity.class };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) activity.findViewById(ids[i]);
			// The current screen's button gets no listener, so tapping it does nothing instead of
			// restarting the screen.
			if (ids[i] == selectedId) {
				button.setSelected(true);
				continue;
			}
			final Class<?> screen = screens[i];
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, screen));
					// Finishing the caller keeps only one tab screen on the back stack at a time.
					activity.finish();
				}
			});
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
