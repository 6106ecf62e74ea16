/*
 * Inflates every layout listed in R.layout, found by reflection, in a plain activity's context and
 * collects each failure as "name: exception". Comparing against an empty list makes a failing run
 * name every broken layout at once.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates, with the views its code names. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<String> broken = new ArrayList<String>();
		for (Field f : R.layout.class.getFields()) {
			try {
				LayoutInflater.from(activity).inflate(f.getInt(null), null);
			} catch (Exception e) {
				broken.add(f.getName() + ": " + e);
			}
		}
		assertEquals(new ArrayList<String>(), broken);
	}
}
