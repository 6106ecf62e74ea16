/*
 * Hosts two swipeable pages in a ViewPager, a BugFrgment at index 0 and a QuestionFragment at
 * index 1, with two tab buttons above it and a link that opens HistoryQuestionActivity. Tab clicks
 * only move the pager; the page-change listener updates the title and both tab colours, so swipes
 * and clicks share one styling path. The first tab's highlight colour is set directly at setup,
 * and every later change goes through the listener.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.BugFrgment;
import com.alvalor.preschool.mobile.fragment.QuestionFragment;

public class NewIdeaActivity extends BaseActivity {
	private ImageButton cancelButton;
	private TextView historyTXT;
	
	private TextView titleTXT;
	//利用ViewPager实现滑动页卡
	private ViewPager viewPagerSetting;
	//按钮1
	private Button setting_bug_button;
	//按钮2
	private Button setting_question_button;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_idea);
		

		cancelButton = (ImageButton)findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTXT = (TextView)findViewById(R.id.titleTXT);
		historyTXT = (TextView)findViewById(R.id.historyTXT);
		
		historyTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the history screen on top of this one without waiting for a result.
				startActivity(new Intent(NewIdeaActivity.this, HistoryQuestionActivity.class));
			}
		});
		//页面中的viewpagerSetting
		viewPagerSetting=(ViewPager)findViewById(R.id.viewPagerSetting);
		
		viewPagerSetting.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		
		setting_bug_button = (Button)findViewById(R.id.setting_bug_button);
		// Highlights the first tab for the initial page 0; the other tab keeps its layout colour
		// until the listener restyles it.
		setting_bug_button.setTextColor(Color.parseColor("#2EA7E0"));
		setting_bug_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only moves the pager; the resulting onPageSelected call changes the title and
				// tab colours.
				viewPagerSetting.setCurrentItem(0);
			}
		});
		setting_question_button = (Button)findViewById(R.id.setting_question_button);
		setting_question_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerSetting.setCurrentItem(1);
			}
		});
		viewPagerSetting.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions match the adapter order: 0 is the feedback page, 1 the
				// common-questions page; each case sets the highlight colour on one tab and white
				// on the other.
				switch(position){
				case 0:
					titleTXT.setText("我要反馈");
					setting_bug_button.setTextColor(Color.parseColor("#2EA7E0"));
					setting_question_button.setTextColor(Color.parseColor("#ffffff"));
					break;
				case 1:
					titleTXT.setText("常见问题");
					setting_bug_button.setTextColor(Color.parseColor("#ffffff"));
					setting_question_button.setTextColor(Color.parseColor("#2EA7E0"));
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
	
	/**
	 * FragmentPagerAdapter calls getItem only when the fragment for a position is not already held
	 * by the FragmentManager, and each call here builds a new fragment that receives myApp.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter{
		
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			if(position == 0){
				return new BugFrgment(myApp);
			}else if(position == 1){
				return new QuestionFragment(myApp);
			}
			return null;
		}
		@Override
		public int getCount() {
			// The pager only requests positions below this count, so getItem is asked only for 0
			// and 1.
			return 2;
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
