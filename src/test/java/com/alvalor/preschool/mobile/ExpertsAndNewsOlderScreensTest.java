/*
 * Drives the older expert and news activities under Robolectric, building each one directly from
 * an Intent and answering its server calls with canned JSON registered before startApp. Each test
 * clicks through linked screens and uses waitFor to hold until a list fills, a request count rises
 * or a screen finishes. A submit screen's result is handed back to the screen that opened it with
 * submitted, and the caller's reload is then checked through count, which tallies calls in the
 * server's request record.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.FMKTDetailActivity;
import com.alvalor.preschool.mobile.activity.NewLLSYuyMessageActivity;
import com.alvalor.preschool.mobile.activity.SchoolNewsDetailActivity;
import com.alvalor.preschool.mobile.activity.ZXZXActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older expert and news screens that nothing opens, opened by their Intents with the extras their code reads. */
public class ExpertsAndNewsOlderScreensTest extends StandInTest {
	<T extends Activity> T open(Class<T> type, String... extras) {
		// Extras come as alternating key and value strings, so ("id", "5") puts one extra; an odd
		// count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs the activity through create, start and resume, so any request it sends on
		// open has already been issued when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	void submitted(Activity from, Activity to) {
		// Delivers the finished screen's result code and result Intent to the caller as an
		// activity result, which is what makes the caller load its list again.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	int count(String call) {
		// The call text is used as a regular expression. The -1 limit keeps trailing empty pieces,
		// so a match at the very end still counts: "a X b X" split on "X" gives three pieces,
		// hence two calls.
		return server.requests().toString().split(call, -1).length - 1;
	}

	@Test
	public void theOlderExpertScreensBookAnExpertAndShowExpertsQuestionsAndArticles() throws Exception {
		// Uses the login fixture as UTF-8 text with only its areaid value replaced.
		answer("fun_famlogin", new String(Files.readAllBytes(data.resolve("fun_famlogin.json")), "UTF-8").replace("\"areaid\": \"1\"", "\"areaid\": \"320501\""));
		answer("famwx_linlist@type=linmail", "{\"retCode\":1001,\"retMsg\":\"1\",\"retObj\":[" + ExpertsTest.question("1001", "Li Na", "She sleeps badly", "") + "]}");
		answer("famwx_linlist@type=Yuy", "{\"retCode\":1001,\"retMsg\":\"0\",\"retObj\":[]}");
		answer("famwx_mes_adduu", "{\"retCode\":1001,\"retMsg\":\"\u6210\u529f\u9884\u7ea6\"}");
		answer("famwx_rexianlist", "{\"retCode\":1001,\"retObj\":[{\"name\":\"Parenting line\",\"tel\":\"051200000000\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=0", "{\"reCode\":0,\"reObj\":[{\"id\":\"7\",\"name\":\"Dr Wang\",\"userimg\":\"\",\"midid\":\"70\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=1", "{\"reCode\":0,\"reObj\":[{\"infomation\":\"Child psychologist\"}]}");
		answer("T_TEACHERLIN_INFOBK@flag=2", "{\"reCode\":0,\"reObj\":[{\"id\":\"9\",\"title\":\"Sleep well\",\"subtime\":\"2024-09-01\"}]}");
		answer("famwxart_detail", "{\"retCode\":0,\"retMsg\":\"\u6210\u529f\",\"retObj\":[{\"id\":\"5\",\"title\":\"Play outside\",\"writer\":\"Dr Wang\",\"source\":\"wx\",\"subtime\":\"2024-09-01\",\"content\":\"<p>Daily</p>\"}]}");
		startApp();
		ZXZXActivity old = open(ZXZXActivity.class);
		old.findViewById(R.id.mxyyButton).performClick();
		// Opening the bookings view issues the first Yuy list request.
		waitFor(() -> count("type=Yuy =>") == 1);
		old.findViewById(R.id.newmessageButton).performClick();
		NewLLSYuyMessageActivity book = next(old);
		((EditText) book.findViewById(R.id.new_lls_yuy_nameEdit)).setText("Li Na");
		((EditText) book.findViewById(R.id.new_lls_yuy_phoneEdit)).setText("13911111111");
		((EditText) book.findViewById(R.id.contentEdit)).setText("She sleeps badly");
		book.findViewById(R.id.calender_root).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 8 is September and the expected request below
		// carries 9 for the month.
		picker.updateDate(2024, 8, 10);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView date = book.findViewById(R.id.new_lls_yuy_ydateEdit);
		// The date field is filled only after the positive button's callback runs, so sending
		// before this would post an empty date.
		waitFor(() -> date.getText().length() > 0);
		book.findViewById(R.id.sendMessageButton).performClick();
		waitFor(() -> book.isFinishing());
		// Checks the whole run of pipe-separated fields in order, so a changed field order or
		// value fails the match.
		assertTrue(request("famwx_mes_adduu").contains("| name=Li Na | rant=0 | tel=13911111111 | date=2024\u5e749\u670810\u65e5 | instro=She sleeps badly | isopen=1 "));
		submitted(old, book);
		// A second Yuy request proves that the returned result made the bookings list reload.
		waitFor(() -> count("type=Yuy =>") == 2);

		ZXZJ1Activity experts = open(ZXZJ1Activity.class);
		GridView grid = experts.findViewById(R.id.gridView);
		waitFor(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, 0);
		ZXZJDetail1Activity expert = next(experts);
		TextView about = expert.findViewById(R.id.content);
		waitFor(() -> "Child psychologist".equals(about.getText().toString()));
		expert.findViewById(R.id.zxzj_wz_button).performClick();
		ListView articles = expert.findViewById(R.id.articleList);
		waitFor(() -> articles.getCount() == 1);
		articles.performItemClick(null, 0, 0);
		// Only the Intent the article click started is checked; that activity is never built.
		assertEquals(ArticleDetail1Activity.class.getName(), shadowOf(expert).getNextStartedActivity().getComponent().getClassName());

		experts.findViewById(R.id.zxzx_wd_button).performClick();
		ZXZX1Activity questions = next(experts);
		ListView asked = questions.findViewById(R.id.body_list);
		waitFor(() -> asked.getCount() == 1);
		questions.findViewById(R.id.zxzx_mx_button).performClick();
		ZXZXMXActivity bookings = next(questions);
		// Opening the bookings screen from the questions screen issues the third Yuy request in
		// this test.
		waitFor(() -> count("type=Yuy =>") == 3);
		bookings.findViewById(R.id.zxzx_rx_button).performClick();
		Hotline1Activity hotline = next(bookings);
		ListView lines = hotline.findViewById(R.id.hotlineList);
		waitFor(() -> lines.getCount() == 1);

		FMKTDetailActivity article = open(FMKTDetailActivity.class, "id", "5");
		WebView page = article.findViewById(R.id.contentText);
		// Loading into the WebView happens after the detail reply arrives, so the test polls until
		// the data has been set.
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		// Joins the title text and the loaded HTML with one space, matching the title and content
		// of the famwxart_detail reply.
		assertEquals("Play outside <p>Daily</p>", ((TextView) article.findViewById(R.id.titleText)).getText() + " " + shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theOlderNewsScreensListPublishAndShowNews() throws Exception {
		answer("T_SCHOOL_NEWS_LIST@flag=2", "{\"reCode\":0,\"reObj\":[" + NewsTest.news("g1", "Autumn term", "", "") + "]}");
		answer("T_SCHOOL_NEWS_LIST@flag=1", "{\"reCode\":0,\"reObj\":[" + NewsTest.news("g1", "Autumn term", "", "") + "]}");
		answer("T_SCHOOL_NEWS_LIST@guid=n1", "{\"reCode\":0,\"reObj\":[{\"content\":\"<p>Open day</p>\",\"imgurl1\":\"\"}]}");
		answer("PT_SCHOOLE_NEWS", "{\"reCode\":0}");
		startApp();
		YSZX1Activity news = open(YSZX1Activity.class);
		ListView list = news.findViewById(R.id.body_list);
		waitFor(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		YSZXDetail1Activity detail = next(news);
		TextView title = detail.findViewById(R.id.title_view);
		waitFor(() -> "Autumn term".equals(title.getText().toString()));

		news.findViewById(R.id.send_str).performClick();
		// The publish screen is reached from the list screen's own send_str button, which the
		// publish screen also uses for sending.
		NewYSZX1Activity_Z publish = next(news);
		((EditText) publish.findViewById(R.id.titleEdit)).setText("Sports day");
		((EditText) publish.findViewById(R.id.contentEdit)).setText("Friday at nine");
		publish.findViewById(R.id.send_str).performClick();
		waitFor(() -> publish.isFinishing());
		assertTrue(request("PT_SCHOOLE_NEWS").contains("| title=Sports day | content=Friday at nine "));
		submitted(news, publish);
		// Two flag=2 list requests are expected: one when the list first opened and one after the
		// publish result came back.
		waitFor(() -> count("flag=2 ") == 2);

		// Extras are given as key and value pairs; the id n1 selects the guid=n1 reply, whose
		// content is what the WebView must show.
		SchoolNewsDetailActivity item = open(SchoolNewsDetailActivity.class, "id", "n1", "title", "Open day", "user", "Head teacher", "time", "2024-09-01");
		WebView page = item.findViewById(R.id.contentText);
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>Open day</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}
}
