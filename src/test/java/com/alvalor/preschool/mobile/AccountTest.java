/*
 * Drives the app's first screens against canned server replies: the version check and its update
 * dialogs, auto-login from saved preferences, the login form with its saved-account dropdown, and
 * passwords or codes delivered by SMS. Each test sets replies with answer, starts FirstActivity or
 * LoginActivity under Robolectric, follows the started screens with next, and waits for
 * asynchronous results with waitFor. Saved credentials go into the CJXXT_LOGININFO preferences,
 * with the password DES-encoded under the same key that the login screen is expected to store.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.FirstActivity;
import com.alvalor.preschool.mobile.activity.GetPwdActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.alvalor.sqlite.AccountOptions;
import com.alvalor.utils.DES;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and the account: version check and update, auto-login, login, password by SMS. */
public class AccountTest extends StandInTest {
	/**
	 * A child record for the login reply; the three %s slots take the student id, the child's name
	 * and the class name, in that order.
	 */
	static final String CHILD = "{\"studentid\":\"%s\",\"stuname\":\"%s\",\"fpasswd\":\"123456\",\"areaid\":\"1\",\"schid\":\"10\",\"schname\":\"Test Preschool\",\"classid\":\"100\",\"classname\":\"%s\",\"mobtype\":\"\",\"mobile\":\"13800000000\"}";
	/**
	 * Two children, so the tests can check that the first one is the one signed in.
	 */
	static final String TWO_CHILDREN = "{\"reCode\":0,\"reObj\":[" + String.format(CHILD, "1001", "Test Child", "Sunflower Class") + "," + String.format(CHILD, "1002", "Second Child", "Rose Class") + "]}";
	/**
	 * Hex text of an SMS PDU; sms() turns it into bytes and broadcasts it.
	 */
	static final String SMS_PDU = "000405810180F60000421010120000000ED9775D0E1ABFC965106D268B01"; // "Your code 4321" from 10086

	/**
	 * Remembers the dialog shown before starting, so the wait ends only when the version check has
	 * put up a new dialog rather than on one left by an earlier step.
	 */
	private FirstActivity versionCheck(String json) throws Exception {
		answer("T_GET_VERSION", "{\"reCode\":0,\"reObj\":[" + json + "]}");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return first;
	}

	@Test
	public void aNewerVersionIsDownloadedWithAProgressDialog() throws Exception {
		// 20000 zero bytes, served as the APK; the file on the device must end up byte for byte
		// the same.
		byte[] apk = new byte[20000];
		Files.createDirectories(data.resolve("files/update.example"));
		Files.write(data.resolve("files/update.example/eschool.apk"), apk);
		versionCheck("{\"varsionnum\":2,\"status\":0,\"url\":\"http://update.example/eschool.apk\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，点击下载", shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper tasks one at a time until the progress dialog appears, rather than
		// idling the whole queue, so the test can stop before later tasks run.
		while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		File file = new File(Environment.getExternalStorageDirectory(), "preschool/eschool.apk");
		// The download runs off the main thread; this waits until the file on external storage has
		// reached the full size.
		while (file.length() < apk.length) {
			Thread.sleep(10);
		}
		// Gives the download's last progress posts time to be queued before the loop below runs
		// them.
		Thread.sleep(200);
		while (progress.getProgress() < 100) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// the success queued next hands the file to the installer and exits the process: the test stops before it
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void anOptionalUpdateMayBeSkippedAForcedOneMayNot() throws Exception {
		// remember_pwd is false, so after the optional update is skipped the app opens the login
		// screen instead of signing in.
		getApp().getSharedPreferences("CJXXT_LOGININFO", 0).edit().putString("username", "13800000000")
				.putString("userpwd", DES.encode("12345678", "123456")).putBoolean("remember_pwd", false).commit();
		FirstActivity first = versionCheck("{\"varsionnum\":2,\"status\":0,\"url\":\"\"}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(next(first) instanceof LoginActivity);

		// Status 1 marks the update as forced: the dialog's negative button now exits the app
		// instead of skipping the update.
		versionCheck("{\"varsionnum\":2,\"status\":1,\"url\":\"\"}");
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到重要版本更新，请先下载更新！", shadowOf(forced).getMessage());
		assertEquals("退出", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void aFailedVersionCheckSaysSoAndOpensTheLogin() throws Exception {
		// Without this reply file the version request gets no answer, which the app reports with a
		// toast before opening the login screen.
		Files.delete(data.resolve("T_GET_VERSION.json"));
		FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
		assertTrue(next(first) instanceof LoginActivity);
		assertEquals("获取数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRememberedAccountSignsInTheFirstChildWithTheMessageCentre() throws Exception {
		// With the saved account below remember_pwd is absent, and the test expects startApp to
		// reach MainActivity signed in as the first child, 1001.
		answer("fun_famlogin", TWO_CHILDREN);
		answer("fun_msgcenter_msgget", "{\"retCode\":0,\"retObj\":[{\"ishavemsg\":0,\"menuname\":\"zjarticle\",\"imgtitle\":\"Sleep well\",\"menumsgid\":\"7\",\"msg\":\"An article\",\"msgcou\":\"1\",\"guid\":\"g\"}]}");
		MainActivity main = startApp();

		assertEquals("1001", ((MyApplication) main.getApplication()).getUsername());
		assertEquals(2, MainActivity.studentsList.size());
		ArrayList<?> messages = (ArrayList<?>) main.getIntent().getSerializableExtra("xiaoxilist");
		// The list handed to MainActivity holds four entries although the server sent only one
		// message; the test checks that the fourth has type id 19.
		assertEquals(4, messages.size());
		assertEquals(19, ((XiaoxiInfo) messages.get(3)).getMessagetypeid());
	}

	@Test
	public void aRefusedAutoLoginOpensTheLogin() throws Exception {
		// A nonzero reCode is a refusal: the app shows the wrong-credentials toast and falls back
		// to the login screen.
		answer("fun_famlogin", "{\"reCode\":2004,\"reMsg\":\"refused\",\"reObj\":[]}");
		getApp().getSharedPreferences("CJXXT_LOGININFO", 0).edit().putString("username", "13800000000")
				.putString("userpwd", DES.encode("12345678", "123456")).putBoolean("remember_pwd", true).commit();
		assertTrue(next(Robolectric.setupActivity(FirstActivity.class)) instanceof LoginActivity);
		assertEquals("登录失败,用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAccountWithNoChildrenIsNotLoggedIn() throws Exception {
		// A success code with an empty child list still counts as a failed login, so the login
		// screen stays open.
		answer("fun_famlogin", "{\"reCode\":0,\"reObj\":[]}");
		getApp().getSharedPreferences("CJXXT_LOGININFO", 0).edit().putString("username", "13800000000")
				.putString("userpwd", DES.encode("12345678", "123456")).putBoolean("remember_pwd", true).commit();
		LoginActivity login = next(Robolectric.setupActivity(FirstActivity.class));
		((EditText) login.findViewById(R.id.passwordEdit)).setText("123456");
		login.findViewById(R.id.loginButton).performClick();
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	/**
	 * Opens the login screen through FirstActivity with no saved account, then fills both fields
	 * without logging in.
	 */
	private LoginActivity login(String phone, String password) throws Exception {
		LoginActivity login = next(Robolectric.setupActivity(FirstActivity.class));
		((EditText) login.findViewById(R.id.userNameEdit)).setText(phone);
		((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
		return login;
	}

	@Test
	public void theLoginScreenLogsInAndKeepsTheAccountInTheDropdown() throws Exception {
		LoginActivity login = login("13800000000", "123456");
		((CheckBox) login.findViewById(R.id.autoLogin)).setChecked(true);
		login.findViewById(R.id.loginButton).performClick();
		assertTrue(next(login) instanceof MainActivity);
		SharedPreferences sp = login.getSharedPreferences("CJXXT_LOGININFO", 0);
		assertEquals("13800000000", sp.getString("username", ""));
		assertEquals(DES.encode("12345678", "123456"), sp.getString("userpwd", ""));

		// A second login screen with an empty name field opens the dropdown of saved accounts;
		// picking the first row must fill in both name and password.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		((EditText) again.findViewById(R.id.userNameEdit)).setText("");
		again.findViewById(R.id.login_expand).performClick();
		ListView accounts = (ListView) shadowOf(getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
		android.view.View row = accounts.getAdapter().getView(0, null, accounts);
		row.findViewById(R.id.account_relative).performClick();
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.userNameEdit)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.passwordEdit)).getText().toString());
		// Deleting the row must also remove the account from the local account database, leaving
		// zero rows.
		row.findViewById(R.id.delete_image).performClick();
		AccountOptions ao = new AccountOptions(again);
		ao.open();
		assertEquals(0, ao.getAllContacts().getCount());
		ao.close();
	}

	/**
	 * One phone number and password pair reaches the server and is refused; every later attempt is
	 * stopped locally by field checks, which the final count of exactly one fun_famlogin request
	 * proves.
	 */
	@Test
	public void theServersRefusalIsShownAndEmptyOrShortFieldsAreRefused() throws Exception {
		LoginActivity login = login("13800000000", "wrongpass");
		login.findViewById(R.id.loginButton).performClick();
		waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.passwordEdit)).setText("");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userNameEdit)).setText("1380000000");
		login.findViewById(R.id.getPW).performClick();
		assertEquals("手机号码非正确位数或无效号码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.userNameEdit)).setText("");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.getPW).performClick();
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.requests().stream().filter(r -> r.contains("fun_famlogin")).count());
	}

	private void sms(Activity screen) {
		// The leading "01" byte keeps BigInteger from dropping the PDU's leading zero byte and
		// from adding a sign byte; copyOfRange then takes that extra byte off again.
		byte[] pdu = new java.math.BigInteger("01" + SMS_PDU, 16).toByteArray();
		screen.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { java.util.Arrays.copyOfRange(pdu, 1, pdu.length) }));
		// The broadcast is delivered on the main looper, so idling it lets the screen's receiver
		// handle the SMS before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSmsLoginCodeCountsDownAndFillsThePassword() throws Exception {
		answer("famuser_checkcodeadd", "{\"retCode\":0}");
		LoginActivity login = login("13800000000", "");
		TextView getPW = (TextView) login.findViewById(R.id.getPW);
		getPW.performClick();
		// After a successful request the code button counts down from 120 seconds and stays
		// disabled; the code from the SMS then fills the password field.
		waitFor(() -> "120秒后重新获取验证码".equals(getPW.getText().toString()));
		assertFalse(getPW.isEnabled());
		assertEquals("请求成功，请耐心等待验证码短信", ShadowToast.getTextOfLatestToast());
		sms(login);
		assertEquals("4321", ((EditText) login.findViewById(R.id.passwordEdit)).getText().toString());
	}

	@Test
	public void aForgottenPasswordIsAskedForBySms() throws Exception {
		answer("fun_user_pwdget", "{\"retCode\":0}");
		LoginActivity login = login("", "");
		login.findViewById(R.id.getPwdTV).performClick();
		GetPwdActivity getPwd = next(login);
		getPwd.findViewById(R.id.submit_button).performClick();
		assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) getPwd.findViewById(R.id.mobileEdit)).setText("13800000000");
		getPwd.findViewById(R.id.submit_button).performClick();
		waitFor(() -> "请求成功，请耐心等待验证码短信".equals(ShadowToast.getTextOfLatestToast()));
		// The request must carry the source and usertype fields side by side, in the server log's
		// " | " separated form.
		assertTrue(request("fun_user_pwdget").contains("source=yr | usertype=C"));
		sms(getPwd);
		// The code arriving by SMS completes the request, so the screen finishes.
		assertTrue(getPwd.isFinishing());
	}

	private static android.app.Application getApp() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}
}
