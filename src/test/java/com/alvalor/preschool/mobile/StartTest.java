package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alvalor.preschool.mobile.activity.FirstActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.utils.DES;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start: the version check, then the login screen or the remembered account's auto-login. */
public class StartTest extends StandInTest {
	private Intent nextStarted(ShadowActivity shadow) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void withoutARememberedAccountTheStartOpensTheLogin() throws Exception {
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);

		assertEquals(LoginActivity.class.getName(), nextStarted(shadowOf(first)).getComponent().getClassName());
	}

	@Test
	public void aRememberedAccountLogsInAndOpensTheHomeScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000").putString("userpwd", DES.encode("12345678", "123456"))
				.putBoolean("remember_pwd", true).commit();
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);

		Intent main = nextStarted(shadowOf(first));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();
	}
}
