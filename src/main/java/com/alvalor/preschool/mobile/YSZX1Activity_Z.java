/*
 * Hosts two fragment pages in a ViewPager and keeps the tab header and title in step with the
 * visible page. Page 0 is YSZXFragment and page 1 is JSFCFragment. Tapping a tab header calls
 * setCurrentItem, and any page change, whether from a swipe or a tap, goes through onPageSelected,
 * which recolours both labels and sets the title.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.fragment.JSFCFragment;
import com.alvalor.preschool.mobile.fragment.YSZXFragment;

@SuppressLint("ShowToast")
public class YSZX1Activity_Z extends BaseActivity {

	private LinearLayout jsfcLinear;
	private LinearLayout yszxLinear;
	private ImageButton back_button;
	private TextView jsfcTxt;
	private TextView yszxTxt;
	private YSZXFragment yszxFragment;
	private JSFCFragment jsfcFragment;
	private ViewPager viewPager;
	private TextView titleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yszx1_z);

		jsfcLinear = (LinearLayout) findViewById(R.id.jsfc_linear);
		yszxLinear = (LinearLayout) findViewById(R.id.yszx_linear);
		jsfcTxt = (TextView) findViewById(R.id.jsfc_txt);
		yszxTxt = (TextView) findViewById(R.id.yszx_txt);
		titleTv = (TextView) findViewById(R.id.title_str);
		back_button = (ImageButton) findViewById(R.id.back_button);
		// Both fragments are created once here and held in fields, and MyPagerAdapter.getItem
		// hands back these same instances.
		jsfcFragment = new JSFCFragment();
		yszxFragment = new YSZXFragment();

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The selected tab label turns my_blue and the other turns white. For example, selecting
		// position 1 highlights jsfcTxt and sets the title to 教师风采.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					yszxTxt.setTextColor(getResources().getColor(
							R.color.my_blue));
					jsfcTxt.setTextColor(getResources().getColor(R.color.white));
					titleTv.setText("园所资讯");
				} else {
					jsfcTxt.setTextColor(getResources().getColor(
							R.color.my_blue));
					yszxTxt.setTextColor(getResources().getColor(R.color.white));
					titleTv.setText("教师风采");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		jsfcLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Index 1 maps to jsfcFragment in MyPagerAdapter.getItem.
				viewPager.setCurrentItem(1);
			}

		});

		yszxLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Index 0 maps to yszxFragment.
				viewPager.setCurrentItem(0);
			}

		});

		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
	}

	/**
	 * Supplies the two fixed pages; it does not create fragments itself and only returns the
	 * instances built in onCreate.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The count is fixed at two, matching the two branches of getItem.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 falls through to jsfcFragment.
			if (position == 0) {
				return yszxFragment;
			} else {
				return jsfcFragment;
			}
		}
	}
	
	// 页面统计代码
	public void onResume() {
		// The statistics calls are paired with the lifecycle here, onResume with onResume and
		// onPause with onPause.
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
