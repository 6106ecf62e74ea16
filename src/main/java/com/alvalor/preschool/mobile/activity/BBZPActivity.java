/*
 * Hosts a three-page ViewPager of fragments under a radio-button tab bar, and keeps the two in
 * step both ways: checking a tab moves the pager, and swiping the pager checks the matching tab.
 * The active tab's text gets the highlight color and the other two get white. The release button
 * is shown only while page 0 is showing, and it opens BBZPReleaseActivity for a result.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.ApplicationManager;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.ClassFragment1;
import com.alvalor.preschool.mobile.fragment.PersonFragment1;
import com.alvalor.preschool.mobile.fragment.SchoolFragment1;

public class BBZPActivity extends BaseActivity {
	/**
	 * Tabs for pages 0, 1 and 2 in that order; each tab listener below maps its button to that
	 * page index.
	 */
	private RadioButton bbgr_personal_button, bbgr_class_button,
			bbgr_stu_button;// 导航栏；
	private ImageButton jxhd_backButton;
	private ViewPager bbgrPager;// 主界面viewpager

	private TextView bbzp_release;

	/**
	 * Request code passed to startActivityForResult when the release screen is opened.
	 */
	private static final int BBZP=5001;//发布宝宝作品
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbzp);

		bbgr_personal_button = (RadioButton) findViewById(R.id.bbgr_personal_button);
		bbgr_class_button = (RadioButton) findViewById(R.id.bbgr_class_button);
		// Colors the first tab before any listener exists, so it matches the checked state set
		// further down.
		bbgr_personal_button.setTextColor(Color.parseColor("#2DA7E0"));
		bbgr_stu_button = (RadioButton) findViewById(R.id.bbgr_stu_button);
		ApplicationManager.getInstance().addActivity(this);

		jxhd_backButton = (ImageButton) findViewById(R.id.jxhd_backButton);
		jxhd_backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});


		bbzp_release = (TextView) findViewById(R.id.bbzp_release);
		bbzp_release.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the release screen with an empty extras bundle, so no arguments are
				// passed from here.
				Intent i =new Intent();
				Bundle b  = new Bundle();
				i.putExtras(b);
				i.setClass(BBZPActivity.this, BBZPReleaseActivity.class);
				startActivityForResult(i,BBZP);
			}
		});

		bbgrPager = (ViewPager) findViewById(R.id.bbgrPager);
		// The adapter is set before the tab listeners, so their setCurrentItem calls have pages to
		// move to.
		bbgrPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));

		// 个人空间
		bbgr_personal_button
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the newly checked button acts; an unchecked callback does nothing.
						if (isChecked) {
							bbgr_personal_button.setTextColor(Color
									.parseColor("#2DA7E0"));
							bbgr_class_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgr_stu_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgrPager.setCurrentItem(0);
						}
					}
				});
		// 班级空间
		bbgr_class_button
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							bbgr_personal_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgr_class_button.setTextColor(Color
									.parseColor("#2DA7E0"));
							bbgr_stu_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgrPager.setCurrentItem(1);
						}
					}
				});
		// 学校
		bbgr_stu_button
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							bbgr_personal_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgr_class_button.setTextColor(Color
									.parseColor("#ffffff"));
							bbgr_stu_button.setTextColor(Color
									.parseColor("#2DA7E0"));
							bbgrPager.setCurrentItem(2);
						}
					}
				});

		// 被选中
		bbgr_personal_button.setChecked(true);
		// Registered after the initial setChecked(true), so that first check reaches the pager
		// only through the tab listener. After a swipe, checking the tab runs the tab listener,
		// which sets the page that is already showing.
		bbgrPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					bbgr_personal_button.setTextColor(Color
							.parseColor("#2DA7E0"));
					bbgr_class_button.setTextColor(Color.parseColor("#ffffff"));
					bbgr_stu_button.setTextColor(Color.parseColor("#ffffff"));
					bbgr_personal_button.setChecked(true);
					// The release button is visible only on page 0; pages 1 and 2 hide it with
					// INVISIBLE, so it still takes its layout space.
					bbzp_release.setVisibility(View.VISIBLE);
					break;
				case 1:

					bbgr_personal_button.setTextColor(Color
							.parseColor("#ffffff"));
					bbgr_class_button.setTextColor(Color.parseColor("#2DA7E0"));
					bbgr_stu_button.setTextColor(Color.parseColor("#ffffff"));
					bbgr_class_button.setChecked(true);
					bbzp_release.setVisibility(View.INVISIBLE);
					break;
				case 2:

					bbgr_personal_button.setTextColor(Color
							.parseColor("#ffffff"));
					bbgr_class_button.setTextColor(Color.parseColor("#ffffff"));
					bbgr_stu_button.setTextColor(Color.parseColor("#2DA7E0"));
					bbgr_stu_button.setChecked(true);
					bbzp_release.setVisibility(View.INVISIBLE);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Creates a new fragment for positions 0 to 2 and hands each one the inherited myApp.
	 * FragmentPagerAdapter calls getItem only when it has no fragment stored for that position.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 give null; getCount returns 3, so the pager asks only for
			// 0, 1 and 2.
			Fragment fragment = null;
			if (position == 0) {// 个人
				fragment = new PersonFragment1(myApp);
			} else if (position == 1) {// 我的班级
				fragment = new ClassFragment1(myApp);
			} else if (position == 2) {// 学校
				fragment = new SchoolFragment1(myApp);
			}

			return fragment;

		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void onResume() {
		super.onResume();
		// The paired StatService calls report this screen's resume and pause to Baidu mobile
		// statistics.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
