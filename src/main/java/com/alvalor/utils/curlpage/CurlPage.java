package com.alvalor.utils.curlpage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One page of a CurlView: the picture on its front, the colour under that picture, and the tag
 * by which the page provider knows which index the page holds. CurlView shows pages flat, never
 * their back, so what is set for SIDE_BACK alone is not kept.
 */
public class CurlPage {
	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;
	public static final int SIDE_BOTH = 3;

	Bitmap texture;
	int color = Color.WHITE;
	private int tag;

	public void setTexture(Bitmap texture, int side) {
		if ((side & SIDE_FRONT) != 0) {
			this.texture = texture;
		}
	}

	public void setColor(int color, int side) {
		if ((side & SIDE_FRONT) != 0) {
			this.color = color;
		}
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
