/*
 * Lists the class posts of one theme and opens each post's detail screen. getData fetches the list
 * with the theme id and flag "0". It parses each JSON entry into a BJDT through getBJDT and url.
 * When a row is tapped, photos rebuilds that post's picture list from the five thumbnail/large URL
 * slots, and the post's fields go to BJDTDetailActivity as extras. The list is fetched again only
 * when the detail screen comes back with "OK". One MediaPlayer is kept for the whole screen for
 * voice playback and released in onDestroy.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapter1;
import com.alvalor.preschool.mobile.vo.BJDT;
import com.alvalor.preschool.mobile.vo.Photo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个历史主题的班级动态（HDZTActivity 打开，传主题的 "id"、"title"、"type"）。
 * 点一条动态打开 BJDTDetailActivity 看评论，那里写了评论回来就刷新。
 */
public class BJKJActivity extends BaseActivity {

	/**
	 * Request code for BJDTDetailActivity, checked in onActivityResult.
	 */
	private static final int REQUESTCODE = 1005;
	private String themeid;
	/**
	 * Shared with bjdtAdapter; getData clears and refills it in place, and row clicks index into
	 * it.
	 */
	private ArrayList<BJDT> bjdtList = new ArrayList<BJDT>();
	private BJKJListAdapter1 bjdtAdapter;
	/**
	 * One player reused for every clip; playSound resets it before each use.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjkj);
		Bundle bundle = getIntent().getExtras();
		themeid = bundle.getString("id");
		((TextView) findViewById(R.id.title_text)).setText(bundle.getString("title"));
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.body_list);
		bjdtAdapter = new BJKJListAdapter1(this, bjdtList, "", myApp);
		listView.setAdapter(bjdtAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The list has no header view here, so the click position indexes bjdtList
				// directly.
				BJDT bjdt = bjdtList.get(arg2);
				Intent i = new Intent(BJKJActivity.this, BJDTDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("msgid", bjdt.getMsgid());
				b.putString("username", bjdt.getUsername());
				b.putString("addtime", bjdt.getAddtime());
				b.putString("content", bjdt.getContent());
				// Sends only the non-empty image slots, in slot order, as the photo list the
				// detail screen shows.
				b.putSerializable("photoList", photos(bjdt));
				i.putExtras(b);
				startActivityForResult(i, REQUESTCODE);
			}
		});
		getData();
	}

	private void getData() {
		showProgressDialog();
		// Theme id with an empty msgid and flag "0" asks for the posts of the theme rather than
		// the replies of one post.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					// Only reCode 0 rebuilds the list; other codes keep the rows already shown.
					if (json.has("reCode") && json.getInt("reCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						// Cleared before refilling so a reload after a reply does not duplicate
						// rows.
						bjdtList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							bjdtList.add(getBJDT(jsonArray.getJSONObject(i)));
						}
						bjdtAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On a parse failure the adapter is still notified and a toast tells the user
					// the data could not be read.
					Log.e("test", "parse class dynamic list failed", e);
					bjdtAdapter.notifyDataSetChanged();
					Toast.makeText(BJKJActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getClassDynList(myApp.getUsername(), themeid, "", "0", "100", "1", ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Fills the BJDT constructor by position: the text fields first, then five thumbnail URLs from
	 * "imagelist", five large URLs from "lshowimg", and "rpnum" last. Absent string fields become
	 * null, not "", through optString(name, null).
	 */
	private BJDT getBJDT(JSONObject o) {
		JSONArray img = o.optJSONArray("imagelist");
		JSONArray limg = o.optJSONArray("lshowimg");
		return new BJDT(o.optString("speechsound", null), o.optString("msgid", null), o.optString("recvid", null),
				o.optString("jxtcode", null), o.optString("userid", null), o.optString("username", null),
				o.optString("userimg", null), o.optString("content", null), o.optString("repcount", null),
				o.optString("addtime", null), o.optString("fcontent", null), o.optString("faddtime", null),
				o.optString("fsendid", null), o.optString("fmsgid", null), o.optString("fusername", null),
				url(img, 0), url(img, 1), url(img, 2), url(img, 3), url(img, 4),
				url(limg, 0), url(limg, 1), url(limg, 2), url(limg, 3), url(limg, 4),
				o.optString("rpnum", null));
	}

	/**
	 * Returns null when the array is missing, the index is past its end, or the entry has no
	 * imgURL. With a two-entry imagelist, url(img, 2) through url(img, 4) are null.
	 */
	private String url(JSONArray array, int i) {
		JSONObject o = array == null ? null : array.optJSONObject(i);
		return o == null ? null : o.optString("imgURL", null);
	}

	/**
	 * 一条动态的图片，跳过空的位置
	 */
	private ArrayList<Photo> photos(BJDT b) {
		// The small and large arrays are paired by index, so slot i's thumbnail always goes with
		// slot i's large image.
		String[] small = { b.getImgURL(), b.getImgURL2(), b.getImgURL3(), b.getImgURL4(), b.getImgURL5() };
		String[] large = { b.getLimgURL(), b.getLimgURL2(), b.getLimgURL3(), b.getLimgURL4(), b.getLimgURL5() };
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		for (int i = 0; i < small.length; i++) {
			// A slot is skipped when its thumbnail URL is null or empty. If only slots 1 and 3 are
			// filled the list has two photos at indexes 0 and 1, so any index into it counts
			// filled photos, not slots.
			if (small[i] != null && small[i].length() > 0) {
				photoList.add(new Photo("", small[i], large[i], "", ""));
			}
		}
		return photoList;
	}

	public void showPhoto(int position, int photoNumber) {
		Intent i = new Intent(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		// photoNumber is used as an index into the filtered list from photos, not into the five
		// slots.
		b.putSerializable("photoList", photos(bjdtList.get(position)));
		b.putInt("count", photoNumber);
		i.putExtras(b);
		startActivity(i);
	}

	public void playSound(String soundPath, ImageView iv, String type) {
		try {
			// Reset returns the reused player to the idle state so setDataSource is accepted after
			// an earlier clip; any failure in the chain ends in the "播放失败" toast.
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BJDTDetailActivity always uses DYNAMIC_RESULT_OK as its result code, so the "result"
		// extra is what decides whether to reload.
		if (requestCode == REQUESTCODE && data != null && resultCode == NewDynamicActivity.DYNAMIC_RESULT_OK
				&& "OK".equals(data.getStringExtra("result"))) {
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the shared player's native resources; it is not used after this.
		mPlayer.release();
		super.onDestroy();
	}
}
