/*
 * Shows a pull-to-refresh list of theme activities fetched from the server in pages, and lets the
 * user open one or create a new one. onCreate builds the share popup, the adapter and the list,
 * wires the back, item and send handlers, then calls getData(true) for the first page. getData
 * sets pageno and calls the api. Its success callback turns each reObj entry into a ZTHDInfo, adds
 * it to zthdInfos, which the adapter reads directly, and notifies the adapter. Coming back from
 * the new-theme screen with a success result starts a fresh getData(true).
 */
package com.alvalor.preschool.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.adapter.ZTHDListAdapter_Z;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 主题活动 */
public class ZTHD1Activity_Z extends BaseActivity {
	private PullToRefreshListView body_list_pr;
	private ImageButton back_button;

    /**
     * Share popup built once in onCreate and handed to the adapter together with window, wm and
     * view_popView; this activity creates it but never shows or dismisses it itself.
     */
    public PopupWindow popupWindow;
    public View view_popView;
    private ZTHDListAdapter_Z zthdListAdapter;//主题活动适配器
	/**
	 * Backing list shared with zthdListAdapter by reference, so every change to it is followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private ArrayList<ZTHDInfo> zthdInfos;//主题活动
	
    private TextView send_str;//发送主题
    /**
     * Request code that lets onActivityResult recognise the result coming back from
     * NewZT1Activity.
     */
    private static final int SENDZT = 5001;

    // 分享用到的screen参数：
    public WindowManager wm;
    public Window window;

    //分页参数 默认10条数据
	private int pagesize=10,pageno=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zthd1_z);

        // Initialises the share library with this activity as context before the popup and adapter
        // are built.
        ShareSDK.initSDK(this);

        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        window = getWindow();
        // 实例化popupWindow
        view_popView = LayoutInflater.from(ZTHD1Activity_Z.this).inflate(
                R.layout.bjkj_fenxiang_dibu, null);
        // Alpha works on a 0 to 255 scale, so 100 makes the popup background about 39% opaque and
        // the screen behind stays visible. The inflated layout must supply a background, or
        // getBackground returns null.
        view_popView.getBackground().setAlpha(100);
        popupWindow=new PopupWindow(view_popView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, false);
        // An empty BitmapDrawable gives the popup a background, which PopupWindow needs for its
        // focus and back-key handling to work.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

		back_button = (ImageButton) findViewById(R.id.back_button);
        //后退
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
			}
		});

        // Screen width in pixels, read once and passed to the adapter below.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int  width= metric.widthPixels;// 屏幕宽度（像素）

        zthdInfos = new ArrayList<ZTHDInfo>();
		zthdListAdapter = new ZTHDListAdapter_Z(ZTHD1Activity_Z.this,zthdInfos,width,popupWindow, window, wm, view_popView);
        //下拉刷新
		body_list_pr = (PullToRefreshListView) findViewById(R.id.body_list_pr);
		body_list_pr.setAdapter(zthdListAdapter);
        //点击item进入详情
		body_list_pr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                //主题活动详情
				Intent intent=new Intent(ZTHD1Activity_Z.this, ZTDT1Activity_Z.class);
				Bundle bundle=new Bundle();

                // The pull-to-refresh list puts its own header row at position 0, so row positions
                // run one ahead of zthdInfos indices. Tapping the first theme gives arg2 = 1,
                // which maps to index 0.
                bundle.putString("themid",zthdInfos.get(arg2-1).getId());
                // The detail screen gets both the id and the whole object, so ZTHDInfo must be
                // Serializable or this cast fails.
                bundle.putSerializable("zthdinfo", (Serializable) zthdInfos.get(arg2-1));

				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

        send_str=(TextView)findViewById(R.id.send_str);
        send_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建主题
                Intent intent=new Intent(ZTHD1Activity_Z.this, NewZT1Activity.class);
                Bundle bundle=new Bundle();

                intent.putExtras(bundle);
                // Started for a result with SENDZT so that onActivityResult can reload the list
                // after a theme is posted.
                ZTHD1Activity_Z.this.startActivityForResult(intent, SENDZT);
            }
        });

        //获取主题活动列表
		getData(true);

	}

    /**
     * 获取主题活动列表信息
     *      用于刷新动作和更多动作
     * @param isRefresh 为true是刷新动作，为false是更多动作
     */
	private void getData(final boolean isRefresh) {
        // The dialog is dismissed at the start of both onSuccess and onFailure, so each request
        // opens and closes exactly one dialog.
        showProgressDialog();
        // A refresh sends page 1. A "more" request moves pageno forward before the call is made.
        if (isRefresh) {
            //刷新动作
            pageno = 1;
        } else {
            //更多操作
            pageno++;
        }
        Api api = new Api(ZTHD1Activity_Z.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                zthdInfos.clear();
                zthdListAdapter.notifyDataSetChanged();

                if (isRefresh) {
                    zthdInfos.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Entries are parsed only when reCode is present and equals 1. Any other reply
                    // adds nothing and falls through to the empty-list check.
                    if (jsonObject.has("reCode")
                            && jsonObject.getInt("reCode") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);

                            ZTHDInfo zi = new ZTHDInfo();

                            // Each field is copied only when its key is present, so a missing key
                            // leaves that ZTHDInfo field at its default.
                            if (jObject.has("rownumber")) {
                                zi.setRownumber(jObject
                                        .getString("rownumber"));
                            }
                            if (jObject.has("id")) {
                                zi.setId(jObject.getString("id"));
                            }
                            if (jObject.has("begintime")) {
                                zi.setBegintime(jObject.getString("begintime"));
                            }
                            if (jObject.has("endtime")) {
                                zi.setEndtime(jObject.getString("endtime"));
                            }
                            if (jObject.has("addtime")) {
                                zi.setAddtime(jObject.getString("addtime"));
                            }

                            // Keeps only image entries that have a non-empty imgURL. For example,
                            // [{imgURL:"a.jpg"},{imgURL:""},{}] becomes ["a.jpg"]. An entry that
                            // is not an object makes getJSONObject throw, which ends in the
                            // parse-failure toast.
                            if (jObject.has("imagelist")) {
                                ArrayList<String> list = new ArrayList<String>();
                                JSONArray jArray = jObject
                                        .getJSONArray("imagelist");
                                for (int j = 0; j < jArray.length(); j++) {
                                    if (jArray.getJSONObject(j).has("imgURL") && jArray.getJSONObject(j).getString("imgURL").length() > 0) {
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                zi.setImagelist(list);
                            }

                            // Same filtering as imagelist, applied to the lshowimg array.
                            if (jObject.has("lshowimg")) {
                                ArrayList<String> list = new ArrayList<String>();
                                JSONArray jArray = jObject
                                        .getJSONArray("lshowimg");
                                for (int j = 0; j < jArray.length(); j++) {
                                    if (jArray.getJSONObject(j).has("imgURL") && jArray.getJSONObject(j).getString("imgURL").length() > 0) {
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                zi.setLshowimg(list);
                            }
                            if (jObject.has("themetitle")) {
                                zi.setThemetitle(jObject
                                        .getString("themetitle"));
                            }
                            if (jObject.has("themecontent2")) {
                                zi.setThemecontent2(jObject
                                        .getString("themecontent2"));
                            }
                            if (jObject.has("themecontent")) {
                                zi.setThemecontent(jObject
                                        .getString("themecontent"));
                            }
                            if (jObject.has("type")) {
                                zi.setType(jObject
                                        .getString("type"));
                            }
                            if (jObject.has("dyncount")) {
                                zi.setDyncount(jObject
                                        .getString("dyncount"));
                            }
                            zthdInfos.add(zi);
                        }
                        zthdListAdapter.notifyDataSetChanged();
                        pageno++;
                    }

                    // Runs after any parsed reply, including one whose reCode is not 1, so an
                    // empty result always tells the user there are no themes.
                    if (zthdInfos.size() == 0) {
                        Toast.makeText(ZTHD1Activity_Z.this, "暂无主题活动", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // On a parse error the adapter is still notified, so rows show whatever
                    // entries were added before the exception. Then the user is told that parsing
                    // failed.
                    e.printStackTrace();
                    zthdListAdapter.notifyDataSetChanged();
                    Toast.makeText(ZTHD1Activity_Z.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String message) {
                // On failure only the dialog is closed. The list keeps its current rows and no
                // message is shown.
                dismissProgressDialog();
            }
        });
        // The request sends user, class and school ids from myApp, the fixed page size of 10 and
        // the current pageno. The last argument is ISCMCC computed from the stored mobile type.
        api.bjkj_ztlb(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(),
                pagesize, pageno, ISCMCC(
                        ZTHD1Activity_Z.this, myApp.getMobtype()));
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SENDZT:
                // data is null when the user backs out without sending
                String result = data != null ? data.getStringExtra("result") : null;
                // Reloads from page 1 only when the result code matches
                // NewDynamicActivity.DYNAMIC_RESULT_OK and the "result" extra is exactly "OK".
                // Backing out or any other reply leaves the list as it is.
                if (resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK
                        && "OK".equals(result)) {
                    getData(true);
                }
                break;

            default:
                break;
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are reported in pairs so the statistics service can measure time spent
		// on this screen.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
