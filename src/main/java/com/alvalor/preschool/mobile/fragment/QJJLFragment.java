/*
 * Shows one month as a grid of day cells, colours each cell by the attendance or leave records the
 * server returns for that month, and opens a popup with a record's times and reason when a
 * coloured weekday cell is tapped. Calendar_View supplies the month and the mCalendar cell array.
 * getData requests the month held in date, expands each record into one leaveRecord1 entry per
 * covered day, and builds number so that number[i] is the grid position of leaveRecord1[i], or -1.
 * MyAdapter and the click listener both walk number and read leaveRecord1 with the same index, so
 * the two lists must keep the same length. The month buttons move Calendar_View, refresh mCalendar
 * and date, then request the data again.
 */
package com.alvalor.preschool.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrazo.Calendar_View;
import com.ralrazo.MCalendar;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.LeaveRecord;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假记录
 */
public class QJJLFragment extends BaseFragment {
    /**
     * The root view inflated in onCreateView and returned to the platform; the grid, title and
     * arrow buttons are found inside it.
     */
    private View view;
    private GridView gridview;
    private Calendar_View calendar_View;
    /**
     * Cells of the shown month from calendar_View.getCalendar(); a cell whose getHAO() is null is
     * a blank filler. Its length is the grid's item count, and every index in dayList and number
     * refers into it. It is reassigned on each month change before the adapter is notified.
     */
    private MCalendar[] mCalendar;
    private MyAdapter myAdapter;
    private TextView title;
    private ImageView btn1, btn2;
    /**
     * Month sent with the request, as the year, a dash and a two-digit month; the leading zero is
     * added by hand wherever the month changes.
     */
    private String date;
    /**
     * Records exactly as parsed from reObj, one per server entry; a record may span several days.
     */
    private ArrayList<LeaveRecord> leaveRecord = new ArrayList<LeaveRecord>();
    /**
     * One entry per covered day: a record whose qjenddate is dayGap days after its kqdate appears
     * dayGap+1 times in a row. The adapter holds this same list object.
     */
    private ArrayList<LeaveRecord> leaveRecord1 = new ArrayList<LeaveRecord>();
    /**
     * Scratch string for the date of the cell being processed in getData; set to empty for blank
     * cells.
     */
    private String day = "";
    /**
     * One date string per mCalendar cell at the same index, used to find the cell whose date
     * equals a record's kqdate.
     */
    private List<String> dayList = new ArrayList<String>();
    /**
     * Grid position for the leaveRecord1 entry at the same index, or -1 when that entry has no
     * cell this month; -1 never equals a position, so such entries neither colour a cell nor open
     * a popup.
     */
    private List<Integer> number = new ArrayList<Integer>();
    /**
     * Whole days from kqdate to qjenddate of the record being processed; both loops in getData
     * overwrite it per record.
     */
    private long dayGap;
    /**
     * Popup text views, reassigned each time showPopupWindow inflates a new popup.
     */
    private TextView tvSchool, tvHome, tvShiyou;
    private MyApplication myApp;

    /**
     * The platform re-creates fragments through this no-argument constructor; myApp then stays
     * null until onCreateView takes it from the activity.
     */
    public QJJLFragment() {
    }

    /**
     * Lets the caller pass the application object in, so onCreateView skips the lookup.
     */
    public QJJLFragment(MyApplication mApplication) {
        myApp = mApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Covers the no-argument constructor path; getData reads the area, user, school and mobile
        // type from myApp, so it must be set before the first request.
        if (myApp == null) {
            myApp = (MyApplication) getActivity().getApplication();
        }
        view = inflater.inflate(R.layout.qjjl_item, null);

        // Must run before the lines below read calendar_View.curMonth and before the grid gets
        // myAdapter, since both are created there.
        initdate();

        // Pads a one-digit month so date always has two month digits: month 3 gives the year plus
        // "-03", month 11 gives the year plus "-11".
        if (Integer.valueOf(calendar_View.curMonth) < 10) {
            date = calendar_View.curYear + "-" + "0" + calendar_View.curMonth;
        } else {
            date = calendar_View.curYear + "-" + calendar_View.curMonth;
        }

        gridview = (GridView) view.findViewById(R.id.gridview);
        title = (TextView) view.findViewById(R.id.textview);
        btn1 = (ImageView) view.findViewById(R.id.left);
        btn2 = (ImageView) view.findViewById(R.id.right);

        // The title shows the month without padding, for example the year plus "-3", unlike date.
        title.setText(calendar_View.curYear + "-" + calendar_View.curMonth);

        // The grid shows mCalendar's cells at once; they stay white until getData's reply fills
        // leaveRecord1 and number.
        gridview.setAdapter(myAdapter);
        // Previous-month button. Order matters: move the calendar, rebuild date, take the new
        // cells, redraw, then getData clears and refills the lists for the new month. Between the
        // redraw and the reply, number still holds the previous month's positions.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar_View.lastMonth();
                title.setText(calendar_View.curYear + "-"
                        + calendar_View.curMonth);
                if (Integer.valueOf(calendar_View.curMonth) < 10) {
                    date = calendar_View.curYear + "-" + "0"
                            + calendar_View.curMonth;
                } else {
                    date = calendar_View.curYear + "-" + calendar_View.curMonth;
                }
                // The adapter's getCount and getView read this field, so without fetching it again
                // after lastMonth the grid would keep the old month's cells.
                mCalendar = calendar_View.getCalendar();
                myAdapter.notifyDataSetChanged();
                getData();
            }
        });
        // Next-month button; same steps as the previous-month button, with nextMonth in place of
        // lastMonth.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar_View.nextMonth();
                title.setText(calendar_View.curYear + "-"
                        + calendar_View.curMonth);
                if (Integer.valueOf(calendar_View.curMonth) < 10) {
                    date = calendar_View.curYear + "-" + "0"
                            + calendar_View.curMonth;
                } else {
                    date = calendar_View.curYear + "-" + calendar_View.curMonth;
                }
                mCalendar = calendar_View.getCalendar();
                myAdapter.notifyDataSetChanged();
                getData();
            }
        });

        // Opens the detail popup for a tapped cell that has a leaveRecord1 entry.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the last reply produced no entries, taps do nothing.
                if (leaveRecord1.size() != 0) {
                    for (int i = 0; i < number.size(); i++) {
                        // Skips positions 0, 6, 7, 13 up to 41, those where position % 7 is 0 or
                        // 6, the same cells getView forces to white. Each number entry equal to
                        // the tapped position opens its own popup with that entry's index: a
                        // two-day record on positions 9 and 10 gives number [9, 10], so tapping 10
                        // calls showPopupWindow with i = 1.
                        if (position == number.get(i) && number.get(i) != 0 && number.get(i) != 6 && number.get(i) != 7 && number.get(i) != 13 && number.get(i) != 14 && number.get(i) != 20 && number.get(i) != 21 && number.get(i) != 27 && number.get(i) != 28 && number.get(i) != 34 && number.get(i) != 35 && number.get(i) != 41) {
                            Log.i("i =================", number.get(i) + "");
                            showPopupWindow(view, i);
                        }
                    }
                }
            }
        });
        // First load for the current month; date is set above, before this call reads it.
        getData();
        return view;
    }

    /**
     * Requests the records for date, rebuilds leaveRecord, leaveRecord1, dayList and number from
     * the reply, then redraws the grid. The progress dialog is dismissed on both success and
     * failure.
     */
    private void getData() {
        showProgressDialog();
        // The request goes through Api.holidayRecord with the area, user, month, school and the
        // ISCMCC result for the mobile type; the callbacks below handle the reply.
        new Api(getActivity(), new CallBack() {
            @Override
            public void onSuccess(String reqContent) {
                // All four lists are emptied before parsing. A response without reCode 0 leaves them
                // empty and does not notify the adapter.
                leaveRecord.clear();
                leaveRecord1.clear();
                dayList.clear();
                number.clear();
                dismissProgressDialog();
                Log.i("test", reqContent + "");
                JSONObject jsonObj = null;
                JSONArray jsArr = null;
                JSONObject jObject = null;
                try {
                    // A body that is not a JSON object, or a reObj that is missing or holds
                    // non-objects, throws JSONException; the catch then keeps what was added so
                    // far and the adapter is not notified.
                    jsonObj = new JSONObject(reqContent);

                    if (jsonObj.has("reCode")) {
                        if (jsonObj.getInt("reCode") == 0) {
                            jsArr = jsonObj.getJSONArray("reObj");
                            for (int i = 0; i < jsArr.length(); i++) {
                                LeaveRecord lr = new LeaveRecord();
                                jObject = jsArr.getJSONObject(i);
                                // Each field is set only when its key is present. The later steps
                                // call equalsIgnoreCase on kqdate, qjenddate, kqstatus and
                                // nkqstatus, so those fields are expected to be filled.
                                if (jObject.has("morningtime")) {
                                    lr.setMorningtime(jObject.getString("morningtime"));
                                }
                                if (jObject.has("nighttime")) {
                                    lr.setNighttime(jObject.getString("nighttime"));
                                }
                                if (jObject.has("kqdate")) {
                                    lr.setKqdate(jObject.getString("kqdate"));
                                }
                                if (jObject.has("qjenddate")) {
                                    lr.setQjenddate(jObject.getString("qjenddate"));
                                }
                                if (jObject.has("kqstatus")) {
                                    lr.setKqstatus(jObject.getString("kqstatus"));
                                }
                                if (jObject.has("nkqstatus")) {
                                    lr.setNkqstatus(jObject.getString("nkqstatus"));
                                }
                                if (jObject.has("shiyou")) {
                                    lr.setShiyou(jObject.getString("shiyou"));
                                }
                                leaveRecord.add(lr);
                            }

                            // copies gets one count per raw record: how many leaveRecord1 entries
                            // that record produced. The number loop below pads to the same count.
                            List<Integer> copies = new ArrayList<Integer>();
                            for (int a = 0; a < leaveRecord.size(); a++) {
                                // start marks where this record's copies begin, so the count below
                                // covers only this record.
                                int start = leaveRecord1.size();
                                // Same start and end date gives a single copy.
                                if (leaveRecord.get(a).getKqdate().equalsIgnoreCase(leaveRecord.get(a).getQjenddate())) {
                                    LeaveRecord lr = new LeaveRecord();
                                    lr.setMorningtime(leaveRecord.get(a).getMorningtime());
                                    lr.setNighttime(leaveRecord.get(a).getNighttime());
                                    lr.setKqdate(leaveRecord.get(a).getKqdate());
                                    lr.setQjenddate(leaveRecord.get(a).getQjenddate());
                                    lr.setKqstatus(leaveRecord.get(a).getKqstatus());
                                    lr.setNkqstatus(leaveRecord.get(a).getNkqstatus());
                                    lr.setShiyou(leaveRecord.get(a).getShiyou());
                                    leaveRecord1.add(lr);
                                } else {
                                    // Both dates are parsed at midnight with the same pattern, so
                                    // their difference divides into whole days. For kqdate and
                                    // qjenddate two days apart, dayGap is 2 and the loop adds
                                    // three copies, for x = 0, 1 and 2.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date begin;
                                    Date end;
                                    try {
                                        begin = df.parse(leaveRecord.get(a).getKqdate() + " 00:00:00");
                                        end = df.parse(leaveRecord.get(a).getQjenddate() + " 00:00:00");
                                        dayGap = (end.getTime() - begin.getTime()) / 1000 / 60 / 60 / 24;
                                        for (int x = 0; x <= Integer.valueOf(dayGap + ""); x++) {
                                            LeaveRecord lr = new LeaveRecord();
                                            lr.setMorningtime(leaveRecord.get(a).getMorningtime());
                                            lr.setNighttime(leaveRecord.get(a).getNighttime());
                                            lr.setKqdate(leaveRecord.get(a).getKqdate());
                                            lr.setQjenddate(leaveRecord.get(a).getQjenddate());
                                            lr.setKqstatus(leaveRecord.get(a).getKqstatus());
                                            lr.setNkqstatus(leaveRecord.get(a).getNkqstatus());
                                            lr.setShiyou(leaveRecord.get(a).getShiyou());
                                            leaveRecord1.add(lr);

                                        }
                                    } catch (ParseException e) {
                                        // A date that fails to parse adds no copies, so copies
                                        // gets 0 for that record.
                                        e.printStackTrace();
                                    }

                                }
                                // For the two-day example this records 3; for a single-day record
                                // it records 1.
                                copies.add(leaveRecord1.size() - start);
                            }
                            // Builds dayList in mCalendar order. With curMonth 3 and a cell getHAO
                            // of 7, day becomes the year plus "-03-07"; with curMonth 11 and 25,
                            // the year plus "-11-25". These strings must match the server's kqdate
                            // text, apart from letter case.
                            for (int m = 0; m < mCalendar.length; m++) {
                                if (mCalendar[m].getHAO() != null) {
                                    if (Integer.valueOf(calendar_View.curMonth) < 10) {
                                        if (Integer.valueOf(mCalendar[m]
                                                .getHAO()) < 10) {
                                            day = calendar_View.curYear + "-"
                                                    + "0"
                                                    + calendar_View.curMonth
                                                    + "-" + "0"
                                                    + mCalendar[m].getHAO();
                                        } else {
                                            day = calendar_View.curYear + "-"
                                                    + "0"
                                                    + calendar_View.curMonth
                                                    + "-" + mCalendar[m].getHAO();
                                        }
                                    } else {
                                        if (Integer.valueOf(mCalendar[m]
                                                .getHAO()) < 10) {
                                            day = calendar_View.curYear + "-"
                                                    + calendar_View.curMonth
                                                    + "-" + "0"
                                                    + mCalendar[m].getHAO();
                                        } else {
                                            day = calendar_View.curYear + "-"
                                                    + calendar_View.curMonth
                                                    + "-" + mCalendar[m].getHAO();
                                        }
                                    }
                                } else {
                                    // Blank cells get an empty string, which keeps dayList
                                    // index-aligned with mCalendar.
                                    day = "";
                                }
                                dayList.add(day);
                            }
                            // Walks the raw records in the same order that built leaveRecord1 and
                            // adds the grid positions of each record's days, so number lines up
                            // one for one with leaveRecord1.
                            for (int b = 0; b < leaveRecord.size(); b++) {
                                // first marks where this record's positions start, so the padding
                                // below counts only this record.
                                int first = number.size();
                                for (int a = 0; a < mCalendar.length; a++) {
                                    // Only the start date is looked up among the cells; a record
                                    // whose kqdate is not a date of the shown month gets no
                                    // positions here, only placeholders.
                                    if (leaveRecord.get(b).getKqdate().equalsIgnoreCase(dayList.get(a)) && leaveRecord.get(b).getKqdate().equalsIgnoreCase(leaveRecord.get(b).getQjenddate())) {
                                        number.add(a);
                                    } else if (leaveRecord.get(b).getKqdate().equalsIgnoreCase(dayList.get(a)) && !leaveRecord.get(b).getKqdate().equalsIgnoreCase(leaveRecord.get(b).getQjenddate())) {
                                        // Recomputes dayGap for this record the same way as above,
                                        // then adds the start cell a and the next dayGap
                                        // positions: a start at cell 9 with dayGap 2 adds 9, 10
                                        // and 11. Positions run cell by cell, so a span continues
                                        // across rows.
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date begin;
                                        Date end;
                                        try {
                                            begin = df.parse(leaveRecord.get(b).getKqdate() + " 00:00:00");
                                            end = df.parse(leaveRecord.get(b).getQjenddate() + " 00:00:00");
                                            dayGap = (end.getTime() - begin.getTime()) / 1000 / 60 / 60 / 24;
                                            number.add(a);
                                            for (int x = 1; x <= Integer.valueOf(dayGap + ""); x++) {
                                                number.add(x + a);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // A record with no cell in this month still gets one placeholder
                                // per copy, so number stays index-aligned with leaveRecord1.
                                while (number.size() < first + copies.get(b)) {
                                    number.add(-1);
                                }
                            }
                            // Redraws only after all four lists are rebuilt, so getView reads the
                            // completed lists.
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String reqContent) {
                // On failure the lists keep their previous contents and the grid is not redrawn.
                dismissProgressDialog();
                Log.i("test", reqContent);
            }
        }).holidayRecord(myApp.getAreaId(), myApp.getUsername(), date, myApp.getSchId(), ISCMCC(getActivity(), myApp.getMobtype()));
    }

    /**
     * Creates the calendar helper for the current month and the adapter; runs once per
     * onCreateView.
     */
    private void initdate() {
        calendar_View = new Calendar_View();
        // getInstance is called on the new object before getCalendar reads its cells.
        calendar_View.getInstance();
        mCalendar = calendar_View.getCalendar();

        // The adapter receives the leaveRecord1 list itself, so the later clear and add calls on
        // the field reach the adapter without handing it a new list.
        myAdapter = new MyAdapter(getActivity(), leaveRecord1);
    }

    /**
     * Shows the times and reason of leaveRecord1 entry i under the tapped cell. i comes from the
     * click listener's walk over number, which has the same length as leaveRecord1, so it is
     * always a valid index.
     */
    private void showPopupWindow(View view, int i) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_popupwindow, null);
        tvSchool = (TextView) contentView.findViewById(R.id.tvSchool);
        tvHome = (TextView) contentView.findViewById(R.id.tvHome);
        tvShiyou = (TextView) contentView.findViewById(R.id.tvShiyou);
        // The true argument makes the popup focusable; together with the outside-touchable flag
        // and the background below, a tap outside can close it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_point));

        // Returning false passes every touch on to the popup's normal handling; nothing is
        // intercepted.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // Every branch fills the school and home lines the same way; the branches only decide
        // whether the reason line is shown. It is shown exactly for the listed pairs, each of
        // which has "2" on one side and 1 to 5 or empty on the other. For example, kqstatus "1"
        // with nkqstatus "1" falls to the last branch and leaves the reason blank.
        if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2") && (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("4"))) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("4"))) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("事由:" + leaveRecord1.get(i).getShiyou());
        } else {
            // Any other pair, including values outside 1 to 5, shows the times without a reason.
            tvSchool.setText("上学:" + leaveRecord1.get(i).getMorningtime());
            tvHome.setText("放学:" + leaveRecord1.get(i).getNighttime());
            tvShiyou.setText("");
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);//获取view到窗口的的坐标。
        // Drops the popup below the cell, shifted left by the cell's width.
        popupWindow.showAsDropDown(view,-view.getWidth(),0);
    }

    /**
     * Grid adapter with one item per mCalendar cell. It reads mCalendar and number from the
     * fragment, so both must be replaced before notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        /**
         * After construction this refers to the fragment's leaveRecord1, so inside getView
         * leaveRecord.get(i) reads the same entries as leaveRecord1.get(i); the field hides the
         * fragment's raw leaveRecord list.
         */
        private ArrayList<LeaveRecord> leaveRecord = new ArrayList<LeaveRecord>();

        public MyAdapter(Context context, ArrayList<LeaveRecord> leaveRecord) {
            this.context = context;
            this.leaveRecord = leaveRecord;
        }

        @Override
        public int getCount() {
            // Follows the current mCalendar, so a month with a different cell count changes the
            // grid size on the next notify.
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

        /**
         * Fills one day cell: its number, a status background when a leaveRecord1 entry sits at
         * this position, otherwise white, and white again for the weekend columns.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Reuses a recycled cell through its ViewHolder tag. Every path below sets the
            // background, so a recycled view never keeps another cell's colour.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_number, null);
                viewholder.tx1 = (TextView) convertView
                        .findViewById(R.id.number);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Blank filler cells show no number.
            if (mCalendar[position].getHAO() == null) {
                viewholder.tx1.setText("");
            } else {
                viewholder.tx1.setText(mCalendar[position].getHAO());
            }
            if (leaveRecord1.size() != 0) {
                // Starts white, so a cell with no matching entry, or a pair not handled below, has
                // no colour.
                viewholder.tx1.setBackgroundResource(R.color.white);
                // Walks every entry instead of stopping at the first match; when two records share
                // a cell, the last matching one decides the colour.
                for (int i = 0; i < number.size(); i++) {
                    if (position == number.get(i)) {
                        // Morning status is kqstatus and evening status is nkqstatus. Per the
                        // drawables: 1 is normal, 2 is leave, 3 or 4 is late, 5 is absent. When
                        // the two halves differ, leave wins over absent, absent wins over late,
                        // and late wins over normal. An empty half is ignored. A pair not listed
                        // here leaves the background white.
                        if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.regular_backgroud);//正常
                        } else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if ((leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord.get(i).getKqstatus().equalsIgnoreCase("4")) && (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord.get(i).getNkqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.come_late);//迟到
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord.get(i).getNkqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.come_late);//迟到
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1") && (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.come_late);//迟到
                        }else if (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2") && (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5") && (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && (leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("4"))) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("1") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.regular_backgroud);//正常
                        }else if ((leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("4")) && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.come_late);//迟到
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("2") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("5") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("1")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.regular_backgroud);//正常
                        }else if ((leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("3") || leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("4")) && leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.come_late);//迟到
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("2")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.leave);//请假
                        }else if (leaveRecord1.get(i).getKqstatus().equalsIgnoreCase("") && leaveRecord1.get(i).getNkqstatus().equalsIgnoreCase("5")) {
                            viewholder.tx1.setBackgroundResource(R.drawable.queqing);//缺勤
                        }
                    }
                }
            }else{
                // With no entries, number is cleared here too, so old positions cannot outlive an
                // empty leaveRecord1.
                number.clear();
                viewholder.tx1.setBackgroundResource(R.color.white);
            }
            // 周六 周日
            if (position == 0 || position == 6 || position == 7 || position == 13
                    || position == 14 || position == 20 || position == 21 || position == 27
                    || position == 28 || position == 34 || position == 35 || position == 41) {
                // These are the positions from 0 to 41 where position % 7 is 0 or 6. They are
                // forced white after any status colour, and the click listener skips the same set.
                viewholder.tx1.setBackgroundResource(R.color.white);
            }
            return convertView;
        }
    }

    /**
     * Holds the day TextView of one grid cell; it is stored as the cell's tag so getView can skip
     * findViewById when the cell is reused.
     */
    class ViewHolder {
        private TextView tx1;
        int position;
    }
}
