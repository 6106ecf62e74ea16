/*
 * Drives the leave screen and the attendance notice settings from start to finish against canned
 * server answers. Each test starts the app and reaches its screen by tapping through the home
 * screen. It then fills fields, spinners or date pickers and checks the outcome in three places:
 * the recorded requests, read as "key=value | ..." text, the toasts and the views. Clicks and date
 * picks post work to the main looper, so the helpers idle it before any result is read.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.KQSettingActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.preschool.mobile.activity.QJSQ_Z;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends StandInTest {

	/** Opens the leave screen from the home screen's "+" popup. */
	QJSQ_Z open() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.main_menu_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lly_qingjiashenqing).performClick();
		QJSQ_Z qjsq = next(main);
		// The form's views can appear after the activity is returned, so the reason field is
		// awaited before any test touches the form.
		waitFor(() -> qjsq.findViewById(R.id.reason_edit) != null);
		return qjsq;
	}

	/** Picks a day in the date picker that the view opens. */
	static void pick(QJSQ_Z qjsq, int id, int year, int month, int day) {
		// Clicking the field posts the dialog; idling the main looper lets it show before the
		// latest dialog is read.
		qjsq.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0: pick(…, 2030, 3, 4) sets month 2, which the request
		// shows as 2030-03-04.
		d.updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idled again so the screen's date listener has run before the caller reads the field or
		// the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the latest toast, which for a rejected form is its check message.
	 */
	static String submit(QJSQ_Z qjsq) {
		qjsq.findViewById(R.id.submit_button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(QJSQ_Z qjsq, int id) {
		return ((TextView) qjsq.findViewById(id)).getText().toString();
	}

	@Test
	public void askForLeaveAndTellTheTeacher() throws Exception {
		// The leave answer's jxtcode t9 becomes the recipient of the follow-up notice to the
		// teacher.
		answer("A_PT_QZT_AKL_INFO", "{\"reCode\":0,\"reObj\":[{\"jxtcode\":\"t9\",\"loginnum\":0}]}");
		answer("fun_msgsend_totea", "{\"retCode\":0}");
		QJSQ_Z qjsq = open();
		pick(qjsq, R.id.select_start_date, 2030, 3, 4);
		pick(qjsq, R.id.select_end_date, 2030, 3, 5);
		((Spinner) qjsq.findViewById(R.id.spinner_start)).setSelection(1);
		qjsq.findViewById(R.id.shijia_button).performClick();
		((EditText) qjsq.findViewById(R.id.reason_edit)).setText("Family trip");
		qjsq.findViewById(R.id.submit_button).performClick();
		waitFor(() -> request("fun_msgsend_totea") != null);
		// Spinner index 1 on the start half reaches the request as type1=1; the untouched end
		// spinner gives type2=0.
		assertTrue(request("A_PT_QZT_AKL_INFO").contains("date=2030-03-04 | enddate=2030-03-05 | type1=1 | type2=0 | gotype= | remark=Family trip"));
		// The notice goes to t9 with msgtype 99, and its content names the child and mentions a
		// download.
		assertTrue(request("fun_msgsend_totea").matches(".*msgtype=99 \\| recedetailstr=t9 \\| content=[^|]*Test Child[^|]*download.*"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// Joined so that one check proves both the reason and the start date were cleared after
		// success.
		assertEquals("", text(qjsq, R.id.reason_edit) + text(qjsq, R.id.select_start_date));
	}

	@Test
	public void checksOnDatesAndReason() throws Exception {
		QJSQ_Z qjsq = open();
		// The checks run in order: missing start, missing end, then missing reason, each shown as
		// a toast.
		assertEquals("请选择请假开始时间", submit(qjsq));
		pick(qjsq, R.id.select_start_date, 2030, 3, 5);
		assertEquals("请选择请假结束时间", submit(qjsq));
		// An end date before the start is rejected as soon as it is picked, with a toast and an
		// emptied end field, not only on submit.
		pick(qjsq, R.id.select_end_date, 2030, 3, 4);
		assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(qjsq, R.id.select_end_date));
		pick(qjsq, R.id.select_end_date, 2030, 3, 5);
		((Spinner) qjsq.findViewById(R.id.spinner_start)).setSelection(1);
		// On the same day, start spinner 1 against end spinner 0 still fails the start-before-end
		// check, so the half-day choice is part of the comparison.
		assertEquals("开始时间必须小于结束时间", submit(qjsq));
		((Spinner) qjsq.findViewById(R.id.spinner_start)).setSelection(0);
		assertEquals("请填写请假备注详情", submit(qjsq));
		((EditText) qjsq.findViewById(R.id.reason_edit)).setText("Cold");
		// No answer is set up for the leave call here, so once it has run the reason stays in the
		// field, unlike on the success path.
		submit(qjsq);
		waitFor(() -> request("A_PT_QZT_AKL_INFO") != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cold", text(qjsq, R.id.reason_edit));
	}

	@Test
	public void attendanceCalendarMonthByMonth() throws Exception {
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// Sunday gives 0, so cell is both the first day's column and the number of blank cells
		// before it in the grid.
		int cell = next.get(Calendar.DAY_OF_WEEK) - 1;
		// Example: a month starting on Monday has cell 1 and day 3; one starting on Thursday has
		// cell 4 and day 7; one starting on Wednesday has cell 3 and day 8.
		int day = cell < 3 ? 4 - cell : 11 - cell; // the month's first or second Wednesday
		String month = new SimpleDateFormat("yyyy-MM").format(next.getTime());
		String date = month + String.format("-%02d", day);
		answer("B_T_Get_Attendance_stu_m", "{\"reCode\":0,\"reObj\":[]}");
		// The date-keyed answer holds one leave record for that Wednesday in next month; the plain
		// answer leaves the current month empty.
		answer("B_T_Get_Attendance_stu_m@date=" + month, "{\"reCode\":0,\"reObj\":[{\"kqdate\":\"" + date + "\",\"qjenddate\":\""
				+ date + "\",\"kqstatus\":\"2\",\"nkqstatus\":\"2\",\"morningtime\":\"08:05\",\"nighttime\":\"16:50\",\"shiyou\":\"Cold\"}]}");
		// The message centre answer comes from HealthTest, and HealthTest.message taps through it
		// to the leave screen.
		answer("A_PT_QZT_MessageCenter", HealthTest.messages(11, 0));
		MainActivity main = startApp();
		HealthTest.message(main);
		QJSQ_Z qjsq = next(main);
		qjsq.findViewById(R.id.qjsq_chakan_button).performClick();
		waitFor(() -> qjsq.findViewById(R.id.gridview) != null && request("B_T_Get_Attendance_stu_m") != null);
		GridView grid = qjsq.findViewById(R.id.gridview);
		// Grid index of the chosen day: with cell 4 and day 7 it is 10, the Wednesday column of
		// the second row.
		int at = cell + day - 1;
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(at), at, at);
		// The tap lands while the current, empty month is shown, so no popup opens.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		qjsq.findViewById(R.id.right).performClick();
		// The title drops the month's leading zero: 2030-03 shows as 2030-3, while 2030-10 is
		// unchanged.
		assertEquals(month.replace("-0", "-"), text(qjsq, R.id.textview));
		// Waits for a request carrying next month's date, not just the first load.
		waitFor(() -> request("B_T_Get_Attendance_stu_m").length() > 0 && server.requests().toString().contains("date=" + month));
		// The grid is redrawn after the answer arrives, so the wait polls until the day's number
		// view has the leave drawable.
		waitFor(() -> grid.getChildAt(at).findViewById(R.id.number).getBackground() != null
				&& shadowOf(grid.getChildAt(at).findViewById(R.id.number).getBackground()).getCreatedFromResId() == R.drawable.leave);
		TextView cellView = grid.getChildAt(at).findViewById(R.id.number);
		assertEquals(String.valueOf(day), cellView.getText().toString());
		assertEquals(R.drawable.leave, shadowOf(cellView.getBackground()).getCreatedFromResId());
		grid.performItemClick(grid.getChildAt(at), at, at);
		// Tapping the leave day now opens a popup with the record's arrival time, leaving time and
		// reason.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("上学:08:05 放学:16:50 事由:Cold", ((TextView) popup.findViewById(R.id.tvSchool)).getText() + " "
				+ ((TextView) popup.findViewById(R.id.tvHome)).getText() + " " + ((TextView) popup.findViewById(R.id.tvShiyou)).getText());
	}

	@Test
	public void attendanceNoticeSetting() throws Exception {
		startApp();
		// The device token is written to the login prefs before the settings screen is built, and
		// the request then carries it as token=dev1.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		sp.edit().putString("deviceToken", "dev1").commit();
		KQSettingActivity kq = Robolectric.setupActivity(KQSettingActivity.class);
		// The second option stores check_which 2 even though the first submit gets no success
		// answer and the screen stays open.
		kq.findViewById(R.id.layout2).performClick();
		kq.findViewById(R.id.submit_button).performClick();
		waitFor(() -> request("B_PT_Attendance_stu_set") != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(kq.isFinishing());
		assertTrue(request("B_PT_Attendance_stu_set").contains("token=dev1 | areaid=1"));
		assertEquals(2, sp.getInt("check_which", 1));
		// A second submit closes the screen only once the call answers with reCode 0.
		answer("B_PT_Attendance_stu_set", "{\"reCode\":0}");
		kq.findViewById(R.id.submit_button).performClick();
		waitFor(kq::isFinishing);
	}
}
