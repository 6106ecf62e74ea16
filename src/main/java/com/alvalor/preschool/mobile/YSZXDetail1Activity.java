/*
 * Shows one item's details. It reads the YSZXInfo passed under "yszxinfo", requests that item's
 * details from the server by its guid, and fills the title, user, date and content views. It then
 * adds one tappable image per non-empty thumbnail field. Tapping an image opens
 * ShowPictureSecondActivity with the full-size image URLs, starting at the tapped index.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.YSZXDetailInfo;
import com.alvalor.preschool.mobile.vo.YSZXInfo;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 园所资讯详细
 */
public class YSZXDetail1Activity extends BaseActivity{
	
	/**
	 * Set in onCreate and used later in the network callback to inflate one item_mzsp_image layout
	 * per thumbnail.
	 */
	private LayoutInflater myInflater = null;
	private LinearLayout back_button_layout; 
	private ImageButton back_button;
	private TextView title_view;
	private TextView user_view;
	private TextView date_view;
	private TextView content_view;
	private YSZXInfo yi;
	private YSZXDetailInfo ydi;
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yszxdetail1);
		myInflater = LayoutInflater.from(this);
		Bundle b = this.getIntent().getExtras();
        // yi stays null unless the extra is present, yet getData reads yi.getGuid(), so callers
        // must pass "yszxinfo".
        if ((b !=null)&&(b.getSerializable("yszxinfo") != null)){
        	yi = (YSZXInfo)b.getSerializable("yszxinfo");
        }
        back_button = (ImageButton) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        // Runs after yi is assigned because the request needs its guid.
        getData();
	}
	
	/**
	 * Shows the progress dialog and requests the details; on success it fills the views and builds
	 * the image strip.
	 */
	private void getData(){
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jo = new JSONObject(response);
					if(jo.has("reCode") && jo.getInt("reCode") == 0){
						JSONArray ja = jo.getJSONArray("reObj");
						// Only the first element of reObj is used as the detail record.
						ydi = JSONUtils.fromJson(ja.getString(0), YSZXDetailInfo.class);
						title_view = (TextView) findViewById(R.id.title_view);
						title_view.setText(ydi.getTitle());
						user_view = (TextView) findViewById(R.id.user_view);
						// The value is appended to the view's existing text after trimming, so any
						// label text from the layout stays as a prefix; the date view is built the
						// same way.
						user_view.setText(user_view.getText().toString().trim() + ydi.getUsername());
						date_view = (TextView) findViewById(R.id.date_view);
						date_view.setText(date_view.getText().toString().trim() + ydi.getAddtime());
						content_view = (TextView) findViewById(R.id.content_view);
						content_view.setText(ydi.getContent());
						// The URL list and the thumbnail list are built separately, each skipping
						// its own empty fields.
						final ArrayList<String>  imgurlList = getImgurlList(ydi);
						final ArrayList<String> thumbnailList = getThumbnailList(ydi);
						if(thumbnailList.size()>0){
							LinearLayout scroll_layout = (LinearLayout) findViewById(R.id.scroll_layout);
							for (int i = 0; i < thumbnailList.size(); i++) {
								// A final copy of i is needed for capture by the listener and is
								// sent as the starting picture index.
								final int count = i;
								// Inflated without a parent, then attached to scroll_layout at the
								// end of each loop pass.
								LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
								ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
								iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										showPictures(imgurlList, count);
									}
								});
								BitmapUtils bu = new BitmapUtils(YSZXDetail1Activity.this);
								// The thumbnail URL is loaded into the ImageView by
								// BitmapUtils.display.
								bu.display(iv, thumbnailList.get(i));
								bu.clearCache();
								bu.clearDiskCache();
								bu.clearMemoryCache();
								scroll_layout.addView(image_layout);
							}
						}
					}
				}catch (JSONException e) {
					Log.e("test", "response parse failed", e);
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getYSZXDetail1(myApp.getUsername(), myApp.getAreaId(), yi.getGuid(),ISCMCC(this, myApp.getMobtype()));
	}
	
	/**
	 * Collects the five thumbnail fields in order, skipping empty ones. For example, if only
	 * fields 1 and 3 are set, the result is [thumbnail1, thumbnail3]. The getters must not return
	 * null, because isEmpty is called on them directly.
	 */
	protected ArrayList<String> getThumbnailList(YSZXDetailInfo ydi) {
		ArrayList<String> list = new ArrayList<String>();
		if(!ydi.getThumbnail1().isEmpty()){
			list.add(ydi.getThumbnail1());
		}
		if(!ydi.getThumbnail2().isEmpty()){
			list.add(ydi.getThumbnail2());
		}
		if(!ydi.getThumbnail3().isEmpty()){
			list.add(ydi.getThumbnail3());
		}
		if(!ydi.getThumbnail4().isEmpty()){
			list.add(ydi.getThumbnail4());
		}
		if(!ydi.getThumbnail5().isEmpty()){
			list.add(ydi.getThumbnail5());
		}
		return list;
	}
	
	/**
	 * The same as getThumbnailList but for the five image URL fields, again in field order with
	 * empty ones skipped.
	 */
	protected ArrayList<String> getImgurlList(YSZXDetailInfo ydi) {
		ArrayList<String> list = new ArrayList<String>();
		if(!ydi.getImgurl1().isEmpty()){
			list.add(ydi.getImgurl1());
		}
		if(!ydi.getImgurl2().isEmpty()){
			list.add(ydi.getImgurl2());
		}
		if(!ydi.getImgurl3().isEmpty()){
			list.add(ydi.getImgurl3());
		}
		if(!ydi.getImgurl4().isEmpty()){
			list.add(ydi.getImgurl4());
		}
		if(!ydi.getImgurl5().isEmpty()){
			list.add(ydi.getImgurl5());
		}
		return list;
	}
	
	/**
	 * Wraps each URL in a Photo and starts the viewer with the list under "photoList" and the
	 * starting index under "count".
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> al = new ArrayList<Photo>();
		for(int j = 0; j<list.size(); j++){
			// Each URL fills both the second and third constructor arguments; the remaining
			// arguments are empty strings.
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			al.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", al);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	// 页面统计代码
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
