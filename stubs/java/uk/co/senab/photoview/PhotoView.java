/*
 * Stand-in for the PhotoView library's PhotoView (no registry serves it): the ImageView that the
 * photo pages show pictures in; the library's pinch-zoom is not served.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
