package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.JSFCActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.TeacherListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The class's teachers: the list from the menu panel and from the news screen's tab, a profile, calling the teacher. */
public class TeachersTest extends StandInTest {
	static final String TEACHERS = "{\"reCode\":0,\"reObj\":[{\"userid\":\"t1\",\"username\":\"Ms Zhao\",\"utype\":\"Head teacher\",\"userimg\":\"\",\"mobile\":\"13922222222\"}]}";

	@Test
	public void aTeacherFromTheMenuPanelShowsAProfileAndCanBeCalled() throws Exception {
		answer("T_TEACHER_MIEN_get@flag=0", TEACHERS);
		answer("T_TEACHER_MIEN_get@flag=1", "{\"reCode\":0,\"reObj\":[{\"username\":\"Ms Zhao\",\"utype\":\"Head teacher\",\"intro\":\"Loves music\"}]}");
		MainActivity main = startApp();
		main.findViewById(R.id.jsfcButton).performClick();
		TeacherListActivity teachers = next(main);
		ListView list = ((PullToRefreshListView) teachers.findViewById(R.id.jsfcPRdList)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 1);
		JSFCActivity teacher = next(teachers);
		TextView intro = teacher.findViewById(R.id.content);
		waitFor(() -> "Loves music".equals(intro.getText().toString()));
		assertEquals("Ms Zhao", ((TextView) teacher.findViewById(R.id.teanameText)).getText().toString());
		assertTrue(server.requests().toString().contains("tecid=t1 | flag=1 | classid=100"));
		teacher.findViewById(R.id.phone_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] started = { null };
		waitFor(() -> (started[0] = shadowOf(teacher).getNextStartedActivity()) != null);
		Intent call = started[0];
		assertEquals(Intent.ACTION_CALL + " tel:13922222222", call.getAction() + " " + call.getData());
	}

	@Test
	public void theNewsScreensTeachersTabOpensAProfile() throws Exception {
		answer("T_TEACHER_MIEN_get@flag=0", TEACHERS);
		MainActivity main = startApp();
		waitFor(() -> main.getWindow().getDecorView().findViewWithTag(7) != null);
		main.getWindow().getDecorView().findViewWithTag(7).performClick();
		YSZX1Activity_Z screen = next(main);
		screen.findViewById(R.id.jsfc_linear).performClick();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.jsfcPRdList)).getRefreshableView();
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 1);
		JSFCActivity teacher = next(screen);
		assertEquals("t1 13922222222", teacher.getIntent().getStringExtra("teacherid") + " " + teacher.getIntent().getStringExtra("number"));
	}
}
