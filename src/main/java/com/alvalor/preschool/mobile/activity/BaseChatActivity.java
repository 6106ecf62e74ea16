/*
 * Runs a chat screen, and subclasses supply only the four server calls through the abstract hooks.
 * Each hook is given an Api already bound to a callback. Text sends use CallBack, while pictures
 * and voice use fileApi's RequestCallBack, which shows the progress dialog. Every send ends in
 * sent. On retCode 0, sent reloads the full message list through loadChatList, replaces messages
 * and scrolls to the last one. Voice recording is split between startVoice and stopVoice, which
 * share mRecorder, soundPath and startTime across the press and release of the talk button.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面的共同部分：消息列表（从旧到新）、文字和表情、图片、按住说话的语音。
 * TBFMQActivity（同班父母群）和 SLActivity（私聊）只给出各自的接口调用。
 * 消息 (retObj) 的字段：studentid、stuname、addtime、content_type（0 文字，1 图片，2 语音）、
 * content（文字，或图片、语音的地址）、soundlength。
 */
public abstract class BaseChatActivity extends BaseActivity {

	/**
	 * Request code for the photo chooser; its result carries the chosen paths under "addList".
	 */
	private static final int PICK_PHOTO = 201;
	private ListView chat_list;
	private EditText content_edit;
	private GridView biaoqing_grid;
	private Button sound_button;
	/**
	 * Raw message objects straight from retObj, read field by field in ChatAdapter.getView.
	 */
	private ArrayList<JSONObject> messages = new ArrayList<JSONObject>();
	private ChatAdapter chatAdapter;
	/**
	 * Non-null only while a recording is running; startVoice sets it and stopVoice or onDestroy
	 * releases it and clears it.
	 */
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Written by startVoice and read by stopVoice, so a release always sends the file and uses the
	 * start time of the press before it.
	 */
	private String soundPath;
	private long startTime;

	/**
	 * Each hook must start the request on the given Api; the Api's callback already handles the
	 * answer.
	 */
	protected abstract void getChatList(Api api);

	protected abstract void sendWord(Api api, String content);

	protected abstract void sendPicture(Api api, String path);

	protected abstract void sendSound(Api api, String path, String times);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The image loader is set up here because ChatAdapter uses it for picture messages.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		chat_list = (ListView) findViewById(R.id.chat_list);
		chatAdapter = new ChatAdapter();
		chat_list.setAdapter(chatAdapter);
		content_edit = (EditText) findViewById(R.id.content_edit);

		// 表情 "1".."105"，点一个就把它的标签放进输入框 (addBiaoQing)
		ArrayList<String> codes = new ArrayList<String>();
		// Codes "1" to "105", one per grid cell, handed to the emoji grid adapter.
		for (int i = 1; i <= 105; i++) {
			codes.add(i + "");
		}
		biaoqing_grid = (GridView) findViewById(R.id.biaoqing_grid);
		biaoqing_grid.setAdapter(new BiaoqingGridviewAdapter(this, codes));
		findViewById(R.id.biaoqing_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The emoji grid is switched between shown and removed from the layout with each
				// tap.
				biaoqing_grid.setVisibility(biaoqing_grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		findViewById(R.id.picture_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The chooser may return several paths; onActivityResult sends each one as its own
				// message.
				startActivityForResult(new Intent(BaseChatActivity.this, PhotoFolderAndChooserActivity.class), PICK_PHOTO);
			}
		});

		findViewById(R.id.send_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces is rejected as empty.
				String content = content_edit.getText().toString().trim();
				if (content.length() < 1) {
					Toast.makeText(BaseChatActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				showProgressDialog();
				sendWord(new Api(BaseChatActivity.this, new CallBack() {
					@Override
					public void onSuccess(String response) {
						dismissProgressDialog();
						// The input is cleared only when the server accepted the text; otherwise
						// it stays for another try.
						if (sent(response)) {
							content_edit.setText("");
						}
					}

					@Override
					public void onFailure(String message) {
						dismissProgressDialog();
						Toast.makeText(BaseChatActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}), content);
			}
		});

		sound_button = (Button) findViewById(R.id.sound_button);
		sound_button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A press starts recording and a release or cancel stops it, so sliding off the
				// button still ends the recording.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startVoice();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopVoice();
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});

		loadChatList();
	}

	/**
	 * 表情标签（如 "[A_10]"）加到输入的文字后面
	 */
	public void addBiaoQing(String tag) {
		// Appends at the end of the text, not at the cursor position.
		content_edit.append(tag);
	}

	protected void loadChatList() {
		getChatList(new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Chat answers use retCode/retObj, while the list screens use reCode/reObj.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						messages.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							messages.add(jsonArray.getJSONObject(i));
						}
						chatAdapter.notifyDataSetChanged();
						// Scrolls to the newest message, which comes last because the list runs
						// from old to new.
						chat_list.setSelection(messages.size() - 1);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				// A failed load is only logged; the messages already shown stay.
				Log.i("test", "message = " + message);
			}
		}));
	}

	/**
	 * 发送的回复：retCode 0 就重新取消息列表
	 */
	private boolean sent(String response) {
		// retCode 0 counts as sent and reloads the whole list; any other code or a malformed
		// answer shows the failure toast and returns false.
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
				loadChatList();
				return true;
			}
		} catch (JSONException e) {
		}
		Toast.makeText(this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Shows the progress dialog when the Api is created, so it covers the upload. The callback
	 * passes the raw body to sent like the text path does.
	 */
	private Api fileApi() {
		showProgressDialog();
		return new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				sent(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(BaseChatActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			// Each chosen picture is a separate upload with its own Api and callback.
			for (String path : data.getStringArrayListExtra("addList")) {
				sendPicture(fileApi(), path);
			}
		}
	}

	private void startVoice() {
		// A random name in the cache directory gives each recording a new file, so an upload still
		// reading an earlier one is not overwritten.
		soundPath = new File(getCacheDir(), UUID.randomUUID().toString() + ".amr").getPath();
		// elapsedRealtime is used because it keeps counting in sleep and is not changed by clock
		// adjustments.
		startTime = SystemClock.elapsedRealtime();
		sound_button.setText("松开发送");
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(soundPath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and cleared, so the matching stopVoice returns
			// early and sends nothing.
			mRecorder.release();
			mRecorder = null;
			Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopVoice() {
		sound_button.setText("按住说话");
		if (mRecorder == null) {
			return;
		}
		// Whole seconds by integer division: a 1,800 ms press gives 1 and is sent as "1", while
		// 900 ms gives 0 and is rejected below.
		long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
		try {
			mRecorder.stop();
		} catch (Exception e) {
			// MediaRecorder.stop throws when no valid audio was captured, so such a recording is
			// treated as too short.
			seconds = 0;
		}
		mRecorder.release();
		mRecorder = null;
		if (seconds < 1) {
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		// The length goes to the server as a decimal string of whole seconds.
		sendSound(fileApi(), soundPath, seconds + "");
	}

	private void playSound(String url) {
		try {
			// The shared player is reset so a new clip can be set even while another is playing.
			mPlayer.reset();
			mPlayer.setDataSource(url);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					// Playback starts only after prepareAsync completes, so the UI thread is not
					// held while the clip loads.
					mp.start();
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(BaseChatActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
					// Returning true marks the error as handled, so the completion listener is not
					// called afterwards.
					return true;
				}
			});
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showPicture(String url) {
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		// A chat picture has one URL, used for both the small and the large image in the viewer.
		photoList.add(new Photo("", url, url, "", ""));
		Intent intent = new Intent(this, ShowPictureSecondActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photoList", photoList);
		bundle.putInt("count", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the player, and a recorder still running if the screen closes while the button
		// is held.
		mPlayer.release();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}

	private class ChatAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated each time, so a part made visible for one message type
			// never carries over into another row.
			View view = LayoutInflater.from(BaseChatActivity.this).inflate(R.layout.item_chat_message, null);
			JSONObject message = messages.get(position);
			// Messages whose studentid equals the signed-in username are treated as the user's
			// own.
			boolean isMe = myApp.getUsername().equals(message.optString("studentid"));
			// 自己的消息靠右
			((LinearLayout) view).setGravity(isMe ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) view.findViewById(R.id.chat_name)).setText(
					(isMe ? "我" : message.optString("stuname")) + "  " + message.optString("addtime"));
			// Final so the click listeners below can capture the picture or voice URL.
			final String content = message.optString("content");
			String type = message.optString("content_type");
			// "1" shows a picture and "2" a voice bar with its length. Any other value, including
			// a missing content_type, shows as text.
			if ("1".equals(type)) {
				ImageView picture = (ImageView) view.findViewById(R.id.chat_picture);
				picture.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(content, picture, ImageLoaderOption.getOption());
				picture.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showPicture(content);
					}
				});
			} else if ("2".equals(type)) {
				TextView sound = (TextView) view.findViewById(R.id.chat_sound);
				sound.setVisibility(View.VISIBLE);
				sound.setText("语音 " + message.optString("soundlength") + "″");
				sound.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						playSound(content);
					}
				});
			} else {
				TextView text = (TextView) view.findViewById(R.id.chat_text);
				text.setVisibility(View.VISIBLE);
				text.setText(content);
			}
			return view;
		}
	}
}
