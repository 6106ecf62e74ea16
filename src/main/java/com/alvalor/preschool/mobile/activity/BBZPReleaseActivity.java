/*
 * Screen for composing and publishing a work: a title, a description, and either up to five photos
 * or one video. Photos from the camera or a multi-select chooser go into photoPathList, which the
 * grid adapter shares and displays. A chosen video arrives by broadcast, and handler message 7
 * turns it into a saved thumbnail whose path joins that list. The publish button checks both text
 * fields, then sends the fields, the list and the video path through Api.release, and returns to
 * BBZPActivity when the reply carries reCode 0. A proximity sensor switches the audio mode between
 * normal and in-call.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 发布作品
 */
public class BBZPReleaseActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Initialised with a default configuration in onCreate before any displayImage call in this
	 * class.
	 */
	private ImageLoader imageLoader;
	private ImageButton nmCancelButton; // 返回
	private ImageView leftAddImageButton; // 左边第一张照片
	private ImageView leftAddImageButton2; // 左边第2张照片
	private ImageView midAddImageButton; // 中间第一张照片
	private ImageView midAddImageButton2; // 中间第二张照片
	private ImageView rightAddImageButton; // 右边第一张照片

	/**
	 * Path of the image shown in each of the five add slots. A non-empty value makes the next
	 * click on that slot clear it instead of opening the picker.
	 */
	private String imageUrl1 = ""; // 第一次点中的照片地址
	private String imageUrl2 = ""; // 第一次点中的照片地址
	private String imageUrl3 = ""; // 第一次点中的照片地址
	private String imageUrl4 = ""; // 第2次点中的照片地址
	private String imageUrl5 = ""; // 第2次点中的照片地址

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. LOAD means
	 * the system gallery and TAKE means the camera; the leading digit picks the column (1 left, 2
	 * mid, 3 right), and 1 in the hundreds place marks the second slot of that column.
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
	 * Both constants equal 101; onCreate uses DYNAMIC_RESULT_OK as the preset result code.
	 */
	public static int NEWBBZPX_RESULT_OK = 101;// 点赞评阅结果
	public static int DYNAMIC_RESULT_OK = 101;// 动态状态

	/**
	 * Set just before the camera is launched and read back when it returns. It is kept in the
	 * saved instance state because the activity can be recreated while the camera app is in front.
	 */
	private String imageUrlTemp; // 拍照时图片的临时地址

	private TextView releaseTxt; // 发布Button
	private EditText contentEdit, contentEdit1; // 内容的编辑框
	private PredicateLayout imageLinear;// 照片或者视频要放的待的容器
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;
	private SharedPreferences sp;
	/**
	 * Loaded from the "isOpen" preferences under the key "isFrist"; while true, the camera option
	 * opens the guide pages instead of the camera.
	 */
	private boolean isFirst = true;

	private ImageView videoimage;
	private RelativeLayout videoimage_layout;

	/**
	 * Upload directory and thumbnail file used by the video branch of the handler.
	 */
	private String path;

	/**
	 * Screen width in pixels, used to size the video thumbnail.
	 */
	private int width;

	private String videoImagePath;

	private String[] item;

	private RelativeLayout cLayout;
	private Button recording_button;
	private ImageButton cancelButton; // 取消录音
	private ImageView cameraIV; // 照片按钮
	private ImageView sound;

	/**
	 * The same instance is handed to the grid adapter, so each change here is followed by
	 * notifyDataSetChanged. After a video is picked it holds the thumbnail path, and it is sent as
	 * the media list on publish.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();// 一条记录的所有照片地址的集合
	private String id;
	/**
	 * Path of the chosen video, taken from the video broadcast and passed to Api.release; the
	 * video long-press sets it back to "".
	 */
	private String filePath;
	private ImageView video_play;

	private TextView sendButton;// 发布按钮

	private boolean isCancel = false;// 是否是取消录音
	//语音
	private static final String LOG_TAG = "AudioRecordTest";
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	/**
	 * Path of a voice recording; soundIsEmpty treats null or empty as no recording.
	 */
	private String mFileName = null;

	/**
	 * Created in onCreate and reset then set to null in onPause.
	 */
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;

	private ImageView playView;
	private MyLinearLayout play_layout;
	private TextView sound_second;
	private int playcount;
	private long startTime,endTime;
	/**
	 * Cancelled and dropped in onPause.
	 */
	private Timer timer;

	//私密通话sensor
	private AudioManager audioManager;
	/**
	 * Proximity sensor used by onSensorChanged; onPause unregisters this activity as its listener.
	 */
	private SensorManager mSensorManager;
	private Sensor mSensor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbzp_release);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(BBZPReleaseActivity.this));//初始化ImageLoader

		// Leaving by this button starts BBZPActivity explicitly and finishes, the same as the back
		// key in onKeyDown.
		nmCancelButton = (ImageButton) findViewById(R.id.nmCancelButton);// 退出
		nmCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BBZPReleaseActivity.this,BBZPActivity.class));
				finish();
			}
		});
		// Starts each screen with no media selected.
		photoPathList.clear();
		// Presets the result "CANCEL" with code 101, so a caller waiting for a result gets this
		// unless it is replaced later.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(DYNAMIC_RESULT_OK, i);
		// Both receivers require the sender to hold the MEDIA_CHOSEN permission; broadcasts from
		// senders without it are not delivered.
		IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");
		registerReceiver(videoBroadcastReceiver, videoIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);

		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
		registerReceiver(imageBroadcastReceiver, imageIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);
		// ------- ImageView ---------
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}
		mPlayer = new MediaPlayer();
		videoimage_layout = (RelativeLayout) findViewById(R.id.videoimage_layout);
		video_play = (ImageView) findViewById(R.id.video_play);
		videoimage = (ImageView) findViewById(R.id.videoimage);

		// The real display width, e.g. 1080, later yields a 360 by 360 thumbnail.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		play_layout = (MyLinearLayout) findViewById(R.id.play_layout);

		// Long-pressing the voice bar hides it and clears mFileName, so soundIsEmpty then returns
		// true; returning false leaves the event unconsumed.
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

		sound_second = (TextView)findViewById(R.id.sound_second);
		sound = (ImageView)findViewById(R.id.sound);
		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter reads photoPathList directly.
		pga = new PhotoGridviewAdapterBjkj(BBZPReleaseActivity.this, photoPathList);
		gridView.setAdapter(pga);
		// Opens the picture viewer on every listed image, starting at the tapped one.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ArrayList<Photo> photoList = getPhotoList();
				Intent i = new Intent();
				i.setClass(BBZPReleaseActivity.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
			}
		});

		// Removes the long-pressed photo by its grid position, which matches its list index.
		// Returning true keeps the item click from firing as well. The five-item cap on the add
		// button is then checked again.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {// 从列表中移除照片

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

		leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);// 第一张的添加事件
		leftAddImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A filled slot is cleared on tap: the path is emptied and the add-button
				// background comes back.
				if (imageUrl1 != null & imageUrl1 != "") {
					imageUrl1 = "";
					imageLoader.displayImage(imageUrl1, leftAddImageButton,ImageLoaderOption.getOption());
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					// The video option is offered only while no photo is listed, so one post holds
					// either photos or a video.
					item = new String[] { "拍照", "从相片中选择", "拍摄或上传本地视频" };
					if (photoPathList.size() > 0) {
						item = new String[] { "拍照", "从相片中选择" };
					}
					new AlertDialog.Builder(BBZPReleaseActivity.this).setTitle("请选择")
							.setItems(item, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0:// 从拍照选取
										sp = getSharedPreferences("isOpen", 0);
										// On first use the guide pages are shown instead of the
										// camera, and the photo is not taken on that tap.
										isFirst = sp.getBoolean("isFrist", true);// (String key,
																					// boolean
																					// defValue)
										if (isFirst) {// 第一次进来弹出界面
											Intent intent = new Intent(BBZPReleaseActivity.this, ViewPagerActivity.class);
											startActivity(intent);
										} else {
											doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
										}

										break;
									case 1:// 从相册选取
										// The chooser receives the current count and returns its
										// picks under request code 202 as "addList".
										Intent i = new Intent(BBZPReleaseActivity.this,PhotoFolderAndChooserActivity.class);
										Bundle b = new Bundle();
										b.putInt("count", photoPathList.size());
										i.putExtras(b);
										startActivityForResult(i, 202);
										break;
									case 2:// 视频
										// Started without a result; the chosen video path comes
										// back through videoBroadcastReceiver.
										Intent intent = new Intent(BBZPReleaseActivity.this, HomeFragmentActivity.class);
										startActivity(intent);
										break;
									default:
										break;
									}
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});

		leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);// 第2张的添加事件
		leftAddImageButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second left slot: a filled slot is cleared on tap, otherwise the camera or the
				// system image picker fills imageUrl4.
				if (imageUrl4 != null & imageUrl4 != "") {
					imageUrl4 = "";
					imageLoader.displayImage(imageUrl4, leftAddImageButton2,ImageLoaderOption.getOption());
					leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(BBZPReleaseActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 从拍照选取
								doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
								break;

							case 1:// 从相册选取
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);// 打开相册
								openAlbumIntent.setType("image/*");
								openAlbumIntent.putExtra("return-data", true);
								startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);
								break;
							default:
								break;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});

		midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);// 第一张的添加事件
		midAddImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same clear-or-pick pattern for imageUrl2, with the MID request codes.
				if (imageUrl2 != null & imageUrl2 != "") {
					imageUrl2 = "";
					imageLoader.displayImage(imageUrl2, midAddImageButton,ImageLoaderOption.getOption());
					midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(BBZPReleaseActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 从拍照选取
								doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);
								break;
							case 1:// 从相册选取
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
								openAlbumIntent.setType("image/*");
								openAlbumIntent.putExtra("return-data", true);
								startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);
								break;
							default:
								break;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});

		midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);// 第2张的添加事件
		midAddImageButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same clear-or-pick pattern for imageUrl5, with the second-slot MID codes.
				if (imageUrl5 != null & imageUrl5 != "") {
					imageUrl5 = "";
					imageLoader.displayImage(imageUrl5, midAddImageButton2,ImageLoaderOption.getOption());
					midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(BBZPReleaseActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 从拍照选取
								doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
								break;

							case 1:// 从相册选取
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
								openAlbumIntent.setType("image/*");
								openAlbumIntent.putExtra("return-data", true);
								startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
								break;
							default:
								break;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});

		rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);// 第一张的添加事件
		rightAddImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same clear-or-pick pattern for imageUrl3, with the RIGHT codes.
				if (imageUrl3 != null & imageUrl3 != "") {
					imageUrl3 = "";
					imageLoader.displayImage(imageUrl3, rightAddImageButton,ImageLoaderOption.getOption());
					rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				} else {
					new AlertDialog.Builder(BBZPReleaseActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 从拍照选取
								doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
								break;
							case 1:// 从相册选取
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
								openAlbumIntent.setType("image/*");
								openAlbumIntent.putExtra("return-data", true);
								startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);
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
		contentEdit1 = (EditText) findViewById(R.id.contentEdit1);

		// ------- 发布 ---------
		releaseTxt = (TextView) findViewById(R.id.releaseTxt);
		releaseTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and description must both be non-empty; either one missing shows a toast
				// and nothing is sent.
				if(contentEdit.getText().toString().length()==0 || contentEdit.getText().toString().equals("")){
					Toast.makeText(BBZPReleaseActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(contentEdit1.getText().toString().length()==0 || contentEdit1.getText().toString().equals("")){
					Toast.makeText(BBZPReleaseActivity.this, "作品描述不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog stays up until a callback closes it.
				showProgressDialog();
				new Api(BBZPReleaseActivity.this, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("b", responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Only a JSON reply with reCode equal to 0 counts as success. A
							// missing key, another code, or unparseable text all show the failure
							// toast.
							if(json.has("reCode") && json.getInt("reCode")==0){
								Toast.makeText(BBZPReleaseActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(BBZPReleaseActivity.this,BBZPActivity.class));
								finish();
							}else{
								Toast.makeText(BBZPReleaseActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
								dismissProgressDialog();
							}
						} catch (JSONException e) {
							Toast.makeText(BBZPReleaseActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
							dismissProgressDialog();
						}
						// Runs after every branch above, so the dialog is closed on success as
						// well.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BBZPReleaseActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				}).release(contentEdit.getText().toString(), myApp.getUsername(), myApp.getClassId(), myApp.getClassName(), myApp.getSchId(),contentEdit1.getText().toString(),
						photoPathList, filePath, ISCMCC(BBZPReleaseActivity.this, myApp.getMobtype()));
			}
		});
	}
	
	//录音是否为空
	public boolean soundIsEmpty(){
		// Reports whether a recording is held: null or empty mFileName means none.
		if (null == mFileName || mFileName.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * A first back press, with repeat count 0, opens BBZPActivity explicitly and finishes this
	 * screen instead of using the normal back navigation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(BBZPReleaseActivity.this,BBZPActivity.class));
			finish();
			return false;
		}
		return false;
	}
	/**
	 * Wraps each path in a Photo for the viewer. The path goes in as both the second and third
	 * constructor arguments, and the other three arguments are empty strings.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i), "", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Builds a unique output name, e.g. <external
	 * storage>/preschool/uploadMedia/tmp_upload_<millis>.jpg. EXTRA_OUTPUT makes the camera write
	 * the full image there, so the camera branches in onActivityResult read imageUrlTemp and not
	 * the returned intent. The request code decides which slot receives the picture.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, result);
	}

	/**
	 * Returns the absolute upload directory under external storage and creates it first if it is
	 * missing; camera files and the video thumbnail both go there.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}

	/**
	 * Each block is a separate if keyed by request code and RESULT_OK. Gallery blocks resolve the
	 * content Uri to a file path through the DATA column and return early when none is found,
	 * which also skips the cap check at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {// 打开相册选择照片
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// A missing column or an empty cursor leaves picturePath null, so the slot is not
				// changed.
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null) {
				return;
			}
			Log.i("test", picturePath);

			imageLoader.displayImage(picturePath, leftAddImageButton,ImageLoaderOption.getOption());
			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}

		// The first camera slot adds its photo to the grid list, while every other slot holds a
		// single image.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照取得照片
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}

		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == RESULT_OK && data != null) {// 打开相册选择照片
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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

			imageLoader.displayImage(picturePath, leftAddImageButton2,ImageLoaderOption.getOption());
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}

		// The other camera results show the new file in their slot and store its path.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == RESULT_OK) {// 拍照取得照片
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, leftAddImageButton2,ImageLoaderOption.getOption());
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {// 打开相册选择照片
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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

			imageLoader.displayImage(picturePath, midAddImageButton,ImageLoaderOption.getOption());
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照取得照片
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, midAddImageButton,ImageLoaderOption.getOption());
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == RESULT_OK && data != null) {// 打开相册选择照片
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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

			imageLoader.displayImage(picturePath, midAddImageButton2,ImageLoaderOption.getOption());
			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == RESULT_OK) {// 拍照取得照片
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, midAddImageButton2,ImageLoaderOption.getOption());
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {// 打开相册选择照片
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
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

			imageLoader.displayImage(picturePath, rightAddImageButton,ImageLoaderOption.getOption());
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照取得照片
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, rightAddImageButton,ImageLoaderOption.getOption());
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}

		// Appends the paths picked in the multi-select chooser.
		if (requestCode == 202 && resultCode == RESULT_OK) {
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		// Runs after every result, including cancelled ones: 5 or more items hide the main add
		// button, e.g. 3 listed plus 2 chosen makes 5, so it is hidden.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Persists the pending camera path for the restore in onCreate.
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
	 * Uses only the first entry of the "list" extra as the video path. The thumbnail work is left
	 * to the handler through message 7.
	 */
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("test", "111111111111111111111111111111111111111");
			filePath = intent.getStringArrayListExtra("list").get(0);
			Log.i("test", "filePath = " + filePath);
			Message message = new Message();
			message.what = 7;
			handler.sendMessage(message);
		}
	};

	/**
	 * Only logs; chosen images come back through onActivityResult instead.
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("test", "222222222222222222222222222222222222222222");
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cases 1 to 6 swap the frames of the voice animation on playView, with 1 to 3 using
			// one drawable set and 4 to 6 another.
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
				
			case 7: // 视频返回
				gridView.setVisibility(View.GONE);
				// A null thumbnail changes nothing except hiding the grid.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
				
				if (bitmap != null) {
					path = getUploadMediaPath();
					// Each new video overwrites the same temp.jpg. That path joins photoPathList,
					// so the thumbnail is uploaded along with the video.
					videoImagePath = path + "/temp.jpg";
					saveBitmap2file(bitmap, videoImagePath);
					photoPathList.add(videoImagePath);
					// Scales to a square a third of the screen wide, e.g. 1080 gives 360 by 360,
					// without filtering.
					bitmap = Bitmap.createScaledBitmap(bitmap, width / 3, width / 3, false);
					videoimage.setImageBitmap(bitmap);
					videoimage_layout.setVisibility(View.VISIBLE);
					// Hiding the add button keeps a second video or any photos from being added.
					leftAddImageButton.setVisibility(View.GONE);

					// 长按删除该视频
					videoimage_layout.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							videoimage_layout.setVisibility(View.GONE);
							leftAddImageButton.setVisibility(View.VISIBLE);
							filePath = "";
							photoPathList.clear();
							gridView.setVisibility(View.VISIBLE);
							return true;
						}
					});

					video_play.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { // 播放视频
							playVideo(filePath);
						}
					});
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Reports the pause to the statistics service, stops sensor updates, releases the player and
	 * stops the timer. Because mPlayer is created only in onCreate, it stays null afterwards until
	 * the activity is recreated.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		mSensorManager.unregisterListener(this); 
		if (null != mPlayer) {
			mPlayer.reset();
			mPlayer = null;
		}
		
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Passes the path as the intent data Uri to the video player screen.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(BBZPReleaseActivity.this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * values[0] is the proximity distance. A reading equal to the sensor's maximum range means
	 * nothing is near and restores normal mode. Any smaller reading, such as 0 with the phone at
	 * the ear, switches to in-call mode.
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

}
