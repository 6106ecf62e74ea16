package com.alvalor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF raw resource in a loop; when paused it stays on its current frame.
 */
public class GifView extends View {
	private Movie movie;
	private long start;
	private int time;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream stream = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// the movie is already decoded
			}
		}
		time = 0;
		start = SystemClock.uptimeMillis();
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		// Resuming goes on from the frame it stopped at.
		start = SystemClock.uptimeMillis() - time;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (!paused && movie.duration() > 0) {
			time = (int) ((SystemClock.uptimeMillis() - start) % movie.duration());
			invalidate();
		}
		movie.setTime(time);
		movie.draw(canvas, 0, 0);
	}
}
