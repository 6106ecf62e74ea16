/*
 * Stand-in for the mediachooser library's HomeFragmentActivity (no registry serves
 * it): lists the device's videos; a tap sends the app the broadcast
 * "lNc_videoSelectedAction" with extra "list" holding the video's absolute path,
 * then closes.
 */
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class HomeFragmentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> paths = new ArrayList<String>();
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA }, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> chosen = new ArrayList<String>();
				chosen.add(paths.get(position));
				sendBroadcast(new Intent("lNc_videoSelectedAction").setPackage(getPackageName())
						.putStringArrayListExtra("list", chosen));
				finish();
			}
		});
		setContentView(list);
	}
}
