/*
 * Lists the pages of one album scene for the child and lets each be made or remade. getModels
 * loads the scene's templates. getPages then fills in the child's made pages, matched by scenetype
 * and mbname, before the list refreshes. models and pages are parallel lists with one entry per
 * row. current carries the tapped row through two result round trips: HuabaoActivity edits the
 * page, StudentInfoActivity sends it, and its answer is stored back into pages.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.StuPostEntity;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages of one scene of the child's album ("scenetype"; "pos" is the album page it starts
 * at): one page per template of the scene (getModels), shown as made when the child's albums
 * (getAllAlbums) hold a page of that scene and template. A page is made in HuabaoActivity, then
 * sent with the names in StudentInfoActivity, which answers its "msgid", "imglist", "lshimg",
 * "mbname" and "xmlcontent".
 */
public class HuabaoOverViewActivity extends BaseActivity {
	private static final int MAKEPAGE = 1;
	private static final int SENDPAGE = 2;

	private String scenetype;
	private int pos;
	/**
	 * Templates in server order. A row's position is its index here and in pages.
	 */
	private ArrayList<JSONObject> models;
	/** The made page of each template, or null. */
	private ArrayList<JSONObject> pages;
	private PageAdapter adapter;
	/**
	 * Row being edited; both the MAKEPAGE and SENDPAGE results are applied to it.
	 */
	private int current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huabao_overview);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		scenetype = getIntent().getStringExtra("scenetype");
		// Offset added to each row's number in its title.
		pos = getIntent().getIntExtra("pos", 0);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		models = new ArrayList<JSONObject>();
		pages = new ArrayList<JSONObject>();
		adapter = new PageAdapter();
		ListView body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(adapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before leaving, so the results of both round trips land on this row.
				current = position;
				Intent intent = new Intent(HuabaoOverViewActivity.this, HuabaoActivity.class);
				intent.putExtra("scenetype", scenetype);
				intent.putExtra("model", models.get(position).toString());
				if (pages.get(position) != null) {
					// Pages are sent URL-encoded (StudentInfoActivity).
					intent.putExtra("xmlcontent", URLDecoder.decode(pages.get(position).optString("xmlcontent")));
				}
				startActivityForResult(intent, MAKEPAGE);
			}
		});
		getModels();
	}

	private void getModels() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("models", response);
				try {
					// This reply keeps its list under reObj, and no retCode is checked.
					JSONArray array = new JSONObject(response).getJSONArray("reObj");
					for (int i = 0; i < array.length(); i++) {
						models.add(array.getJSONObject(i));
						// One null placeholder per template keeps pages as long as models. A
						// template with no made page reads null.
						pages.add(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Both lists are cleared, so templates added before the error do not show and
					// the two lists stay equal in length.
					models.clear();
					pages.clear();
					dismissProgressDialog();
					Toast.makeText(HuabaoOverViewActivity.this, "获取模板失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Pages are fetched only after the templates, since matching needs them. The
				// progress dialog opened above stays up until getPages gets its answer.
				getPages();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(HuabaoOverViewActivity.this, "获取模板失败", Toast.LENGTH_SHORT).show();
			}
		}).getModels(scenetype, myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}

	private void getPages() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("ablums", response);
				try {
					JSONArray array = new JSONObject(response).getJSONArray("reObj");
					for (int i = 0; i < array.length(); i++) {
						JSONObject page = array.getJSONObject(i);
						// Album pages of other scenes are skipped.
						if (!scenetype.equals(page.optString("scenetype"))) {
							continue;
						}
						// Every template with the same mbname takes the page, and a later matching
						// page replaces an earlier one. Example: templates A and B, with an album
						// page of this scene named B, give pages [null, page].
						for (int j = 0; j < models.size(); j++) {
							if (models.get(j).optString("mbname").equals(page.optString("mbname"))) {
								pages.set(j, page);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Refreshed even after a parse error, showing whatever matched before it.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				// A failed album request still lists the templates, each as not made.
				adapter.notifyDataSetChanged();
			}
		}).getAllAlbums(myApp.getUsername(), myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled HuabaoActivity or StudentInfoActivity changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A row with no made page gets a fresh object, which joins pages only after
		// StudentInfoActivity answers.
		JSONObject page = pages.get(current) != null ? pages.get(current) : new JSONObject();
		try {
			if (requestCode == MAKEPAGE) {
				// The names printed on the album go with every page; a page not yet made has
				// none, and no msgid, so StudentInfoActivity sends it as a new one.
				JSONObject names = new JSONObject();
				for (String key : new String[] { "msgid", "hbxxname", "hbbjname", "hbxsname" }) {
					names.put(key, page.optString(key));
				}
				Intent intent = new Intent(this, StudentInfoActivity.class);
				// Gson fills the StuPostEntity fields whose names match these keys.
				intent.putExtra("spe", new Gson().fromJson(names.toString(), StuPostEntity.class));
				intent.putExtra("scenetype", scenetype);
				intent.putExtra("xmlcontent", data.getStringExtra("xmlcontent"));
				intent.putExtra("mbname", data.getStringExtra("mbname"));
				startActivityForResult(intent, SENDPAGE);
			} else if (requestCode == SENDPAGE) {
				// The page records what StudentInfoActivity answered. The row then shows lshimg,
				// and the next edit starts from this xmlcontent.
				page.put("scenetype", scenetype);
				for (String key : new String[] { "msgid", "imglist", "lshimg", "mbname", "xmlcontent" }) {
					page.put(key, data.getStringExtra(key));
				}
				pages.set(current, page);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One row per template, built from models and pages by position.
	 */
	private class PageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(HuabaoOverViewActivity.this).inflate(
					R.layout.item_huabao_page, null);
			ImageView page_image = (ImageView) view.findViewById(R.id.page_image);
			TextView page_str = (TextView) view.findViewById(R.id.page_str);
			JSONObject page = pages.get(position);
			// Album pages are counted from 1.
			page_str.setText("第" + (pos + position + 1) + "页" + (page == null ? "（未制作）" : ""));
			// A made page shows its lshimg picture, and a row not yet made shows the template's
			// mbimg.
			String img = page == null ? models.get(position).optString("mbimg") : page.optString("lshimg");
			ImageLoader.getInstance().displayImage(img, page_image, ImageLoaderOption.getOption());
			return view;
		}
	}
}
