/*
 * Lets the user choose one of two options, marked by check images, saves the choice as 1 or 2
 * under "check_which" in the "CJXXT_LOGININFO" preferences, and sends it to the server through
 * Api.setKQ. The visibility of the two check images is the only in-memory record of the selection.
 * Clicking a row swaps them, the submit handler reads check1 to decide what to save, and setKQ
 * reads check2 to decide whether to send the stored deviceToken. initViews must run before
 * bindListener, because the listeners use the fields it assigns.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

public class KQSettingActivity extends BaseActivity {

	ImageButton backButton;
	ImageView check1, check2;
	TextView ensureTv;
	/**
	 * Starts as 1 and is overwritten from preferences in initViews. The submit path works out the
	 * choice from view visibility, not from this field.
	 */
	int checked = 1;
	RelativeLayout layout1, layout2;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kq_setting);
		initViews();
		bindListener();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);

		ensureTv = (TextView) findViewById(R.id.submit_button);
		check1 = (ImageView) findViewById(R.id.check1);
		check2 = (ImageView) findViewById(R.id.check2);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);

		sp = getSharedPreferences("CJXXT_LOGININFO",
				Context.MODE_PRIVATE);

		// A missing key falls back to option 1. Any stored value other than 1 shows option 2.
		checked = sp.getInt("check_which", 1);

		if(checked == 1){
			check1.setVisibility(View.VISIBLE);
			check2.setVisibility(View.GONE);
		}else{
			
			check1.setVisibility(View.GONE);
			check2.setVisibility(View.VISIBLE);
		}
	}

	private void bindListener() {

		// Only changes which check image is shown. Nothing is saved until the submit view is
		// clicked.
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setVisibility(View.VISIBLE);
				check2.setVisibility(View.GONE);

			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check1.setVisibility(View.GONE);
				check2.setVisibility(View.VISIBLE);

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ensureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously before setKQ is called, so the choice is stored even
				// when the request later fails.
				sp.edit()
						.putInt("check_which",
								check1.getVisibility() == View.VISIBLE ? 1 : 2)
						.commit();
				setKQ();
			}
		});
	}

	private void setKQ() {
		String token = "";
		// With option 1 the token stays empty. With option 2 it is the saved "deviceToken", or
		// empty if none was saved.
		if (check2.getVisibility() == View.VISIBLE) {
			token = sp.getString("deviceToken", "");
		}

		new Api(KQSettingActivity.this, new CallBack() {

			@Override
			public void onSuccess(String message) {
				Log.i("kqmessage", message);
				// The screen closes only on success. On failure it stays open and the message is
				// only logged.
				finish();
			}

			@Override
			public void onFailure(String message) {
				Log.i("kqmessage", message);
			}
		}).setKQ(myApp.getAreaId(), myApp.getUsername(), token,
				ISCMCC(KQSettingActivity.this, myApp.getMobtype()));
	}

}
