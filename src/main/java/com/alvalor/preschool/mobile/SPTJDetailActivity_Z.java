/*
 * Shows one SPTJInfo record from the "sptjinfo" extra, using the activity_sptj_detail_z layout.
 * The theme, the add time and the URL-decoded HTML content fill three text views. Each image URL
 * becomes a tappable row that opens ShowPictureSecondActivity at the matching index of
 * getLshowimg(). onResume and onPause report visits to the statistics service.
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

public class SPTJDetailActivity_Z extends Activity {
	/** 返回 */
	private ImageButton back_button;
	/** 所有界面元素 */
	private TextView title_view, date_view, content_view;
	private LayoutInflater myInflater = null;
	/**
	 * Holds a single SPTJInfo record, not a list, read from the "sptjinfo" extra. onCreate reads
	 * every field it shows from here.
	 */
	private SPTJInfo sptjList;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sptj_detail_z);
		imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is initialised with default settings on each creation, before
		// any displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		myInflater = LayoutInflater.from(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("sptjinfo") != null) {
				sptjList = (SPTJInfo) bundle.getSerializable("sptjinfo");
			}
		}

		back_button = (ImageButton) this.findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {// 返回
					@Override
					public void onClick(View v) {
						SPTJDetailActivity_Z.this.finish();
					}
				});
		title_view = (TextView) this.findViewById(R.id.title_view);
		title_view.setText(sptjList.getThemname());
		date_view = (TextView) this.findViewById(R.id.date_view);
		// The label's trimmed text is kept as a prefix, and the add time is joined to it with no
		// separator.
		date_view.setText(date_view.getText().toString().trim()
				+ sptjList.getAddtime());
		content_view = (TextView) this.findViewById(R.id.content_view);
		// The content is URL-decoded before HTML parsing, so encoded markup arrives as real tags
		// and renders styled.
		content_view.setText(Html.fromHtml(URLDecoder.decode(sptjList
				.getContent())));

		// 加载图片 

		if (sptjList.getImagelist() != null && sptjList.getImagelist().size() > 0
				&& sptjList.getImagelist().get(0).getImgURL().length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) this
					.findViewById(R.id.scroll_layout);
			// Prints the whole record to standard output before the image rows are added.
			System.out.println(sptjList.toString());
			for (int i = 0; i < sptjList.getImagelist().size(); i++) {
				// The index is frozen per row, so tapping the fourth image opens the gallery at
				// index 3.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				iv.setOnClickListener(new OnClickListener() {// 查看大图
							@Override
							public void onClick(View v) {
								showPictures(sptjList.getLshowimg(), count);
							}
						});
				imageLoader.displayImage(sptjList.getImagelist().get(i)
						.getImgURL(), iv);
				scroll_layout.addView(image_layout);
			}
		}
	}

	/**
	 * Converts each Url into a Photo carrying the same address in both image fields. It then
	 * passes the list under "photoList" and the start position under "count" to
	 * ShowPictureSecondActivity.
	 */
	public void showPictures(ArrayList<Url> imagePaths, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < imagePaths.size(); j++) {
			Photo p = new Photo("", imagePaths.get(j).getImgURL(), imagePaths
					.get(j).getImgURL(), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(SPTJDetailActivity_Z.this, ShowPictureSecondActivity.class);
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
		// Each statistics call runs after its super method, pairing every resume report with a
		// pause report.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/********************** 百度统计 end **********************/
}
