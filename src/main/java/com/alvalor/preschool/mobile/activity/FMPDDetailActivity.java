/*
 * Shows one group, keyed by the "paramKey" extra: a header with a title, an image and three
 * counts, then a pull-to-refresh list of posts. onCreate wires up the views and buttons, then
 * calls getData, which requests the "gradeinfo" header. Whether that request succeeds or fails, it
 * then calls getListItem, which requests "postlist" and rebuilds the shared list through initItem.
 * The progress dialog is shown in getData and dismissed only in getListItem's callbacks, so the
 * two requests must run in that order. Returning from the publish screen with the result "OK"
 * reloads only the post list.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.FMPDDetailListAdapter2;
import com.alvalor.preschool.mobile.vo.FMPDDetail1;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情列表
 */
public class FMPDDetailActivity extends BaseActivity {
	private TextView detail_title;// 标题
	private ImageView detail_image;// 图片
	private TextView detail_memcou;// 总成员
	private TextView detail_postcou;// 话题数
	private TextView detail_postupcou;// 总楼层
	/**
	 * Used as the key for both requests and passed to the publish screen as "q_gradeid".
	 */
	private String paramKey;
	/**
	 * This one instance is given to the adapter, and item clicks index into it. initItem clears
	 * and refills it in place rather than replacing it.
	 */
	private ArrayList<FMPDDetail1> list;

	private ImageButton backButton;// 返回
	private ImageButton fmpd_fabu;// 发布
	private PullToRefreshListView fmpdptrlt;// 刷新
	private ListView fmpdListView;
	private FMPDDetailListAdapter2 fmpdDetailListAdapter;

	/**
	 * Tags the publish request so that onActivityResult can recognise its reply.
	 */
	private static final int REQUESTCODE = 1001;// 发布文章

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmpddetail);
		// getExtras() returns null when the Intent carries no extras, so this screen must be
		// started with a Bundle. A missing key leaves paramKey null.
		paramKey = getIntent().getExtras().getString("paramKey");
		list = new ArrayList<FMPDDetail1>();
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_image = (ImageView) findViewById(R.id.detail_image);
		detail_memcou = (TextView) findViewById(R.id.detail_memcou);
		detail_postcou = (TextView) findViewById(R.id.detail_postcou);
		detail_postupcou = (TextView) findViewById(R.id.detail_postupcou);
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FMPDDetailActivity.this.finish();
			}
		});
		fmpd_fabu = (ImageButton) findViewById(R.id.fmpd_fabu);
		fmpd_fabu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FMPDDetailActivity.this,
						NewFMPDActivity.class);
				Bundle b = new Bundle();
				b.putString("q_gradeid", paramKey);
				i.putExtras(b);
				startActivityForResult(i, REQUESTCODE);
			}
		});
		fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpddetailList);
		fmpdListView = fmpdptrlt.getRefreshableView();
		fmpdDetailListAdapter = new FMPDDetailListAdapter2(this, list);
		fmpdListView.setAdapter(fmpdDetailListAdapter);
		fmpdListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(FMPDDetailActivity.this,
						PostDetailActivity.class);
				Bundle b = new Bundle();
				// position 0 is the pull-to-refresh header
				b.putSerializable("FMPDDetail", list.get(arg2 - 1));
				i.putExtras(b);
				startActivity(i);
			}
		});
		fmpdListView.setDivider(null);
		// Starts the chain: first the header request, then the post list request.
		getData();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					// A missing or non-zero retCode leaves the header views unchanged, but the
					// post list is still requested below.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						// Only the first element of retObj is used for the header.
						JSONObject jsonObject = json.getJSONArray("retObj")
								.getJSONObject(0);
						detail_title.setText(jsonObject
								.getString("q_gradename"));
						// The image loads only when q_image is present and non-empty; its value is
						// appended to a fixed base path.
						if (jsonObject.has("q_image")
								&& !jsonObject.getString("q_image").isEmpty()) {
							BitmapUtils bu = new BitmapUtils(
									FMPDDetailActivity.this);
							bu.display(detail_image,
									"http://images.example/yerftinfobk/html/images/fmpdimg/"
											+ jsonObject.getString("q_image"));
							bu.clearCache();
							bu.clearDiskCache();
							bu.clearMemoryCache();
						}
						detail_memcou.setText(jsonObject.getString("memcou"));
						detail_postcou.setText(jsonObject.getString("postcou"));
						detail_postupcou.setText(jsonObject
								.getString("postupcou"));
					}
				} catch (JSONException e) {
				}
				// This call sits outside the try, so a parse error still leads to the post list
				// request.
				getListItem();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				// A failed header request still loads the list, and getListItem's callbacks then
				// dismiss the progress dialog.
				getListItem();
			}
		}).getFMPDItemDetail(myApp.getAreaId(), "gradeinfo", paramKey, "", "1",
				"100", ISCMCC(FMPDDetailActivity.this, myApp.getMobtype()));
	}

	/**
	 * Sends the same arguments as getData except the type string "postlist". onActivityResult also
	 * calls it to refresh the list after a post is published.
	 */
	protected void getListItem() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "postlist=" + response);
				// The dialog is dismissed before parsing, so a malformed response cannot leave it
				// showing.
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					// A non-zero retCode or a parse error leaves the current list and adapter
					// untouched.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						initItem(jsonArray);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		}).getFMPDItemDetail(myApp.getAreaId(), "postlist", paramKey, "", "1",
				"100", ISCMCC(FMPDDetailActivity.this, myApp.getMobtype()));
	}

	/**
	 * Each key is copied only if present, so an absent field keeps the default from FMPDDetail1.
	 * An entry that is not an object throws out to getListItem's catch after the list has been
	 * cleared, and the adapter notifications below then do not run.
	 */
	protected void initItem(JSONArray jsonArray) throws JSONException {
		list.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			FMPDDetail1 fmpdDetail = new FMPDDetail1();
			if (jsonObject.has("postid")) {
				fmpdDetail.setPostid(jsonObject.getString("postid"));
			}
			if (jsonObject.has("pid_gradeid")) {
				fmpdDetail.setPid_gradeid(jsonObject.getString("pid_gradeid"));
			}
			if (jsonObject.has("pid_gradename")) {
				fmpdDetail.setPid_gradename(jsonObject
						.getString("pid_gradename"));
			}
			if (jsonObject.has("sendid")) {
				fmpdDetail.setSendid(jsonObject.getString("sendid"));
			}
			if (jsonObject.has("sendname")) {
				fmpdDetail.setSendname(jsonObject.getString("sendname"));
			}
			if (jsonObject.has("title")) {
				fmpdDetail.setTitle(jsonObject.getString("title"));
			}
			if (jsonObject.has("postcontent")) {
				fmpdDetail.setPostcontent(jsonObject.getString("postcontent"));
			}
			if (jsonObject.has("submittime")) {
				fmpdDetail.setSubmittime(jsonObject.getString("submittime"));
			}
			if (jsonObject.has("replaycou")) {
				fmpdDetail.setReplaycou(jsonObject.getString("replaycou"));
			}
			if (jsonObject.has("userimg")) {
				fmpdDetail.setUserimg(jsonObject.getString("userimg"));
			}
			if (jsonObject.has("q_gradetype")) {
				fmpdDetail.setQ_gradetype(jsonObject.getString("q_gradetype"));
			}
			if (jsonObject.has("SerialNumber")) {
				fmpdDetail.setSerialNumber(jsonObject.getString("SerialNumber"));
			}
			list.add(fmpdDetail);
		}
		// The list was changed in place, so the adapter must be told before the ListView redraws
		// the new rows.
		fmpdDetailListAdapter.notifyDataSetInvalidated();
		fmpdDetailListAdapter.notifyDataSetChanged();
	}

	// 处理发布文章信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE:
			// data can be null when the publish screen finishes without setting a result Intent.
			String result = data != null ? data.getStringExtra("result") : null;
			// The list is refreshed only when both the result code and the "result" extra report
			// success. Any other outcome, such as backing out of the publish screen, leaves the
			// list as it is.
			if (resultCode == NewFMPDActivity.RESULT_OK
					&& "OK".equals(result)) {
				getListItem();
			}
			break;
		}
	};
}
