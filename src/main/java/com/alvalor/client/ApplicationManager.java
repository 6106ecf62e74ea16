/*
 * A single process-wide registry of activities: getInstance creates it lazily under the class
 * lock, addActivity records each screen in order, and exit finishes every recorded screen and then
 * empties the list.
 */
package com.alvalor.client;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that leaving the app closes them all.
 */
public class ApplicationManager {
	private static ApplicationManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ApplicationManager getInstance() {
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
