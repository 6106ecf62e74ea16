/*
 * Shows the user's picture board: on creation it asks the server whether this is the user's first
 * visit, reports a visit, and loads the board's image into body_image. On a first visit an overlay
 * covers the screen and disables the other tab and the image until its button is tapped, which
 * opens a three-page intro dialog. The getData response decides the text of liulan_str, and that
 * text decides whether tapping it opens the edit screen or the detail screen. Each server call
 * goes through Api with a CallBack, and the views are updated in those callbacks.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.UserClass;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WDHBActivity extends BaseActivity{
	
	private LinearLayout back_button_layout;
	private TextView czrz_bottom_wdhb_button ,czrz_bottom_czrz_button;
	private Spinner title_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	private GridView gridview;
	private ImageView body_image;
	private TextView liulan_str;
	private TextView send_str;
	private RelativeLayout first_layout;
	private TextView send_str_first;
	/**
	 * Holds the server's visit count from isFirst; 0 is the case that shows the first-visit
	 * overlay.
	 */
	private int login_record;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_wdhb1);
        
        // The isFirst callback uses first_layout, czrz_bottom_czrz_button and body_image, which
        // are assigned further down in this method.
        isFirst();
        
        czrz_bottom_wdhb_button = (TextView)findViewById(R.id.czrz_bottom_wdhb_button);
        first_layout = (RelativeLayout)findViewById(R.id.first_layout);
        send_str_first = (TextView)findViewById(R.id.send_str_first);
        
        getIntent().getExtras();
        
        back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);
        back_button_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WDHBActivity.this.finish();
			}
		});
        
        body_image = (ImageView)findViewById(R.id.body_image);
        
        liulan_str = (TextView)findViewById(R.id.liulan_str);
        liulan_str.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getData sets this exact text when the server reports a non-empty isauto, so the
				// label text is what chooses between the edit screen and the detail screen.
				if("编辑今日画报".equals(liulan_str.getText().toString().trim())){
					//文字重写，可点击到编辑页面
					startActivity(new Intent(WDHBActivity.this,EditWDHBActivity.class));
				}else{
					//默认图片，可点击到详情页
					startActivity(new Intent(WDHBActivity.this,WDHBDetailActivity.class));
				}
				
			}
		});
        
        czrz_bottom_czrz_button = (TextView)findViewById(R.id.czrz_bottom_czrz_button);
        // White marks the inactive tab and blue marks this one, the current tab.
        czrz_bottom_czrz_button.setTextColor(Color.parseColor("#ffffff"));//你的行迹
        czrz_bottom_wdhb_button.setTextColor(Color.parseColor("#2EA7E0"));//我的画报
        
        czrz_bottom_czrz_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WDHBActivity.this,CZRZActivity.class));
				// Finishing here makes the tab switch replace this screen rather than stack it.
				finish();
			}
		});
        
        send_str = (Button)findViewById(R.id.send_str);
        send_str.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHuodongImage();
			}
		});
        
         // Undoes what isFirst did for a first visit: it hides the overlay, turns the tab and
         // image back on, and then shows the intro dialog.
         send_str_first.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				first_layout.setVisibility(View.GONE);
				czrz_bottom_czrz_button.setEnabled(true);
				 body_image.setEnabled(true);
				showHuodongImage();
			}
		});
        
        // senddenglu and getData start together, so their responses may come back in either order.
        senddenglu();
        getData();
        
        
    }
    
    /**
     * Reads login_record from the first reObj entry when reCode is 0. A value of 0 shows the
     * overlay, disables the tab and the image, and reports the visit through sendFirstWDHB. Any
     * other value hides the overlay. On failure or a JSON error the overlay keeps its layout
     * visibility.
     */
    private void isFirst(){
		new Api(WDHBActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "first_response = " + response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					if(jsonObject.has("reCode")){
						int reCode=jsonObject.getInt("reCode");
						if(reCode==0){
							// An empty or missing reObj throws JSONException, which the catch
							// below absorbs, so nothing changes on screen.
							JSONObject jObject= jsonObject.getJSONArray("reObj").getJSONObject(0);
							login_record = jObject.getInt("login_record");
							if(login_record==0){
								first_layout.setVisibility(View.VISIBLE);
								 czrz_bottom_czrz_button.setEnabled(false);
								 body_image.setEnabled(false);
								 sendFirstWDHB();
							}else{
								first_layout.setVisibility(View.GONE);
							}
							
								
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	
			@Override
			public void onFailure(String error) {
			}
		}).firstWDHB(myApp.getUsername(),myApp.getSchId(),myApp.getAreaId(),ISCMCC(this, myApp.getMobtype()));
	}
    
    /**
     * Fire-and-forget: both callbacks ignore the response.
     */
    private void sendFirstWDHB(){
    	new Api(WDHBActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
			}
			
			@Override
			public void onFailure(String error) {
			}
		}).sendFirstWDHB(myApp.getUsername(),myApp.getSchId(),myApp.getAreaId(),ISCMCC(this, myApp.getMobtype()),myApp.getClassId());
    }
    
    /**
     * Calls the same sendFirstWDHB endpoint with the same arguments as sendFirstWDHB(), but logs
     * the reply; it runs on every creation, not only on a first visit.
     */
    private void senddenglu(){
    	new Api(WDHBActivity.this,new CallBack(){
    		@Override  
    		public void onSuccess(String response){
    			
    			Log.i("test", "sendFirst ="+response);
    			
    		}
			@Override
			public void onFailure(String error) {
			}		
    	}).sendFirstWDHB(myApp.getUsername(),myApp.getSchId(),myApp.getAreaId(),ISCMCC(this, myApp.getMobtype()),myApp.getClassId());
    	
    }
    
    /**
     * Shows the progress dialog, which both callbacks dismiss. With reCode 0 it first applies the
     * isauto case and then loads the first lshowimg entry's imgURL into body_image. Any other
     * reCode, or a JSON error, leaves the screen as laid out.
     */
    protected void getData() {
		showProgressDialog();
		new Api(WDHBActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					if(jsonObject.has("reCode")){
						int reCode=jsonObject.getInt("reCode");
						if(reCode==0){
							JSONObject jObject= jsonObject.getJSONArray("reObj").getJSONObject(0);
							String isauto = jObject.getString("isauto");
							// For example, isauto "1" switches the label to the edit text and
							// shows the bundled auto background, while isauto "" leaves the
							// default label, so a tap opens the detail screen.
							if(isauto!=null & !isauto.isEmpty()){
								liulan_str.setText("编辑今日画报");
								BitmapUtils bu = new BitmapUtils(WDHBActivity.this);
								bu.display(body_image, "assets/img/wdhb_auto_bg.png");	
							}
							// A missing or empty lshowimg throws here. The catch swallows it, so
							// the auto background set just above stays.
							JSONArray imgArray=jObject.getJSONArray("lshowimg");
							JSONObject jjObject= imgArray.getJSONObject(0);
									if (jjObject.has("imgURL")
											&& jjObject.getString("imgURL").length() > 0) {
										BitmapUtils bu = new BitmapUtils(WDHBActivity.this);
										bu.display(body_image, jjObject.getString("imgURL"),new BitmapLoadCallBack<View>() {  
										        @Override  
										        public void onLoadCompleted(View view, String imageUri, Bitmap bitmap,  
										                BitmapDisplayConfig config, BitmapLoadFrom from) {  
										        	// Only a successful load makes the label visible and
										        	// the image clickable. onLoadFailed does nothing, so
										        	// a failed load leaves both unchanged.
										        	liulan_str.setVisibility(View.VISIBLE);
										            body_image.setImageBitmap(bitmap);
										            // Clears the background so the layout's background
										            // no longer shows alongside the loaded bitmap.
										            body_image.setBackground(null);
										            body_image.setOnClickListener(new OnClickListener() {
														
														@Override
														public void onClick(View v) {
															startActivity(new Intent(WDHBActivity.this,WDHBDetailActivity.class));
															
														}
													});
										        }  
										  
										        @Override  
										        public void onLoadFailed(View view, String imageUri, Drawable drawable) {  
										        }  
										    }); 
									}
						}
					}
				} catch (JSONException e) {
				}
			}
			
			
			
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
			}
		}).wdhb_auto(myApp.getUsername(),myApp.getClassId(), myApp.getClassName(),myApp.getSchId(),myApp.getAreaId(),ISCMCC(this, myApp.getMobtype()));
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	//统计
		StatService.onResume(this);	
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	//统计
		StatService.onPause(this);
    }
    
    @SuppressWarnings("unused")
	public void playVideo(String url) {
		Intent intent = new Intent(WDHBActivity.this,
				VideoPlayerActivity.class);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}
    
    /**
     * The dialog is built with setCancelable(false), so the back key does not close it. Within
     * this code it closes only when the image on the last page is tapped.
     */
    protected void showHuodongImage() {
    	View view = LayoutInflater.from(WDHBActivity.this).inflate(R.layout.dialog_huodongimage, null,false);
		AlertDialog dialog = new AlertDialog.Builder(WDHBActivity.this)
				.setView(view).setCancelable(false).show();
		ViewPager accountViewPager = (ViewPager) view
				.findViewById(R.id.accountViewPager);
		accountViewPager.setAdapter(new CustomerPagerAdapter(dialog));
		// Each of its methods is empty. It is given to the indicator rather than the pager because
		// setViewPager makes the indicator the pager's own page listener.
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int position) {}
		};
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		indicator.setViewPager(accountViewPager);
		indicator.setOnPageChangeListener(onPageChangeListener);
	}
    
    @SuppressWarnings("unused")
	private class CustomerPagerAdapter extends PagerAdapter {
		AlertDialog dialog;

		public CustomerPagerAdapter(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page is inflated fresh when requested and removed again in destroyItem, so no
			// page view is reused.
			View view = LayoutInflater.from(WDHBActivity.this).inflate(
					R.layout.item_huodong_image_page, null,false);
			ImageView iv = (ImageView) view.findViewById(R.id.image_view);
			BitmapUtils bu = new BitmapUtils(WDHBActivity.this);
			if (position == 0) {
				bu.display(iv, "assets/img/diy_1.png");
			}
			if (1 == position) {
				bu.display(iv, "assets/img/diy_2.png");
			}
			if (2 == position) {
				bu.display(iv, "assets/img/diy_3.png");
				// Only page index 2, the last of the three, closes the dialog on tap.
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			container.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the view itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public int getCount() {
			// Fixed at three to match the three images chosen in instantiateItem.
			return 3;
		}
	}
    

}
