/*
 * Drives the news list and the news detail against canned T_SCHOOL_NEWS_LIST answers: flag=2
 * serves the list and flag=1 the detail. One test opens an item and checks its pictures and the
 * intent that opens the picture viewer. The other pages through the list and pulls it to refresh.
 * It uses drag to send synthetic touch sequences and pages to read back which page numbers the
 * list requests asked for.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The kindergarten's news: the list, paging, pull to refresh, an item's detail with its pictures. */
public class NewsTest extends StandInTest {
	/**
	 * Title and content are URL-encoded, so Autumn%20term shows as Autumn term; an empty image url
	 * gives the item no picture in that slot.
	 */
	static String news(String guid, String title, String img1, String img2) {
		return "{\"guid\":\"" + guid + "\",\"jxtcode\":\"t1\",\"title\":\"" + title + "\",\"username\":\"Head teacher\",\"addtime\":\"2024-09-01\",\"content\":\"Term%20starts\","
				+ "\"imgurl1\":\"" + img1 + "\",\"imgurl2\":\"" + img2 + "\",\"imgurl3\":\"\",\"imgurl4\":\"\",\"imgurl5\":\"\",\"thumbnail1\":\"" + img1
				+ "\",\"thumbnail2\":\"" + img2 + "\",\"thumbnail3\":\"\",\"thumbnail4\":\"\",\"thumbnail5\":\"\"}";
	}

	@Test
	public void aNewsItemOpensWithItsPictures() throws Exception {
		answer("T_SCHOOL_NEWS_LIST@flag=2", "{\"reCode\":0,\"reObj\":[" + news("g1", "Autumn%20term", "", "") + "]}");
		// The detail takes its pictures from the flag=1 answer, since the list's copy of the item
		// has none.
		answer("T_SCHOOL_NEWS_LIST@flag=1", "{\"reCode\":0,\"reObj\":[" + news("g1", "Autumn%20term", "http://img.example/1.jpg", "http://img.example/2.jpg") + "]}");
		MainActivity main = startApp();
		waitFor(() -> main.getWindow().getDecorView().findViewWithTag(7) != null);
		main.getWindow().getDecorView().findViewWithTag(7).performClick();
		YSZX1Activity_Z screen = next(main);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.body_list)).getRefreshableView();
		int[] last = { -1 };
		// 2 is the one item plus the list's extra row at position 0.
		waitFor(() -> { if (list.getCount() != last[0]) { last[0] = list.getCount(); System.out.println("DBG count " + last[0] + " req " + server.requests().size() + " first=" + list.getFirstVisiblePosition()); } return list.getCount() == 2; });
		list.performItemClick(null, 1, 1);
		YSZXDetail1Activity_Z detail = next(screen);
		TextView title = detail.findViewById(R.id.title_view);
		waitFor(() -> "Autumn term".equals(title.getText().toString()));
		ViewGroup pictures = detail.findViewById(R.id.scroll_layout);
		// One child for each non-empty image url.
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).findViewById(R.id.picture).performClick();
		Intent show = shadowOf(detail).getNextStartedActivity();
		// count is the index of the tapped picture, 1 for the second.
		assertEquals(1, show.getIntExtra("count", -1));
		assertEquals("http://img.example/2.jpg", ((ArrayList<Photo>) show.getSerializableExtra("photoList")).get(1).getShowimg());
	}

	@Test
	public void theListPagesAtItsEndAndRefreshesWhenPulled() throws Exception {
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			page.append(i == 0 ? "" : ",").append(news("g" + i, "News" + i, "", ""));
		}
		answer("T_SCHOOL_NEWS_LIST@flag=2", "{\"reCode\":0,\"reObj\":[" + page + "]}");
		answer("A_PT_QZT_MessageCenter", new String(java.nio.file.Files.readAllBytes(data.resolve("A_PT_QZT_MessageCenter.json")), "UTF-8").replace("\"messagenum\": \"0\"", "\"messagenum\": \"2\""));
		MainActivity main = startApp();
		ListView messages = ((PullToRefreshListView) main.findViewById(R.id.body_list)).getRefreshableView();
		int[] at = { -1 };
		waitFor(() -> {
			for (int i = 1; i < messages.getCount(); i++) {
				// Keeps the last row whose type id is 16; that row opens the news screen.
				at[0] = ((XiaoxiInfo) messages.getItemAtPosition(i)).getMessagetypeid() == 16 ? i : at[0];
			}
			return at[0] > 0;
		});
		messages.performItemClick(null, at[0], at[0]);
		YSZX1Activity_Z screen = next(main);
		PullToRefreshListView pull = screen.findViewById(R.id.body_list);
		ListView list = pull.getRefreshableView();
		// 21 is the twenty items plus the extra row.
		waitFor(() -> list.getCount() == 21);
		// With messagenum raised to 2, the first two items, positions 1 and 2, carry the new mark
		// and the third does not.
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.new_image).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.new_image).getVisibility());
		drag(pull, 300);
		// A short pull from the top asks for page 1 again; waiting for mRefreshing to clear makes
		// the next drag start after that refresh has ended.
		waitFor(() -> pages().equals("1 1 ") && !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
		// Later list requests get a single item, g20.
		answer("T_SCHOOL_NEWS_LIST@flag=2", "{\"reCode\":0,\"reObj\":[" + news("g20", "News20", "", "") + "]}");
		// A long drag up reaches the end and loads page 2, adding one row.
		drag(pull, -6000);
		waitFor(() -> list.getCount() == 22);
		// A second drag to the end asks for no page 3, as the final check shows; the next two
		// drags return to the top and pull to refresh, which replaces the list with the single
		// item.
		drag(pull, -6000);
		drag(pull, 6000);
		drag(pull, 300);
		waitFor(() -> list.getCount() == 2);
		// Pages asked for, in order: first load, first refresh, page 2, last refresh.
		assertEquals("1 1 2 1 ", pages());
	}

	String pages() {
		StringBuilder pages = new StringBuilder();
		for (String r : server.requests()) {
			// Only list requests, those with flag=2, count, and each adds its CurrentPage and a
			// space, so two requests for page 1 read "1 1 ".
			pages.append(r.contains("flag=2 |") ? r.replaceAll(".*CurrentPage=(\\d+).*", "$1 ") : "");
		}
		return pages.toString();
	}

	static void drag(View view, int dy) {
		long t = 0;
		// A downward drag starts near the top, at y 5, and an upward one near the bottom, at the
		// height minus 5.
		float y = dy > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Twenty moves 1000 ms apart, each adding a twentieth of dy in integer steps: dy 300 moves
		// 15 pixels at a time, from 5 to 305.
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_MOVE, 5, y + dy * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_UP, 5, y + dy, 0));
	}
}
