/*
 * Shows one class post in full and lets the user reply to it. The intent extras fill the header,
 * the HTML body and a row of 200×200 photo thumbnails. getReplies then fetches the replies into a
 * plain string list through the same list call that BJKJActivity uses. The result is preset to
 * CANCEL and switched to OK only after NewHuiFuActivity reports a posted reply. A reply also
 * reloads the reply list.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条班级动态和它的评论（TBTXDetailActivity、BJKJActivity 打开，传 "msgid"、"username"、
 * "addtime"、"content"、"photoList"）。评论由 NewHuiFuActivity 写；写过评论就以
 * DYNAMIC_RESULT_OK 和 "result"=OK 返回，打开它的列表随之刷新。
 */
public class BJDTDetailActivity extends BaseActivity {

	/**
	 * Request code for NewHuiFuActivity; onActivityResult only acts on this code.
	 */
	private static final int HUIFU = 1006;
	private String msgid;
	/**
	 * Backs replyAdapter directly, so getReplies changes this list in place and then calls
	 * notifyDataSetChanged instead of replacing it.
	 */
	private ArrayList<String> replies = new ArrayList<String>();
	private ArrayAdapter<String> replyAdapter;

	/**
	 * Suppresses the warning for the unchecked cast of the serialized "photoList" extra to
	 * ArrayList<Photo>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjdt_detail);
		// Sets a result before anything else, so leaving by back or the back button returns
		// "CANCEL". The opener only refreshes on "OK".
		Intent result = new Intent();
		result.putExtra("result", "CANCEL");
		setResult(NewDynamicActivity.DYNAMIC_RESULT_OK, result);

		Bundle b = getIntent().getExtras();
		msgid = b.getString("msgid");
		((TextView) findViewById(R.id.user_name)).setText(b.getString("username"));
		((TextView) findViewById(R.id.user_date)).setText(b.getString("addtime"));
		// Html.fromHtml is only given a non-null body; with no "content" extra the text view keeps
		// its layout text.
		if (b.getString("content") != null) {
			((TextView) findViewById(R.id.content_str)).setText(Html.fromHtml(b.getString("content")));
		}
		// May be null when the opener sent no photos; the loop condition checks for null before
		// calling size().
		final ArrayList<Photo> photoList = (ArrayList<Photo>) b.getSerializable("photoList");
		LinearLayout photo_layout = (LinearLayout) findViewById(R.id.photo_layout);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		for (int i = 0; photoList != null && i < photoList.size(); i++) {
			// Captures the loop index in a final copy so each thumbnail's click handler remembers
			// its own position.
			final int count = i;
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(BJDTDetailActivity.this, ShowPictureSecondActivity.class);
					Bundle bundle = new Bundle();
					// Passes the whole list plus the tapped index, so the viewer opens on that
					// photo and can page to the others; tapping the third thumbnail sends count 2.
					bundle.putSerializable("photoList", photoList);
					bundle.putInt("count", count);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			imageLoader.displayImage(photoList.get(i).getShowimg(), iv, ImageLoaderOption.getOption());
			photo_layout.addView(iv);
		}

		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.huifu_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(BJDTDetailActivity.this, NewHuiFuActivity.class);
				intent.putExtra("msgid", msgid);
				startActivityForResult(intent, HUIFU);
			}
		});
		replyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, replies);
		((ListView) findViewById(R.id.reply_list)).setAdapter(replyAdapter);
		// Runs after the adapter is attached, so the first answer has a list to show in.
		getReplies();
	}

	/**
	 * 评论列表 (flag 1，guid 为动态的 msgid)
	 */
	private void getReplies() {
		showProgressDialog();
		// Empty theme id, this post's msgid and flag "1" select the replies of one post;
		// BJKJActivity uses the theme id and flag "0" to get the posts themselves.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					// Only reCode 0 replaces the list; any other code leaves the replies already
					// shown.
					if (json.has("reCode") && json.getInt("reCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						// Clears first so a reload after a new reply replaces the rows instead of
						// appending duplicates.
						replies.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject o = jsonArray.getJSONObject(i);
							// Each row reads "name：text  time"; missing fields become empty
							// strings through optString.
							replies.add(o.optString("fusername") + "：" + o.optString("fcontent") + "  "
									+ o.optString("faddtime"));
						}
						replyAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// A malformed answer is only logged and the previous replies stay on screen.
					Log.e("test", "reply list parse failed", e);
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getClassDynList(myApp.getUsername(), "", msgid, "1", "100", "1", ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without "OK", including a cancelled reply screen with no data, changes
		// nothing.
		if (requestCode == HUIFU && data != null && "OK".equals(data.getStringExtra("result"))) {
			Intent result = new Intent();
			result.putExtra("result", "OK");
			// From now on the opener gets "OK" when this screen closes, so its list of posts is
			// refreshed.
			setResult(NewDynamicActivity.DYNAMIC_RESULT_OK, result);
			// Reloads so the new reply appears at once.
			getReplies();
		}
	}
}
