/*
 * Exercises the personal centre opened from the home screen's avatar. It covers switching the
 * child, the avatar upload, feedback with photos, the common questions, the feedback history and
 * the version check. It also covers the about dialog, clearing the cache and logging out. Each
 * test starts the app through centre(), which also keeps the home screen in main so a result can
 * be delivered back to it. Camera, crop, gallery and photo pickers are answered with receiveResult
 * on the intent the screen started. Dialogs are driven by item index or by the positive button.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.GRZXActivity;
import com.alvalor.preschool.mobile.activity.GRZXUpdateActivity;
import com.alvalor.preschool.mobile.activity.HistoryQuestionActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.NewIdeaActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre from the home avatar: child, avatar, feedback, about, cache, version, log out. */
public class PersonalCentreTest extends StandInTest {
	/**
	 * Set by centre(), so a test can deliver the centre's result back to the home screen.
	 */
	private MainActivity main;

	private GRZXActivity centre() throws Exception {
		main = startApp();
		main.findViewById(R.id.main_user_img).performClick();
		return next(main);
	}

	/**
	 * Clicks the item at index which in the newest list dialog. Index 0 is taking a photo and 1 is
	 * picking one, as the intents checked in the avatar test show.
	 */
	private void dialogItem(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCentreSwitchesTheChild() throws Exception {
		answer("fun_famlogin", AccountTest.TWO_CHILDREN);
		GRZXActivity centre = centre();
		ListView children = (ListView) centre.findViewById(R.id.lv_grzx);
		// Choosing the second child updates the centre's name and the application's username to
		// 1002.
		children.performItemClick(children.getChildAt(1), 1, 1);
		assertEquals("Second Child", ((TextView) centre.findViewById(R.id.tv_grzx_user_name)).getText().toString());
		assertEquals("1002", ((MyApplication) centre.getApplication()).getUsername());

		centre.findViewById(R.id.lly_fanhui).performClick();
		// Going back ends the centre; here its result code is handed to the home screen's pending
		// result by hand. The home screen then shows the new child's name.
		shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, shadowOf(centre).getResultCode(), null);
		assertEquals("Second Child", ((TextView) main.findViewById(R.id.name_str)).getText().toString());
	}

	@Test
	public void theAvatarIsTakenOrPickedCroppedAndUploaded() throws Exception {
		answer("PT_USER_SHOWIMG", "{\"reCode\":0}");
		GRZXActivity centre = centre();
		centre.findViewById(R.id.personCenter).performClick();
		GRZXUpdateActivity update = next(centre);
		update.findViewById(R.id.img_grzxupdate_touxiang).performClick();
		// The camera is item 0.
		dialogItem(0);
		Intent camera = shadowOf(update).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// After the camera returns, the screen starts the crop intent. The crop result then
		// triggers the upload.
		shadowOf(update).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(update).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(update).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload sends the cropped image as a multipart file whose name starts with upload_.
		assertTrue(request("PT_USER_SHOWIMG").contains("file=@upload_"));

		update.findViewById(R.id.img_grzxupdate_touxiang).performClick();
		dialogItem(1);
		Intent gallery = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK + " image/*", gallery.getAction() + " " + gallery.getType());
		// After the upload the screen has set a result with result OK.
		assertEquals("OK", shadowOf(update).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void feedbackSendsTextAndPhotosAndListsTheCommonQuestions() throws Exception {
		answer("jxt_problem_add", "{\"retCode\":0}");
		answer("fun_problem_applist", "{\"retCode\":0,\"retObj\":[{},{}]}");
		GRZXActivity centre = centre();
		centre.findViewById(R.id.tv_grzx_yjfk).performClick();
		NewIdeaActivity idea = next(centre);
		idea.findViewById(R.id.tijiao_layout).performClick();
		// Submitting with no text is refused before any request.
		assertEquals("请先输入问题内容", ShadowToast.getTextOfLatestToast());

		((EditText) idea.findViewById(R.id.wenti_edit)).setText("The app is slow");
		idea.findViewById(R.id.leftAddImageButton).performClick();
		dialogItem(1);
		// Picks a photo through item 1, answering with a three-byte file written under data, so
		// the upload size can be checked.
		java.nio.file.Path photo = Files.write(data.resolve("photo.jpg"), new byte[] { 1, 2, 3 });
		shadowOf(idea).receiveResult(shadowOf(idea).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("addList", new ArrayList<String>(Arrays.asList(photo.toString()))));
		idea.findViewById(R.id.tijiao_layout).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("jxt_problem_add").contains("probcontext=The app is slow"));
		assertTrue(request("jxt_problem_add").contains("file0=@photo.jpg (3 bytes)"));

		// The common-questions tab loads into a view pager. The looper is idled so the page exists
		// before its list is looked up, and the two empty objects become two rows.
		idea.findViewById(R.id.setting_question_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView questions = (ListView) ((android.view.ViewGroup) idea.findViewById(R.id.viewPagerSetting)).findViewById(R.id.body_list);
		waitFor(() -> questions.getAdapter().getCount() == 2);
		assertEquals("常见问题", ((TextView) idea.findViewById(R.id.titleTXT)).getText().toString());
	}

	@Test
	public void feedbackIsSentFromAScreenRecreatedByTheSystem() throws Exception {
		answer("jxt_problem_add", "{\"retCode\":0}");
		GRZXActivity centre = centre();
		centre.findViewById(R.id.tv_grzx_yjfk).performClick();
		// The feedback screen is built from the same intent, set up, then recreated. Submitting
		// still works on the recreated instance.
		NewIdeaActivity idea = Robolectric.buildActivity(NewIdeaActivity.class, shadowOf(centre).getNextStartedActivity()).setup().recreate().get();
		((EditText) idea.findViewById(R.id.wenti_edit)).setText("The app is slow");
		idea.findViewById(R.id.tijiao_layout).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myFeedbackIsListedPageByPage() throws Exception {
		StringBuilder page = new StringBuilder();
		// Builds a full first page of 20 entries with probids 1 to 20.
		for (int i = 1; i <= 20; i++) {
			page.append(i > 1 ? "," : "").append("{\"probid\":\"").append(i).append("\",\"probcontext\":\"Question ").append(i).append("\",\"filepath\":\"\"}");
		}
		// Replies are keyed by the c_probid parameter: 0 for the first load, and 20, the last
		// probid of page one, for the next page, which holds one entry.
		answer("jxt_problem_sel@c_probid=0", "{\"retCode\":0,\"retObj\":[" + page + "]}");
		answer("jxt_problem_sel@c_probid=20", "{\"retCode\":0,\"retObj\":[{\"probid\":\"21\",\"probcontext\":\"Question 21\",\"filepath\":\"\"}]}");
		GRZXActivity centre = centre();
		centre.findViewById(R.id.tv_grzx_yjfk).performClick();
		NewIdeaActivity idea = next(centre);
		idea.findViewById(R.id.historyTXT).performClick();
		HistoryQuestionActivity history = next(idea);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.hqPRListView)).getRefreshableView();
		// 20 entries plus the list's extra item make 21.
		waitFor(() -> list.getAdapter().getCount() == 21);
		// Each pass selects the last row, idles, then reports the scroll as idle to trigger
		// paging. The first pass loads the one-entry page to reach 22; the second pass leaves the
		// count at 22.
		for (int i = 0; i < 2; i++) {
			list.setSelection(list.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitFor(() -> list.getAdapter().getCount() == 22);
		}
		// Only two history requests are made in all, so the second scroll after the short page
		// asks for nothing more.
		assertEquals(2, server.requests().stream().filter(r -> r.contains("jxt_problem_sel")).count());
	}

	@Test
	public void theCentreChecksTheVersionAndHandsTheUpdateToTheInstaller() throws Exception {
		GRZXActivity centre = centre();
		centre.findViewById(R.id.tv_grzx_bbgx).performClick();
		// With no T_GET_VERSION reply queued, the check reports the app as current.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		Files.createDirectories(data.resolve("files/update.example"));
		Files.write(data.resolve("files/update.example/eschool.apk"), new byte[100]);
		answer("T_GET_VERSION", "{\"reCode\":0,\"reObj\":[{\"varsionnum\":2,\"url\":\"http://update.example/eschool.apk\"}]}");
		centre.findViewById(R.id.tv_grzx_bbgx).performClick();
		waitFor(() -> "软件更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		confirm();
		// A one-element array lets the lambda store the started intent, since it may not assign a
		// local variable.
		Intent[] installer = new Intent[1];
		waitFor(() -> (installer[0] = shadowOf(centre).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		// The file handed to the installer is the 100-byte one written above.
		assertEquals(100, new java.io.File(installer[0].getData().getPath()).length());
	}

	@Test
	public void theCentreShowsAboutClearsTheCacheAndLogsOut() throws Exception {
		GRZXActivity centre = centre();
		centre.findViewById(R.id.tv_grzx_gywm).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本：1.0", ((TextView) about.getWindow().findViewById(R.id.version)).getText().toString());
		// The about dialog's own cancel view closes it.
		about.getWindow().findViewById(R.id.cancle).performClick();
		assertTrue(!about.isShowing());

		centre.findViewById(R.id.tv_grzx_qchc).performClick();
		assertEquals("清理缓存成功!", ShadowToast.getTextOfLatestToast());

		centre.findViewById(R.id.tv_grzx_zxdl).performClick();
		confirm();
		// Logging out asks for confirmation, then opens the login.
		assertTrue(next(centre) instanceof LoginActivity);
	}
}
