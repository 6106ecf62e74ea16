/*
 * Shows one SPTJInfo record from the "sptjinfo" extra: the theme as a title, the add time appended
 * to the date label, HTML content, and a vertical column of images loaded through the shared
 * ImageLoader. Tapping an image opens ShowPictureSecondActivity over getLshowimg(), starting at
 * that image's position. onResume and onPause forward to the statistics service.
 */
package com.alvalor.preschool.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLDecoder;
import java.util.ArrayList;

public class SPTJDetailActivity extends Activity {

	private ImageButton back_button;
	private LinearLayout back_button_layout;
	private SPTJInfo si;
	private TextView title_view, date_view, content_view;
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sptj_detail);
		// ImageLoader is a process-wide singleton. init runs on every creation of this screen,
		// before any displayImage call below.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		myInflater = LayoutInflater.from(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("sptjinfo") != null) {
				si = (SPTJInfo) bundle.getSerializable("sptjinfo");
			}
		}

		back_button = (ImageButton) this.findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {// 返回
					@Override
					public void onClick(View v) {
						SPTJDetailActivity.this.finish();
					}
				});
		title_view = (TextView) this.findViewById(R.id.title_view);
		// Every view from here on reads si, so the screen needs the "sptjinfo" extra to be
		// present.
		title_view.setText(si.getThemname());
		date_view = (TextView) this.findViewById(R.id.date_view);
		// The layout's own label text is trimmed and kept as a prefix, and the time is appended
		// right after it. For example, "Date: " becomes "Date:" followed directly by the time.
		date_view.setText(date_view.getText().toString().trim()
				+ si.getAddtime());
		// 加载文字
		content_view = (TextView) this.findViewById(R.id.content_view);
		// The content is URL-decoded first and then parsed as HTML, so its markup renders as
		// styled text.
		content_view.setText(Html.fromHtml(URLDecoder.decode(si.getContent())));
		// 加载图片 

		if (si.getImagelist() != null && si.getImagelist().size() > 0
				&& si.getImagelist().get(0).getImgURL().length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) this
					.findViewById(R.id.scroll_layout);
			for (int i = 0; i < si.getImagelist().size(); i++) {
				// Each listener keeps its own copy of the index, so tapping the second image
				// starts the gallery at index 1 of getLshowimg().
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				iv.setOnClickListener(new OnClickListener() {// 查看大图
							@Override
							public void onClick(View v) {
								showPictures(si.getLshowimg(), count);
							}
						});
				imageLoader.displayImage(si.getImagelist().get(i).getImgURL(),
						iv);
				scroll_layout.addView(image_layout);
			}
		}
	}

	/**
	 * Builds one Photo per Url, using its address for both image fields. It then starts the
	 * gallery with the list under "photoList" and the position under "count".
	 */
	public void showPictures(ArrayList<Url> imagePaths, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < imagePaths.size(); j++) {
			Photo p = new Photo("", imagePaths.get(j).getImgURL(), imagePaths
					.get(j).getImgURL(), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(SPTJDetailActivity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);

	}

	/********************** 百度统计 begin **********************/
	@Override
	public void onResume() {
		super.onResume();
		// Each lifecycle method calls its super method first and then the statistics call, so
		// every resume report is paired with a pause report.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/********************** 百度统计 end **********************/
}
