/*
 * Drives the ask-the-experts screens end to end through canned call replies: the experts' grid to
 * a profile and one of its articles, a private question sent and then listed with its answer, the
 * question form's checks and its failed send, and the hotline dialing a number. Each test stubs
 * its calls with answer, starts the app, taps through the screens and takes each new screen with
 * next. Replies set after a screen is open are only seen by the calls that screen makes
 * afterwards. The find helper digs the grid or list out of the container under one id.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.HotlineActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.NewLLSMessageActivity;
import com.alvalor.preschool.mobile.activity.ZXZJDetailActivity;
import com.alvalor.preschool.mobile.activity.ZXZXActivity_Z;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Ask the experts: the experts' grid, a profile and its articles, asking a question, the hotline. */
public class ExpertsTest extends StandInTest {
	/**
	 * An empty question list; here retMsg matches the entry count, as in the two-question reply
	 * set later where it is "2".
	 */
	static final String NO_QUESTIONS = "{\"retCode\":1001,\"retMsg\":\"0\",\"retObj\":[]}";

	@Test
	public void theExpertsGridOpensAProfileAndItsArticles() throws Exception {
		// The same call name answers differently per flag value: 0 gives the experts' grid, 1 the
		// profile text, 2 the article list and 3 the article body.
		answer("T_TEACHERLIN_INFOBK@flag=0", "{\"reCode\":0,\"reObj\":[{\"id\":\"7\",\"name\":\"Dr Wang\",\"userimg\":\"\",\"midid\":\"70\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=1", "{\"reCode\":0,\"reObj\":[{\"infomation\":\"Child psychologist\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=2", "{\"reCode\":0,\"reObj\":[{\"id\":\"9\",\"title\":\"Sleep well\",\"subtime\":\"2024-09-01\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=3", "{\"reCode\":0,\"reObj\":[{\"content\":\"<p>Go to bed early</p>\"}]}");
		answer("famwx_linlist", NO_QUESTIONS);
		MainActivity main = startApp();
		// The tile is tapped only once it carries a tag, so the tap is not made before the home
		// screen has set it up.
		waitFor(() -> main.findViewById(R.id.rll_four_layout).getTag() != null);
		main.findViewById(R.id.rll_four_layout).performClick();
		ZXZXActivity_Z experts = next(main);
		// Switches the screen to its experts tab; the container under jzktList then holds a grid,
		// whereas the question tab in the other tests holds a list.
		experts.findViewById(R.id.zxzjButton).performClick();
		GridView grid = find(experts.findViewById(R.id.jzktList), GridView.class);
		waitFor(() -> grid.getCount() == 1);
		// Clicks position 0 with no view, so the screen's item handling must work from the
		// position alone.
		grid.performItemClick(null, 0, 0);
		ZXZJDetailActivity expert = next(experts);
		TextView about = expert.findViewById(R.id.content);
		waitFor(() -> "Child psychologist".equals(about.getText().toString()));
		expert.findViewById(R.id.articleButton).performClick();
		ListView articles = expert.findViewById(R.id.articleList);
		waitFor(() -> articles.getCount() == 1);
		articles.performItemClick(null, 0, 0);
		ArticleDetail1Activity article = next(expert);
		assertEquals("Sleep well", ((TextView) article.findViewById(R.id.titleText)).getText().toString());
		WebView page = article.findViewById(R.id.contentText);
		// The article body goes to the WebView through loadDataWithBaseURL; the shadow records the
		// last such call, which is null until the article content reply has arrived.
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>Go to bed early</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aQuestionAskedInPrivateIsListedWithItsAnswer() throws Exception {
		answer("famwx_linlist", NO_QUESTIONS);
		answer("famwx_nes_addlinmail", "{\"retCode\":1001,\"retMsg\":\"\u63d0\u4ea4\u6210\u529f\"}");
		MainActivity main = startApp();
		main.findViewById(R.id.rll_youWenBiDa).performClick();
		ZXZXActivity_Z experts = next(main);
		ListView questions = find(experts.findViewById(R.id.jzktList), ListView.class);
		// Waits for the first question-list request so that the list reload triggered after
		// sending is a separate, later request.
		waitFor(() -> request("famwx_linlist") != null);
		experts.findViewById(R.id.newmessageButton).performClick();
		NewLLSMessageActivity ask = next(experts);
		((EditText) ask.findViewById(R.id.new_lls_nameEdit)).setText("Li Na");
		((EditText) ask.findViewById(R.id.new_lls_mobileEdit)).setText("13900000000");
		((EditText) ask.findViewById(R.id.new_lls_phoneEdit)).setText("13911111111");
		((EditText) ask.findViewById(R.id.contentEdit)).setText("She sleeps badly");
		// Choosing private is what brings the password into play; the password typed next travels
		// as web_state in the request.
		ask.findViewById(R.id.privateButton).performClick();
		((EditText) ask.findViewById(R.id.new_lls_passEdit)).setText("4321");
		ask.findViewById(R.id.sendMessageButton).performClick();
		waitFor(() -> ask.isFinishing());
		// The recorded request joins its fields with " | ", so this one check pins the values and
		// their order, with web_mantype=0 following the private choice.
		assertTrue(request("famwx_nes_addlinmail").contains("| web_name=Li Na | web_mantype=0 | web_mobile=13900000000 | web_phone=13911111111 | web_cont=She sleeps badly | web_state=4321 "));
		// Set before the result is handed back, so the reload the result triggers reads these two
		// questions rather than the empty list.
		answer("famwx_linlist", "{\"retCode\":1001,\"retMsg\":\"2\",\"retObj\":[" + question("1001", "Li Na", "She sleeps badly", "A warm bath helps")
				+ "," + question("13700000000", "Wu", "Secret", "") + "]}");
		// Hands the form's result code and intent to the question screen as if it had returned
		// normally, which is what starts the reload.
		shadowOf(experts).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		// Three rows for two questions: position 0 is a header, so the questions sit at positions
		// 1 and 2.
		waitFor(() -> questions.getCount() == 3);
		Map<?, ?> mine = (Map<?, ?>) questions.getItemAtPosition(1), other = (Map<?, ?>) questions.getItemAtPosition(2);
		// The own question shows its name and text, the reply with a fixed prefix, and the reply
		// time rather than the submit time; the other row, from another sender and without a
		// reply, shows a fixed label in place of its name.
		assertEquals("Li Na|She sleeps badly|\u4e13\u5bb6\u56de\u590d\uff1aA warm bath helps|2024-09-03",
				mine.get("ItemText") + "|" + mine.get("questionText") + "|" + mine.get("answerText") + "|" + mine.get("date"));
		assertEquals("\u533f\u540d", other.get("ItemText"));
	}

	/**
	 * Builds one question entry; reptime is filled only when a reply is given, so an empty reply
	 * also means an empty reply time.
	 */
	static String question(String sendid, String name, String text, String reply) {
		return "{\"id\":\"1\",\"web_name\":\"" + name + "\",\"web_cont\":\"" + text + "\",\"web_replay\":\"" + reply + "\",\"web_state\":\"1\",\"sendid\":\""
				+ sendid + "\",\"submittime\":\"2024-09-02\",\"reptime\":\"" + (reply.isEmpty() ? "" : "2024-09-03") + "\"}";
	}

	@Test
	public void theFormRefusesEmptyFieldsAndStaysOpenWhenTheCallFails() throws Exception {
		answer("famwx_linlist", NO_QUESTIONS);
		MainActivity main = startApp();
		main.findViewById(R.id.rll_youWenBiDa).performClick();
		ZXZXActivity_Z experts = next(main);
		experts.findViewById(R.id.newmessageButton).performClick();
		NewLLSMessageActivity ask = next(experts);
		View send = ask.findViewById(R.id.sendMessageButton);
		String[] refusals = { "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a",
				"\u624b\u673a\u53f7\u7801\u975e\u6b63\u786e\u4f4d\u6570\u6216\u65e0\u6548\u53f7\u7801", "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a" };
		// Each pass taps send, expects the next refusal, then fills the field that caused it. The
		// mobile field appears twice: the first fill is too short and draws the third refusal, the
		// second fill is a valid length and clears it; after the content field the fifth tap
		// passes every check.
		int[] fields = { R.id.new_lls_nameEdit, R.id.new_lls_mobileEdit, R.id.new_lls_mobileEdit, R.id.contentEdit };
		String[] values = { "Li Na", "123", "13911111111", "She sleeps badly" };
		for (int i = 0; i < refusals.length; i++) {
			send.performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			((EditText) ask.findViewById(fields[i])).setText(values[i]);
		}
		send.performClick();
		// The send button is clickable again only once the call has ended, so this waits for the
		// failed call to finish.
		waitFor(() -> send.isClickable());
		// No reply was given for the send call, so its recorded request ends in a 404 status; the
		// form must then stay open.
		assertTrue(request("famwx_nes_addlinmail").endsWith("=> 404"));
		assertTrue(!ask.isFinishing());
	}

	@Test
	public void theHotlineDialsTheNumberTapped() throws Exception {
		// Reads the stored login reply and swaps in a different area id, under which the hotline
		// button is expected to be visible.
		answer("fun_famlogin", new String(java.nio.file.Files.readAllBytes(data.resolve("fun_famlogin.json")), "UTF-8").replace("\"areaid\": \"1\"", "\"areaid\": \"320501\""));
		answer("famwx_linlist", NO_QUESTIONS);
		answer("famwx_rexianlist", "{\"retCode\":1001,\"retObj\":[{\"name\":\"Parenting line\",\"tel\":\"051200000000\"}]}");
		MainActivity main = startApp();
		main.findViewById(R.id.rll_youWenBiDa).performClick();
		ZXZXActivity_Z experts = next(main);
		experts.findViewById(R.id.zxzjButton).performClick();
		View hotline = experts.findViewById(R.id.hotlineButton);
		assertEquals(View.VISIBLE, hotline.getVisibility());
		hotline.performClick();
		HotlineActivity lines = next(experts);
		ListView list = lines.findViewById(R.id.hotlineList);
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent dial = shadowOf(lines).getNextStartedActivity();
		// Checks the dial action and the tel: data in one comparison; the tapped row's number goes
		// into the URI unchanged.
		assertEquals(Intent.ACTION_DIAL + " tel:051200000000", dial.getAction() + " " + dial.getData());
	}

	/**
	 * Depth-first search that returns root itself if it has the type, else the first match among
	 * its children, else null. The loop condition also stops at once on a plain view, so leaves
	 * end the recursion; for a frame holding a grid at child 0, the grid is returned from the
	 * first pass.
	 */
	static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
