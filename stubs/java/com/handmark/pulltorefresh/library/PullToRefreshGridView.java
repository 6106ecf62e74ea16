/*
 * Stand-in for the PullToRefresh library's PullToRefreshGridView (no registry serves it): a
 * pull-to-refresh GridView; the pull indicator sits above the grid, which has no header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		addView(mHeader);
		return new GridView(context, attrs);
	}
}
