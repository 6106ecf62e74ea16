/*
 * Drives the grade forums through canned replies: the forum list, one forum's posts with their
 * counts, likes, collects and deletes, a post's replies and pictures, writing a new post, the
 * older channel and forum screens, paging and failed calls. The forum helper sets up the shared
 * grade and post replies, opens grade 1 from the home screen and waits for its posts, so most
 * tests start from that state and add only the replies their own actions need. Calls with no reply
 * given fail, which the last test relies on to check that nothing is changed on the screen.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.FMPDActivity;
import com.alvalor.preschool.mobile.activity.FMPDDetailActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.NewFMPDActivity;
import com.alvalor.preschool.mobile.activity.PostDetailActivity;
import com.alvalor.preschool.mobile.activity.XYZXActivity;
import com.alvalor.preschool.mobile.activity.ZXZXActivity_Z;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The grade forums: the forums, a forum's posts, a post's replies, writing a post. */
public class ForumTest extends ChannelTest {
	/**
	 * Shared tail of every post entry: no pictures, one reply, three likes, neither liked nor
	 * collected by the user, in grade 1. The counts are the starting points for the like and reply
	 * changes checked later.
	 */
	static final String POST = "'imagestr':'','userimg':'','submittime':'2024-09-01','replaycou':'1','zannum':'3','ydnum':'4',"
			+ "'iszan':'0','iscol':'0','pid_gradeid':'1'";

	/** The forum of grade 1 with its posts, one of them the user's own, opened from the home screen. */
	FMPDDetail1Activity forum() throws Exception {
		// Replies are keyed by call name and, after @, one request parameter value, so the same
		// call returns the user's own grade, the other grades, or the forum's info and post list.
		json("fmpd_getgrade@Paramkey=own", "{'retCode':0,'retObj':[{'q_gradeid':'1','q_gradename':'Junior class'}]}");
		json("fmpd_getgrade@Paramkey=othergrade", "{'retCode':0,'retObj':[{'q_gradeid':'2','q_gradename':'Senior class'}]}");
		json("fmpd_getpost", "{'retCode':0,'retObj':[{'q_gradeid':'1','q_gradename':'Junior class','memcou':'5','postcou':'2','postupcou':'1'}]}");
		json("fmpd_getpostinfo_new@Parammethod=gradeinfo", "{'retCode':0,'retObj':[{'colnum':0,'postcou':'2','postupcou':1}]}");
		// Post 11 is the user's own (sender 1001, the id the requests carry as userid), post 12
		// belongs to someone else and has two pictures.
		json("fmpd_getpostinfo_new@Parammethod=postlist", "{'retCode':0,'retObj':[{'postid':'11','title':'Mine','postcontent':'First',"
				+ "'sendid':'1001','sendname':'Me'," + POST + "},{'postid':'12','title':'Theirs','postcontent':'Pictures',"
				+ "'sendid':'2002','sendname':'Other'," + POST.replace("'imagestr':''", "'imagestr':'http://img.example/a.jpg,http://img.example/b.jpg'") + "}]}");
		OtherNianJiActivity forums = quickRow(startApp(), 1);
		ListView grades = list(forums, R.id.fmpdList);
		// Three rows for the two grades, so one row is not a grade; tapping row 1 opens grade 1,
		// which the paramKey extra confirms.
		waitFor(() -> grades.getAdapter().getCount() == 3);
		tap(grades, 1);
		FMPDDetail1Activity forum = next(forums);
		assertEquals("1", forum.getIntent().getStringExtra("paramKey"));
		// Three rows for the two posts, so row 1 is the own post and row 2 the other's.
		waitFor(() -> list(forum, R.id.fmpddetailList).getAdapter().getCount() == 3);
		return forum;
	}

	@Test
	public void aForumShowsItsPostsCountsAndTabsAndTakesLikesCollectsAndDeletes() throws Exception {
		json("fmpd_colpostlist@Requestparam=col", "{'retCode':0,'retObj':[{'postid':'12','title':'Theirs','sendid':'2002'," + POST + "}]}");
		json("fmpd_colpostlist@Requestparam=post", "{'retCode':0,'retObj':[]}");
		json("fun_fmpdopera", "{'retCode':0}");
		json("fmpd_postopera", "{'retCode':0}");
		FMPDDetail1Activity forum = forum();
		ListView posts = list(forum, R.id.fmpddetailList);
		// The totals come from the forum info: postcou 2 and memcou 5, shown with a label and a
		// line break.
		waitFor(() -> "总帖数\n2".equals(text(forum, R.id.total_post_num)) && "5".equals(text(forum, R.id.detail_memcou)));

		// Liking the other's post moves its count from the shared three likes to four.
		row(posts, 2).findViewById(R.id.zan_layout).performClick();
		waitFor(() -> "赞  4".equals(((TextView) row(posts, 2).findViewById(R.id.zan_txt)).getText().toString()));
		row(posts, 2).findViewById(R.id.shoucang_image).performClick();
		waitFor(() -> "我的收藏\n1".equals(text(forum, R.id.my_collection_num)));
		// Collecting raises the collection count from colnum 0 to 1; the request carries the post
		// id 12 under the q_gradeid key, with the user id and the collect operation.
		assertTrue(request("fun_fmpdopera").contains("q_gradeid=12 | userid=1001 | colversion=2 | opera=coladd | coltype=4"));

		// The delete icon is hidden on a post from another sender and shown on the user's own.
		assertEquals(View.GONE, row(posts, 2).findViewById(R.id.delete_img).getVisibility());
		row(posts, 1).findViewById(R.id.delete_img).performClick();
		confirm();
		// Deleting the own post drops a row (3 to 2) and the own-post count from postupcou 1 to 0.
		waitFor(() -> posts.getAdapter().getCount() == 2 && "我的发布\n0".equals(text(forum, R.id.my_post_num)));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		forum.findViewById(R.id.my_collection_layout).performClick();
		// The collection tab fetches the collected list: one post plus the extra row gives 2; the
		// forum's progress dialog has to be closed before the list is read.
		waitFor(() -> request("fmpd_colpostlist") != null && !forum.dialog.isShowing() && posts.getAdapter().getCount() == 2);
		forum.findViewById(R.id.my_post_layout).performClick();
		// The own-post reply is empty, so only the extra row is left.
		waitFor(() -> posts.getAdapter().getCount() == 1);
	}

	@Test
	public void aPostShowsItsRepliesAndPicturesTakesARelyAndDeletesAnOwnReply() throws Exception {
		json("fmpd_getpostinfo_new@Parammethod=replaylist", "{'retCode':0,'retObj':[{'replayid':'31','replayname':'Me','recontent':'Thanks',"
				+ "'replaytime':'2024-09-02','userimg':'','sendid':'1001'},{'replayid':'32','replayname':'Other','recontent':'Hi',"
				+ "'replaytime':'2024-09-02','userimg':'','sendid':'2002'}]}");
		json("fmpd_postreplayadd", "{'retCode':0}");
		json("fmpd_delreply", "{'retCode':0}");
		FMPDDetail1Activity forum = forum();
		// Opens post 12, the one with two pictures and one reply.
		tap(list(forum, R.id.fmpddetailList), 2);
		PostDetail1Activity post = next(forum);
		ListView replies = list(post, R.id.body_list);
		// Four rows for the two replies, so two rows are not replies; row 2 is the own reply 31
		// and row 3 the other's.
		waitFor(() -> replies.getAdapter().getCount() == 4);
		assertEquals("Pictures", text(post, R.id.content_view));

		post.findViewById(R.id.send_str).performClick();
		// Opening the reply box and sending it empty is refused with a toast and makes no call.
		post.findViewById(R.id.submit_button).performClick();
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) post.findViewById(R.id.pinlun_edit)).setText("Well said");
		post.findViewById(R.id.submit_button).performClick();
		// The reply count goes from the post's one reply to two once the add call succeeds; the
		// request sends the user id as Replayid.
		waitFor(() -> "2".equals(text(post, R.id.huifu_str)));
		assertTrue(request("fmpd_postreplayadd").contains("Postid=12 | Replayid=1001 | Recontent=Well said"));

		// Only the own reply offers delete; removing it drops the count to 1 and the rows to 3.
		assertEquals(View.GONE, row(replies, 3).findViewById(R.id.shanchu_layout).getVisibility());
		row(replies, 2).findViewById(R.id.shanchu_layout).performClick();
		confirm();
		waitFor(() -> "1".equals(text(post, R.id.huifu_str)) && replies.getAdapter().getCount() == 3);
		assertTrue(request("fmpd_delreply").contains("replyid=31"));

		// The picture strip holds the post's images; tapping one starts the picture viewer.
		post.findViewById(R.id.scroll_layout).findViewById(R.id.picture).performClick();
		Intent pictures = shadowOf(post).getNextStartedActivity();
		assertEquals(ShowPictureSecondActivity.class.getName(), pictures.getComponent().getClassName());

		post.finish();
		// Feeds the post page's result back to the forum, which then shows the post's final reply
		// count: one added, one deleted, so 1.
		shadowOf(forum).receiveResult(new Intent(forum, PostDetail1Activity.class), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		assertEquals("回复  1", ((TextView) row(list(forum, R.id.fmpddetailList), 2).findViewById(R.id.huifu_txt)).getText().toString());
	}

	@Test
	public void aNewPostNeedsATitleAndTextAndTheForumShowsItOnReturn() throws Exception {
		json("fmpd_postadd", "{'retCode':0}");
		FMPDDetail1Activity forum = forum();
		forum.findViewById(R.id.send_str).performClick();
		NewFMPDActivity write = next(forum);
		// Title is checked before content, so the first refusal is for the title even though both
		// are empty.
		write.findViewById(R.id.sendMessageButton).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.contentTitleEdit)).setText("Outing");
		write.findViewById(R.id.sendMessageButton).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.contentEdit)).setText("Who comes along?");
		// Replaced before sending so that the forum's reload after the result lists the new post.
		json("fmpd_getpostinfo_new@Parammethod=postlist", "{'retCode':0,'retObj':[{'postid':'13','title':'Outing','postcontent':'Who comes along?',"
				+ "'sendid':'1001','sendname':'Me'," + POST + "}]}");
		write.findViewById(R.id.sendMessageButton).performClick();
		waitFor(() -> write.isFinishing());
		// The new post goes to grade 1 with the user id, the title, an area id and the text, in
		// that order.
		assertTrue(request("fmpd_postadd").contains("q_gradeid=1 | sendid=1001 | title=Outing | Areaid=1 | postcontent=Who comes along?"));

		shadowOf(forum).receiveResult(new Intent(forum, NewFMPDActivity.class), shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
		ListView posts = list(forum, R.id.fmpddetailList);
		// Two rows after the reload: the one new post plus the extra row, with the new post in row
		// 1.
		waitFor(() -> posts.getAdapter().getCount() == 2);
		assertEquals("Outing", ((TextView) row(posts, 1).findViewById(R.id.context)).getText().toString());
	}

	@Test
	public void theChannelListsOpenTheirScreensAndTheMonthlySignInCounts() throws Exception {
		json("fmpd_getgrade@Paramkey=own", "{'retCode':0,'retObj':[{'q_gradeid':'1','q_gradename':'Junior class'}]}");
		// The channel screen also lists a special grade from the zjvideo parameter, and the older
		// screens read fmpd_getpost instead of fmpd_getpostinfo_new.
		json("fmpd_getgrade@Paramkey=zjvideo", "{'retCode':0,'retObj':[{'q_gradeid':'7','q_gradename':'专家视频'}]}");
		json("fmpd_getgrade@Paramkey=othergrade", "{'retCode':0,'retObj':[]}");
		json("fmpd_qiandao2@type=0", "{'retCode':0,'retObj':[]}");
		json("fmpd_qiandao2@type=1", "{'retCode':1,'retObj':[{'days':'4'}]}");
		json("fmpd_getpost@Parammethod=gradeinfo", "{'retCode':0,'retObj':[{'q_gradename':'Junior class','memcou':'5','postcou':'1','postupcou':'0'}]}");
		json("fmpd_getpost@Parammethod=postlist", "{'retCode':0,'retObj':[{'postid':'11','title':'Old post','sendname':'Me','replaycou':'0',"
				+ "'submittime':'2024-09-01 10:30:00','userimg':''}]}");
		json("fmpd_getpost@Parammethod=replaylist", "{'retCode':0,'retObj':[{'replayid':'31','replayname':'Other','recontent':'Hi',"
				+ "'replaytime':'2024-09-02 08:00:00','SerialNumber':'1'}]}");
		json("fmpd_postreplayadd", "{'retCode':0}");
		json("T_SCHOOL_NEWS_LIST", "{'reCode':0,'reObj':[{'guid':'61','title':'Open day','addtime':'2024-09-05'}]}");
		MainActivity main = startApp();

		// The channel screen is built directly rather than reached by taps; startApp above still
		// sets up the logged-in state.
		FMPD1Activity channels = Robolectric.buildActivity(FMPD1Activity.class).setup().get();
		ListView rows = list(channels, R.id.fmpdList);
		waitFor(() -> rows.getAdapter().getCount() == 7);
		// Rows 1 to 6 each start one screen, in this order; row 0 is not a channel, hence the tap
		// on i + 1.
		Class<?>[] opens = { FMPDDetail1Activity.class, ZXZXActivity_Z.class, YSZX1Activity.class, FMPDDetail1Activity.class,
				JZKT1Activity.class, OtherNianJiActivity.class };
		for (int i = 0; i < opens.length; i++) {
			tap(rows, i + 1);
			assertEquals(opens[i].getName(), shadowOf(channels).getNextStartedActivity().getComponent().getClassName());
		}
		channels.findViewById(R.id.fmpd_qd_layout).performClick();
		// Signing in shows the month's count from the days field of the type 1 reply.
		waitFor(() -> "本月签到4天".equals(text(channels, R.id.fmpd_qd_str)));
		channels.findViewById(R.id.fmpd_qd_layout).performClick();
		// A second tap the same day is refused with a toast instead of signing in again.
		assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.main_setting_button).performClick();
		main.findViewById(R.id.xyzxButton).performClick();
		FMPDActivity older = next(main);
		ListView grades = list(older, R.id.fmpdList);
		// The older forum screen lists six rows; rows 3, 5 and 1 open the school news, the class
		// screen and grade 1's forum.
		waitFor(() -> grades.getAdapter().getCount() == 6);
		tap(grades, 3);
		XYZXActivity news = next(older);
		waitFor(() -> ((ListView) news.findViewById(R.id.newsList)).getAdapter().getCount() == 1);
		tap(grades, 5);
		assertTrue(next(older) instanceof JZKT1Activity);
		tap(grades, 1);
		FMPDDetailActivity forum = next(older);
		ListView posts = list(forum, R.id.fmpddetailList);
		// Two rows: the single post from the fmpd_getpost post list plus one other row.
		waitFor(() -> posts.getAdapter().getCount() == 2);
		forum.findViewById(R.id.fmpd_fabu).performClick();
		// The new-post screen is told the grade through the q_gradeid extra.
		assertEquals("1", ((NewFMPDActivity) next(forum)).getIntent().getStringExtra("q_gradeid"));
		tap(posts, 1);
		PostDetailActivity post = next(forum);
		// Three rows for the one reply, so two rows are not replies.
		waitFor(() -> list(post, R.id.postdetailList).getAdapter().getCount() == 3);
		post.findViewById(R.id.post_pinglun).performClick();
		((TextView) post.findViewById(R.id.replay_edit)).setText("Thanks");
		post.findViewById(R.id.post_send).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The older reply screen sends the same fields as the newer one: post id, user id and
		// text.
		assertTrue(request("fmpd_postreplayadd").contains("Postid=11 | Replayid=1001 | Recontent=Thanks"));
	}

	@Test
	public void aForumLoadsPagesOfTwentyUntilAShortOne() throws Exception {
		FMPDDetail1Activity forum = forum();
		StringBuilder page = new StringBuilder("{'retCode':0,'retObj':[");
		// Builds a full page of 20 posts with ids 100 to 119, all from another sender.
		for (int i = 0; i < 20; i++) {
			page.append(i == 0 ? "" : ",").append("{'postid':'").append(100 + i).append("','sendid':'2002',").append(POST).append('}');
		}
		json("fmpd_getpostinfo_new@Parammethod=postlist", page + "]}");
		// Tapping the totals reloads the first page, now 20 posts plus one row.
		forum.findViewById(R.id.total_num_layout).performClick();
		PullToRefreshBase<ListView> posts = (PullToRefreshBase<ListView>) forum.findViewById(R.id.fmpddetailList);
		waitFor(() -> posts.getRefreshableView().getAdapter().getCount() == 21);
		// Reply files live in the data folder under their key plus .json; removing the post-list
		// one leaves the Pageno=2 reply as the only match for the next page.
		java.nio.file.Files.delete(data.resolve("fmpd_getpostinfo_new@Parammethod=postlist.json"));
		json("fmpd_getpostinfo_new@Pageno=2", "{'retCode':0,'retObj':[{'postid':'200','sendid':'2002'," + POST + "}]}");
		scrollToEnd(posts);
		// Page 2 holds one post, fewer than 20, which marks the last page.
		waitFor(() -> posts.getRefreshableView().getAdapter().getCount() == 22);
		scrollToEnd(posts);
		forum.findViewById(R.id.my_post_layout).performClick();
		// A request that is sure to be made is awaited first, so that a page 3 request, had one
		// followed the last scroll, would already be recorded.
		waitFor(() -> request("fmpd_colpostlist") != null);
		assertTrue(!server.requests().toString().contains("Pageno=3"));
	}

	@Test
	public void failedCallsLeaveThePostsAndRepliesAndKeepTheNewPost() throws Exception {
		// No replies are given for delete, new post or reply calls, so each of them fails.
		FMPDDetail1Activity forum = forum();
		ListView posts = list(forum, R.id.fmpddetailList);
		row(posts, 1).findViewById(R.id.delete_img).performClick();
		confirm();
		waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The failed delete leaves all three rows in place.
		assertEquals(3, posts.getAdapter().getCount());

		forum.findViewById(R.id.send_str).performClick();
		NewFMPDActivity write = next(forum);
		((TextView) write.findViewById(R.id.contentTitleEdit)).setText("Outing");
		((TextView) write.findViewById(R.id.contentEdit)).setText("Who comes along?");
		write.findViewById(R.id.sendMessageButton).performClick();
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send keeps the new-post screen open with its text.
		assertTrue(!write.isFinishing());

		tap(posts, 1);
		PostDetail1Activity post = next(forum);
		((TextView) post.findViewById(R.id.pinlun_edit)).setText("Well said");
		post.findViewById(R.id.submit_button).performClick();
		waitFor(() -> request("fmpd_postreplayadd") != null && "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The reply count stays at the post's one reply after the failed send.
		assertEquals("1", text(post, R.id.huifu_str));
	}
}
