/*
 * Shows one entry passed in as a serialized BJKJInfo, with a header for its author, text, images,
 * audio, video and likes, above a pull-to-refresh list of replies. onCreate builds the header,
 * sets a default "CANCEL" result and calls getData, which fetches the replies through Api and
 * refills the list that DoubleReplyAdapter also holds. zan and zan_cancel change the like state in
 * bi and in the header on success, then isChanged rewrites the activity result. addPingLun sends
 * the reply text with currentId and currentId2, which the header reply button clears and showJudge
 * sets, then reloads the replies. playSound runs a MediaPlayer while a Timer posts frame numbers
 * to handler to animate the sound icon.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.DoubleReplyAdapter;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.ReplayListNew;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJKJDetailNewActivity extends BaseActivity {
	/**
	 * Reply targets sent by addPingLun; both are empty for a reply to the entry itself and are set
	 * by showJudge for a reply to someone.
	 */
	private String currentId;
	private String currentId2;
	private String areaid;
	private String fenxiang_classid;

	private ListView listView;
	/**
	 * Result code set in onCreate with "CANCEL", so the caller gets it when nothing on this screen
	 * changed.
	 */
	public static final int BJKJ_RESULT_OK = 101;
	/**
	 * Result code set by isChanged after a like or unlike succeeds.
	 */
	public static final int BJKJDetail_RESULT_OK = 5001;
	private PullToRefreshListView bodyList;
	private LinearLayout zan_layout;
	private TextView zan_str;
	/**
	 * The entry being shown; zan and zan_cancel change its like fields, and isChanged reads them
	 * back for the result.
	 */
	private BJKJInfo bi;
	/**
	 * Same list object the adapter holds, so getData can clear and refill it in place and then
	 * notify the adapter.
	 */
	private ArrayList<ReplayListNew> list;
	private EditText replayEdit;
	private TextView sendTxt;
	private RelativeLayout judgeLayout;
	private DoubleReplyAdapter adapter;
	private ImageView backButton;
	private ImageLoader imageLoader;
	private TextView zanName;
	private RelativeLayout zanRelative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bjkj_detail_new);
		// Requires the starting intent to carry extras with a BJKJInfo under "bjkjinfo"; bi is
		// used without null checks from here on.
		bi = (BJKJInfo) getIntent().getExtras().getSerializable("bjkjinfo");

		Log.i("bistring", bi.toString());
		imageLoader = ImageLoader.getInstance();
		judgeLayout = (RelativeLayout) findViewById(R.id.judge_layout);
		replayEdit = (EditText) findViewById(R.id.replay_edit);

		sendTxt = (TextView) findViewById(R.id.send_txt);
		sendTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed first, so a reply made only of whitespace is rejected as
				// empty.
				if (replayEdit.getText().toString().trim().equals("")) {
					Toast.makeText(BJKJDetailNewActivity.this, "回复不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// addPingLun reads replayEdit while building its request, so the text must be
					// cleared only after this call returns.
					addPingLun();
					judgeLayout.setVisibility(View.GONE);
					replayEdit.setText("");
				}
			}
		});
		backButton = (ImageView) findViewById(R.id.back_button);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = new ArrayList<ReplayListNew>();

		bodyList = (PullToRefreshListView) findViewById(R.id.body_list);
		adapter = new DoubleReplyAdapter(this, list);

		listView = bodyList.getRefreshableView();
		bodyList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

		// The header is added before setAdapter because ListView on older platform versions
		// accepts header views only before an adapter is set.
		View headView = InitHeaderView();

		listView.addHeaderView(headView);
		bodyList.setAdapter(adapter);

		// Default result for a plain back press; isChanged replaces it after a successful like or
		// unlike.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(BJKJ_RESULT_OK, i);
		getData();
	}

	/**
	 * Inflates the header for bi and wires its click handlers; it writes zanRelative, zanName,
	 * zan_str and zan_layout, which zan and zan_cancel later update.
	 */
	private View InitHeaderView() {
		View convertView = getLayoutInflater().inflate(R.layout.item_bjkj_new2, null);

		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {

			ImageView user_image = (ImageView) convertView.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.getOption());

		}
		zanRelative = (RelativeLayout) convertView.findViewById(R.id.zan_relative);
		// Zanlist is a comma-separated list of names; when it is empty the like row is hidden.
		if (bi.getZanlist().equals("")) {
			zanRelative.setVisibility(View.GONE);
		}
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);

		user_name.setText(bi.getUsername());

		TextView user_date = (TextView) convertView.findViewById(R.id.user_date);

		user_date.setText(bi.getAddtime());
		TextView content_str = (TextView) convertView.findViewById(R.id.content_str);

		content_str.setText(bi.getContent());

		// Images are shown only when the list exists and its first URL is not empty.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0 && bi.getImagelist().get(0).length() > 0) {
			Log.i("oiu", bi.getImagelist().get(0) + "");

			LinearLayout scroll_layout = (LinearLayout) convertView.findViewById(R.id.scroll_layout);

			for (int i = 0; i < bi.getImagelist().size(); i++) {
				// Each listener keeps its own index, so tapping the third image opens the viewer
				// at index 2.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The index comes from the getImagelist position but opens the getLshowimg
						// list, so the two lists need to line up.
						showPictures(bi.getLshowimg(), count);
					}
				});
				imageLoader.displayImage(bi.getImagelist().get(i), iv, ImageLoaderOption.getOption());
				scroll_layout.addView(image_layout);
			}
		}

		zanName = (TextView) convertView.findViewById(R.id.zan_name);

		zanName.setText(bi.getZanlist() + " 觉得很赞");

		zan_str = (TextView) convertView.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());

		zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);

		// Myzannum "0" means the current user has not liked the entry; that picks the background.
		if (bi.getMyzannum().equals("0")) {
			zan_layout.setBackgroundResource(R.drawable.honor1);

		} else {
			zan_layout.setBackgroundResource(R.drawable.honor_img);

		}
		zan_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice is made at tap time from bi, which zan and zan_cancel update on
				// success, so repeated taps switch between like and unlike.
				if (bi.getMyzannum().equals("0")) {
					zan();
				} else {
					zan_cancel();
				}
			}
		});

		LinearLayout replay_layout = (LinearLayout) convertView.findViewById(R.id.top_replay_layout);

		replay_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				judgeLayout.setVisibility(View.VISIBLE);
				replayEdit.setHint("说点什么吧....");
				// Clearing both ids makes the next reply go to the entry itself and not to a
				// person.
				currentId = "";
				currentId2 = "";
			}
		});

		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			final ImageView body_sound_image = (ImageView) convertView.findViewById(R.id.body_sound_image);
			body_sound_image.setVisibility(View.VISIBLE);

			body_sound_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playSound(body_sound_image, bi.getSpeechsound());

				}
			});
		}

		// The video block and its preview image appear only when the entry has a video URL.
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {
			Log.i("uuuuuuuu1111", bi.getVideo());
			RelativeLayout videoimage_layout = (RelativeLayout) convertView.findViewById(R.id.videoimage_layout);
			videoimage_layout.setVisibility(View.VISIBLE);
			videoimage_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					playVideo(bi.getVideo());
				}
			});
			ImageView videoimage = (ImageView) convertView.findViewById(R.id.videoimage);

			ImageView view = (ImageView) convertView.findViewById(R.id.video_play);

			if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {
				imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
			}

		}

		return convertView;
	}

	/**
	 * Sends the trimmed reply with the user, entry id, area, the ISCMCC value and both reply ids;
	 * on success it hides the input, toggles the soft keyboard and reloads the replies.
	 */
	public void addPingLun() {

		showProgressDialog();
		Log.i("getMsgid", bi.getMsgid());
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("success", response);
				replayEdit.setText("");

				judgeLayout.setVisibility(View.GONE);
				((InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Reloads so the server's list, now with the new reply, replaces what is shown.
				getData();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("fail", message);
			}
		}).addPinlun(myApp.getUsername(), bi.getMsgid(), replayEdit.getText().toString().trim(), myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()),currentId,currentId2);

	}

	/**
	 * Loads the replies for bi's entry; both callbacks close the progress dialog, and success also
	 * ends the pull-to-refresh spinner.
	 */
	public void getData() {

		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("detail", response);

				bodyList.onRefreshComplete();
				// The list is cleared before parsing, while notifyDataSetChanged runs only when
				// reCode is 0 and reObj is present.
				list.clear();
				try {
					JSONObject main = new JSONObject(response);
					// A response counts as successful only if reCode exists and equals 0.
					if (main.has("reCode") && main.getInt("reCode") == 0) {
						if (main.has("reObj")) {
							JSONArray array = main.getJSONArray("reObj");

							Gson gson = new Gson();
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								ReplayListNew rln = new ReplayListNew();

								rln = gson.fromJson(obj.toString(), ReplayListNew.class);

								list.add(rln);
							}

							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).getDoubleReplayList(myApp.getUsername(), bi.getMsgid(), myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));

	}

	/**
	 * Likes the entry; on reCode 0 it sets myzannum to "1" and appends the student's name, so an
	 * empty list becomes "B" and "A" becomes "A,B".
	 */
	private void zan() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject o = new JSONObject(response);
					if (o.has("reCode") && o.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailNewActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
						bi.setMyzannum("1");
						if (bi.getZanlist().equals(""))
							bi.setZanlist(myApp.getStuName());
						else
							bi.setZanlist(bi.getZanlist() + "," + myApp.getStuName());
						zanRelative.setVisibility(View.VISIBLE);

						zanName.setText(bi.getZanlist() + " 觉得很赞");
						zan_layout.setBackgroundResource(R.drawable.honor_img);
						// Publishes the new like state to the caller through the activity result.
						isChanged();

					} else {
						Toast.makeText(BJKJDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(BJKJDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(), ISCMCC(this, myApp.getMobtype()));

	}

	/**
	 * Unlikes the entry; on reCode 0 it sets myzannum to "0" and takes the student's name out of
	 * zanlist.
	 */
	private void zan_cancel() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				try {
					JSONObject o = new JSONObject(response);
					if (o.has("reCode") && o.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailNewActivity.this, "已取消赞", Toast.LENGTH_SHORT).show();
						bi.setMyzannum("0");

						// Order matters: ",name" covers a name in the middle or at the end,
						// "name," covers the first of several, and the bare name covers a lone
						// entry. Removing B from "A,B" matches ",B" and gives "A"; removing A
						// matches "A," and gives "B".
						if (bi.getZanlist().contains("," + myApp.getStuName())) {
							bi.setZanlist(bi.getZanlist().replace("," + myApp.getStuName(), ""));
						} else if (bi.getZanlist().contains(myApp.getStuName() + ",")) {
							bi.setZanlist(bi.getZanlist().replace(myApp.getStuName() + ",", ""));
						} else if (bi.getZanlist().contains(myApp.getStuName())) {
							bi.setZanlist(bi.getZanlist().replace(myApp.getStuName(), ""));
						}

						// The like row is hidden only once no names are left.
						if ("".equals(bi.getZanlist())) {
							zanRelative.setVisibility(View.GONE);

						}
						zanName.setText(bi.getZanlist() + " 觉得很赞");

						zan_layout.setBackgroundResource(R.drawable.honor1);
						isChanged();

					} else {
						Toast.makeText(BJKJDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailNewActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).cancel_zan(myApp.getUsername(), myApp.getClassId(), bi.getMsgid(), ISCMCC(this, myApp.getMobtype()));

	}

	/**
	 * Wraps each URL in a Photo, with the URL in both of its URL fields, and opens the picture
	 * viewer at the given index.
	 */
	private void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < list.size(); i++) {

			Photo p = new Photo("", list.get(i), list.get(i), "", "");

			photos.add(p);

		}
		Intent intent = new Intent();
		intent.setClass(BJKJDetailNewActivity.this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);

	}

	/**
	 * Sends the current zan, huifu, myzan and zanlist values back with BJKJDetail_RESULT_OK; each
	 * successful toggle calls it again, so the last state is returned.
	 */
	private void isChanged() {

		Intent i = new Intent();
		i.putExtra("result", "OK");
		i.putExtra("zan", bi.getZannum());
		i.putExtra("huifu", bi.getRpnum());
		i.putExtra("myzan", bi.getMyzannum());
		i.putExtra("zanlist", bi.getZanlist());
		setResult(BJKJDetail_RESULT_OK, i);
	}
    /**
     * Passes the video URL to VideoPlayerActivity as the intent data Uri.
     */
    public void playVideo(String url){
    	Intent mIntent = new Intent( BJKJDetailNewActivity.this,VideoPlayerActivity.class);
    	Uri pathUri = Uri.parse(url);
    	mIntent.setData(pathUri); 
    	startActivity(mIntent);
	}

	private MediaPlayer mPlayer = null;
	/**
	 * Current animation frame, 1 to 3, shared between the timer thread and playSound.
	 */
	private int play_time;
	private Message message;
	/**
	 * Icon that handler animates; playSound sets it before the timer starts.
	 */
	private ImageView play_sound_image;
	private Timer timer;

	/**
	 * Builds a new MediaPlayer for each call and prepares it synchronously, so the calling thread
	 * waits for the audio source. If any of the caught exceptions is thrown during setup, it is
	 * ignored before a timer is made, so the icon stays as it was.
	 */
	public void playSound(final ImageView body_sound_image, String url) {
		play_sound_image = body_sound_image;
		play_time = 1;
		try {

			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(url);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stops the frame animation and puts back the still sound icon.
					timer.cancel();
					body_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// cycle through the three sound icon frames while playing
			timer = new Timer(true);
			// First tick after 50 ms, then every 500 ms, so one cycle of three frames takes 1.5 s.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						// play_time goes 1, 2, 3, then back to 1 in case 3, so the frames loop for
						// as long as the timer runs.
						play_time = play_time + 1;
						break;

					case 2:

						message = new Message();
						message.what = 2;
						handler.sendMessage(message);
						play_time = play_time + 1;
						break;
					case 3:

						message = new Message();
						message.what = 3;
						handler.sendMessage(message);
						play_time = 1;
						break;
					default:
						break;
					}
				}
			}, 50, 500);
		} catch (IllegalArgumentException e) {

		} catch (SecurityException e) {

		} catch (IllegalStateException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * Built with the no-argument constructor while the activity is being created, so it handles
	 * messages on that thread and can change the icon, which the timer thread cannot do.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
	
	
	/**
	 * Showing the box sets a "回复" hint with userName and stores sendid and reportid for the next
	 * addPingLun; hiding it leaves the stored ids unchanged.
	 */
	public void showJudge(boolean isShow, String userName,String sendid,String reportid) {
		if (isShow) {
			judgeLayout.setVisibility(View.VISIBLE);
			replayEdit.setHint("回复" + userName);
			currentId=sendid;
			currentId2=reportid;
		} else {
			judgeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Back first closes an open reply box and finishes only when the box is already hidden; it
	 * returns true for every key code, so all key-down events are reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (judgeLayout.getVisibility() == View.GONE) {
				finish();
			} else {
				judgeLayout.setVisibility(View.GONE);
			}

		}
		return true;
	}

}
