/*
 * Exercises the home screen under Robolectric with canned server replies: message list and unread
 * badge, activity pop-up, notice, the "+" shortcuts, switching children, avatar upload and crash
 * reporting. Tests set replies with answer, launch with startApp, then poll with waitFor because
 * loading finishes later on the looper. open and started read the next started intent from a
 * shadow activity, and count tallies logged requests by method name. A reply changed mid-test
 * takes effect on the next load the test triggers, by a pull, a returned result or a restart.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.MessageDetailActivity;
import com.alvalor.preschool.mobile.activity.MyActivity;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen: message centre, pop-up, notice, "+" shortcuts, children and the crash report. */
public class HomeTest extends StandInTest {
	/**
	 * One chat row from user t1 with message type 9 and messagenum 5; tests replace the "5" to
	 * change the unread count.
	 */
	private static final String CHAT = "{\"reCode\":0,\"reObj\":[{\"id\":\"7\",\"messagetypeid\":9,\"messagetypename\":\"Ms Li\","
			+ "\"messagenum\":\"5\",\"adduserid\":\"t1\",\"username\":\"Ms Li\"}]}";

	/** The screen that a click on the view starts (the screens themselves are tested on their own). */
	private Intent open(Activity from, View view) throws Exception {
		view.performClick();
		return started(from);
	}

	private Intent started(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity hands out each intent once, so it is kept in a one-slot array
		// that the polling lambda can assign.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String name(Intent intent) {
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private int count(String name) {
		// Matches "=" plus the name plus a space, so count("A_PT") never matches
		// "=A_PT_QZT_MessageCenter ".
		return (int) server.requests().stream().filter(r -> r.contains("=" + name + " ")).count();
	}

	@Test
	public void theMessageCentreCountsAndRefreshesWhenPulled() throws Exception {
		MainActivity main = startApp();
		TextView badge = main.findViewById(R.id.new_count);
		PullToRefreshListView pull = main.findViewById(R.id.body_list);
		// Before any reply is set here, the badge reads 4 and the list holds five rows.
		assertEquals("4", badge.getText().toString());
		assertEquals(5, pull.getRefreshableView().getCount());

		answer("A_PT_QZT_MessageCenter", CHAT);
		pull(pull);
		// After the pull, the single chat with messagenum 5 brings the badge to 6 and the list
		// down to three rows.
		waitFor(() -> "6".equals(badge.getText().toString()));
		assertEquals(3, pull.getRefreshableView().getCount());

		answer("A_PT_QZT_MessageCenter", CHAT.replace("\"5\"", "\"120\""));
		pull(pull);
		// An unread total above 99 is capped on the badge as "99+", and messagenum 120 is enough
		// to pass it.
		waitFor(() -> "99+".equals(badge.getText().toString()));
	}

	private void pull(PullToRefreshListView pull) {
		// Down at y 0, moved to y 300 and lifted at y 300, all at x 10: a 300-pixel downward drag
		// that the list takes as a pull to refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 10, e[1], 0));
		}
	}

	@Test
	public void aTapOpensTheModuleByTypeAndTheListReloadsOnReturn() throws Exception {
		MainActivity main = startApp();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		// Row 1 is expected to open the inbox screen chosen by its message type.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent inbox = started(main);
		assertEquals("JyhdShouJianXiang", name(inbox));

		answer("A_PT_QZT_MessageCenter", CHAT);
		// Returning RESULT_OK from the inbox makes the home screen reload, now picking up CHAT, so
		// the badge shows 6.
		shadowOf(main).receiveResult(inbox, Activity.RESULT_OK, null);
		waitFor(() -> "6".equals(((TextView) main.findViewById(R.id.new_count)).getText().toString()));

		list.performItemClick(null, 2, 2);
		Intent zjsp = started(main);
		assertEquals("JZKT1Activity", name(zjsp));
		// Row 2 passes its count as mNum and its source as mFlag, then reports the read through
		// fun_msgcenter_timeup with cenguid 5001.
		assertEquals("1", zjsp.getStringExtra("mNum"));
		assertEquals("fromMsg", zjsp.getStringExtra("mFlag"));
		waitFor(() -> request("fun_msgcenter_timeup") != null);
		assertTrue(request("fun_msgcenter_timeup").contains("cenguid=5001"));
	}

	@Test
	public void aLongPressDeletesAChatAfterAsking() throws Exception {
		answer("A_PT_QZT_MessageCenter", CHAT);
		answer("A_PT_DelMessageCenter", "{\"reCode\":0}");
		MainActivity main = startApp();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		waitFor(() -> list.getChildCount() == 3);
		// The long press asks first; the confirming click sends the delete with receiver t1 and
		// type 9 from CHAT, and the list drops from three rows to two.
		list.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> list.getCount() == 2);
		assertTrue(request("A_PT_DelMessageCenter").contains("receiveuserid=t1 | messgaetype=9"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anArticleEntryOpensTheArticle() throws Exception {
		answer("fun_msgcenter_msgget", "{\"retCode\":0,\"retObj\":[{\"menuname\":\"zjarticle\",\"ishavemsg\":0,"
				+ "\"imgtitle\":\"Articles\",\"menumsgid\":\"88\",\"msgcou\":\"1\",\"guid\":\"g8\"}]}");
		answer("famwxart_detail", "{\"retCode\":0,\"retObj\":[{\"id\":\"88\",\"title\":\"Sleep well\",\"content\":\"Early to bed\"}]}");
		MainActivity main = startApp();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		// Row 4 is the article entry; its menumsgid 88 becomes artid in the detail request, and
		// its guid g8 becomes cenguid in the read report.
		list.performItemClick(null, 4, 4);

		assertEquals("ArticleDetail1Activity", name(started(main)));
		assertTrue(request("famwxart_detail").contains("artid=88"));
		waitFor(() -> request("fun_msgcenter_timeup") != null);
		assertTrue(request("fun_msgcenter_timeup").contains("cenguid=g8"));
	}

	@Test
	public void theActivityPopUpIsNotShownAgainOnceTicked() throws Exception {
		// Two comma-separated images give the pop-up's pager two pages, so page 1 is the last.
		answer("B_PT_ActivityCenter", "{\"reCode\":0,\"reNum\":1,\"reObj\":[{\"imagelist\":\"http://img.example/a.png,"
				+ "http://img.example/b.png\",\"showtype\":\"0\"}]}");
		startApp();
		waitFor(() -> popUps() == 1);
		Dialog popUp = ShadowDialog.getLatestDialog();
		waitFor(() -> popUp.findViewById(R.id.autoCheckBox) != null);
		// Ticking the box before closing is what must keep the pop-up from showing on the next
		// start.
		popUp.findViewById(R.id.autoCheckBox).performClick();
		((ViewPager) popUp.findViewById(R.id.accountViewPager)).setCurrentItem(1);
		View exit = waitForLastPageExit(popUp);
		exit.performClick();
		assertFalse(popUp.isShowing());

		// The second start counts as settled at the second theme-list request; the pop-up count
		// stays at 1, left over from the first start.
		startApp();
		waitFor(() -> count("B_Get_Theme_list") == 2);
		assertEquals(1, popUps());
	}

	private View waitForLastPageExit(Dialog popUp) throws Exception {
		final View[] exit = new View[1];
		waitFor(() -> {
			ViewPager pager = popUp.findViewById(R.id.accountViewPager);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View e = pager.getChildAt(i).findViewById(R.id.exit_button);
				// Only a visible exit button is taken, and if several pages show one, the last
				// match wins.
				if (e.getVisibility() == View.VISIBLE) {
					exit[0] = e;
				}
			}
			return exit[0] != null;
		});
		return exit[0];
	}

	private int popUps() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only dialogs holding accountViewPager count, so any other dialog shown during the
			// test is ignored.
			n += d.findViewById(R.id.accountViewPager) != null ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theNoticeShows() throws Exception {
		answer("fam_notice", "{\"retCode\":0,\"retObj\":[{\"content\":\"Closed on Friday\"}]}");
		MainActivity main = startApp();
		TextView notice = main.findViewById(R.id.noticeView);
		waitFor(() -> notice.getVisibility() == View.VISIBLE);
		// The notice content is shown after a fixed prefix.
		assertEquals("公告：Closed on Friday", notice.getText().toString());
	}

	private View plus(MainActivity main) {
		main.findViewById(R.id.main_menu_button).performClick();
		// The "+" button shows a popup window holding the shortcut rows; every shortcut below
		// reopens it and reads the latest popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void thePlusShortcutsOpenTheirScreensAndAskAboutMeals() throws Exception {
		answer("A_PT_QZT_Babydiet_Ask", "{\"reCode\":\"0\",\"reObj\":[{\"jxtcode\":\"1001\"}]}");
		MainActivity main = startApp();
		assertEquals("NewMessageActivity", name(open(main, plus(main).findViewById(R.id.lly_faxiaoxi))));
		assertEquals("QJSQ_Z", name(open(main, plus(main).findViewById(R.id.lly_qingjiashenqing))));

		// The first photo shortcut shows a guide whose page 3 holds the start button, found by its
		// text; the second goes straight to the editor with from "main".
		plus(main).findViewById(R.id.lly_jinrihuabao).performClick();
		ViewPagerActivity guide = next(main);
		ArrayList<View> start = new ArrayList<View>();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		waitFor(() -> {
			// findViewsWithText appends matches to start, so the poll ends once the page with the
			// start text is laid out.
			guide.getWindow().getDecorView().findViewsWithText(start, "开始制作", View.FIND_VIEWS_WITH_TEXT);
			return !start.isEmpty();
		});
		assertEquals("EditPhotoActivity", name(open(guide, start.get(0))));
		Intent edit = open(main, plus(main).findViewById(R.id.lly_jinrihuabao));
		assertEquals("EditPhotoActivity", name(edit));
		assertEquals("main", edit.getStringExtra("from"));

		plus(main).findViewById(R.id.lly_yinshixunwen).performClick();
		// The meal question reports success in an alert dialog, and its request carries the
		// logged-in child's school id 10.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "提交成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(request("A_PT_QZT_Babydiet_Ask").contains("schid=10"));

		// Removing the saved reply for this method makes the next request fail, which shows the
		// failure toast.
		Files.delete(data.resolve("A_PT_QZT_Babydiet_Ask.json"));
		plus(main).findViewById(R.id.lly_yinshixunwen).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theChildrenSwitchByPagerAndTheAvatarsOpenTheirScreens() throws Exception {
		// Both children share these fields; only studentid and stuname differ.
		String child = "\"fpasswd\":\"123456\",\"areaid\":\"1\",\"schid\":\"10\",\"schname\":\"Test Preschool\",\"classid\":\"100\","
				+ "\"classname\":\"Sunflower Class\",\"sex\":\"1\",\"mobtype\":\"\",\"mobile\":\"13800000000\"";
		answer("fun_famlogin", "{\"reCode\":0,\"reObj\":[{\"studentid\":\"1001\",\"stuname\":\"Test Child\"," + child
				+ "},{\"studentid\":\"1002\",\"stuname\":\"Second Child\"," + child + "}]}");
		MainActivity main = startApp();
		// Three avatar lookups and one theme-list request mark startup as finished before the
		// avatar is clicked.
		waitFor(() -> count("T_USER_USERIMG") == 3 && count("B_Get_Theme_list") == 1);
		Intent my = open(main, main.findViewById(R.id.avatarView));
		assertEquals("MyActivity", name(my));
		answer("T_USER_USERIMG", "{\"reCode\":0,\"reObj\":[{\"userimg\":\"http://img.example/new.png\"}]}");
		// A result from MyActivity makes the home screen fetch the avatar again, so the first
		// child's image path takes the new url.
		shadowOf(main).receiveResult(my, MessageDetailActivity.RESULT_OK, new Intent().putExtra("result", "OK"));
		waitFor(() -> "http://img.example/new.png".equals(BaseActivity.studentsList.get(0).getImagePath()));

		((ViewPager) main.findViewById(R.id.accountViewPager)).setCurrentItem(1);
		// Paging the account pager to 1 makes the second child the application's current student.
		assertEquals("Second Child", ((MyApplication) main.getApplication()).getStuName());
		Intent grzx = open(main, main.findViewById(R.id.main_user_img));
		assertEquals("GRZXActivity", name(grzx));
		int before = count("A_PT_QZT_MessageCenter");
		// Returning from GRZXActivity refreshes the name label and starts another message-centre
		// load, seen as the count rising above before.
		shadowOf(main).receiveResult(grzx, Activity.RESULT_OK, null);
		assertEquals("Second Child", ((TextView) main.findViewById(R.id.name_str)).getText().toString());
		waitFor(() -> count("A_PT_QZT_MessageCenter") > before);
	}

	@Test
	public void aCrashIsReportedBeforeTheAppEnds() throws Exception {
		startApp();
		// The uncaught exception on a new thread reaches the app's crash handling, which must log
		// B_Exception_Record with the exception text and kill the process; join lets both happen
		// before the asserts.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crash.start();
		crash.join();
		assertTrue(request("B_Exception_Record").contains("IllegalStateException: boom"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theChildCardsAvatarIsChangedOnItsOwnPage() throws Exception {
		answer("PT_USER_SHOWIMG", "{\"reCode\":0}");
		MainActivity main = startApp();
		main.findViewById(R.id.avatarView).performClick();
		MyActivity my = next(main);
		my.findViewById(R.id.changeAvatar).performClick();
		// Item 0 starts the camera; its result leads to a crop, and one byte is written to the
		// camera's output file so a file exists before the crop result returns.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = started(my);
		shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(my);
		Files.write(new java.io.File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[] { 1 });
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK, null);

		// After the upload, MyActivity sets RESULT_OK, and the request must carry the photo as an
		// upload_ file part.
		waitFor(() -> shadowOf(my).getResultCode() == MessageDetailActivity.RESULT_OK);
		assertTrue(request("PT_USER_SHOWIMG"), request("PT_USER_SHOWIMG").contains("file=@upload_"));
	}
}
