/*
 * Stand-in for the ViewPagerIndicator library's CirclePageIndicator (no registry serves it): one dot
 * per page of a support-v4 ViewPager, the current one filled. It takes the pager's only page
 * listener slot and passes every event on to the listener it is given.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrent;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Colour and radius are fixed; the library's indicator reads its styling from attrs, which
		// this one ignores.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(0xFF888888);
		mPaint.setStrokeWidth(mRadius / 3);
	}

	/**
	 * The library throws IllegalStateException for a pager without an adapter; this one accepts it
	 * and draws no dots meanwhile.
	 */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mCurrent = view.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (3 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
		float step = 3 * mRadius;
		float x = (getWidth() - (count - 1) * step) / 2;
		for (int i = 0; i < count; i++, x += step) {
			mPaint.setStyle(i == mCurrent ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			canvas.drawCircle(x, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
