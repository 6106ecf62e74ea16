/*
 * Shows a pull-to-refresh list of class theme activities, fetched page by page for the current
 * user, class and school. onCreate wires up the back button, the list adapter, row taps that open
 * a theme's detail page, and a send link that opens the theme editor for a result. It then loads
 * page 1 and marks the bottom bar. getData fills the shared zthdInfos list that the adapter reads
 * and then notifies the adapter. A successful return from the editor reloads the list from page 1.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.adapter.ZTHDListAdapter;
import com.alvalor.preschool.mobile.vo.ZTHDInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 班级空间-主题活动页

public class ZTHD1Activity extends BaseActivity{

    /**
     * Request code for the create-theme screen; onActivityResult uses it to recognise that
     * screen's reply.
     */
    private static final int SENDZT=5001;
    private LinearLayout back_button_layout;
    private ImageButton back_button;
    private TextView send_str;
    
    private PullToRefreshListView body_list_pr;
    /**
     * Backing list shared with the adapter; getData changes it in place and must call
     * notifyDataSetChanged afterwards so the list view redraws.
     */
    private ArrayList<ZTHDInfo> zthdInfos;
    private ZTHDListAdapter zthdListAdapter;
    /**
     * Page size and page number sent with each request; pageno is reset to 1 on a refresh and
     * advanced otherwise.
     */
    private int pagesize 						= 10;
    private int pageno 							= 1;
    private Button bjkj_bottom_bjdt_button;
    private Button bjkj_bottom_zthd_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zthd1);

        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZTHD1Activity.this.finish();
            }
        });
        
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, handed to the adapter.
        int width = metric.widthPixels;  
        zthdInfos=new ArrayList<>();
        zthdListAdapter=new ZTHDListAdapter(this, zthdInfos, width);

        body_list_pr=(PullToRefreshListView)findViewById(R.id.body_list_pr);
        body_list_pr.setAdapter(zthdListAdapter);
        body_list_pr.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent=new Intent(ZTHD1Activity.this,ZTDT1Activity.class);
                Bundle bundle=new Bundle();
                // The code treats position 0 as the list's header row, so the first data row
                // arrives as position 1 and maps to index 0.
                bundle.putString("themid", zthdInfos.get(position-1).getId());
                // The detail page receives both the theme id and the whole serialized item.
                bundle.putSerializable("zthdinfo", zthdInfos.get(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        send_str=(TextView)findViewById(R.id.send_str);
        send_str.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ZTHD1Activity.this,NewZT1Activity.class);
                Bundle bundle=new Bundle();
                // An empty bundle is attached; the editor is started for a result so that a
                // successful post can trigger a reload.
                intent.putExtras(bundle);
                ZTHD1Activity.this.startActivityForResult(intent, SENDZT);
            }
        });
        
        getData(true);
        
        setBottomBar();
    }
    
    /**
     * isRefresh true starts over at page 1, and false asks for the next page. The progress dialog
     * stays up until either callback dismisses it.
     */
    private void getData(final boolean isRefresh){
        showProgressDialog();
        if (isRefresh) {
            pageno = 1;
        } else {
            pageno += 1;
        }
        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                // The list is cleared on every success before parsing, so afterwards it holds only
                // the items of the page just returned.
                zthdInfos.clear();
                if (isRefresh) {
                    while (zthdInfos.size() > 0) {
                        zthdInfos.remove(0);
                    }
                }
                Log.i("test15", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")
                            && jsonObject.getInt("reCode") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            ZTHDInfo zi=new ZTHDInfo();
                            
                            // Each field is copied only when its key is present, so absent keys
                            // leave the ZTHDInfo defaults in place.
                            if(jObject.has("rownumber")){
                                zi.setRownumber(jObject.getString("rownumber"));
                            }
                            if(jObject.has("id")){
                                zi.setId(jObject.getString("id"));
                            }
                            if(jObject.has("begintime")){
                                zi.setBegintime(jObject.getString("begintime"));
                            }
                            if(jObject.has("endtime")){
                                zi.setEndtime(jObject.getString("endtime"));
                            }
                            if(jObject.has("addtime")){
                                zi.setAddtime(jObject.getString("addtime"));
                            }
                            if(jObject.has("imagelist")){
                                ArrayList<String> list=new ArrayList<>();
                                JSONArray jArray=jObject.getJSONArray("imagelist");
                                for(int j=0;j<jArray.length();j++){
                                    // Keeps only entries that have a non-empty imgURL. For
                                    // example, three entries with imgURL a.jpg, imgURL empty and
                                    // no imgURL give a one-item list.
                                    if(jArray.getJSONObject(j).has("imgURL")&&jArray.getJSONObject(j).getString("imgURL").length()>0){
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                zi.setImagelist(list);
                            }
                            // Same filtering for the lshowimg array, whose result is stored
                            // separately from imagelist.
                            if(jObject.has("lshowimg")){
                                ArrayList<String> list=new ArrayList<>();
                                JSONArray jArray=jObject.getJSONArray("lshowimg");
                                for(int j=0;j<jArray.length();j++){
                                    if(jArray.getJSONObject(j).has("imgURL")&&jArray.getJSONObject(j).getString("imgURL").length()>0){
                                        list.add(jArray.getJSONObject(j).getString("imgURL"));
                                    }
                                }
                                zi.setLshowimg(list);
                            }
                            if(jObject.has("themetitle")){
                                zi.setThemetitle(jObject.getString("themetitle"));
                            }
                            if(jObject.has("themecontent2")){
                                zi.setThemecontent2(jObject.getString("themecontent2"));
                            }
                            if(jObject.has("themecontent")){
                                zi.setThemecontent(jObject.getString("themecontent"));
                            }
                            if(jObject.has("type")){
                                zi.setType(jObject.getString("type"));
                            }
                            if(jObject.has("dyncount")){
                                zi.setDyncount(jObject.getString("dyncount"));
                            }
                            zthdInfos.add(zi);
                        }
                        pageno += 1;
                    }
                    // The adapter is notified after all items are added, so it sees the finished
                    // list; this also redraws the view after a clear that added nothing.
                    zthdListAdapter.notifyDataSetChanged();
                    // Zero items, whether from an empty page or a non-success code, shows a
                    // no-activities toast.
                    if (zthdInfos.size() == 0) {
                        Toast.makeText(ZTHD1Activity.this, "暂无主题活动", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    // After a parse error the list may hold a partial page; the adapter is still
                    // refreshed and a load-failed toast is shown.
                    Log.e("test15", "parse error", e);
                    zthdListAdapter.notifyDataSetChanged();
                    Toast.makeText(ZTHD1Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
                dismissProgressDialog();
            }
        }).bjkj_ztlb(myApp.getUsername(),myApp.getClassId(),myApp.getSchId(),pagesize,pageno,ISCMCC(ZTHD1Activity.this,myApp.getMobtype()));
        
    }
    
    /**
     * Bottom tab bar: the class-dynamics tab replaces this page with BJKJ1Activity, and this
     * page's own tab is shown as selected.
     */
    private void setBottomBar(){
        bjkj_bottom_bjdt_button = (Button)findViewById(R.id.bjkj_bottom_bjdt_button);
        bjkj_bottom_bjdt_button.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ZTHD1Activity.this.startActivity(new Intent(ZTHD1Activity.this,BJKJ1Activity.class));
                ZTHD1Activity.this.finish();
            }
        });
        
        bjkj_bottom_zthd_button = (Button)findViewById(R.id.bjkj_bottom_zthd_button);
        bjkj_bottom_zthd_button.setSelected(true);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case SENDZT:
            // A null data intent counts as no result, so a return without data does not reload.
            String result=data!=null?data.getStringExtra("result"):null;
            // Reloads from page 1 only when the editor returns DYNAMIC_RESULT_OK together with
            // result OK; any other outcome leaves the list unchanged.
            if(resultCode==NewDynamicActivity.DYNAMIC_RESULT_OK&&"OK".equals(result)){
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
        // Paired statistics calls that time each visit to the page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
