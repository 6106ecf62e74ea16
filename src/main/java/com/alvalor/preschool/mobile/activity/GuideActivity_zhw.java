/*
 * Builds a swipeable guide with one centred text page per entry in steps. An inflated end page
 * follows, whose button opens AddWDHBActivity and closes the guide. The back button just closes
 * it.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.guide.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * How to make today's pictorial, one step a page; the last page's 开始制作 opens AddWDHBActivity.
 */
public class GuideActivity_zhw extends BaseActivity {
	/**
	 * Each entry becomes one page, in this order, and the blank line puts the step title above its
	 * text. Adding an entry adds a page before the end page.
	 */
	private static final String[] steps = {
			"第一步：选照片\n\n从今天的班级照片中挑选，也可以拍照或从手机相册添加，最多5张",
			"第二步：写日记\n\n在日记框里写下宝宝今天的故事，并选好日期",
			"第三步：记成长\n\n填写身高、体重和视力，点击发布，今日画报就做好了" };

	private ViewPager vp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_zhw);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < steps.length; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(40, 40, 40, 40);
			tv.setText(steps[i]);
			views.add(tv);
		}
		View endView = LayoutInflater.from(this).inflate(R.layout.layout_guide_zhw_end, null);
		endView.findViewById(R.id.start_str).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity_zhw.this, AddWDHBActivity.class));
				// Because the guide closes here, going back from AddWDHBActivity skips it.
				finish();
			}
		});
		// Added last so it is the final page: with three steps it sits at index 3.
		views.add(endView);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(new ViewPagerAdapter(views, this));
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
