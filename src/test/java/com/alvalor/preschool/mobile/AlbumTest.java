/*
 * Drives the child's album module against canned server replies: its scenes and their pages, the
 * daily pictorials and how they are made or edited, the album preview with its music, and ordering
 * a printed album and managing the orders. The helpers at the top open screens and reach into
 * lists; each test then sets replies with answer, walks the screens that next returns, and checks
 * the requests the server recorded. Request checks append a space to each expected "name=value"
 * because a recorded request separates its fields with " | ", so a trailing space matches the
 * whole value and not just a prefix such as msgid=90 for msgid=9.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.AddWDHBActivity;
import com.alvalor.preschool.mobile.activity.HuabaoActivity;
import com.alvalor.preschool.mobile.activity.HuabaoOverViewActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.StudentHuabaoActivity;
import com.alvalor.preschool.mobile.activity.UpdateWDHBActivity;
import com.alvalor.preschool.mobile.activity.WDHBActivity;
import com.alvalor.preschool.mobile.activity.WDHBDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The child's album (home module 2): its scenes, the pages of a scene and making a page. */
public class AlbumTest extends StandInTest {
	/** Opens my album from the home screen's module grid. */
	protected StudentHuabaoActivity album() throws Exception {
		MainActivity main = startApp();
		// The module grid fills in asynchronously; the entry tagged 2 is the album, and it has to
		// exist before it can be clicked.
		waitFor(() -> main.findViewById(R.id.main_model_viewpager).findViewWithTag(2) != null);
		main.findViewById(R.id.main_model_viewpager).findViewWithTag(2).performClick();
		return next(main);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list or grid of the screen, inside its pull-to-refresh view if it has one. */
	protected static AdapterView<?> list(Activity a, int id) {
		View v = a.findViewById(id);
		// Screens that wrap their list in a pull-to-refresh view hold the AdapterView inside it,
		// so it is unwrapped; any other view is cast as it is.
		return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	protected static void click(AdapterView<?> list, int position) {
		// Uses the child at the given index, so the position counts from the first child laid out,
		// and the row has to be on screen already.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Returns what the started screen answered to the screen that started it. */
	protected static void back(Activity from, Activity to) {
		// Hands the result that the started screen set back to its starter, as the system would
		// when the started screen finishes.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
	}

	/** A picture file, as a phone path. */
	protected String photo(String name) throws Exception {
		File png = data.resolve(name).toFile();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.getPath();
	}

	@Test
	public void aSceneOfMyAlbumGetsAPageMadeFromItsPhotos() throws Exception {
		String png = photo("photo.png");
		// Three scenes with made and total page counts: the school scene shows 2/5, the home scene
		// 0/2, and the cover scene, at 1 of 1, shows as done.
		answer("C_T_GetAlbumsListByJxtCode", "{reCode:0,reObj:[{scenetype:'SYFM',num:'1',stypeallnum:'1',imglist:''},"
				+ "{scenetype:'ZJBX',num:'0',stypeallnum:'2',imglist:''},{scenetype:'YEY',num:'2',stypeallnum:'5',imglist:''}]}");
		answer("C_GetAlbumsMBByScenetype", "{reCode:0,reObj:[{mbname:'m1',mbimg:'',positions:[{left:0,top:0,width:240,height:240}]}]}");
		answer("C_T_GetAlbumsByJxtCode", "{reCode:0,reObj:[]}");
		answer("C_GetPhotoByjxt", "{reCode:0,reObj:[{imagelist:[{imgURL:'file://" + png + "'}]}]}");
		answer("C_T_MakeAlbums", "{reCode:0,reObj:[{msgid:'9',imglist:'p.jpg',lshimg:'s.jpg'}]}");
		StudentHuabaoActivity album = album();
		waitFor(() -> "2/5".equals(text(album, R.id.school_number)));
		assertEquals("完成", text(album, R.id.num_tv));
		assertEquals("0/2", text(album, R.id.home_num_tv));

		// The first grid cell is the YEY scene, whose page list holds one page still marked as not
		// made.
		click(list(album, R.id.gridview), 0);
		HuabaoOverViewActivity scene = next(album);
		assertEquals("YEY", scene.getIntent().getStringExtra("scenetype"));
		AdapterView<?> pages = list(scene, R.id.body_list);
		waitFor(() -> pages.getChildCount() == 1);
		assertEquals("第2页（未制作）", ((TextView) pages.getChildAt(0).findViewById(R.id.page_str)).getText().toString());

		click(pages, 0);
		HuabaoActivity page = next(scene);
		ViewGroup slots = (ViewGroup) page.findViewById(R.id.huabao_layout);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point inside the first photo slot count as a tap, which
		// opens the popup for choosing where the photo comes from.
		slots.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		slots.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.class_image).performClick();
		Activity photos = next(page);
		AdapterView<?> grid = list(photos, R.id.gridview);
		waitFor(() -> grid.getChildCount() == 1);
		click(grid, 0);
		back(page, photos);
		// Each round clicks save again and ends once the page screen finishes, so a click that
		// comes before the chosen photo is in place is simply repeated.
		waitFor(() -> {
			page.findViewById(R.id.save_str).performClick();
			return page.isFinishing();
		});

		// Returning the finished page to the scene opens the screen that names and saves the album
		// page, which sends C_T_MakeAlbums.
		back(scene, page);
		Activity names = next(scene);
		names.findViewById(R.id.save_tv).performClick();
		waitFor(() -> names.isFinishing());
		assertTrue(request("C_T_MakeAlbums").contains("scenetype=YEY"));
		back(scene, names);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Once saved, the page label drops its not-made suffix.
		waitFor(() -> "第2页".equals(((TextView) pages.getChildAt(0).findViewById(R.id.page_str)).getText().toString()));
	}

	/** Opens the daily pictorials from my album's menu. */
	protected WDHBDetailActivity pictorials() throws Exception {
		// Opens the menu entry reached through history_tv, which starts the daily pictorial
		// screen.
		return (WDHBDetailActivity) menu(R.id.history_tv);
	}

	protected static String items(int from, int to) {
		// Builds the comma-separated items from msgid `from` up to `to`; substring(1) drops the
		// leading comma, so `from` must not be greater than `to`.
		String s = "";
		for (int i = from; i <= to; i++) {
			s += ",{msgid:'" + i + "',imagelist:'',lshowimg:'',isread:'1'}";
		}
		return s.substring(1);
	}

	@Test
	public void dailyPictorialsAreBrowsedPageByPageAndDeleted() throws Exception {
		// reNum 12 with only ten items on the first page makes the screen ask for page 2, which
		// the reply keyed by CurrentPage=2 completes.
		answer("B_T_GET_Albums_List", "{reCode:0,reNum:12,reObj:[" + items(1, 10) + "]}");
		answer("B_T_GET_Albums_List@CurrentPage=2", "{reCode:0,reNum:12,reObj:[" + items(11, 12) + "]}");
		answer("B_PT_DELETE_Albums", "{reCode:0}");
		WDHBDetailActivity p = pictorials();
		// Waits for both pages to load, giving 12 / 12, and for the module visit record that the
		// screen sends.
		waitFor(() -> "12 / 12".equals(text(p, R.id.wdhb_titleText)) && request("B_QZT_NewModules_LoginRecord_FB") != null);
		assertTrue(request("B_T_GET_Albums_List").contains("CurrentPage=1"));
		assertTrue(request("B_QZT_NewModules_LoginRecord_FB").contains("ModulesType=HB"));

		ViewPager pager = (ViewPager) p.findViewById(R.id.viewPager);
		pager.setCurrentItem(0);
		p.findViewById(R.id.next_image).performClick();
		waitFor(() -> "2 / 12".equals(text(p, R.id.wdhb_titleText)));
		// The thumbnail strip holds all twelve pictorials once both pages have loaded.
		assertEquals(12, ((ViewGroup) p.findViewById(R.id.scroll_layout)).getChildCount());
		p.findViewById(R.id.next_image).performClick();
		assertEquals("已经没有了..", ShadowToast.getTextOfLatestToast());

		pager.setCurrentItem(3);
		// A long click on the pager's child, with the pager at position 3, deletes that pictorial;
		// the request must name msgid 9.
		pager.getChildAt(0).performLongClick();
		waitFor(() -> request("B_PT_DELETE_Albums") != null);
		assertTrue(request("B_PT_DELETE_Albums").contains("msgid=9 "));
	}

	@Test
	public void withNoPictorialTheHowToPagesLeadToMakingOne() throws Exception {
		// With zero pictorials the screen shows a dialog whose DIY button opens the step-by-step
		// guide.
		answer("B_T_GET_Albums_List", "{reCode:0,reNum:0,reObj:[]}");
		WDHBDetailActivity p = pictorials();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.diyButton).performClick();
		Activity guide = next(p);
		ViewPager steps = (ViewPager) guide.findViewById(R.id.viewpager);
		// The start button is looked up after moving to the fourth step and idling, which the test
		// needs before that button can be found and clicked.
		steps.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		steps.findViewById(R.id.start_str).performClick();
		assertTrue(next(guide) instanceof AddWDHBActivity);
	}

	@Test
	public void todaysPictorialIsMadeFromPhotosDiaryDateAndHealthValues() throws Exception {
		String png = photo("own.png");
		// Today's reply gives one small and one large image, which the submitted pictorial sends
		// back as studentimglist and lsstudentimg.
		answer("B_T_GET_images_List_today", "{reCode:0,reObj:[{imagelist:[{imgURL:'s1'}],lshowimg:[{imgURL:'b1'}]}]}");
		answer("T_GET_JKDA_BYSTUD", "{reCode:0,reObj:[{height:'100',weight:'16',lefteyes:'5.0',righteyes:'5.1'}]}");
		answer("B_PT_QZT_BabyShow_FB_HB", "{reCode:0}");
		answer("B_PT_QZT_ThemDt_bjdt_FB_HB", "{reCode:0}");
		answer("PT_JKDA_INFOBK", "{reCode:0}");
		answer("B_PT_New_Albums_FB", "{reCode:0,reObj:[{msgid:'7',imgURL:'',lshowimg:[{imgURL:'b7'}]}]}");
		WDHBDetailActivity p = pictorials();
		p.findViewById(R.id.add_button).performClick();
		Activity add = next(p);

		add.findViewById(R.id.image_tiaozhuan).performClick();
		Activity own = next(add);
		own.findViewById(R.id.tv).performClick();
		// The second item of the picture-source dialog starts a chooser; its result is faked with
		// the picked file list under addList.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(own).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<>(Arrays.asList(png));
		shadowOf(own).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", picked));
		((CheckBox) own.findViewById(R.id.checkBox_gerRenZuoPin)).setChecked(true);
		((CheckBox) own.findViewById(R.id.checkBox_Banji)).setChecked(true);
		own.findViewById(R.id.btn_tijiao).performClick();
		// Both boxes are checked, so the own photo is uploaded to both the personal and the class
		// feed before the screen finishes.
		waitFor(() -> own.isFinishing() && request("B_PT_QZT_ThemDt_bjdt_FB_HB") != null && request("B_PT_QZT_BabyShow_FB_HB") != null);
		assertTrue(request("B_PT_QZT_BabyShow_FB_HB").contains("own.png"));

		Activity today = next(own);
		settle();
		// After settle, the own-photo screen must not have started a second screen from the later
		// of its two upload replies.
		assertEquals("the second reply opens no second screen", null, shadowOf(own).getNextStartedActivity());
		ViewGroup strip = (ViewGroup) today.findViewById(R.id.my_scroll_layout);
		waitFor(() -> "100".equals(text(today, R.id.shengao_str)) && strip.getChildCount() == 1);
		View old = strip.getChildAt(0);
		today.findViewById(R.id.select_date).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is the first month; picking a date reloads
		// today's images for that date.
		picker.updateDate(2026, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.requests().toString().contains("date=2026-01-05 | areaid=1 => 200 B_T_GET_images_List_today"));
		// The reload replaces the strip's single child, so the test waits for a view different
		// from the one saved before.
		waitFor(() -> strip.getChildCount() == 1 && strip.getChildAt(0) != old);
		strip.getChildAt(0).findViewById(R.id.picture).performClick();
		((EditText) today.findViewById(R.id.weiriji_edit)).setText("went to the park");

		((CheckBox) today.findViewById(R.id.hasJKDA)).setChecked(true);
		today.findViewById(R.id.reset_button).performClick();
		AlertDialog health = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) health.findViewById(R.id.shengao_edit)).setText("101");
		// The health reply is changed before the dialog is confirmed, so the reload after
		// PT_JKDA_INFOBK shows the new height of 101.
		answer("T_GET_JKDA_BYSTUD", "{reCode:0,reObj:[{height:'101',weight:'16',lefteyes:'5.0',righteyes:'5.1'}]}");
		health.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "101".equals(text(today, R.id.shengao_str)));
		assertTrue(request("PT_JKDA_INFOBK").contains("height=101 "));

		today.findViewById(R.id.czrz_bottom_submit_button).performClick();
		waitFor(() -> request("B_PT_New_Albums_FB") != null);
		String sent = request("B_PT_New_Albums_FB");
		// The submitted pictorial must carry the diary text, the chosen images, the new height, an
		// eye value and the picked date.
		for (String field : new String[] { "descriptioncontent=went to the park", "studentimglist=s1", "lsstudentimg=b1", "height=101", "righteye=5.1", "date=2026-01-05" }) {
			assertTrue(sent, sent.contains(field + " "));
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_bottom_ok_button) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_bottom_ok_button).performClick();
		// The confirmation dialog's OK button leads back to the pictorial list screen.
		assertTrue(next(today) instanceof WDHBDetailActivity);
	}

	@Test
	public void aPictorialIsEditedWhenOpenedByItsIntent() throws Exception {
		// The stored pictorial has two class images and a diary text that the edit screen loads
		// when it is opened by msgid.
		answer("B_T_GET_Albums_List_Bymsgid", "{reCode:0,reObj:[{srcimglist:[{imgURL:'c1'},{imgURL:'c2'}],lssrcimg:[{imgURL:'C1'},{imgURL:'C2'}],"
				+ "recvid:'100',recvname:'Sunflower',weatherimg:'',temperature:'20',weathercontent:'sunny',date:'2026-01-05',descriptioncontent:'old diary'}]}");
		answer("B_T_GET_images_List_today", "{reCode:0,reObj:[{imagelist:[{imgURL:'s1'}],lshowimg:[{imgURL:'b1'}]}]}");
		answer("B_PT_New_Albums_Edit", "{reCode:0,reObj:[{msgid:'7',imgURL:'',lshowimg:[{imgURL:'b7'}]}]}");
		startApp();
		// Opened directly by intent after startApp has signed in, with the pictorial's msgid and
		// list position as string extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateWDHBActivity.class).putExtra("msgid", "7").putExtra("position", "0");
		UpdateWDHBActivity edit = Robolectric.buildActivity(UpdateWDHBActivity.class, intent).setup().get();
		ViewGroup mine = (ViewGroup) edit.findViewById(R.id.my_scroll_layout);
		ViewGroup classes = (ViewGroup) edit.findViewById(R.id.class_scroll_layout);
		waitFor(() -> "old diary".equals(text(edit, R.id.weiriji_edit)) && classes.getChildCount() == 2 && mine.getChildCount() == 1);
		classes.getChildAt(1).findViewById(R.id.picture).performClick();
		((EditText) edit.findViewById(R.id.weiriji_edit)).setText("new diary");
		// A new reply for today's images, set before the date is changed, so the reload fills the
		// own-photo strip with two images.
		answer("B_T_GET_images_List_today", "{reCode:0,reObj:[{imagelist:[{imgURL:'s2'},{imgURL:'s3'}],lshowimg:[{imgURL:'b2'},{imgURL:'b3'}]}]}");
		edit.findViewById(R.id.select_date).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 0, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> mine.getChildCount() == 2);
		settle();
		mine.getChildAt(0).findViewById(R.id.picture).performClick();
		edit.findViewById(R.id.czrz_bottom_submit_button).performClick();
		waitFor(() -> request("B_PT_New_Albums_Edit") != null);
		String sent = request("B_PT_New_Albums_Edit");
		// The edit request combines one own image and one class image in each list, with the own
		// image first.
		for (String field : new String[] { "msgid=7", "descriptioncontent=new diary", "studentimglist=s2,c1", "lsstudentimg=b2,C1", "date=2026-01-05" }) {
			assertTrue(sent, sent.contains(field + " "));
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_bottom_ok_button) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_bottom_ok_button).performClick();
		// After the edit is confirmed, the next screen is opened with type "myi".
		assertEquals("myi", next(edit).getIntent().getStringExtra("type"));
	}

	/** Opens an entry of my album's menu. */
	protected Activity menu(int entry) throws Exception {
		// Every media file reports a duration of 1000 ms and no preparation delay, so the
		// preview's background music can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(music -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		StudentHuabaoActivity album = album();
		// The menu popup is opened from the album's dot button, and the wanted entry is clicked
		// inside its content view.
		album.findViewById(R.id.dian_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return next(album);
	}

	@Test
	public void theAlbumIsPreviewedWithMusicAndOrdered() throws Exception {
		String page = "file://" + photo("page.png");
		// reCount 1 lets the album be ordered, and the two pages give the msgids that the order
		// carries as "11,12".
		answer("C_T_GetAListByStu", "{reCode:0,reCount:1,reObj:[{msgid:'11',lshimg:'" + page + "'},{msgid:'12',lshimg:'" + page + "'}]}");
		Activity preview = menu(R.id.preview_tv);
		preview.findViewById(R.id.music_layout).performClick();
		// Tapping the music control stores music_control as false in the login preferences.
		assertEquals(false, preview.getSharedPreferences("CJXXT_LOGININFO", 0).getBoolean("music_control", true));
		Intent[] order = new Intent[1];
		// The order button does nothing until the pages have loaded, so it is clicked again on
		// each round until a screen is started.
		waitFor(() -> {
			preview.findViewById(R.id.order_tv).performClick();
			return (order[0] = shadowOf(preview).getNextStartedActivity()) != null;
		});
		assertEquals("11,12", order[0].getStringExtra("Albumsgid"));
		assertEquals("0", order[0].getStringExtra("ordSource"));
	}

	@Test
	public void anAlbumWithPagesNotMadeIsNotOrdered() throws Exception {
		// With reCount 0, some page is still unfinished and ordering is refused with a toast, so
		// no screen is started.
		answer("C_T_GetAListByStu", "{reCode:0,reCount:0,reObj:[{msgid:'11',lshimg:'file://" + photo("page.png") + "'}]}");
		Activity preview = menu(R.id.preview_tv);
		waitFor(() -> request("C_T_GetAListByStu") != null);
		preview.findViewById(R.id.order_tv).performClick();
		assertEquals("您还有画报未编辑完成，请编辑完所有画报后再进行订购！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(preview).getNextStartedActivity());
	}

	@Test
	public void aPrintedAlbumIsOrderedToTheAddressKeptForNextTimeAndLeftUnpaid() throws Exception {
		String page = "file://" + photo("page.png");
		answer("C_T_GetAListByStu", "{reCode:0,reCount:1,reObj:[{msgid:'11',lshimg:'" + page + "'},{msgid:'12',lshimg:'" + page + "'}]}");
		// Two prices: the hard-cover price of 128 is shown first; after switching to the common
		// cover and pressing plus, two copies at 98 make 196.0.
		answer("C_T_SelPrice", "{reCode:0,reObj:[{ptprice:98,jzprice:128}]}");
		answer("C_T_SelComPic", "{reCode:0,reObj:[{name:'hard cover',price:'128',guige:'30x30',pagecout:'30',height:'2cm',imglist:'" + page + "'}]}");
		// Each area request is keyed by the parent's code, so choosing province 11, then city
		// 1101, fills the district spinner with the single district 110101.
		answer("C_T_GetWholeArea@Wareaid=0", "{reCode:0,reObj:[{areacode:'11',areaname:'P'}]}");
		answer("C_T_GetWholeArea@Wareaid=11", "{reCode:0,reObj:[{areacode:'1101',areaname:'C'}]}");
		answer("C_T_GetWholeArea@Wareaid=1101", "{reCode:0,reObj:[{areacode:'110101',areaname:'D'}]}");
		answer("C_T_GenOrder", "{reCode:0,reObj:[{ordnum:'N1'}]}");
		Activity preview = menu(R.id.preview_tv);
		// Waits on the preview's private page list through reflection, since the order button
		// needs both pages loaded.
		waitFor(() -> ReflectionHelpers.<List<?>>getField(preview, "hpList").size() == 2);
		preview.findViewById(R.id.order_tv).performClick();
		Activity order = next(preview);
		waitFor(() -> "￥128.0".equals(text(order, R.id.price_tv)));

		order.findViewById(R.id.special_image).performClick();
		Activity pics = next(order);
		// The hard-cover sample screen is opened with hctype "hd" and lists one sample picture for
		// the single sample.
		assertEquals("hd", pics.getIntent().getStringExtra("hctype"));
		waitFor(() -> "页数：30".equals(text(pics, R.id.page_num)));
		assertEquals(1, ((ViewGroup) pics.findViewById(R.id.pic_layout)).getChildCount());

		order.findViewById(R.id.common_layout).performClick();
		order.findViewById(R.id.plus).performClick();
		assertEquals("196.0", text(order, R.id.price_tv));
		((EditText) order.findViewById(R.id.beizhu_tv)).setText("a gift");
		order.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写送货地址！", ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.address_layout).performClick();
		Activity address = next(order);
		waitFor(() -> ((Spinner) address.findViewById(R.id.qu)).getCount() == 1);
		((EditText) address.findViewById(R.id.name_edit)).setText("Ann");
		((EditText) address.findViewById(R.id.address_edit)).setText("1 Main St");
		((EditText) address.findViewById(R.id.phone_edit)).setText("13900000000");
		address.findViewById(R.id.save_tv).performClick();
		// Name, address and phone alone are refused, since the postcode is also required.
		assertEquals("请填写邮编！", ShadowToast.getTextOfLatestToast());
		((EditText) address.findViewById(R.id.post_edit)).setText("100000");
		address.findViewById(R.id.save_tv).performClick();
		back(order, address);
		assertEquals("地址：PCD1 Main St", text(order, R.id.address_tv));

		order.findViewById(R.id.submit_btn).performClick();
		Activity pay = next(order);
		String sent = request("C_T_GenOrder");
		// Lxrarea joins the three area codes and then the three names; Hctype 1 is the common
		// cover chosen above.
		for (String field : new String[] { "Lxrname=Ann", "Lxrarea=11,1101,110101,P,C,D", "Ordercount=2", "Price=196.0", "Dispatchbak=a gift", "Albumsgid=11,12", "Hctype=1" }) {
			assertTrue(sent, sent.contains(field + " "));
		}
		assertEquals("金额：196.0元", text(pay, R.id.money_tv));
		assertEquals("地址：PCD1 Main St", text(pay, R.id.address_tv));
		pay.findViewById(R.id.pay_str).performClick();
		// Payment cannot complete: the toast names order N1 as unpaid and no payment screen is
		// started.
		assertEquals("支付未完成：暂时无法连接支付服务，订单 N1 仍未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());

		preview.findViewById(R.id.order_tv).performClick();
		Activity again = next(preview);
		// A second order starts from the contact and address saved by the first one.
		assertEquals("Ann", text(again, R.id.contact_tv));
		assertEquals("地址：PCD1 Main St", text(again, R.id.address_tv));
	}

	protected static String order(String num, String status) {
		// One order in the shape that C_T_SelOrderList returns; only the number and the status
		// vary between rows.
		return "{ordnum:'" + num + "',ordstatus:'" + status + "',hctype:'2',price:'256',ordercount:'2',albumsgid:'11,12',ordsource:'0',"
				+ "lxrarea:'11,1101,110101,P,C,D',lxraddress:'1 Main St',lxrname:'Ann',lxrsex:'男',lxrmobile:'139',lxremail:'100000',"
				+ "dispatchbak:'',kdtype:'EMS',kdnum:'K1'}";
	}

	protected static View row(AdapterView<?> list, int position, int id) {
		return list.getChildAt(position).findViewById(id);
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void myOrdersArePaidCancelledDeletedOrderedAgainAndShown() throws Exception {
		answer("C_T_SelOrderList", "{reCode:0,reObj:[" + order("N1", "1") + "," + order("N2", "2") + "," + order("N3", "3") + "]}");
		answer("C_T_CanDelOrder", "{reCode:0}");
		answer("C_T_GetAListByStu", "{reCode:0,reCount:1,reObj:[{msgid:'11',lshimg:'file://" + photo("page.png") + "'}]}");
		Activity orders = menu(R.id.my_order_tv);
		AdapterView<?> list = list(orders, R.id.list_view);
		waitFor(() -> list.getChildCount() == 3);
		// Status 1 shows as pending; the first row also offers pay and cancel.
		assertEquals("待处理", ((TextView) row(list, 0, R.id.status_tv)).getText().toString());

		row(list, 0, R.id.pay_tv).performClick();
		Activity pay = next(orders);
		assertEquals("地址：PCD1 Main St", text(pay, R.id.address_tv));
		pay.findViewById(R.id.pay_str).performClick();
		assertEquals("支付未完成：暂时无法连接支付服务，订单 N1 仍未支付", ShadowToast.getTextOfLatestToast());

		row(list, 0, R.id.cancel_tv).performClick();
		// For this pending order the dialog's negative button confirms, sending a cancel for N1
		// and removing the row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		assertTrue(request("C_T_CanDelOrder").contains("ordernum=N1 | mtype=cancel"));

		// A nonzero reCode makes the delete fail: a toast reports it and the list keeps both rows.
		answer("C_T_CanDelOrder", "{reCode:1}");
		row(list, 1, R.id.cancel_tv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除订单失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getChildCount());
		answer("C_T_CanDelOrder", "{reCode:0}");
		row(list, 1, R.id.cancel_tv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getChildCount() == 1);
		// The retried delete goes to N3, the row at index 1 after N1 was removed, and leaves one
		// row.
		assertTrue(server.requests().toString().contains("ordernum=N3 | mtype=del"));

		row(list, 0, R.id.pay_tv).performClick();
		Activity again = next(orders);
		// Paying the remaining order reopens the order screen marked as coming from MyOrder2, with
		// the kept contact and the submit label.
		assertEquals("MyOrder2", again.getIntent().getStringExtra("from"));
		assertEquals("Ann", text(again, R.id.contact_tv));
		assertEquals("提交订单", text(again, R.id.submit_btn));

		click(list, 0);
		Activity detail = next(orders);
		// The order detail shows the courier's waybill number from kdnum.
		assertEquals("运单编号：K1", text(detail, R.id.translate_num_tv));
		detail.findViewById(R.id.layout1).performClick();
		Activity preview = next(detail);
		waitFor(() -> request("C_T_GetAListByStu") != null);
		// The preview opened from the detail asks for the album pages of order N2.
		assertTrue(request("C_T_GetAListByStu").contains("ordnum=N2"));
	}

	@Test
	public void theOlderPictorialScreensWorkWhenOpenedByTheirIntents() throws Exception {
		String photo = photo("old.png");
		// isauto 1 makes the older screen offer editing today's pictorial; replies are split by
		// flag, 1 for class images and 0 for own images.
		answer("B_PT_QZT_Albums_FB_AUTO", "{reCode:0,reObj:[{isauto:'1',lshowimg:[{imgURL:''}]}]}");
		answer("B_T_GET_theme_dyn_images_List@flag=1", "{reCode:0,reObj:[{imagelist:[{imgURL:'c1'}],lshowimg:[{imgURL:'C1'}]}]}");
		answer("B_T_GET_theme_dyn_images_List@flag=0", "{reCode:0,reObj:[{imagelist:[{imgURL:'m1'}],lshowimg:[{imgURL:'M1'}]}]}");
		answer("B_PT_QZT_Albums_FB", "{reCode:0,reObj:[{msgid:'5',imgURL:'',lshowimg:[{imgURL:'x'}]}]}");
		answer("A_PT_QZT_GrowthLog_FB", "{reCode:0}");
		startApp();
		Activity old = Robolectric.buildActivity(WDHBActivity.class, new Intent(RuntimeEnvironment.getApplication(), WDHBActivity.class)).setup().get();
		waitFor(() -> "编辑今日画报".equals(text(old, R.id.liulan_str)));
		old.findViewById(R.id.liulan_str).performClick();
		Activity edit = next(old);
		ViewGroup classes = (ViewGroup) edit.findViewById(R.id.class_scroll_layout);
		ViewGroup mine = (ViewGroup) edit.findViewById(R.id.my_scroll_layout);
		waitFor(() -> classes.getChildCount() == 1 && mine.getChildCount() == 2);
		classes.getChildAt(0).findViewById(R.id.picture).performClick();
		((EditText) edit.findViewById(R.id.weiriji_edit)).setText("old diary");
		edit.findViewById(R.id.czrz_bottom_submit_button).performClick();
		waitFor(() -> request("B_PT_QZT_Albums_FB") != null);
		// The older submit sends the large image of the chosen class picture together with the
		// diary text.
		assertTrue(request("B_PT_QZT_Albums_FB").contains("classimg=C1 "));
		assertTrue(request("B_PT_QZT_Albums_FB").contains("descriptioncontent=old diary"));

		// The second own-photo slot opens the photo selection screen, which refuses to submit
		// until a photo is picked.
		mine.getChildAt(1).findViewById(R.id.picture).performClick();
		Activity select = next(edit);
		select.findViewById(R.id.czrz_bottom_submit_button).performClick();
		assertEquals("请先选择相片", ShadowToast.getTextOfLatestToast());
		select.findViewById(R.id.select_date).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(photo))));
		((CheckBox) select.findViewById(R.id.saveCZRZ)).setChecked(true);
		select.findViewById(R.id.czrz_bottom_submit_button).performClick();
		waitFor(() -> select.isFinishing());
		// Checking saveCZRZ also posts the picked file to the growth log as an upload named after
		// the file.
		assertTrue(request("A_PT_QZT_GrowthLog_FB").contains("file0=@old.png"));
		back(edit, select);
		// Back on the edit screen, own images are fetched a second time, making two flag=0
		// requests in all.
		waitFor(() -> server.requests().stream().filter(r -> r.contains("flag=0 | date")).count() == 2);
	}

	@Test
	public void todaysPictorialAndOwnPhotosRefuseWhatIsMissingAndReportAFailedUpload() throws Exception {
		String png = photo("own.png");
		WDHBDetailActivity p = pictorials();
		p.findViewById(R.id.add_button).performClick();
		Activity add = next(p);
		add.findViewById(R.id.czrz_bottom_submit_button).performClick();
		assertEquals("请您选择照片", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.image_tiaozhuan).performClick();
		Activity own = next(add);
		own.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.tv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(own).receiveResult(shadowOf(own).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(png))));
		own.findViewById(R.id.btn_tijiao).performClick();
		assertEquals("请选择同时保存到班级空间", ShadowToast.getTextOfLatestToast());
		((CheckBox) own.findViewById(R.id.checkBox_Banji)).setChecked(true);
		own.findViewById(R.id.btn_tijiao).performClick();
		// No reply is set up for the upload here; the screen reports the failure and stays open.
		waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(false, own.isFinishing());
	}
}
