/*
 * Exercises the messaging screens between home and school: inbox, outbox, favourites, the older
 * paged box, writing, replying and forwarding. Each test registers canned answers by call name,
 * optionally narrowed with "@param=value". It reaches a screen by tapping from the home screen or
 * the hub, then polls the recorded requests and toasts. The box lists are pull-to-refresh lists
 * whose adapters hold one extra row at position 0, so message rows start at position 1. Photos and
 * voice clips are real files written under data; a send request names photos as file0 to file4 and
 * the voice clip as file5.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.JXHDActivity;
import com.alvalor.preschool.mobile.activity.JYHD;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Messages between home and school: the boxes, reading, writing, replying and forwarding. */
public class MessagesTest extends StandInTest {
	/**
	 * Two rows: message 11 from t1, unread, msgtype 48, and message 12 from t2, already read,
	 * msgtype 3; the tests refer to them by these ids and senders.
	 */
	static final String ROWS = "{\"messageid\":\"11\",\"sendid\":\"t1\",\"sendname\":\"Ms Li\",\"receid\":\"s1\",\"recename\":\"Test Child\","
			+ "\"submittime\":\"2024-09-02 08:30\",\"content\":\"Bring a coat\",\"isread\":\"0\",\"colstatus\":\"0\",\"msgtype\":\"48\"},"
			+ "{\"messageid\":\"12\",\"sendid\":\"t2\",\"sendname\":\"Mr Wu\",\"receid\":\"s1\",\"recename\":\"Test Child\","
			+ "\"submittime\":\"2024-09-03 09:00\",\"content\":\"Sports day\",\"isread\":\"1\",\"colstatus\":\"0\",\"msgtype\":\"3\"}";
	/**
	 * Reply shape with reCode, reMsg and reObj; the older box in a later test answers with
	 * retCode, retMsg and retObj instead.
	 */
	static final String BOX = "{\"reCode\":0,\"reMsg\":\"ok\",\"reObj\":[" + ROWS + "]}";

	/** The hub, reached through the home screen's menu panel. */
	JYHD hub() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.main_setting_button).performClick();
		main.findViewById(R.id.jxhdButton).performClick();
		return next(main);
	}

	/** Taps the view and gives the screen it opens. */
	<T extends Activity> T open(Activity from, int view) throws Exception {
		from.findViewById(view).performClick();
		// next(from) returns the activity that from started, typed by the caller's assignment.
		return next(from);
	}

	/** The list of a box screen, once it shows the given number of rows. */
	ListView list(Activity box, int id, int rows) throws Exception {
		ListView list = ((PullToRefreshListView) box.findViewById(id)).getRefreshableView();
		// The adapter count rows + 1 allows for the extra row, and more than min(rows, 2) children
		// waits for layout as well; for rows 4 the adapter must reach 5, but only 3 children need
		// to be laid out.
		waitFor(() -> list.getAdapter().getCount() == rows + 1 && list.getChildCount() > Math.min(rows, 2));
		return list;
	}

	/** Long-presses the first row, picks all rows and deletes them. */
	static void deleteAll(Activity box, ListView list) {
		// The long-press listener is called directly with row 1 and its view, so no touch timing
		// is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		box.findViewById(R.id.send_str).performClick();
		box.findViewById(R.id.delete_image).performClick();
		confirm();
	}

	/**
	 * Presses the positive button of the newest alert dialog; callers use it right after the
	 * action that raises a confirm prompt.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	String waitForRequest(String part) throws Exception {
		// A one-slot array lets the lambda store the match, since the locals it captures must be
		// effectively final.
		final String[] last = new String[1];
		waitFor(() -> {
			// Each poll scans every recorded request and keeps the last one containing part, so a
			// later request of the same call wins over an earlier one.
			server.requests().forEach(r -> last[0] = r.contains(part) ? r : last[0]);
			return last[0] != null;
		});
		return last[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theInboxListsOpensMarksReadAndDeletes() throws Exception {
		answer("fammessagebox_1", BOX);
		answer("fun_UpdateMessage", "{\"reCode\":0}");
		answer("fun_DeleteMessage", "{\"reCode\":0}");
		MainActivity main = startApp();
		ListView centre = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		// Row 1 of the home screen's message list opens the inbox.
		centre.performItemClick(null, 1, 0);
		Activity inbox = next(main);
		ListView list = list(inbox, R.id.listView_diSanFangKongJian, 2);
		// Message 11 is unread, so its row shows the new marker.
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.new_view).getVisibility());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = next(inbox);
		assertEquals("发件人：Ms Li", text(detail, R.id.senderText));
		assertEquals("Bring a coat", text(detail, R.id.contentText));
		// Opening the detail reports message 11 as read in the receive box.
		assertTrue(waitForRequest("fun_UpdateMessage").contains("msgid=11 | mtype=stu | dotype=read | boxtype=RECV"));

		deleteAll(inbox, list);
		// Deleting all sends both ids, joined by a comma, in one request.
		assertTrue(waitForRequest("fun_DeleteMessage").contains("msgid=11,12 | mtype=stu | boxtype=RECV"));
		// The box reloads with the same answer, so both rows come back; row 2, message 12, is then
		// deleted alone through its own delete button.
		list(inbox, R.id.listView_diSanFangKongJian, 2).getChildAt(2).findViewById(R.id.shanchu_layout).performClick();
		confirm();
		// Request text starts with the call name, so "fun_DeleteMessage | msgid=12 |" matches the
		// single-row delete and not the earlier bulk one.
		assertTrue(waitForRequest("fun_DeleteMessage | msgid=12 |").contains("boxtype=RECV"));
	}

	@Test
	public void theInboxPagesRefreshesAndReportsAFailedCall() throws Exception {
		answer("fammessagebox_1", BOX);
		// Swapping each quoted value that starts with 1 for one starting with 2 turns the ids into
		// 21 and 22, so page 2 adds new rows rather than repeating page 1.
		answer("fammessagebox_1@pageno=2", "{\"reCode\":0,\"reMsg\":\"ok\",\"reObj\":[" + ROWS.replace("\"1", "\"2") + "]}");
		Activity inbox = open(hub(), R.id.rll_jyhd_shouJianXiang);
		PullToRefreshListView ptr = (PullToRefreshListView) inbox.findViewById(R.id.listView_diSanFangKongJian);
		ListView list = list(inbox, R.id.listView_diSanFangKongJian, 2);

		// An idle scroll while every row is visible loads page 2, taking the list to 4 rows.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list(inbox, R.id.listView_diSanFangKongJian, 4);
		assertTrue(waitForRequest("fammessagebox_1").contains("pageno=2"));

		// Removing the box's answer file from data makes the next load fail.
		new java.io.File(data.toFile(), "fammessagebox_1.json").delete();
		// A press, a 590-pixel downward move and a release pull the list to refresh.
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
		ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor(() -> "获取数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed refresh the adapter still holds 5 entries: the 4 paged rows plus the
		// extra row.
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void theOutboxListsOpensAndDeletesByType() throws Exception {
		// Keyed to boxtype=SEND, so the same two rows fill the outbox.
		answer("fammessagebox_1@boxtype=SEND", BOX);
		answer("fun_DeleteMessage", "{\"reCode\":0}");
		answer("Fampwd_msgcol_opera_1", "{\"reCode\":0,\"reMsg\":\"操作成功\"}");
		Activity outbox = open(hub(), R.id.rll_jyhd_faJianXiang);
		ListView list = list(outbox, R.id.outboxPTRList, 2);

		// Position 2 is message 12; from the outbox the detail names the recipient rather than the
		// sender.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("收件人：Test Child", text(next(outbox), R.id.senderText));
		// Adding message 12 to favourites from the outbox sends its id with its sender, t2.
		list.getChildAt(2).findViewById(R.id.sc_layout).performClick();
		assertTrue(waitForRequest("Fampwd_msgcol_opera_1").contains("Msgid=12 | Sendid=t2"));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		deleteAll(outbox, list);
		// Each id carries a suffix tied to its row: message 11 with msgtype 48 gets SENDDELSTU,
		// message 12 with msgtype 3 gets SENDDEL.
		assertTrue(waitForRequest("fun_DeleteMessage").contains("msgid=11SENDDELSTU,12SENDDEL | mtype=stu | boxtype=SEND"));
		// Opening a sent message sends no read update.
		assertNull(request("fun_UpdateMessage"));
	}

	@Test
	public void favouritesAreAddedFromABoxListedOpenedAndRemoved() throws Exception {
		answer("fammessagebox_1", BOX);
		// Keyed by opera, so adding and deleting each get their own reMsg.
		answer("Fampwd_msgcol_opera_1@opera=add", "{\"reCode\":0,\"reMsg\":\"操作成功\"}");
		answer("Fampwd_msgcol_opera_1@opera=del", "{\"reCode\":0,\"reMsg\":\"删除成功\"}");
		// Two saved items with sources 1 and 2; the delete request later sends both sources back.
		answer("Fam_stumsgcol_list_1", "{\"reCode\":0,\"reObj\":["
				+ "{\"msgid\":\"21\",\"sendid\":\"t1\",\"sendname\":\"Ms Li\",\"addtime\":\"2024-09-04\",\"msgcontent\":\"Kept one\",\"source\":\"1\"},"
				+ "{\"msgid\":\"22\",\"sendid\":\"s1\",\"sendname\":\"Test Child\",\"addtime\":\"2024-09-05\",\"msgcontent\":\"Kept two\",\"source\":\"2\"}]}");
		JYHD hub = hub();
		Activity inbox = open(hub, R.id.rll_jyhd_shouJianXiang);
		list(inbox, R.id.listView_diSanFangKongJian, 2).getChildAt(1).findViewById(R.id.sc_layout).performClick();
		// The add request carries message 11's id, sender id and sender name.
		assertTrue(waitForRequest("Fampwd_msgcol_opera_1").contains("Msgid=11 | Sendid=t1 | Sendname=Ms Li"));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity kept = open(hub, R.id.rll_jyhd_shouCangJia);
		ListView list = list(kept, R.id.outboxPTRList, 2);
		// Row 2 is the second saved item, the one from source 2.
		assertEquals("Kept two", ((TextView) list.getChildAt(2).findViewById(R.id.content_text)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = next(kept);
		assertEquals("Kept one", text(detail, R.id.contentText));
		// A detail opened from favourites hides the favourites button.
		assertEquals(View.GONE, detail.findViewById(R.id.favoritesButton).getVisibility());

		deleteAll(kept, list);
		// Deleting from favourites sends both ids and their sources, leaving the sender and
		// recipient fields empty.
		assertTrue(waitForRequest("opera=del").contains("Msgid=21,22 | Sendid= | Sendname= | Receid= | recename= | Source=1,2"));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMessageShowsItsPicturesAndPlaysItsVoiceClip() throws Exception {
		String voice = "http://files.school.example/jxtfile/v1.amr";
		// The media player shadow reports the clip as 4700 ms long, which the detail shows as 4,
		// in whole seconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4700, 0));
		// The content ends in a link whose last part, a42, leads to the strcode=42 lookup.
		answer("fammessagebox_1", BOX.replace("Bring a coat", "Our trip http://files.school.example/jxtfile/a42"));
		// The lookup answer lists two picture paths and the voice clip under one file url.
		answer("fun_tea_msgurl_getcode@strcode=42", "{\"retCode\":0,\"retObj\":[{\"fileurl\":\"http://files.school.example\","
				+ "\"filesrc\":\"/jxtfile/p1.jpg#/jxtfile/v1.amr,/jxtfile/p2.jpg\"}]}");
		Activity inbox = open(hub(), R.id.rll_jyhd_shouJianXiang);
		ListView list = list(inbox, R.id.listView_diSanFangKongJian, 2);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = next(inbox);
		// The link is cut from the shown text, leaving the space before it.
		assertEquals("Our trip ", text(detail, R.id.contentText));
		waitFor(() -> "4".equals(text(detail, R.id.body_sound_time)));

		detail.findViewById(R.id.body_sound_layout).performClick();
		// The tap starts playback, and the wait passes once the sound image has a background.
		waitFor(() -> detail.findViewById(R.id.body_sound_image).getBackground() != null);
		((View) detail.findViewById(R.id.body_layout).findViewById(R.id.picture).getParent()).performClick();
		// Tapping the first picture's parent opened the viewer, which starts on picture 1 of 2.
		Activity pictures = next(detail);
		assertEquals("1/2", text(pictures, R.id.title));
	}

	@Test
	public void theOlderThreePageBoxListsAndKeepsAMessageFromItsDetail() throws Exception {
		// The older box answers with a string retCode and retObj; its inbox is the pager's first
		// child.
		answer("fammessagebox_1", "{\"retCode\":\"0\",\"retMsg\":\"2\",\"retObj\":[" + ROWS + "]}");
		answer("Fam_stumsgcol_list_1", "{\"retCode\":1001,\"retObj\":[{\"messageid\":\"31\",\"sendid\":\"t1\",\"sendname\":\"Ms Li\","
				+ "\"submittime\":\"2024-09-06\",\"content\":\"Saved\",\"msgcontent\":\"Saved\",\"colsource\":\"\"}]}");
		answer("Fampwd_msgcol_opera", "{\"retCode\":0,\"retMsg\":\"收藏成功\"}");
		startApp();
		// JXHDActivity is built directly with an empty intent after startApp, not reached through
		// the hub.
		Activity box = Robolectric.buildActivity(JXHDActivity.class, new Intent()).setup().get();
		ViewGroup pager = (ViewGroup) box.findViewById(R.id.jxhdList);
		ListView inbox = ((PullToRefreshListView) pager.getChildAt(0)).getRefreshableView();
		// 3 is the two rows plus the extra row.
		waitFor(() -> inbox.getAdapter().getCount() == 3);
		assertEquals("收件箱", text(box, R.id.jxhd_titleText));

		box.findViewById(R.id.jxhd_favoritesbox_button).performClick();
		// The favourites list is the pager's last child.
		ListView kept = ((PullToRefreshListView) pager.getChildAt(pager.getChildCount() - 1)).getRefreshableView();
		// 2 is the single saved row, message 31, plus the extra row; the answer's retCode 1001
		// does not stop the row from showing.
		waitFor(() -> kept.getAdapter().getCount() == 2);
		kept.performItemClick(null, 1, 1);
		Activity detail = next(box);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.favoritesButton).getVisibility());
		detail.findViewById(R.id.favoritesButton).performClick();
		// The trailing space in the match picks this call and not Fampwd_msgcol_opera_1.
		assertTrue(waitForRequest("Fampwd_msgcol_opera ").contains("msgid=31 | sendid=t1 | sendname=Ms Li"));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Two teachers, t1 (Ms Li) and t2 (Mr Wu), for the write and forward screens.
	 */
	static final String TEACHERS = "{\"retCode\":0,\"retMsg\":\"成功\",\"retObj\":["
			+ "{\"teachername\":\"Ms Li\",\"lessonname\":\"Art\",\"teacherid\":\"t1\"},"
			+ "{\"teachername\":\"Mr Wu\",\"lessonname\":\"PE\",\"teacherid\":\"t2\"}]}";

	/** A picture file, as the camera or the photo picker leaves it. */
	static String picture(File file) throws Exception {
		// Creates the folder first, since the camera's output path and the data files can sit in
		// folders that do not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8 by 8 JPEG is enough for the screens to load and attach.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return file.getAbsolutePath();
	}

	/** Holds the talk button and lets go; the recorder's file is written as the device would. */
	static void talk(Activity a) throws Exception {
		View button = a.findViewById(R.id.recording_button);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// The play layout's content is the clip path; an empty file there lets the send step
		// attach it as file5.
		File clip = new File(((MyLinearLayout) a.findViewById(R.id.play_layout)).getContent());
		new FileOutputStream(clip).close();
		clip.deleteOnExit();
	}

	/** Picks photos through the photo picker, started from the first add button. */
	static void pickPhotos(Activity a, String... paths) {
		a.findViewById(R.id.leftAddImageButton).performClick();
		// Item 1 of the source dialog is the photo picker; item 0, used for the camera, opens the
		// camera.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent picker = shadowOf(a).getNextStartedActivity();
		ArrayList<String> list = new ArrayList<String>(java.util.Arrays.asList(paths));
		// The picker's result hands the paths back in the addList extra.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", list));
	}

	@Test
	public void aMessageGoesToTheChosenTeachersWithPhotosAndVoice() throws Exception {
		answer("fun_address_userrant", "{\"reCode\":0}");
		answer("famsenduserlist", TEACHERS);
		answer("fun_msgsend_totea", "{\"retCode\":0}");
		Activity write = open(hub(), R.id.newmessageButton);
		ListView teachers = (ListView) write.findViewById(R.id.nm_list);
		// Positions 0 and 3 of its 4 entries together add t1 and t2.
		waitFor(() -> teachers.getAdapter().getCount() == 4);
		write.findViewById(R.id.addRecipientsButton).performClick();
		teachers.performItemClick(null, 0, 0);
		teachers.performItemClick(null, 3, 3);
		((EditText) write.findViewById(R.id.contentEdit)).setText("Is the trip on Friday?");

		write.findViewById(R.id.leftAddImageButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent camera = shadowOf(write).getNextStartedActivity();
		// The camera's output path comes from EXTRA_OUTPUT, and the picture is written there
		// before the result returns, as a camera would do.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
		File dir = data.toFile();
		// After the camera photo as file0, a.jpg and b.jpg follow as file1 and file2.
		pickPhotos(write, picture(new File(dir, "a.jpg")), picture(new File(dir, "b.jpg")));
		talk(write);

		write.findViewById(R.id.sendMessageButton).performClick();
		String sent = waitForRequest("fun_msgsend_totea");
		// The recipients are joined by commas, followed by the text, the token and the first
		// photo.
		assertTrue(sent, sent.contains("recedetailstr=t1,t2 | content=Is the trip on Friday? | token=123456 | file0=@"));
		// file5 is the voice clip, after the photo slots file0 to file4.
		assertTrue(sent, sent.contains("file2=@b.jpg") && sent.contains("file5=@"));
		// Success shows an alert saying the message was submitted, and confirming it closes the
		// screen.
		waitFor(() -> "信息已经提交，等待系统发送。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		confirm();
		waitFor(write::isFinishing);
	}

	@Test
	public void aMessageNeedsRecipientsAndTextAndKeepsToItsLimits() throws Exception {
		answer("famsenduserlist", TEACHERS);
		answer("fun_address_userrant", "{\"reCode\":1}");
		Activity write = open(hub(), R.id.newmessageButton);
		ListView teachers = (ListView) write.findViewById(R.id.nm_list);
		EditText text = (EditText) write.findViewById(R.id.contentEdit);
		text.setText("Hello");
		write.findViewById(R.id.sendMessageButton).performClick();
		// With no recipient chosen, sending is refused with a toast even though there is text.
		assertEquals("收件人或内容不能为空", ShadowToast.getTextOfLatestToast());

		waitFor(() -> teachers.getAdapter().getCount() == 4);
		teachers.performItemClick(null, 0, 0);
		teachers.performItemClick(null, 2, 2);
		// The tap at position 2 finds its teacher already added and says so in a toast.
		assertEquals("收件人已添加", ShadowToast.getTextOfLatestToast());
		text.setText(new String(new char[200]).replace('\0', 'a'));
		text.setSelection(200);
		text.append("b");
		// The field holds at most 200 characters, so the appended b is dropped.
		assertEquals(200, text.length());

		File dir = data.toFile();
		pickPhotos(write, picture(new File(dir, "1.jpg")), picture(new File(dir, "2.jpg")), picture(new File(dir, "3.jpg")),
				picture(new File(dir, "4.jpg")), picture(new File(dir, "5.jpg")));
		// Five photos fill every slot and hide the add button.
		assertEquals(View.GONE, write.findViewById(R.id.leftAddImageButton).getVisibility());

		View talk = write.findViewById(R.id.recording_button);
		// Pressing low on the button and sliding up 350 pixels before release cancels the
		// recording.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 400, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 50, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 50, 0));
		assertEquals("录音取消", ShadowToast.getTextOfLatestToast());
		write.findViewById(R.id.sendMessageButton).performClick();
		String sent = waitForRequest("fun_msgsend_totea");
		// The cancelled clip leaves no file5 in the request.
		assertTrue(sent, sent.contains("content=" + text.getText() + " | token=123456 | file0=@") && !sent.contains("file5"));
		// fun_msgsend_totea has no answer in this test, so the send ends with the failure toast.
		waitFor(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aReplyGoesToTheSenderWithTextPhotosAndVoice() throws Exception {
		answer("fammessagebox_1", BOX);
		answer("fun_msgsend_totea", "{\"retCode\":0}");
		Activity inbox = open(hub(), R.id.rll_jyhd_shouJianXiang);
		// hf_layout on row 1 replies to message 11, whose sender is Ms Li, t1.
		list(inbox, R.id.listView_diSanFangKongJian, 2).getChildAt(1).findViewById(R.id.hf_layout).performClick();
		Activity reply = next(inbox);
		assertEquals("收件人：Ms Li", text(reply, R.id.sendNameTxt));
		reply.findViewById(R.id.send_str).performClick();
		// A reply with no text, no photo and no voice is refused.
		assertEquals("内容、图片或语音不能都为空", ShadowToast.getTextOfLatestToast());

		((EditText) reply.findViewById(R.id.contentEdit)).setText("Yes, we will");
		pickPhotos(reply, picture(new File(data.toFile(), "r.jpg")));
		talk(reply);
		reply.findViewById(R.id.send_str).performClick();
		String sent = waitForRequest("fun_msgsend_totea");
		// The picked photo takes file0 and the voice clip file5.
		assertTrue(sent, sent.contains("recedetailstr=t1 | content=Yes, we will | token=123456 | file0=@r.jpg") && sent.contains("file5=@"));
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen is already closing by the time the success toast shows.
		assertTrue(reply.isFinishing());
	}

	@Test
	public void aSentMessageIsForwardedToTheCheckedTeachers() throws Exception {
		answer("fammessagebox_1@boxtype=SEND", BOX);
		answer("famsenduserlist@groupid=0", TEACHERS);
		answer("fun_msgsend_totea", "{\"retCode\":0}");
		Activity outbox = open(hub(), R.id.rll_jyhd_faJianXiang);
		// zf_layout on row 2 forwards message 12, Sports day.
		list(outbox, R.id.outboxPTRList, 2).getChildAt(2).findViewById(R.id.zf_layout).performClick();
		Activity forward = next(outbox);
		ListView teachers = (ListView) forward.findViewById(R.id.teacherList);
		// Here the adapter holds exactly the two teachers.
		waitFor(() -> teachers.getAdapter().getCount() == 2);
		forward.findViewById(R.id.sendButton).performClick();
		// Nothing is checked yet, so sending asks for a recipient.
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());

		// Checking row 1, Mr Wu, makes t2 the only recipient.
		teachers.performItemClick(teachers.getChildAt(1), 1, 1);
		forward.findViewById(R.id.sendButton).performClick();
		assertTrue(waitForRequest("fun_msgsend_totea").contains("recedetailstr=t2 | content=Sports day"));
		waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
