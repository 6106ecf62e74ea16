package com.alvalor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvalor.preschool.mobile.R;

/**
 * A drawer: tapping its handle (the view with id handle) opens or closes its content (the view
 * with id content). Both sit inside the drawer, which lays its children out in their layout
 * order; it starts closed.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
	private View content;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = findViewById(R.id.content);
		setExpand(false);
		findViewById(R.id.handle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setExpand(content.getVisibility() != VISIBLE);
			}
		});
	}

	/**
	 * The side the content opens from: 0 right, 1 bottom, 2 left, 3 top. The children go in a
	 * row for 0 and 2, in a column for 1 and 3.
	 */
	@Override
	public void setOrientation(int orientation) {
		super.setOrientation(orientation % 2 == 0 ? HORIZONTAL : VERTICAL);
	}

	public void setExpand(boolean expand) {
		content.setVisibility(expand ? VISIBLE : GONE);
	}
}
