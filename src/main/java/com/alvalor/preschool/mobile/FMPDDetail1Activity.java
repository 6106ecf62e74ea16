/*
 * Shows one parent forum board: a header with the board's picture, name and counts, plus a paged
 * list of posts under three tabs (all posts, my collection, my posts). onCreate reads paramKey and
 * titleString from the launching intent and wires the views. It then calls getData, which fills
 * the header and chains into getListItem, and getPostNum, which fills the three tab counters.
 * currentOne decides which loader pull-to-refresh and the last-item listener call. All three
 * loaders share pageNum, isLastPage and the list the adapter draws, so switching tabs restarts at
 * page 1. Post detail and new-post screens are opened for a result, and onActivityResult patches
 * the list or reloads the active tab.
 */
package com.alvalor.preschool.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.NewFMPDActivity;
import com.alvalor.preschool.mobile.adapter.FMPDDetailListAdapter;
import com.alvalor.preschool.mobile.vo.FMPDDetail;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDDetail1Activity extends BaseActivity {
	
	private static final int REQUESTCODE = 1001;

	/**
	 * Request code for PostDetail1Activity; on return, onActivityResult updates the read and reply
	 * counts of the row at selectcount.
	 */
	private static final int SEEDETAIL = 1002;

	/**
	 * Request code for NewFMPDActivity; on a successful return the post counter goes up and the
	 * active tab reloads.
	 */
	private static final int ADDZT = 1003;

	/**
	 * The three tab labels; the one held in currentTxt is drawn blue, and a tab click turns it
	 * black before highlighting the new one.
	 */
	private TextView totalPostTxt;

	private TextView myPostTxt;

	private TextView myCollectionTxt;

	private TextView currentTxt;

	/**
	 * @title: 大的图片
	 */
	private ImageView detail_image;
	/**
	 * @title: 标题
	 */
	private TextView detail_title;
	/**
	 * @title: 群成员 
	 */
	private TextView detail_memcou;
	/**
	 * @title: 帖子量
	 */
	private TextView detail_postcou;
	/**
	 * @title: 更新量
	 */
	private TextView detail_postupcou;

	/**
	 * Rows shown by the adapter, which is built on this same instance. Loaders clear it on refresh
	 * and append otherwise. Click positions and delete counts index into it.
	 */
	private ArrayList<FMPDDetail> list;

	private FMPDDetailListAdapter fmpdDetailListAdapter;

	private ListView fmpdListView;

	private ImageLoader imageLoader;

	/**
	 * Board key from the intent, sent with the header, post-list and counter requests.
	 */
	private String paramKey;

	private String titleString;

	/**
	 * 1-based page of the active tab, shared by all three tabs; 20 rows are requested per page.
	 */
	private int pageNum=1;

	/**
	 * Set once a page comes back with fewer than 20 rows, which stops loading when the last item
	 * scrolls into view.
	 */
	private boolean isLastPage = false;

	private PullToRefreshListView fmpdptrlt;
	
	/**
	 * Filled from the header response in getData and handed to NewFMPDActivity. It stays null if
	 * the send button is tapped before that response arrives.
	 */
	private String q_gradeid;
	
	private int screenWidth;
	
	/**
	 * Collection count shown on the collection tab; changed locally by zanAndCol between server
	 * reloads.
	 */
	private int colNum;
	
	/**
	 * Own-post count shown on the my-posts tab; raised after a new post and lowered after a
	 * delete.
	 */
	private int sendNum;
	
	/**
	 * List index of the last tapped row, used when PostDetail1Activity returns.
	 */
	private int selectcount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmpddetail1);
		WindowManager wm = this.getWindowManager();
		Display dp = wm.getDefaultDisplay();
		imageLoader = ImageLoader.getInstance();
		// Passed to the adapter through setWidth so rows can be sized to the screen.
		screenWidth = dp.getWidth();
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//---------------获取intent传递过来的数据
		Bundle b=getIntent().getExtras();
		// The intent must carry extras; b is used without a null check.
		paramKey=b.getString("paramKey");
		titleString = b.getString("titleString");
		title_str = (TextView) findViewById(R.id.title_str);
		title_str.setText(titleString);
		list = new ArrayList<FMPDDetail>();
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_image = (ImageView) findViewById(R.id.detail_image);
		detail_memcou = (TextView) findViewById(R.id.detail_memcou);
		detail_postcou = (TextView) findViewById(R.id.detail_postcou);
		detail_postupcou = (TextView) findViewById(R.id.detail_postupcou);
		
		totalPostTxt = (TextView) findViewById(R.id.total_post_num);
		totalPostTxt.setTextColor(Color.BLUE);
		myPostTxt = (TextView) findViewById(R.id.my_post_num);
		myCollectionTxt = (TextView) findViewById(R.id.my_collection_num);
		// Starts on the all-posts tab, matching the initial currentOne of 0.
		currentTxt = totalPostTxt;
		
		fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpddetailList);
		fmpdListView = fmpdptrlt.getRefreshableView();
		fmpdDetailListAdapter = new FMPDDetailListAdapter(this, list,
				myApp.getUsername());
		//将宽度传递到adapter中去
		fmpdDetailListAdapter.setWidth(screenWidth);
		fmpdListView.setAdapter(fmpdDetailListAdapter);
		fmpdptrlt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads page 1 of the active tab; only the all-posts tab also refreshes the
				// counters.
				if(currentOne == 0){
					getListItem(true);
					getPostNum(true);
				}else if(currentOne == 1){
					myCollection(true);
				}else if(currentOne == 2){
					myPost(true);
				}
			}
		});
		fmpdptrlt
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Fetches the next page only while the last page was full. For example,
						// after a 13-row page nothing more is requested.
						if (!isLastPage) {
							if(currentOne == 0){
								getListItem(false);
							}else if(currentOne == 1){
								myCollection(false);
							}else if(currentOne == 2){
								myPost(false);
							}
						}
					}
				});
		fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item positions run one ahead of list indexes, so position 1 maps to list.get(0).
				selectcount = position-1;
				Intent i = new Intent(FMPDDetail1Activity.this, PostDetail1Activity.class);
				Bundle b = new Bundle();
				b.putSerializable("fmpddetail", list.get(position-1));
				i.putExtras(b);
				startActivityForResult(i, SEEDETAIL);
			}
		});
		totalNumLayout = (LinearLayout) findViewById(R.id.total_num_layout);
		totalNumLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab click moves the highlight, sets currentOne and reloads that tab from
				// page 1.
				if(currentTxt != null){
					currentTxt.setTextColor(Color.BLACK);
				}
				totalPostTxt.setTextColor(Color.BLUE);
				currentTxt = totalPostTxt;
				currentOne = 0;
				getListItem(true);
			}
		});
		myCollectionLayout = (LinearLayout) findViewById(R.id.my_collection_layout);
		myCollectionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentTxt != null){
					currentTxt.setTextColor(Color.BLACK);
				}
				myCollectionTxt.setTextColor(Color.BLUE);
				currentTxt = myCollectionTxt;
				currentOne = 1;
				myCollection(true);
				
			}
		});
		myPostLayout = (LinearLayout) findViewById(R.id.my_post_layout);
		myPostLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentTxt != null){
					currentTxt.setTextColor(Color.BLACK);
				}
				myPostTxt.setTextColor(Color.BLUE);
				currentTxt = myPostTxt;
				currentOne = 2;
				myPost(true);
			}
		});
		fmpdListView.setDivider(null);
		send_str = (TextView) findViewById(R.id.send_str);
		
		send_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FMPDDetail1Activity.this, NewFMPDActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("q_gradeid", q_gradeid);
				intent.putExtras(bundle);
				startActivityForResult(intent,ADDZT);
			}
		});
		// When the title passed in is 家庭教育, the send button is hidden, so no new post can be
		// started from this board.
		if("家庭教育".equals(title_str.getText().toString().trim()))
			send_str.setVisibility(View.GONE);
		// Both requests are asynchronous; getData loads the first post page itself once the header
		// arrives.
		getData();
		getPostNum(true);
	}

	private TextView title_str, send_str;

	private ImageButton back_button;

	/**
	 * Active tab: 0 for all posts, 1 for my collection, 2 for my posts.
	 */
	private int currentOne=0;
	
	private LinearLayout myCollectionLayout;
	
	private LinearLayout myPostLayout;
	
	private LinearLayout totalNumLayout;
	
	/**
	 * @title: 统计接口 
	 * @param @param clicktype  
	 * @return void    
	 */
	private void statistics(String clicktype){
		// Fire-and-forget report; the response is only logged and a failure is ignored.
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.e("statistics", response);
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).statistics(myApp.getUsername(), myApp.getAreaId(), clicktype, ISCMCC(this, myApp.getMobtype()));
	}
	
	

	/**
	 * Loads the board header with page "1" and size "1000", then calls getListItem(true) whether
	 * or not the header parsed.
	 */
	private void getData() {
		// Dismissed here only on failure; on success getListItem takes over, and its callback
		// dismisses the dialog.
		showProgressDialog();
		new Api(FMPDDetail1Activity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "TB_response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")) {
						if (json.getInt("retCode") == 0) {
							JSONArray tbArray = json.getJSONArray("retObj");
							// Only the first element of retObj is read.
							JSONObject jsonObject = tbArray.getJSONObject(0);
							detail_title.setText(jsonObject
									.getString("q_gradename"));
							// Boards with these four names send click types 3 to 6 to statistics;
							// any other name sends nothing.
							if("小小班同城家长论坛".equals(jsonObject.getString("q_gradename")))
								statistics("3");
							else if("小班同城家长论坛".equals(jsonObject.getString("q_gradename")))
								statistics("4");
							else if("中班同城家长论坛".equals(jsonObject.getString("q_gradename")))
								statistics("5");
							else if("大班同城家长论坛".equals(jsonObject.getString("q_gradename")))
								statistics("6");
							// The picture loads only when q_image is present and non-empty;
							// otherwise the view keeps its layout image.
							if (jsonObject.has("q_image") && !jsonObject.getString("q_image").isEmpty()) {
								imageLoader.displayImage(
										"http://images.example/yerftinfobk/html/images/fmpdimg/"
												+ jsonObject
														.getString("q_image"),
										detail_image, ImageLoaderOption
												.getOption());
							}
							detail_memcou.setText(jsonObject
									.getString("memcou"));
							detail_postcou.setText(jsonObject
									.getString("postcou"));
							detail_postupcou.setText(jsonObject
									.getString("postupcou"));
							q_gradeid = jsonObject.getString("q_gradeid");
						}
					}
				} catch (JSONException e) {
				}
				// Runs even after a JSONException or a non-zero retCode, so the post list still
				// loads.
				getListItem(true);
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		}).getFMPDItemDetail(myApp.getAreaId(), "gradeinfo", paramKey,
				"","1","1000", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Loads one 20-row page of all posts for this board. refresh restarts at page 1 and replaces
	 * the list; otherwise the next page is appended.
	 */
	protected void getListItem(final boolean refresh) {
		showProgressDialog();
		if (refresh) {
			pageNum = 1;
			isLastPage = false;
		} else {
			// Incremented before the request so the request carries the new page number; onFailure
			// undoes it.
			pageNum++;
		}

		new Api(FMPDDetail1Activity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "postlist=" + response);
				dismissProgressDialog();
				if(refresh){
					// Cleared only when the response arrives, so the old rows stay visible during
					// the request.
					list.clear();
					fmpdptrlt.onRefreshComplete();
				}
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")) {
						if (json.getInt("retCode") == 0) {
							JSONArray detailArray = json.getJSONArray("retObj");
							initItem(detailArray);
							// A full page of 20 keeps paging open; 19 or fewer marks the last
							// page.
							if (detailArray.length() < 20) {
								isLastPage = true;
							}
						}
					}
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
				if(refresh){
					fmpdptrlt.onRefreshComplete();
				}else{
					// Rolls back the increment, so the next scroll asks for the same page again,
					// e.g. 3 stays 3 instead of skipping to 4.
					pageNum--;
				}
			}
		}).getFMPDItemDetailNew(myApp.getAreaId(), "postlist", paramKey, "", pageNum
				+ "", "20", myApp.getUsername(), ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * @title: 获取我的收藏、我的发布以及总帖数
	 * @param @param isRefresh  
	 * @return void    
	 */
	public void getPostNum(final boolean isRefresh){
		new Api(FMPDDetail1Activity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("num", response);
				try {
					JSONObject object = new JSONObject(response);
					// Defaults to "0" when postcou is missing; colNum and sendNum keep their
					// previous values when their keys are missing.
					String postCou = "0";
					if(object.has("retObj")){
						JSONObject object2 = object.getJSONArray("retObj").getJSONObject(0);
						if(object2.has("colnum")){
							colNum = object2.getInt("colnum");
						}
						if(object2.has("postcou")){
							postCou = object2.getString("postcou");
						}
						if(object2.has("postupcou")){
							sendNum = object2.getInt("postupcou");
						}
						
						// Each label puts its caption and number on two lines.
						totalPostTxt.setText("总帖数" + "\n" + postCou);
						myCollectionTxt.setText("我的收藏" + "\n" + colNum);
						myPostTxt.setText("我的发布" + "\n" + sendNum);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).getFMPDPostNum(myApp.getAreaId(), "gradeinfo", paramKey, "", pageNum+"", "20", myApp.getStudentid(), ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Turns each object in the array into an FMPDDetail, appends it to list and refreshes the
	 * adapter. Only keys present are copied; absent ones leave the FMPDDetail defaults. A
	 * non-object element throws JSONException, leaving earlier rows of this array already added.
	 */
	protected void initItem(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			FMPDDetail fmpdDetail = new FMPDDetail();
			if (jsonObject.has("iszan")) {
				fmpdDetail.setIszan(jsonObject.getString("iszan"));
			}
			if (jsonObject.has("iscol")) {
				fmpdDetail.setIscol(jsonObject.getString("iscol"));
			}
			if (jsonObject.has("zannum")) {
				fmpdDetail.setZannum(jsonObject.getString("zannum"));
			}
			if (jsonObject.has("ydnum")) {
				fmpdDetail.setYdnum(jsonObject.getString("ydnum"));
			}
			if (jsonObject.has("imagestr")) {
				fmpdDetail.setImagestr(jsonObject.getString("imagestr"));
			}
			if (jsonObject.has("postid")) {
				fmpdDetail.setPostid(jsonObject.getString("postid"));
			}
			if (jsonObject.has("pid_gradeid")) {
				fmpdDetail.setPid_gradeid(jsonObject.getString("pid_gradeid"));
			}
			if (jsonObject.has("pid_gradename")) {
				fmpdDetail.setPid_gradename(jsonObject
						.getString("pid_gradename"));
			}
			if (jsonObject.has("sendid")) {
				fmpdDetail.setSendid(jsonObject.getString("sendid"));
			}
			if (jsonObject.has("sendname")) {
				fmpdDetail.setSendname(jsonObject.getString("sendname"));
			}
			if (jsonObject.has("title")) {
				fmpdDetail.setTitle(jsonObject.getString("title"));
			}
			if (jsonObject.has("postcontent")) {
				fmpdDetail.setPostcontent(jsonObject.getString("postcontent"));
			}
			if (jsonObject.has("submittime")) {
				fmpdDetail.setSubmittime(jsonObject.getString("submittime"));
			}
			if (jsonObject.has("replaycou")) {
				fmpdDetail.setReplaycou(jsonObject.getString("replaycou"));
			}
			if (jsonObject.has("userimg")) {
				fmpdDetail.setUserimg(jsonObject.getString("userimg"));
			}
			if (jsonObject.has("q_gradetype")) {
				fmpdDetail.setQ_gradetype(jsonObject.getString("q_gradetype"));
			}
			if (jsonObject.has("SerialNumber")) {
				fmpdDetail.setSerialNumber(jsonObject.getString("SerialNumber"));
			}
			list.add(fmpdDetail);
		}
		fmpdDetailListAdapter.notifyDataSetInvalidated();
		fmpdDetailListAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read without a null check in both cases.
		switch (requestCode) {
		case SEEDETAIL:
			String result=data.getStringExtra("result");
			if(list.size()==0){
				//防止少见的，刚进入界面就跳转走，这时list为空；然后进入查看才回来，返回时数组下标越界
			}else{
				// ydnum must parse as an integer. A value of "7" becomes "8", counting this visit.
				int i=Integer.parseInt(list.get(selectcount).getYdnum());
				
				list.get(selectcount).setYdnum(""+(i+1));
				// Only resultCode 101 with result "OK" replaces the reply count with the huifu
				// extra.
				if (resultCode == 101&&result.equals("OK")) {
					String huifu=data.getStringExtra("huifu");
					list.get(selectcount).setReplaycou(huifu);
				}
			}
			fmpdDetailListAdapter.notifyDataSetChanged();
			break;
		case ADDZT:
			String result2 = data.getStringExtra("result");
			// On success the counter rises at once, then the active tab reloads; all posts also
			// reloads the counters from the server.
			if (resultCode == NewFMPDActivity.RESULT_OK && result2.equals("OK")) {
				sendNum++;
				myPostTxt.setText("我的发布"+"\n"+sendNum);
				if(currentOne == 0){
					getListItem(true);
					getPostNum(true);
				}else if(currentOne == 1){
					myCollection(true);
				}else if(currentOne == 2){
					myPost(true);
				}
			}
		default:
			break;
		}
	}
	/**
	 * @title: 删除弹出框 
	 * @param @param q_gradeid
	 * @param @param postid
	 * @param @param count  
	 * @return void    
	 */
	public void showDelDialog(final String q_gradeid,final String postid, final int count){
		new AlertDialog.Builder(this)
		.setTitle("系统提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("您是否要删除该帖？")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The delete request is sent only after confirmation; cancel closes the
						// dialog without a request.
						delFMPDDetailItem(q_gradeid, postid, count);
					}
				}).setNegativeButton("取消", null).show();
	}
	/**
	 * @title: 删除一条数据 
	 * @param @param q_gradeid
	 * @param @param postid
	 * @param @param count  
	 * @return void    
	 */
	public void delFMPDDetailItem(String q_gradeid, String postid, final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0){
						Toast.makeText(FMPDDetail1Activity.this, "删除成功", Toast.LENGTH_LONG).show();
						sendNum--;
						myPostTxt.setText("我的发布"+"\n"+sendNum);
						// count must be the row's current list index; removing it shifts later
						// rows up by one.
						list.remove(count);
						fmpdDetailListAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(FMPDDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(FMPDDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(FMPDDetail1Activity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).delFMPDDetailItem(q_gradeid, postid, ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * @title: 收藏
	 * @param @param refresh  
	 * @return void    
	 */
	public void myCollection(final boolean refresh) {
		showProgressDialog();
		if (refresh) {
			pageNum = 1;
			isLastPage = false;
		} else {
			pageNum++;
		}

		new Api(FMPDDetail1Activity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "postlist=" + response);
				dismissProgressDialog();
				if(refresh){
					list.clear();
					fmpdptrlt.onRefreshComplete();
				}
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")) {
						if (json.getInt("retCode") == 0) {
							JSONArray detailArray = json.getJSONArray("retObj");
							initItem(detailArray);
							if (detailArray.length() < 20) {
								isLastPage = true;
							}
						}
					}
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
				if(refresh){
					fmpdptrlt.onRefreshComplete();
				}else{
					pageNum--;
				}
			}
		}).myCollection(myApp.getStudentid(), "col", pageNum
				+ "", "20", ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * @title: 发帖与我的收藏差不多
	 * @param @param refresh  
	 * @return void    
	 */
	public void myPost(final boolean refresh) {
		showProgressDialog();
		if (refresh) {
			pageNum = 1;
			isLastPage = false;
		} else {
			pageNum++;
		}

		new Api(FMPDDetail1Activity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "postlist=" + response);
				dismissProgressDialog();
				if(refresh){
					list.clear();
					fmpdptrlt.onRefreshComplete();
				}
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")) {
						if (json.getInt("retCode") == 0) {
							JSONArray detailArray = json.getJSONArray("retObj");
							initItem(detailArray);
							if (detailArray.length() < 20) {
								isLastPage = true;
							}
						}
					}
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
				if(refresh){
					fmpdptrlt.onRefreshComplete();
				}else{
					pageNum--;
				}
			}
		}).myCollection(myApp.getStudentid(), "post", pageNum
				+ "", "20", ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Sends a like or collect change for a post. opera "coladd" adds and "qxcol" removes; coltype
	 * "4" is a like and "2" is a collection. Any other pair only logs and dismisses the dialog.
	 */
	public void zanAndCol(final String q_gradeid,final String opera, final String coltype) {
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				// Reaching onSuccess is taken as done; the response body is only logged.
				Log.i("success", response+"/");
				dismissProgressDialog();
				if(opera.equals("coladd") && coltype.equals("4")){
					Toast.makeText(FMPDDetail1Activity.this, "点赞成功", Toast.LENGTH_SHORT).show();
					// The adapter flips the like state itself.
					fmpdDetailListAdapter.changeZan(true);
				}else if(opera.equals("qxcol") && coltype.equals("4")){
					Toast.makeText(FMPDDetail1Activity.this, "已取消赞", Toast.LENGTH_SHORT).show();
					fmpdDetailListAdapter.changeZan(false);
				}else if(opera.equals("coladd") && coltype.equals("2")){
					colNum++;
					myCollectionTxt.setText("我的收藏"+"\n"+colNum);
					Toast.makeText(FMPDDetail1Activity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					fmpdDetailListAdapter.changeShouCang(true);
				}else if(opera.equals("qxcol") && coltype.equals("2")){
					// The counter is adjusted locally, e.g. 5 becomes 4, without asking the server
					// again.
					colNum--;
					myCollectionTxt.setText("我的收藏"+"\n"+colNum);
					Toast.makeText(FMPDDetail1Activity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					fmpdDetailListAdapter.changeShouCang(false);
					// On the collection tab the list reloads so the uncollected post disappears.
					if(currentOne == 1){
						myCollection(true);
					}
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("fail", message);
				dismissProgressDialog();
			}
		}).zanAndCol(q_gradeid, myApp.getUsername(), opera, coltype, ISCMCC(this, myApp.getMobtype()));
	}
	
	@Override
	public void onResume() {
	    // StatService.onResume and onPause are paired, so each visit to this screen is measured
	    // from resume to pause.
	    super.onResume();
	    /**
	     * 设置页面打点
	     */
	    StatService.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    /**
	     * 设置页面打点
	     */
	    StatService.onPause(this);
	}

}
