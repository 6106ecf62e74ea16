/*
 * Stand-in for the SimplePhotoChoose library's CircleFlowIndicator (no registry serves it): one dot
 * per slide of a ViewFlow, the current one filled.
 */
package com.king.simplephotochoose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private int mCount;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and colour are fixed here: the attributes the library's indicator reads from
		// attrs, such as its colours and radius, are ignored.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setStrokeWidth(mRadius / 3);
	}

	void setSlides(int count, int current) {
		mCount = count;
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (3 * mRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = 3 * mRadius;
		float x = (getWidth() - (mCount - 1) * step) / 2;
		for (int i = 0; i < mCount; i++, x += step) {
			mPaint.setStyle(i == mCurrent ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			canvas.drawCircle(x, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
