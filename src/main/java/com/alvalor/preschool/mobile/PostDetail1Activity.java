/*
 * Shows one post, passed in as the "fmpddetail" extra, as a fixed header above a paged,
 * pull-to-refresh list of replies, and lets the user add and delete replies. onCreate builds the
 * header from the post, wires the input bar and list listeners, sets a default "CANCEL" result,
 * then loads page one. getData shares currentPage and isLastPage with the scroll listener: a
 * refresh resets to page 1, a load-more moves ahead a page and steps back when the load fails.
 * Adding or deleting a reply changes the post's reply count, shows it in the header and, through
 * isChanged, returns "OK" with the new count to the calling screen.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.PostDetailHuifuListAdapter;
import com.alvalor.preschool.mobile.vo.FMPDDetail;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.PostDetailInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情列表
 *
 */
@SuppressLint("ShowToast") public class PostDetail1Activity extends BaseActivity {

    /**
     * Used both for the default "CANCEL" result and for the "OK" result, so the caller must read
     * the "result" extra to tell them apart.
     */
    public static final int POSTDetail_RESULT_OK = 101;
    private LayoutInflater myInflater = null;
    private PullToRefreshListView bodyList;
    private ListView listview;
    private TextView huifu_str, send_str;
    private ImageLoader imageLoader;
    private int screenWidth;
    private PostDetailHuifuListAdapter postDetailHuifuListAdapter;
    /**
     * Backing list shared with the adapter; when a refresh returns nothing it holds one blank
     * placeholder entry and the adapter is flagged empty.
     */
    private ArrayList<PostDetailInfo> postDetailInfos;
    private Button submit_button;
    private ImageButton back_button;
    private FMPDDetail fmpdDetail;
    private EditText pinlun_edit;
    private RelativeLayout pinlun_edit_layout;
    /**
     * Set once a page comes back with fewer than pageSize items; the scroll listener stops asking
     * for more while it is true.
     */
    private boolean isLastPage;
    /**
     * Page number sent with the next request; it is advanced before a load-more request goes out
     * and rolled back if that request fails.
     */
    private int currentPage = 1;
    private final int pageSize = 20;// 每次请求返回数据条数


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail1);
        // 获取传入的数据bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("fmpddetail") != null) {// 防止异常crash
            fmpdDetail = (FMPDDetail) bundle.getSerializable("fmpddetail");
        }

        imageLoader = ImageLoader.getInstance();
        WindowManager wm = this.getWindowManager();
        Display dp = wm.getDefaultDisplay();
        // Serves as the width and height limit when scaling the single-image header.
        screenWidth = dp.getWidth();
        postDetailInfos = new ArrayList<PostDetailInfo>();
        postDetailHuifuListAdapter =
                new PostDetailHuifuListAdapter(this, postDetailInfos, myApp.getUsername());

        myInflater = LayoutInflater.from(this);
        // Must run before the reply handlers can be used, because initHeaderView assigns
        // huifu_str, which addPinglun and delHuiFu later update.
        View headerView = initHeaderView();

        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PostDetail1Activity.this.finish();
            }
        });

        pinlun_edit_layout = (RelativeLayout) findViewById(R.id.pinlun_edit_layout);
        pinlun_edit = (EditText) findViewById(R.id.pinlun_edit);
        send_str = (TextView) findViewById(R.id.send_str);
        send_str.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reveals the input bar and gives the field focus first, since the soft keyboard
                // is shown for a focused view.
                pinlun_edit_layout.setVisibility(View.VISIBLE);
                pinlun_edit.requestFocus();
                pinlun_edit.requestFocusFromTouch();
                InputMethodManager inputManager =
                        (InputMethodManager) pinlun_edit.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pinlun_edit, 0);
            }
        });
        submit_button = (Button) findViewById(R.id.submit_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimmed text is checked, so input made only of spaces is rejected, and the
                // trimmed form is what gets sent.
                if (pinlun_edit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PostDetail1Activity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    addPinglun(pinlun_edit.getText().toString().trim());
                }
            }
        });


        bodyList = (PullToRefreshListView) findViewById(R.id.body_list);
        bodyList.setAdapter(postDetailHuifuListAdapter);
        listview = bodyList.getRefreshableView();
        // The header is added as not selectable, so taps on it are not reported as list item
        // clicks.
        listview.addHeaderView(headerView, null, false);

        // 列表下拉刷新
        bodyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });

        // 设置列表滚动到底部的监听器
        bodyList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override public void onLastItemVisible() {
                // Without this guard each time the last row comes into view would request yet
                // another page after the end has been reached.
                if (!isLastPage)
                    getData(false);
            }
        });

        // Default result, so a caller that gets no change still receives POSTDetail_RESULT_OK with
        // "result" set to "CANCEL".
        Intent i = new Intent();
        i.putExtra("result", "CANCEL");
        setResult(POSTDetail_RESULT_OK, i);
        getData(true);
    }


    /**
     * 添加评论
     */
    private void addPinglun(final String content) {
        // Sends the reply text for the current post; on a zero retCode it clears the field, hides
        // the keyboard, raises the stored reply count by one (for example "5" becomes "6"), shows
        // it, records the change and reloads from page 1 so the new reply appears. Any other
        // retCode, a parse error or a failed call only shows the retry toast.
        showProgressDialog();
        new Api(this, new CallBack() {
            @Override public void onSuccess(String response) {
                Log.i("test", "response=" + response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(PostDetail1Activity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        pinlun_edit.setText("");
                        closeKeyboard();
                        int num = Integer.parseInt(fmpdDetail.getReplaycou());
                        fmpdDetail.setReplaycou((++num) + "");
                        huifu_str.setText(fmpdDetail.getReplaycou());
                        isChanged();
                        getData(true);
                    } else {
                        Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }


            @Override public void onFailure(String message) {
                Log.i("test", "message=" + message);
                dismissProgressDialog();
                Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }).fmpdSendReplay(fmpdDetail.getPostid(), myApp.getUsername(), content, "post", "", "fmpd",
                "android", ISCMCC(PostDetail1Activity.this, myApp.getMobtype()));
    }


    /**
     * Loads one page of replies. A refresh starts over at page 1 and replaces the list; a
     * load-more appends the next page. Each call shows the progress dialog, and every callback
     * path dismisses it.
     */
    private void getData(final boolean isRefresh) {
        showProgressDialog();

        // Example: after pages 1 and 2 are loaded, a load-more asks for page 3, while a pull-down
        // asks for page 1 again and clears isLastPage so paging can continue.
        if (isRefresh) {
            currentPage = 1;
            isLastPage = false;
        } else {
            currentPage++;
        }

        new Api(this, new CallBack() {
            @Override public void onSuccess(String response) {
                Log.i("test", "response=" + response);
                if (isRefresh) {
                    // The list is cleared before the reply is parsed, so a refresh that fails to
                    // parse leaves the list empty; afterBadReply then notifies the adapter of
                    // that.
                    postDetailInfos.clear();
                    bodyList.onRefreshComplete();
                }
                dismissProgressDialog();

                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.has("retCode") && json.getInt("retCode") == 0) {
                        JSONArray jsonArray;
                        jsonArray = json.getJSONArray("retObj");
                        // An empty first page gets one blank placeholder entry with the adapter's
                        // empty flag set; when items later arrive and the flag is still set, the
                        // placeholder is dropped before they are appended.
                        if (isRefresh && jsonArray.length() == 0) {
                            PostDetailInfo pdi = new PostDetailInfo();
                            postDetailInfos.add(pdi);
                            postDetailHuifuListAdapter.setEmpty(true);
                        } else if (postDetailHuifuListAdapter.getEmpty()) {
                            postDetailInfos.clear();
                            postDetailHuifuListAdapter.setEmpty(false);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            postDetailInfos.add(JSONUtils.fromJson(
                                    jsonArray.getString(i), PostDetailInfo.class));
                        }
                        postDetailHuifuListAdapter.notifyDataSetChanged();

                        // A short page marks the end. Example: 20 replies fill page 1 exactly, so
                        // page 2 is still requested; it returns 0 items, nothing is added, and
                        // isLastPage becomes true.
                        if (jsonArray.length() < pageSize) {
                            isLastPage = true;
                        }
                    } else {
                        afterBadReply(isRefresh);
                    }
                } catch (JSONException e) {
                    afterBadReply(isRefresh);
                }
            }


            // A failed call does not clear the list: a refresh only stops the pull indicator, and
            // a load-more undoes the page step so the same page is tried again.
            @Override public void onFailure(String message) {
                Log.i("test", "message=" + message);
                dismissProgressDialog();
                if (isRefresh) {
                    bodyList.onRefreshComplete();
                } else {
                    currentPage--;
                }
            }
        }).getFMPDItemDetailNew(myApp.getAreaId(), "replaylist", fmpdDetail.getPostid(), "fmpd",
                currentPage + "", pageSize + "", myApp.getStudentid(),
                ISCMCC(PostDetail1Activity.this, myApp.getMobtype()));
    }

    /**
     * Keeps the adapter in step with the backing list and, for load-more, steps back to the
     * page that was not loaded.
     */
    private void afterBadReply(boolean isRefresh) {
        postDetailHuifuListAdapter.notifyDataSetChanged();
        if (!isRefresh) {
            // Example: a failed request for page 3 sets currentPage back to 2, so the next scroll
            // to the bottom asks for page 3 again.
            currentPage--;
        }
    }

    /**
     * Builds the header from fmpdDetail. The comma-separated image string picks the layout: "a,b"
     * gives two square thumbnails; "a" or "a," (split drops trailing empties) gives one scaled
     * image; "" splits to one empty string and shows no image. Also assigns huifu_str for later
     * count updates.
     */
    private View initHeaderView() {

        View convertView = myInflater.inflate(R.layout.item_post_detail, null);

        final ImageView oneImage = (ImageView) convertView.findViewById(R.id.one_image);
        final String[] str = fmpdDetail.getImagestr().split(",");
        if (str != null && str.length > 1) {// 多张图片的情况
            PredicateLayout2 scroll_layout = (PredicateLayout2) convertView.findViewById(R.id.scroll_layout);
            scroll_layout.setValue(getResources().getDimension(R.dimen.px10));
            for (int i = 0; i < str.length; i++) {
                // Final copy of the loop index so each thumbnail's click handler opens the viewer
                // at its own picture.
                final int ii = i;
                LinearLayout image_layout =
                        (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
                ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);

                // Every thumbnail gets the same square size from the px320 dimension, whatever the
                // picture's proportions.
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.px320),
                        (int) getResources().getDimension(R.dimen.px320)));
                iv.setOnClickListener(new View.OnClickListener() {// 缩略图点击事件
                    @Override public void onClick(View v) {
                        showPictures(str, ii);
                    }
                });

                // 显示图片
                imageLoader.displayImage(str[i], iv, ImageLoaderOption.getOption());


                scroll_layout.addView(image_layout);
            }
        }

        if (str != null && str.length == 1 && !"".equals(str[0])) {// 只有一张图片的情况
            imageLoader.loadImage(str[0], ImageLoaderOption.getOption(), new ImageLoadingListener() {
                @Override public void onLoadingStarted(String imageUri, View view) {
                }


                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }


                @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // 动态设置图片显示尺寸
                    int zoom = 1;
                    while (loadedImage.getWidth() / zoom
                            - getResources().getDimension(R.dimen.px100) > screenWidth
                            || loadedImage.getHeight() / zoom > screenWidth) {
                        zoom *= 2;
                    }
                    // 将原图片按比例缩放
                    oneImage.setLayoutParams(new LinearLayout.LayoutParams(
                            loadedImage.getWidth() / zoom, loadedImage.getHeight() / zoom));
                    oneImage.setImageBitmap(loadedImage);
                }


                @Override public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The single image opens the viewer at index 0 of the same one-entry array.
            oneImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showPictures(str, 0);
                }
            });
        }

        TextView title_view = (TextView) convertView.findViewById(R.id.title_view);
        title_view.setText(fmpdDetail.getTitle());
        TextView content_view = (TextView) convertView.findViewById(R.id.content_view);
        content_view.setText(fmpdDetail.getPostcontent());

        // The avatar is loaded only for a non-empty URL, so the layout's default image is kept
        // otherwise.
        if (!fmpdDetail.getUserimg().isEmpty()) {    // 用户头像
            ImageView user_image = (ImageView) convertView.findViewById(R.id.user_image);
            imageLoader.displayImage(fmpdDetail.getUserimg(), user_image, ImageLoaderOption.getOption());
        }
        TextView sendname = (TextView) convertView.findViewById(R.id.sendname);
        sendname.setText(fmpdDetail.getSendname());
        huifu_str = (TextView) convertView.findViewById(R.id.huifu_str);
        // Kept in a field so that adding or deleting a reply can update the shown count without
        // rebuilding the header.
        huifu_str.setText(fmpdDetail.getReplaycou());
        TextView zanNum = (TextView) convertView.findViewById(R.id.zan_num);
        zanNum.setText(fmpdDetail.getZannum());
        TextView date_view = (TextView) convertView.findViewById(R.id.date_view);
        date_view.setText(fmpdDetail.getSubmittime());
        return convertView;
    }


    /**
     * Wraps each image URL in a Photo, passing the URL for two fields, and opens the picture
     * viewer with the list as "photoList" and the starting index as "count".
     */
    private void showPictures(String[] str, int count) {
        ArrayList<Photo> photos = new ArrayList<Photo>();
        for (int j = 0; j < str.length; j++) {
            Photo p = new Photo("", str[j], str[j], "", "");
            photos.add(p);
        }
        Intent intent = new Intent();
        intent.setClass(PostDetail1Activity.this, ShowPictureSecondActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("photoList", photos);
        b.putInt("count", count);
        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * 该贴是否可删除
     */
    public boolean isDeletable() {
        // True only when the signed-in username equals the post's sendid.
        return myApp.getUsername().equals(fmpdDetail.getSendid());
    }


    /**
     * 弹出删除回复对话框
     */
    public void showDelHuiFuDialog(final String replyid, final int count) {
        // Asks for confirmation first; only the positive button calls delHuiFu, and the negative
        // button just closes the dialog.
        new AlertDialog.Builder(this).setTitle("系统提示")//设置对话框标题
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("您是否要删除该回复？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        delHuiFu(replyid, count);
                    }
                }).setNegativeButton("取消", null).show();
    }


    /**
     * 删除回复
     */
    private void delHuiFu(final String replyid, final int count) {
        // Deletes one reply on the server; on a zero retCode it lowers the reply count by one,
        // records the change and removes the entry at index count from postDetailInfos without
        // reloading. count must be an index into that list, and later entries move down one place
        // after the removal.
        showProgressDialog();
        new Api(this, new CallBack() {
            @Override public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(PostDetail1Activity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        int num = Integer.parseInt(fmpdDetail.getReplaycou());
                        fmpdDetail.setReplaycou((--num) + "");
                        huifu_str.setText(fmpdDetail.getReplaycou());
                        isChanged();
                        postDetailInfos.remove(count);
                        postDetailHuifuListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }


            @Override public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                Toast.makeText(PostDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }).delPostDetailHuiFu(replyid, ISCMCC(PostDetail1Activity.this, myApp.getMobtype()));
    }


    /**
     * Replaces the default "CANCEL" result with "OK" plus the current reply count; with several
     * changes the caller receives only the count from the last call.
     */
    private void isChanged() {
        Intent i = new Intent();
        i.putExtra("result", "OK");
        i.putExtra("huifu", fmpdDetail.getReplaycou());
        setResult(POSTDetail_RESULT_OK, i);
    }


    @Override public void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the statistics library records when this screen is in
        // the foreground.
        StatService.onResume(this);
    }


    @Override public void onPause() {
        super.onPause();
        // Ends the time span that StatService.onResume started for this screen.
        StatService.onPause(this);
    }
}
