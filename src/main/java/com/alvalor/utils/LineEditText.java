/*
 * Draws a grey rule under each text line first, then the text over it.
 */
package com.alvalor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a line under each line of text.
 */
public class LineEditText extends EditText {
	private final Paint paint = new Paint();

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < getLineCount(); i++) {
			// getLineBounds returns the line's baseline; adding the paint's descent puts the rule
			// just below letters such as g and y rather than through them.
			float y = getLineBounds(i, null) + getPaint().descent();
			canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, paint);
		}
		super.onDraw(canvas);
	}
}
