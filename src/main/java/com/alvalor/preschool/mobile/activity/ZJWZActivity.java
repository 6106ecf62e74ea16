/*
 * Shows a paged, pull-to-refresh list of posts filtered by the paramKey extra. Pulling reloads
 * from page 1, and reaching the last row requests the next page until a page shorter than 20 marks
 * the end. Tapping a row opens the post detail with that row's FMPDDetail. zanAndCol sends like or
 * unlike and updates the adapter's like state. list is shared with the adapter, so changing it and
 * then notifying the adapter is how rows appear.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.JZKT1Activity;
import com.alvalor.preschool.mobile.PostDetail1Activity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.JTJYListAdapter;
import com.alvalor.preschool.mobile.vo.FMPDDetail;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZJWZActivity extends BaseActivity{
	
	private int screenWidth;
	private ImageButton backBtn;
	private LinearLayout  zjspLinear ;
	private ListView fmpdListView;
	private JTJYListAdapter fmpdDetailListAdapter;
	private PullToRefreshListView fmpdptrlt;
	/**
	 * 1-based number of the page last requested; getListItem moves it and the failure path steps
	 * it back.
	 */
	private int pageNum=1;
	private boolean isLastPage=false;
	private ArrayList<FMPDDetail> list;
	/**
	 * Index into list of the row last opened, set just before the detail screen starts.
	 */
	private int selectcount;
	/**
	 * Request code under which the detail screen is started.
	 */
	private static final int SEEDETAIL = 1002;
	private String paramKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zjwz);
		Bundle bundle = getIntent().getExtras();
		// paramKey is sent to the server as the list filter and is also passed on as gradeId when
		// the zjsp area is tapped.
		paramKey = bundle.getString("paramKey");
		list=new ArrayList<FMPDDetail>();
		WindowManager wm=(WindowManager) getWindowManager();
		Display dp=wm.getDefaultDisplay();
		// Width in pixels, handed to the adapter for laying out rows.
		screenWidth=dp.getWidth();
		fmpdptrlt=(PullToRefreshListView) findViewById(R.id.fmpddetailList);
		fmpdListView=fmpdptrlt.getRefreshableView();
		fmpdDetailListAdapter=new JTJYListAdapter(this,list,myApp.getUsername());
		fmpdDetailListAdapter.setWidth(screenWidth);
		fmpdListView.setAdapter(fmpdDetailListAdapter);
		
		fmpdptrlt.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getListItem(true);
			}
		});
		
		fmpdptrlt.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Stops scrolling to the bottom from asking for pages once a short page has marked
				// the end.
				if(!isLastPage){
					getListItem(false);
				}
			}
		});
		fmpdListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The refreshable ListView keeps its header at position 0, so rows start at 1;
				// tapping the first post gives position 1, which maps to list index 0.
				selectcount=position-1;
				Intent i = new Intent(ZJWZActivity.this, PostDetail1Activity.class);
				Bundle b = new Bundle();
				b.putSerializable("fmpddetail", list.get(position-1));
				i.putExtras(b);
				startActivityForResult(i, SEEDETAIL);
			}
		});
		backBtn = (ImageButton)findViewById(R.id.back_button);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZJWZActivity.this.finish();
			}
		});
		zjspLinear=(LinearLayout) findViewById(R.id.zjsp_linear);
		zjspLinear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZJWZActivity.this, JZKT1Activity.class);
				i.putExtra("gradeId", paramKey);
				startActivity(i);
        		// Finishing makes this switch replace the screen rather than stack it.
        		finish();
			}
		});
		// The first load uses the refresh path, which resets the page to 1 and clears the
		// last-page flag.
		getListItem(true);
	}
	
	/**
	 * flag true restarts at page 1 and clears the last-page mark; false requests the next page.
	 * pageNum advances before the request and steps back if the request fails.
	 */
	protected void getListItem(final boolean flag) {
		showProgressDialog();
		if(flag){
			pageNum=1;
			isLastPage=false;
		}else{
			pageNum++;
		}
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "postlist="+response);
				dismissProgressDialog();
				// The list is cleared only once a reply arrives, so the old rows stay visible
				// while a refresh is in flight and after it fails.
				if (flag) {
					list.clear();
					fmpdptrlt.onRefreshComplete();
				}
				try {
					JSONObject json = new JSONObject(response);
					int retCode = 0;
					if (json.has("retCode")) {
						retCode = json.getInt("retCode");
						// A non-zero retCode adds nothing and leaves isLastPage unchanged; after a
						// refresh the list then stays empty.
						if (retCode == 0) {
							JSONArray postArray = json.getJSONArray("retObj");
							initItem(postArray);
							// 20 matches the page size sent with the request. For example, a page
							// of 7 posts marks the end, while a full page of 20 allows one more
							// request, which may come back empty.
							if(postArray.length()<20){
								isLastPage=true;
							}
						}
					}
				} catch (JSONException e) {
					
				}
			}

			@Override
			public void onFailure(String error) {
				Log.i("test", "message="+error);
				dismissProgressDialog();
				if (flag) {
					fmpdptrlt.onRefreshComplete();
				} else {
					// Stepping back makes the next scroll ask for the same page again instead of
					// skipping it.
					pageNum--;
				}
			}
		}).getFMPDItemDetailNew(myApp.getAreaId(),
						"postlist", paramKey, "", pageNum+"",
						"20", myApp.getStudentid(), ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Appends one FMPDDetail per array entry and copies only the keys that are present, so an
	 * absent key keeps the object's default. Because it appends, a refresh depends on the caller
	 * clearing list first.
	 */
	protected void initItem(JSONArray answersArray) throws JSONException {

		for (int i = 0; i < answersArray.length(); i++) {
			JSONObject jsonObject = answersArray.getJSONObject(i);
			FMPDDetail fmpdDetail = new FMPDDetail();
			if (jsonObject.has("iszan"))
				fmpdDetail.setIszan(jsonObject.getString("iszan"));
			if (jsonObject.has("iscol"))
				fmpdDetail.setIscol(jsonObject.getString("iscol"));
			if (jsonObject.has("zannum"))
				fmpdDetail.setZannum(jsonObject.getString("zannum"));
			if (jsonObject.has("ydnum"))
				fmpdDetail.setYdnum(jsonObject.getString("ydnum"));
			if (jsonObject.has("imagestr"))
				fmpdDetail.setImagestr(jsonObject.getString("imagestr"));
			if (jsonObject.has("postid"))
				fmpdDetail.setPostid(jsonObject.getString("postid"));
			if (jsonObject.has("pid_gradeid"))
				fmpdDetail.setPid_gradeid(jsonObject.getString("pid_gradeid"));
			if (jsonObject.has("pid_gradename"))
				fmpdDetail
						.setPid_gradename(jsonObject.getString("pid_gradename"));
			if (jsonObject.has("sendid"))
				fmpdDetail.setSendid(jsonObject.getString("sendid"));
			if (jsonObject.has("sendname"))
				fmpdDetail.setSendname(jsonObject.getString("sendname"));
			if (jsonObject.has("title"))
				fmpdDetail.setTitle(jsonObject.getString("title"));
			if (jsonObject.has("postcontent"))
				fmpdDetail
						.setPostcontent(jsonObject.getString("postcontent"));
			if (jsonObject.has("submittime"))
				fmpdDetail.setSubmittime(jsonObject.getString("submittime"));
			if (jsonObject.has("replaycou"))
				fmpdDetail.setReplaycou(jsonObject.getString("replaycou"));
			if (jsonObject.has("userimg"))
				fmpdDetail.setUserimg(jsonObject.getString("userimg"));
			if (jsonObject.has("q_gradetype"))
				fmpdDetail.setQ_gradetype(jsonObject.getString("q_gradetype"));
			if (jsonObject.has("SerialNumber"))
				fmpdDetail.setSerialNumber(jsonObject
						.getString("SerialNumber"));
			list.add(fmpdDetail);
		}
		// The adapter is told both that the old data is invalid and that it has changed before the
		// rows are redrawn.
		fmpdDetailListAdapter.notifyDataSetInvalidated();
		fmpdDetailListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Any success callback counts: the response body is not read. With coltype "4", "coladd" shows
	 * a like message and sets the adapter's like state, and "qxcol" shows an unlike message and
	 * clears it. Any other combination only closes the progress dialog.
	 */
	public void zanAndCol(String q_gradeid,final String opera,final String coltype){
		showProgressDialog();
		new Api(this,  new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("success", response+"/");
				dismissProgressDialog();
				if(opera.equals("coladd") && coltype.equals("4")){
					//添加赞成功
					Toast.makeText(ZJWZActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					fmpdDetailListAdapter.changeZan(true);
				}else if(opera.equals("qxcol") && coltype.equals("4")){
					//取消赞成功
					Toast.makeText(ZJWZActivity.this, "已取消赞", Toast.LENGTH_SHORT).show();
					fmpdDetailListAdapter.changeZan(false);
				}
			}

			@Override
			public void onFailure(String error) {
				Log.i("fail", error);
        		dismissProgressDialog();
			}
		}).zanAndCol(q_gradeid,myApp.getUsername(), opera, coltype,ISCMCC(this, myApp.getMobtype()));
	}
	
}
