/*
 * Shows the details of one MZSPInfo passed in the launch intent: its time, theme name, content and
 * a row of thumbnails that open a full picture viewer at the tapped index. A text button flips
 * between portrait and landscape. Its label is chosen from the display's width and height in
 * onCreate and again in onResume, and the click handler reads the label back to decide which
 * orientation to request. Cancel opens JKYZActivity and closes this screen.
 */
package com.alvalor.preschool.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.JKYZActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.MZSPInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MZSPDetail1Activity extends Activity {

	private ImageButton nmCancelButton;
	private ImageLoader imageLoader;
	private MZSPInfo mzspInfo;
	private TextView addTimeTxt;
	private TextView themnameTXT;
	private TextView contentTXT;
	private LinearLayout cameraLiner;
	private RelativeLayout hsRelayout;
	private TextView hsTxt;
	/**
	 * Display size captured in onCreate; onResume uses locals of the same names, so these fields
	 * keep the onCreate values that onConfigurationChanged compares.
	 */
	private int width;
	private int height;
	private int orientation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mzspdetail1);
		// 创建ImageLoader的实例,并初始化ImageLoader
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// 取消按钮
		nmCancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		nmCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MZSPDetail1Activity.this,
						JKYZActivity.class));
				finish();
			}
		});

		Bundle bundle = this.getIntent().getExtras();
		// Expects the extras bundle to exist and to hold the info under "mzspinfo"; the text
		// setters below read mzspInfo directly.
		if (bundle.getSerializable("mzspinfo") != null) {
			mzspInfo = (MZSPInfo) bundle.getSerializable("mzspinfo");
		}

		addTimeTxt = (TextView) findViewById(R.id.addTimeTxt);
		themnameTXT = (TextView) findViewById(R.id.themnameTXT);
		contentTXT = (TextView) findViewById(R.id.contentTXT);

		addTimeTxt.setText(mzspInfo.getAddtime());
		themnameTXT.setText(mzspInfo.getThemname());
		contentTXT.setText(mzspInfo.getContent());
		// Thumbnails are built only when the image list is non-empty and its first entry is a
		// non-empty string.
		if (mzspInfo.getImagelist() != null && mzspInfo.getImagelist().size() > 0 && mzspInfo.getImagelist().get(0).length() > 0 ) {
			cameraLiner = (LinearLayout) findViewById(R.id.cameraLiner);
			// Builds one thumbnail per image-list entry, each loaded from the same index of
			// getLshowimg, so that list must be at least as long.
			for (int i = 0; i < mzspInfo.getImagelist().size(); i++) {
				// Copied into a final local so each click listener captures this iteration's index
				// rather than the loop variable.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(
						this).inflate(R.layout.item_czrz_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The viewer receives the whole getLshowimg list and the tapped index;
						// tapping the third thumbnail opens it at index 2.
						showPictures(mzspInfo.getLshowimg(), count);
					}
				});
				imageLoader.displayImage(mzspInfo.getLshowimg().get(i), iv);
				cameraLiner.addView(image_layout);
			}
		}
		
		hsRelayout = (RelativeLayout) findViewById(R.id.hsRelayout);
		hsTxt = (TextView) findViewById(R.id.hsTxt);
		Display display = getWindowManager().getDefaultDisplay();
		//取得宽
		width = display.getWidth();
		//取得高
		height = display.getHeight();
		// The label names the orientation the button switches to. In portrait (width not greater
		// than height) it gets the text that the click handler maps to landscape, and in landscape
		// the opposite.
		if(width > height){
			orientation =ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			hsTxt.setText("竖屏浏览");
		}else{
			orientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			hsTxt.setText("横屏浏览");
		}
		hsRelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("-----");
				//设置横屏
				if("横屏浏览".equals(hsTxt.getText().toString())){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
	}

	/**
	 * 显示图片
	 * 
	 * @param list
	 * @param count
	 */
	public void showPictures(List<String> list, int count) {
		// 图片显示获得
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			// Each URL fills the second and third Photo arguments; the other arguments are empty
			// strings.
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(MZSPDetail1Activity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	//横竖屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The later calls below replace this request, so the requested orientation follows the
    	// width and height recorded in onCreate rather than the new configuration.
    	setRequestedOrientation(orientation);
    	if(width > height){
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	}else{
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
    }

	@Override
	protected void onResume() {
		orientation = 2;
		Display display = getWindowManager().getDefaultDisplay();
		//取得宽
		int width = display.getWidth();
		//取得高
		int height = display.getHeight();
		// Recomputes the label on every resume so it matches the orientation the screen came back
		// in.
		if(width > height){
			orientation =ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			hsTxt.setText("竖屏浏览");
		}else{
			orientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			hsTxt.setText("横屏浏览");
		}
		// Replaces the listener set in onCreate with one of identical behaviour, so the toggle
		// keeps working after the label is reset.
		hsRelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("-----");
				//设置横屏
				if("横屏浏览".equals(hsTxt.getText().toString())){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
		super.onResume();
	}
	
}
