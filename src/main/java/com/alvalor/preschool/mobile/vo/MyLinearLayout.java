package com.alvalor.preschool.mobile.vo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that carries what it plays: its type (3 = a voice clip) and its content (the
 * file's path).
 */
public class MyLinearLayout extends LinearLayout {
	private int type;
	private String content;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
