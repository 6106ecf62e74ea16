/*
 * Second screen of the two-button bottom bar: it colours its own jkda button with the shared blue,
 * and its mzsp button opens JKZNActivity_Z.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alvalor.preschool.mobile.R;

public class JKZN_SPTJ extends Activity {
	private Button jkzn_bottom_mzsp_button, jkzn_bottom_jkda_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jkzn_sptj);
		jkzn_bottom_mzsp_button = (Button) findViewById(R.id.jkzn_bottom_mzsp_button);
		jkzn_bottom_jkda_button = (Button) findViewById(R.id.jkzn_bottom_jkda_button);
		
		jkzn_bottom_jkda_button.setTextColor(Color.parseColor("#2EA7E0"));
		jkzn_bottom_mzsp_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// This screen is not finished here, so when JKZNActivity_Z finishes, through its
				// back button or the back key, this screen shows again.
				startActivity(new Intent(JKZN_SPTJ.this, JKZNActivity_Z.class));
				
			}
		});
	}

}
