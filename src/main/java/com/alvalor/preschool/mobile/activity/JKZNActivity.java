/*
 * Builds a screen from two independent server requests issued at creation: getJKBD fills a
 * ListView of JKBDInfo rows, and getSPTJ turns each SPTJInfo into an image tile appended to
 * scroll_layout. Both requests send the same fixed PageSize of 20 and CurrentPage of 1, and
 * neither value is changed anywhere in this class. Tapping a row opens JKBDDetailActivity with
 * that row's item, while tapping any tile opens SPTJListActivity_Z with the whole recommendation
 * list. The bottom bar switches to JKYZActivity or JKDADetail1Activity and finishes this screen.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.JKBDDetailActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.SPTJListActivity_Z;
import com.alvalor.preschool.mobile.adapter.JKBDListAdapter;
import com.alvalor.preschool.mobile.vo.Url;
import com.alvalor.preschool.mobile.vo.JKBDInfo;
import com.alvalor.preschool.mobile.vo.SPTJInfo;
import com.alvalor.utils.JSONUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKZNActivity extends BaseActivity {
	private ImageButton back_button;
	private LinearLayout scroll_layout;
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	private ListView jkbd_list;
	private JKBDListAdapter jkbdListAdapter;
	private ArrayList<JKBDInfo> jkbdInfos;

	// 食谱推荐
	private ArrayList<SPTJInfo> sptjInfos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkzn_z);
		imageLoader = ImageLoader.getInstance();
		// The image loader is initialised with default settings before getSPTJ uses it to display
		// tile thumbnails.
		imageLoader.init(ImageLoaderConfiguration.createDefault(JKZNActivity.this));
		jkbdInfos = new ArrayList<JKBDInfo>();
		sptjInfos = new ArrayList<SPTJInfo>();
		myInflater = LayoutInflater.from(this);

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		jkbdListAdapter = new JKBDListAdapter(this, jkbdInfos);
		jkbd_list = (ListView) findViewById(R.id.jkbd_list);
		jkbd_list.setAdapter(jkbdListAdapter);
		jkbd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JKZNActivity.this, JKBDDetailActivity.class);
				Bundle bundle = new Bundle();
				// The plain ListView has no header row, so the click position indexes jkbdInfos
				// directly.
				bundle.putSerializable("jkbdinfo", jkbdInfos.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		scroll_layout = (LinearLayout) findViewById(R.id.scroll_layout);
		// Both requests start at once and each shows and dismisses the progress dialog on its own,
		// so their replies can arrive in either order.
		getJKBD();
		getSPTJ();
		setBottomBar();
	}

	// 获取食谱推荐列表
	private void getSPTJ() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test==","response = " + response);
				dismissProgressDialog();
				// The data list is cleared on each reply, but tiles already added to scroll_layout
				// are not removed here.
				sptjInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							SPTJInfo si = JSONUtils
									.fromJson(jsonArray.getString(i), SPTJInfo.class);
							sptjInfos.add(si);
							LinearLayout image_layout = (LinearLayout) myInflater.inflate(
									R.layout.item_mzsp_image, null);
							ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
							// Every tile passes the same sptjInfos list, so the next screen
							// receives all recommendations whichever tile is tapped.
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(JKZNActivity.this, SPTJListActivity_Z.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("sptjlist", sptjInfos);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
							// Only the first image of each recommendation is used as its
							// thumbnail. An entry without images keeps a blank tile.
							if (si.getImagelist() != null && !si.getImagelist().isEmpty()) {
								imageLoader.displayImage(((Url) si.getImagelist().get(0)).getImgURL(), iv);
							}
							// Tiles are appended in response order, so the layout shows
							// recommendations in the order the server returned them.
							scroll_layout.addView(image_layout);
						}
					}
				} catch (JSONException e) {
					// Tiles and list entries added before the failing element remain in place.
					Log.e("test", "failed to parse recipe list", e);
				}
				dismissProgressDialog();
			}
			public void onFailure(String message) {
				Log.i("test","message - " + message);
				dismissProgressDialog();
			}
		});
		api.getSPTJList(myApp.getUsername(),myApp.getSchId(), myApp.getClassId(), PageSize,CurrentPage,ISCMCC(this, myApp.getMobtype()));
	}
	/**
	 * Sent unchanged by both requests; no code in this class advances the page.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;
	
	private void getJKBD() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test","response = " + response);
				// Clearing before parsing means a successful reply fully replaces the previous
				// rows.
				jkbdInfos.clear();
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JKBDInfo ji = JSONUtils
									.fromJson(jsonArray.getString(i), JKBDInfo.class);
							jkbdInfos.add(ji);
						}
						// Notified only after the whole array has been read, so the list updates
						// once per reply rather than once per row.
						jkbdListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Log.e("test", "failed to parse health report list", e);
					// Rows parsed before the exception are kept and displayed, e.g. if the fourth
					// of five elements fails, the first three appear.
					jkbdListAdapter.notifyDataSetChanged();
				}
				dismissProgressDialog();
			}

			public void onFailure(String message) {
				Log.i("test","message = " + message);
				dismissProgressDialog();
			}
		});
		api.getJKBDList(myApp.getUsername(),PageSize,CurrentPage,ISCMCC(this, myApp.getMobtype()));
	}

	// 底部
	private Button jkzn_bottom_mzsp_button;
	private Button jkzn_bottom_jkda_button;
	private Button jkzn_bottom_jkzn_button;

	/**
	 * Each tab other than the current one starts its screen and then finishes this one, so
	 * switching tabs does not build up a back stack.
	 */
	private void setBottomBar() {

		jkzn_bottom_mzsp_button = (Button) findViewById(R.id.jkzn_bottom_mzsp_button);
		jkzn_bottom_mzsp_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKZNActivity.this, JKYZActivity.class));
				finish();
			}
		});

		jkzn_bottom_jkda_button = (Button) findViewById(R.id.jkzn_bottom_jkda_button);
		jkzn_bottom_jkda_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKZNActivity.this,
						JKDADetail1Activity.class));
				finish();
			}
		});
		jkzn_bottom_jkzn_button = (Button) findViewById(R.id.jkzn_bottom_jkzn_button);
		// Only marked as selected and given no click listener, since it stands for the screen
		// already shown.
		jkzn_bottom_jkzn_button.setSelected(true);
	}
}
