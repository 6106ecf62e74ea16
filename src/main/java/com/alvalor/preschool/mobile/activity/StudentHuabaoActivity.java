/*
 * Student picture-album home screen that loads the student's album scenes from the server and
 * shows their completion progress. onCreate runs initView, then bindListener, then ensureUI.
 * ensureUI creates paList and the grid adapter before fetching; the click listeners only read
 * paList when tapped. getData sends the "SYFM" and "ZJBX" scenes to their own image and counter
 * slots and puts every other scene in the grid, whose counts it totals. Tapping a scene opens
 * HuabaoOverViewActivity with request code 202, and the return reloads the data. A popup menu
 * links to history, preview and order screens.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PlaceAblumAdapter;
import com.alvalor.preschool.mobile.vo.PlaceAblum;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentHuabaoActivity extends BaseActivity {
    private TextView titleTv;
    private MyGridView gridView;
    private PlaceAblumAdapter adapter;
    private ArrayList<PlaceAblum> paList;
    private ImageButton backButton;

    private ImageView homeImage,image;
    private TextView homeNumTv,numTv;
    private LinearLayout topLayout;
    private int screenWidth;
    private TextView homeAllTv, faceAllTv, schoolAllTv;
    private LinearLayout dianLayout;
    private RelativeLayout titleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huabao_student_activity);

        initView();
        bindListener();
        ensureUI();
    }

    private void initView() {

        titleTv = (TextView) findViewById(R.id.title_str);
        // MyGridView fills the grid directly; every scene except the two special ones becomes a
        // cell.
        gridView = (MyGridView) findViewById(R.id.gridview);
        backButton = (ImageButton) findViewById(R.id.back_button);
        image = (ImageView) findViewById(R.id.image);
        homeImage = (ImageView) findViewById(R.id.home_image);
        numTv = (TextView) findViewById(R.id.num_tv);
        homeNumTv = (TextView) findViewById(R.id.home_num_tv);
        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        faceAllTv = (TextView) findViewById(R.id.face_number);
        homeAllTv = (TextView) findViewById(R.id.home_number);
        schoolAllTv = (TextView) findViewById(R.id.school_number);
        dianLayout = (LinearLayout) findViewById(R.id.dian_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
    }

    private void bindListener() {
        dianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StudentHuabaoActivity.this, HuabaoOverViewActivity.class);
                    intent.putExtra("scenetype",paList.get(position).getScenetype());
                // Each grid cell maps to a start position of position*3+1, so cell 0 gives 1 and
                // cell 2 gives 7. The cover image uses 0 and the home image uses 28.
                intent.putExtra("pos",position*3+1);
                // Request code 202 is what onActivityResult watches in order to reload counts
                // after the overview closes.
                startActivityForResult(intent,202);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentHuabaoActivity.this, HuabaoOverViewActivity.class);
                intent.putExtra("scenetype", "SYFM");
                intent.putExtra("pos",0);
                startActivityForResult(intent, 202);
            }
        });
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentHuabaoActivity.this, HuabaoOverViewActivity.class);
                intent.putExtra("scenetype", "ZJBX");
                intent.putExtra("pos",28);
                startActivityForResult(intent, 202);
            }
        });
    }

    private void ensureUI() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The width is kept for offsetting the popup menu in showPopupWindow.
        screenWidth = dm.widthPixels;

        paList = new ArrayList<>();
        adapter = new PlaceAblumAdapter(this, paList);
        gridView.setAdapter(adapter);
        // Giving focus to the top layout keeps initial focus off the grid below it.
        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        getData();
    }

    /**
     * Shows a progress dialog that both callbacks dismiss, then requests the scene list. Each call
     * rebuilds the screen's counters and grid from the "reObj" array.
     */
    private void getData() {
        showProgressDialog();
        Api api = new Api(StudentHuabaoActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {

                dismissProgressDialog();
                Log.i("response", response);
                try {
                    JSONObject json = new JSONObject(response);

                    JSONArray array = json.getJSONArray("reObj");

                    Gson gson = new Gson();
                    PlaceAblum pa;
                    // The list is cleared before refilling, so a reload after returning from the
                    // overview does not duplicate grid cells.
                    paList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        pa = new PlaceAblum();
                        pa = gson.fromJson(obj.toString(), PlaceAblum.class);
                        // The two special scene types are shown in their own slots and are never
                        // added to paList, so they stay out of the grid and out of the school
                        // total.
                        if (pa.getScenetype().equals("SYFM")) {
                            if (!pa.getImglist().equals(""))
                                ImageLoader.getInstance().displayImage(pa.getImglist(), image, ImageLoaderOption.getOption()
                            );
                            // Counts are compared as strings. "5" and "5" show the completion
                            // label, while "3" and "5" show "3/5". The summary label below always
                            // shows the fraction.
                            if (pa.getNum().equals(pa.getStypeallnum())) {
                                numTv.setText("完成");
                            } else {
                                numTv.setText(pa.getNum() + "/" + pa.getStypeallnum());
                            }
                            faceAllTv.setText(pa.getNum() + "/" + pa.getStypeallnum());
                        } else if (pa.getScenetype().equals("ZJBX")) {
                            if (!pa.getImglist().equals(""))
                                ImageLoader.getInstance().displayImage(pa.getImglist(), homeImage, ImageLoaderOption.getOption()
                            );

                            if (pa.getNum().equals(pa.getStypeallnum())) {
                                homeNumTv.setText("完成");
                            } else {
                            	homeNumTv.setText(pa.getNum() + "/" + pa.getStypeallnum());
                            }
                            homeAllTv.setText(pa.getNum() + "/" + pa.getStypeallnum());
                        }else {
                            paList.add(pa);
                        }

                    }
                    // Totals cover only grid scenes: scenes at 2/4 and 3/6 show "5/10". A parse
                    // failure skips the rest of that entry, so a numeric num with a non-numeric
                    // total still adds num.
                    int finishEP = 0;
                    int finishEPAll = 0;
                    for (int i = 0; i < paList.size(); i++) {
                        try {

                            finishEP += Integer.parseInt(paList.get(i).getNum());
                            finishEPAll += Integer.parseInt(paList.get(i).getStypeallnum());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    schoolAllTv.setText(finishEP + "/" + finishEPAll);
                    // Refreshes the grid only after paList is fully rebuilt.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissProgressDialog();
            }
        });

        // The request is keyed by username and area id, plus the value ISCMCC returns for the
        // stored mobile type.
        api.getStudentPosts(myApp.getUsername(), myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));

    }

    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.huabao_menu, null);

        TextView tvReleaseDynamics = (TextView) view.findViewById(R.id.history_tv);
        TextView tvMyPhoto = (TextView) view.findViewById(R.id.preview_tv);
        TextView myOrderTv = (TextView) view.findViewById(R.id.my_order_tv);

        // A focusable window with a background drawable lets touches outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The horizontal offset of one screen width pushes the menu toward the right edge, just
        // below the title bar.
        popupWindow.showAsDropDown(titleLayout, screenWidth, 0);
        tvReleaseDynamics.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The history screen receives the user, class, school and area identifiers from
                // the application object.
                Intent i = new Intent(StudentHuabaoActivity.this, WDHBDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jxtCode", myApp.getUsername());
                bundle.putString("recvid", myApp.getClassId());
                bundle.putString("recvname", myApp.getClassName());
                bundle.putString("schid", myApp.getSchId());
                bundle.putString("areaid", myApp.getAreaId());
                i.putExtras(bundle);
                startActivity(i);
                popupWindow.dismiss();
            }
        });

        tvMyPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(StudentHuabaoActivity.this, PrewViewActivity.class);
                startActivity(i);
                // Every menu action dismisses the popup after starting its screen, so it is not
                // left showing on return.
                popupWindow.dismiss();

            }
        });
        myOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StudentHuabaoActivity.this, MyOrderActivity.class);
                startActivity(i);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return on request 202 reloads the data, whatever the result code, so progress edited
        // in the overview shows at once.
        switch (requestCode) {
            case 202:
                getData();
                break;
            default:
                break;
        }
    }
    
}
