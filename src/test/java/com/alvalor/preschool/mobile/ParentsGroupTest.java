/*
 * Exercises the parents' group reached from home module 6: group chat, the member list, one
 * member's card with its call, posts and private chat, and the chat entries of the message centre.
 * Replies are written with single quotes and converted by json before being queued. Both chat
 * screens are driven by the same sendAll helper: text plus emoji, a picture, then a voice clip.
 * Each step waits for its own request before the next begins. The last test feeds failing replies
 * and empty input and checks the refusals.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.PeopleDTActivity;
import com.alvalor.preschool.mobile.activity.QunPeopleActivity;
import com.alvalor.preschool.mobile.activity.SLActivity;
import com.alvalor.preschool.mobile.activity.TBFMQActivity;
import com.alvalor.preschool.mobile.activity.TeacherInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The class parents' group: group chat, private chat, the members, a member's card, the chat entries of the message centre. */
public class ParentsGroupTest extends StandInTest {
	/**
	 * Two chat messages: a text from Tom (2002), and a voice clip with soundlength 3 from 1001.
	 * 1001 is the logged-in child, so that row is labelled with the own-name text rather than the
	 * child's name.
	 */
	static final String CHAT = "{'retCode':0,'retObj':[{'studentid':'2002','stuname':'Tom','addtime':'09:00','content_type':'0','content':'Hello'},"
			+ "{'studentid':'1001','stuname':'Test Child','addtime':'09:01','content_type':'2','content':'http://f.example/1.amr','soundlength':'3'}]}";
	/**
	 * Two members of the same class. 1001 has isbeinvited 1 and 2002 has isbeinvited 0, and the
	 * invite tests depend on that difference.
	 */
	static final String MEMBERS = "{'retCode':0,'retObj':[{'q_studentid':'1001','q_stuname':'Test Child','q_schid':'10','q_classname':'Sunflower',"
			+ "'areaid':'1','mobile':'13800000000','userimg':'','isbeinvited':'1'},{'q_studentid':'2002','q_stuname':'Tom','q_schid':'10',"
			+ "'q_classname':'Sunflower','areaid':'1','mobile':'13911111111','userimg':'','isbeinvited':'0'}]}";

	/**
	 * Swaps every single quote for a double quote, so replies can be written inside Java strings
	 * without escaping.
	 */
	void json(String name, String json) throws Exception {
		answer(name, json.replace('\'', '"'));
	}

	/** Opens the home screen's module 6, the parents' group menu. */
	Activity group() throws Exception {
		MainActivity main = startApp();
		waitFor(() -> main.getWindow().getDecorView().findViewWithTag(6) != null);
		main.getWindow().getDecorView().findViewWithTag(6).performClick();
		return next(main);
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a fresh row view for position i through the adapter, passing no recycled view, and
	 * reads its name label. This works even for rows the list has not laid out.
	 */
	static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.chat_name)).getText().toString();
	}

	/** Sends a text with an emoji, a picture and a voice clip through the chat screen's views. */
	void sendAll(Activity chat) throws Exception {
		((EditText) chat.findViewById(R.id.content_edit)).setText("Hi");
		// Opens the emoji panel and clicks the emoji at grid position 9. The later request check
		// shows it is appended to the text as [A_10].
		chat.findViewById(R.id.biaoqing_button).performClick();
		GridView grid = chat.findViewById(R.id.biaoqing_grid);
		grid.getAdapter().getView(9, null, grid).findViewById(R.id.img_view).performClick();
		chat.findViewById(R.id.send_button).performClick();
		// The cleared input box is the sign that the text was sent, since the field is emptied
		// only after sending.
		waitFor(() -> ((EditText) chat.findViewById(R.id.content_edit)).length() == 0);

		chat.findViewById(R.id.picture_button).performClick();
		ArrayList<String> photo = new ArrayList<String>();
		photo.add(MessagesTest.picture(new File(data.toFile(), "p.jpg")));
		// Answers the picker the screen just started with one photo path under addList, which
		// triggers an upload with content_type 1.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", photo));
		waitFor(() -> server.requests().toString().contains("content_type=1"));

		View talk = chat.findViewById(R.id.sound_button);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The button is held for three seconds of looper time between press and release. That is
		// what gives soundlength=3; a press with no pause is refused as too short.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The recorder writes nothing under Robolectric, so an empty file is created at the
		// screen's soundPath field before release, giving the upload a file to send.
		new File((String) ReflectionHelpers.getField(chat, "soundPath")).createNewFile();
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor(() -> server.requests().toString().contains("soundlength=3"));
	}

	@Test
	public void theGroupChatShowsTheMessagesAndSendsTextEmojiPictureAndVoice() throws Exception {
		json("chat_sel", CHAT);
		json("chat_add", "{'retCode':0}");
		json("chat_add_file", "{'retCode':0}");
		Activity menu = group();
		menu.findViewById(R.id.qunliao_layout).performClick();
		TBFMQActivity chat = next(menu);
		ListView list = chat.findViewById(R.id.chat_list);
		waitFor(() -> list.getCount() == 2);
		// Own messages show the own-name text and other members show their stuname, each followed
		// by two spaces and the time.
		assertEquals("Tom  09:00", row(list, 0));
		assertEquals("我  09:01", row(list, 1));
		assertTrue(request("chat_sel").contains("classid=100 | Schid=10 | Studentid=1001 | Type=0 | c_id=0"));
		// Re-queues the chat list with a third message, so the reload after sending shows a third
		// row.
		json("chat_sel", CHAT.replace("}]}", "},{'studentid':'1001','stuname':'Test Child','addtime':'09:02','content_type':'0','content':'Hi[A_10]'}]}"));
		sendAll(chat);
		waitFor(() -> list.getCount() == 3 && "我  09:02".equals(row(list, 2)));
		assertTrue(request("chat_add").contains("Classid=100 | Schid=10 | Studentid=1001 | content=Hi[A_10]"));
		// The voice upload is a separate multipart request, which is why it is found by searching
		// all requests.
		assertTrue(server.requests().toString().contains("classid=100 | schid=10 | studentid=1001 | content= | content_type=2 | soundlength=3 | file=@"));
	}

	/** The members' list, from the group menu's private-chat row. */
	QunPeopleActivity members() throws Exception {
		json("chatinfonew", MEMBERS);
		Activity menu = group();
		menu.findViewById(R.id.siliao_layout).performClick();
		QunPeopleActivity members = next(menu);
		// Waits until both members are listed before the helper returns.
		waitFor(() -> ((ListView) members.findViewById(R.id.body_list)).getCount() == 2);
		return members;
	}

	@Test
	public void anAbsentParentIsInvitedAndGetsTheDownloadLink() throws Exception {
		json("B_T_App_Invite", "{'reCode':0}");
		json("fun_msgsend_totea", "{'retCode':0}");
		QunPeopleActivity members = members();
		assertTrue(request("chatinfonew").contains("Classid=100 | Schid=10 | areaid=1"));
		ListView list = members.findViewById(R.id.body_list);
		// Member 1001 (isbeinvited 1) shows no invite button, while member 2002's button is
		// clicked below.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.yaoqing_button).getVisibility());
		list.getAdapter().getView(1, null, list).findViewById(R.id.yaoqing_button).performClick();
		confirm();
		waitFor(() -> request("fun_msgsend_totea") != null);
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
		// A successful invite sends two requests: B_T_App_Invite, then a message to member 2002
		// naming both children and carrying the download link.
		assertTrue(request("B_T_App_Invite").contains("areaid=1 | beinviteuserid="));
		assertTrue(request("fun_msgsend_totea").contains("msgtype=48 | recedetailstr=2002 | content=Tom家长您好，您孩子班上的Test Child家长发来邀请啦"));
		assertTrue(request("fun_msgsend_totea").contains("http://www.app-download.example/get"));
	}

	@Test
	public void aMembersCardCallsChatsAndShowsThePosts() throws Exception {
		json("chat_sel_persional", CHAT);
		json("chat_add_persional", "{'retCode':0}");
		json("chat_add_file_persional", "{'retCode':0}");
		json("A_T_GET_QZT_PersonalCenter_BYJxtcode", "{'reCode':0,'reObj':[{'msgid':'5','username':'Tom','content':'Our trip','addtime':'2024-09-02','jxtcode':'2002','myzannum':'0'}]}");
		QunPeopleActivity members = members();
		((ListView) members.findViewById(R.id.body_list)).performItemClick(null, 1, 1);
		TeacherInfoActivity card = next(members);
		assertEquals("Tom", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
		card.findViewById(R.id.phone_button).performClick();
		confirm();
		Intent call = shadowOf(card).getNextStartedActivity();
		// The call only starts after the confirm dialog, and uses the member's mobile number.
		assertEquals(Intent.ACTION_CALL + " tel://13911111111", call.getAction() + " " + call.getData());

		card.findViewById(R.id.people_dt_layout).performClick();
		PeopleDTActivity posts = next(card);
		ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.body_list)).getRefreshableView();
		// One post plus the list's one extra item gives an adapter count of 2.
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertTrue(request("A_T_GET_QZT_PersonalCenter_BYJxtcode").contains("flag=0 | areaid=1 | PageSize=20 | CurrentPage=1"));

		card.findViewById(R.id.chat_layout).performClick();
		SLActivity chat = next(card);
		assertEquals("Tom", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		ListView list = chat.findViewById(R.id.chat_list);
		waitFor(() -> list.getCount() == 2);
		// The private chat sends an empty classid and adds sendtoid with the member's id.
		assertTrue(request("chat_sel_persional").contains("classid= | Schid=10 | Studentid=1001 | Type=0 | c_id=0 | sendtoid=2002"));
		sendAll(chat);
		assertTrue(request("chat_add_persional").contains("Schid=10 | Studentid=1001 | content=Hi[A_10] | sendtoid=2002"));
		assertTrue(server.requests().toString().contains("content_type=2 | soundlength=3 | sendtoid=2002 | file=@"));
	}

	@Test
	public void theMessageCentresChatEntriesOpenTheChatsAndAreDeleted() throws Exception {
		json("A_PT_QZT_MessageCenter", "{'reCode':0,'reObj':[{'id':'1','messagetypeid':9,'messagenum':'1','content':'Hi','adduserid':'2002','username':'Tom'},"
				+ "{'id':'2','messagetypeid':10,'messagenum':'2','content':'Hello'}]}");
		json("A_PT_DelMessageCenter", "{'reCode':0}");
		json("fun_msgcenter_msgget", "{'retCode':0,'retObj':[]}");
		MainActivity main = startApp();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		// Two message-centre entries plus the list's extra item make 3. Position 1 is the type-9
		// entry from 2002, position 2 the type-10 entry.
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		SLActivity chat = next(main);
		// A type-9 entry opens the private chat, carrying the sender's adduserid and username as
		// teacherid and teachername.
		assertEquals("2002 Tom", chat.getIntent().getStringExtra("teacherid") + " " + chat.getIntent().getStringExtra("teachername"));
		list.performItemClick(null, 2, 2);
		assertTrue(next(main) instanceof TBFMQActivity);

		// A long-press on an entry deletes it after confirmation, passing its messagetypeid as
		// messgaetype. Each deletion shrinks the count by one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(request("A_PT_DelMessageCenter").contains("receiveuserid= | messgaetype=10"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The type-9 deletion carries the sender id as receiveuserid; the type-10 deletion carried
		// an empty one.
		assertTrue(server.requests().toString().contains("receiveuserid=2002 | messgaetype=9"));
	}

	@Test
	public void anEmptyTextAShortClipAFailedSendAndAFailedInvitationAreRefused() throws Exception {
		// reCode 1 makes the invite fail.
		json("B_T_App_Invite", "{'reCode':1}");
		QunPeopleActivity members = members();
		ListView list = members.findViewById(R.id.body_list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.yaoqing_button).performClick();
		confirm();
		waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// After a failed invite the follow-up message is never sent.
		assertEquals(null, request("fun_msgsend_totea"));

		list.performItemClick(null, 1, 1);
		TeacherInfoActivity card = next(members);
		card.findViewById(R.id.chat_layout).performClick();
		SLActivity chat = next(card);
		chat.findViewById(R.id.send_button).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		View talk = chat.findViewById(R.id.sound_button);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Press and release with no looper time between them gives a clip too short to send.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.content_edit)).setText("Hi");
		chat.findViewById(R.id.send_button).performClick();
		// With no reply queued for chat_add_persional the request ends in 404. The failure toast
		// shows and the typed text stays in the box for a retry.
		waitFor(() -> "发送失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Hi", ((EditText) chat.findViewById(R.id.content_edit)).getText().toString());
		assertTrue(request("chat_add_persional").contains("=> 404"));
	}
}
