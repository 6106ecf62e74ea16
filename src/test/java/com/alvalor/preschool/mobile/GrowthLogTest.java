/*
 * Drives the growth log screens, which the home screen's menu panel opens: the list of entries, an
 * entry's detail, deleting one, writing one with a photo and a video, paging, and the write form's
 * checks. Replies are keyed by call name, with @CurrentPage=2 for the second page. The tall screen
 * set in the config lets enough rows be laid out for getChildAt and the drag gesture to reach
 * them.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The growth log, from the home screen's menu panel: the entries, writing, reading and deleting one. */
@Config(qualifiers = "h2000dp")
public class GrowthLogTest extends StandInTest {
	/**
	 * Builds one entry whose text, small picture and large picture are all derived from the id, so
	 * id 2 gives text "text 2"; keys are left unquoted.
	 */
	protected static String entry(String id, String title) {
		return "{msgid:'" + id + "',themname:'" + title + "',begintime:'2026-01-05',endtime:'2026-01-06',content:'text " + id
				+ "',addtime:'',imagelist:[{imgURL:'s" + id + "'}],lshowimg:[{imgURL:'b" + id + "'}],username:'Ann',userimg:'',video:'',videoimg:''}";
	}

	/**
	 * Returns the list inside the pull-to-refresh view once more than one row is laid out, that is
	 * the header plus at least one entry.
	 */
	protected ListView growthLog(Activity log) throws Exception {
		ListView list = ((PullToRefreshListView) log.findViewById(R.id.body_listPR)).getRefreshableView();
		waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	@Test
	public void entriesAreWrittenReadAndDeleted() throws Exception {
		answer("A_T_GET_GrowthLog_LIST", "{reCode:0,reObj:[" + entry("1", "park") + "," + entry("2", "zoo") + "]}");
		answer("A_PT_QZT_GrowthLog_FB", "{reCode:0}");
		answer("A_PT_DELETE_Growth_log", "{reCode:0}");
		MainActivity main = startApp();
		main.findViewById(R.id.czrz_meiriyiji).performClick();
		Activity log = next(main);
		ListView list = growthLog(log);
		assertEquals("zoo", ((TextView) list.getChildAt(2).findViewById(R.id.title_str)).getText().toString());
		// The row shows begin and end time as month and day joined by a dash, not the full dates.
		assertEquals("01月05 - 01月06", ((TextView) list.getChildAt(2).findViewById(R.id.submit_time)).getText().toString());

		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity detail = next(log);
		assertEquals("zoo", ((TextView) detail.findViewById(R.id.them_str)).getText().toString());
		assertEquals("text 2", ((TextView) detail.findViewById(R.id.content_str)).getText().toString());

		// Deletes the first entry (row 1, msgid 1); afterwards two rows remain, the header and the
		// zoo entry.
		list.getChildAt(1).findViewById(R.id.deleteTxt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(request("A_PT_DELETE_Growth_log").contains("msgid=1"));
		assertEquals(2, list.getCount());

		log.findViewById(R.id.send_str).performClick();
		Activity write = next(log);
		((EditText) write.findViewById(R.id.contentEdit)).setText("first steps");
		((EditText) write.findViewById(R.id.contentEdit1)).setText("she walked");
		write.findViewById(R.id.leftAddImageButton).performClick();
		// Item 1 of the picture dialog starts the picker; its result is then faked with an addList
		// holding one file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String photo = Files.write(data.resolve("p.jpg"), new byte[] { 1 }).toString();
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("addList", new ArrayList<>(Arrays.asList(photo))));
		String video = Files.write(data.resolve("v.mp4"), new byte[] { 2 }).toString();
		// The video arrives by broadcast, and the looper has to run before the send so the
		// receiver has added it.
		write.sendBroadcast(new Intent("lNc_videoSelectedAction").putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(video))));
		shadowOf(Looper.getMainLooper()).idle();
		write.findViewById(R.id.sendMessageButton).performClick();
		waitFor(() -> write.isFinishing());
		String sent = request("A_PT_QZT_GrowthLog_FB");
		for (String field : new String[] { "themName=first steps", "content=she walked", "file0=@p.jpg", "videofile=@v.mp4" }) {
			// Each field must be followed by a space, so a value that only starts with the
			// expected one does not pass.
			assertTrue(sent, sent.contains(field + " "));
		}
		assertTrue(sent, sent.contains("begindate=" + ((TextView) write.findViewById(R.id.date_str)).getText()));
		shadowOf(log).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
		// Handing back the write screen's result reloads the list, so the list call is made a
		// second time.
		waitFor(() -> server.requests().stream().filter(r -> r.contains("A_T_GET_GrowthLog_LIST")).count() == 2);
	}

	@Test
	public void theListIsPagedAndAnEmptyOrUnsentEntryIsRefused() throws Exception {
		String page = "";
		// Builds a full first page of 20 entries; the leading comma is cut off by substring(1).
		for (int i = 1; i <= 20; i++) {
			page += "," + entry("" + i, "day " + i);
		}
		answer("A_T_GET_GrowthLog_LIST", "{reCode:0,reObj:[" + page.substring(1) + "]}");
		answer("A_T_GET_GrowthLog_LIST@CurrentPage=2", "{reCode:0,reObj:[" + entry("21", "day 21") + "]}");
		MainActivity main = startApp();
		main.findViewById(R.id.czrz_meiriyiji).performClick();
		Activity log = next(main);
		ListView list = growthLog(log);
		waitFor(() -> {
			long t = SystemClock.uptimeMillis();
			// Each pass drags upward from y 1500 to 0 in steps of 100, with times spread so the
			// list scrolls to its end; the drag repeats until the second page arrives and 22 rows
			// show, header included.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
			for (int y = 1400; y >= 0; y -= 100) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, 0, 0));
			return list.getCount() == 22;
		});
		assertTrue(request("A_T_GET_GrowthLog_LIST").contains("CurrentPage=1"));
		// The second page, a short one, is asked for only once however many drags were needed.
		assertEquals(1, server.requests().stream().filter(r -> r.contains("CurrentPage=2")).count());

		log.findViewById(R.id.send_str).performClick();
		Activity write = next(log);
		write.findViewById(R.id.sendMessageButton).performClick();
		// An empty form is refused without a call.
		assertEquals("标题和内容和图片不能都为空", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.contentEdit)).setText("first steps");
		write.findViewById(R.id.sendMessageButton).performClick();
		// With a title only the form passes its check, but no reply is given for the send call, so
		// it fails.
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
