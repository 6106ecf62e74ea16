/*
 * Stand-in for the JazzyViewPager library's OutlineContainer (no registry serves it): a frame that
 * may wrap a page's view as its first child.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
