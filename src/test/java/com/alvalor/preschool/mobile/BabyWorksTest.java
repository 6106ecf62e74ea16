/*
 * Tests the baby works screen, which is built directly after the app start. It checks the
 * personal, class and school lists, their like, delete and save-to-growth-log actions, the work
 * detail, a reload after recreation, and publishing with validation. Each list call is answered
 * with a one-item reply from `works`, whose id flows into every field the assertions read. `rows`
 * reads rows as laid-out children, and the tall `h2000dp` qualifier gives the lists room to lay
 * those rows out.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.BBZPActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Baby works, a screen of another version that nothing opens: class, mine and school lists, detail and publishing. */
@Config(qualifiers = "h2000dp")
public class BabyWorksTest extends StandInTest {
	/**
	 * The id is threaded into `msgid`, the content text and both image URLs. For example,
	 * `works("2", …)` yields content "about 2" with images `s2` and `b2`, so an assertion can tell
	 * which list's answer a screen shows. `zannum` 3 is why one like displays 4.
	 */
	protected static String works(String id, String title) {
		return "{reCode:'0',reCount:'1',reObj:[{msgid:'" + id + "',themname:'" + title + "',content:'about " + id + "',addtime:'2026-01-05',"
				+ "imagelist:[{imgURL:'s" + id + "'}],lshowimg:[{imgURL:'b" + id + "'}],zannum:'3',myzannum:'0',sharenum:'0',mysharenum:'0',"
				+ "username:'Ann',userimg:'',jxtcode:'1001',recvid:'100',recvname:'Sunflower',video:'',videoimg:''}]}";
	}

	/**
	 * The app start runs first, then the works screen is built from an explicit intent, because no
	 * screen in the app starts it.
	 */
	protected BBZPActivity open() throws Exception {
		startApp();
		return Robolectric.buildActivity(BBZPActivity.class, new Intent(RuntimeEnvironment.getApplication(), BBZPActivity.class)).setup().get();
	}

	/**
	 * More than one child must be laid out, because child 0 is the list's leading row and child 1
	 * is the first work.
	 */
	protected ListView rows(Activity a, int id) throws Exception {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	@Test
	public void worksAreListedLikedSavedToTheGrowthLogDeletedAndShown() throws Exception {
		answer("A_T_GET_BabyShow_LIST_ByJxtCode", works("1", "my drawing"));
		answer("A_T_GET_BabyShow_LIST_ByClassid", works("2", "class song"));
		answer("A_T_GET_BabyShow_LIST_BySchid", works("3", "school play"));
		answer("A_PT_DELETE_BabyShow", "{reCode:'0'}");
		answer("A_PT_ZanOrShare_Click", "{reCode:0}");
		answer("B_PT_QZT_Bjdt_SHARE_ToGrowth_log", "{reCode:0}");
		BBZPActivity works = open();
		ListView mine = rows(works, R.id.personPRListView);
		// The delete answer is only sent after the confirm dialog's positive button is pressed.
		mine.getChildAt(1).findViewById(R.id.deleteRelayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the delete only the leading row remains.
		waitFor(() -> mine.getChildCount() == 1);
		// The trailing space stops the match from also accepting ids that begin with 1, such as
		// 10.
		assertTrue(request("A_PT_DELETE_BabyShow").contains("msgid=1 "));

		// Switching to the class tab loads its list, which is answered with work 2.
		works.findViewById(R.id.bbgr_class_button).performClick();
		ListView mates = rows(works, R.id.classPRListView);
		mates.getChildAt(1).findViewById(R.id.zanRelayout).performClick();
		// The count goes from the answered 3 to 4 once the like call succeeds.
		waitFor(() -> "4".equals(((TextView) mates.getChildAt(1).findViewById(R.id.zannumTxt)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

		mates.getChildAt(1).findViewById(R.id.shareRelayout).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog offers targets, and this picks the growth log, which opens a second
		// dialog whose confirm button sends the call.
		choose.findViewById(R.id.czrz_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_str).performClick();
		waitFor(() -> "收藏至成长日志成功".equals(ShadowToast.getTextOfLatestToast()));
		String saved = request("B_PT_QZT_Bjdt_SHARE_ToGrowth_log");
		// Every field is matched with its trailing space, so each value must end exactly there.
		// The title, text, both image lists and the message id all come from work 2.
		for (String field : new String[] { "title=class song", "content=about 2", "imagelist=s2", "lshowimg=b2", "msgid=2" }) {
			assertTrue(saved, saved.contains(field + " "));
		}

		// List position 1 is the first work, because position 0 is the leading row.
		mates.performItemClick(mates.getChildAt(1), 1, 1);
		Activity detail = next(works);
		assertEquals("class song", detail.getIntent().getStringExtra("themname"));
		assertEquals("about 2", ((TextView) detail.findViewById(R.id.contentTXT)).getText().toString());

		// The school tab shows work 3's text, which proves it used its own answer rather than the
		// class list's.
		works.findViewById(R.id.bbgr_stu_button).performClick();
		ListView school = rows(works, R.id.schoolPRListView);
		assertEquals("about 3", ((TextView) school.getChildAt(1).findViewById(R.id.contentTXT)).getText().toString());
	}

	@Test
	public void theListsLoadAgainWhenTheScreenIsRecreated() throws Exception {
		answer("A_T_GET_BabyShow_LIST_BySchid", works("3", "school play"));
		startApp();
		ActivityController<BBZPActivity> works = Robolectric.buildActivity(BBZPActivity.class, new Intent(RuntimeEnvironment.getApplication(), BBZPActivity.class)).setup();
		works.get().findViewById(R.id.bbgr_stu_button).performClick();
		rows(works.get(), R.id.schoolPRListView);
		// `recreate` replaces the activity, so every lookup after it goes through `works.get()` to
		// reach the new instance.
		works.recreate();
		works.get().findViewById(R.id.bbgr_stu_button).performClick();
		// The school rows appear again only if the recreated screen loads its list anew.
		ListView school = rows(works.get(), R.id.schoolPRListView);
		assertEquals("about 3", ((TextView) school.getChildAt(1).findViewById(R.id.contentTXT)).getText().toString());
	}

	@Test
	public void aWorkIsPublishedWithATitleTextAndPhotos() throws Exception {
		BBZPActivity works = open();
		works.findViewById(R.id.bbzp_release).performClick();
		Activity release = next(works);
		// Publishing with nothing filled in is rejected with the title message.
		release.findViewById(R.id.releaseTxt).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.contentEdit)).setText("my drawing");
		// With only a title, the description is reported missing. `contentEdit` holds the title
		// and `contentEdit1` holds the description.
		release.findViewById(R.id.releaseTxt).performClick();
		assertEquals("作品描述不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.contentEdit1)).setText("a red house");
		release.findViewById(R.id.leftAddImageButton).performClick();
		// Item 1 of the picture dialog starts a photo chooser. Its result is then delivered by
		// hand with one file path under `addList`.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A one-byte file in the test's data directory is enough, because only its name is checked
		// in the sent request.
		String photo = Files.write(data.resolve("d.jpg"), new byte[] { 1 }).toString();
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(photo))));

		release.findViewById(R.id.releaseTxt).performClick();
		// No answer exists yet for the publish call, so the first attempt ends in the failure
		// toast. That shows the form keeps its content and can be sent again.
		waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		answer("A_PT_QZT_BabyShow_FBV", "{reCode:0}");
		release.findViewById(R.id.releaseTxt).performClick();
		// A successful publish finishes the release screen.
		waitFor(() -> release.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		String sent = request("A_PT_QZT_BabyShow_FBV");
		// The photo is sent as an uploaded file part, which the request log shows as `@` followed
		// by its file name.
		for (String field : new String[] { "themName=my drawing", "content=a red house", "file0=@d.jpg" }) {
			assertTrue(sent, sent.contains(field + " "));
		}
	}
}
