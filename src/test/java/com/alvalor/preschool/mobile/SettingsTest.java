/*
 * Exercises the settings screen opened from the home menu panel: changing the password, the
 * version check, about, feedback and logging out. The password test queues a failing reply first,
 * then a successful one, and resubmits the same fields. It then checks that the new password is
 * stored DES-encoded in the login preferences.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.alvalor.preschool.mobile.activity.ChangePasswordActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.NewIdeaActivity;
import com.alvalor.preschool.mobile.activity.SettingActivity;
import com.alvalor.utils.DES;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings from the home menu panel: password, version, about, feedback, log out. */
public class SettingsTest extends StandInTest {
	/**
	 * Opens the menu panel first, since the settings button is inside it, then opens settings.
	 */
	private SettingActivity settings() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.main_setting_button).performClick();
		main.findViewById(R.id.settingButton).performClick();
		return next(main);
	}

	@Test
	public void settingsChangeThePassword() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.changePWLayout).performClick();
		ChangePasswordActivity change = next(settings);
		change.findViewById(R.id.submitButton).performClick();
		// Empty fields are refused before any request.
		assertEquals("请输入原密码和新密码", ShadowToast.getTextOfLatestToast());

		// On retCode 1 the server's retMsg is shown as the toast.
		answer("Fampwd_opera", "{\"retCode\":1,\"retMsg\":\"Wrong old password\"}");
		((EditText) change.findViewById(R.id.oldPwdEdit)).setText("123456");
		((EditText) change.findViewById(R.id.newPwdEdit)).setText("654321");
		change.findViewById(R.id.submitButton).performClick();
		waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
		// Re-queuing with retCode 0 lets the same input succeed on the second submit.
		answer("Fampwd_opera", "{\"retCode\":0}");
		change.findViewById(R.id.submitButton).performClick();
		waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new password replaces the remembered one, encoded the same way the login preferences
		// hold it, and the screen closes.
		assertEquals(DES.encode("12345678", "654321"), change.getSharedPreferences("CJXXT_LOGININFO", 0).getString("userpwd", ""));
		assertTrue(change.isFinishing());
	}

	@Test
	public void settingsCheckTheVersionShowAboutOpenFeedbackAndLogOut() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.uploadLayout).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		settings.findViewById(R.id.aboutLayout).performClick();
		assertEquals("智慧幼儿园家长版  版本:1.0\n示例科技", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		settings.findViewById(R.id.ideaLayout).performClick();
		assertTrue(next(settings) instanceof NewIdeaActivity);

		settings.findViewById(R.id.exitLayout).performClick();
		// Logging out needs the dialog's positive button; the looper is idled so the login screen
		// is started and settings is finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(next(settings) instanceof LoginActivity);
		assertTrue(settings.isFinishing());
	}
}
