/*
 * A horizontal LinearLayout that inflates dynamic_view_horizontal into itself, but only when built
 * from code. The XML constructor adds no children. Any layout params it is given are forced to
 * wrap_content in both directions.
 */
package com.alvalor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alvalor.preschool.mobile.R;

public class DynamicViewHorizontal extends LinearLayout {
	
	/**
	 * Field initializers run after the super constructor, so getContext is available here. Width
	 * and height are the default display size in pixels.
	 */
	WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    int height = wm.getDefaultDisplay().getHeight();

	public DynamicViewHorizontal(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflateView=inflater.inflate(R.layout.dynamic_view_horizontal, null);
		
		this.addView(inflateView);
	}

	public DynamicViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Mutates the caller's params object, so whatever size was requested is lost.
		params.width=LayoutParams.WRAP_CONTENT;
		params.height=LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}

}
