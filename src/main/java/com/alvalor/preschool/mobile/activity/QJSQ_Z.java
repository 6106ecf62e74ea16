/*
 * Hosts two swipeable leave pages: page 0 holds the request form and page 1 the request records.
 * The two header tabs and the ViewPager are kept in step. Tapping a tab moves the pager, and each
 * page change recolors the tabs, swaps the title and shows the submit button only on page 0.
 * StatService is told of every resume and pause.
 */
package com.alvalor.preschool.mobile.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.CalendarFragment_Z;
import com.alvalor.preschool.mobile.fragment.QJJLFragment;
import com.alvalor.preschool.mobile.fragment.QJSQFragment_Z;

public class QJSQ_Z extends BaseActivity {

	private ViewPager viewPager;

	private TextView submit_button;// 提交

	private TextView qjsq_qjsq_button;// 我要请假

	private TextView qjsq_chakan_button;// 查看请假

	private ImageButton backButton;

	private TextView qjsq_titleText;// 请假申请 请假记录

	public CalendarFragment_Z cf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qjsq_z);
		submit_button = (TextView) findViewById(R.id.submit_button);
		qjsq_qjsq_button = (TextView) findViewById(R.id.qjsq_qjsq_button);

		qjsq_titleText = (TextView) findViewById(R.id.qjsq_titleText);
		// Page 0 is shown first, so its tab starts out highlighted.
		qjsq_qjsq_button.setTextColor(Color.parseColor("#2EA7E0"));
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		backButton = (ImageButton) findViewById(R.id.backButton);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));

		// This listener uses qjsq_chakan_button, which is looked up a few lines below; a click can
		// only arrive after onCreate has assigned it.
		qjsq_qjsq_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				qjsq_qjsq_button.setTextColor(Color.parseColor("#2EA7E0"));
				qjsq_chakan_button.setTextColor(Color.parseColor("#ffffff"));
				// The tab colors are also set in onPageSelected, so swiping and tapping end in the
				// same state.
				viewPager.setCurrentItem(0);
			}
		});
		qjsq_chakan_button = (TextView) findViewById(R.id.qjsq_chakan_button);
		qjsq_chakan_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qjsq_qjsq_button.setTextColor(Color.parseColor("#ffffff"));

				qjsq_chakan_button.setTextColor(Color.parseColor("#2EA7E0"));
				viewPager.setCurrentItem(1);

			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Only 0 and 1 can arrive, because getCount returns 2.
				switch (arg0) {
				case 0:
					submit_button.setVisibility(View.VISIBLE);
					qjsq_titleText.setText("请假申请");
					qjsq_qjsq_button.setTextColor(Color.parseColor("#2EA7E0"));

					qjsq_chakan_button.setTextColor(Color.parseColor("#ffffff"));

					break;
				case 1:
					// The submit button belongs to the form page only.
					submit_button.setVisibility(View.GONE);
					qjsq_titleText.setText("请假记录");

					qjsq_qjsq_button.setTextColor(Color.parseColor("#ffffff"));

					qjsq_chakan_button.setTextColor(Color.parseColor("#2EA7E0"));

					break;

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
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

	/**
	 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so each
	 * fragment is built once and then reused.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			if (position == 0) {
				return new QJSQFragment_Z(myApp);
			} else if (position == 1) {
				return new QJJLFragment(myApp);
			}

			// Never reached for the two positions that getCount reports.
			return null;
		}

		@Override
		public int getCount() {

			return 2;
		}

	}

}
