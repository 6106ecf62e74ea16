/*
 * Drives the expert-article, parent-class video and pushed-article screens from the home screen
 * against JSON answers registered per call. Each test registers its answers first, then starts the
 * app, opens a screen through a quick row or a message row, and checks the loaded rows, the
 * requests sent and the next started activity. `messages` supplies the shared message-centre
 * answer, and `message` finds and taps a message by its type.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.ZJWZActivity;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.FMPDDetail;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Expert articles, the parent-class videos and a pushed article. */
public class ArticlesTest extends ChannelTest {
	/** Taps the home screen's message of that type. */
	<T extends android.app.Activity> T message(MainActivity main, int type) throws Exception {
		// The pull-to-refresh list's inner `ListView`, whose adapter position 0 is a leading row
		// rather than a message.
		ListView messages = list(main, R.id.body_list);
		// This is a one-element array so the lambda can write the found position back.
		int[] at = { -1 };
		// The search repeats until the message list has loaded. The last row with a matching type
		// wins. With the three messages from `messages()` behind position 0, type 20 is found at
		// position 2.
		waitFor(() -> {
			for (int i = 0; i < messages.getAdapter().getCount() - 1; i++) {
				if (((XiaoxiInfo) messages.getAdapter().getItem(i + 1)).getMessagetypeid() == type) {
					at[0] = i + 1;
				}
			}
			return at[0] > 0;
		});
		// If no row ever matched, `at[0]` would still be -1, but `waitFor` only returns once a
		// position above 0 has been found.
		tap(messages, at[0]);
		return next(main);
	}

	/**
	 * Registers three messages of types 19, 20 and 6, which are the types the tests pass to
	 * `message`. It also registers an empty success answer for the call that marks a message type
	 * as read.
	 */
	void messages() throws Exception {
		json("A_PT_QZT_MessageCenter", "{'reCode':0,'reObj':[{'id':'41','messagetypeid':19,'messagetypename':'Expert article','messagenum':'1',"
				+ "'content':'Sleep','gradetype':'19'},{'id':'42','messagetypeid':20,'messagetypename':'Parent class','messagenum':'1',"
				+ "'content':'A video','gradetype':'20'},{'id':'43','messagetypeid':6,'messagetypename':'Forum','messagenum':'1','content':'Posts'}]}");
		json("fun_msgcenter_timeup", "{'retCode':0}");
	}

	@Test
	public void expertArticlesTakeLikesAndCollectsOpenAPostAndLinkToTheVideos() throws Exception {
		json("fmpd_getpostinfo_new@Parammethod=postlist", "{'retCode':0,'retObj':[{'postid':'21','title':'Sleep','postcontent':'How long',"
				+ "'sendid':'3003','sendname':'Expert'," + ForumTest.POST + "}]}");
		json("fun_fmpdopera", "{'retCode':0}");
		MainActivity main = startApp();
		// Opening the quick row before the main screen has its grade id would start the articles
		// screen without it.
		waitFor(() -> ReflectionHelpers.getField(main, "gradeId") != null);
		// Module 2 selects the second of the three quick-row layouts.
		ZJWZActivity articles = quickRow(main, 2);
		assertEquals("1", articles.getIntent().getStringExtra("paramKey"));
		ListView posts = list(articles, R.id.fmpddetailList);
		// A count of 2 is the leading row plus the single post from the answer.
		waitFor(() -> posts.getAdapter().getCount() == 2);
		assertTrue(request("fmpd_getpostinfo_new").contains("Parammethod=postlist | Paramkey=1"));

		// Row 1 is the first post. The like label is re-read through `row` on each poll because
		// the adapter rebuilds the row after the like answer.
		row(posts, 1).findViewById(R.id.zan_layout).performClick();
		waitFor(() -> "赞  4".equals(((TextView) row(posts, 1).findViewById(R.id.zan_txt)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		row(posts, 1).findViewById(R.id.shoucang_image).performClick();
		// The collect tap is checked only through the recorded request, which carries the collect
		// operation and collect type 2.
		waitFor(() -> server.requests().toString().contains("opera=coladd | coltype=2"));

		tap(posts, 1);
		// Tapping the post passes the whole post to the detail screen as a serialized extra.
		assertEquals("Sleep", ((FMPDDetail) ((PostDetail1Activity) next(articles)).getIntent().getSerializableExtra("fmpddetail")).getTitle());
		articles.findViewById(R.id.zjsp_linear).performClick();
		JZKT1Activity videos = next(articles);
		assertEquals("1", videos.getIntent().getStringExtra("gradeId"));
	}

	@Test
	public void theParentClassShowsItsVideosPlaysOneAndLinksToTheArticles() throws Exception {
		// Type 20 in the message answer opens the parent-class videos.
		messages();
		json("famwx_videolist_zj", "{'retCode':0,'retObj':[{'title':'Bedtime','video':'video.example/v1.mp4','videoimg':''},"
				+ "{'title':'Meals','video':'video.example/v2.mp4','videoimg':''}]}");
		MainActivity main = startApp();
		JZKT1Activity videos = message(main, 20);
		GridView grid = (GridView) videos.findViewById(R.id.body_list);
		// Both the two-video list and the screen's `gradeId` are awaited, because the link to the
		// articles tested at the end reads that grade.
		waitFor(() -> grid.getAdapter().getCount() == 2 && ReflectionHelpers.getField(videos, "gradeId") != null);
		// Opening a message reports its type through the read-marking call.
		assertTrue(request("fun_msgcenter_timeup").contains("20"));
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("Bedtime", ((TextView) first.findViewById(R.id.wxsp_title)).getText().toString());
		// Only the first video carries the "new" marker and the second has it hidden.
		assertEquals(View.VISIBLE, first.findViewById(R.id.wxsp_new).getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.wxsp_new).getVisibility());

		first.performClick();
		VideoPlayerActivity player = next(videos);
		assertEquals("http://video.example/v1.mp4", player.getIntent().getDataString());

		videos.findViewById(R.id.zjwz_linear).performClick();
		assertEquals("1", ((ZJWZActivity) next(videos)).getIntent().getStringExtra("paramKey"));
	}

	@Test
	public void aPushedArticleOpensWithItsTextAndTheForumMessageOpensTheForums() throws Exception {
		messages();
		json("famwxart_detail", "{'retCode':0,'retObj':[{'id':'41','title':'Sleep well','subtime':'2024-09-03'}]}");
		json("T_TEACHERLIN_INFOBK", "{'reCode':0,'reObj':[{'content':'<p>Eight hours</p>'}]}");
		MainActivity main = startApp();
		// Type 19 opens a pushed article. Its title comes from the detail answer keyed by the
		// message id 41.
		ArticleDetail1Activity article = message(main, 19);
		assertEquals("Sleep well", text(article, R.id.titleText));
		waitFor(() -> request("T_TEACHERLIN_INFOBK") != null);
		// The article body is requested with the title id taken from the message row.
		assertTrue(request("T_TEACHERLIN_INFOBK").contains("titleid=41"));
		// `message` is called again on the same main screen, and type 6 opens the forum screen.
		assertTrue(message(main, 6) instanceof OtherNianJiActivity);
	}
}
