package com.alvalor.preschool.swithcer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.alvalor.preschool.mobile.activity.MainActivity;

/**
 * The home screen's banner. MainActivity's timer turns it on by itself; while a finger is on it
 * the timer holds, and when the finger lifts, MainActivity's timer thread lets it go on.
 */
public class GuideGallery extends Gallery {
	private MainActivity activity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (activity != null && activity.timeTask != null) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				activity.timeTask.timeCondition = false;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				activity.timeFlag = false;
			}
		}
		return super.onTouchEvent(event);
	}
}
