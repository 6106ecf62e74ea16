/*
 * Drives the home screen's menu panel under Robolectric with canned server replies and checks
 * which screen each control starts. Each test sets replies with answer, then startOnMenu launches
 * the app, waits for the theme-list request and opens the panel. opens clicks a view and polls the
 * shadow activity for the next started intent. name reduces the intent to a bare class name so
 * screens compare as plain strings. The GPS test is the only one that builds its activity directly
 * instead of starting the app.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;

import com.alvalor.preschool.mobile.activity.GpsActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.ZZXXZXActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen's menu panel: module grid, quick rows, banner, the panel's entries and the self-study tiles. */
public class HomeMenuTest extends StandInTest {
	/**
	 * Every module built by modules carries this url, so the web-view entry (module 99) can be
	 * checked for exactly this url extra.
	 */
	private static final String URL = "http://h5.school.example/kindergarten";

	/** The screen that a click on the view starts (the screens themselves are tested on their own). */
	private Intent opens(Activity from, View view) throws Exception {
		view.performClick();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity hands out each started intent once, so the result is kept as it
		// is read; a lambda cannot assign a local, hence the one-slot array.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String name(Intent intent) {
		// Strips everything up to the last dot, e.g. ".activity.JYHD" becomes "JYHD", so names
		// with or without a package prefix compare the same.
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	private MainActivity startOnMenu() throws Exception {
		MainActivity main = startApp();
		// The theme list is requested while the home screen loads, so waiting for it means startup
		// requests have gone out before the panel is opened.
		waitFor(() -> request("B_Get_Theme_list") != null);
		main.findViewById(R.id.main_setting_button).performClick();
		// im8 exists only once the panel has been inflated, so finding it marks the panel as ready
		// for clicks.
		waitFor(() -> main.findViewById(R.id.im8) != null);
		return main;
	}

	/**
	 * Builds one module per id, named "M" plus the id, with an empty image list and the shared
	 * url; ids "1","2" give {"reCode":0,"reObj":[{..."1"...},{..."2"...}]}.
	 */
	private static String modules(String... ids) {
		StringBuilder s = new StringBuilder("{\"reCode\":0,\"reObj\":[");
		for (String id : ids) {
			s.append("{\"moduleid\":\"").append(id).append("\",\"modulename\":\"M").append(id).append("\",\"imaglist\":\"\",\"url\":\"")
					.append(URL).append("\"},");
		}
		// Drops the comma left after the last module before closing the array; at least one id is
		// expected, since the cut character is the last one appended.
		return s.substring(0, s.length() - 1) + "]}";
	}

	@Test
	public void eachModuleAndQuickRowOpensItsScreen() throws Exception {
		answer("B_T_Get_MainModule", modules("1", "2", "3", "4", "5", "6", "7", "8", "9", "99"));
		answer("B_T_Get_FastModule", modules("1", "2", "3", "4", "5", "99"));
		MainActivity main = startOnMenu();
		ViewPager pager = main.findViewById(R.id.main_model_viewpager);
		// The ten main modules answered above must be spread over two pager pages.
		assertEquals(2, pager.getAdapter().getCount());
		// grid and screens are parallel: tiles are found by their tag, the module id as an
		// Integer, and modules 8 and 9 are answered but not clicked.
		int[] grid = { 1, 2, 3, 4, 5, 6, 7, 99 };
		String[] screens = { "JYHD", "StudentHuabaoActivity", "QJSQ_Z", "BJKJ1Activity_Z", "JKYZActivity", "TXFMQActivity",
				"YSZX1Activity_Z", "WebViewActivity" };
		for (int i = 0; i < grid.length; i++) {
			assertEquals(screens[i], name(opens(main, pager.findViewWithTag(grid[i]))));
		}
		int[] rows = { R.id.rll_one_layout, R.id.rll_second_layout, R.id.rll_three_layout, R.id.rll_four_layout,
				R.id.rll_five_layout, R.id.rll_six_layout };
		String[] quick = { "OtherNianJiActivity", "ZJWZActivity", "MainThmemAcitivity", "ZXZXActivity_Z", "JKZNActivity_Z", "WebViewActivity" };
		// The quick rows are wired after the data arrives, so the last row's tag and the
		// activity's gradeId field must both be set before the clicks.
		waitFor(() -> main.findViewById(R.id.rll_six_layout).getTag() != null && ReflectionHelpers.getField(main, "gradeId") != null);
		for (int i = 0; i < rows.length; i++) {
			Intent screen = opens(main, main.findViewById(rows[i]));
			assertEquals(quick[i], name(screen));
			// Only the second row passes paramKey "1", and only the sixth, module 99, passes the
			// url; every other row must carry neither extra.
			assertEquals(i == 1 ? "1" : null, screen.getStringExtra("paramKey"));
			assertEquals(i == 5 ? URL : null, screen.getStringExtra("url"));
		}
	}

	@Test
	public void theBannerFlowsAndOpensWhatEachSlideAsks() throws Exception {
		// The login reply feeds the extra slide checked at position 4, whose page url names
		// familymob_login and whose type extra is expected to be "2".
		answer("familymob_login", "{\"retCode\":0,\"retMsg\":2,\"retObj\":[{\"imgurl\":\"http://img.example/new.png\"}]}");
		String slide = "\"banner\":\"http://img.example/b.png\",\"themetitle\":\"Reading week\",\"dgtype\":\"3\"";
		// Three themes: id 1 has isdg 1 and must pass dgtype, id 2 has a plain h5url for
		// WebViewActivity, and id 3 has an empty h5url and opens the theme screen with its id.
		answer("B_Get_Theme_list", "{\"reCode\":0,\"reObj\":[{\"id\":\"1\",\"isdg\":\"1\",\"flag\":\"0\",\"h5url\":\"http://h5.example/dg\"," + slide
				+ "},{\"id\":\"2\",\"isdg\":\"0\",\"flag\":\"0\",\"h5url\":\"http://h5.example/page\"," + slide
				+ "},{\"id\":\"3\",\"isdg\":\"0\",\"flag\":\"0\",\"h5url\":\"\"," + slide + "}]}");
		MainActivity main = startOnMenu();
		Gallery gallery = main.findViewById(R.id.image_wall_gallery);
		// A selection past 0 shows that the banner advances by itself; idling three more seconds
		// lets pending looper tasks run before the banner's child count is checked.
		waitFor(() -> gallery.getSelectedItemPosition() > 0);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());

		// Clicks pass a null view with the position as id; positions 1 to 3 are expected to map to
		// themes 1 to 3, and position 4 to the login slide.
		gallery.performItemClick(null, 4, 4);
		Activity web = next(main);
		assertTrue(web.getIntent().getStringExtra("url").contains("method=familymob_login&studentid=1001"));
		assertEquals("2", web.getIntent().getStringExtra("type"));
		gallery.performItemClick(null, 1, 1);
		web = next(main);
		// Theme pages get a jxtcode query parameter appended after "?" to their h5url.
		assertTrue(web.getIntent().getStringExtra("url").startsWith("http://h5.example/dg?jxtcode="));
		assertEquals("3", web.getIntent().getStringExtra("dgtype"));
		gallery.performItemClick(null, 2, 2);
		web = next(main);
		assertTrue(web.getIntent().getStringExtra("url").startsWith("http://h5.example/page?jxtcode="));
		assertEquals("WebViewActivity", web.getClass().getSimpleName());
		gallery.performItemClick(null, 3, 3);
		Activity theme = next(main);
		assertEquals("ZTDT_XINActivity", theme.getClass().getSimpleName());
		assertEquals("3", theme.getIntent().getStringExtra("themeid"));
	}

	@Test
	public void eachEntryOfTheMenuPanelOpensItsScreen() throws Exception {
		MainActivity main = startOnMenu();
		// ids and screens are parallel arrays, so the i-th entry must start the i-th screen and
		// both arrays have to be edited together.
		int[] ids = { R.id.bjkjButton, R.id.settingButton, R.id.zxzxButton, R.id.jxhdButton, R.id.cjcxButton, R.id.czrzButton,
				R.id.jzktButton, R.id.zzxxButton, R.id.xyzxButton, R.id.jsfcButton, R.id.jkdaButton, R.id.mzspButton,
				R.id.czrz_meiriyiji, R.id.yszx_btn, R.id.rll_tongcheng_jiazhang, R.id.rll_zhuanjia_wenzhang,
				R.id.rll_zhuTiHuoDong, R.id.rll_youWenBiDa };
		String[] screens = { "BJKJ1Activity_Z", "SettingActivity", "TXFMQActivity", "JYHD", "CJCXActivity",
				"StudentHuabaoActivity", "QJSQ_Z", "ZZXXZXActivity", "FMPDActivity", "TeacherListActivity", "JKYZActivity",
				"MZSPActivity", "CZRZActivity", "YSZX1Activity_Z", "OtherNianJiActivity", "JZKT1Activity",
				"MainThmemAcitivity", "ZXZXActivity_Z" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i], name(opens(main, main.findViewById(ids[i]))));
		}
		// The trailing space keeps longer method names from matching; exactly three of the
		// eighteen entries are expected to report a click count.
		waitFor(() -> server.requests().stream().filter(r -> r.contains("=A_PT_Clickamount ")).count() == 3);
		assertTrue(request("A_PT_Clickamount").contains("clicktype="));
	}

	@Test
	public void theSelfStudyTilesOpenTheirAppsAndTheRestIsComingSoon() throws Exception {
		answer("T_GET_HTTPURL", "{\"reCode\":0,\"reObj\":[{\"url\":\"http://apps.example/study\"}]}");
		MainActivity main = startOnMenu();
		main.findViewById(R.id.zzxxButton).performClick();
		ZZXXZXActivity tiles = next(main);
		// Each of the seven tiles opens the app screen with its own appName; the last one opened,
		// jxjryb, is kept to check its web view.
		int[] ids = { R.id.zxyqButton, R.id.cpwButton, R.id.tttzsButton, R.id.zwdpButton, R.id.ctjButton, R.id.yyzzxxButton, R.id.jxjrybButton };
		String[] apps = { "zxyq", "cpw", "tttzs", "zwdp", "ctj", "yyzzxx", "jxjryb" };
		Activity app = null;
		for (int i = 0; i < ids.length; i++) {
			tiles.findViewById(ids[i]).performClick();
			app = next(tiles);
			assertEquals(apps[i], app.getIntent().getStringExtra("appName"));
		}
		WebView page = app.findViewById(R.id.appWeb);
		waitFor(() -> "http://apps.example/study".equals(shadowOf(page).getLastLoadedUrl()));
		// Only the last tile's url lookup is checked, by its AppID in the logged requests.
		assertTrue(server.requests().toString().contains("AppID=jxjryb =>"));
		// This button has no app behind it and is expected to show only the coming-soon toast.
		tiles.findViewById(R.id.zxzxButton).performClick();
		assertEquals("资源建设中，敬请期待……", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOlderGpsPageGoesBackHome() throws Exception {
		// Built directly with setupActivity, because only its back button, which starts
		// MainActivity, is under test.
		GpsActivity gps = Robolectric.setupActivity(GpsActivity.class);
		gps.findViewById(R.id.jxhd_backButton).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(gps).getNextStartedActivity().getComponent().getClassName());
	}
}
