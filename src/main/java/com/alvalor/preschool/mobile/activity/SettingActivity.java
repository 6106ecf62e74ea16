package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.SettingFragment;

/**
 * 设置: hosts SettingFragment (password change, log out, version check, about, feedback).
 */
public class SettingActivity extends BaseActivity {

	private ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The fragment reads the account from the MyApplication it is built with. replace, not
		// add: a fragment restored after recreation is replaced, not shown twice.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.settingContent, new SettingFragment(myApp)).commit();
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
