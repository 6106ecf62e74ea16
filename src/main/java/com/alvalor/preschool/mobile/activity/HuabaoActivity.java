package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.preschool.mobile.R;
import com.alvalor.utils.huabao.MyFrameView;
import com.alvalor.utils.huabao.MyImageView;
import com.alvalor.utils.huabao.MyRelativeLayout;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes one album page: the template ("model": mbname, the frame picture mbimg and its picture
 * slots in "positions", each left/top/width/height on a 480-wide frame) is laid over one
 * MyImageView per slot. A slot's picture comes from the phone or from the scene's photos
 * (HuabaoAlbumActivity, which answers "url"), and can be moved, zoomed, turned or dragged onto
 * another slot. "xmlcontent" (the page as made before) puts its pictures back. 完成 answers
 * RESULT_OK with the page's pictures in "xmlcontent" (a JSON array of MyImageView.getPicAllInfo)
 * and the template's "mbname".
 */
public class HuabaoActivity extends BaseActivity {
	private static final int LOCAL = 1;
	private static final int ABLUM = 2;

	private MyRelativeLayout huabao_layout;
	private MyFrameView frameView;
	private ArrayList<MyImageView> imageViews;
	private MyFrameView.Position[] positions;
	/** Each slot's picture: a file path when isLocal, else its address. */
	private String[] paths;
	private boolean[] isLocal;
	private int currentNum;
	private String scenetype;
	private String mbname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huabao);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		scenetype = getIntent().getStringExtra("scenetype");
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.save_str)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		huabao_layout = (MyRelativeLayout) findViewById(R.id.huabao_layout);
		try {
			JSONObject model = new JSONObject(getIntent().getStringExtra("model"));
			mbname = model.optString("mbname");
			JSONArray array = model.getJSONArray("positions");
			positions = new MyFrameView.Position[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject p = array.getJSONObject(i);
				positions[i] = new MyFrameView.Position((float) p.optDouble("left"),
						(float) p.optDouble("top"), (float) p.optDouble("width"),
						(float) p.optDouble("height"));
			}
			initViews(model.optString("mbimg"));
			restore(getIntent().getStringExtra("xmlcontent"));
		} catch (JSONException e) {
			Toast.makeText(this, "模板加载失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews(String mbimg) {
		final int width = getResources().getDisplayMetrics().widthPixels;
		// The frame is drawn as wide as the screen; positions are on a 480-wide frame.
		float baseScale = width / 480f;
		paths = new String[positions.length];
		isLocal = new boolean[positions.length];
		frameView = new MyFrameView(this);
		frameView.setPositions(positions);
		frameView.setBaseScale(baseScale);
		imageViews = new ArrayList<MyImageView>();
		for (int i = 0; i < positions.length; i++) {
			MyImageView iv = new MyImageView(this);
			iv.setBaseScale(baseScale);
			imageViews.add(iv);
		}
		huabao_layout.setBaseScale(baseScale);
		huabao_layout.initViews(frameView, imageViews);
		ImageLoader.getInstance().loadImage(mbimg, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				frameView.setImageBitmap(bitmap, positions.length, positions);
				ViewGroup.LayoutParams params = huabao_layout.getLayoutParams();
				params.height = width * bitmap.getHeight() / bitmap.getWidth();
				huabao_layout.setLayoutParams(params);
			}
		});
	}

	/** Puts back the pictures of a page made before, each where it was left. */
	private void restore(String xmlcontent) throws JSONException {
		if (xmlcontent == null || xmlcontent.length() == 0) {
			return;
		}
		JSONArray array = new JSONArray(xmlcontent);
		for (int i = 0; i < array.length(); i++) {
			final JSONObject pic = array.getJSONObject(i);
			final int no = pic.getInt("index") - 1;
			if (no < 0 || no >= positions.length) {
				continue;
			}
			paths[no] = pic.getString("src");
			ImageLoader.getInstance().loadImage(paths[no], new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					if (bitmap == null) {
						return;
					}
					imageViews.get(no).setImageBitmapFromNet(bitmap, (float) pic.optDouble("zoom", 1),
							(float) pic.optDouble("rotate", 0), (float) pic.optDouble("imgx"),
							(float) pic.optDouble("imgy"));
				}
			});
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		for (MyImageView iv : imageViews) {
			if (iv.getBitmap() != null) {
				try {
					array.put(new JSONObject(iv.getPicAllInfo()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (array.length() == 0) {
			Toast.makeText(this, "请先选择照片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("xmlcontent", array.toString());
		intent.putExtra("mbname", mbname);
		setResult(RESULT_OK, intent);
		finish();
	}

	public boolean getIsLocal(int no) {
		return isLocal[no];
	}

	public String getPicUrl(int no) {
		return paths[no];
	}

	/** Called when two slots swap their pictures, so that their paths swap too. */
	public void exchangePath(int num1, int num2) {
		String path = paths[num1];
		paths[num1] = paths[num2];
		paths[num2] = path;
		boolean local = isLocal[num1];
		isLocal[num1] = isLocal[num2];
		isLocal[num2] = local;
	}

	public void setCurrentNum(int num) {
		currentNum = num;
	}

	public void getPhotoFromLocal() {
		Intent i = new Intent(this, PhotoFolderAndChooserActivity.class);
		// The chooser allows 5 minus count pictures: one here.
		i.putExtra("count", 4);
		startActivityForResult(i, LOCAL);
	}

	public void getPhotoFromAlbum() {
		Intent i = new Intent(this, HuabaoAlbumActivity.class);
		i.putExtra("scenetype", scenetype);
		startActivityForResult(i, ABLUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		final int num = currentNum;
		if (requestCode == LOCAL) {
			ArrayList<String> list = data.getStringArrayListExtra("addList");
			if (list != null && list.size() > 0) {
				paths[num] = list.get(0);
				isLocal[num] = true;
				huabao_layout.reSetTargetView(num, paths[num]);
			}
		} else if (requestCode == ABLUM) {
			paths[num] = data.getStringExtra("url");
			isLocal[num] = false;
			ImageLoader.getInstance().loadImage(paths[num], new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					imageViews.get(num).setImageBitmap(bitmap);
				}
			});
		}
	}
}
