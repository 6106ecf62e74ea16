package com.alvalor.preschool.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.time.Duration;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the tests of the themes, the forums, the articles and the videos do on the screens. */
public abstract class ChannelTest extends StandInTest {
	/** Answers with JSON written with single quotes. */
	void json(String name, String json) throws Exception {
		answer(name, json.replace('\'', '"'));
	}

	/** Taps the home screen's quick row of that module. */
	<T extends Activity> T quickRow(MainActivity main, int module) throws Exception {
		int[] rows = { R.id.rll_one_layout, R.id.rll_second_layout, R.id.rll_three_layout };
		waitFor(() -> Integer.valueOf(module).equals(main.findViewById(rows[module - 1]).getTag()));
		main.findViewById(rows[module - 1]).performClick();
		return next(main);
	}

	/** The user scrolls the pull-to-refresh list to its last row and lets go. */
	void scrollToEnd(PullToRefreshBase<?> list) throws Exception {
		AbsListView inner = list.getRefreshableView();
		row(inner, inner.getCount() - 1);
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(inner, "mOnScrollListener");
		l.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void tap(ListView list, int position) {
		list.performItemClick(null, position, 0);
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshBase<ListView>) a.findViewById(id)).getRefreshableView();
	}

	/** The row view at that list position, scrolled into view. */
	View row(AbsListView list, int position) throws Exception {
		list.setSelection(position);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return list.getChildCount() > position - list.getFirstVisiblePosition();
		});
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void confirm() throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

}
