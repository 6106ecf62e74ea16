/*
 * Drives the health screens through canned replies: weekly recipes and their detail, paging that
 * starts from a home message, asking about meals, health records with edit and delete, health
 * bulletins, recommended diets, exam results, the older health screens opened directly, and
 * failure toasts. The helpers open a menu panel module, tap the home screen's first message, wait
 * for a list to fill, fake a scroll to the end, build replies from repeated rows and count calls.
 * Paging tests give a full page of 20 rows and a short second page, then check that scrolling past
 * the short page asks for nothing more.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.CJCXActivity;
import com.alvalor.preschool.mobile.activity.JKDAActivity;
import com.alvalor.preschool.mobile.activity.JKDADetail1Activity;
import com.alvalor.preschool.mobile.activity.JKDADetailActivity;
import com.alvalor.preschool.mobile.activity.JKZNActivity;
import com.alvalor.preschool.mobile.activity.JKZN_SPTJ;
import com.alvalor.preschool.mobile.activity.MZSPDetailActivity;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.alvalor.utils.JSONUtils;
import com.alvalor.preschool.mobile.activity.JKYZActivity;
import com.alvalor.preschool.mobile.activity.JKZNActivity_Z;
import com.alvalor.preschool.mobile.activity.MZSPActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HealthTest extends StandInTest {
	static final String RECIPE = "{\"themname\":\"Week 1\",\"content\":\"Rice and fish\",\"addtime\":\"2024-09-02 08:30:00.000\","
			+ "\"imagelist\":[{\"imgURL\":\"http://img.example/s1.jpg\"}],\"lshowimg\":[{\"imgURL\":\"http://img.example/b1.jpg\"}]}";

	/** Opens a home module of the menu panel by its id. */
	void module(MainActivity main, int id) throws Exception {
		// The module tile is found by tag once the panel has been opened, and tapped only after it
		// appears.
		main.findViewById(R.id.main_setting_button).performClick();
		waitFor(() -> main.findViewById(R.id.main_model_viewpager).findViewWithTag(id) != null);
		main.findViewById(R.id.main_model_viewpager).findViewWithTag(id).performClick();
	}

	/** Taps the first row of the home screen's message list. */
	static void message(MainActivity main) {
		((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView().performItemClick(null, 1, 1);
	}

	/**
	 * One home message whose type decides which screen tapping it opens and whose count decides
	 * how many rows that screen marks as new.
	 */
	static String messages(int type, int num) {
		return "{\"reCode\":0,\"reObj\":[{\"id\":\"1\",\"messagetypeid\":" + type + ",\"messagenum\":\"" + num
				+ "\",\"content\":\"c\",\"addtime\":\"2024-09-02 08:30\"}]}";
	}

	/** The pull-to-refresh list of a screen, once it has more than n rows (header included). */
	ListView list(Activity a, int id, int n) throws Exception {
		ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > n);
		return list;
	}

	/** The user scrolls to the list's end. */
	static void bottom(ListView list) {
		// Selects the last row, lets the layout run, then calls the list's own scroll listener,
		// read from its private field, with the idle state, as a real scroll would on stopping;
		// the screen's paging then sees the end reached.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Wraps n copies of the same row in a reply; n of 20 makes a full page.
	 */
	static String rows(String row, int n) {
		StringBuilder b = new StringBuilder("{\"reCode\":0,\"reObj\":[");
		for (int i = 0; i < n; i++) {
			b.append(i > 0 ? "," : "").append(row);
		}
		return b.append("]}").toString();
	}

	long calls(String name) {
		// Counts requests by "=" + name + " ", so a name that is a prefix of another is not
		// counted with it: A_PT_QZT_Babydiet_Ask does not match A_PT_QZT_Babydiet_Ask_list.
		return server.requests().stream().filter(r -> r.contains("=" + name + " ")).count();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void weeklyRecipesAndDetail() throws Exception {
		answer("A_T_GET_WeeklyRecipes_LIST", rows(RECIPE, 1));
		MainActivity main = startApp();
		// Module 5 of the panel opens the recipe screen.
		module(main, 5);
		JKYZActivity jkyz = next(main);
		// Row 1 is the first recipe, past the header.
		list(jkyz, R.id.body_listPR, 1).performItemClick(null, 1, 1);
		MZSPDetail1Activity detail = next(jkyz);
		assertEquals("Rice and fish", text(detail, R.id.contentTXT));
		((ViewGroup) detail.findViewById(R.id.cameraLiner)).getChildAt(0).findViewById(R.id.picture).performClick();
		assertEquals(ShowPictureSecondActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recipesFromAMessagePageOn() throws Exception {
		answer("A_PT_QZT_MessageCenter", messages(5, 1));
		answer("A_T_GET_WeeklyRecipes_LIST", rows(RECIPE, 20));
		answer("A_T_GET_WeeklyRecipes_LIST@CurrentPage=2", rows(RECIPE, 3));
		MainActivity main = startApp();
		message(main);
		JKYZActivity jkyz = next(main);
		ListView list = list(jkyz, R.id.body_listPR, 20);
		// The message count is 1, so the first recipe row is marked new.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_image).getVisibility());
		bottom(list);
		// 20 rows from page 1 and 3 from page 2 plus the header give 24.
		waitFor(() -> list.getAdapter().getCount() == 24);
		bottom(list);
		shadowOf(Looper.getMainLooper()).idle();
		// The second scroll to the end comes after a short page, so no third call is made.
		assertEquals(2, calls("A_T_GET_WeeklyRecipes_LIST"));
	}

	@Test
	public void askAboutMealsAndEatingRecord() throws Exception {
		answer("A_PT_QZT_MessageCenter", messages(12, 1));
		answer("A_PT_QZT_Babydiet_Ask", "{\"reCode\":0,\"reObj\":[{\"jxtcode\":\"t1\"}]}");
		answer("A_PT_QZT_Babydiet_Ask_list", rows("{\"askdate\":\"2024-09-02\",\"askcontent\":\"Lunch?\",\"repcontent\":\"Ate well\"}", 1));
		MainActivity main = startApp();
		main.findViewById(R.id.main_menu_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lly_yinshixunwen).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提交成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The question is sent as soon as the menu item is tapped; the request carries fixed
		// school and receiver ids.
		assertTrue(request("A_PT_QZT_Babydiet_Ask").contains("schid=10 | recvid=100"));
		message(main);
		// A home message of type 12 opens the eating record list.
		JSQKListActivity jsqk = next(main);
		ListView list = list(jsqk, R.id.body_list, 1);
		assertEquals("Ate well", ((TextView) list.getChildAt(1).findViewById(R.id.repcontentTxt)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_image).getVisibility());
	}

	static final String JKDA = "{\"guid\":\"g1\",\"jltime\":\"2024-09-02\",\"height\":\"100\",\"weight\":\"16\",\"temperature\":\"36.5\","
			+ "\"isasitia\":\"0\",\"iscold\":\"0\",\"isallergy\":\"1\",\"note\":\"食物:牛奶\",\"lefteyes\":\"5.0\",\"righteyes\":\"5.0\",\"recorderid\":\"1001\"}";

	@Test
	public void anAllergyNoteKeepsItsColonsWhenEdited() throws Exception {
		// A note with several colons: the part before the first colon is the category, the rest is
		// the note.
		answer("T_GET_JKDA_BYSTUD", rows(JKDA.replace("食物:牛奶", "其他:花粉:春季"), 1));
		MainActivity main = startApp();
		module(main, 5);
		JKYZActivity jkyz = next(main);
		jkyz.findViewById(R.id.jkyz_bottom_jkda_button).performClick();
		JKDADetail1Activity jkda = next(jkyz);
		ListView list = jkda.findViewById(R.id.body_list);
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.edit_button).performClick();
		// The edit form shows everything after the first colon, so the later colon stays in the
		// note.
		assertEquals("花粉:春季", text(next(jkda), R.id.guomin_note));
	}

	@Test
	public void healthRecordsEditAndDelete() throws Exception {
		answer("A_T_GET_WeeklyRecipes_LIST", rows(RECIPE, 1));
		answer("T_GET_JKDA_BYSTUD", rows(JKDA, 1));
		answer("PT_JKDA_INFOBK", "{\"reCode\":0}");
		answer("PT_DELETE_JKDA", "{\"reCode\":0}");
		MainActivity main = startApp();
		module(main, 5);
		JKYZActivity jkyz = next(main);
		jkyz.findViewById(R.id.jkyz_bottom_jkda_button).performClick();
		JKDADetail1Activity jkda = next(jkyz);
		ListView list = jkda.findViewById(R.id.body_list);
		waitFor(() -> list.getChildCount() > 0);
		// The record row shows the note with its category.
		assertEquals("食物:牛奶", ((TextView) list.getChildAt(0).findViewById(R.id.guomin_str)).getText().toString());
		list.getChildAt(0).findViewById(R.id.edit_button).performClick();
		AddJKDAActivity_Z add = next(jkda);
		assertEquals("牛奶", text(add, R.id.guomin_note));
		((EditText) add.findViewById(R.id.shengao_edit)).setText(" ");
		add.findViewById(R.id.send_str).performClick();
		assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shengao_edit)).setText("102");
		add.findViewById(R.id.send_str).performClick();
		waitFor(add::isFinishing);
		// Editing sends the new height, the unchanged weight and temperature, flag 1 with the
		// record's guid, and the note put back together with its category.
		assertTrue(request("PT_JKDA_INFOBK").matches(".*height=102 \\| weight=16 \\| temperature=36.5 .*flag=1 \\| guid=g1 \\| note=食物:牛奶 .*"));
		shadowOf(jkda).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// The result from the edit screen triggers a second record list call.
		waitFor(() -> calls("T_GET_JKDA_BYSTUD") == 2);
		list.getChildAt(0).findViewById(R.id.del_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("PT_DELETE_JKDA").contains("guid=g1 | areaid=1"));
	}

	@Test
	public void healthBulletinsAndDetail() throws Exception {
		answer("A_T_GET_Jkyz_Jkbd_List", rows("{\"msgid\":\"m7\",\"themname\":\"Flu season\"}", 1));
		// The content is URL-encoded HTML; the detail shows it decoded and as plain text.
		answer("B_T_Get_Jkyz_jkbd_Detail", rows("{\"themname\":\"Flu season\",\"addtime\":\"2024-09-02\",\"content\":\"%3Cp%3EWash+hands%3C%2Fp%3E\"}", 1));
		MainActivity main = startApp();
		main.findViewById(R.id.main_setting_button).performClick();
		waitFor(() -> main.findViewById(R.id.rll_five_layout).getTag() != null);
		main.findViewById(R.id.rll_five_layout).performClick();
		JKZNActivity_Z jkzn = next(main);
		ListView list = jkzn.findViewById(R.id.jkbd_list);
		waitFor(() -> list.getChildCount() > 0);
		assertEquals("Flu season", ((TextView) list.getChildAt(0).findViewById(R.id.title_view)).getText().toString());
		list.performItemClick(null, 0, 0);
		JKBDDetailActivity detail = next(jkzn);
		waitFor(() -> text(detail, R.id.content_view).trim().equals("Wash hands"));
		assertTrue(request("B_T_Get_Jkyz_jkbd_Detail").contains("msgid=m7"));
		jkzn.findViewById(R.id.jkzn_bottom_jkda_button).performClick();
		// The bottom button of this screen starts the diet list.
		assertEquals(SPTJListActivity_Z.class.getName(), shadowOf(jkzn).getNextStartedActivity().getComponent().getClassName());
	}

	static final String SPTJ = "{\"themname\":\"Pumpkin soup\",\"addtime\":\"2024-09-03\",\"content\":\"Warm+soup\","
			+ "\"imagelist\":[{\"imgURL\":\"http://img.example/p.jpg\"}],\"lshowimg\":[{\"imgURL\":\"http://img.example/P.jpg\"}]}";

	@Test
	public void recommendedDietsPageOnAndDetail() throws Exception {
		// A message of type 18 with count 2 opens the diet list with its first two rows marked
		// new.
		answer("A_PT_QZT_MessageCenter", messages(18, 2));
		answer("B_T_GET_JKYZ_SPTJ_LIST", rows(SPTJ, 20));
		answer("B_T_GET_JKYZ_SPTJ_LIST@CurrentPage=2", rows(SPTJ, 1));
		MainActivity main = startApp();
		message(main);
		SPTJListActivity_Z sptj = next(main);
		ListView list = list(sptj, R.id.body_list, 20);
		// Child 0 is the header, so children 1 and 2 are the two new rows and child 3 is the first
		// one not marked.
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.new_image).getVisibility());
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.new_image).getVisibility());
		bottom(list);
		waitFor(() -> list.getAdapter().getCount() == 22);
		// Row 21 is the only row from page 2.
		list.performItemClick(null, 21, 21);
		SPTJDetailActivity_Z detail = next(sptj);
		// The plus sign in the content is shown as a space.
		assertEquals("Warm soup", text(detail, R.id.content_view));
		((ViewGroup) detail.findViewById(R.id.scroll_layout)).getChildAt(0).findViewById(R.id.picture).performClick();
		assertEquals(ShowPictureSecondActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuPanelRecipesAndExamResults() throws Exception {
		answer("A_T_GET_WeeklyRecipes_LIST", rows(RECIPE, 1));
		answer("famExamInfolist", "{\"retCode\":\"0\",\"retMsg\":\"成功\",\"retObj\":[{\"ExamName\":\"Term test\",\"ExamTime\":\"2024-06\",\"ScoreText\":\"Maths 95#$#Art A@\"}]}");
		MainActivity main = startApp();
		main.findViewById(R.id.main_setting_button).performClick();
		main.findViewById(R.id.mzspButton).performClick();
		MZSPActivity mzsp = next(main);
		list(mzsp, R.id.body_listPR, 1).performItemClick(null, 1, 1);
		assertEquals("Week 1", text(next(mzsp), R.id.themnameTXT));
		main.findViewById(R.id.cjcxButton).performClick();
		CJCXActivity cjcx = next(main);
		ListView exams = cjcx.findViewById(R.id.examList);
		waitFor(() -> exams.getChildCount() > 0);
		// The score text is split on #$# into lines and its trailing @ is dropped.
		assertEquals("Maths 95\nArt A", ((TextView) exams.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		// Points the intent at the given screen and builds it through its whole start-up, so
		// screens can be opened without taps.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void olderHealthGuideScreens() throws Exception {
		answer("A_T_GET_Jkyz_Jkbd_List", rows("{\"msgid\":\"m7\",\"themname\":\"Flu season\"}", 1));
		answer("B_T_GET_JKYZ_SPTJ_LIST", rows(SPTJ, 1));
		answer("T_WEEK_FOODLIST", rows("{\"recipecont\":\"<p>Noodles</p>\",\"imgurl1\":\"http://img.example/f.jpg\",\"thumbnail1\":\"http://img.example/t.jpg\"}", 1));
		startApp();
		JKZNActivity jkzn = open(JKZNActivity.class, new Intent());
		ViewGroup strip = jkzn.findViewById(R.id.scroll_layout);
		ListView list = jkzn.findViewById(R.id.jkbd_list);
		// Waits for both the diet strip and the bulletin list to hold their single rows.
		waitFor(() -> strip.getChildCount() == 1 && list.getChildCount() == 1);
		strip.getChildAt(0).findViewById(R.id.picture).performClick();
		assertEquals(SPTJListActivity_Z.class.getName(), shadowOf(jkzn).getNextStartedActivity().getComponent().getClassName());
		JKZN_SPTJ tab = open(JKZN_SPTJ.class, new Intent());
		tab.findViewById(R.id.jkzn_bottom_mzsp_button).performClick();
		assertEquals(JKZNActivity_Z.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// The diet detail takes its entry as an extra parsed from the same JSON, and shows its
		// content without a call.
		SPTJDetailActivity sptj = open(SPTJDetailActivity.class, new Intent().putExtra("sptjinfo", JSONUtils.fromJson(SPTJ, SPTJInfo.class)));
		assertEquals("Warm soup", text(sptj, R.id.content_view));
		MZSPDetailActivity mzsp = open(MZSPDetailActivity.class, new Intent().putExtra("id", "r5").putExtra("title", "Week 5"));
		GridView photos = mzsp.findViewById(R.id.gridview);
		waitFor(() -> photos.getAdapter().getCount() == 1);
		assertTrue(request("T_WEEK_FOODLIST").contains("guid=r5"));
		// The recipe detail requests foods by the id extra and loads their HTML into the WebView.
		assertEquals("<p>Noodles</p>", shadowOf((WebView) mzsp.findViewById(R.id.contentText)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void olderHealthRecordScreens() throws Exception {
		answer("T_GET_JKDA_BYSTUD", rows(JKDA, 1));
		answer("PT_JKDA_INFOBK", "{\"reCode\":0}");
		startApp();
		JKDAActivity jkda = open(JKDAActivity.class, new Intent());
		// The screen shows the last record's height with its label and unit.
		waitFor(() -> text(jkda, R.id.oldshengaoText).equals("身高：100 cm"));
		jkda.findViewById(R.id.newButton).performClick();
		((EditText) jkda.findViewById(R.id.edshengao)).setText("104");
		((Spinner) jkda.findViewById(R.id.spinner_guomin)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		jkda.findViewById(R.id.sendButton).performClick();
		assertEquals("过敏源备注不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) jkda.findViewById(R.id.guomin_mark)).setText("花生");
		jkda.findViewById(R.id.sendButton).performClick();
		// The reply is changed so that the reload after sending shows the new height.
		answer("T_GET_JKDA_BYSTUD", rows(JKDA.replace("100", "104"), 1));
		waitFor(() -> text(jkda, R.id.oldshengaoText).equals("身高：104 cm"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The sent note joins the chosen category and the typed note with a full-width colon, and
		// sendtype 2 is added.
		assertTrue(request("PT_JKDA_INFOBK").matches(".*height=104 .*note=食物：花生 \\| sendtype=2 .*"));
		jkda.findViewById(R.id.chakanButton).performClick();
		JKDADetailActivity detail = next(jkda);
		((ListView) detail.findViewById(R.id.body_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertEquals(2, calls("PT_JKDA_INFOBK"));
		// Confirming the dialog on a record sends the record call a second time and ends the
		// screen with the result OK.
		assertEquals("OK", shadowOf(detail).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void failedCallsAreToldToTheUser() throws Exception {
		// Only the record list is answered, so every other call in this test fails.
		answer("T_GET_JKDA_BYSTUD", rows(JKDA, 1));
		MainActivity main = startApp();
		main.findViewById(R.id.main_setting_button).performClick();
		main.findViewById(R.id.jkdaButton).performClick();
		JKYZActivity jkyz = next(main);
		jkyz.findViewById(R.id.jkyz_xw_str).performClick();
		// The ask button makes a call that fails, told by a toast.
		waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		jkyz.findViewById(R.id.jkyz_bottom_jkda_button).performClick();
		JKDADetail1Activity jkda = next(jkyz);
		ListView list = jkda.findViewById(R.id.body_list);
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.del_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.cjcxButton).performClick();
		next(main);
		// The exam screen's failed list call shows a network toast.
		waitFor(() -> "获取数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}
}
