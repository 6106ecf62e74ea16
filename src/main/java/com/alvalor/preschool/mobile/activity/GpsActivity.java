/*
 * Shows the GPS layout with one back button, which starts MainActivity as a new activity instead
 * of finishing this one, so this screen stays on the back stack.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.alvalor.preschool.mobile.R;

public class GpsActivity extends Activity {
	private ImageButton jxhd_backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps);
		jxhd_backButton = (ImageButton) findViewById(R.id.jxhd_backButton);
		jxhd_backButton.setOnClickListener(new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GpsActivity.this,MainActivity.class));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
