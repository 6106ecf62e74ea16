/*
 * Shows one bitmap in a slot of a picture layout and lets the user pan it with one finger, scale
 * and rotate it with two, tap it to open a popup, or drag it over another slot to swap pictures.
 * Touch handling only updates shared state (totalScale, totalXDistance, totalYDistance, totalAngle
 * and the per-event deltas) and currentState, then invalidates. onDraw picks a routine by
 * currentState that rebuilds mMatrix from that state and draws the bitmap over a black fill. A
 * shared frame view decides which slot owns the current gesture, and the parent layout shows
 * popups and performs swaps. getPicAllInfo turns the state into a JSON string, and
 * setImageBitmapFromNet turns saved values back into state.
 */
package com.alvalor.utils.huabao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alvalor.preschool.mobile.activity.HuabaoActivity;

import java.util.ArrayList;

@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class MyImageView extends View {
	/**
	 * 图片的缩放倍数
	 */
	private float totalScale;
	/**
	 * 图片滑动或自适应进行缩放后图片原点的位置
	 */
	private float totalXDistance;
	private float totalYDistance;
	// Rotation pivot: viewCenterX + (w*s - width)/2 + tx reduces to tx + w*s/2, the centre of the
	// scaled, translated bitmap.
	private float bitmapCenterX;
	private float bitmapCenterY;
	/**
	 * 图片原始的参数
	 */
	private float initScale;
	// Layout position of this view in its parent, set in onLayout; added to the translation so
	// saved positions are in parent coordinates.
	private float left;
	private float top;
	private int width;
	private int height;
	// Integer halves of the view size, because width and height are ints.
	private float viewCenterX;
	private float viewCenterY;
	/**
	 * 按下后尚未移动的状态
	 */
	private static final int STATUS_NONE = 0;
	/**
	 * 初始状态
	 */
	private static final int STATUS_INIT = 1;
	/**
	 * 双指缩放状态
	 */
	private static final int STATUS_ZOOM = 2;
	/**
	 * 单指移动状态
	 */
	private static final int STATUS_MOVE = 3;
	/**
	 * 手指抬起后的状态
	 */
	private static final int STATUS_RESIZE = 4;

	// 框框移动状态
	private static final int STATUS_OUTSIDE = 5;

	/**
	 * 用于控制图片在发生拖动时的移动距离
	 */
	private float movedDistanceX;
	private float movedDistanceY;

	/**
	 * 用于记录当前的图片状态
	 */
	private int currentState;
	private Paint mPaint = new Paint();
	private Matrix mMatrix = new Matrix();
	private Context context;

	/**
	 * 图片原始的Bitmap
	 */
	private Bitmap mSourceBitmap;
	// Cached source size read by move, the from-net init and getSendMatrix; setBitmap does not
	// refresh it.
	private float mBitmapWidth;
	private float mBitmapHeight;
	// -1 means no previous sample, so the first sample after a reset gives a delta of 0, a pinch
	// ratio of 1 and no angle change.
	private float lastXMove = -1;
	private float lastYMove = -1;
	private double lastFingerDistance = -1;
	private double lastFingerAnchor = -1;
	// Ratio between view pixels and frame units; must be set before isInOtherRect, getSendMatrix,
	// getPicAllInfo or setImageBitmapFromNet run.
	private float baseScale;
	// Ratio of finger spacing between the last two pinch samples; zoom multiplies totalScale by
	// it.
	private float singleScale;
	private Canvas mCanvas;
	// Shared by all slots; getPressed() returning -1 means no slot owns the current gesture.
	private MyFrameView mFrameView;
	// This view's slot number, passed to the frame view and parent layout and written out 1-based
	// as "index".
	private int NO;
	private MyRelativeLayout mylayout;
	private float totalAngle; // 手指旋转角度
	// Rotated bounding box filled by computeActualBounds and read right after it by getPicAllInfo
	// and setImageBitmapFromNet.
	private double actualX;
	private double actualY;
	private double actualH;
	private double actualW;
	private float downX;
	private float downY;
	private MyFrameView.Position position;
	// Rectangles of the other slots; isInOtherRect returns an index into this list, not a slot
	// number.
	private ArrayList<MyFrameView.Position> otherPositions = new ArrayList<MyFrameView.Position>();
	// One instance reused by getSendMatrix, so each call overwrites the matrix returned by the
	// previous one.
	private Matrix sendMatrix = new Matrix();
	private boolean isEditing; // 是否在编辑图片
	private long downTime;
	// Set when one of two fingers lifts, so the finger left down does not start panning; cleared
	// only on ACTION_UP.
	private boolean pointUpFlag = false;
	private String picUrl;
	// One-shot flag: init keeps the restored scale, offset and angle once, then clears it so later
	// inits refit.
	private boolean isFromNet = false;
	// Divisor applied to the exported zoom in getPicAllInfo; defaults to 1.
	private int zoom = 1;

	// A message whose what equals STATUS_INIT opens the popup for this slot with the view's size;
	// other codes are ignored.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATUS_INIT:
				mylayout.showPopWindow(NO, width, height);
				break;
			default:
				break;
			}
		}
	};

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		currentState = STATUS_INIT;
	}

	public MyImageView(Context context) {
		super(context);
		this.context = context;
		currentState = STATUS_INIT;
	}

	// Stores the size, centre and parent-relative position that every draw routine and the
	// save/restore conversions rely on.
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = this.getWidth();
		height = this.getHeight();
		viewCenterX = width / 2;
		viewCenterY = height / 2;
		this.left = left;
		this.top = top;

	}

	// Resetting to STATUS_INIT makes the next draw refit the image to cover the view; a null
	// bitmap keeps the old cached size and init then draws nothing.
	public void setImageBitmap(Bitmap bitmap) {
		mSourceBitmap = bitmap;
		currentState = STATUS_INIT;
		if (mSourceBitmap != null) {
			mBitmapWidth = mSourceBitmap.getWidth();
			mBitmapHeight = mSourceBitmap.getHeight();

		}
		invalidate();
	}

	// Inverse of getPicAllInfo: it divides by baseScale * 1.296061 and this multiplies by it, so
	// saved zoom and position come back in view units. x and y are the centre of the rotated box,
	// so subtracting (actualX + half width) * totalScale gives the top-left offset. isFromNet
	// makes the next init keep these values instead of refitting.
	public void setImageBitmapFromNet(Bitmap bitmap, float zoom, float angle,
			float x, float y) {
		mSourceBitmap = bitmap;
		currentState = STATUS_INIT;
		isFromNet = true;
		// baseScale and the layout position must already be set and mSourceBitmap must be
		// non-null, since all three are read before the null check below.
		double translate = baseScale * 1.296061f;
		totalAngle = angle;
		Log.i("translate", zoom + "/" + translate);
		totalScale = (float) (zoom * translate);
		// computeActualBounds reads totalAngle, so it must run after totalAngle is set.
		computeActualBounds();
		totalXDistance = (float) (x * translate - left - (actualX + mSourceBitmap
				.getWidth() / 2) * totalScale);
		totalYDistance = (float) (y * translate - top - (actualY + mSourceBitmap
				.getHeight() / 2) * totalScale);
		if (mSourceBitmap != null) {
			mBitmapWidth = mSourceBitmap.getWidth();
			mBitmapHeight = mSourceBitmap.getHeight();
		}
		invalidate();

	}

	// Like setImageBitmap but also records the zoom divisor used when exporting.
	public void resetImageBitmap(Bitmap bitmap, int zoom) {

		mSourceBitmap = bitmap;
		this.zoom = zoom;
		currentState = STATUS_INIT;
		if (mSourceBitmap != null) {
			mBitmapWidth = mSourceBitmap.getWidth();
			mBitmapHeight = mSourceBitmap.getHeight();
		}
		invalidate();
	}

	public int getZoom() {
		return zoom;
	}

	// Only records the path and divisor; no redraw or state change.
	public void setImageUrl(String path, int zoom) {

		picUrl = path;
		this.zoom = zoom;
	}

	// Swaps the bitmap without resetting state or cached size, so the current scale, offset and
	// angle carry over to the new bitmap.
	public void setBitmap(Bitmap bitmap) {
		mSourceBitmap = bitmap;

		invalidate();
	}

	public void setFrameView(MyFrameView view) {
		this.mFrameView = view;
	}

	public void setFatherLayout(MyRelativeLayout layout) {
		this.mylayout = layout;
	}

	public void setBaseScale(float baseScale) {
		this.baseScale = baseScale;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first slot to see an event while none is pressed claims the gesture for itself.
		if (mFrameView.getPressed() == -1)
			mFrameView.setPressed(NO);

		switch (event.getActionMasked()) {
		// Position and time of the press feed the tap test on ACTION_UP; STATUS_NONE makes onDraw
		// draw nothing until the finger moves.
		case MotionEvent.ACTION_DOWN:
			mFrameView.drawRect(NO);
			downX = event.getX();
			downY = event.getY();
			downTime = System.currentTimeMillis();
			currentState = STATUS_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// pointUpFlag blocks panning by the finger left after a pinch until the whole gesture
			// ends.
			if (event.getPointerCount() == 1 && !pointUpFlag) {
				mFrameView.drawRect(NO);
				// Once the drag has left the view it stays in STATUS_OUTSIDE for the rest of the
				// gesture.
				if (currentState != STATUS_OUTSIDE)
					currentState = STATUS_MOVE;
				float xMove = event.getX();
				float yMove = event.getY();
				if (lastXMove == -1 && lastYMove == -1) {
					lastXMove = xMove;
					lastYMove = yMove;
				}
				movedDistanceX = xMove - lastXMove;
				movedDistanceY = yMove - lastYMove;
				// Non-negative only when the finger is outside this view and inside another slot's
				// rectangle.
				int isInOtherAreaNo = isInOtherRect(event);
				if (isInOtherAreaNo != -1 || currentState == STATUS_OUTSIDE) {
					currentState = STATUS_OUTSIDE;
					// The list index is turned into a slot number by skipping NO: with NO 2, index
					// 1 stays slot 1 and index 2 becomes slot 3.
					if (isInOtherAreaNo >= NO)
						isInOtherAreaNo++;
					// Dragging back inside this view targets this slot again.
					if (event.getX() < width && event.getX() > 0
							&& event.getY() < height && event.getY() > 0) {
						isInOtherAreaNo = NO;
					}
					mFrameView.drawPicture(mSourceBitmap, isInOtherAreaNo,
							getSendMatrix(event));
					// The bitmap has been handed to the frame view, so this view now draws only
					// black; later moves in the same gesture pass null.
					mSourceBitmap = null;
				}
				invalidate();
				lastXMove = xMove;
				lastYMove = yMove;
			} else if (event.getPointerCount() == 2
					&& currentState != STATUS_OUTSIDE) {
				// A pinch is ignored once the picture has been dragged out.
				currentState = STATUS_ZOOM;
				mFrameView.drawRect(NO);
				double fingerDistance = getFingerDistance(event);
				if (lastFingerDistance == -1)
					lastFingerDistance = fingerDistance;
				// Ratio, not difference: spacing 100 then 120 gives 1.2, which zoom applies to
				// totalScale.
				singleScale = (float) (fingerDistance / lastFingerDistance);
				double anchor = rotationAngle(event);
				if (lastFingerAnchor == -1)
					lastFingerAnchor = anchor;
				// Angle change since the last sample, accumulated in degrees; rotationAngle keeps
				// it continuous across the vertical.
				double singleAnchor = anchor - lastFingerAnchor;
				totalAngle += singleAnchor;
				invalidate();
				lastFingerDistance = fingerDistance;
				lastFingerAnchor = anchor;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger going down restarts the pinch so the first sample scales by 1
			// instead of jumping.
			if (event.getPointerCount() == 2) {
				lastFingerDistance = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Every sentinel is cleared so the next gesture starts without a stale delta.
			pointUpFlag = false;
			lastXMove = -1;
			lastYMove = -1;
			lastFingerAnchor = -1;
			mFrameView.removeRect();
			// Releasing over another slot asks the parent layout to swap this slot's picture with
			// that slot's.
			if (currentState == STATUS_OUTSIDE) {
				mFrameView.cancelPicture(this);
				int isInOtherAreaNo = isInOtherRect(event);
				if (isInOtherAreaNo != -1) {
					if (isInOtherAreaNo >= NO)
						isInOtherAreaNo++;
					mylayout.exchangeBitmap(NO, isInOtherAreaNo);
				}
			}
			mFrameView.setPressed(-1);
			// Under 5 px of travel on each axis and under 200 ms counts as a tap.
			if (Math.abs(event.getX() - downX) < 5
					&& Math.abs(event.getY() - downY) < 5
					&& (System.currentTimeMillis() - downTime) < 200) {
				mylayout.showPopWindow(NO, width, height);
			}
			// RESIZE makes the next draw clamp the scale; STATUS_INIT is left so a pending refit
			// still happens.
			if (currentState != STATUS_OUTSIDE && currentState != STATUS_INIT) {
				currentState = STATUS_RESIZE;

				invalidate();
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Clearing the move and angle samples stops a jump when the remaining finger or a new
			// second finger produces the next sample.
			lastXMove = -1;
			lastYMove = -1;
			lastFingerAnchor = -1;
			pointUpFlag = true;
			break;
		default:
			break;
		}
		// Returning false when another slot owns the gesture means this view stops receiving it.
		return mFrameView.getPressed() == NO;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.i("init", NO + "");
		super.onDraw(canvas);
		// STATUS_NONE falls to default and draws nothing; a drag-out is drawn by move.
		switch (currentState) {
		case STATUS_INIT:
			init(canvas);
			break;
		case STATUS_ZOOM:

			zoom(canvas);
			break;
		case STATUS_MOVE:

			move(canvas);
			break;
		case STATUS_RESIZE:
			resize(canvas);
			break;
		case STATUS_OUTSIDE:
			move(canvas);
			break;
		default:
			break;
		}
	}

	// Rebuilds the matrix from scratch; without a bitmap nothing, not even the black fill, is
	// drawn.
	private void init(Canvas canvas) {
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		if (mSourceBitmap != null) {
			mMatrix.reset();

			// 如果是本地加载进来的
			if (!isFromNet) {
				totalAngle = 0;
				totalScale = 0;
				totalXDistance = 0;
				totalYDistance = 0;
				float scale;
				int bitmapWidth = mSourceBitmap.getWidth();
				int bitmapHeight = mSourceBitmap.getHeight();
				Log.i("imagesize",
						bitmapWidth + "/" + bitmapHeight + "/" + zoom);
				// Cover fit: view 400x300, bitmap 800x400 gives max(0.5, 0.75) = 0.75, a 600x300
				// image shifted by -100 on x and 0 on y to centre it.
				scale = Math.max((float) width / bitmapWidth,
						(float) height / bitmapHeight);
				totalXDistance = totalXDistance
						+ (-((float) bitmapWidth * scale - width)) / 2;
				totalYDistance = totalYDistance
						+ (-((float) bitmapHeight * scale - height)) / 2;
				Log.i("scale", scale + "");
				bitmapCenterX = viewCenterX
						+ ((float) mSourceBitmap.getWidth() * scale - (float) width)
						/ 2 + totalXDistance;
				bitmapCenterY = viewCenterY
						+ ((float) mSourceBitmap.getHeight() * scale - (float) height)
						/ 2 + totalYDistance;
				totalScale = scale;
				// initScale is the base for the clamp in resize, here 0.375 to 3.
				initScale = scale;
				mMatrix.postScale(scale, scale);
				mMatrix.postTranslate(totalXDistance, totalYDistance);
			} else {
				// Restored values are used as given; only initScale is recomputed so the clamp
				// range matches a fresh fit.
				int bitmapWidth = mSourceBitmap.getWidth();
				int bitmapHeight = mSourceBitmap.getHeight();
				Log.i("imagesize", bitmapWidth + "/" + bitmapHeight);
				float scale = Math.max((float) width / bitmapWidth,
						(float) height / bitmapHeight);
				initScale = scale;
				bitmapCenterX = viewCenterX
						+ ((float) mBitmapWidth * totalScale - (float) width)
						/ 2 + totalXDistance;
				bitmapCenterY = viewCenterY
						+ ((float) mBitmapHeight * totalScale - (float) height)
						/ 2 + totalYDistance;
				Log.i("totalscale1", totalXDistance + "/" + totalYDistance
						+ "/" + bitmapCenterX + "/" + bitmapCenterY);
				mMatrix.postScale(totalScale, totalScale);
				mMatrix.postTranslate(totalXDistance, totalYDistance);
				// Rotation is applied last, about the already scaled and translated centre, so it
				// does not move that centre.
				mMatrix.postRotate(totalAngle, bitmapCenterX, bitmapCenterY);
				isFromNet = false;
			}
			Log.i("totals", totalScale + "/" + totalXDistance + "/"
					+ totalYDistance + "/" + totalAngle + "/" + bitmapCenterX
					+ "/" + bitmapCenterY);

			Paint p = new Paint();
			p.setColor(Color.BLACK);
			Rect r = new Rect(0, 0, width, height);
			canvas.drawRect(r, p);
			canvas.drawBitmap(mSourceBitmap, mMatrix, mPaint);
		}
	}

	// Rebuilds the matrix after applying the latest one-finger delta.
	private void move(Canvas canvas) {
		mMatrix.reset();
		// Each axis moves only if the unrotated scaled image still overlaps the view: with width
		// 400, a 600-wide image at -100 and a +600 delta, the edge would reach 500, so the whole x
		// delta is dropped.
		if (totalXDistance + movedDistanceX < width
				&& totalXDistance + movedDistanceX + mBitmapWidth * totalScale > 0) {
			totalXDistance += movedDistanceX;
		}
		if (totalYDistance + movedDistanceY < height
				&& totalYDistance + movedDistanceY + mBitmapHeight * totalScale > 0) {
			totalYDistance += movedDistanceY;
		}
		Log.i("scale", totalXDistance + "/" + totalYDistance);
		bitmapCenterX = viewCenterX
				+ (mBitmapWidth * totalScale - width) / 2 + totalXDistance;
		bitmapCenterY = viewCenterY
				+ (mBitmapHeight * totalScale - height) / 2 + totalYDistance;
		mMatrix.postScale(totalScale, totalScale);
		mMatrix.postTranslate(totalXDistance, totalYDistance);
		mMatrix.postRotate(totalAngle, bitmapCenterX, bitmapCenterY);

		Paint p = new Paint();
		p.setColor(Color.BLACK);
		Rect r = new Rect(0, 0, width, height);
		canvas.drawRect(r, p);
		if (mSourceBitmap != null) {
			canvas.drawBitmap(mSourceBitmap, mMatrix, mPaint);
			Log.i("lefttop", (left + totalXDistance) + "/" + (top + totalYDistance)
					+ "");
		}
	}

	// Applies the pending pinch ratio and rebuilds the matrix around the image's own centre.
	private void zoom(Canvas canvas) {

		if (mSourceBitmap != null) {
			mMatrix.reset();
			float lastScale = totalScale;
			totalScale = totalScale * singleScale;
			// Shifting by half the size change keeps the centre fixed: 800 wide from 0.75 to 0.9
			// grows 600 to 720, so tx -100 becomes -160 and tx + w*s/2 stays 200.
			totalXDistance = totalXDistance
					- (((float) mSourceBitmap.getWidth() * totalScale - (float) mSourceBitmap
							.getWidth() * lastScale)) / 2;
			totalYDistance = totalYDistance
					- (((float) mSourceBitmap.getHeight() * totalScale - (float) mSourceBitmap
							.getHeight() * lastScale)) / 2;
			bitmapCenterX = viewCenterX
					+ ((float) mSourceBitmap.getWidth() * totalScale - (float) width)
					/ 2 + totalXDistance;
			bitmapCenterY = viewCenterY
					+ ((float) mSourceBitmap.getHeight() * totalScale - (float) height)
					/ 2 + totalYDistance;
			mMatrix.postScale(totalScale, totalScale);
			mMatrix.postTranslate(totalXDistance, totalYDistance);
			mMatrix.postRotate(totalAngle, bitmapCenterX, bitmapCenterY);

			Paint p = new Paint();
			p.setColor(Color.BLACK);
			Rect r = new Rect(0, 0, width, height);
			canvas.drawRect(r, p);
			canvas.drawBitmap(mSourceBitmap, mMatrix, mPaint);
		}
	}

	// Runs after the fingers lift to pull the scale back into range, keeping the image centre
	// fixed as zoom does.
	private void resize(Canvas canvas) {

		if (mSourceBitmap != null) {
			mMatrix.reset();
			float lastScale = totalScale;
			// Clamp to initScale/2 through initScale*4; with initScale 0.75 a scale of 4 drops to
			// 3, and an 800-wide image then shifts +400 on x.
			if (totalScale > initScale * 4) {
				totalScale = initScale * 4;
			} else if (totalScale < initScale / 2) {
				totalScale = initScale / 2;
			}
			totalXDistance = totalXDistance
					- (((float) mSourceBitmap.getWidth() * totalScale - (float) mSourceBitmap
							.getWidth() * lastScale)) / 2;
			totalYDistance = totalYDistance
					- (((float) mSourceBitmap.getHeight() * totalScale - (float) mSourceBitmap
							.getHeight() * lastScale)) / 2;
			bitmapCenterX = viewCenterX
					+ ((float) mSourceBitmap.getWidth() * totalScale - (float) width)
					/ 2 + totalXDistance;
			bitmapCenterY = viewCenterY
					+ ((float) mSourceBitmap.getHeight() * totalScale - (float) height)
					/ 2 + totalYDistance;
			mMatrix.postScale(totalScale, totalScale);
			mMatrix.postTranslate(totalXDistance, totalYDistance);
			mMatrix.postRotate(totalAngle, bitmapCenterX, bitmapCenterY);

			Paint p = new Paint();
			p.setColor(Color.BLACK);
			Rect r = new Rect(0, 0, width, height);
			canvas.drawRect(r, p);
			canvas.drawBitmap(mSourceBitmap, mMatrix, mPaint);

		}
	}

	// Same offset update as move, but draws no black fill and afterwards asks the frame view to
	// redraw.
	private void outsize(Canvas canvas) {
		mMatrix.reset();
		if (totalXDistance + movedDistanceX < width
				&& totalXDistance + movedDistanceX + mBitmapWidth * totalScale > 0) {
			totalXDistance += movedDistanceX;
		}
		if (totalYDistance + movedDistanceY < height
				&& totalYDistance + movedDistanceY + mBitmapHeight * totalScale > 0) {
			totalYDistance += movedDistanceY;
		}
		bitmapCenterX = viewCenterX
				+ (mBitmapWidth * totalScale - width) / 2 + totalXDistance;
		bitmapCenterY = viewCenterY
				+ (mBitmapHeight * totalScale - height) / 2 + totalYDistance;
		mMatrix.postScale(totalScale, totalScale);
		mMatrix.postTranslate(totalXDistance, totalYDistance);
		mMatrix.postRotate(totalAngle, bitmapCenterX, bitmapCenterY);

		if (mSourceBitmap != null) {
			canvas.drawBitmap(mSourceBitmap, mMatrix, mPaint);
		}
		mFrameView.justInvalidate();

	}

	// Straight-line distance between pointers 0 and 1 in pixels.
	private double getFingerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);

		float y = event.getY(0) - event.getY(1);

		// 两点间的距离

		return Math.sqrt(x * x + y * y);
	}

	// Angle in degrees of the line from pointer 0 to pointer 1; atan gives only -90 to 90, so 180
	// is added or subtracted to stay near the previous reading.
	private double rotationAngle(MotionEvent event) {
		float xPoint0 = event.getX(0);

		float yPoint0 = event.getY(0);

		float xPoint1 = event.getX(1);

		float yPoint1 = event.getY(1);

		// A vertical line would divide by zero, so it is taken as 90 degrees.
		double result = 90;
		if (xPoint0 != xPoint1) {
			result = Math
					.toDegrees(Math.atan((yPoint1 - yPoint0)
							/ (xPoint1 - xPoint0)));
			// A line's angle is ambiguous by 180: last 85 and raw -88 differ by 173, and adding
			// 180 gives 92, a 7 degree turn.
			if (Math.abs(lastFingerAnchor - result) > 90) {
				while (lastFingerAnchor > result
						&& Math.abs(lastFingerAnchor - result - 180) < 90) {
					result += 180;
				}
				while (lastFingerAnchor < result
						&& Math.abs(lastFingerAnchor - result + 180) < 90) {
					result -= 180;
				}
			}

		}
		return result;
	}

	// Converts the touch to frame units and tests other slots only while the finger is outside
	// this view; returns the first matching list index or -1.
	private int isInOtherRect(MotionEvent event) {
		float X = (float) (event.getX() / baseScale);
		float Y = (float) (event.getY() / baseScale);
		if (event.getX() > width || event.getX() < 0 || event.getY() > height
				|| event.getY() < 0) {
			for (int i = 0; i < otherPositions.size(); i++) {
				if (isPointInRect(otherPositions.get(i), X, Y)) {
					return i;
				}
			}
		}
		return -1;
	}

	// Shifts the other rectangle by this slot's frame position because touch coordinates are
	// relative to this view; edges are excluded by the strict comparisons.
	private boolean isPointInRect(MyFrameView.Position position2, float x, float y) {
		float x0 = (float) (position2.left - position.left);
		float x1 = (float) (position2.left + position2.width - position.left);
		float y0 = (float) (position2.top - position.top);
		float y1 = (float) (position2.top + position2.height - position.top);
		if (x > x0 && x < x1 && y > y0 && y < y1)
			return true;
		else
			return false;
	}

	// Builds the matrix the frame view gets for drawing the dragged picture, centred on the finger
	// in frame coordinates.
	private Matrix getSendMatrix(MotionEvent event) {
		sendMatrix.reset();
		float scale;
		// Fits the longer side: view 400x300 and bitmap 800x400 gives 400/800 = 0.5.
		if (mBitmapWidth > mBitmapHeight)
			scale = (float) width / mBitmapWidth;
		else
			scale = (float) height / mBitmapHeight;
		// Finger at x 50, position.left 10, baseScale 2 and a 400-wide scaled image gives 20 + 50
		// - 200 = -130.
		float xdistance = (float) position.left * baseScale + event.getX()
				- mBitmapWidth * scale / 2;
		float ydistance = (float) position.top * baseScale + event.getY()
				- mBitmapHeight * scale / 2;
		sendMatrix.postScale(scale, scale);
		sendMatrix.postTranslate(xdistance, ydistance);
		return sendMatrix;
	}

	public void setNO(int nO) {
		NO = nO;
	}

	public int getNO() {
		return NO;
	}

	// Keeps the caller's list rather than a copy.
	public void setOtherPositions(
			ArrayList<MyFrameView.Position> otherPositions2) {
		this.otherPositions = otherPositions2;
	}

	public void setPosition(MyFrameView.Position position2) {
		position = position2;
	}

	public Bitmap getBitmap() {
		return mSourceBitmap;
	}

	// The context must be the hosting activity, which supplies the picture URL and whether slot NO
	// is local; mSourceBitmap must be non-null.
	public String getPicAllInfo() {
		computeActualBounds(); // 计算旋转后图片的外接矩形
		// Converts view pixels to saved units; setImageBitmapFromNet multiplies by the same factor
		// to come back.
		double translate = 1 / baseScale / 1.296061f;
		double temp = 1;
		// Local pictures export three times the scale.
		if(((HuabaoActivity)context).getIsLocal(NO))
		{
			temp=3;
			Log.i("3d",temp+"");
		}
		Log.i("zoom",mSourceBitmap.getWidth()+"/"+mSourceBitmap.getHeight()+"/"+(actualW * totalScale*translate)+"/"+(actualH * totalScale*translate)+"/"+(totalScale*temp*translate/zoom));
		Log.i("realscale", (totalScale * temp/zoom)+"");
		// imgx and imgy are the left and top of the rotated box in parent coordinates: left + tx
		// plus (w/2 + actualX)*scale, so 200x100 at 90 degrees adds 50*scale.
		return "{\"src\":\""
				+ ((HuabaoActivity) context).getPicUrl(NO)
				+ "\",\"index\":\""
				+ (NO + 1)
				+ "\",\"imgx\":\""
				+ (left + totalXDistance + (actualX + mSourceBitmap.getWidth() / 2)
						* totalScale )
				* translate
				+ "\",\"imgy\":\""
				+ (top + totalYDistance + (actualY + mSourceBitmap.getHeight() / 2)
						* totalScale ) * translate
				+ "\",\"zoom\":\"" + (totalScale * temp*translate/zoom) + "\",\"rotate\":\""
				+ totalAngle + "\",\"imgwidth\":\"" + (actualW * totalScale*translate)
				+ "\",\"imgheight\":\"" + (actualH * totalScale*translate) + "\"}";
	}

	// Rotates the four corner directions of the bitmap by totalAngle and takes min and max to get
	// the axis-aligned box around the rotated image. actualX/actualY are the box's minimum
	// corner relative to the bitmap centre, and actualW/actualH its size, all unscaled. For
	// example, 200x100 at 90 degrees gives a 100x200 box with actualX -50 and actualY -100.
	public void computeActualBounds() {
		double a0 = Math.atan((double) mSourceBitmap.getHeight()
				/ mSourceBitmap.getWidth());
		double a1 = Math.PI - a0;
		double a2 = Math.PI + a0;
		double a3 = 2 * Math.PI - a0;
		a0 = a0 + Math.toRadians(totalAngle);
		a1 = a1 + Math.toRadians(totalAngle);
		a2 = a2 + Math.toRadians(totalAngle);
		a3 = a3 + Math.toRadians(totalAngle);

		// Half the diagonal, from integer halves, so a 201x101 bitmap uses 100 and 50.
		double length = Math.sqrt(mSourceBitmap.getWidth() / 2
				* (mSourceBitmap.getWidth() / 2) + mSourceBitmap.getHeight()
				/ 2 * (mSourceBitmap.getHeight() / 2));

		Log.i("length", mSourceBitmap.getWidth() + "/"
				+ mSourceBitmap.getHeight() + "/" + length);
		// The x and y of the four rotated corners relative to the bitmap centre.
		double[] x = new double[] { changeX(a0, length), changeX(a1, length),
				changeX(a2, length), changeX(a3, length) };
		actualX = x[0];
		for (int i = 0; i < x.length; i++) {
			if (x[i] < actualX)
				actualX = x[i];
		}
		double tempx = x[0];
		for (int i = 0; i < x.length; i++) {
			if (x[i] > tempx)
				tempx = x[i];
		}
		actualW = tempx - actualX;
		double[] y = new double[4];
		y[0] = changeY(a0, length);
		y[1] = changeY(a1, length);
		y[2] = changeY(a2, length);
		y[3] = changeY(a3, length);
		actualY = y[0];
		for (int i = 0; i < y.length; i++) {
			if (y[i] < actualY)
				actualY = y[i];
		}
		double tempy = y[0];
		for (int i = 0; i < y.length; i++) {
			if (y[i] > tempy)
				tempy = y[i];
		}
		actualH = tempy - actualY;
		Log.i("acturl", tempx + "/" + actualX + "  " + tempy + "/" + actualY);

	}

	// Quadrant is the floor of degrees over 90; a negative remainder is wrapped by adding 4. The
	// quadrant fixes the sign and abs gives the magnitude.
	public double changeX(double a, double length) {
		int temp = (int) Math.floor(Math.toDegrees(a) / 90) % 4;
		if (temp < 0)
			temp = 4 + temp;
		double result = 0;
		switch (temp) {
		// Quadrants 0 and 3 lie right of the centre and give positive x; 100 degrees is quadrant 1
		// and gives a negative x.
		case 0:
			result = Math.abs(Math.cos(a) * length);
			Log.i("maths", Math.cos(a) + "/" + length + "/"+(Math.cos(a)*length));
			break;
		case 1:
			result = -Math.abs(Math.cos(a) * length);
			break;
		case 2:
			result = -Math.abs(Math.cos(a) * length);
			break;
		case 3:
			result = Math.abs(Math.cos(a) * length);
			break;
		default:
			break;
		}
		return result;
	}

	// Quadrants 0 and 1 give positive y and 2 and 3 negative; 100 degrees gives +0.985 times
	// length.
	public double changeY(double a, double length) {
		int temp = (int) Math.floor(Math.toDegrees(a) / 90) % 4;
		if (temp < 0)
			temp = 4 + temp;
		double result = 0;
		switch (temp) {
		case 0:
			result = Math.abs(Math.sin(a) * length);
			break;
		case 1:
			result = Math.abs(Math.sin(a) * length);
			break;
		case 2:
			result = -Math.abs(Math.sin(a) * length);
			break;
		case 3:
			result = -Math.abs(Math.sin(a) * length);
			break;
		default:
			break;
		}
		return result;
	}
}
