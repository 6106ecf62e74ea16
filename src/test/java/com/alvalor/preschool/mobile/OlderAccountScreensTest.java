/*
 * Drives three legacy screens under Robolectric and checks what they show, what they send and the
 * toasts they raise. Each server reply is queued with answer before the screen opens. Afterwards
 * request returns the recorded call, and the checks read its text. The splash test runs twice:
 * once with no stored login, then with a login written to preferences. The personal-centre and
 * comment tests share a pattern: wait for the list to fill, click views inside a row, then delete
 * through the confirmation dialog.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.GuideActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.PersonCommentActivity;
import com.alvalor.preschool.mobile.activity.PersonalCenterActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.DES;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens of other versions that nothing opens, opened with the extras their code reads. */
public class OlderAccountScreensTest extends StandInTest {
	/**
	 * Waits until the pull-to-refresh list holds one child more than the expected data rows. Child
	 * 0 is not a data row, so callers take getChildAt(1) for the first entry. Returning earlier
	 * would hand back a list whose rows are not yet bound.
	 */
	private ListView list(Activity screen, int id, int rows) throws Exception {
		ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		waitFor(() -> list.getChildCount() == rows + 1);
		return list;
	}

	/**
	 * Presses the positive button of the newest dialog, then drains the main looper so the click's
	 * work runs before the test goes on.
	 */
	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theOlderSplashOpensTheLoginOrLogsTheRememberedAccountIn() throws Exception {
		// With no login stored, the splash's next screen is the login.
		assertTrue(next(Robolectric.setupActivity(GuideActivity.class)) instanceof LoginActivity);

		// Writes a remembered user name and DES-encoded password into the preference file, so the
		// second splash skips the login and lands on the home screen.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("CJXXT_LOGININFO", 0).edit()
				.putString("username", "13800000000").putString("userpwd", DES.encode("12345678", "123456")).commit();
		MainActivity main = next(Robolectric.setupActivity(GuideActivity.class));
		// The child name comes from the canned login reply, showing the remembered account really
		// logged in.
		assertEquals("Test Child", ((MyApplication) main.getApplication()).getStuName());
	}

	@Test
	public void theOlderPersonalCentreListsLikesSavesDeletesAndOpensComments() throws Exception {
		startApp();
		// One post with zannum 3 and myzannum 0, so a like should raise the shown count to 4.
		answer("B_T_GET_QZT_PersonalCenter_BYJxtcode_Stu", "{\"reCode\":\"0\",\"reCount\":\"1\",\"reObj\":[{\"rownumber\":\"1\",\"msgid\":\"m1\",\"content\":\"At the park\",\"rpnum\":\"2\",\"recvid\":\"100\",\"recvname\":\"Sunflower Class\",\"addtime\":\"2024-09-02\",\"imagelist\":[],\"lshowimg\":[],\"zannum\":\"3\",\"myzannum\":\"0\",\"mysharenum\":\"0\",\"username\":\"Test Child\",\"userimg\":\"\",\"jxtcode\":\"1001\"}]}");
		answer("A_PT_ZanOrShare_Click", "{\"reCode\":0}");
		answer("B_PT_QZT_Bjdt_SHARE_ToBabyShow", "{\"reCode\":0}");
		answer("A_PT_DELETE_THEME_DYN", "{\"reCode\":\"0\"}");
		PersonalCenterActivity centre = Robolectric.setupActivity(PersonalCenterActivity.class);
		View row = list(centre, R.id.pcPRListView, 1).getChildAt(1);
		assertEquals("At the park", ((TextView) row.findViewById(R.id.contentTXT)).getText().toString());

		row.findViewById(R.id.zanRelayout).performClick();
		// The like is confirmed by the count text changing, after the reply to
		// A_PT_ZanOrShare_Click arrives.
		waitFor(() -> "4".equals(((TextView) row.findViewById(R.id.zannumTxt)).getText().toString()));
		row.findViewById(R.id.shareRelayout).performClick();
		// Sharing needs two clicks inside the popup's custom window: first the target button, then
		// the confirm view. The popup has no standard buttons.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.bbzpx_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.sure_str).performClick();
		waitFor(() -> "收藏至我的作品集成功".equals(ShadowToast.getTextOfLatestToast()));
		row.findViewById(R.id.PLLayout).performClick();
		// Tapping the comment area starts the comment screen with the post's msgid as an extra.
		assertEquals("m1", shadowOf(centre).getNextStartedActivity().getStringExtra("msgid"));

		row.findViewById(R.id.deleteLayout).performClick();
		// Deleting asks for confirmation first, so the request is only sent after confirm.
		confirm();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("A_PT_DELETE_THEME_DYN").contains("msgid=m1"));
	}

	@Test
	public void theOlderCommentScreenListsSendsAndDeletesComments() throws Exception {
		startApp();
		answer("A_T_GET_THEMEDYN_BYTHEMEID", "{\"reCode\":\"0\",\"reCount\":\"1\",\"reObj\":[{\"rownumber\":\"1\",\"dtjxtcode\":\"1001\",\"dtmsgid\":\"m1\",\"fcontent\":\"Lovely\",\"fsendid\":\"2\",\"faddtime\":\"2024-09-03\",\"fmsgid\":\"c1\",\"fusername\":\"Grandma\",\"pljxtcode\":\"2\"}]}");
		answer("A_PT_QZT_THEME_Dt_REP", "{\"reCode\":\"0\",\"reObj\":[]}");
		answer("A_PT_DELETE_THEME_DYN_Rep", "{\"reCode\":0}");
		// The comment screen reads all these extras on start. The image lists are passed empty and
		// the voice and theme as empty strings.
		Intent intent = new Intent().putExtra("msgid", "m1").putExtra("themeid", "").putExtra("content", "At the park")
				.putExtra("voice", "").putExtra("imagelist", new ArrayList<Url>()).putExtra("lshowimg", new ArrayList<Url>());
		PersonCommentActivity comments = Robolectric.buildActivity(PersonCommentActivity.class, intent).setup().get();
		View row = list(comments, R.id.submitListView, 1).getChildAt(1);
		assertEquals("Lovely", ((TextView) row.findViewById(R.id.fcontentTxt)).getText().toString());

		comments.findViewById(R.id.submitTxt).performClick();
		// An empty comment is refused with a toast at once, and no request is awaited.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) comments.findViewById(R.id.plEdit)).setText("Thank you");
		comments.findViewById(R.id.submitTxt).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("A_PT_QZT_THEME_Dt_REP").contains("content=Thank you"));

		// The list is read again after sending. The canned list reply still has one comment, so
		// the reloaded list again has one row.
		View again = list(comments, R.id.submitListView, 1).getChildAt(1);
		again.findViewById(R.id.del_layout).performClick();
		confirm();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting a comment sends both ids, the comment's fmsgid c1 and the post's dtmsgid m1.
		assertTrue(request("A_PT_DELETE_THEME_DYN_Rep").contains("Plmsgid=c1 | Dtmsgid=m1"));
	}
}
