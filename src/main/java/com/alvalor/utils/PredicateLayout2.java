package com.alvalor.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PredicateLayout whose gap between pictures the caller sets.
 */
public class PredicateLayout2 extends PredicateLayout {
	public PredicateLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the gap between neighbouring children, in pixels.
	 */
	public void setValue(float value) {
		spacing = (int) value;
		requestLayout();
	}
}
