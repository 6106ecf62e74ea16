/*
 * Builds and sends a message to teachers: up to 200 characters of text, photos collected in a
 * grid, an optional push-to-talk voice clip and, when the server allows it, the device location.
 * onCreate wires every view; recipient rows arrive asynchronously from two getSendUserList
 * requests into the list under the add button, and tapping a row adds a removable chip whose
 * teacher id goes into recipients. In parallel isGetLocation decides through power whether the
 * AMap client starts, and onLocationChanged keeps the latest coordinates and address, which the
 * send button appends to the text. The voice clip path in mFileName, the paths in photoPathList
 * and the joined recipient ids are passed to sendMessage1, and a retCode of 0 in the reply ends
 * the activity.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.mod.TeacherMod;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.preschool.mobile.vo.Teacher;
import com.alvalor.utils.Constantstatic;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides composing, the activity takes proximity readings to switch the audio mode during clip
 * playback and AMap location updates; the sensor listener is registered in onResume and location
 * updates are started in initLocation.
 */
public class NewMessageActivity extends BaseActivity implements SensorEventListener ,AMapLocationListener{
	 private static final String LOG_TAG = "AudioRecordTest";
	
	/**
	 * Fixed folder for voice clips; startVoice creates it when missing and names each clip from
	 * part of a random UUID.
	 */
	private final static String PATH = "/sdcard/MyVoiceForder/Record/";

	private Button recording_button;
	/**
	 * Set by an upward drag of more than 300 px or by ACTION_CANCEL, and read by stopVoice to
	 * discard the clip; every ACTION_DOWN resets it.
	 */
	private boolean isCancel = false;

	/**
	 * Finger Y at ACTION_DOWN, compared with each ACTION_MOVE Y to detect the cancel gesture.
	 */
	private int mLastDownY;
	private int mCurryY;

	private long startTime;
	/**
	 * After ACTION_UP this holds the press duration in milliseconds, which stopVoice shows as
	 * whole seconds.
	 */
	private long endTime;
	/**
	 * Path of the clip being recorded or kept for sending; null means there is no clip, and it is
	 * passed unchanged to sendMessage1.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private ImageView sound;

	private MyLinearLayout play_layout;

	private TextView sound_second;

	private ImageView leftAddImageButton;
	private ImageView leftAddImageButton2;
	private ImageView midAddImageButton2;
	private ImageView rightAddImageButton;
	private ImageView midAddImageButton;
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;
	/**
	 * Local file paths shown by the grid adapter and uploaded with the message; filled by the left
	 * slot's camera result and by the chooser's addList, and shortened entry by entry on
	 * long-press.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private LayoutInflater inflater;

	private EditText contentEdit;

	/**
	 * Character limit for contentEdit; both the counter text and the truncation in
	 * afterTextChanged use it.
	 */
	private int num = 200;

	private TextView numLimitTxt;
	private TextView sendMessageButton;

	private LinearLayout hsv;
	private HorizontalScrollView recipientsHSV;

	private ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
	/**
	 * Teacher ids chosen as recipients, in the order tapped; the list click handler refuses an id
	 * already present, and buildRecipients joins them with commas.
	 */
	private ArrayList<String> recipients = new ArrayList<String>();
	private ArrayList<HashMap<String,Object>> listItem;
	private SimpleAdapter listItemAdapter;
	private ImageButton addRecipients;
	private ImageButton cancelButton;
	private LinearLayout listLayout;
	private ListView listView;

	private ImageView cameraIV;
	private LinearLayout imageLinear;

	private String id;
	private static final int CROP_IMAGE = 1006;
	/**
	 * Request codes for startActivityForResult, paired per slot: LOAD codes go to the system image
	 * picker, TAKE codes to the camera, and onActivityResult matches on them.
	 */
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private static int RESULT_MID_LOAD_IMAGE = 2001;
	private static int RESULT_MID_TAKE_IMAGE = 2002;
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101;
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;
	private static int RESULT_MID_LOAD_IMAGE2 = 2101;
	private static int RESULT_MID_TAKE_IMAGE2 = 2102;

	/**
	 * Result code set in onCreate for the caller, together with a result extra.
	 */
	public static int DYNAMIC_RESULT_OK = 101;
	/**
	 * Paths shown in the single-image slots (1 left, 2 mid, 3 right, 4 left2, 5 mid2); an empty
	 * value means the slot's next tap opens the chooser, a set one means the next tap clears it.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";
	private String imageUrl4 = "";
	private String imageUrl5 = "";

	/**
	 * File the camera is told to write to, read back when a TAKE result arrives.
	 */
	private String imageUrlTemp;
	private static final int TAKE_PHOTO = 1007;
	private File picFile;
	private Uri photoUri;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Value of reCode from isGetLocation. It starts at 0, and 0 both starts location updates and
	 * makes the send button append the address block.
	 */
	private int power;
	private AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Latest fix as strings, written by onLocationChanged; mLongitude stays null until a fix
	 * arrives, and the send button uses that to drop the address block.
	 */
	private String mLatitude;
	private String mLongitude;
	private String mAddrDetail;

	/**
	 * Wires all views and listeners and starts the two asynchronous server calls, getLocation
	 * first and getRecipients later; nothing is sent from here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);

		// The client is created on every launch, but updates only start from initLocation once the
		// server reply allows it.
		mLocationClient = new AMapLocationClient(getApplicationContext());

		mLocationClient.setLocationListener(this);

		getLocation();

		photoPathList.clear();
		// Presets the caller's result so leaving without sending reports CANCEL; nothing in this
		// class sets another result.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(NewMessageActivity.DYNAMIC_RESULT_OK, i);

		// Restores the camera target path when the activity was recreated while the camera app was
		// in front, so the TAKE branches of onActivityResult can still find the photo.
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}


		// Initial player so onPause has something to release; playSound replaces it for each
		// playback.
		mPlayer = new MediaPlayer();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Proximity sensor for onSensorChanged; it is registered in onResume and unregistered in
		// onPause.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		play_layout = (MyLinearLayout) findViewById(R.id.play_layout);

		// Long-press removes the recorded clip: the play bar hides, its click handler is dropped
		// and mFileName becomes null so no voice is sent.
		play_layout.setOnLongClickListener(new View.OnLongClickListener() {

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

		pga = new PhotoGridviewAdapterBjkj(NewMessageActivity.this, photoPathList);
		gridView.setAdapter(pga);

		// Opens the viewer on the tapped photo; the whole list goes along so the viewer can page
		// through it starting at index arg2.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ArrayList<Photo> photoList = getPhotoList();
				Intent i = new Intent();
				i.setClass(NewMessageActivity.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", arg2);
				i.putExtras(b);
				startActivity(i);
			}
		});

		// Long-press deletes the photo at that grid position and re-applies the five-photo limit
		// to the left add button.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				photoPathList.remove(arg2);
				pga.notifyDataSetChanged();
				if (photoPathList.size() >= 5) {
					leftAddImageButton.setVisibility(View.GONE);
				} else {
					leftAddImageButton.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
		// Toggle: a slot already holding an image is cleared back to the add icon, an empty slot
		// offers camera or gallery.
		leftAddImageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (imageUrl1 != null & imageUrl1 != "") {
					imageUrl1 = "";
					// Displaying an empty URI and restoring the selector background returns the
					// slot to its add-image look.
					BitmapUtils bu = new BitmapUtils(
							NewMessageActivity.this);
					bu.display(leftAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(NewMessageActivity.this)
							.setTitle("请选择")
							.setItems(
									new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Both choices here feed photoPathList rather than
											// this slot: the camera result is compressed and
											// appended, and the chooser opened with request 202
											// returns an addList.
											switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
													break;
												case 1:

													// The chooser is told how many photos are already in
													// the grid through the count extra.
													Intent i = new Intent(
															NewMessageActivity.this,
															PhotoFolderAndChooserActivity.class);
													Bundle b = new Bundle();
													b.putInt("count",
															photoPathList.size());
													i.putExtras(b);
													startActivityForResult(i,
															202);
													break;
											}
										}
									}).setNegativeButton("取消", null).show();

				}
			}
		});

		leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
		leftAddImageButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (imageUrl4 != null & imageUrl4 != "") {
					imageUrl4 = "";
					BitmapUtils bu = new BitmapUtils(NewMessageActivity.this);
					bu.display(leftAddImageButton2, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(NewMessageActivity.this)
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

													// System picker for a single image; the returned
													// content URI is resolved to a file path in
													// onActivityResult.
													Intent openAlbumIntent = new Intent(
															Intent.ACTION_GET_CONTENT);
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra(
																	"return-data",
																	true);

													startActivityForResult(
															openAlbumIntent,
															RESULT_LEFT_LOAD_IMAGE2);
													break;
											}
										}
									}).setNegativeButton("取消", null).show();

				}
			}
		});
		midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
		// Same toggle as the left slot, but both choices fill imageUrl2 through the RESULT_MID
		// codes instead of the grid.
		midAddImageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (imageUrl2 != null & imageUrl2 != "") {
					imageUrl2 = "";
					BitmapUtils bu = new BitmapUtils(NewMessageActivity.this);
					bu.display(midAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(NewMessageActivity.this)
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
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra(
																	"return-data",
																	true);

													startActivityForResult(
															openAlbumIntent,
															RESULT_MID_LOAD_IMAGE);
													break;
											}
										}
									}).setNegativeButton("取消", null).show();

				}
			}
		});
		midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
		// Same toggle for the second middle slot, filling imageUrl5 through the RESULT_MID codes
		// ending in 2.
		midAddImageButton2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (imageUrl5 != null & imageUrl5 != "") {
					imageUrl5 = "";
					BitmapUtils bu = new BitmapUtils(NewMessageActivity.this);
					bu.display(midAddImageButton2, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(NewMessageActivity.this)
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
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra(
																	"return-data",
																	true);

													startActivityForResult(
															openAlbumIntent,
															RESULT_MID_LOAD_IMAGE2);
													break;
											}
										}
									}).setNegativeButton("取消", null).show();

				}
			}
		});
		rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
		// Same toggle for the right slot, filling imageUrl3 through the RESULT_RIGHT codes.
		rightAddImageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (imageUrl3 != null & imageUrl3 != "") {
					imageUrl3 = "";
					BitmapUtils bu = new BitmapUtils(NewMessageActivity.this);
					bu.display(rightAddImageButton, "");
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(NewMessageActivity.this)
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
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra(
																	"return-data",
																	true);

													startActivityForResult(
															openAlbumIntent,
															RESULT_RIGHT_LOAD_IMAGE);
													break;
											}
										}
									}).setNegativeButton("取消", null).show();

				}
			}
		});


		recording_button = (Button) findViewById(R.id.recording_button);
		// Press-and-hold recording: DOWN starts, UP stops and keeps the clip unless isCancel was
		// set, dragging up more than 300 px marks it cancelled before release, and a system CANCEL
		// discards it.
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
						(NewMessageActivity.this).startVoice();
						break;
					case MotionEvent.ACTION_UP:
						// Example: a press held for 3450 ms gives endTime 3450, shown by stopVoice
						// as 3''.
						endTime = System.currentTimeMillis() - startTime;
						(NewMessageActivity.this).stopVoice();
						Log.i("test", "ACTION_UP = " + endTime);
						break;
					case MotionEvent.ACTION_CANCEL:
						isCancel = true;
						(NewMessageActivity.this).stopVoice();
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i("test", "ACTION_MOVE");
						mCurryY = (int) event.getY();
						// Y grows downward, so a difference below -300 means the finger moved more
						// than 300 px up; down at 800 and now at 450 gives -350.
						if (mCurryY - mLastDownY < -300) {
							Log.i("test", "up");
							isCancel = true;
						}
						break;
				}
				// Returning false lets the Button's own touch handling run as well.
				return false;
			}
		});

		recipientsHSV = (HorizontalScrollView) findViewById(R.id.recipientsHSV);
		inflater = LayoutInflater.from(this);

		contentEdit = (EditText) findViewById(R.id.contentEdit);

		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		// Tapping into the text closes the recipient list if it is open.
		contentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listLayout.getVisibility() == View.VISIBLE) {
					listLayout.setVisibility(View.GONE);
				}
			}
		});
		numLimitTxt = (TextView) findViewById(R.id.numLimitTxt);
		numLimitTxt.setText("你还可以输入" + num + "个字");
		contentEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				temp = arg0;
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Counter shows num minus the current length, e.g. 200 - 150 leaves 150.
				int number = num - arg0.length();
				numLimitTxt.setText("你还可以输入" + number + "个字");
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
				// temp is the text onTextChanged saw just before. Over the limit the character
				// before the cursor is removed: typing the 201st character at the end gives
				// selection 201, so delete(200, 201) drops it and the cursor is clamped to
				// min(201, 200) = 200; the rewrite re-runs this watcher at 200 characters, which
				// skips this branch.
				if (temp.length() > num) {
					arg0.delete(selectionStart - 1, selectionEnd);
					int tempSelection = Math.min(selectionEnd, arg0.length());
					contentEdit.setText(arg0);
					contentEdit.setSelection(tempSelection);
				}
			}
		});

		hsv = (LinearLayout) findViewById(R.id.recipientsContentHSV);
		// Start with no recipient chips; the list click handler adds them.
		hsv.removeAllViews();

		cancelButton = (ImageButton) findViewById(R.id.nmCancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMessageActivity.this.finish();
			}
		});
		// Requests the recipient rows; its callbacks use listItem and listItemAdapter, created
		// just below, so they must arrive after onCreate has built them.
		getRecipients();

		listView = (ListView) findViewById(R.id.nm_list);
		listItem = new ArrayList<HashMap<String,Object>>();
		// On this path teacherList is still the initial empty list; rows normally arrive through
		// getRecipients.
		for (int j = 0; j < teacherList.size(); j++) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("teachername", teacherList.get(j).getTeachername());
			map.put("lessonname", teacherList.get(j).getLessonname());
			map.put("teacherid", teacherList.get(j).getTeacherid());
			listItem.add(map);
		}
		// Only teachername and lessonname are bound to row views; teacherid stays in the map for
		// the click handler.
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.item_new_message_address_list, new String[] {
				"teachername", "lessonname" }, new int[] {
				R.id.teachernameText, R.id.lessonnameText });
		listView.setAdapter(listItemAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Rows are the HashMaps from listItem, so the teacher id and name are read by key.
				@SuppressWarnings("rawtypes")
				HashMap map = (HashMap) (NewMessageActivity.this.listView
						.getItemAtPosition(arg2));
				// A teacher id already chosen is refused with a toast instead of a second chip.
				if (recipients.contains(map.get("teacherid"))) {
					Toast.makeText(NewMessageActivity.this, "收件人已添加", Toast.LENGTH_SHORT).show();
				} else {
					if (listLayout.getVisibility() == View.VISIBLE) {
						listLayout.setVisibility(View.GONE);
					}
					recipients.add((String) map.get("teacherid"));
					// Each chip is the inflated TextView; tapping it removes both the id from
					// recipients and the chip from the strip.
					@SuppressLint("InflateParams") View v = inflater.inflate(R.layout.recipients_content, null);
					final TextView t = (TextView) v
							.findViewById(R.id.recipientsContent);
					t.setText((CharSequence) map.get("teachername"));
					t.setClickable(true);
					t.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							recipients.remove(map.get("teacherid"));
							hsv.removeView(t);
							// Scrolling is posted so it runs after the chip change is laid out,
							// keeping the right end of the strip in view.
							recipientsHSV.post(new Runnable() {
								public void run() {
									recipientsHSV.fullScroll(View.FOCUS_RIGHT);
								}
							});
						}
					});
					hsv.addView(t);
					recipientsHSV.post(new Runnable() {
						public void run() {
							recipientsHSV.fullScroll(View.FOCUS_RIGHT);
						}
					});
				}
			}
		});

		addRecipients = (ImageButton) findViewById(R.id.addRecipientsButton);
		addRecipients.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add button toggles the recipient list open and closed.
				if (listLayout.getVisibility() == View.GONE) {
					listLayout.setVisibility(View.VISIBLE);
				} else {
					listLayout.setVisibility(View.GONE);
				}
			}
		});


		sendMessageButton = (TextView) findViewById(R.id.sendMessageButton);
		sendMessageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before validating and sending.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(sendMessageButton.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				String recipients = buildRecipients();
				String contentStr = contentEdit.getText().toString().trim();

				// With power 0 the location is appended as a tagged block, e.g. text hi with
				// longitude 1.5, latitude 2.5 and address A becomes hi#address#1.5,2.5,A#address#.
				if(power == 0){
					contentStr = contentEdit.getText().toString().trim()+"#address#"+mLongitude+","+
							mLatitude+","+
							mAddrDetail+"#address#";
				}
				// Without a fix the plain trimmed text is used, whatever power is.
				if(mLongitude == null){
					contentStr = contentEdit.getText().toString().trim();
					Log.i("xixi","1");
				}
				// Both the joined recipient ids and the content must be non-empty; otherwise a
				// toast is shown and nothing is sent.
				if ((recipients != null && recipients.length() > 0)
						&& (contentStr != null && contentStr.length() > 0)) {
					showProgressDialog();
					new Api(NewMessageActivity.this,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
													  String arg1) {
									dismissProgressDialog();
									Toast.makeText(NewMessageActivity.this,
											"消息发送失败", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									Log.i("test88", "response=" + arg0.result);
									dismissProgressDialog();
									// The text box is cleared on any server reply, before retCode
									// is checked.
									contentEdit.setText("");
									try {
										JSONObject obj = new JSONObject(arg0.result);
										if (obj.has("retCode")) {
											int retCode = obj.getInt("retCode");
											// retCode 0 shows a confirmation whose OK button
											// finishes the activity; any other code only toasts,
											// and a reply without retCode shows nothing further.
											if (retCode == 0) {
												new AlertDialog.Builder(NewMessageActivity.this).setTitle("系统提示")
														.setMessage("信息已经提交，等待系统发送。")
														.setPositiveButton("确定", new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int which) {
																NewMessageActivity.this.finish();
															}
														})
														.show();
											} else {
												Toast.makeText(NewMessageActivity.this, "发送失败", Toast.LENGTH_LONG).show();
											}
										}
									} catch (JSONException e) {
										dismissProgressDialog();
									}
								}
							}).sendMessage1(myApp.getUsername(),
							myApp.getUserpwd(), myApp.getAreaId(),
							recipients, contentStr, photoPathList,mFileName,ISCMCC(NewMessageActivity.this,myApp.getMobtype()));

				} else {
					dismissProgressDialog();
					Toast.makeText(NewMessageActivity.this, "收件人或内容不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});

	}



	/**
	 * True when no clip is kept: none recorded yet, cancelled, failed to stop or removed by
	 * long-press.
	 */
	public boolean soundIsEmpty() {
		return mFileName == null || mFileName.isEmpty();
	}

	/**
	 * Wraps each grid path in a Photo for the viewer, passing the path as both the second and
	 * third constructor arguments and empty strings elsewhere.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i),
					"", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Issues two getSendUserList requests, with third argument 0 and 1. Each successful response
	 * replaces teacherList and appends its rows to listItem, so the list shows both responses
	 * together in arrival order; a failure is ignored and leaves the list as it was.
	 */
	private void getRecipients() {
		for (int i = 0; i < 2; i++) {
			new Api(this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					teacherList = new TeacherMod().getTeacherList(response);
					for (int i = 0; i < teacherList.size(); i++) {
						HashMap<String,Object> map = new HashMap<String,Object>();
						map.put("teachername", teacherList.get(i).getTeachername());
						map.put("lessonname", teacherList.get(i).getLessonname());
						map.put("teacherid", teacherList.get(i).getTeacherid());
						listItem.add(map);
					}
					listItemAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(String message) {
				}
			}).getSendUserList(myApp.getUsername(), myApp.getUserpwd(),
					String.valueOf(i),ISCMCC(this,myApp.getMobtype()));
		}
	}

	/**
	 * Joins recipient ids with commas, e.g. ids 12 and 34 give 12,34; no recipients give an empty
	 * string, which the send check rejects.
	 */
	private String buildRecipients() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < recipients.size(); i++) {
			sb.append(recipients.get(i));
			if (i < recipients.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Returns the absolute path of preschool/uploadMedia on external storage, creating the folder
	 * first if it is missing; a failed mkdirs is not reported.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Starts the camera with EXTRA_OUTPUT pointing at a new tmp_upload_ file named from the
	 * current millis in the upload folder, so the full image is written there and onActivityResult
	 * reads it through imageUrlTemp rather than from the result Intent; the request code tells
	 * onActivityResult which slot it belongs to.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		imageUrlTemp = file.getAbsolutePath() + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, result);
	}

	/**
	 * Each request code has its own block and only the matching one runs: gallery blocks resolve
	 * the URI through the MediaStore DATA column, camera blocks use imageUrlTemp, and the end
	 * re-applies the photo limit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// A missing cursor, column or row leaves picturePath null, and the method returns
			// before touching the slot.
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
			Log.i("test", "picturePath=" + picturePath);

			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}

		// The left camera photo is compressed and saved under a name from timestamp s, and that
		// saved copy, not the raw camera file, goes into the grid.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			long s = System.currentTimeMillis();
			Constantstatic.saveBitmapToSD(Constantstatic.getimage(imageUrlTemp), s+"");
			// The path is built from the same s given as the save name, e.g. s = 123 adds the
			// upload path followed by 123.jpg.
			photoPathList.add(Constantstatic.getUploadMediaPath() + s + ".jpg");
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

		if (requestCode == RESULT_LEFT_TAKE_IMAGE2
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			// Camera result for a single slot: the camera file itself is displayed and recorded in
			// the slot's field.
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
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
		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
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

		// The chooser returns its selection under addList; it is appended, so photos already in
		// the grid stay.
		if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}

		// This runs after every result, cancelled ones included, except a picked image that yields
		// no file path. At 5 or more photos the add button is hidden, the same rule the grid's
		// long-press removal applies.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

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
	 * Proximity listening runs only while the activity is resumed; StatService gets matching
	 * resume and pause calls.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Leaving the screen stops proximity tracking, puts audio back to normal mode and tears down
	 * playback and the animation timer; mPlayer stays null until playSound creates a new one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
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
	 * Records from the microphone into a new file under PATH named from a UUID with its first 8
	 * characters removed. An unmounted card or a folder that cannot be created is only logged; if
	 * prepare() fails the recorder is released and left null, so no recording runs.
	 */
	private void startVoice() {
		mFileName = PATH + UUID.randomUUID().toString().substring(8) + ".mp3";
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}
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
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}


	/**
	 * Called on ACTION_UP and ACTION_CANCEL to end the recording started by startVoice.
	 */
	private void stopVoice() {
		// isCancel was set by the upward drag. This branch stops and releases the recorder and drops
		// the clip without showing the play bar.
		if (isCancel) {
			try {
				// stop() throws when mRecorder is null after a failed prepare, or when too little
				// audio was captured; the catch lets the release and reset below still run.
				mRecorder.stop();
			} catch (Exception e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			if (mRecorder != null) {
				mRecorder.release();
			}
			mRecorder = null;
			mFileName = null;
			Toast.makeText(getApplicationContext(), "录音取消",
					Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		} else {
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				if (mRecorder != null) {
					mRecorder.release();
				}
				mRecorder = null;
				mFileName = null;
				return;
			}
			play_layout.setVisibility(View.VISIBLE);
			// The play bar stores the path and type 3; its click plays the stored path only when
			// the type is 3.
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			play_layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							MyLinearLayout ml = (MyLinearLayout) v;
							int type = ml.getType();
							if (type == 3) {
								playSound(ml.getContent(), sound, "other");
							}
						}
					});
			// The cast binds to endTime before the integer division, so 3450 ms shows as 3''.
			sound_second.setText((int) endTime / 1000 + "''");
			recording_button.setText("按住说话");
		}
	}

	/**
	 * Frame counter for the speaker animation, stepped 1, 2, 3 and back to 1 by the timer thread.
	 */
	private int playcount;
	private ImageView playView;

	/**
	 * Plays a clip from the start and animates iv until completion. The previous player is
	 * released first, and prepare() runs synchronously on the calling thread, so a long load
	 * blocks it; an IOException is only logged, leaving no playback.
	 */
	private void playSound(final String playUrl, final ImageView iv, final String type) {
		playView = iv;
		playcount = 1;
		try {

			sound = iv;
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(playUrl);
			mPlayer.prepare();
			Log.i("test", "time=" + mPlayer.getDuration());

			mPlayer.start();

			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			// Fires after 50 ms and then every 500 ms, posting message 1 to 3 for type me or 4 to
			// 6 otherwise, so frames switch at 50, 550 and 1050 ms and then repeat; the handler is
			// used because views may only be changed on the main thread.
			timer.schedule(new TimerTask() {
				public void run() {
					Message message = new Message();
					switch (playcount) {
						case 1:
							if (type.equals("me")) {
								message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what = 4;
								handler.sendMessage(message);
							}
							playcount++;
							break;
						case 2:
							if (type.equals("me")) {
								message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what = 5;
								handler.sendMessage(message);
							}
							playcount++;
							break;
						case 3:
							if (type.equals("me")) {
								message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what = 6;
								handler.sendMessage(message);
							}
							playcount = 1;
							break;
					}
				}
			}, 50, 500);

			// Completion restores the idle icon for the type and stops the frame timer.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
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

	private Timer timer;

	/**
	 * Created with the activity on the main thread, so messages run there; codes 1 to 3 show the
	 * me frames and 4 to 6 the other frames on playView.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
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


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * A reading equal to the sensor's maximum range counts as far and restores normal mode; any
	 * smaller reading switches to MODE_IN_CALL.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * Asks the server whether location may be attached and stores reCode in power; power 0 after a
	 * parsed reply starts AMap updates. If reCode is absent, power keeps its current value, 0 on a
	 * fresh activity, so updates start too. On request failure initLocation is not called, so
	 * mLongitude stays null and messages go without location.
	 */
	public void getLocation(){
		showProgressDialog();
		new Api(NewMessageActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("xsg",response);
				dismissProgressDialog();
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
					if(obj.has("reCode")){
						power = obj.getInt("reCode");
						Log.i("xsg",power+"");
					}
					if(power==0){
						initLocation();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).isGetLocation(myApp.getAreaId(),myApp.getUsername(),ISCMCC(NewMessageActivity.this,myApp.getMobtype()));
	}
	/**
	 * Configures continuous high-accuracy updates every 2000 ms with address lookup, active Wi-Fi
	 * scanning and mock locations disabled, then starts the client; results arrive in
	 * onLocationChanged.
	 */
	private void initLocation(){
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}
	/**
	 * On error code 0 keeps latitude, longitude and address as strings for the send button,
	 * overwriting the previous fix on each update; other codes are only logged and leave the last
	 * fix in place.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				amapLocation.getLocationType();
				amapLocation.getLatitude();
				amapLocation.getLongitude();
				amapLocation.getAccuracy();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);
				amapLocation.getAddress();
				amapLocation.getCountry();
				amapLocation.getProvince();
				amapLocation.getCity();
				amapLocation.getDistrict();
				amapLocation.getRoad();
				amapLocation.getCityCode();
				amapLocation.getAdCode();
				mLatitude = amapLocation.getLatitude()+"";
				mLongitude= amapLocation.getLongitude()+"";
				mAddrDetail = amapLocation.getAddress()+"";

				Log.i("xsg1",mLatitude);
				Log.i("xsg2",mLongitude);
				Log.i("xsg3",mAddrDetail);
			} else {
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());

			}
		}
	}
	/**
	 * Stops updates when the activity is no longer visible; the last fix remains in the fields.
	 */
	@Override
	protected void onStop() {
		mLocationClient.stopLocation();
		super.onStop();
	}

	/**
	 * Destroys the location client and releases a recorder still open, e.g. when the activity ends
	 * while the record button is held.
	 */
	@Override
	protected void onDestroy() {
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationOption = null;
		}
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}
}
