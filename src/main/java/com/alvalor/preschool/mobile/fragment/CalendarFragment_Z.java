/*
 * Draws a seven-column grid whose cells come from the MCalendar array of a Calendar_View, which
 * holds curYear and curMonth. showMonth refreshes the array, the title and the grid, then requests
 * that month's holiday records. The callback rebuilds leaveDays and redraws, and getView tints
 * each day found there. The arrow clicks move Calendar_View by one month before calling showMonth,
 * so the grid and the request both follow the new month.
 */
package com.alvalor.preschool.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.ralrazo.Calendar_View;
import com.ralrazo.MCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请假日历: a month of days, seven to a row, with the child's days on leave marked. The arrows
 * change the month.
 */
public class CalendarFragment_Z extends BaseFragment {
	private Calendar_View calendar_View;
	/**
	 * Reassigned by showMonth on each month change; the adapter reads this field, so it must be
	 * replaced before notifyDataSetChanged.
	 */
	private MCalendar[] mCalendar;
	/**
	 * The days on leave, as "yyyy-MM-dd".
	 */
	private Set<String> leaveDays = new HashSet<String>();
	private BaseAdapter adapter;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qjjl_item, container, false);
		title = (TextView) view.findViewById(R.id.textview);
		calendar_View = new Calendar_View();
		calendar_View.getInstance();
		mCalendar = calendar_View.getCalendar();
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mCalendar.length;
			}

			@Override
			public Object getItem(int position) {
				return mCalendar[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_number, parent, false);
				}
				TextView number = (TextView) convertView.findViewById(R.id.number);
				// A null HAO is a cell with no day: it is drawn blank and never tinted. Otherwise
				// HAO is parsed as the day of the month.
				String hao = mCalendar[position].getHAO();
				number.setText(hao == null ? "" : hao);
				// The key is zero-padded to match the yyyy-MM-dd strings the callback stores, e.g.
				// day "7" in month 3 gives a key ending "-03-07". Resource 0 clears the
				// background, so a recycled cell loses an earlier tint.
				number.setBackgroundResource(hao != null && leaveDays.contains(String.format(Locale.US, "%d-%02d-%02d",
						calendar_View.curYear, calendar_View.curMonth, Integer.parseInt(hao))) ? R.drawable.leave : 0);
				return convertView;
			}
		};
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		// Seven columns, so each grid row holds one week of the array.
		gridview.setNumColumns(7);
		gridview.setAdapter(adapter);
		view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The month is stepped first so that showMonth reads the new curYear and curMonth.
				calendar_View.lastMonth();
				showMonth();
			}
		});
		view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar_View.nextMonth();
				showMonth();
			}
		});
		showMonth();
		return view;
	}

	private void showMonth() {
		mCalendar = calendar_View.getCalendar();
		title.setText(calendar_View.curYear + "-" + calendar_View.curMonth);
		// Redraws before the request so the new month appears at once; the marks arrive later
		// through the callback.
		adapter.notifyDataSetChanged();
		getLeaveDays();
	}

	/**
	 * Loads the attendance records of the month shown and marks each day of a record that has
	 * leave (status 2) in the morning or the evening, from kqdate to qjenddate.
	 */
	public void getLeaveDays() {
		// The month is sent as curYear with a zero-padded curMonth, read at call time, so month 3
		// is sent as "-03".
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// Any reCode other than 0, or a missing one (read as -1), leaves leaveDays and
					// the grid as they were.
					if (object.optInt("reCode", -1) != 0) {
						return;
					}
					JSONArray array = object.getJSONArray("reObj");
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					// Cleared only after a successful answer, so a refused or failed request keeps
					// the previous marks.
					leaveDays.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject record = array.getJSONObject(i);
						// A record counts if either status is "2"; every other record is skipped.
						if ("2".equals(record.optString("kqstatus")) || "2".equals(record.optString("nkqstatus"))) {
							Calendar day = Calendar.getInstance();
							day.setTime(format.parse(record.getString("kqdate")));
							String endDate = record.optString("qjenddate");
							// A null or empty qjenddate makes the leave a single day, kqdate
							// itself.
							Date end = format.parse(record.isNull("qjenddate") || endDate.length() == 0
									? record.getString("kqdate") : endDate);
							// Adds each day from the start to the end inclusive. A start on day 30
							// with an end two days later adds three keys, crossing into the next
							// month. An end before the start adds nothing.
							while (!day.getTime().after(end)) {
								leaveDays.add(format.format(day.getTime()));
								day.add(Calendar.DATE, 1);
							}
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, and the grid keeps whatever it showed before.
			@Override
			public void onFailure(String message) {
			}
		}).holidayRecord(myApp.getAreaId(), myApp.getUsername(),
				String.format(Locale.US, "%d-%02d", calendar_View.curYear, calendar_View.curMonth),
				myApp.getSchId(), ISCMCC(getActivity(), myApp.getMobtype()));
	}
}
