/*
 * Stand-in for the JazzyViewPager library's JazzyViewPager (no registry serves it): a support-v4
 * ViewPager that remembers each page's object by position, so a page's view can be found again.
 * Only the Standard transition (the plain ViewPager slide) is served.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	private final SparseArray<Object> mObjects = new SparseArray<Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		// Standard is the only effect: pages slide as in a plain ViewPager.
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjects.put(position, obj);
	}

	/** The child view that holds the object set for this position, or null. */
	public View findViewFromObject(int position) {
		Object obj = mObjects.get(position);
		for (int i = 0; obj != null && getAdapter() != null && i < getChildCount(); i++) {
			if (getAdapter().isViewFromObject(getChildAt(i), obj)) {
				return getChildAt(i);
			}
		}
		return null;
	}
}
