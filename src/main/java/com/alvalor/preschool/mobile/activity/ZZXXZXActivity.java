/*
 * Shows a self-study menu in which every button sends its click to one onClick switch on the view
 * id. Seven buttons open AppDetailActivity, each with its own "appName" string extra; back closes
 * the screen, and the zxzx button only shows a toast. onCreate also prints the user's study
 * account name and password, both read from myApp, into noticeView.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;

/**
 * 自主学习
 *
 */
public class ZZXXZXActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	
	private ImageButton cpwButton;
	private ImageButton zxyqButton;
	private ImageButton tttzsButton;
	private ImageButton zwdpButton;
	private ImageButton ctjButton;
	private ImageButton yyzzxxButton;
	private ImageButton jxjrybButton;
	private ImageButton zxzxButton;
	
	private TextView noticeView;
	
	/**
	 * Reused by each click branch; no state carries over from one click to the next.
	 */
	private Intent it;
	private Uri uri;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zzxxzx);
		
		backButton = (ImageButton)this.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		cpwButton = (ImageButton)this.findViewById(R.id.cpwButton);
		cpwButton.setOnClickListener(this);
		
		tttzsButton = (ImageButton)this.findViewById(R.id.tttzsButton);
		tttzsButton.setOnClickListener(this);
		
		zwdpButton = (ImageButton)this.findViewById(R.id.zwdpButton);
		zwdpButton.setOnClickListener(this);
		
		ctjButton = (ImageButton)this.findViewById(R.id.ctjButton);
		ctjButton.setOnClickListener(this);
		
		zxyqButton = (ImageButton)this.findViewById(R.id.zxyqButton);
		zxyqButton.setOnClickListener(this);
		
		yyzzxxButton = (ImageButton)this.findViewById(R.id.yyzzxxButton);
		yyzzxxButton.setOnClickListener(this);
		
		jxjrybButton = (ImageButton)this.findViewById(R.id.jxjrybButton);
		jxjrybButton.setOnClickListener(this);
		
		zxzxButton = (ImageButton)this.findViewById(R.id.zxzxButton);
		zxzxButton.setOnClickListener(this);
		
		noticeView = (TextView) this.findViewById(R.id.noticeView);
		// Built from the username and study password that myApp holds, joined with a line break.
		noticeView.setText("\u60a8\u7684\u81ea\u4e3b\u5b66\u4e60\u8d26\u53f7\uff1a"+myApp.getUsername()+"\n\u5bc6\u7801\uff1a"+myApp.getStuPassword());
	}

	@Override
	public void onClick(View v) {
		// Only the views registered with this listener in onCreate reach this switch.
		switch(v.getId()){
		case R.id.backButton:
			this.finish();
			break;
		case R.id.zxyqButton:
			// The seven AppDetailActivity branches differ only in the appName value put into the
			// Bundle.
			it = new Intent(this,AppDetailActivity.class);

			Bundle bdl = new Bundle();
			bdl.putString("appName", "zxyq");
			it.putExtras(bdl);
			
			startActivity(it);
			break;
		case R.id.cpwButton:
			it = new Intent(this,AppDetailActivity.class);

			Bundle bd = new Bundle();
			bd.putString("appName", "cpw");
			it.putExtras(bd);

			startActivity(it);
			break;
		case R.id.tttzsButton:
			it = new Intent(this,AppDetailActivity.class);

			Bundle b = new Bundle();
			b.putString("appName", "tttzs");
			it.putExtras(b);
			
			startActivity(it);
			break;
		case R.id.zwdpButton:
			it = new Intent(this,AppDetailActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("appName", "zwdp");
			it.putExtras(bundle);
			
			startActivity(it);
			break;
		case R.id.ctjButton:
			it = new Intent(this,AppDetailActivity.class);
			
			Bundle bundle1 = new Bundle();
			bundle1.putString("appName", "ctj");
			it.putExtras(bundle1);
			
			startActivity(it);
			break;
		case R.id.yyzzxxButton:
			it = new Intent(this,AppDetailActivity.class);

			Bundle bundle2 = new Bundle();
			bundle2.putString("appName", "yyzzxx");
			it.putExtras(bundle2);
			
			startActivity(it);
			break;
		case R.id.jxjrybButton:
			it = new Intent(this,AppDetailActivity.class);

			Bundle bundle3 = new Bundle();
			bundle3.putString("appName", "jxjryb");
			it.putExtras(bundle3);

			startActivity(it);
			break;
		case R.id.zxzxButton:
			// Shows only a message, without leaving this screen.
			Toast.makeText(this, "\u8d44\u6e90\u5efa\u8bbe\u4e2d\uff0c\u656c\u8bf7\u671f\u5f85\u2026\u2026", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	/**
	 * StatService is told about resume here and pause in onPause, so usage of this screen is
	 * counted in pairs.
	 */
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
