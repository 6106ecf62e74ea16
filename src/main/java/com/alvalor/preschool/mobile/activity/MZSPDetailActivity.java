/*
 * Shows one recipe's detail from the id and title passed in the starting intent. onCreate requests
 * the recipe through getFoodList, renders the HTML of the first returned entry in a WebView and
 * lets getPhotoList collect up to five images into a grid. Tapping an image opens the picture
 * viewer at that position, and StatService tracks the page in onResume and onPause.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.AblumAdapter;
import com.alvalor.preschool.mobile.vo.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MZSPDetailActivity extends BaseActivity {
	private ImageButton cancelButton;
	private TextView titleText;
	private TextView secondTitleText;
	private WebView contentText;
	private String id; //食谱id
	private String title;//食谱标题
	private GridView gridView;//图片以gridview形式显示
	private AblumAdapter pga;
	/**
	 * photoUrlList feeds the grid adapter and photoList goes to the viewer; getPhotoList adds to
	 * both together, so a grid position is also an index into photoList.
	 */
	private ArrayList<String> photoUrlList;//所有照片的地址
	private ArrayList<Photo> photoList;
	/**
	 * 功能：创建界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mzsp_detail);
		
		//取值
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must be present; id selects the recipe to request and title is shown
		// as-is.
		id = bundle.getString("id");
		title = bundle.getString("title");
		//绑定值
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		secondTitleText = (TextView) findViewById(R.id.second_titleText);
		
		contentText = (WebView) findViewById(R.id.contentText);
		photoUrlList = new ArrayList<String>();
		photoList = new ArrayList<Photo>();
		pga = new AblumAdapter(this, photoUrlList);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(pga);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				i.setClass(MZSPDetailActivity.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				// The viewer gets the whole photo list plus the tapped position as count, so it
				// can open on that image.
				b.putSerializable("photoList", photoList);
				b.putInt("count", arg2);
				i.putExtras(b);
				startActivity(i);
			}
			
		});
		
		//获取信息
		Api foodListApi = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "foodListDetail="+response);
				try {
					JSONObject json = new JSONObject(response);
					if(json.has("reObj")){
						// Only the first entry of reObj is used; its recipecont field is loaded as
						// HTML with no base URL.
						contentText.loadDataWithBaseURL(null, json.getJSONArray("reObj").getJSONObject(0).getString("recipecont"), "text/html", "utf-8", null);
						getPhotoList(json.getJSONArray("reObj").getJSONObject(0));
						pga.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// If getPhotoList throws, photos added before the error stay in both lists but
					// the grid is not notified.
					dismissProgressDialog();
					Log.e("test", "foodListDetail parse failed", e);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
			
		});
		foodListApi.getFoodList(myApp.getUsername(), id, myApp.getSchId(), myApp.getClassId(), "20", "1", "1", ISCMCC(this, myApp.getMobtype()));
		
		//返回
		cancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown after the request starts; both callbacks dismiss it.
		showProgressDialog();
	}

	/**
	 * 获取图片
	 */
	protected void getPhotoList(JSONObject jsonObject) throws JSONException {
		// Slots 1 to 5 are checked in order; a slot counts only when imgurlN exists and is
		// non-empty, and then thumbnailN must also exist or getString throws JSONException.
		// Example: with imgurl1 and imgurl3 set and imgurl2 empty, two photos land at grid
		// positions 0 and 1.
		if(jsonObject.has("imgurl1")&&jsonObject.getString("imgurl1").isEmpty()==false){
			Photo p = new Photo("", jsonObject.getString("thumbnail1"), jsonObject.getString("imgurl1"), "", "");
			photoList.add(p);
			photoUrlList.add(p.getShowimg());
		}
		if(jsonObject.has("imgurl2")&&jsonObject.getString("imgurl2").isEmpty()==false){
			Photo p =new Photo("", jsonObject.getString("thumbnail2"), jsonObject.getString("imgurl2"), "", "");
			photoList.add(p);
			photoUrlList.add(p.getShowimg());
		}
		if(jsonObject.has("imgurl3")&&jsonObject.getString("imgurl3").isEmpty()==false){
			Photo p = new Photo("", jsonObject.getString("thumbnail3"), jsonObject.getString("imgurl3"), "", "");
			photoList.add(p);
			photoUrlList.add(p.getShowimg());
		}
		if(jsonObject.has("imgurl4")&&jsonObject.getString("imgurl4").isEmpty()==false){
			Photo p =new Photo("", jsonObject.getString("thumbnail4"), jsonObject.getString("imgurl4"), "", "");
			photoList.add(p);
			photoUrlList.add(p.getShowimg());
		}
		if(jsonObject.has("imgurl5")&&jsonObject.getString("imgurl5").isEmpty()==false){
			Photo p = new Photo("", jsonObject.getString("thumbnail5"), jsonObject.getString("imgurl5"), "", "");
			photoList.add(p);
			photoUrlList.add(p.getShowimg());
		}
	}
	
	@Override
	public 	void onResume() {
    	super.onResume();
    	// Paired with StatService.onPause below.
    	StatService.onResume(this);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    }
}
