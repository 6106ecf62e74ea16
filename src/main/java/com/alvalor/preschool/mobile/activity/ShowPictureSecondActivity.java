/*
 * Full-screen photo viewer that pages through a photo list passed in the intent extras and can
 * save the current photo to the device gallery. onCreate sets up the shared ImageLoader, reads the
 * list and starting index, and wires a pager whose adapter builds one zoomable PhotoView per page.
 * A page listener keeps the "n/total" title in step with the pager. The save button sends the
 * current photo's URL to downAD, which downloads it and then registers the file with the media
 * store.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.HackyViewPager;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;

import uk.co.senab.photoview.PhotoView;

public class ShowPictureSecondActivity extends BaseActivity {

	private ImageButton backButton;

	private int count;
	private RelativeLayout titleLayout;
	private HackyViewPager viewPager;
	private String imageUrlTemp;

	private TextView title;
	private Timer timer;

	private ArrayList<Photo> photoList;

	private ImageLoader imageLoader;

	/**
	 * Hides the title bar when a message with what == 1 arrives while it is visible; other codes
	 * pass straight to the base handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
				case 1: {
					if (titleLayout.getVisibility() == View.VISIBLE) {
						titleLayout.setVisibility(View.GONE);
					}
				}
					break;

			}
			super.handleMessage(msg);
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture_second);
		// The loader is initialized before the adapter is set, because instantiateItem uses it to
		// draw every page.
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration.createDefault(ShowPictureSecondActivity.this));
		Bundle bundle = getIntent().getExtras();
		// The caller must supply "photoList" (an ArrayList of Photo) and "count", the zero-based
		// index of the photo to open first.
		photoList = (ArrayList<Photo>) bundle.getSerializable("photoList");
		count = bundle.getInt("count");
		
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		titleLayout.getBackground().setAlpha(0);
		title = (TextView) findViewById(R.id.title);
		// count is zero-based, so opening the third of 10 photos (count 2) shows "3/10".
		title.setText((count + 1) + "/" + photoList.size());
		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ListViewPagerAdapter());
		viewPager.setCurrentItem(count);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int arg0)
			{
				title.setText((arg0 + 1) + "/" + photoList.size());
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}

			@Override
			public void onPageScrollStateChanged(int arg0){}});
		
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A millisecond timestamp names each saved file, so repeated saves create new
				// files in the download folder rather than overwriting one.
				String filePath = getUploadMediaPath() + "/" + System.currentTimeMillis() + ".jpg";
				Photo photo = photoList.get(viewPager.getCurrentItem());
				// Lshowimg is used when it is non-null and non-empty; otherwise Showimg.
				String downUrl = photo.getLshowimg() != null && photo.getLshowimg().length() > 0
						? photo.getLshowimg() : photo.getShowimg();
				downAD(new File(filePath), downUrl, filePath);
			}
		});
	}

	private class ListViewPagerAdapter extends PagerAdapter {

		

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView iv = new PhotoView(container.getContext());
		if (photoList.get(position).getLshowimg() != null &&
		photoList.get(position).getLshowimg().length() > 0) {
		if (photoList.get(position).getLshowimg().contains("http")) {
		imageLoader.displayImage(photoList.get(position).getLshowimg(), iv,
		ImageLoaderOption.getOption());
		} else {
		imageLoader.displayImage("file://"+photoList.get(position).getLshowimg(), iv,
		ImageLoaderOption.getOption());
		}
		} else {
		imageLoader.displayImage(Uri.encode(photoList.get(position)
		.getShowimg(), "@#&=*+-_.,:!?()/~'%"), iv);
		}

			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the view itself as the page key, so identity comparison
			// matches a page to its view.
			return view == object;
		}

		

		@Override
		public int getCount() {

			return photoList.size();
		}
	}

	/**
	 * file and filePath name the same location. The success callback runs only after Api.downImage
	 * has written the download there.
	 */
	protected void downAD(final File file, String downURL, final String filePath) {
		Api api = new Api(ShowPictureSecondActivity.this, new FileCallBack() {

			@Override
			public void onSuccess(String url) {
				try {
					// Copies the saved file into the system gallery with the path as its title. A
					// missing file is ignored, so the scan broadcast and toast still run.
					MediaStore.Images.Media.insertImage(getContentResolver(),
							file.getAbsolutePath(), filePath, null);
				} catch (FileNotFoundException e) {
				}
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + filePath))); // 通知图库更新
				Toast.makeText(ShowPictureSecondActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(String msg) {

			}
		});
		api.downImage(downURL, filePath);
	}

	/**
	 * Builds zhyey/download under external storage, creates it on first use, and returns its
	 * absolute path for downloaded files.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/zhyey/download/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 页面结束时调用base中onPause方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Cancelling and clearing the timer lets a later pause skip it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
