/*
 * Entry screen for messages. Three rows each open their own screen (JyhdShouJianXiang,
 * JyhdFaJianXiang, JyhdShouCang), three controls open NewMessageActivity, and two close the
 * screen. The activity registers itself as the listener for all of them, so every tap goes through
 * the one onClick switch on the view id.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;

/**
 * 家园互动
 */
public class JYHD extends BaseActivity implements View.OnClickListener {

	private ImageView jxhd_backButton, newmessageButton;
	private TextView jxhd_titleText, send_str; // 标题、导航栏按钮
	private RelativeLayout rll_jyhd_shouJianXiang, rll_jyhd_faJianXiang,
			rll_jyhd_shouCangJia;
	private TextView backBtn, newMessageTxt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyhd);

		jxhd_backButton = (ImageView) findViewById(R.id.jxhd_backButton);
		jxhd_titleText = (TextView) findViewById(R.id.jxhd_titleText);
		newmessageButton = (ImageView) findViewById(R.id.newmessageButton);
		send_str = (TextView) findViewById(R.id.send_str);
		
		backBtn = (TextView) findViewById(R.id.back_button);
		// Looks up the same id as jxhd_titleText, so both fields point to one view, and tapping
		// the title opens NewMessageActivity.
		newMessageTxt = (TextView) findViewById(R.id.jxhd_titleText);
		
		
		// Only this exact area id gets the alternative title; any other value, including null,
		// gets the default one.
		if ("110207".equals(myApp.getAreaId())){
			jxhd_titleText.setText("老师来信");
		} else {
			jxhd_titleText.setText("家园互动");
		}

		rll_jyhd_shouJianXiang = (RelativeLayout) findViewById(R.id.rll_jyhd_shouJianXiang);
		rll_jyhd_faJianXiang = (RelativeLayout) findViewById(R.id.rll_jyhd_faJianXiang);
		rll_jyhd_shouCangJia = (RelativeLayout) findViewById(R.id.rll_jyhd_shouCangJia);

		jxhd_backButton.setOnClickListener(this);
		newmessageButton.setOnClickListener(this);
		send_str.setOnClickListener(this);
		
		backBtn.setOnClickListener(this);
		newMessageTxt.setOnClickListener(this);

		rll_jyhd_shouJianXiang.setOnClickListener(this);
		rll_jyhd_faJianXiang.setOnClickListener(this);
		rll_jyhd_shouCangJia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one registered id; a click from any other view matches no case and
		// does nothing.
		switch (v.getId()) {
		case R.id.jxhd_backButton:
			finish();
			break;
		case R.id.newmessageButton:
			startActivity(new Intent(JYHD.this, NewMessageActivity.class));
			break;
		case R.id.send_str:
			startActivity(new Intent(JYHD.this, NewMessageActivity.class));
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.jxhd_titleText:
			startActivity(new Intent(JYHD.this, NewMessageActivity.class));
			break;
		case R.id.rll_jyhd_shouJianXiang:
			startActivity(new Intent(JYHD.this, JyhdShouJianXiang.class));
			break;
		case R.id.rll_jyhd_faJianXiang:
			startActivity(new Intent(JYHD.this, JyhdFaJianXiang.class));
			break;
		case R.id.rll_jyhd_shouCangJia:
			startActivity(new Intent(JYHD.this, JyhdShouCang.class));
			break;
		}
	}
}
