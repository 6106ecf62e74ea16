/*
 * Shows one forum post with its replies in a pull-to-refresh list, and lets the user add a reply.
 * onCreate reads the post from the launching intent, wires the views, and calls getData. getData
 * fetches the replies, and on retCode 0 hands the "retObj" array to getReplayList. getReplayList
 * rebuilds the shared list with the post itself as row 0, then each reply parsed by initReplay,
 * and then notifies the adapter. A successful send clears the input, hides the reply bar and
 * keyboard, and calls getData again so the new reply appears.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PostDetailListAdapter;
import com.alvalor.preschool.mobile.vo.FMPDDetail1;
import com.alvalor.preschool.mobile.vo.Replay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity {
	/**
	 * The post passed in by the caller; its post id keys both the reply fetch and the reply send,
	 * and its own fields become the first list row.
	 */
	private FMPDDetail1 fmpdDetail;
	private PullToRefreshListView postptrlt;
	private ListView postDetailListView;
	private PostDetailListAdapter postDetailListAdapter;
	/**
	 * Owned by this activity and handed to the adapter, so it is only ever changed in place and
	 * never replaced.
	 */
	private ArrayList<Replay> list;
	private TextView title;
	private RelativeLayout replay_layout;
	private EditText replay_edit;
	private Button post_send;
	private ImageButton post_pinglun, backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postdetail);
		list = new ArrayList<Replay>();
		// The launching intent must carry the post as a serializable extra under "FMPDDetail".
		fmpdDetail = (FMPDDetail1) getIntent().getExtras().getSerializable(
				"FMPDDetail");
		title = (TextView) findViewById(R.id.title);
		title.setText(fmpdDetail.getTitle());

		replay_layout = (RelativeLayout) findViewById(R.id.replay_layout);
		replay_edit = (EditText) findViewById(R.id.replay_edit);
		post_pinglun = (ImageButton) findViewById(R.id.post_pinglun);
		// Tapping the comment button only reveals the reply bar; the send button is reached
		// through it.
		post_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				replay_layout.setVisibility(View.VISIBLE);
			}
		});
		post_send = (Button) findViewById(R.id.post_send);
		post_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is checked after trimming, so whitespace-only input gets a toast and no
				// request is made.
				if (replay_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(PostDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					showProgressDialog();
					// The call passes the post id, the username, the trimmed text, and then the
					// fixed literals "post", "", "fmpd" and "android", plus the ISCMCC result.
					new Api(PostDetailActivity.this, new CallBack() {
						@Override
						public void onSuccess(String response) {
							Log.i("test", "response=" + response);
							dismissProgressDialog();
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Success requires retCode to be present and equal to 0; any other
								// value, or a body that is not JSON, shows the failure toast and
								// keeps the typed text.
								if (jsonObject.has("retCode")
										&& jsonObject.getInt("retCode") == 0) {
									Toast.makeText(PostDetailActivity.this,
											"评论成功", Toast.LENGTH_SHORT).show();
									replay_edit.setText("");
									replay_layout.setVisibility(View.GONE);
									// 隐藏键盘
									View view = PostDetailActivity.this
											.getWindow().peekDecorView();
									if (view != null) {
										InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManager.hideSoftInputFromWindow(
												view.getWindowToken(), 0);
									}
									// The reply list is refetched rather than appending locally,
									// so the rows stay in the server's order.
									getData();
								} else {
									Toast.makeText(PostDetailActivity.this,
											"评论失败，请重试", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(PostDetailActivity.this,
										"评论失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String message) {
							Log.i("test", "message=" + message);
							dismissProgressDialog();
							Toast.makeText(PostDetailActivity.this, "评论失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}).fmpdSendReplay(fmpdDetail.getPostid(),
							myApp.getUsername(),
							replay_edit.getText().toString().trim(), "post",
							"", "fmpd", "android",
							ISCMCC(PostDetailActivity.this, myApp.getMobtype()));
				}
			}
		});
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		postptrlt = (PullToRefreshListView) findViewById(R.id.postdetailList);
		postDetailListView = postptrlt.getRefreshableView();
		postDetailListAdapter = new PostDetailListAdapter(this, list);
		postDetailListView.setAdapter(postDetailListAdapter);
		postDetailListView.setDivider(null);
		// Any touch on the list collapses the reply bar and the keyboard; returning false lets the
		// list still scroll and handle the gesture.
		postDetailListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				replay_layout.setVisibility(View.GONE);
				// 隐藏键盘
				View view = PostDetailActivity.this.getWindow()
						.peekDecorView();
				if (view != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				return false;
			}
		});
		getData();
	}

	/**
	 * Turns the post into a Replay with serial number "0" so the adapter can render it like the
	 * replies.
	 */
	private void setFirstReplay(FMPDDetail1 fmpdDetail) {
		Replay replay = new Replay();
		replay.setUserimg(fmpdDetail.getUserimg());
		replay.setReplayname(fmpdDetail.getSendname());
		replay.setRecontent(fmpdDetail.getPostcontent());
		replay.setSerialNumber("0");
		replay.setReplaytime(fmpdDetail.getSubmittime());
		list.add(replay);
	}

	/**
	 * Requests replies with the literals "1" and "100" for this post; on failure or a non-zero
	 * retCode the current list is left as it was.
	 */
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")
							&& json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						getReplayList(jsonArray);
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		}).getFMPDItemDetail(myApp.getAreaId(), "replaylist", fmpdDetail.getPostid(),
				"fmpd", "1", "100",
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * Clearing first and re-adding the post means repeated calls never duplicate rows. The post
	 * always sits at index 0, and an empty array leaves only the post.
	 */
	protected void getReplayList(JSONArray jsonArray) throws JSONException {
		list.clear();
		setFirstReplay(fmpdDetail);
		for (int i = 0; i < jsonArray.length(); i++) {
			Replay replay = initReplay(jsonArray.getJSONObject(i));
			list.add(replay);
		}
		// Both notifications are sent so the list view rebuilds from the refilled data.
		postDetailListAdapter.notifyDataSetInvalidated();
		postDetailListAdapter.notifyDataSetChanged();
	}

	/**
	 * Every key is optional: an absent key leaves that field null, and present values are read
	 * with getString, so numbers arrive as their text form.
	 */
	private Replay initReplay(JSONObject jsonObject) throws JSONException {
		String firstpostid = null, postid = null, posttitle = null, postcontent = null, replayid = null, replayname = null, replaytime = null, recontent = null, userimg = null, reptype = null, lastcontent = null, repsource = null, SerialNumber = null;
		if (jsonObject.has("firstpostid")) {
			firstpostid = jsonObject.getString("firstpostid");
		}
		if (jsonObject.has("postid")) {
			postid = jsonObject.getString("postid");
		}
		if (jsonObject.has("posttitle")) {
			posttitle = jsonObject.getString("posttitle");
		}
		if (jsonObject.has("postcontent")) {
			postcontent = jsonObject.getString("postcontent");
		}
		if (jsonObject.has("replayid")) {
			replayid = jsonObject.getString("replayid");
		}
		if (jsonObject.has("replayname")) {
			replayname = jsonObject.getString("replayname");
		}
		if (jsonObject.has("replaytime")) {
			replaytime = jsonObject.getString("replaytime");
		}
		if (jsonObject.has("recontent")) {
			recontent = jsonObject.getString("recontent");
		}
		if (jsonObject.has("userimg")) {
			userimg = jsonObject.getString("userimg");
		}
		if (jsonObject.has("reptype")) {
			reptype = jsonObject.getString("reptype");
		}
		if (jsonObject.has("lastcontent")) {
			lastcontent = jsonObject.getString("lastcontent");
		}
		if (jsonObject.has("repsource")) {
			repsource = jsonObject.getString("repsource");
		}
		if (jsonObject.has("SerialNumber")) {
			SerialNumber = jsonObject.getString("SerialNumber");
		}
		return new Replay(firstpostid, postid, posttitle, postcontent,
				replayid, replayname, replaytime, recontent, userimg, reptype,
				lastcontent, repsource, SerialNumber);
	}
}
