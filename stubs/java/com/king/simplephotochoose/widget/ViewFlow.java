/*
 * Stand-in for the SimplePhotoChoose library's ViewFlow (no registry serves it): a banner that
 * shows its adapter's views one at a time and, once started, moves to the next on a timer,
 * wrapping around after the last.
 */
package com.king.simplephotochoose.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
	private static final long FLOW_INTERVAL = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFlow = new Runnable() {
		@Override
		public void run() {
			show(mCurrent + 1);
			mHandler.postDelayed(this, FLOW_INTERVAL);
		}
	};
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			show(mCurrent);
		}
	};
	private Adapter mAdapter;
	private CircleFlowIndicator mIndicator;
	private int mSideBuffer;
	private int mCurrent;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		show(0);
	}

	/** The number of slides that take turns (the adapter's count may be larger, for looping). */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		show(mCurrent);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		show(mCurrent);
	}

	public void startAutoFlowTimer() {
		mHandler.removeCallbacks(mFlow);
		mHandler.postDelayed(mFlow, FLOW_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFlow);
		super.onDetachedFromWindow();
	}

	private void show(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (mSideBuffer > 0 && mSideBuffer < count) {
			count = mSideBuffer;
		}
		mCurrent = count == 0 ? 0 : position % count;
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		if (count > 0) {
			addView(mAdapter.getView(mCurrent, old, this));
		}
		if (mIndicator != null) {
			mIndicator.setSlides(count, mCurrent);
		}
	}
}
