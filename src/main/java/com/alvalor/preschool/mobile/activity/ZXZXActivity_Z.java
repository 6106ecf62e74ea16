/*
 * Shows a two-page online-exchange screen in a ViewPager. Page 0 is a pull-to-refresh list of
 * question and answer messages, fetched one page at a time. Page 1 is a grid of experts, fetched
 * in a single request. The two radio buttons and the pager keep each other in step: checking a
 * button moves the pager, and selecting a page checks its button, switches the header buttons and
 * title, and may start a load. Messages flow from the Api callback through LinTeacherMod into
 * linTeacherList, then getllsList turns them into HashMap rows in zxlistItem, and llspage holds
 * the next page to request.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.ZXZJListAdapter;
import com.alvalor.preschool.mobile.mod.LinTeacherMod;
import com.alvalor.preschool.mobile.vo.LinTeacher;
import com.alvalor.preschool.mobile.vo.LinTeacherYuy;
import com.alvalor.preschool.mobile.vo.ZXZJ;
import com.alvalor.utils.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线交流
 *
 */
@SuppressLint("ShowToast")
public class ZXZXActivity_Z extends BaseActivity {

	/**
	 * These two buttons act as tabs. getData and getllsList do nothing unless llsButton is
	 * checked, so the tab state also gates message loading.
	 */
	private RadioButton llsButton;
	private RadioButton zxzjButton;
	private ViewPager mViewPager;
	
	/**
	 * This is the inner list of llsPullRefreshListView and is set in instantiateItem;
	 * onActivityResult uses it to scroll back to the top after a question is posted.
	 */
	private ListView jzktListView_lls;						
	private ListView jzktListView_mxyy;
	
	private PullToRefreshListView llsPullRefreshListView;	//下拉刷新listview
	private PullToRefreshListView mxyyPullRefreshListView;	//下拉刷新listview

	private ImageButton jzktBackButton;
	private TextView newMessageButton;
	private TextView hotlineButton;
	/**
	 * Inflated in onCreate with no parent, then added to the pager as page 1 by instantiateItem.
	 */
	private GridView mGV;									//专家列表gridview
	private TextView titleText;
	
	/**
	 * Holds only the most recently fetched page of messages; each successful getData replaces it,
	 * and getllsList copies it row by row into zxlistItem.
	 */
	private ArrayList<LinTeacher> linTeacherList = new ArrayList<LinTeacher>();
	private ArrayList<LinTeacherYuy> linTeacherYuyList = new ArrayList<LinTeacherYuy>();
	
	private ZXZJListAdapter zxzjListAdapter;
	private ArrayList<ZXZJ> zxzjList = new ArrayList<ZXZJ>();
	
	/**
	 * These values equal the literal case labels 1001 and 1002 in onActivityResult, so changing
	 * one means changing the other.
	 */
	private static int ZXREQUESTCODE = 1001;				//跳转到提问界面，等待返回结果的RequestCode
	private static int YUYREQUESTCODE = 1002;
	
	//简单适配器
	private ArrayList<HashMap<String, Object>> zxlistItem;		//临时数据保存
	/**
	 * Backs the message list; each row map is keyed ItemText, questionText, answerText and date,
	 * matched by position to the view ids given below.
	 */
	private SimpleAdapter zxlistItemAdapter;
	
	private ArrayList<HashMap<String, Object>> yuylistItem;		//临时数据保存
	private SimpleAdapter yuylistItemAdapter;
	
	/**
	 * Next message page to request, raised only after a successful response that had rows or was
	 * page 1. Example: the first load asks for 1 and moves to 2; scrolling to the end asks for 2;
	 * if that returns nothing, it stays 2.
	 */
	private int llspage = 1;					//默认加载第一页
	private int mxyypage = 1;					//默认加载第一页
	/**
	 * Page size, sent with every message request.
	 */
	private int splitcount = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxzx_z);
		
		llsButton = (RadioButton) this.findViewById(R.id.llsButton);
		zxzjButton = (RadioButton) this.findViewById(R.id.zxzjButton);

		mGV = (GridView) LayoutInflater.from(this).inflate(
				R.layout.layout_gridview_in_viewpager,null);
		
		zxzjListAdapter = new ZXZJListAdapter(this, zxzjList);
		mGV.setAdapter(zxzjListAdapter);
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent i = new Intent(ZXZXActivity_Z.this,ZXZJDetailActivity.class);
				Bundle b = new Bundle();
				// position indexes zxzjList, the same list the grid adapter shows, and a ZXZJ must
				// be Serializable to go into the Bundle.
				b.putSerializable("ZXZJ", zxzjList.get(position));
				i.putExtras(b);
				startActivity(i);
			}
		});
		
		titleText = (TextView) this.findViewById(R.id.title);
		
		jzktBackButton = (ImageButton) this.findViewById(R.id.jzkt_backButton);
		jzktBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				
			}});
		
		newMessageButton = (TextView) this.findViewById(R.id.newmessageButton);
		
		newMessageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Questions can only be asked from the messages tab; the answer comes back through
				// onActivityResult with ZXREQUESTCODE.
				if(llsButton.isChecked()){
					
					Intent intent = new Intent(ZXZXActivity_Z.this,NewLLSMessageActivity.class);
					startActivityForResult(intent, ZXREQUESTCODE);
				}
				
			}});
		
		hotlineButton = (TextView) this.findViewById(R.id.hotlineButton);
		
		hotlineButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(ZXZXActivity_Z.this,HotlineActivity.class);
				startActivity(intent);
				
			}});
		
		mViewPager = (ViewPager) this.findViewById(R.id.jzktList);
		mViewPager.setAdapter(new ListViewPagerAdapter());
		// Keeps the tabs, title and header buttons in step with whichever page is shown.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				
				if(position == 0){
					newMessageButton.setVisibility(View.VISIBLE);
					newMessageButton.setText("\u63d0\u95ee");
					hotlineButton.setVisibility(View.GONE);
					titleText.setText(getResources().getString(R.string.zxzx_title));
					llsButton.setChecked(true);
					// Page 0 loads lazily: rows already present are kept when the user returns to
					// it, and only an empty list starts a fetch.
					if(zxlistItem.size() < 1){
						showProgressDialog();
						getData(true);
					}

				}
				
				if(position == 1){
					newMessageButton.setVisibility(View.GONE);
					// The hotline button is shown on page 1 only when isSuZhouUser() is true, and
					// otherwise keeps its current visibility.
					if(isSuZhouUser()==true){
						hotlineButton.setVisibility(View.VISIBLE);
					}
					titleText.setText(getResources().getString(R.string.zxzx_zxzj));
					zxzjButton.setChecked(true);
					// Unlike page 0, the expert list is fetched again every time page 1 is
					// selected.
					showProgressDialog();
					getZXZJData();
				}

			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}});
		
		// Both row lists must exist before the adapters below are built and before onPageSelected
		// reads zxlistItem.size().
		zxlistItem = new ArrayList<HashMap<String, Object>>();
		yuylistItem = new ArrayList<HashMap<String, Object>>();
	
		
		// The from-keys and to-ids are paired by position, so both arrays must keep the same order
		// and length.
		zxlistItemAdapter = new  MySimpleAdapter ( this ,zxlistItem, R.layout.item_zxzx_list ,    
			     new String [] {"ItemText", "questionText", "answerText" ,"date"} ,   
			     new  int [] { R.id.identitytext ,R.id.questionText ,R.id.answerText ,R.id.identitydate}    
			      );
		
		yuylistItemAdapter = new  MySimpleAdapter ( this ,yuylistItem, R.layout.item_zxzx_yuy_list ,    
			     new String [] {"ItemText", "questionText", "answerText" ,"date" ,"ydate"} ,   
			     new  int [] { R.id.identitytext ,R.id.questionText ,R.id.answerText ,R.id.identitydate ,R.id.dateText}    
			      );
		
		// Blue marks the selected tab and white the other; both checked-change listeners swap
		// these two colours.
		llsButton.setTextColor(Color.parseColor("#2DA7E0"));
		llsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					llsButton.setTextColor(Color.parseColor("#2DA7E0"));
					zxzjButton.setTextColor(Color.parseColor("#ffffff"));
					mViewPager.setCurrentItem(0);
				}
			}});

		//默认选择第一页
		llsButton.setChecked(true);
		showProgressDialog();
		getData(true);
		
		zxzjButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					llsButton.setTextColor(Color.parseColor("#ffffff"));
					zxzjButton.setTextColor(Color.parseColor("#2DA7E0"));
	
					// ViewPager clamps an index past its last page, so with two pages this lands
					// on the expert grid at index 1.
					mViewPager.setCurrentItem(2);
				}
			}
		});
		
		
	}
	
	/**
	 * Requests page llspage of messages. A refresh first resets the page to 1, so getllsList
	 * clears the old rows; a load-more appends. No request is sent while the expert tab is
	 * checked.
	 */
	protected void getData(boolean isRefresh){
		//如果是刷新
	    if(isRefresh&&llsButton.isChecked())
	    	llspage=1;
		
		if(llsButton.isChecked()){
		Api lapi = new Api(this,new CallBack(){
			@Override
			public void onSuccess(String response) 
			{
				Log.e("getData", response);
				
				// Only refresh calls stop the pull-to-refresh spinner; load-more calls rely on the
				// progress dialog alone.
				if(isRefresh)
					llsPullRefreshListView.onRefreshComplete();
				dismissProgressDialog();
				linTeacherList = new LinTeacherMod().getLinTeacherList(response);
				
				//有新数据或是第一页时更新列表并翻页
				if(linTeacherList.size()!=0||llspage==1){
					getllsList(isRefresh);
					zxlistItemAdapter.notifyDataSetChanged();
					llspage++;
				}
			}

			@Override
			public void onFailure(String response) {

				Toast.makeText(ZXZXActivity_Z.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_LONG).show();
				if(isRefresh)
					llsPullRefreshListView.onRefreshComplete();
				dismissProgressDialog();
			}}
			
		);
		// Page number and page size are sent as decimal strings, for example "1" and "10",
		// together with the stored credentials.
		lapi.getWXLin_YuyueOrZixunList(myApp.getUsername(),myApp.getUserpwd(),new StringBuilder(String.valueOf(llspage)).toString(), new StringBuilder(String.valueOf(splitcount)).toString(), "linmail", ISCMCC(this, myApp.getMobtype()));}
	
	}
	

	/**
	 * Supplies two fixed pages: 0 is the pull-to-refresh message list and 1 is the expert grid.
	 * isViewFromObject compares identity because instantiateItem returns the page view itself.
	 */
	private class ListViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
		
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			return view == object;
		}
		/**
		 * 创建指定位置的页面
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			
			// A fresh pull-to-refresh list is inflated every time page 0 is instantiated and
			// replaces the field, so getData always completes the refresh on the current instance.
			if(position == 0){
				//获取可下拉的ListView
				llsPullRefreshListView = (PullToRefreshListView) LayoutInflater
						.from(ZXZXActivity_Z.this).inflate(
								R.layout.layout_pulltorefreshlistview_in_viewpager, null);
				llsPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getData(true);
						
					}});
				// Reaching the last visible row loads the next page without clearing existing
				// rows.
				llsPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
					@Override
					public void onLastItemVisible() {
						
						showProgressDialog();
						getData(false);
						
					}});

				jzktListView_lls = llsPullRefreshListView.getRefreshableView();
				jzktListView_lls.setAdapter(zxlistItemAdapter);
				container.addView(llsPullRefreshListView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
					return llsPullRefreshListView;
			}else if(position == 1){
				container.addView(mGV,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
				return mGV;
			}else{
				return null;
			}
		}
		/**
		 * 销毁一个页面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			// Removes only the page view; the grid lives on in mGV and is re-added when page 1 is
			// instantiated again.
			container.removeView((View)object);
		}
	}
	/**
	 * 获取专家列表
	 */
	
	public void getZXZJData(){
		
		// Makes one request for the expert list. Only a reply with reCode 0 replaces zxzjList; any
		// other reCode or a JSON error leaves it as it was, and a failure just closes the dialog.
		Api lapi = new Api(this,new CallBack(){
			@Override
			public void onSuccess(String response) 
			{
				dismissProgressDialog(); // 关闭进度调
				try {
					JSONObject json = new JSONObject(response);
					
					if(0 == json.getInt("reCode")){  //成功
						//加载数据
						getZXZJList(json.getJSONArray("reObj"));
						zxzjListAdapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String response) {
				dismissProgressDialog();
			}}
		);
		lapi.getZXZJList(myApp.getUsername(),"", "", "", "50", "1", "0", ISCMCC(this, myApp.getMobtype()));
	}

	protected void getZXZJList(JSONArray jsonArray) throws JSONException {
		
		// Cleared first so that selecting page 1 again does not duplicate experts; if a later
		// element fails to parse, the list stays partly filled.
		zxzjList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			ZXZJ zxzj = getZXZJ(jsonArray.getJSONObject(i));
			zxzjList.add(zxzj);
		}
	}


	private  ZXZJ getZXZJ(JSONObject jsonObject) throws JSONException {
		
		// Any key missing from the object stays null in the resulting ZXZJ.
		String id=null,name=null,userimg=null,midid=null;
		
		if(jsonObject.has("id")){id = jsonObject.getString("id");}
		if(jsonObject.has("name")){name = jsonObject.getString("name");}
		if(jsonObject.has("userimg")){userimg = jsonObject.getString("userimg");}
		if(jsonObject.has("midid")){midid = jsonObject.getString("midid");}
		
		ZXZJ zxzj= new  ZXZJ(id,name,userimg,midid);
		return zxzj;
	}
	//新建页面返回时回调函数
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
	    // you can do success or failure according to the result code.
		switch (requestCode) { 
		    // A reload needs both RESULT_OK and a "result" extra of "OK"; a cancelled activity or
		    // null data changes nothing.
		    case 1001: 
		    	//从Intent获取其他数据
				String result = data == null ? null : data.getStringExtra("result"); 
				if (resultCode == NewLLSMessageActivity.RESULT_OK && "OK".equals(result)) { 
				    showProgressDialog();
					getData(true);
					// The list jumps to the top as soon as the reload starts, before the new rows
					// arrive.
					jzktListView_lls.setSelection(0);
				}
				break;

		    case 1002: 
		    	//从Intent获取其他数据
				String result1 = data == null ? null : data.getStringExtra("result"); 
				if (resultCode == NewLLSMessageActivity.RESULT_OK && "OK".equals(result1)) { 
				    showProgressDialog();
					getData(true);
					jzktListView_mxyy.setSelection(0);
				}
				break;
			}
		
	}
	
	/**
	 * Builds one adapter row per entry in linTeacherList: it clears first on a refresh, and
	 * otherwise appends.
	 */
	private void getllsList(boolean isRefresh) {
		
		if(isRefresh&&llsButton.isChecked())
			zxlistItem.clear();			//清楚动态数组，（将要消失）
		if(llsButton.isChecked()){
		for(int i = 0 ; i < linTeacherList.size();i++){
			Log.e("zzzx", linTeacherList.get(i).getSendid());
			Log.e("zzzx", myApp.getUsername());
			HashMap<String,Object> map = new HashMap<String,Object>(); 
			// A message is shown in full when its web_state is "0" or the current user sent it.
			// Otherwise it becomes an anonymous row with fixed texts; for example, web_state "1"
			// from another sender shows the placeholder.
			if(linTeacherList.get(i).getWeb_state().equals("0")||linTeacherList.get(i).getSendid().equals(myApp.getUsername())){
				map.put("ItemText",linTeacherList.get(i).getWeb_name());
				map.put("questionText",Html.fromHtml(linTeacherList.get(i).getWeb_cont()) + "");
				map.put("answerText", "\u4e13\u5bb6\u56de\u590d\uff1a" + linTeacherList.get(i).getWeb_replay());
				// The row date is the reply time when that is non-empty, and the submit time
				// otherwise.
				if(linTeacherList.get(i).getReptime().length()>0){
					map.put("date", linTeacherList.get(i).getReptime());
				}else{
					map.put("date", linTeacherList.get(i).getSubmittime());
				}
			}else{
				map.put("ItemText", "\u533f\u540d");
				map.put("questionText", "\u4fdd\u5bc6\uff0c\u53ea\u6709\u4e13\u5bb6\u53ef\u89c1");
				// In an anonymous row, a non-empty reply is hidden behind fixed text; otherwise
				// the raw reply is appended after the prefix.
				if(linTeacherList.get(i).getWeb_replay()!=null&&linTeacherList.get(i).getWeb_replay().length()>0){
					map.put("answerText", "\u4e13\u5bb6\u56de\u590d\uff1a\u4fdd\u5bc6\u3002");
				}else{
					map.put("answerText", "\u4e13\u5bb6\u56de\u590d\uff1a" + linTeacherList.get(i).getWeb_replay());
				}
				if(linTeacherList.get(i).getReptime().length()>0){
					map.put("date", linTeacherList.get(i).getReptime());
				}else{
					map.put("date", linTeacherList.get(i).getSubmittime());
				}
			}
			
			zxlistItem.add(map); 
	    }} 

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// StatService is told about resume here and pause in onPause, so each visit is counted as
		// a paired session.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	

}
