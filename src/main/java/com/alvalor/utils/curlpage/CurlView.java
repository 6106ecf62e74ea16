package com.alvalor.utils.curlpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A book of pages that a PageProvider fills: it shows one page, or two side by side, and a
 * swipe to the left turns forward, to the right back. The pages are shown flat, without a curl.
 */
public class CurlView extends View {
	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;

	public interface PageProvider {
		int getPageCount();

		/**
		 * Fills page with the page at index; width and height are the page's size in pixels.
		 */
		void updatePage(CurlPage page, int width, int height, int index);
	}

	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	private final CurlPage[] pages = { new CurlPage(), new CurlPage() };
	/** Left, top, right and bottom margins, as fractions of the view's size. */
	private final RectF margins = new RectF();
	private final RectF rect = new RectF();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private PageProvider pageProvider;
	private SizeChangedObserver sizeChangedObserver;
	private boolean allowLastPageCurl = true;
	private int currentIndex;
	private int viewMode = SHOW_ONE_PAGE;
	private float downX;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
		updatePages();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		sizeChangedObserver = observer;
	}

	/**
	 * Whether the last page can be turned away too, leaving an empty page.
	 */
	public void setAllowLastPageCurl(boolean allowLastPageCurl) {
		this.allowLastPageCurl = allowLastPageCurl;
	}

	/**
	 * Shows the page at index (and the one after it in two-page mode), kept within the pages
	 * that there are.
	 */
	public void setCurrentIndex(int index) {
		int last = pageCount() - (allowLastPageCurl ? 0 : 1);
		currentIndex = Math.max(0, Math.min(index, last));
		updatePages();
	}

	public void setViewMode(int viewMode) {
		if (this.viewMode != viewMode) {
			this.viewMode = viewMode;
			updatePages();
		}
	}

	public void setMargins(float left, float top, float right, float bottom) {
		margins.set(left, top, right, bottom);
		invalidate();
	}

	/**
	 * Redraws the pages, after a page got its picture.
	 */
	public void updateView() {
		invalidate();
	}

	/**
	 * Lets the pictures go while the screen is away.
	 */
	public void onPause() {
		for (CurlPage page : pages) {
			page.setTexture(null, CurlPage.SIDE_BOTH);
		}
	}

	/**
	 * Asks the provider for the pictures again.
	 */
	public void onResume() {
		updatePages();
	}

	private int pageCount() {
		return pageProvider == null ? 0 : pageProvider.getPageCount();
	}

	private void updatePages() {
		int width = (int) (getWidth() * (1 - margins.left - margins.right)) / viewMode;
		int height = (int) (getHeight() * (1 - margins.top - margins.bottom));
		for (int i = 0; i < viewMode; i++) {
			pages[i].setTexture(null, CurlPage.SIDE_BOTH);
			if (currentIndex + i < pageCount() && width > 0 && height > 0) {
				pageProvider.updatePage(pages[i], width, height, currentIndex + i);
			}
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedObserver != null) {
			sizeChangedObserver.onSizeChanged(w, h);
		}
		updatePages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getWidth() * margins.left;
		float width = (getWidth() * (1 - margins.right) - left) / viewMode;
		for (int i = 0; i < viewMode && currentIndex + i < pageCount(); i++) {
			rect.set(left + i * width, getHeight() * margins.top, left + (i + 1) * width, getHeight() * (1 - margins.bottom));
			paint.setColor(pages[i].color);
			canvas.drawRect(rect, paint);
			if (pages[i].texture != null) {
				paint.setAlpha(255);
				canvas.drawBitmap(pages[i].texture, null, rect, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A swipe across a fifth of the view turns the page.
			if (Math.abs(dx) > getWidth() / 5) {
				setCurrentIndex(currentIndex + (dx < 0 ? viewMode : -viewMode));
			}
		}
		return true;
	}
}
