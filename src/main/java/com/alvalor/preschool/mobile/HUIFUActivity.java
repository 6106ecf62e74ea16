/*
 * Lets the user write a reply to one recipient and send it with text, photos and an optional voice
 * clip; the recipient id and name arrive in the launching intent's extras. Text is capped at num
 * characters by a TextWatcher, and photos gathered from the camera or a multi-photo chooser come
 * back through onActivityResult into photoPathList, which the grid shows. Holding the record
 * button runs a MediaRecorder into mFileName, and the clip can be replayed from play_layout while
 * a Timer posts frame messages to handler to animate the icon. The send button passes the text,
 * the photo paths in reverse order and mFileName to Api.sendMessage1, and a reply with retCode 0
 * finishes the screen with an "OK" result. A proximity sensor, registered between onResume and
 * onPause, switches the audio mode between speaker and earpiece.
 */
package com.alvalor.preschool.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.alvalor.preschool.mobile.vo.Photo;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复
 */
@SuppressWarnings("deprecation")
public class HUIFUActivity extends BaseActivity implements
		SensorEventListener {

	/**
	 * send_str acts as the send button, numLimitTxt shows how many characters are left, and
	 * sound_second shows the recorded clip's length in whole seconds.
	 */
	private TextView send_str, numLimitTxt, sound_second, sendNameTxt;
	private ImageButton back_button;
	private Button recording_button;
	/** 左边添加图片按钮 */
	private ImageView leftAddImageButton, leftAddImageButton2;
	/** 中间添加图片按钮 */
	private ImageView midAddImageButton, midAddImageButton2;
	/** 右边添加图片按钮 */
	private ImageView rightAddImageButton;

	/**
	 * The grid shows photoPathList through pga; its click opens a full-screen viewer and its
	 * long-press removes a photo.
	 */
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;

	/**
	 * sound is the icon animated during playback, and playView is the view that handler changes;
	 * playSound sets both to the same ImageView.
	 */
	private ImageView sound, playView;

	/** 左边图片的获取、拍照 */
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	/**
	 * Each request code is sent with a startActivityForResult call below and matched in
	 * onActivityResult, so the values must stay distinct from one another and from 202, the code
	 * the left button uses for the multi-photo chooser.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;

	/** 中间图片的获取、拍照 */
	private static int RESULT_MID_LOAD_IMAGE = 2001;
	private static int RESULT_MID_TAKE_IMAGE = 2002;

	/** 右边图片的获取、拍照 */
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;

	/** 左边图片的获取、拍照 */
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101;
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;

	/** 中间图片的获取、拍照 */
	private static int RESULT_MID_LOAD_IMAGE2 = 2101;
	private static int RESULT_MID_TAKE_IMAGE2 = 2102;

	/**
	 * The same result code is returned on cancel and on success; the caller tells them apart by
	 * the "result" extra, which is "CANCEL" or "OK".
	 */
	public static int DYNAMIC_RESULT_OK = 101;

	// 上传图片
	private String imageUrl1 = "", imageUrl2 = "", imageUrl3 = "",
			imageUrl4 = "", imageUrl5 = "";
	/**
	 * This same list instance is handed to PhotoGridviewAdapterBjkj, so every change to it must be
	 * followed by pga.notifyDataSetChanged(). Its size also drives whether leftAddImageButton is
	 * shown, with a limit of 5.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();

	/**
	 * Limited to num characters by the TextWatcher set up in onCreate.
	 */
	private EditText contentEdit;

	/**
	 * startTime is set when the finger goes down; endTime then holds the elapsed milliseconds
	 * rather than a clock time, and stopVoice shows it divided by 1000.
	 */
	private long startTime, endTime;
	/**
	 * The y position at ACTION_DOWN and the latest y seen in ACTION_MOVE; a difference below -300
	 * pixels marks the recording as cancelled.
	 */
	private int mLastDownY, mCurryY;
	/**
	 * Set by the touch handler and read by stopVoice to choose between discarding and keeping the
	 * clip.
	 */
	private boolean isCancel = false;

	/**
	 * Path of the current voice clip; null means there is no voice to send. It is passed straight
	 * to sendMessage1.
	 */
	private String mFileName = null;
	/**
	 * A fresh player is built for each playback; onPause releases it and sets this to null.
	 */
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Every recording is written under this directory, which startVoice creates when it is
	 * missing.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	private AudioManager audioManager;

	/**
	 * The proximity sensor is registered in onResume and unregistered in onPause.
	 */
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Shown only after a recording stops without error; it carries the clip path through
	 * setContent, and type 3, which its click listener checks before playing.
	 */
	private MyLinearLayout play_layout;

	/**
	 * Cycles 1, 2, 3 inside the timer task to choose the next animation frame.
	 */
	private int playcount;
	private Timer timer;

	/**
	 * sendid is the recipient id passed to the API; sendname is only shown in the header.
	 */
	private String sendid, sendname;
	private String classid, classname;
	private String themeid = "";// 动态主题ID

	/**
	 * Maximum text length, used both for the counter and for trimming input that goes over it.
	 */
	private int num = 200;// 长文本限制200字

	/** 保存拍照的URL 当手机内存不足 拍照完成后 app被杀 需保存uri */
	private String imageUrlTemp;

	/**
	 * Wires every view, listener and service before the user can act; the result is set to
	 * "CANCEL" first so that any exit before a successful send reports a cancel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifu);
		// The launching intent must carry extras holding "sendid" and "sendname", because bundle
		// is used without a null check.
		Bundle bundle = getIntent().getExtras();
		sendid = bundle.getString("sendid");
		sendname = bundle.getString("sendname");

		System.out.println("sendid=" + sendid);

		sendNameTxt = (TextView) findViewById(R.id.sendNameTxt);
		sendNameTxt.setText("收件人：" + sendname);

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		photoPathList.clear();

		// sendDT overwrites this result with "OK" only after the server answers with retCode 0.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(DYNAMIC_RESULT_OK, i);

		// Brings back the camera output path saved in onSaveInstanceState, so a camera result that
		// arrives after the process was killed can still find the photo.
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}

		mPlayer = new MediaPlayer();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
		// A long-press throws away the recorded voice: the bar is hidden, its play listener
		// removed, the seconds cleared, and mFileName set to null so soundIsEmpty turns true and
		// no voice is sent.
		play_layout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				play_layout.setVisibility(View.GONE);
				play_layout.setOnClickListener(null);
				sound_second.setText("");
				mFileName = null;
				return false;
			}
		});
		sound_second = (TextView) findViewById(R.id.sound_second);
		sound = (ImageView) findViewById(R.id.sound);

		gridView = (GridView) findViewById(R.id.gridview);
		pga = new PhotoGridviewAdapterBjkj(this, photoPathList);
		gridView.setAdapter(pga);
		// Opens the viewer with every current photo and the tapped index, so it can start at that
		// picture.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<Photo> photoList = getPhotoList();
				Intent i = new Intent();
				i.setClass(HUIFUActivity.this, ShowPictureSecondActivity.class);

				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
			}
		});

		// Removes the pressed photo and re-checks the five-photo limit; for example, dropping from
		// 5 photos to 4 makes the left add button visible again.
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				photoPathList.remove(position);
				pga.notifyDataSetChanged();

				if (photoPathList.size() >= 5) {
					leftAddImageButton.setVisibility(View.GONE);
				} else {
					leftAddImageButton.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		// The left button adds photos to the grid list: the camera result appends one path, and
		// the chooser result appends its whole selection.
		leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
		leftAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When imageUrl1 holds a path, a click clears that preview and brings back the add
				// icon instead of opening the dialog.
				if (imageUrl1 != null & imageUrl1 != "") {

					imageUrl1 = "";
					BitmapUtils bu = new BitmapUtils(HUIFUActivity.this);
					bu.display(leftAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					leftAddImageButton
							.setBackgroundResource(R.drawable.add_image_button_selector);

				} else {
					new AlertDialog.Builder(HUIFUActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {

										// which is the index into the items array above: 0 takes a
										// photo, 1 picks from the album.
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
												break;
											case 1:
												Intent i = new Intent(
														HUIFUActivity.this,
														PhotoFolderAndChooserActivity.class);
												Bundle b = new Bundle();
												// The chooser is told how many photos are already
												// chosen; its picks come back with code 202 under
												// "addList".
												b.putInt("count",
														photoPathList.size());
												i.putExtras(b);
												startActivityForResult(i, 202);
												break;

											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});

		// The second left button and the middle and right buttons below each fill one preview
		// slot, storing the path in their own imageUrl field.
		leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
		leftAddImageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageUrl4 != null & imageUrl4 != "") {

					imageUrl4 = "";
					BitmapUtils bu = new BitmapUtils(HUIFUActivity.this);
					bu.display(leftAddImageButton2, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					leftAddImageButton2
							.setBackgroundResource(R.drawable.add_image_button_selector);

				} else {
					new AlertDialog.Builder(HUIFUActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
												break;
											case 1:
												Intent openAlbumIntent = new Intent(
														Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra(
														"return-data", true);
												startActivityForResult(
														openAlbumIntent,
														RESULT_LEFT_LOAD_IMAGE2);
												break;

											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});

		// Fills the middle slot, held in imageUrl2.
		midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
		midAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageUrl2 != null & imageUrl2 != "") {
					imageUrl2 = "";
					BitmapUtils bu = new BitmapUtils(HUIFUActivity.this);
					bu.display(midAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					midAddImageButton
							.setBackgroundResource(R.drawable.add_image_button_selector);

				} else {
					new AlertDialog.Builder(HUIFUActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);

												break;
											case 1:
												Intent openAlbumIntent = new Intent(
														Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra(
														"return-data", true);
												startActivityForResult(
														openAlbumIntent,
														RESULT_MID_LOAD_IMAGE);

												break;
											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});

		// Fills the second middle slot, held in imageUrl5.
		midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
		midAddImageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageUrl5 != null & imageUrl5 != "") {

					imageUrl5 = "";
					BitmapUtils bu = new BitmapUtils(HUIFUActivity.this);
					bu.display(midAddImageButton2, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					midAddImageButton2
							.setBackgroundResource(R.drawable.add_image_button_selector);

				} else {
					new AlertDialog.Builder(HUIFUActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
												break;
											case 1:
												Intent openAlbumIntent = new Intent(
														Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra(
														"return-data", true);
												startActivityForResult(
														openAlbumIntent,
														RESULT_MID_LOAD_IMAGE2);

												break;
											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});

		// Fills the right slot, held in imageUrl3.
		rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
		rightAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imageUrl3 != null & imageUrl3 != "") {
					imageUrl3 = "";
					BitmapUtils bu = new BitmapUtils(HUIFUActivity.this);
					bu.display(rightAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();

					rightAddImageButton
							.setBackgroundResource(R.drawable.add_image_button_selector);

				} else {
					new AlertDialog.Builder(HUIFUActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
												break;
											case 1:
												Intent openAlbumIntent = new Intent(
														Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra(
														"return-data", true);
												startActivityForResult(
														openAlbumIntent,
														RESULT_RIGHT_LOAD_IMAGE);
												break;
											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			}
		});

		contentEdit = (EditText) findViewById(R.id.contentEdit);
		numLimitTxt = (TextView) findViewById(R.id.numLimitTxt);
		numLimitTxt.setText("你还可以输入" + num + "个字");
		// Updates the counter on every change and removes the character before the cursor whenever
		// the text goes past num.
		contentEdit.addTextChangedListener(new TextWatcher() {

			// temp is the full text after the latest change, recorded in onTextChanged and checked
			// in afterTextChanged.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with num 200, typing a 201st character at the end first shows -1, then
				// delete(200, 201) removes it; setText runs this method again with 200 characters,
				// which shows 0, and the cursor is placed at min(201, 200) = 200.
				int number = num - s.length();
				numLimitTxt.setText("你还可以输入" + number + "个字");

				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = Math.min(selectionEnd, s.length());
					contentEdit.setText(s);
					contentEdit.setSelection(tempSelection);
				}
			}
		});

		recording_button = (Button) findViewById(R.id.recording_button);
		// Press starts recording, release keeps it, a system cancel or a swipe upward discards it;
		// returning false leaves the button's own touch handling in place.
		recording_button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("test", "ACTION_DOWN");

					startTime = System.currentTimeMillis();
					isCancel = false;
					mLastDownY = (int) event.getY();
					recording_button.setText("松开发送");
					startVoice();

					break;
				case MotionEvent.ACTION_UP:
					// Example: holding for 3450 ms stores 3450, and stopVoice later shows "3''".
					endTime = System.currentTimeMillis() - startTime;
					stopVoice();
					Log.i("test", "ACTION_UP = " + endTime);
					break;
				// The gesture was taken away from the button, so the clip is stopped and
				// discarded.
				case MotionEvent.ACTION_CANCEL:
					isCancel = true;
					stopVoice();
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("test", "ACTION_MOVE");
					// Swiping up only sets the flag; recording goes on until the finger lifts, and
					// then stopVoice discards the clip.
					mCurryY = (int) event.getY();
					// 上滑超过300像素则取消录音
					if (mCurryY - mLastDownY < -300) {
						Log.i("test", "up");
						isCancel = true;
					}
					break;
				}
				return false;
			}
		});

		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The non-short-circuit & evaluates all three tests; the warning appears only when
				// the text is blank, there are no photos and there is no voice.
				if (contentEdit.getText().toString().trim().length() < 1
						& photoPathList.size() < 1 & soundIsEmpty()) {
					Toast.makeText(HUIFUActivity.this, "内容、图片或语音不能都为空",
							Toast.LENGTH_LONG).show();
				} else {
					ArrayList<String> sendPhotoList = new ArrayList<String>();

					// Copies from the end, so the most recently added photo is sent first.
					for (int i = photoPathList.size() - 1; i >= 0; i--) {
						sendPhotoList.add(photoPathList.get(i));
					}

					sendDT(contentEdit.getText().toString().trim(),
							sendPhotoList);

				}

			}
		});

	}

	/**
	 * Shows a progress dialog, sends the reply and closes that dialog in both callbacks; only
	 * retCode 0 sets the "OK" result and finishes, while any other code, unparsable JSON or a
	 * network failure shows a retry toast and leaves the form as it was.
	 */
	private void sendDT(String content, ArrayList<String> sendPhotoList) {

		showProgressDialog();
		Api api = new Api(HUIFUActivity.this,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("test", "send_responseinfo = "
								+ responseInfo.result);
						dismissProgressDialog();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							// The has() test makes a reply without retCode count as a failure
							// instead of throwing.
							if (jsonObject.has("retCode")
									&& jsonObject.getInt("retCode") == 0) {
								Toast.makeText(HUIFUActivity.this,
										"回复成功", Toast.LENGTH_LONG).show();
								Intent i = new Intent();
								i.putExtra("result", "OK");
								setResult(DYNAMIC_RESULT_OK, i);
								finish();
							} else {
								Toast.makeText(HUIFUActivity.this,
										"操作失败，请重试", Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							Toast.makeText(HUIFUActivity.this, "操作失败，请重试",
									Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissProgressDialog();
						Toast.makeText(HUIFUActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				});
		// Username, password and area id come from myApp; mFileName is null when there is no voice
		// clip.
		api.sendMessage1(myApp.getUsername(), myApp.getUserpwd(),
				myApp.getAreaId(), sendid, content, sendPhotoList, mFileName,
				ISCMCC(this, myApp.getMobtype()));
	}

	/**
	 * True when no clip is kept, either because none was recorded or because it was discarded or
	 * failed.
	 */
	protected boolean soundIsEmpty() {
		return mFileName == null || mFileName.isEmpty();
	}

	/**
	 * Wraps each path in a Photo, passing it as both the second and third constructor arguments
	 * and leaving the others empty.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i),
					photoPathList.get(i), "", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Picks a unique output file named from the current time and stores it in imageUrlTemp before
	 * launching the camera, so onActivityResult and onSaveInstanceState can find it; the camera
	 * writes to that file, so the result data is not needed.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {

			file.mkdirs();// 创建文件夹

		}

		// Example: a call at millisecond 1700000000000 yields
		// ".../preschool/uploadMedia/tmp_upload_1700000000000.jpg".
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		// 调用系统的照相功能
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// 将拍照结果保存至imageUrlTemp对应的Uri中
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		Log.i("test", "imageUrlTemp=" + imageUrlTemp);

		startActivityForResult(intent, result);
	}

	/**
	 * Creates the folder on demand; the absolute path has no trailing slash, which is why callers
	 * add "/" before a file name.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Each request code is tested in its own if, and all of them fall through to the visibility
	 * check at the end, which runs even for cancelled results. LOAD branches need data for its
	 * URI, and return before that check when the URI yields no file path. TAKE branches do not
	 * need data, because the camera wrote to imageUrlTemp.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LEFT_LOAD_IMAGE
				&& resultCode == Activity.RESULT_OK && null != data) {

			// Resolves the picked Uri to a file path through the DATA column; a null cursor, a
			// missing column or an empty cursor leaves picturePath null.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			// Returning here also skips the grid-limit check at the end of this method.
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			// The caches are cleared right after display, so a new file written to the same path
			// is not served from an old cached bitmap.
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);

		}

		// Unlike the slot branches, a left camera result is appended to the grid list instead of
		// shown as a preview.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();

		}

		if (requestCode == RESULT_LEFT_LOAD_IMAGE2
				&& resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);

		}
		// The camera result is shown in the slot and the path is kept, using the path saved before
		// launch.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE2
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);

		}

		if (requestCode == RESULT_MID_LOAD_IMAGE
				&& resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);

		}
		if (requestCode == RESULT_MID_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE2
				&& resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton2, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);

		}
		if (requestCode == RESULT_MID_TAKE_IMAGE2
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton2, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_LOAD_IMAGE
				&& resultCode == Activity.RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);

		}
		if (requestCode == RESULT_RIGHT_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();

			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}

		// The multi-photo chooser returns its picks as a string list under "addList", all appended
		// in order.
		if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> list = data.getStringArrayListExtra("addList");

			photoPathList.addAll(list);
			pga.notifyDataSetChanged();

		}

		// Runs after every result, including cancelled ones, so the left add button is hidden once
		// 5 or more photos are in the list.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		}else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Saves the pending camera path; onCreate reads it back under the same key.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Registered at the normal rate; onPause must unregister it because this activity is the
	 * listener.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Also resets the audio mode, so earpiece mode set by the sensor does not outlast the screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		// The player is released and dropped here, and playSound builds a new one each time. The
		// timer is cancelled so no more animation messages arrive while paused.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Each recording gets a new UUID file name so it never overwrites an earlier one; an unmounted
	 * storage state is only logged, and recording is still attempted.
	 */
	private void startVoice() {

		mFileName = PATH + UUID.randomUUID().toString() + ".amr";
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted," + "It is  " + state + ".");
		}
		// The parent is the PATH directory; a failure to create it is only logged, and prepare()
		// may then fail.
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}

		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送",
				Toast.LENGTH_SHORT).show();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			// On failure the recorder and file name are cleared, so stopVoice sees a null recorder
			// and only resets the label.
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			mFileName = null;
			return;
		}
		// start() is reached only when prepare() succeeded.
		mRecorder.start();
	}

	/**
	 * Finishes the recording started by startVoice; it must run after startVoice, and a null
	 * recorder means prepare() failed.
	 */
	private void stopVoice() {
		if (mRecorder == null) {
			recording_button.setText("按住说话");
			return;
		}
		// MediaRecorder.stop() throws a RuntimeException when nothing usable was recorded, so it
		// is caught before release in the cancel path too.
		if (isCancel) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			mRecorder.release();
			mRecorder = null;
			mFileName = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT)
					.show();
			recording_button.setText("按住说话");
		} else {
			// A stop failure, as can happen with a very short press, drops the file name and
			// leaves the play bar hidden.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				mRecorder.release();
				mRecorder = null;
				mFileName = null;
				return;
			}

			play_layout.setVisibility(View.VISIBLE);
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			// The click plays the path stored in the layout; the type 3 check matches the type set
			// just above.
			play_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout) v;
					if (ml.getType() == 3) {
						// Passing "other" selects the frames sent as message codes 4 to 6.
						playSound(ml.getContent(), sound, "other");
					}
				}
			});

			// The cast and integer division round down to whole seconds, for example 1999 ms shows
			// "1''".
			sound_second.setText((int) endTime / 1000 + "''");
			recording_button.setText("按住说话");
		}
	}

	/**
	 * Replaces any earlier player, prepares the clip synchronously and starts it, then starts a
	 * Timer that animates the icon until playback completes; an IOException only logs, and no
	 * timer is started then.
	 */
	private void playSound(String soundPath, ImageView iv, final String type) {

		playView = iv;
		playcount = 1;
		try {

			sound = iv;
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			int i = mPlayer.getDuration();
			Log.i("test", "time=" + i);
			mPlayer.start();
			if (timer != null) {
				timer.cancel();
			}
			// The first tick comes after 50 ms and then every 500 ms; for type "other" the codes
			// sent are 4, 5, 6, 4 and so on, one frame per tick.
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					// playcount goes 1, 2, 3 and then back to 1, so the three frames repeat while
					// the clip plays.
					switch (playcount) {
					case 1:
						if (type.equals("me")) {
							Message m1 = new Message();
							m1.what = 1;
							handler.sendMessage(m1);
						} else {
							Message m2 = new Message();
							m2.what = 4;
							handler.sendMessage(m2);
						}
						playcount++;
						break;
					case 2:
						if (type.equals("me")) {
							Message m3 = new Message();
							m3.what = 2;
							handler.sendMessage(m3);
						} else {
							Message m4 = new Message();
							m4.what = 5;
							handler.sendMessage(m4);
						}
						playcount++;
						break;
					case 3:
						if (type.equals("me")) {
							Message m5 = new Message();
							m5.what = 3;
							handler.sendMessage(m5);
						} else {
							Message m6 = new Message();
							m6.what = 6;
							handler.sendMessage(m6);
						}
						playcount = 1;
						break;
					}
				}
			}, 50, 500);

			// On completion the icon returns to its still image and the timer stops, which ends
			// the frame messages.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					} else {
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
				}
			});
		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}

	// 动画开启的handler
	Handler handler = new Handler() {
		// The handler is created with the no-argument constructor while the activity is built, so
		// it uses the main thread's looper and the timer's messages change views on the main
		// thread; codes 1 to 3 are the "me" frames and 4 to 6 the "other" frames.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.i("test", "11111111");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound1);
				break;
			case 2:
				Log.i("test", "22222222");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound2);
				break;
			case 3:
				Log.i("test", "33333333");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound3);
				break;
			case 4:
				Log.i("test", "11111111");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound1);
				break;
			case 5:
				Log.i("test", "22222222");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound2);
				break;
			case 6:
				Log.i("test", "33333333");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound3);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 距离传感器：远离时正常模式，靠近时听筒模式
		float range = event.values[0];
		// Example: if getMaximumRange() is 5.0, a reading of 5.0 keeps the speaker, while 0.0
		// switches to in-call mode; any reading below the maximum counts as near.
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}

	}

}
