/*
 * Shows one item's detail from the launching intent's extras: title, time and text, a row of
 * thumbnails and an optional video cover. Tapping a thumbnail opens the picture viewer at that
 * index, using the parallel lshowimg list. Tapping the cover sends the video URL to
 * VideoPlayerActivity. A label shows the orientation to switch to, based on whether the display is
 * wider than tall, and tapping it requests that orientation. onResume measures the display again
 * and refreshes the label and its listener.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BBZPDetailctivity extends Activity {
	private ImageLoader imageLoader;
    private RelativeLayout hsRelayout;
    private TextView hsTxt;
    private LinearLayout cameraLiner;
    private ImageButton nmCancelButton;
    /**
     * Orientation constant that matches the display shape last measured in onCreate or onResume.
     */
    private int orientation;
    private TextView themnameTXT,addTimeTxt,contentTXT;
    /**
     * imagelist supplies the thumbnails; lshowimg supplies the viewer's pictures, read at the same
     * position as the tapped thumbnail.
     */
    private List<Url> imagelist,lshowimg; // 图片集合;当界面点击大图时使用
    private String video;
    private String videoimg;
    private String themname,addtime,content;
    /**
     * Display size captured once in onCreate; onConfigurationChanged reads these fields, while
     * onResume measures into locals and leaves them unchanged.
     */
    private int width,height;    //定义屏幕的宽高
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbzp_detail_ctivity);
		 imageLoader = ImageLoader.getInstance();
		 // Initializes the shared ImageLoader with a default configuration before any displayImage
		 // call below.
		 imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The launching intent must carry extras: with none, getExtras returns null and the reads
		// below throw NullPointerException. A missing key just gives null.
		Bundle bundle = getIntent().getExtras();
		themname = bundle.getString("themname");
		addtime = bundle.getString("addtime");
		content = bundle.getString("content");
		imagelist = (ArrayList<Url>)bundle.getSerializable("imagelist");
		lshowimg = (ArrayList<Url>)bundle.getSerializable("lshowimg");
		video=bundle.getString("video");
		videoimg=bundle.getString("videoimg");
		nmCancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		nmCancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addTimeTxt = (TextView) findViewById(R.id.addTimeTxt);
		themnameTXT = (TextView) findViewById(R.id.themnameTXT);
		contentTXT = (TextView) findViewById(R.id.contentTXT);
		addTimeTxt.setText(addtime);
		themnameTXT.setText(themname);
		contentTXT.setText(content);
		cameraLiner = (LinearLayout) this.findViewById(R.id.cameraLiner);
		cameraLiner = (LinearLayout) this.findViewById(R.id.cameraLiner);
		// 是否显示图片
		if (imagelist != null && imagelist.size() > 0&&imagelist.get(0).getImgURL().length()>0) {
			// The row is built only when the first entry has a non-empty URL; later entries are
			// not checked, and each one gets its own inflated item.
			for (int i = 0; i < imagelist.size(); i++) {
				LinearLayout image_layout;
				// Final copy of the index, so the click listener can pass it as the viewer's
				// start; tapping the third thumbnail opens lshowimg at index 2.
				final int count = i;
				image_layout = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.item_czrz_image, null);

				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showPictures(lshowimg, count);
					}
				});
				imageLoader.displayImage(imagelist.get(i).getImgURL(),iv,ImageLoaderOption.getOption());
				cameraLiner.addView(image_layout);
			}

		}
		// 是否显示视频
		if (video != null && !video.isEmpty()) {
			// The video block is made visible only for a non-empty video URL; the cover is loaded
			// only when its own URL is non-empty too.
			RelativeLayout videoimage_layout = (RelativeLayout) this
					.findViewById(R.id.videoimage_layout);
			ImageView view = (ImageView) this.findViewById(R.id.video_play);
			ImageView videoimage = (ImageView) this.findViewById(R.id.videoimage);
			videoimage_layout.setVisibility(View.VISIBLE);
			if(videoimg!=null&&!videoimg.isEmpty()){
				imageLoader.displayImage(videoimg,videoimage,ImageLoaderOption.getOption());	
			}
			videoimage_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					playVideo(video);

				}
			});

		}
		 hsRelayout = (RelativeLayout)findViewById(R.id.hsRelayout);
		 hsTxt = (TextView)findViewById(R.id.hsTxt);
		 ////获得屏幕的设置的宽高值
		 Display display = getWindowManager().getDefaultDisplay();
	     // Width and height of the display in its current rotation; 1920 by 1080 takes the
	     // landscape branch and offers portrait on the label.
	     width = display.getWidth();                          
		 height = display.getHeight();
        // 横竖屏显示
		if(width>height){
        	orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        	hsTxt.setText("竖屏浏览");
        }else{
        	orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        	hsTxt.setText("横屏浏览");
        }
		 hsRelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("-----");
				// The label text picks the request: the landscape label, which is set while width
				// is not greater than height, asks for landscape, and any other text asks for
				// portrait.
				if ("横屏浏览".equals(hsTxt.getText().toString())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

			}
		});

	}
	
	      //查看大图
		public void showPictures(List<Url>  list ,int count) {
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for (int i = 0; i < list.size(); i++) {
				// The same URL fills both image fields of each Photo, and the other fields are
				// left empty.
				Photo p = new Photo("",list.get(i).getImgURL(), list.get(i).getImgURL(),"","");
				photos.add(p);
			}
			Intent intent = new Intent();
			intent.setClass(BBZPDetailctivity.this, ShowPictureSecondActivity.class);
			  Bundle b = new Bundle();
			  b.putSerializable("photoList", photos);
			  // count is the viewer's starting index, taken from the tapped thumbnail.
			  b.putInt("count", count);
			  intent.putExtras(b);
				startActivity(intent);

			
		  }
		//跳转到视频播放页面                     
	     public void playVideo(String url){
	    	 Intent mIntent = new Intent(this,VideoPlayerActivity.class);
	    	 // The URL string becomes the intent's data Uri, which is how the player receives it.
	    	 Uri pathUri=Uri.parse(url);
	    	 mIntent.setData(pathUri);
	    	 startActivity(mIntent);

	     }
	    public void  onConfigurationChanged(Configuration newConfig) { 
	        super.onConfigurationChanged(newConfig);
	        // Applies the stored orientation, then overrides it with one chosen from the width and
	        // height measured in onCreate, so the final request follows that first shape.
	        setRequestedOrientation(orientation);
	        
	        if(width>height){
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }else{
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
	   
	    }
	    protected void onResume() {
	        orientation = 2;
	     	 
	     	 ////获得屏幕的设置的宽高值
	 		 Display display = getWindowManager().getDefaultDisplay();
	 	     // These locals shadow the fields, so only orientation and the label change here.
	 	     int width = display.getWidth();                          
	 		 int height = display.getHeight();
	         // 横竖屏显示
	 		if(width>height){
	         	orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	         	hsTxt.setText("竖屏浏览");
	         }else{
	         	orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	         	hsTxt.setText("横屏浏览");
	         }
	 		 // Replaces the listener set in onCreate with one that works the same way, after the
	 		 // label has been refreshed for the current shape.
	 		 hsRelayout.setOnClickListener(new OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				System.out.println("-----");
	 				if ("横屏浏览".equals(hsTxt.getText().toString())) {
	 					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	 				} else {
	 					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 				}

	 			}
	 		});

	     	  
	        super.onResume();
	    }

	    public boolean onCreateOptionsMenu(Menu menu) {
			return super.onCreateOptionsMenu(menu);
		}

}
