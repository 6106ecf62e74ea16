/*
 * Starts the app the way a launcher does and follows it screen by screen until it reaches the main
 * screen. At each step it prints the screen's visible texts. When the step is the login screen, it
 * first fills in and submits the form. Each following screen is taken from `next`. On the main
 * screen it waits for the theme list request, prints the screen, opens the menu and checks that
 * the menu panel is shown.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its users do here: the manifest's launcher against the backend stand-in on stubs/server/data, printing each screen it reaches down to the home screen. Run: mvn -B -q test -Dtest=AppStartTest */
public class AppStartTest extends StandInTest {
	@Test
	public void start() throws Exception {
		// The package restriction means `queryIntentActivities` returns only this app's launcher
		// entries, and `get(0)` takes the first of them.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
		// `setClassName` makes the launch intent explicit, so the built activity receives the same
		// action and category a real launch would.
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch.setClassName(launcher.packageName, launcher.name)).setup().get();
		// The loop has no step limit. It ends only when `next` hands back a `MainActivity`.
		while (!(screen instanceof MainActivity)) {
			print(screen);
			if (screen instanceof LoginActivity) {
				System.out.println("  (the user types the phone 13800000000 and the password 123456, then taps log in)");
				((EditText) screen.findViewById(R.id.userNameEdit)).setText("13800000000");
				((EditText) screen.findViewById(R.id.passwordEdit)).setText("123456");
				screen.findViewById(R.id.loginButton).performClick();
			}
			screen = next(screen);
		}
		// The home screen is printed only after the theme list call has been recorded, so the
		// printout shows the loaded content rather than an empty layout.
		waitFor(() -> request("B_Get_Theme_list") != null);
		print(screen);
		System.out.println("  (the user taps the menu button)");
		screen.findViewById(R.id.main_setting_button).performClick();
		print(screen);
		assertTrue(screen.findViewById(R.id.lly_menu_z).isShown());
	}

	private void print(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Returning on a hidden view also skips its whole subtree.
	 */
	private void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		// The `instanceof` test sits in the loop condition, so a plain view runs zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
