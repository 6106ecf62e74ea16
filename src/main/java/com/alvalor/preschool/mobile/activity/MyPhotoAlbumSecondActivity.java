/*
 * Shows a pull-to-refresh list of students for one scene, fetched page by page from the server,
 * and opens a per-student detail screen when a row is tapped. onCreate reads the scene name, type,
 * flag, permission and an optional scene category list from the launching intent. It then wires
 * the back button, the list and its adapter, and requests the first page. getData parses each JSON
 * row into a SceneSecond, appends it to scene_second, which the adapter reads, and advances page.
 * The intent extras are read again on every tap and every request, so they must stay present while
 * the activity lives.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.MyPhotoAlbumSecondListAdapter;
import com.alvalor.preschool.mobile.vo.MoveSceneInfo;
import com.alvalor.preschool.mobile.vo.SceneSecond;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景化（第二层级：学生删选列表）
 */
public class MyPhotoAlbumSecondActivity extends BaseActivity {

    /**
     * Shared loader singleton, initialised in onCreate and handed to the adapter so rows can load
     * their images.
     */
    private ImageLoader imageLoader;
    private PullToRefreshListView body_list;
    private TextView tvTitle;
    private ImageButton back_button;
    private MyPhotoAlbumSecondListAdapter myPhotoAdapter;
    /**
     * One-based page number sent with each request; reset to 1 on refresh and incremented after
     * each fully parsed reply.
     */
    private int page = 1;
    /**
     * The adapter is built with this same list instance, so it must be changed in place with clear
     * and add, never reassigned.
     */
    private ArrayList<SceneSecond> scene_second = new ArrayList<SceneSecond>();
    /**
     * Set when a reply holds fewer than 10 rows and cleared again on refresh.
     */
    private boolean isLastPage = false;
    /**
     * Stays null when the intent carries no "scenenInfo"; forwarded unchanged to the detail
     * screen.
     */
    private ArrayList<MoveSceneInfo> moveSceneInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_second);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        back_button=(ImageButton)findViewById(R.id.back_button);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        // getExtras() must return a bundle here, so launching this screen without extras throws a
        // NullPointerException.
        tvTitle.setText(getIntent().getExtras().getString("scenename"));
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //接收传递过来的 场景分类的数组
        if (getIntent().getSerializableExtra("scenenInfo")!=null){
            // The extra must have been stored as an ArrayList, otherwise this cast throws
            // ClassCastException.
            moveSceneInfos=(ArrayList<MoveSceneInfo>) getIntent().getSerializableExtra("scenenInfo");
        }

        body_list = (PullToRefreshListView) findViewById(R.id.body_list);
        // 设置Adapter
        myPhotoAdapter = new MyPhotoAlbumSecondListAdapter(MyPhotoAlbumSecondActivity.this, scene_second, imageLoader);
        body_list.setAdapter(myPhotoAdapter);
        // 设置下拉刷新的listener
        body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
        // 设置滚动到底部的listener
        body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        // 点击事件
        ListView list_view = body_list.getRefreshableView();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i=new Intent(MyPhotoAlbumSecondActivity.this,MyPhotoInformation.class);
                Bundle bd=new Bundle();
                bd.putString("scenetype",getIntent().getExtras().getString("scenetype"));//当前场景
                bd.putString("scenename",getIntent().getExtras().getString("scenename"));//当前场景名称
                // Position 0 is the pull-to-refresh header, so arg2 - 1 gives the index into
                // scene_second; tapping the first student gives arg2 = 1 and index 0. The row
                // needs both studentid and stuname set for these calls.
                bd.putString("studentid",scene_second.get(arg2-1).getStudentid().toString().trim());//当前学生ID
                bd.putString("stuname", scene_second.get(arg2 - 1).getStuname().toString().trim());//当前学生名字
                bd.putString("flag",getIntent().getExtras().getString("flag"));//当前查询的是时间段 还是具体某一天
                bd.putInt("permission",getIntent().getExtras().getInt("permission"));
                bd.putSerializable("scenenInfo",moveSceneInfos);
                i.putExtras(bd);
                startActivity(i) ;
            }
        });
        // The first load is done as a refresh, so paging starts at page 1 with isLastPage cleared.
        getData(true);

    }

    /*
    * 获取到某一天/者某时间段 学生列表
    *
    * */
    private void getData(final boolean isRefresh) {
        // Every callback path below dismisses this dialog again.
        showProgressDialog();
        // The reset must happen before the request is built, because page is read when the call
        // arguments are evaluated.
        if (isRefresh) {
            page = 1;
            isLastPage = false;
        }
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String message) {
                Log.i("test", message);
                dismissProgressDialog();
                // Old rows are cleared only when the reply arrives, so the previous list stays
                // visible while loading.
                if (isRefresh) {
                    body_list.onRefreshComplete();
                    scene_second.clear();
                    myPhotoAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Rows are read only when reCode is present and equal to 0; otherwise nothing
                    // is added, page is not advanced and no message is shown.
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        // A short page marks the end: 7 rows set isLastPage, while exactly 10 rows
                        // leave it false.
                        if (jsonArray.length() < 10) {
                            isLastPage = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            new Gson();
                            SceneSecond s=new SceneSecond();
                            JSONObject jObject = jsonArray.getJSONObject(i);

                            // Each field is copied only when its key is present, so absent keys
                            // leave the SceneSecond value unset.
                            if (jObject.has("rownumber")){//行标边号
                                s.setRownumber(jObject.getString("rownumber"));
                            }
                            if (jObject.has("sencetype")){//场景化类型
                                s.setSencetype(jObject.getString("sencetype"));
                            }
                            if (jObject.has("recvid")){//家长ID
                                s.setRecvid(jObject.getString("recvid"));
                            }
                            if (jObject.has("studentid")){//学生ID
                                s.setStudentid(jObject.getString("studentid"));
                            }
                            if (jObject.has("stuname")){//学生姓名
                                s.setStuname(jObject.getString("stuname"));
                            }
                            if (jObject.has("num")){//某时间段某场景下 该名学生一共拥有多少张照片及数字视频
                                s.setNum(jObject.getString("num"));
                            }
                            // Only entries carrying imgURL are collected, so the resulting list
                            // can be shorter than the JSON array.
                            if (jObject.has("imagelist")){//根据条件返回的照片
                                JSONArray jArray= jObject.getJSONArray("imagelist");
                                ArrayList<String> list=new ArrayList<>();
                                for (int j=0;j<jArray.length();j++){
                                    if (jArray.getJSONObject(j).has("imgURL")){
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                s.setImagelist(list);
                            }
                            // Same extraction as above, applied to the lshowimg array.
                            if (jObject.has("lshowimg")){
                                JSONArray jArray= jObject.getJSONArray("lshowimg");
                                ArrayList<String> list=new ArrayList<>();
                                for (int j=0;j<jArray.length();j++){
                                    if (jArray.getJSONObject(j).has("imgURL")){
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                s.setLshowimg(list);
                            }


                            scene_second.add(s);
                        }
                        // Reached only after every row parsed; a JSONException partway keeps the
                        // rows already added but skips this increment and the notify below.
                        page++;
                        myPhotoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // The refresh spinner was already completed above, so only the dialog and a
                    // toast are handled here.
                    dismissProgressDialog();
                    Toast.makeText(MyPhotoAlbumSecondActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure leaves the list and page unchanged, so pulling again asks for the same
                // page.
                dismissProgressDialog();
                if (isRefresh) {
                    body_list.onRefreshComplete();
                }
                Toast.makeText(MyPhotoAlbumSecondActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }).getMyPhotoSecond(myApp.getUsername(),myApp.getSchId(),myApp.getClassId(),getIntent().getExtras().getString("scenetype"),"2",myApp.getAreaId(),"100",page+"");

    }


}
