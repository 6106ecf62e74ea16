/*
 * Shows one post, received as a serialized BJKJInfoXIN under the "bjkjinfo" extra, as a fixed
 * header above a ListView of its comments, which getData loads page by page from the server. The
 * header is wired to an image viewer, voice playback, video playback and the zan toggle; a hidden
 * edit panel submits new comments, and showDelPinglunDialog confirms deletions. Each server action
 * shows the progress dialog, calls Api with a CallBack, dismisses the dialog in both callbacks and
 * treats reCode 0 as success. After a successful change the counters in bi are updated locally,
 * and isChanged republishes them as the activity result for the caller. Audio state (mPlayer,
 * timer, play_time, play_sound_image) is shared by playSound, the handler, soundFailed and
 * onDestroy.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.PinlunListAdapter_New;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfoXIN;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.PinlunInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级空间话题详情
 */
@SuppressLint("ShowToast")
public class BJKJDetail1Activity_other extends BaseActivity {

	private LayoutInflater myInflater = null;
	/**
	 * The post being shown. Its counters and myzannum are changed in place after successful
	 * requests, and isChanged copies them into the result.
	 */
	private BJKJInfoXIN bi;
	private ListView body_list;
	/**
	 * Backing list shared with pinlunListAdapter; after every change to it, notifyDataSetChanged
	 * must be called so the ListView matches.
	 */
	private ArrayList<PinlunInfo> pinlunInfos;
	private PinlunListAdapter_New pinlunListAdapter;
	private ImageButton back_button;
	private TextView send_str;
	private RelativeLayout pinlun_edit_layout;
	private EditText pinlun_edit;
	private Button submit_button, cancel_button;
	private ImageLoader imageLoader;
	private TextView zan_str, huifu_str;
	private int width;
	/**
	 * The same code is used for the initial "CANCEL" result and for later updates; only the
	 * "result" extra tells them apart.
	 */
	public static final int BJKJDetail_RESULT_OK = 5001;
	private int PageSize = 20;
	/**
	 * One-based page sent to getPL; a refresh resets it to 1 and each successfully parsed page
	 * advances it by one.
	 */
	private int CurrentPage = 1;
	private MediaPlayer mPlayer = null;
	private ImageView play_sound_image;
	private Timer timer;
	/**
	 * Last Message built by the timer task, which posts it to handler.
	 */
	private Message message;
	/**
	 * Animation frame counter, cycling 1, 2, 3, read and advanced by the timer task.
	 */
	private int play_time;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views even though the timer posts from its own thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what values 1 to 3 select the three speaker frames; any other value changes nothing.
			switch (msg.what) {
			case 1:
				play_sound_image.setBackgroundResource(R.drawable.sound1);
				break;
			case 2:
				play_sound_image.setBackgroundResource(R.drawable.sound2);
				break;
			case 3:
				play_sound_image.setBackgroundResource(R.drawable.sound3);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjkjdetail1);

		// Default result set first, so leaving without any change returns "CANCEL"; isChanged
		// overwrites it after a change.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(BJKJDetail_RESULT_OK, i);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		myInflater = LayoutInflater.from(this);
		// bi must be read before initHeaderView below, because the header is filled entirely from
		// it.
		bi = (BJKJInfoXIN) getIntent().getExtras().getSerializable("bjkjinfo");
		pinlunInfos = new ArrayList<PinlunInfo>();
		pinlunListAdapter = new PinlunListAdapter_New(this, pinlunInfos);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width in pixels, used later to size the video thumbnail as a square of one third
		// of it.
		width = metric.widthPixels;

		View headerView = initHeaderView();

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		body_list = (ListView) findViewById(R.id.body_list);
		// The header is added before setAdapter, which older platform versions require; false
		// keeps it from being selectable.
		body_list.addHeaderView(headerView, null, false);

		body_list.setAdapter(pinlunListAdapter);
		pinlun_edit_layout = (RelativeLayout) findViewById(R.id.pinlun_edit_layout);
		pinlun_edit = (EditText) findViewById(R.id.pinlun_edit);
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pinlun_edit_layout.setVisibility(View.VISIBLE);

				// Focus is requested before showSoftInput, since the keyboard only attaches to a
				// view that has focus.
				pinlun_edit.requestFocus();
				pinlun_edit.requestFocusFromTouch();

				InputMethodManager inputManager = (InputMethodManager) pinlun_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);

			}
		});
		submit_button = (Button) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected, and the trimmed text is what gets sent.
				if (pinlun_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(BJKJDetail1Activity_other.this, "请先输入内容",
							Toast.LENGTH_LONG).show();
					return;
				}
				addPinglun(bi.getMsgid(), pinlun_edit.getText().toString()
						.trim());
			}
		});
		cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pinlun_edit_layout.setVisibility(View.GONE);
				// peekDecorView returns null if the window has no decor yet; the keyboard is
				// hidden only when there is a window token to use.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});

		getData(true);
	}

	/**
	 * Loads one page of comments for bi; with isRefresh it restarts at page 1 and replaces the
	 * list, otherwise it appends the next page.
	 */
	private void getData(final boolean isRefresh) {
		showProgressDialog();

		if (isRefresh) {
			// Reset before the request is built, because getPL below reads CurrentPage when it is
			// called.
			CurrentPage = 1;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				if (isRefresh) {
					// The list is cleared only once the response arrives, so old comments stay
					// visible while loading.
					pinlunInfos.clear();
					pinlunListAdapter.notifyDataSetChanged();
				}
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero reCode leaves the list as it is (already cleared on
					// refresh), shows no message and does not advance the page.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							PinlunInfo pli = new PinlunInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);

							// Every field is optional; a missing key leaves that PinlunInfo
							// property unset.
							if (jObject.has("rownumber")) {
								pli.setRownumber(jObject.getString("rownumber"));
							}
							if (jObject.has("dtjxtcode")) {
								pli.setDtjxtcode(jObject.getString("dtjxtcode"));
							}
							if (jObject.has("dtmsgid")) {
								pli.setDtmsgid(jObject.getString("dtmsgid"));
							}
							if (jObject.has("fcontent")) {
								pli.setFcontent(jObject.getString("fcontent"));
							}
							if (jObject.has("fsendid")) {
								pli.setFsendid(jObject.getString("fsendid"));
							}
							if (jObject.has("faddtime")) {
								pli.setFaddtime(jObject.getString("faddtime"));
							}
							if (jObject.has("fmsgid")) {
								pli.setFmsgid(jObject.getString("fmsgid"));
							}
							if (jObject.has("fusername")) {
								pli.setFusername(jObject.getString("fusername"));
							}
							if (jObject.has("pljxtcode")) {
								pli.setPljxtcode(jObject.getString("pljxtcode"));
							}

							pinlunInfos.add(pli);
						}
						// Checks the whole list, not this page, so the message appears only when
						// nothing at all is loaded, such as a refresh that returns zero rows.
						if (pinlunInfos.size() == 0) {
							Toast.makeText(BJKJDetail1Activity_other.this, "暂无评论",
									Toast.LENGTH_SHORT).show();
						}
						pinlunListAdapter.notifyDataSetChanged();
						// For example, the first refresh requests page 1 and leaves CurrentPage at
						// 2 for the next call.
						CurrentPage++;

					}

				} catch (JSONException e) {
					// Rows parsed before the exception stay in the list, so the adapter is still
					// notified before the error message.
					pinlunListAdapter.notifyDataSetChanged();
					Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		})
				.getPL(bi.getThemeid(), bi.getMsgid(), myApp.getUsername(),
						PageSize, CurrentPage,ISCMCC(BJKJDetail1Activity_other.this,myApp.getMobtype()));
	}

	/**
	 * Inflates the post header and binds author, time, text, images, counters, the zan toggle,
	 * voice and video from bi.
	 */
	private View initHeaderView() {
		View convertView = myInflater.inflate(R.layout.item_bjkj1, null);
		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
			ImageView user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image,
					ImageLoaderOption.getOption());

		}
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		TextView user_date = (TextView) convertView.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());
		TextView content_str = (TextView) convertView
				.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());

		// The gallery is built only when the list exists and its first URL is non-empty.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0
				&& bi.getImagelist().get(0).length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) convertView
					.findViewById(R.id.scroll_layout);
			for (int i = 0; i < bi.getImagelist().size(); i++) {
				// Final copy of the index for the click listener; tapping thumbnail i opens the
				// viewer at position i of getLshowimg, while thumbnails come from getImagelist.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);

				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPictures(bi.getLshowimg(), count);

					}
				});
				imageLoader.displayImage(bi.getImagelist().get(i), iv,
						ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}

		zan_str = (TextView) convertView.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		huifu_str = (TextView) convertView.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRpnum());
		LinearLayout zan_layout = (LinearLayout) convertView
				.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// myzannum "0" sends zan, any other value sends zan_cancel; each flips myzannum on
				// success, so repeated taps alternate.
				if (bi.getMyzannum().equals("0")) {
					zan();
				} else {
					zan_cancel();
				}
			}
		});
		LinearLayout fenxiang_layout = (LinearLayout) convertView
				.findViewById(R.id.fenxiang_layout);
		// The share and reply sections of the shared layout are hidden on this screen.
		fenxiang_layout.setVisibility(View.GONE);

		LinearLayout huifu_layout = (LinearLayout) convertView
				.findViewById(R.id.huifu_layout);
		huifu_layout.setVisibility(View.GONE);

		final ImageView body_sound_image = (ImageView) convertView
				.findViewById(R.id.body_sound_image);

		// The voice icon is shown and clickable only when a non-empty sound path exists.
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			Log.i("99999", "getSpeechsound");

			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playSound(body_sound_image, bi.getSpeechsound());
				}
			});
		} else {
			body_sound_image.setVisibility(View.GONE);
		}
		// The video block is made visible only for a non-empty video URL; the thumbnail inside it
		// is optional.
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {

			RelativeLayout videoimage_layout = (RelativeLayout) convertView
					.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playVideo(bi.getVideo());
				}
			});
			ImageView videoimage = (ImageView) convertView
					.findViewById(R.id.videoimage);
			ImageView video_play = (ImageView) convertView
					.findViewById(R.id.video_play);

			if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {
				imageLoader.displayImage(bi.getVideoimg(), videoimage,
						ImageLoaderOption.getOption());
				ViewGroup.LayoutParams para = videoimage.getLayoutParams();
				// For example, a 1080-pixel-wide screen gives a 360 by 360 thumbnail.
				para.width = width / 3;
				para.height = width / 3;
				videoimage.setLayoutParams(para);
			}
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void addPinglun(String msgid, String content) {
		showProgressDialog();

		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {

						Toast.makeText(BJKJDetail1Activity_other.this, "评论成功",
								Toast.LENGTH_LONG).show();
						pinlun_edit_layout.setVisibility(View.GONE);
						pinlun_edit.setText("");
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}

						// The count is kept as a string, so it is parsed, incremented and written
						// back; "4" becomes "5".
						int num = Integer.parseInt(bi.getRpnum());
						num++;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						isChanged();
						// A full refresh, not an append, so the new comment appears in the
						// position the server gives it.
						getData(true);
					} else {
						Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).submitPL(myApp.getUsername(), bi.getMsgid(), content,ISCMCC(BJKJDetail1Activity_other.this,myApp.getMobtype()));
	}

	@SuppressWarnings("deprecation")
	public void showDelPinglunDialog(final String plmsgid, final String dtmsgid) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该评论？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delPinglun(plmsgid, dtmsgid);
					}
				}).setNegativeButton("取消", null).show();
	}

	@SuppressWarnings("deprecation")
	private void delPinglun(String plmsgid, String dtmsgid) {
		Log.i("fjdsjk", "jkjkjk");
		showProgressDialog();

		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetail1Activity_other.this, "评论删除成功",
								Toast.LENGTH_LONG).show();

						// Mirror of addPinglun: "5" becomes "4" and is shown in huifu_str.
						int num = Integer.parseInt(bi.getRpnum());
						num--;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						isChanged();
						getData(true);
					} else {
						Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).deletePL(plmsgid, dtmsgid, myApp.getUsername(),
				myApp.getAreaId(),ISCMCC(BJKJDetail1Activity_other.this,myApp.getMobtype()));
	}

	/**
	 * Sends zan for bi's message with the user's class id; on success myzannum becomes "1" and
	 * zannum rises by one.
	 */
	private void zan() {
		showProgressDialog();

		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {

						Toast.makeText(BJKJDetail1Activity_other.this, "点赞成功",
								Toast.LENGTH_LONG).show();
						// Set before the count changes, so the next tap on the zan layout goes to
						// zan_cancel.
						bi.setMyzannum("1");
						int num = Integer.parseInt(bi.getZannum());
						num++;
						bi.setZannum(num + "");
						zan_str.setText(bi.getZannum());
						isChanged();

					} else {
						Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "zan_message = " + message);
				Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(),ISCMCC(BJKJDetail1Activity_other.this,myApp.getMobtype()));
	}

	/**
	 * Reverse of zan: on success myzannum becomes "0" and zannum drops by one, so the next tap
	 * calls zan again.
	 */
	private void zan_cancel() {
		showProgressDialog();

		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_cancel_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetail1Activity_other.this, "已取消赞",
								Toast.LENGTH_LONG).show();
						bi.setMyzannum("0");
						int num = Integer.parseInt(bi.getZannum());
						num--;
						bi.setZannum(num + "");
						zan_str.setText(bi.getZannum());
						isChanged();

					} else {
						Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(BJKJDetail1Activity_other.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "zan_cancel_message = " + message);
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(),ISCMCC(BJKJDetail1Activity_other.this,myApp.getMobtype()));
	}

	/**
	 * Wraps each full-size URL in a Photo, using the same string for both URL fields, and opens
	 * the viewer at index count.
	 */
	private void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < list.size(); i++) {
			Photo p = new Photo("", list.get(i), list.get(i), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Overwrites the activity result with "OK" and the current counters; the result is read only
	 * when the activity finishes, so the last call wins.
	 */
	private void isChanged() {
		Intent i = new Intent();
		i.putExtra("result", "OK");
		i.putExtra("zan", bi.getZannum());
		i.putExtra("huifu", bi.getRpnum());
		i.putExtra("myzan", bi.getMyzannum());
		setResult(BJKJDetail_RESULT_OK, i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics library sees each visible
		// period.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Stops the icon animation and frees the player, so playback does not continue after the
		// screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * play_time restarts at 1 so each playback starts on the first speaker frame. If any step
	 * fails, the player and timer are released and a message is shown.
	 */
	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Stored in a field because handler and soundFailed update this icon outside this call.
		this.play_sound_image = play_sound_image;
		play_time = 1;

		try {
			// Any earlier playback and animation are stopped first, so tapping the icon again
			// restarts from the beginning.
			if (timer != null) {
				timer.cancel();
			}
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset(); // 重置为初始状态
			mPlayer.setDataSource(soundPath); // 选定音频文件
			// The source is buffered asynchronously and start() runs once it is prepared.
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start(); // 开始播放
				}
			});
			// Returning true marks the error handled, so the completion listener is not also
			// called.
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					soundFailed();
					return true;
				}
			});
			mPlayer.prepareAsync(); // 准备播放
			// Registered after prepareAsync, which is fine because completion can only follow
			// start in onPrepared.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stops the animation and leaves the icon on its resting frame sound3.
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound3);
				}
			});
			// 播放期间轮换喇叭图标
			timer = new Timer(true);
			// The first tick comes after 50 ms and then every 500 ms; ticks at 50, 550 and 1050 ms
			// show sound1, sound2 and sound3, then the cycle repeats.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// This runs on the timer's thread, so it only posts messages and leaves the
					// view changes to handler.
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 1;
						// 执行发送操作
						handler.sendMessage(message);
						play_time++;
						break;
					case 2:
						message = new Message();
						message.what = 2;
						// 执行发送操作
						handler.sendMessage(message);
						play_time++;
						break;
					case 3:
						message = new Message();
						message.what = 3;
						// 执行发送操作
						handler.sendMessage(message);
						play_time = 1;
						break;
					}
				}

			}, 50, 500);
		} catch (IllegalArgumentException e) {
			// setDataSource and the player calls can throw any of these; each path releases the
			// player and the timer through soundFailed.
			soundFailed();
		} catch (SecurityException e) {
			soundFailed();
		} catch (IllegalStateException e) {
			soundFailed();
		} catch (IOException e) {
			soundFailed();
		}
	}

	/**
	 * Clears mPlayer after release so a later playSound or onDestroy does not release it twice.
	 */
	private void soundFailed() {
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		// Resets the icon to the same resting frame used on completion; play_sound_image is always
		// set by playSound before this can run.
		play_sound_image.setBackgroundResource(R.drawable.sound3);
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Parses the URL into a Uri and passes it as the intent data to VideoPlayerActivity.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri=Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}
}
