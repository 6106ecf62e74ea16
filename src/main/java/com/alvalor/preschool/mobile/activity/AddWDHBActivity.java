/*
 * Builds a screen where the user picks one to five photos from those the server returns for a
 * chosen date, then publishes them with an optional text and optional health values.
 * getMyPhotoList fills list_hm_shangMian, and image_shuaXin draws it as tappable thumbnails. Each
 * tap adds or removes that entry's map in list_hm_xuanZe, the selection that xiaoTu() and daTu()
 * join into the submit request. getJKDA loads the health labels, and sendJKDA writes edited values
 * before reloading them. After a successful submit, showPhoto previews the result and either opens
 * the detail screen or asks the server to delete the new entry, while picking a new date in
 * DatePickerFragment reloads the photo list and drops the selection.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 添加萌娃档案
 */
@SuppressLint({"SimpleDateFormat", "ShowToast"})
public class AddWDHBActivity extends BaseActivity {

    private ImageView image_tiaozhuan;
    // Looked up and made visible by image_shuaXin only when at least one loaded photo exists;
    // until then it keeps the visibility set in the layout.
    private HorizontalScrollView horizontalView;// 滚动界面
    private LinearLayout my_scroll_layout;// 滚动界面盛放上面数据的容器
    // Every photo entry kept by getMyPhotoList, each map holding a "xiaoTu" and a "daTu" URL that
    // are both non-blank; each thumbnail's click handler captures its index into this list.
    private ArrayList<HashMap<String, String>> list_hm_shangMian = new ArrayList<HashMap<String, String>>();// 存放图片信息的容器
    // Selected subset of list_hm_shangMian, holding the same map objects in tap order; its size
    // must be 1 to 5 for a submit, and it is cleared whenever the photo list is reloaded.
    private ArrayList<HashMap<String, String>> list_hm_xuanZe = new ArrayList<HashMap<String, String>>();
    private LinearLayout back_button_layout;// 返回按钮
    private ImageView back_button;// 返回按钮
    private EditText weiriji_edit;
    private Button select_date;
    // Today's date as yyyy-MM-dd, used only as the date button's first text; later picks change
    // the button text, not this field.
    private String date;
    // Its checked state decides both whether jkda_layout is shown and whether the four health
    // getters return the label text or empty strings.
    private CheckBox hasJKDA;// 是否有健康档案
    private LinearLayout jkda_layout;

    // Joined by getStuImg and getClassImg for sendWDHB; the comma-separated getLshowimg values are
    // passed to createWDHB.
    private ArrayList<Photo> selectMyPhotoList;
    private ArrayList<Photo> selectClassPhotoList;

    // Labels filled by getJKDA from the server; a submit sends these label texts, not the values
    // typed into the edit dialog.
    private TextView shengao_str;// 身高身高体重观察力
    private TextView tizhong_str;
    private TextView left_str;
    private TextView right_str;
    private Button reset_button;//重置观察力
    private Button czrz_bottom_submit_button;

    private ImageLoader imageLoader;

    private static final int SELECTPHOTO = 10001;

    // Paths taken from chooser results with request code 202; each result appends to it, and every
    // entry is then copied into pathList.
    private ArrayList<String> photoPathList = new ArrayList<String>();

    // Local image files shown after the server thumbnails when the chooser returns; nothing in
    // this class removes entries from it.
    private ArrayList<String> pathList = new ArrayList<String>();

    // Request code given to the camera intent by doTakePhotoViaCamera.
    private static int RESULT_LEFT_TAKE_IMAGE = 1002;
    // Absolute path of the file the camera is asked to write, rebuilt with a fresh millisecond
    // timestamp on each capture.
    private String imageUrlTemp;
    private String filePath;

    // Wires every view and listener before the two network loads at the end; getMyPhotoList must
    // run after select_date has its text, because the request reads the date from the button.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_zzhb_zhw);
        Log.i("start", "start");
        // The loader gets a default configuration here, before image_shuaXin calls displayImage on
        // it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        back_button = (ImageView) findViewById(R.id.back_button);
        back_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens HuaBaoXinZeng with the extra "yemian" set to this class's name, leaving this
        // screen on the back stack.
        image_tiaozhuan = (ImageView) findViewById(R.id.image_tiaozhuan);
        image_tiaozhuan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWDHBActivity.this,
                        HuaBaoXinZeng.class);
                intent.putExtra("yemian", "AddWDHBActivity");
                startActivity(intent);
            }
        });
        // Same yyyy-MM-dd layout that DatePickerFragment.onDateSet writes, so the date sent to the
        // server has one format whether or not the user picked a date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(new Date());
        my_scroll_layout = (LinearLayout) findViewById(R.id.my_scroll_layout);
        new ArrayList<String>();
        selectMyPhotoList = new ArrayList<Photo>();
        selectClassPhotoList = new ArrayList<Photo>();
        // Both the arrow image and the layout around it close the screen, so a tap on either area
        // works.
        back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
        back_button_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        weiriji_edit = (EditText) findViewById(R.id.weiriji_edit);

        select_date = (Button) findViewById(R.id.select_date);
        select_date.setText(date);
        select_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment gets the button so it can write the chosen date into it and then
                // reload the photos for that date.
                DialogFragment newFragment = new DatePickerFragment(
                        AddWDHBActivity.this, select_date);
                newFragment.show(getSupportFragmentManager(), "timePicker");

            }
        });
        // 健康档案
        shengao_str = (TextView) findViewById(R.id.shengao_str);
        tizhong_str = (TextView) findViewById(R.id.tizhong_str);
        left_str = (TextView) findViewById(R.id.left_str);
        right_str = (TextView) findViewById(R.id.right_str);
        // Shown or hidden by the checkbox below; the labels inside keep their values either way.
        jkda_layout = (LinearLayout) findViewById(R.id.jkda_layout);
        hasJKDA = (CheckBox) findViewById(R.id.hasJKDA);
        hasJKDA.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    jkda_layout.setVisibility(View.VISIBLE);
                } else {
                    jkda_layout.setVisibility(View.GONE);
                }
            }
        });
        reset_button = (Button) findViewById(R.id.reset_button);
        // 修改健康档案按钮
        reset_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog fields are prefilled from the current labels; confirming does not set
                // the labels directly, they change only when sendJKDA succeeds and getJKDA reloads
                // them from the server.
                final View view = LayoutInflater.from(AddWDHBActivity.this)
                        .inflate(R.layout.dialog_edit_jkda, null);

                final EditText shengao_edit = (EditText) view
                        .findViewById(R.id.shengao_edit);
                shengao_edit.setText(shengao_str.getText().toString().trim());
                final EditText tizhong_edit = (EditText) view
                        .findViewById(R.id.tizhong_edit);
                tizhong_edit.setText(tizhong_str.getText().toString().trim());
                final EditText left_edit = (EditText) view
                        .findViewById(R.id.left_edit);
                left_edit.setText(left_str.getText().toString().trim());
                final EditText right_edit = (EditText) view
                        .findViewById(R.id.right_edit);
                right_edit.setText(right_str.getText().toString().trim());

                new AlertDialog.Builder(AddWDHBActivity.this)
                        .setView(view)
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // The four values are sent trimmed, as plain strings.
                                        sendJKDA(
                                                shengao_edit.getText()
                                                        .toString().trim(),
                                                tizhong_edit.getText()
                                                        .toString().trim(),
                                                left_edit.getText().toString()
                                                        .trim(),
                                                right_edit.getText().toString()
                                                        .trim());

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
        czrz_bottom_submit_button = (Button) findViewById(R.id.czrz_bottom_submit_button);
        czrz_bottom_submit_button
                .setOnClickListener(new OnClickListener() {
                    // A submit needs 1 to 5 selected photos: 0 shows a prompt to choose, 6 or more
                    // shows the five-photo limit, and only counts 1 through 5 reach sendWDHB_zhw,
                    // which also keeps xiaoTu() and daTu() from seeing an empty list.
                    @Override
                    public void onClick(View v) {

                        //整个流程：获取点击的照片，发出服务器，发布成功，返回一个图片列表，点击某个删除
                        if (list_hm_xuanZe.size() == 0) {
                            Toast.makeText(AddWDHBActivity.this, "请您选择照片", Toast.LENGTH_SHORT).show();
                        } else if (list_hm_xuanZe.size() > 5) {
                            Toast.makeText(AddWDHBActivity.this, "照片最多选择5张", Toast.LENGTH_SHORT).show();
                        } else {
                            sendWDHB_zhw();
                        }

                    }
                });
        // getMyPhotoList fills the photo strip and getJKDA fills the health labels; the two
        // callbacks update different views.
        getMyPhotoList();
        getJKDA();
    }

    /**
     * 提交萌娃档案
     */
    protected void sendWDHB() {
        // Submits through createWDHB using the photo lists joined by getStuImg and getClassImg
        // rather than the tapped selection, with the same health, date and text values as
        // sendWDHB_zhw; on reCode 0 the first image URL and the msgid of reObj[0] go to showPhoto,
        // exactly as in sendWDHB_zhw.
        showProgressDialog();
        new Api(this, new CallBack() {
            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")) {
                        if (jsonObject.getInt("reCode") == 0) {
                            String url = jsonObject
                                    .getJSONArray("reObj")
                                    .getJSONObject(0)
                                    .getJSONArray("lshowimg")
                                    .getJSONObject(0)
                                    .getString("imgURL");
                            String msgid = jsonObject.getJSONArray("reObj")
                                    .getJSONObject(0).getString("msgid");
                            showPhoto(url, msgid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).createWDHB(
                myApp.getUsername(),
                myApp.getClassId(),
                myApp.getClassName(),
                myApp.getSchId(),
                myApp.getAreaId(),
                getStuImg(),
                getClassImg(),
                getHeight(), getWeight(), getLefteye(), getRighteye(),
                select_date.getText().toString().trim(), weiriji_edit.getText()
                        .toString().trim(),
                ISCMCC(this, myApp.getMobtype()));
    }

    /**
     * 提交萌娃档案，分别传大图和小图
     */
    protected void sendWDHB_zhw() {
        // Sends the selection as two comma-joined URL strings, xiaoTu() before daTu(), plus the
        // text, the health values and the button date. The progress dialog is dismissed on every
        // outcome, but only reCode 0 leads anywhere: any other code, a missing reCode or a parse
        // error leaves the user on this screen.
        showProgressDialog();
        new Api(this, new CallBack() {
            @SuppressWarnings("static-access")
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();

                // A JSONException from any missing key is caught and only printed; the progress
                // dialog is already gone by then.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")) {
                        if (jsonObject.getInt("reCode") == 0) {
                            // Only the first image of the first reObj element is previewed,
                            // reObj[0].lshowimg[0].imgURL; a missing array or key throws
                            // JSONException and skips showPhoto.
                            String url = jsonObject
                                    .getJSONArray("reObj")
                                    .getJSONObject(0)
                                    .getJSONArray("lshowimg")
                                    .getJSONObject(0)
                                    .getString("imgURL");
                            // The msgid names the new entry so the redo button in showPhoto can
                            // delete it.
                            String msgid = jsonObject.getJSONArray("reObj")
                                    .getJSONObject(0).getString("msgid");
                            showPhoto(url, msgid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).createWDHB_zhw(
                myApp.getUsername(),
                myApp.getSchId(),
                myApp.getClassId(),
                myApp.getClassName(),
                myApp.getAreaId(),
                weiriji_edit.getText().toString().trim(),
                xiaoTu(),
                daTu(),
                getHeight(), getWeight(), getLefteye(), getRighteye(),
                select_date.getText().toString().trim(),
                ISCMCC(this, myApp.getMobtype()));
    }

    // Shows a preview of the uploaded image in a dialog with two buttons: confirm opens
    // WDHBDetailActivity and finishes this screen; redo closes the dialog and deletes the entry by
    // msgid, leaving the current selection and fields in place for another submit.
    protected void showPhoto(String url, String msgid) {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_show_edit_wdhb, null);
        final PhotoView bodyImage = (PhotoView) view
                .findViewById(R.id.bodyImage);
        BitmapUtils bu = new BitmapUtils(this);

        // On success the layout background is removed and the decoded bitmap is set; on failure
        // the view keeps its layout background.
        bu.display(bodyImage, url, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
                                        BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                bodyImage.setBackground(null);
                bodyImage.setImageBitmap(arg2);
            }

            @Override
            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

            }
        });
        // setCancelable(false) blocks back and outside taps, so the dialog closes only through the
        // two buttons below.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setCancelable(false).show();

        Button czrz_bottom_ok_button = (Button) view
                .findViewById(R.id.czrz_bottom_ok_button);
        Button czrz_bottom_re_button = (Button) view
                .findViewById(R.id.czrz_bottom_re_button);

        czrz_bottom_ok_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(AddWDHBActivity.this,
                        WDHBDetailActivity.class));
                AddWDHBActivity.this.finish();
            }
        });
        czrz_bottom_re_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the delete request is made, and this screen stays as it
                // is.
                delPhoto(msgid);
            }
        });

    }

    /**
     * 上传照片后删除
     *
     * @param msgid
     */
    protected void delPhoto(String msgid) {
        // Asks the server to remove the entry with this msgid for the current user, school and
        // area; the response is only logged and failures are ignored, so the screen does not
        // change either way.
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("test", "response = " + response);
            }

            @Override
            public void onFailure(String message) {
            }
        }).delWDHB(myApp.getUsername(), myApp.getSchId(), myApp.getAreaId(),
                msgid, ISCMCC(this, myApp.getMobtype()));
    }

    // Joins the "xiaoTu" URLs of list_hm_xuanZe in tap order by appending each with a trailing
    // comma and cutting the last character, e.g. entries a and b give "a,b," and then "a,b". An
    // empty list gives "" and substring(0, -1) throws, which the submit handler avoids by
    // requiring at least one selection.
    public String xiaoTu() {
        String xiaotuString = "";
        for (int i = 0; i < list_hm_xuanZe.size(); i++) {
            xiaotuString = xiaotuString + list_hm_xuanZe.get(i).get("xiaoTu") + ",";
        }
        String endString = xiaotuString.substring(0, xiaotuString.length() - 1);
        return endString;
    }

    // Same join as xiaoTu() over the "daTu" keys, so the nth URL in each string comes from the
    // same selected entry.
    public String daTu() {
        String datu = "";
        for (int i = 0; i < list_hm_xuanZe.size(); i++) {
            datu = datu + list_hm_xuanZe.get(i).get("daTu") + ",";
        }
        String enddatatu = datu.substring(0, datu.length() - 1);
        return enddatatu;
    }

    // Each health getter returns the trimmed label text only while hasJKDA is checked, else an
    // empty string, so unchecking the box drops all four values from a submit without clearing the
    // labels.
    private String getRighteye() {
        return hasJKDA.isChecked() ? right_str.getText().toString().trim() : "";
    }

    private String getLefteye() {
        return hasJKDA.isChecked() ? left_str.getText().toString().trim() : "";
    }

    private String getWeight() {
        return hasJKDA.isChecked() ? tizhong_str.getText().toString().trim() : "";
    }

    private String getHeight() {
        return hasJKDA.isChecked() ? shengao_str.getText().toString().trim() : "";
    }

    // Joins getLshowimg of each class photo with commas placed only between items, e.g. three
    // photos x, y, z give "x,y,z"; an empty list gives "". The final trim only strips leading or
    // trailing whitespace.
    private String getClassImg() {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectClassPhotoList.size(); i++) {
            sb.append(selectClassPhotoList.get(i).getLshowimg());
            if (i < selectClassPhotoList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    // Same join as getClassImg, over selectMyPhotoList.
    private String getStuImg() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectMyPhotoList.size(); i++) {
            sb.append(selectMyPhotoList.get(i).getLshowimg());
            if (i < selectMyPhotoList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    // Loads health values under a progress dialog, passing the username twice and the fixed
    // strings "20" and "1". On reCode 0 only the first reObj element is read, and each label is
    // set only when its key exists, so a missing key keeps that label's previous text. A response
    // without reCode throws inside the try and ends in the catch, which dismisses the dialog
    // again.
    private void getJKDA() {
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "JKDA_response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int reCode = json.getInt("reCode");
                    if (reCode == 0) {
                        JSONObject jObject = json
                                .getJSONArray("reObj").getJSONObject(0);
                        if (jObject.has("height")) {
                            shengao_str.setText(jObject
                                    .getString("height"));
                        }
                        if (jObject.has("weight")) {
                            tizhong_str.setText(jObject
                                    .getString("weight"));
                        }
                        if (jObject.has("lefteyes")) {
                            left_str.setText(jObject
                                    .getString("lefteyes"));
                        }
                        if (jObject.has("righteyes")) {
                            right_str.setText(jObject
                                    .getString("righteyes"));
                        }

                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).getJKDAList(myApp.getUsername(), myApp.getUsername(), "20", "1",
                ISCMCC(this, myApp.getMobtype()));
    }

    // 获取我的图片
    private void getMyPhotoList() {

        // Fetches the photo entries for the date shown on select_date, with no progress dialog.
        // Only a reCode of 0 changes anything: both lists and the strip are cleared first, so any
        // earlier selection is dropped, then the strip is rebuilt. Failure responses are ignored
        // and leave the current strip as it is.
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    System.out.println("response-------------->" + response);
                    JSONObject json = new JSONObject(response);
                    if (json.has("reCode")
                            && json.getInt("reCode") == 0) {
                        list_hm_shangMian.clear();
                        list_hm_xuanZe.clear();
                        my_scroll_layout.removeAllViews();
                        // Each reObj element carries two parallel arrays; index j of imagelist is
                        // paired with index j of lshowimg, so lshowimg needs at least as many
                        // entries as imagelist.
                        JSONArray lala = json.getJSONArray("reObj");
                        for (int i = 0; i < lala.length(); i++) {
                            // 将所有身份的json先从最外层剥开
                            JSONObject dudu = lala.getJSONObject(i);
                            // 将json中的每一个身份的所有图片信息拿出来
                            JSONArray jsonArray_xiaotu = dudu
                                    .getJSONArray("imagelist");
                            JSONArray jsonArray_daTu = dudu
                                    .getJSONArray("lshowimg");
                            // If lshowimg is shorter, getJSONObject throws, the outer catch ends
                            // the loop, and image_shuaXin is not called, so the strip stays empty
                            // after the clear above even though list_hm_shangMian holds the pairs
                            // read so far.
                            for (int j = 0; j < jsonArray_xiaotu.length(); j++) {
                                HashMap<String, String> hm = new HashMap<String, String>();
                                JSONObject jsonObject_xiaoTu = jsonArray_xiaotu
                                        .getJSONObject(j);
                                JSONObject jsonObject_daTu = jsonArray_daTu
                                        .getJSONObject(j);
                                // A pair is kept only when both URLs are non-empty after trimming,
                                // e.g. a blank lshowimg URL drops that index while its neighbours
                                // are still kept; the values stored are the untrimmed strings.
                                if (jsonObject_xiaoTu.getString("imgURL").trim() != null && !"".equals(jsonObject_xiaoTu.getString("imgURL").trim()) && jsonObject_daTu.getString("imgURL").trim() != null && !"".equals(jsonObject_daTu.getString("imgURL").trim())) {
                                    hm.put("xiaoTu",
                                            jsonObject_xiaoTu
                                                    .getString("imgURL"));
                                    hm.put("daTu",
                                            jsonObject_daTu
                                                    .getString("imgURL"));
                                    list_hm_shangMian.add(hm);
                                }
                            }

                        }
                        image_shuaXin();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(String message) {
            }
        }).getMyPhotoList_zzhb_zhw(myApp.getUsername(), myApp.getClassId(),
                myApp.getSchId(), myApp.getAreaId(),
                select_date.getText().toString().trim(),
                ISCMCC(this, myApp.getMobtype()));
    }

    // Appends one thumbnail per loaded entry to my_scroll_layout without clearing it, so callers
    // remove existing views first to avoid duplicates. Each thumbnail's click toggles the
    // pictureClick overlay and keeps list_hm_xuanZe in step: showing the overlay adds the entry,
    // hiding it removes the first matching entry.
    private void image_shuaXin() {
        for (int i = 0; i < list_hm_shangMian.size(); i++) {
            horizontalView = (HorizontalScrollView) findViewById(R.id.horizontalView);
            horizontalView.setVisibility(View.VISIBLE);
            // A final copy of the index lets the click listener capture it; the listener reads
            // list_hm_shangMian at that index when tapped, so the list must not be reordered while
            // the strip is shown.
            final int j = i;
            LinearLayout image_layout = (LinearLayout) LayoutInflater.from(
                    this).inflate(R.layout.add_zzhb_item, null);
            final ImageView pictureClick = (ImageView) image_layout
                    .findViewById(R.id.pictureClick);
            final ImageView iv = (ImageView) image_layout
                    .findViewById(R.id.picture);
            // Only the "xiaoTu" URL is shown in the strip; "daTu" is carried along for the submit.
            imageLoader.displayImage(list_hm_shangMian.get(i).get("xiaoTu"), iv,
                    ImageLoaderOption.getOption());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay's visibility is the selection state; its first value comes from
                    // the item layout.
                    if (pictureClick.getVisibility() == View.VISIBLE) {
                        pictureClick.setVisibility(View.GONE);
                        HashMap<String, String> hm = list_hm_shangMian.get(j);
                        for (int k = 0; k < list_hm_xuanZe.size(); k++) {
                            HashMap<String, String> hm_xuanze = list_hm_xuanZe
                                    .get(k);
                            // Matches on both URLs rather than on the map object, and break stops
                            // at the first match, so one tap removes exactly one entry.
                            if (hm.get("xiaoTu").equals(
                                    hm_xuanze.get("xiaoTu"))
                                    && hm.get("daTu").equals(
                                    hm_xuanze.get("daTu"))) {
                                list_hm_xuanZe.remove(k);
                                break;
                            }
                        }
                    } else {
                        pictureClick.setVisibility(View.VISIBLE);
                        list_hm_xuanZe.add(list_hm_shangMian.get(j));
                    }
                }
            });

            my_scroll_layout.addView(image_layout);
        }
    }

    // Draws the loaded thumbnails and then a trailing add tile offering camera capture or a move
    // to HuaBaoXinZeng. The second choice starts HuaBaoXinZeng and finishes this screen, so the
    // current selection and inputs are not kept.
    private void huaBao_shangMian() {
        image_shuaXin();
        LinearLayout image_layout1 = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.add_zzhb_item, null);
        ImageView imageView = (ImageView) image_layout1
                .findViewById(R.id.picture);
        imageView.setBackgroundResource(R.drawable.edit_wdhb_add_button);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddWDHBActivity.this).setTitle("请选择")
                        .setItems(new String[]{"拍照", "从相片中选择"},
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:// 拍照

                                                // The camera writes to the file named in
                                                // imageUrlTemp, and its result is delivered to
                                                // onActivityResult with request code 1002.
                                                doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
                                                break;
                                            case 1:// 从相片中选择
                                                Intent i = new Intent(
                                                        AddWDHBActivity.this,
                                                        HuaBaoXinZeng.class);
                                                startActivity(i);
                                                finish();
                                                photoPathList.clear();
                                                break;
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
        my_scroll_layout.addView(image_layout1);
    }

    /**
     * 照相
     *
     * @param result
     */
    private void doTakePhotoViaCamera(int result) {

        // Makes a unique output path in the upload folder, tmp_upload_ followed by the current
        // milliseconds and .jpg, stores it in imageUrlTemp, and asks the camera app through
        // EXTRA_OUTPUT to save the full image there under the given request code.
        File file = new File(getUploadMediaPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
                + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intent, result);
    }

    // Returns the absolute path of the preschool/uploadMedia folder on external storage, creating
    // it when absent; the returned path has no trailing separator, which is why the caller adds
    // "/" before the file name.
    public String getUploadMediaPath() {
        File f = new File(Environment.getExternalStorageDirectory()
                + "/preschool/uploadMedia/");
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    // Paired with onPause so the statistics service sees when this screen is shown and hidden.
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    // Posts the four edited values with a timestamp from getJltime and fixed values for the
    // remaining fields. On reCode 0 it calls getJKDA, so the labels show what the server stored
    // rather than the dialog text; on any other outcome the labels keep their old values.
    protected void sendJKDA(String shengaostr, String tizhongstr,
                            String leftstr, String rightstr) {
        showProgressDialog();
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test3", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")
                            && jsonObject.getInt("reCode") == 0) {

                        getJKDA();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).addJKDA(myApp.getUsername(), myApp.getUsername(), getJltime(),

                shengaostr, tizhongstr, "", "0", "0", "0", "0", "",

                "", leftstr, rightstr, myApp.getClassId(),

                ISCMCC(this, myApp.getMobtype()));
    }

    // Formats the current time with the pattern yyyy/MM/dd HH:mm:ss, a 24-hour clock with slashes
    // in the date, unlike the yyyy-MM-dd layout used for the photo date.
    private String getJltime() {
        // 获取现在的时间对象new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 相册/图库选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on results from the photo chooser, request code 202 with RESULT_OK. It appends
        // the returned "addList" paths, then rebuilds the strip in three parts: the server
        // thumbnails through image_shuaXin, one new item per local file, and a trailing add tile.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 202 && resultCode == RESULT_OK) {
            // Requires the chooser to put an "addList" string list in the result, because addAll
            // cannot take null.
            photoPathList.addAll(data.getStringArrayListExtra("addList"));

            for (int i = 0; i < photoPathList.size(); i++) {
                pathList.add(photoPathList.get(i));
            }
            // Clearing first keeps image_shuaXin from duplicating thumbnails already in the strip.
            my_scroll_layout.removeAllViews();
            image_shuaXin();
            for (int i = 0; i < pathList.size(); i++) {
                try {
                    LinearLayout image_layout = (LinearLayout) LayoutInflater
                            .from(this).inflate(R.layout.add_zzhb_item, null);
                    ImageView iv = (ImageView) image_layout
                            .findViewById(R.id.picture);
                    // Each file is decoded at full size; a path that cannot be opened throws
                    // before addView, so that item is skipped, while a stream that does not decode
                    // gives a null bitmap and an empty item.
                    FileInputStream fis = new FileInputStream(pathList.get(i));
                    iv.setImageBitmap(BitmapFactory.decodeStream(fis));
                    my_scroll_layout.addView(image_layout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LinearLayout image_layout1 = (LinearLayout) LayoutInflater.from(
                    this).inflate(R.layout.add_zzhb_item, null);
            ImageView imageView = (ImageView) image_layout1
                    .findViewById(R.id.picture);
            imageView.setBackgroundResource(R.drawable.edit_wdhb_add_button);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(AddWDHBActivity.this).setTitle("请选择")
                            .setItems(new String[]{"拍照", "从相片中选择"},
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            switch (which) {
                                                case 0:// 拍照
                                                    doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
                                                    break;
                                                case 1:// 从相片中选择
                                                    // This choice opens HuaBaoXinZeng and, without
                                                    // finishing this screen, also starts the chooser for
                                                    // a result under request code 202.
                                                    startActivity(new Intent(
                                                            AddWDHBActivity.this,
                                                            HuaBaoXinZeng.class));
                                                    photoPathList.clear();
                                                    Intent i = new Intent(
                                                            AddWDHBActivity.this,
                                                            PhotoFolderAndChooserActivity.class);
                                                    Bundle b = new Bundle();
                                                    // photoPathList was cleared just above, so the count
                                                    // passed here is always 0.
                                                    b.putInt("count",
                                                            photoPathList.size());
                                                    i.putExtras(b);
                                                    startActivityForResult(i, 202);
                                                    break;
                                            }
                                        }
                                    }).setNegativeButton("取消", null).show();
                }
            });
            my_scroll_layout.addView(image_layout1);
        }
    }

    // Date dialog that writes the chosen day into a text view as yyyy-MM-dd, then makes the owning
    // AddWDHBActivity reload its photos for that day.
    protected static class DatePickerFragment extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {
        private View v;
        private Context context;

        /**
         * Used by the activity to hand over the target button and the context to reload.
         */
        public DatePickerFragment(Context context, View view) {
            this.v = view;
            this.context = context;
        }

        /**
         * The fragment manager uses this constructor when it recreates the fragment; both fields
         * are then null and onDateSet falls back to the host activity and its select_date button.
         */
        public DatePickerFragment() {
        }

        /**
         * The dialog always opens on today's date, not the date already shown on the button.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // 使用当前日期作为默认日期在选取器上
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // 创建一个新的实例的DatePickerDialog，并返回它
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Pads month and day to two digits; month arrives zero-based, so month 2 and day 5 become
         * "03" and "05", while month 11 and day 20 give "12" and "20" unchanged.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // 显示时间在按钮的用户选择
            String monthStr = month + 1 + "";
            String dayStr = day + "";
            if (month + 1 < 10) {
                monthStr = "0" + (month + 1);
            }
            if (day < 10) {
                dayStr = "0" + day;
            }
            // The fallback casts below require the host activity to be an AddWDHBActivity.
            if (context == null) {
                context = getActivity();
            }
            if (v == null) {
                v = ((AddWDHBActivity) context).select_date;
            }
            ((TextView) v).setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(year).append("-").append(monthStr).append("-")
                    .append(dayStr));

            // 按所选日期重新获取图片
            AddWDHBActivity cxk = (AddWDHBActivity) context;
            // The text must be set before this call, because getMyPhotoList reads the date from
            // select_date.
            cxk.getMyPhotoList();
        }

    }
}
