/*
 * Shows a swipeable guide: onCreate fills a ViewPager with three full-screen images followed by a
 * closing page inflated from a layout, then links the pager to a row of three dot indicators.
 * Swiping calls onPageSelected and tapping a dot calls onClick, and both update the dots through
 * setCurDot, which keeps currentIndex on the one disabled (selected) dot. The dot row is hidden on
 * the closing page. showBtn records that the guide was seen and opens the photo screen.
 */
package com.alvalor.preschool.mobile.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.EditPhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private SharedPreferences sp;

	// 设置RESULT_LEFT_TAKE_IMAGE返回码
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;

	// 底部小点图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;

	private LayoutInflater layoutInflater;

	/**
	 * Only the first pics.length - 1 entries (three here) are shown as images; the last page slot
	 * is taken by the inflated end view, so the pager holds pics.length pages.
	 */
	private static final int[] pics = { R.drawable.g_1, R.drawable.g_2,
			R.drawable.g_3, R.drawable.g_4 };

	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);

		// Mode 0 is Context.MODE_PRIVATE; showBtn writes to this same preference file.
		sp = getSharedPreferences("isOpen", 0);

		View endView = LayoutInflater.from(this).inflate(
				R.layout.layout_guide_end, null);

		views = new ArrayList<View>();

		// 初始化引导图片列表
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Builds pages 0 to 2 from pics[0] to pics[2]; FIT_XY stretches each image to fill the
		// page whatever its aspect ratio.
		for (int i = 0; i < pics.length - 1; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pics[i]);
			views.add(iv);
		}
		views.add(endView);

		// 实例化ViewPager
		vp = (ViewPager) findViewById(R.id.viewpager);

		// 实例化Adapter
		vpAdapter = new ViewPagerAdapter(views, this);
		// 绑定Adapter
		vp.setAdapter(vpAdapter);

		// 绑定回调
		vp.setOnPageChangeListener(this);

		initDots();
	}

	private void initDots() {
		ll = (LinearLayout) findViewById(R.id.g_ll);

		// There is one dot per image page, so the g_ll layout must have at least three children
		// and they must be ImageViews, or the cast or a null child fails here.
		dots = new ImageView[pics.length - 1];

		for (int i = 0; i < pics.length - 1; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为可用状态（未选中）
			dots[i].setOnClickListener(this);
			// onClick reads this tag back as an Integer, so the tag is the page index the dot
			// selects.
			dots[i].setTag(Integer.valueOf(i));// 设置位置tag,方便取出与当前位置对应
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 当前位置设为不可用，表示选中
	}

	public void showBtn(View view) {
		// commit() writes synchronously before the next activity starts, and finish() then removes
		// the guide from the back stack, so Back does not return to it.
		sp.edit().putBoolean("isFrist", false).commit();
		Intent intent = new Intent(ViewPagerActivity.this,
				EditPhotoActivity.class);
		intent.putExtra("from", "main");
		startActivity(intent);
		finish();
	}

	/**
	 * 设置当前view
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Accepts 0 to pics.length - 1, which covers the end page as well as the image pages.
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	private void setCurDot(int position) {
		// Dots exist only for pages 0 to pics.length - 2, so selecting the end page (3) leaves the
		// previous dot marked. For example, moving 2 -> 3 -> 2 returns early both times and
		// changes nothing.
		if (position < 0 || position > pics.length - 2 || currentIndex == position) {
			return;
		}
		// The new dot is disabled before the old one is re-enabled; because equal indices are
		// excluded above, exactly one dot stays disabled.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		// Hides the dots on the last page, which is the end view rather than an image.
		if (position == pics.length - 1) {
			ll.setVisibility(View.GONE);
		} else {
			ll.setVisibility(View.VISIBLE);
		}
		setCurDot(position);
	}

	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Calling setCurDot after setCurView does no harm if the page listener has already moved
		// currentIndex, because setCurDot returns when the position equals currentIndex.
		setCurView(position);
		setCurDot(position);
	}
}
