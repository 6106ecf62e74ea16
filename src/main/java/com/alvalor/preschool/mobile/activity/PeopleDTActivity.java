/*
 * Shows one class member's posts in a pull-to-refresh list. It loads them 20 per page from the
 * server and parses each JSON item into a BJKJInfo in bjkjInfos, the list the adapter was built
 * with. The page counter is shared between getData and its callbacks. Like, unlike and delete take
 * a row index into bjkjInfos and change that entry when the server answers reCode 0, so the index
 * must still match the list's order. Opening a row records selectcount, and onActivityResult
 * writes the detail screen's counts back into that entry. Collecting goes from showAlert to
 * showShareAlert to shareToCZRZ or shareTobbzp.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.BJKJDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.ZTHD1Activity;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapter;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.QunPeopleInfo;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个人的动态
 *
 */
public class PeopleDTActivity extends BaseActivity {
    /**
     * Request code for the post detail screen; onActivityResult matches it to copy updated like
     * and reply counts back into the opened row.
     */
    private static final int REQUESTCODE = 1001;
    /**
     * Request code whose result, when it returns DYNAMIC_RESULT_OK with "OK", reloads the list
     * from page 1.
     */
    private static final int SENDDT = 1002;

    /**
     * The member whose posts are shown, read from the "qunPeopleInfo" extra. onCreate and every
     * request dereference it, so the activity needs that extra.
     */
    private QunPeopleInfo qunPeopleInfo;
    private ImageButton back_button;
    private TextView title_str;
    private PullToRefreshListView body_list;
    /**
     * The adapter holds this same list object, so code changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<BJKJInfo> bjkjInfos;
    private BJKJListAdapter bjkjListAdapter;
    /**
     * One-based page number sent with each request. A refresh resets it to 1 and a load-more
     * increments it before the request. A failed load-more decrements it so the next scroll asks
     * for the same page again.
     */
    private int page = 1;
    private TextView send_str;
    private Button bjkj_bottom_bjdt_button;
    private Button bjkj_bottom_zthd_button;
    /**
     * Screen width in pixels, passed to the adapter and used to size the video thumbnail in the
     * share dialog to a third of it.
     */
    private int width;
    /**
     * Index into bjkjInfos of the row last opened; set on click and read back in onActivityResult.
     */
    private int selectcount;
    private MediaPlayer mPlayer = null;
    /**
     * True from the start of playback until completion or a playback error; playSound ignores
     * calls while it is set.
     */
    private boolean isPlaying = false;
    private Timer timer;
    /**
     * Animation frame counter for the playing sound icon, cycling 1, 2, 3 and back to 1.
     */
    private int play_time;
    private ImageView play_sound_image;
    private Message message;
    /**
     * Maximum length of the title field in the share dialog, enforced by its TextWatcher.
     */
    private int num = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopel_dt);
        Bundle bundle = getIntent().getExtras();
        // Without this extra qunPeopleInfo stays null, and the title line below would throw.
        if (bundle != null && bundle.getSerializable("qunPeopleInfo") != null) {
            qunPeopleInfo = (QunPeopleInfo) bundle.getSerializable("qunPeopleInfo");
        }
        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        title_str = (TextView) findViewById(R.id.title_str);
        // The member's name is put in front of the title text the layout already holds.
        title_str.setText(qunPeopleInfo.getQ_stuname() + title_str.getText().toString().trim());
        bjkjInfos = new ArrayList<BJKJInfo>();

        // 获得默认屏幕分辨率
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // default screen width

        // The adapter receives this activity, the shared list, the current username and the screen
        // width.
        bjkjListAdapter = new BJKJListAdapter(this, bjkjInfos, myApp.getUsername(), width);
        body_list = (PullToRefreshListView) findViewById(R.id.body_list);
        body_list.setAdapter(bjkjListAdapter);
        // Pulling down reloads from page 1.
        body_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });

        // Reaching the last visible row fetches the next page and appends it.
        body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                getData(false);
            }
        });
        ListView list_view = body_list.getRefreshableView();
        list_view.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is turned into an index by subtracting one, so position 1 is
                // the first post, index 0.
                selectcount = position - 1;
                Intent i = new Intent(PeopleDTActivity.this, BJKJDetail1Activity.class);
                Bundle b = new Bundle();
                b.putSerializable("bjkjinfo", bjkjInfos.get(selectcount));
                b.putString("areaid", qunPeopleInfo.getAreaid());
                b.putString("fenxiang_classid", myApp.getClassId());
                i.putExtras(b);
                // Started for a result so that onActivityResult can update this row's like and
                // reply counts without a reload.
                startActivityForResult(i, REQUESTCODE);
            }
        });

        // Initial load of page 1.
        getData(true);
    }

    /**
     * Made when the activity is constructed, so it runs on the main thread. The timer task in
     * playSound runs on a timer thread and cannot touch views, so it sends the frame number here
     * to swap the icon.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 切换播放动画图标
                    play_sound_image
                            .setBackgroundResource(R.drawable.sound1);
                    break;
                case 2:
                    play_sound_image
                            .setBackgroundResource(R.drawable.sound2);
                    break;
                case 3:
                    play_sound_image
                            .setBackgroundResource(R.drawable.sound3);
                    break;
            }
            // Any other what value changes nothing and falls through to the default handling.
            super.handleMessage(msg);
        }
    };

    /**
     * 设置底部导航栏
     */
    private void setBottomBar() {
        // Marks the class posts tab as the selected one. The other tab opens ZTHD1Activity and
        // finishes this screen, so this screen does not stay behind it.
        bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
        bjkj_bottom_bjdt_button.setSelected(true);
        bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
        bjkj_bottom_zthd_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PeopleDTActivity.this, ZTHD1Activity.class));
                finish();
            }
        });
    }

    /**
     * 动态数据
     *
     * @param isRefresh
     */
    private void getData(boolean isRefresh) {
        // Both callbacks dismiss this dialog, so every call shows it once and it is closed on
        // success or failure.
        showProgressDialog();
        // A refresh empties the list and redraws before the request, so old rows vanish at once
        // and new pages append to an empty list.
        if (isRefresh) {
            bjkjInfos.clear();
            bjkjListAdapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }
        // Asks for 20 posts of the current page for this member, using the member's student,
        // school and area ids and the logged-in class id.
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("test", "response = " + response);
                // Only a pull-down refresh starts the refresh indicator, so only a refresh
                // completes it.
                if (isRefresh) {
                    body_list.onRefreshComplete();
                }
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only reCode 0 adds items; any other or missing reCode leaves the list as it
                    // was.
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        // 获取用户数据
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        // Each JSON item becomes one BJKJInfo appended to the end; a key that is
                        // absent leaves that field unset.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            BJKJInfo bi = new BJKJInfo();
                            JSONObject jObject = jsonArray.getJSONObject(index);
                            if (jObject.has("username")) {
                                bi.setUsername(jObject.getString("username"));
                            }
                            if (jObject.has("userimg")) {
                                bi.setUserimg(jObject.getString("userimg"));
                            }
                            if (jObject.has("rownumber")) {
                                bi.setRownumber(jObject.getString("rownumber"));
                            }
                            if (jObject.has("rpnum")) {
                                bi.setRpnum(jObject.getString("rpnum"));
                            }
                            if (jObject.has("zannum")) {
                                bi.setZannum(jObject.getString("zannum"));
                            }
                            if (jObject.has("myzannum")) {
                                bi.setMyzannum(jObject.getString("myzannum"));
                            }
                            if (jObject.has("mysharenum")) {
                                bi.setMysharenum(jObject.getString("mysharenum"));
                            }
                            if (jObject.has("msgid")) {
                                bi.setMsgid(jObject.getString("msgid"));
                            }
                            if (jObject.has("sendid")) {
                                bi.setSendid(jObject.getString("sendid"));
                            }
                            if (jObject.has("schid")) {
                                bi.setSchid(jObject.getString("schid"));
                            }
                            if (jObject.has("recvid")) {
                                bi.setRecvid(jObject.getString("recvid"));
                            }
                            if (jObject.has("recvname")) {
                                bi.setRecvname(jObject.getString("recvname"));
                            }
                            if (jObject.has("content")) {
                                bi.setContent(jObject.getString("content"));
                            }
                            if (jObject.has("addtime")) {
                                bi.setAddtime(jObject.getString("addtime"));
                            }
                            if (jObject.has("status")) {
                                bi.setStatus(jObject.getString("status"));
                            }
                            if (jObject.has("ip")) {
                                bi.setIp(jObject.getString("ip"));
                            }
                            if (jObject.has("repcount")) {
                                bi.setRepcount(jObject.getString("repcount"));
                            }
                            if (jObject.has("laudcount")) {
                                bi.setLaudcount(jObject.getString("laudcount"));
                            }
                            // Entries lacking "imgURL" are skipped. showShareAlert pairs imagelist
                            // and lshowimg by index.
                            if (jObject.has("imagelist")) {
                                JSONArray jArray = jObject.getJSONArray("imagelist");
                                ArrayList<String> list = new ArrayList<String>();
                                for (int h = 0; h < jArray.length(); h++) {
                                    if (jArray.getJSONObject(h).has("imgURL")) {
                                        list.add(jArray.getJSONObject(h).getString("imgURL"));
                                    }
                                }
                                bi.setImagelist(list);
                            }
                            if (jObject.has("lshowimg")) {
                                JSONArray jArray = jObject.getJSONArray("lshowimg");
                                ArrayList<String> list = new ArrayList<String>();
                                for (int h = 0; h < jArray.length(); h++) {
                                    if (jArray.getJSONObject(h).has("imgURL")) {
                                        list.add(jArray.getJSONObject(h).getString("imgURL"));
                                    }
                                }
                                bi.setLshowimg(list);
                            }
                            if (jObject.has("speechsound")) {
                                bi.setSpeechsound(jObject.getString("speechsound"));
                            }
                            if (jObject.has("jxtcode")) {
                                bi.setJxtcode(jObject.getString("jxtcode"));
                            }
                            if (jObject.has("themeid")) {
                                bi.setThemeid(jObject.getString("themeid"));
                            }
                            bjkjInfos.add(bi);
                        }
                        // Checked after appending, so the toast appears only when the whole list
                        // is still empty, as after a refresh that returned nothing.
                        if (bjkjInfos.size() == 0) {
                            Toast.makeText(PeopleDTActivity.this, "暂无动态", Toast.LENGTH_SHORT).show();
                        }
                        bjkjListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse error on a load-more takes back the page increment; items appended
                    // before the error stay in the list.
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
                dismissProgressDialog();
                if (isRefresh) {
                    body_list.onRefreshComplete();
                } else {
                    // On failure a refresh only stops the indicator, while a load-more reverts
                    // page so the same page is requested next time.
                    page--;
                }
            }

        }).getPeopleDTList(qunPeopleInfo.getQ_studentid(), qunPeopleInfo.getQ_schid(), myApp.getClassId(), qunPeopleInfo.getAreaid(),
                "20", page + "", ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 跳转到显示图片页面
     *
     * @param list
     * @param count
     */
    public void showPictures(ArrayList<String> list, int count) {
        // Each URL is wrapped in a Photo that uses the same URL for both of its picture fields.
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (int i = 0; i < list.size(); i++) {
            Photo p = new Photo("", list.get(i), list.get(i), "", "");
            photos.add(p);
        }
        // 创建Intent。
        Intent intent = new Intent();
        // 指定Intent的目标。
        intent.setClass(this, ShowPictureSecondActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("photoList", photos);
        // count is passed on unchanged as the "count" extra.
        b.putInt("count", count);
        intent.putExtras(b);
        // 启动Activity。
        startActivity(intent);
    }

    /**
     * 删除班级空间警告框
     *
     * @param msgid 消息ID
     * @param count 具体选项
     */
    public void showDelBJKJItemDialog(final String msgid, final int count) {
        // Confirming deletes the post; the cancel button has no listener and just closes the
        // dialog.
        new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delBJKJItem(msgid, count);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 删除班级空间内容
     *
     * @param msgid 消息ID
     * @param count 具体选项
     */
    private void delBJKJItem(String msgid, final int count) {
        // count is the row's index in bjkjInfos, and it is removed on success, so no reload may
        // reorder the list between the dialog and the answer.
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("test", "response = " + response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(PeopleDTActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removed only after the server confirms; on any failure the row stays.
                        bjkjInfos.remove(count);
                        bjkjListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
                dismissProgressDialog();
                Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }).deleteBJDT1(myApp.getUsername(), msgid, ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 点赞
     *
     * @param msgid  消息ID
     * @param zanNum 点赞的数量
     */
    public void zan(String msgid, final TextView zanView, final String zanNum, final int count) {
        // zanNum is the count shown before the click. For example "4" becomes 5 in zanView, and
        // the entry gets zannum "5" and myzannum "1".
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("test", "response = " + response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(PeopleDTActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        // The new count is derived locally from zanNum, not read from the server's
                        // response.
                        int num = Integer.parseInt(zanNum);
                        num++;
                        zanView.setText(num + "");
                        bjkjInfos.get(count).setMyzannum("1");
                        bjkjInfos.get(count).setZannum(num + "");
                    } else {
                        Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
                dismissProgressDialog();
                Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }).zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 取消点赞
     *
     * @param msgid  消息ID
     * @param zanNum 点赞数量
     */
    public void zan_cancel(String msgid, final TextView zanView, final String zanNum,
                           final int count) {
        // The reverse of zan: for example zanNum "4" shows 3, and the entry gets zannum "3" and
        // myzannum "0".
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("test", "response = " + response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(PeopleDTActivity.this, "已取消赞", Toast.LENGTH_LONG).show();
                        int num = Integer.parseInt(zanNum);
                        num--;
                        zanView.setText(num + "");
                        bjkjInfos.get(count).setMyzannum("0");
                        bjkjInfos.get(count).setZannum(num + "");
                    } else {
                        Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
                dismissProgressDialog();
                Toast.makeText(PeopleDTActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }).cancel_zan(myApp.getUsername(), myApp.getClassId(), msgid, ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 选择收藏位置的对话框
     *
     * @param title, content, imagelist, lshowimg, sound, video, videoimg, msgid
     */
    public void showAlert(final String title, final String content, final ArrayList<String> imagelist, final ArrayList<String> lshowimg, final String sound, final String video, final String videoimg, final String msgid) {
        // The dialog is shown first and its window then takes the custom layout, placed at the
        // bottom of the screen.
        final AlertDialog dlg = new AlertDialog.Builder(PeopleDTActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_fenxiang);
        window.setGravity(Gravity.BOTTOM);
        //我的作品集
        ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
        bbzpx_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice opens the share dialog with its type and closes this one. The sound
                // argument is passed as an empty string.
                showShareAlert("bbzp", title, content, imagelist, lshowimg, "", video, videoimg, msgid);
                dlg.cancel();
            }
        });
        //成长日志
        ImageButton czrz_button = (ImageButton) window.findViewById(R.id.czrz_button);
        czrz_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareAlert("czrz", title, content, imagelist, lshowimg, "", video, videoimg, msgid);
                dlg.cancel();
            }
        });
        //取消
        TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
        cancel_str.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 显示分享的自定义对话框
     *
     * @param type
     */
    public void showShareAlert(final String type, final String title, final String content, final ArrayList<String> imagelist, final ArrayList<String> lshowimg, final String sound, final String video, final String videoimg, final String msgid) {
        final AlertDialog dlg = new AlertDialog.Builder(PeopleDTActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // Clearing this flag lets the EditText fields in this AlertDialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_share);
        window.setGravity(Gravity.CENTER);
        TextView share_type = (TextView) window.findViewById(R.id.share_type);
        // Any other type leaves the layout's own heading text.
        if ("czrz".equals(type)) {
            share_type.setText("收藏至成长日志");
        } else if ("bbzp".equals(type)) {
            share_type.setText("收藏至我的作品集");
        }
        final EditText share_name = (EditText) window.findViewById(R.id.share_name);
        share_name.addTextChangedListener(new TextWatcher() {
            // Text seen by the last onTextChanged; its length is what afterTextChanged compares
            // with num.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is limited to num (50) characters. When the text grows past 50, the
                // character just before the cursor is deleted, or the text past 50 is cut when the
                // cursor is at the start, and the cursor is put back. For
                // example, typing a 51st character at the end removes that character. Setting the
                // text again runs this watcher once more, but the length is then 50, so nothing
                // more is deleted.
                int last = num - s.length();
                selectionStart = share_name.getSelectionStart();
                selectionEnd = share_name.getSelectionEnd();
                if (temp.length() > num) {
                    if (selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                    } else {
                        s.delete(num, s.length());
                    }
                    int tempSelection = Math.min(selectionEnd, s.length());
                    share_name.setText(s);
                    share_name.setSelection(tempSelection);
                }
            }
        });
        // Set after the watcher is attached, so the preset title also passes through the length
        // limit.
        share_name.setText(title);
        final EditText share_content = (EditText) window.findViewById(R.id.share_content);
        share_content.setText(content);
        // The thumbnail URLs and full-size URLs of the images that will be collected. Every image
        // starts selected.
        final ArrayList<String> addListSmall = new ArrayList<String>();
        final ArrayList<String> addListBig = new ArrayList<String>();
        // Images are offered only when the list is non-empty and its first URL is non-empty.
        if (imagelist != null && imagelist.size() > 0 && imagelist.get(0).length() > 0) {
            LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
            for (int i = 0; i < imagelist.size(); i++) {
                // The loop index is copied to a final local so each click listener refers to its
                // own image.
                final int count = i;
                LinearLayout image_layout = (LinearLayout) LayoutInflater.from(PeopleDTActivity.this).inflate(R.layout.item_mzsp_image, null);
                ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
                ImageView bg = (ImageView) image_layout.findViewById(R.id.pictureClick);
                addListSmall.add(imagelist.get(i));
                // lshowimg must have at least as many entries as imagelist, since it is read at
                // the same index.
                addListBig.add(lshowimg.get(i));
                // The visible overlay marks an image as selected.
                bg.setVisibility(View.VISIBLE);
                iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A click toggles the image in both lists together. The thumbnail list
                        // also drives the overlay, so the two lists stay in step.
                        if (addListSmall.contains(imagelist.get(count))) {
                            bg.setVisibility(View.GONE);
                            addListSmall.remove(imagelist.get(count));
                        } else {
                            bg.setVisibility(View.VISIBLE);
                            addListSmall.add(imagelist.get(count));
                        }
                        if (addListBig.contains(lshowimg.get(count))) {
                            addListBig.remove(lshowimg.get(count));
                        } else {
                            addListBig.add(lshowimg.get(count));
                        }
                    }
                });
                // A new BitmapUtils is used for each image; it starts loading the thumbnail and
                // then has its caches cleared.
                BitmapUtils bu = new BitmapUtils(PeopleDTActivity.this);
                bu.display(iv, imagelist.get(i));
                bu.clearCache();
                bu.clearDiskCache();
                bu.clearMemoryCache();
                layout.addView(image_layout);
            }
        }
        final ArrayList<String> addListVideo = new ArrayList<String>();
        // A video is offered only when its URL is non-empty, and it starts selected like the
        // images.
        if (video != null && !video.isEmpty()) {
            ImageView videoimage = (ImageView) window
                    .findViewById(R.id.videoimage);
            ImageView bg = (ImageView) window
                    .findViewById(R.id.videoimageClick);
            addListVideo.add(video);
            RelativeLayout videoimage_layout = (RelativeLayout) window
                    .findViewById(R.id.videoimage_layout);
            videoimage_layout.setVisibility(View.VISIBLE);
            videoimage_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (addListVideo.contains(video)) {
                        bg.setVisibility(View.GONE);
                        addListVideo.remove(video);
                    } else {
                        bg.setVisibility(View.VISIBLE);
                        addListVideo.add(video);
                    }
                }
            });
            // The thumbnail is made a square a third of the screen width, for example 360 by 360
            // on a 1080-pixel screen.
            if (videoimg != null && !videoimg.isEmpty()) {
                BitmapUtils bu = new BitmapUtils(PeopleDTActivity.this);
                bu.clearCache();
                bu.clearDiskCache();
                bu.clearMemoryCache();
                bu.display(videoimage, videoimg);
                ViewGroup.LayoutParams para = videoimage.getLayoutParams();
                para.width = width / 3;
                para.height = width / 3;
                videoimage.setLayoutParams(para);
            }
            // The overlay takes videoimage's layout params, so it is set to the same width/3
            // square as the thumbnail.
            ViewGroup.LayoutParams para = videoimage.getLayoutParams();
            para.width = width / 3;
            para.height = width / 3;
            bg.setLayoutParams(para);
            bg.setVisibility(View.VISIBLE);
        }
        // 分享
        TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
        // Selected URLs are sent as comma-joined strings, sound as "0", and video as "1" only when
        // the video is still selected. A type other than the two known ones sends nothing, but the
        // dialog still closes.
        sure_str.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("czrz".equals(type)) {
                    if (addListVideo.size() == 0) {
                        shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0", msgid);
                    } else {
                        shareToCZRZ(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1", msgid);
                    }
                } else if ("bbzp".equals(type)) {
                    if (addListVideo.size() == 0) {
                        shareTobbzp(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "0", msgid);
                    } else {
                        shareTobbzp(share_name.getText().toString(), share_content.getText().toString(), sharelListToString(addListSmall), sharelListToString(addListBig), "0", "1", msgid);
                    }
                }
                dlg.cancel();
            }
        });
        // 取消
        TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
        cancel_str.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 将list转成string分享发送
     *
     * @param list
     */
    private String sharelListToString(ArrayList<String> list) {
        // Joins the items with commas and drops the trailing one. For example ["a","b"] builds
        // "a,b," and returns "a,b", while an empty list returns "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + ",");
        }
        return (sb.toString().length() > 0) ? sb.toString().substring(0,
                sb.toString().length() - 1) : sb.toString();
    }

    /**
     * 分享至宝贝作品集
     */
    private void shareTobbzp(String title, String content, String imagelist, String lshowimg, String sound, String video, String msgid) {
        // The result is reported only by a toast; nothing in the list changes.
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")
                            && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(PeopleDTActivity.this, "收藏至我的作品集成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }).shareToBBZPNew(myApp.getUsername(), myApp.getAreaId(), myApp.getClassId(), title, content, imagelist, lshowimg, sound, video, msgid, "1", ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 分享至宝宝成长日志
     */
    private void shareToCZRZ(String title, String content, String imagelist, String lshowimg, String sound, String video, String msgid) {
        // Same flow as shareTobbzp, but it sends to the growth log service with its own success
        // message.
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")
                            && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(PeopleDTActivity.this, "收藏至成长日志成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                Toast.makeText(PeopleDTActivity.this, "收藏失败，请重试", Toast.LENGTH_SHORT).show();
            }

        }).BBZPshareToCZRZNew(myApp.getUsername(), myApp.getAreaId(), myApp.getClassId(), title, content, imagelist, lshowimg, sound, video, msgid, "1", ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 播放声音
     */
    public void playSound(final ImageView play_sound_image, String soundPath) {
        // Calls made while a sound is playing are ignored. isPlaying is cleared by the completion
        // listener or when the sound fails to play, so only one player and one animation timer
        // run at a time.
        if (isPlaying == false) {
            isPlaying = true;
            // Kept in a field so the main-thread handler can change this icon while the sound
            // plays.
            this.play_sound_image = play_sound_image;

            // The animation always starts at frame 1.
            play_time = 1;
            try {
                mPlayer = new MediaPlayer();
                // 重置多媒体
                mPlayer.reset();
                // 设置音频来源
                mPlayer.setDataSource(soundPath);
                // prepare is synchronous, so start runs only once the source is ready.
                mPlayer.prepare();
                mPlayer.start();
                // On completion the timer stops, the icon returns to its resting image, and the
                // player is released, clearing isPlaying so the next sound can play.
                mPlayer.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        timer.cancel();
                        play_sound_image.setBackgroundResource(R.drawable.sound);
                        mp.release();
                        mPlayer = null;
                        isPlaying = false;
                    }
                });

                // A daemon timer, so it does not keep the process alive by itself.
                timer = new Timer(true);
                TimerTask task = new TimerTask() {
                    public void run() {
                        // Each tick sends the current frame to the handler and moves on: 1 to 2, 2
                        // to 3, then 3 back to 1.
                        switch (play_time) {
                            case 1:
                                message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                                play_time += 1;
                                break;
                            case 2:
                                message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                                play_time += 1;
                                break;
                            case 3:
                                message = new Message();
                                message.what = 3;
                                handler.sendMessage(message);
                                play_time = 1;
                                break;
                        }
                    }
                };
                // First tick after 50 ms and then every 500 ms, so a full cycle of three frames
                // takes 1.5 seconds.
                timer.schedule(task, 50, 500);

            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                // Every call that can throw comes before the timer is created, so only the player
                // needs releasing here.
                Log.e("test", "playSound failed", e);
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                isPlaying = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE:
                // The detail screen answers with resultCode 5001 and result "OK", along with the
                // updated zan, huifu and myzan values.
                String result = data.getStringExtra("result");
                if (resultCode == 5001 && result.equals("OK")) {
                    String zan = data.getStringExtra("zan");
                    String huifu = data.getStringExtra("huifu");
                    String myzan = data.getStringExtra("myzan");
                    // Written into the row opened last, found by the selectcount set in the click
                    // listener.
                    bjkjInfos.get(selectcount).setZannum(zan);
                    bjkjInfos.get(selectcount).setRpnum(huifu);
                    bjkjInfos.get(selectcount).setMyzannum(myzan);
                    bjkjListAdapter.notifyDataSetChanged();
                }
                break;
            case SENDDT:
                result = data.getStringExtra("result");
                // A new post was sent, so the list reloads from page 1 to include it.
                if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK && result.equals("OK")) {
                    getData(true);
                }
                break;
        }
    }

}
