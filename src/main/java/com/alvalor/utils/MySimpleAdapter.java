package com.alvalor.utils;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The consultation lists' adapter: binds each key of a row map to the view of the same position.
 */
public class MySimpleAdapter extends SimpleAdapter {
	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
