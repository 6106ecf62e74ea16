/*
 * Shows one CZRZInfo record passed in the "czrzinfo" extra: its time span, theme and text, a row
 * of thumbnails that open a full-screen gallery, an optional video cover that starts the player,
 * and a control that switches between landscape and portrait. onCreate builds every view once.
 * onResume and onConfigurationChanged then adjust the requested orientation using the shared
 * width, height and orientation fields and the hsTxt label. The label's text doubles as the
 * toggle's state.
 */
package com.alvalor.preschool.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.CZRZInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class RZDetailActivity extends Activity {
	private ImageButton back_button;
	private LinearLayout back_button_layout;
	private CZRZInfo czrzInfo;
	private TextView date_str, them_str, content_str;
	private LinearLayout horizontal_layout;
	private int width, height;
	private RelativeLayout hsRelayout;// 横屏布局
	private TextView hsTxt;// 横竖屏切换文字
	/**
	 * Holds ActivityInfo orientation constants, where landscape is 0 and portrait is 1, matching
	 * the note. It is written in onCreate and onResume.
	 */
	private int orientation;// 1=竖屏，0=横屏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rzdetail);
		Bundle bundle = this.getIntent().getExtras();
		// Callers must start this screen with a "czrzinfo" extra, because every view below reads
		// from czrzInfo.
		if (bundle.getSerializable("czrzinfo") != null) {
			czrzInfo = (CZRZInfo) bundle.getSerializable("czrzinfo");
		}

		back_button = (ImageButton) this.findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {// 返回
					@Override
					public void onClick(View v) {
						RZDetailActivity.this.finish();
					}
				});
		date_str = (TextView) this.findViewById(R.id.date_str);
		date_str.setText(czrzInfo.getBegintime() + " - "
				+ czrzInfo.getEndtime());
		them_str = (TextView) this.findViewById(R.id.them_str);
		them_str.setText(czrzInfo.getThemname());
		content_str = (TextView) this.findViewById(R.id.content_str);
		content_str.setText(czrzInfo.getContent());

		horizontal_layout = (LinearLayout) this
				.findViewById(R.id.horizontal_layout);
		// Thumbnails are built only when the list is non-empty and its first entry has text. Only
		// the first entry is checked; later entries are not.
		if (czrzInfo.getImagelist() != null
				&& czrzInfo.getImagelist().size() > 0
				&& czrzInfo.getImagelist().get(0).length() > 0) {
			for (int i = 0; i < czrzInfo.getImagelist().size(); i++) {
				// The loop index is copied into a final local so each click listener keeps its own
				// position. For example, the third thumbnail opens the gallery at index 2.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(
						this).inflate(R.layout.item_czrz_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);

				iv.setOnClickListener(new OnClickListener() {// 查看大图
											@Override
											public void onClick(View v) {
												// Position i in the thumbnail list is used as the
												// start index into getLshowimg(), a separate list
												// that is handed over whole.
												showPictures(
														czrzInfo.getLshowimg(),
														count);
											}
										});
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(iv, czrzInfo.getImagelist().get(i));
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
				horizontal_layout.addView(image_layout);
			}
		}

		// 播放视频
		if (czrzInfo.getVideo() != null && !czrzInfo.getVideo().isEmpty()) {
			RelativeLayout videoimage_layout = (RelativeLayout) this
					.findViewById(R.id.videoimage_layout);
			ImageView view = (ImageView) this.findViewById(R.id.video_play);
			ImageView videoimage = (ImageView) this
					.findViewById(R.id.videoimage);
			// The video area is shown only when a video URL is present. The cover image is
			// optional and loaded only if getVideoimg() is non-empty.
			videoimage_layout.setVisibility(View.VISIBLE);
			if (czrzInfo.getVideoimg() != null
					&& !czrzInfo.getVideoimg().isEmpty()) {

				BitmapUtils bu = new BitmapUtils(this);
				bu.display(videoimage, czrzInfo.getVideoimg());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
			}

			videoimage_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					playVideo(czrzInfo.getVideo());
				}
			});
		}

		hsRelayout = (RelativeLayout) this.findViewById(R.id.hsRelayout);
		hsTxt = (TextView) this.findViewById(R.id.hsTxt);

		// Orientation is inferred from the current display size. A reading 1920 wide and 1080 high
		// counts as landscape, so the label offers the portrait view, and the reverse holds for a
		// taller display.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		if (width > height) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
			hsTxt.setText("竖屏浏览");
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			hsTxt.setText("横屏浏览");
		}
		hsRelayout.setOnClickListener(new OnClickListener() { // 切换横屏，竖屏

					@Override
					public void onClick(View v) {
						System.out.println("-----");
						// The toggle consults only the label text. While it shows the
						// portrait-branch text, a click requests landscape; any other text
						// requests portrait. The label is not changed here.
						if ("横屏浏览".equals(hsTxt.getText().toString())) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				});

	}

	/**
	 * Wraps every URL in a Photo, using it for both image fields and leaving the rest empty. It
	 * then opens ShowPictureSecondActivity with the list under "photoList" and the start index
	 * under "count".
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(RZDetailActivity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);

	}

	// 播放视频
	public void playVideo(String url) {

		// The URL string is parsed as-is into a Uri and sent as the intent's data to
		// VideoPlayerActivity.
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);

		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The later request below is the one that stands. It compares the width and height fields
		// set in onCreate, because onResume measures into locals.
		setRequestedOrientation(orientation);
		if (width > height) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	protected void onResume() {

		// A resume requests landscape only while no orientation has been requested yet. It then
		// measures the display into locals, leaving the width and height fields untouched, and
		// resets the label from the requested orientation (or that size when none is requested)
		// and the toggle listener.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		orientation = 2;
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// With nothing requested yet, the step above has already requested landscape, so the first
		// branch runs and the label gets the portrait-view text whatever the measured size.
		int requested = getRequestedOrientation();
		if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| (requested != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && width > height)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 横屏
			hsTxt.setText("竖屏浏览");
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			hsTxt.setText("横屏浏览");
		}
		// The listener is set again with the same behaviour as in onCreate, replacing the earlier
		// one.
		hsRelayout.setOnClickListener(new OnClickListener() { // 切换横屏，竖屏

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

}
