/*
 * Shows a paged grid of photo entries for one album scene, loaded 40 at a time from the server.
 * Users with permission 1 can switch to a batch mode, select entries, and delete them or move them
 * into another scene. onCreate wires the views and listeners and starts the first load through
 * getData. getData fills the scene_information list that backs the grid adapter, and pictureList,
 * which holds the image URLs handed to the viewer. The flag field decides whether a tap opens the
 * viewer (1) or toggles selection (2), and s counts selected entries and drives
 * changeBottomStatus. Delete and move collect the ids of selected entries, call the server, reload
 * from page one on success, and leave batch mode through reFlashTvManager.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.MyPhotoInformationListAdapter;
import com.alvalor.preschool.mobile.adapter.SelectSceneAdapter;
import com.alvalor.preschool.mobile.vo.MoveSceneInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.SceneInformation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册  照片信息列表
 */
public class MyPhotoInformation extends BaseActivity {
    private ImageButton back_button;
    private TextView tvTitle;
    private TextView tvManage;
    private TextView tvCategory;
    /**
     * Backing list given to every adapter built here. It is cleared when a refresh response
     * arrives and appended to for later pages, so it always holds the pages loaded so far, in
     * order.
     */
    private ArrayList<SceneInformation> scene_information = new ArrayList<SceneInformation>();
    /**
     * Next page number to request. It is reset to 1 on refresh and increased only after a page
     * parses with reCode 0.
     */
    private int page = 1;
    /**
     * Every lshowimg URL of the loaded entries, in load order. showPictures receives it with the
     * tapped grid position as the start index.
     */
    private ArrayList<String> pictureList = new ArrayList<String>();

    private ImageLoader imageLoader;
    /**
     * Read from the intent extras. Only the value 1 lets the manage button enter batch mode.
     */
    private int permission;
    private String areaId;
    private String flag_mark;

    private TextView noPicTextView;

    private PullToRefreshGridView body_list;
    private MyPhotoInformationListAdapter myPhotoInformationAdapter;
    private LinearLayout bottom_layout;
    private ImageView ivSelect;
    /**
     * 1 means browse mode, where a tap opens the viewer; 2 means batch mode, where a tap toggles
     * selection.
     */
    private int flag = 1;
    /**
     * Passed to each newly built adapter. Select-all sets it to false, and clearing the selection
     * or leaving batch mode sets it back to true.
     */
    private boolean tag = true;
    /**
     * Tells what the next tap on the select-all icon does: true selects every loaded entry, false
     * clears them all.
     */
    private boolean select = false;
    private LinearLayout selectAllLayout;
    private ImageView ivSelectTotal;
    private LinearLayout moveLinearLayout;
    private LinearLayout deleteLinearLayout;
    private ImageView move_photo;
    private ImageView delete_photo;

    /**
     * Number of entries marked selected in batch mode. At zero, changeBottomStatus disables move
     * and delete.
     */
    private int s = 0;

    /**
     * Set when a page returns fewer than 40 entries. While it is true, reaching the last item
     * loads no more pages.
     */
    private boolean isLastPage = false;

    /**
     * Target scenes for the move dialog, taken from the "scenenInfo" extra. It stays null when
     * that extra is absent.
     */
    private ArrayList<MoveSceneInfo> moveSceneInfos;
    private GridView sceneGridView;
    private ImageView sceneImageViewSelect;
    private SelectSceneAdapter mSelectSceneAdapter;
    /**
     * Scene type chosen in the move dialog. The empty string means no target has been picked.
     */
    private String move_to_scene_type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_photo_information);
        imageLoader = ImageLoader.getInstance();
        // The shared loader is initialised with a default configuration for this context before
        // the adapter, which receives it, can request images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        back_button = (ImageButton) findViewById(R.id.back_button);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvManage = (TextView) findViewById(R.id.tvManage);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        noPicTextView = (TextView) findViewById(R.id.no_pic_tip);
        body_list = (PullToRefreshGridView) findViewById(R.id.body_list);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        selectAllLayout = (LinearLayout) findViewById(R.id.llCategory);
        ivSelectTotal = (ImageView) findViewById(R.id.ivSelectTotal);
        moveLinearLayout = (LinearLayout) findViewById(R.id.move_ll);
        deleteLinearLayout = (LinearLayout) findViewById(R.id.delete_ll);
        move_photo = (ImageView) findViewById(R.id.move_photo);
        delete_photo = (ImageView) findViewById(R.id.delete_photo);

        // Runs before any selection exists, so with s at 0 the move and delete buttons start
        // disabled with their inactive icons.
        changeBottomStatus();

        // getExtras() must not be null here. A missing "permission" key gives 0, which keeps batch
        // mode locked.
        permission = getIntent().getExtras().getInt("permission");
        areaId = myApp.getAreaId();
        flag_mark = getIntent().getExtras().getString("flag");
        if (getIntent().getSerializableExtra("scenenInfo") != null) {
            moveSceneInfos = (ArrayList<MoveSceneInfo>) getIntent().getSerializableExtra("scenenInfo");
        }
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取场景名称
        tvTitle.setText(getIntent().getExtras().getString("scenename"));

        // The adapter gets the same scene_information list, so later appends show up after
        // notifyDataSetChanged.
        myPhotoInformationAdapter = new MyPhotoInformationListAdapter(MyPhotoInformation.this,
                scene_information, imageLoader, tag);

        body_list.setAdapter(myPhotoInformationAdapter);

        // Pulling down reloads from page one, and the old entries are replaced once the response
        // arrives.
        body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                getData(true);
            }
        });

        // Loads the next page when the user scrolls to the end, unless the last page was already
        // seen.
        body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!isLastPage) {
                    getData(false);
                }
            }
        });
        //点击图片，查看照片；
        GridView grid_view = body_list.getRefreshableView();
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The selection marker inside the tapped cell. Its visibility is read as that
                // cell's current selection state.
                ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
                // In browse mode, arg2 is the tapped grid position and is used as the viewer's
                // start index into pictureList.
                if (flag == 1) {
                    showPictures(pictureList, arg2);
                } else if (flag == 2) {
                    // Toggling updates three things together: the marker, the adapter's record
                    // through setSelected, and the counter s.
                    if (ivSelect.getVisibility() == View.VISIBLE) {
                        ivSelect.setVisibility(View.GONE);
                        myPhotoInformationAdapter.setSelected(arg2, false);
                        s = s - 1;
                        // The select-all icon shows select_photo1 only when the count equals the
                        // number of loaded entries. For example, with 10 loaded and 9 selected,
                        // selecting the tenth switches it to select_photo1.
                        if (s == scene_information.size()) {
                            ivSelectTotal.setImageResource(R.drawable.select_photo1);
                        } else {
                            ivSelectTotal.setImageResource(R.drawable.select_photo2);
                        }
                    } else {
                        ivSelect.setVisibility(View.VISIBLE);
                        myPhotoInformationAdapter.setSelected(arg2, true);
                        s = s + 1;
                        if (s == scene_information.size()) {
                            ivSelectTotal.setImageResource(R.drawable.select_photo1);
                        } else {
                            ivSelectTotal.setImageResource(R.drawable.select_photo2);
                        }
                    }
                }
                // Runs after every tap, so the move and delete buttons follow the current value of
                // s.
                changeBottomStatus();
            }
        });

        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters batch mode only from browse mode with permission 1. Otherwise the else
                // branch either leaves batch mode or, without permission, shows a toast.
                if (flag == 1 && permission == 1) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    ivSelectTotal.setImageResource(R.drawable.select_photo2);
                    selectAllLayout.setVisibility(View.VISIBLE);
                    // Batch mode starts with no counted selection, so move and delete stay
                    // disabled until a cell is tapped.
                    s = 0;
                    tvManage.setText("取消");
                    flag = 2;
                } else {
                    if (permission == 1) {
                        bottom_layout.setVisibility(View.GONE);
                        ivSelectTotal.setImageResource(R.drawable.select_photo1);
                        selectAllLayout.setVisibility(View.GONE);
                        tag = true;
                        for (SceneInformation sceneInformation : scene_information) {
                            sceneInformation.setSelected(false);
                        }
                        // A new adapter is set, not a notify on the old one, so the cleared flags
                        // and tag true reach every cell.
                        myPhotoInformationAdapter = new MyPhotoInformationListAdapter(MyPhotoInformation.this,
                                scene_information, imageLoader, tag);
                        body_list.setAdapter(myPhotoInformationAdapter);
                        tvManage.setText("批量管理");
                        flag = 1;
                    } else {
                        Toast.makeText(MyPhotoInformation.this, "对不起,您还没有权限操作该相册！", Toast.LENGTH_LONG).show();
                    }
                }
                // Whatever branch ran, the next tap on the select-all icon selects every entry.
                select = true;
                // On an empty album this hides the grid and both bars again and shows the empty
                // tip instead.
                showNullPic();
                changeBottomStatus();
            }
        });
        //全选
        ivSelectTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between selecting and clearing every loaded entry. For example, with 25
                // entries, the first tap marks all 25 and sets s to 25, which enables move and
                // delete; the next tap clears them and sets s to 0.
                if (select) {
                    tag = false;
                    ivSelectTotal.setImageResource(R.drawable.select_photo1);
                    for (SceneInformation sceneInformation : scene_information) {
                        sceneInformation.setSelected(true);
                    }
                    // The adapter is rebuilt with the new tag instead of notifying the old one.
                    myPhotoInformationAdapter = new MyPhotoInformationListAdapter(MyPhotoInformation.this,
                            scene_information, imageLoader, tag);
                    body_list.setAdapter(myPhotoInformationAdapter);
                    select = false;
                    s = scene_information.size();
                } else {
                    tag = true;
                    ivSelectTotal.setImageResource(R.drawable.select_photo2);
                    for (SceneInformation sceneInformation : scene_information) {
                        sceneInformation.setSelected(false);
                    }
                    myPhotoInformationAdapter = new MyPhotoInformationListAdapter(MyPhotoInformation.this,
                            scene_information, imageLoader, tag);
                    body_list.setAdapter(myPhotoInformationAdapter);
                    select = true;
                    s = 0;
                }
                changeBottomStatus();
            }
        });
        moveLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestMove();
            }
        });
        deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestDelete();
            }
        });

        // The first load asks for page one, with isRefresh true.
        getData(true);
    }

    protected void showNullPic() {
        // Acts only when the list is empty. When entries are present it leaves visibility as it
        // is.
        if (scene_information.size() == 0) {
            noPicTextView.setVisibility(View.VISIBLE);
            body_list.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除按钮
     */
    protected void requestDelete() {
        showDeleteDialog();
    }

    /**
     * 移动按钮
     */
    protected void requestMove() {
        showRemoveDialog();
    }

    //改变下部按钮状态显示
    private void changeBottomStatus() {
        // With nothing selected, both buttons are disabled and show their "2" icons. Otherwise
        // both are enabled with the "1" icons, and invalidate forces the icons to redraw.
        if (s == 0) {
            moveLinearLayout.setEnabled(false);
            deleteLinearLayout.setEnabled(false);
            move_photo.setImageResource(R.drawable.move_photo2);
            delete_photo.setImageResource(R.drawable.delete_photo2);
        } else {
            moveLinearLayout.setEnabled(true);
            deleteLinearLayout.setEnabled(true);
            move_photo.setImageResource(R.drawable.move_photo1);
            delete_photo.setImageResource(R.drawable.delete_photo1);
            move_photo.invalidate();
            delete_photo.invalidate();
        }
    }

    public void showPictures(ArrayList<String> list, int count) {
        // Wraps each URL in a Photo, passing the URL as both the second and third constructor
        // argument. The list goes to the viewer under "photoList" and the start position under
        // "count".
        ArrayList<Photo> photos = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            Photo p = new Photo("", list.get(j), list.get(j), "", "");
            photos.add(p);
        }
        Intent intent = new Intent();
        intent.setClass(MyPhotoInformation.this, ShowPictureSecondActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("photoList", photos);
        b.putInt("count", count);
        intent.putExtras(b);
        startActivity(intent);
    }

    //获取数据
    private void getData(final boolean isRefresh) {
        // On refresh, page and isLastPage are reset before the request is built, so it asks for
        // page 1 again.
        showProgressDialog();
        if (isRefresh) {
            page = 1;
            isLastPage = false;
        }
        Api api = new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", response);
                // Old entries are cleared only when the response arrives, so the previous grid
                // stays visible while the request is running.
                if (isRefresh) {
                    body_list.onRefreshComplete();
                    scene_information.clear();
                    pictureList.clear();
                }
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Only an integer reCode of 0 is processed. Any other code adds nothing and
                    // leaves page unchanged.
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");

                        // The threshold matches the page size "40" sent in the request. A page of
                        // 17 entries marks the last page; a page of exactly 40 does not, so the
                        // next load fetches an empty page and then sets the flag.
                        if (jsonArray.length() < 40) {
                            isLastPage = true;
                        }

                        // Each array element becomes one SceneInformation. A key missing from the
                        // element leaves that field at its default.
                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                            Gson gson = new Gson();
                            SceneInformation s = new SceneInformation();
                            JSONObject jObject = jsonArray.getJSONObject(i1);

                            if (jObject.has("rownumber")) {
                                s.setRownumber(jObject.getString("rownumber"));
                            }

                            if (jObject.has("id")) {
                                s.setId(jObject.getString("id"));
                            }
                            JSONArray jArray;
                            ArrayList<String> list;
                            // imagelist URLs are stored only on the entry. Elements without
                            // "imgURL" are skipped.
                            if (jObject.has("imagelist")) {
                                jArray = jObject.getJSONArray("imagelist");
                                list = new ArrayList<String>();
                                for (int i = 0; i < jArray.length(); i++) {
                                    if (jArray.getJSONObject(i).has("imgURL")) {
                                        list.add(jArray.getJSONObject(i).getString("imgURL"));
                                    }
                                }
                                s.setImagelist(list);
                            }
                            // lshowimg URLs are stored on the entry and also appended to
                            // pictureList, which the viewer receives.
                            if (jObject.has("lshowimg")) {
                                jArray = jObject.getJSONArray("lshowimg");
                                list = new ArrayList<String>();
                                for (int i = 0; i < jArray.length(); i++) {
                                    if (jArray.getJSONObject(i).has("imgURL")) {
                                        list.add(jArray.getJSONObject(i).getString("imgURL"));
                                        pictureList.add(jArray.getJSONObject(i).getString("imgURL"));
                                    }
                                }
                                s.setLshowimg(list);
                            }

                            scene_information.add(s);
                        }

                        showNullPic();

                        // Advances only after a page parses with reCode 0, so a failed page is
                        // requested again on the next load.
                        page++;
                        myPhotoInformationAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    Toast.makeText(MyPhotoInformation.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                // Ends the pull-to-refresh spinner on failure as well. page stays the same, so a
                // retry asks for the same page.
                if (isRefresh) {
                    body_list.onRefreshComplete();
                }
                Toast.makeText(MyPhotoInformation.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Sends the username twice, the school, class and area from the account, the "scenetype"
        // extra, the constant "2", the page size "40", the page number as text, and the ISCMCC
        // result.
        api.getMyPhotoInformation(myApp.getUsername(),
                myApp.getSchId(), myApp.getClassId(), getIntent().getExtras().getString("scenetype"),
                myApp.getUsername(), myApp.getAreaId(), "2", "40", page + "", ISCMCC(this, myApp.getMobtype()));
    }

    private void showDeleteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_sure_dialog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its buttons are looked up in the inflated view and wired.
        dialog.show();

        Button cancleBtn = (Button) view.findViewById(R.id.cancle);
        Button deleteBtn = (Button) view.findViewById(R.id.sure);

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling also leaves batch mode and clears every selection flag.
                dialog.dismiss();
                reFlashTvManager();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //批量删除
                StringBuffer sb = new StringBuffer();
                // Collects ids of selected entries through the adapter's list, in list order.
                for (SceneInformation sceneInformation : myPhotoInformationAdapter.getScene_information()) {
                    if (sceneInformation.isSelected()) {
                        sb.append(sceneInformation.getId() + ",");
                    }
                }

                // With no entry selected the buffer is empty and nothing is deleted. The delete
                // and move buttons are enabled only while s is above
                // zero. For selected ids 12 and 15, the buffer holds "12,15," and the trailing
                // comma is dropped to give "12,15".
                String ids = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
                if (ids.length() == 0) {
                    Toast.makeText(MyPhotoInformation.this, "选择照片为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Api api = new Api(MyPhotoInformation.this, new CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Here reCode is compared as the string "0". Any other code gives no
                            // message and no reload.
                            if (jsonObject.has("reCode") && "0".equals(jsonObject.getString("reCode"))) {

                                // Reloads from page one so deleted entries disappear, and
                                // setResult tells the starting activity that the album changed.
                                getData(true);

                                setResult(RESULT_OK);

                                Toast.makeText(
                                        MyPhotoInformation.this, "删除成功!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MyPhotoInformation.this, "删除失败!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(MyPhotoInformation.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                });
                // The request is sent first. Batch mode is then left and the dialog closed without
                // waiting for the response; ids is already built, so clearing the selection flags
                // does not change what was sent.
                api.deletePhotosById(ids, areaId, ISCMCC(MyPhotoInformation.this, myApp.getMobtype()));
                reFlashTvManager();
                dialog.dismiss();
            }
        });
    }

    private void showRemoveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_remove_dialog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Shows a confirmation dialog with a grid of target scenes.
        dialog.show();

        Button cancleBtn = (Button) view.findViewById(R.id.cancle);
        Button moveBtn = (Button) view.findViewById(R.id.sure);
        sceneGridView = (GridView) view.findViewById(R.id.select_scene_gv);

        //设置Gridview宽度
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        //宽度
        int widthPixels = localDisplayMetrics.widthPixels;
        // Each scene column is one third of the screen width. For example, a 1080-pixel-wide
        // screen gives 360-pixel columns.
        int width = widthPixels/3;
        sceneGridView.setColumnWidth(width);
        // Without moveSceneInfos, the grid gets no adapter and shows no scenes.
        if(moveSceneInfos!=null){
            mSelectSceneAdapter = new SelectSceneAdapter(MyPhotoInformation.this, moveSceneInfos);
            sceneGridView.setAdapter(mSelectSceneAdapter);
        }
        sceneGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int arg2, long arg3) {
                        sceneImageViewSelect = (ImageView) view
                                .findViewById(R.id.select_dot);

                        // Tapping a scene that is not yet selected clears the chosen type. The
                        // type itself is read from moveSceneInfos when the move button is pressed.
                        if (!moveSceneInfos.get(arg2).isSelect()) {
                            move_to_scene_type = "";
                        }
                        // The adapter updates the selection state, and the grid redraws to show
                        // the selection dot.
                        mSelectSceneAdapter.setSelect(arg2);
                        mSelectSceneAdapter.notifyDataSetChanged();
                    }
                });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                reFlashTvManager();
            }
        });

        moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //批量移动
                StringBuffer sb = new StringBuffer();
                for (SceneInformation sceneInformation : myPhotoInformationAdapter.getScene_information()) {
                    if (sceneInformation.isSelected()) {
                        sb.append(sceneInformation.getId() + ",");
                    }
                }

                // The same rule applies as for delete: with no selected entry the ids are empty, and
                // the result is a comma-separated id list without a trailing comma.
                String ids = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";

                // Scans the scenes for a selected one. If several are marked, the last one in the
                // list sets the target type.
                for (int i = 0; moveSceneInfos != null && i < moveSceneInfos.size(); i++) {
                    if (moveSceneInfos.get(i).isSelect()) {

                        move_to_scene_type = moveSceneInfos.get(i).getSceneType();

                    }
                }

                // A missing photo selection is reported first, then a missing target scene. In
                // both cases the dialog stays open.
                if (ids == null || ids == "") {
                    Toast.makeText(MyPhotoInformation.this, "选择照片为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (move_to_scene_type == "") {
                        Toast.makeText(MyPhotoInformation.this, "请选择场景！", Toast.LENGTH_SHORT).show();
                    } else {
                        Api api = new Api(MyPhotoInformation.this,
                                new com.alvalor.client.CallBack() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // The dialog is dismissed again when the response arrives,
                                        // on success or failure.
                                        dialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);

                                            // Success reloads page one and sets RESULT_OK, the
                                            // same as after a delete.
                                            if (jsonObject.has("reCode") && "0".equals(jsonObject.getString("reCode"))) {
                                                getData(true);
                                                setResult(RESULT_OK);

                                                Toast.makeText(MyPhotoInformation.this, "移动成功", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(MyPhotoInformation.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        dialog.dismiss();
                                        Toast.makeText(MyPhotoInformation.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // The move request takes the school, receiver (class) and area values from
                        // the logged-in account.
                        api.movePhotos(ids, move_to_scene_type,
                                "", myApp.getSchId(), myApp.getClassId(), myApp.getClassName(), myApp.getAreaId(), ISCMCC(MyPhotoInformation.this, myApp.getMobtype()));
                        // As with delete, batch mode is left and the dialog closed right after the
                        // request is sent.
                        reFlashTvManager();
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    private void reFlashTvManager() {
        // Leaves batch mode: it hides both bars, clears every entry's selection flag, and rebuilds
        // the adapter with tag true. It then restores the manage label and flag 1 so that taps
        // open the viewer again.
        bottom_layout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        tag = true;
        for (SceneInformation sceneInformation : scene_information) {
            sceneInformation.setSelected(false);
        }
        myPhotoInformationAdapter = new MyPhotoInformationListAdapter(MyPhotoInformation.this,
                scene_information, imageLoader, tag);
        body_list.setAdapter(myPhotoInformationAdapter);
        tvManage.setText("批量管理");
        flag = 1;
    }

}
