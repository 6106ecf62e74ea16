package com.alvalor.preschool.mobile;

import android.os.Bundle;

import com.alvalor.preschool.mobile.activity.HotlineActivity;

/**
 * 专家热线 as the third of the consultation tabs that ZXZJ1Activity shows.
 */
public class Hotline1Activity extends HotlineActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZXZX1Activity.setBottomBar(this, R.id.zxzx_rx_button);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hotline1;
	}
}
