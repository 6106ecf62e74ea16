package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvalor.preschool.mobile.activity.FirstActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the version check, then the login screen or the remembered account's auto-login. */
public class StartTest extends StandInTest {
	@Test
	public void withoutARememberedAccountTheStartOpensTheLogin() throws Exception {
		assertTrue(next(Robolectric.setupActivity(FirstActivity.class)) instanceof LoginActivity);
	}

	@Test
	public void aRememberedAccountLogsInAndOpensTheHomeScreen() throws Exception {
		MainActivity main = startApp();

		assertEquals("Test Child", ((MyApplication) main.getApplication()).getStuName());
	}
}
