/*
 * Lets the user put together a post from text, photos, one video and a push-to-talk voice clip,
 * then hands it to the bound UploadFileService and finishes with a result. Photos enter through
 * the camera editor or the gallery chooser, which come back through onActivityResult, while the
 * chosen video comes back through a broadcast that hands off to the Handler on the main thread.
 * photoPathList, mFileName, filePath and videoImagePath hold what has been gathered, and the send
 * button reads all of them. The service is bound in onCreate and used later by send and
 * removePicture, so those rely on the binding having connected; onDestroy undoes every
 * registration made in onCreate. The proximity sensor switches audio between speaker and earpiece
 * while a clip plays.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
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
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.service.UploadFileService;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.alvalor.preschool.mobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@TargetApi(9)
public class NewDynamicActivity extends BaseActivity implements SensorEventListener{
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private AudioManager audioManager;
	private ImageView leftAddImageButton;
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	/**
	 * Request code for EditPhotoActivity when it is opened from the camera option;
	 * onActivityResult matches it to add the edited paths.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	/**
	 * Path of the image shown on leftAddImageButton. An empty value means nothing is set, and a
	 * tap then opens the source dialog instead of clearing.
	 */
	private String imageUrl1 = "";
	/**
	 * Used as the result code on every exit; the "result" extra, "CANCEL" or "OK", is what tells
	 * the two apart.
	 */
	public static int DYNAMIC_RESULT_OK = 101;
	private EditText contentEdit;
	private UploadFileService myService;
	private ServiceConnection sc;
	private ImageButton cancelButton;
	private TextView sendButton;
	private String id;
	private String imageUrlTemp;
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;
	/**
	 * Paths of the attached pictures, including a video thumbnail once one is chosen. The grid
	 * adapter is built from this list, and each change here is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> photoPathList=new ArrayList<String>();
	private SharedPreferences sp;
	/**
	 * Path of the chosen video, set by videoBroadcastReceiver and reset to "" when the video is
	 * removed with a long press.
	 */
	private String filePath;
	private String videoImagePath;
	private String from;
	private String path;
	private Button recording_button;
	private long startTime;
	/**
	 * Despite the name, this holds the press length in milliseconds (release time minus
	 * startTime), which is used for the seconds label.
	 */
	private long endTime;
	private int mCurryY;
	private int mLastDownY;
	/**
	 * Set once the finger slides far enough upward during recording; stopVoice then discards the
	 * clip instead of keeping it.
	 */
	private boolean isCancel=false;
	
	private ImageView playView;
	/**
	 * Animation frame counter, cycling 1, 2, 3, read by the playback TimerTask.
	 */
	private int playcount;
	private Timer timer;
	private int width;
	
	private MyLinearLayout play_layout;
	private MediaPlayer mPlayer = null;
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Path of the recorded voice clip. Null means there is no clip, which soundIsEmpty reports and
	 * the upload receives as is.
	 */
	private String mFileName = null;
	private MediaRecorder mRecorder = null;
	private TextView sound_second;
	private ImageView sound;
	
	private RelativeLayout videoimage_layout;
	private ImageView video_play;
	private ImageView videoimage;
	private ImageLoader imageLoader;
	private ArrayList<String> editList = new ArrayList<String>();
	private static final int REQUEST_EDIT = 203;
	/**
	 * Filled from the "isFrist" preference in the camera branch of the source dialog.
	 */
	private boolean isFirst = true;
	private String item[] ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dynamicz);
		
		imageLoader = ImageLoader.getInstance();
		// Sets up the image loader with a default configuration before any view uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		Bundle bundle=this.getIntent().getExtras();
		  
		if(bundle!=null){
			id=bundle.getString("id");
		}
		// An "editPhotoList" extra preloads the photos, and it must be read before the adapter is
		// built at the grid setup.
		if(bundle!=null&&bundle.getSerializable("editPhotoList")!=null){
			photoPathList = (ArrayList<String>) bundle.getSerializable("editPhotoList");
			Log.i("photoPathList", photoPathList.size()+"");
		}
		

		IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");
		// Both receivers only accept broadcasts from senders holding this permission. They are
		// unregistered in onDestroy.
		registerReceiver(videoBroadcastReceiver, videoIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);
		
		//图片
		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
		registerReceiver(imageBroadcastReceiver, imageIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);
		
		//bindService Activity
		Intent i1 = new Intent(NewDynamicActivity.this, UploadFileService.class);
		from=getIntent().getStringExtra("from");
		// Only these two values of the "from" extra start the service explicitly. Otherwise
		// BIND_AUTO_CREATE creates it just for the binding.
		if(from!=null&&(from.equals("bjkj")||from.equals("ztdt")))
		{
			//startService Server
			startService(i1);
		}
		
		
		sc= new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName componentName, IBinder ib) {
				myService=((UploadFileService.MyBinder)ib).getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				myService=null;
				
			}
		};
		// Binding completes asynchronously, so myService stays null until onServiceConnected runs.
		bindService(i1, sc, Service.BIND_AUTO_CREATE);
		
		
		// The result is set to CANCEL up front so that the cancel button or Back report it. Only a
		// successful send replaces it with OK.
		Intent i=new Intent();
		i.putExtra("result", "CANCEL");
		setResult(NewDynamicActivity.DYNAMIC_RESULT_OK,i);
		
		//如果savedInstanceState不为空，说明Activity是非正常销毁
		if(savedInstanceState!=null){
			// Restores the camera target path after the activity is recreated, since it is saved
			// in onSaveInstanceState.
			imageUrlTemp= savedInstanceState.getString("imageUrlTemp");
		}
		
		
		mPlayer = new MediaPlayer();
		
		videoimage_layout = (RelativeLayout) findViewById(R.id.videoimage_layout);
		video_play = (ImageView) findViewById(R.id.video_play);
		videoimage = (ImageView) findViewById(R.id.videoimage);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, later used to scale the video thumbnail to a square of width/3.
		width = dm.widthPixels;
		
		
		
		audioManager =(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		mSensorManager =(SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
		mSensor =mSensorManager .getDefaultSensor(Sensor.TYPE_PROXIMITY);
		play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
		//长按播放布局取消并清空语音内容
		play_layout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				play_layout.setVisibility(View.GONE);
				play_layout.setOnClickListener(null);
				sound_second.setText("");
				mFileName=null;
				return false;
			}
		});
		sound_second = (TextView) findViewById(R.id.sound_second);
		//语音动画
		sound = (ImageView) findViewById(R.id.soundl);
		gridView=(GridView) findViewById(R.id.gridview);
		pga=new PhotoGridviewAdapterBjkj(this, photoPathList);
		gridView.setAdapter(pga);
		
		 //点击后显示显示大图
		gridView.setOnItemClickListener(new OnItemClickListener() {
			// Wraps every attached path in a Photo and opens the viewer at the tapped index.
			public void onItemClick(AdapterView<?> parent, View v, final int position, long rowId) {
				
				ArrayList<Photo> photoList = getPhotoList();
				Intent i = new Intent();
				i.setClass(NewDynamicActivity.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
			}
		});
		leftAddImageButton = (ImageView) this.findViewById(R.id.leftAddImageButton);
		leftAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: with an image set, a tap resets the button to its add state;
				// otherwise it offers the source dialog.
				if (imageUrl1 != null & imageUrl1 != "") {
					//清空并重置初始化值
					imageUrl1 = "";
					imageLoader.displayImage("", leftAddImageButton, ImageLoaderOption.getOption());
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
					
				}else {
					
					//选择拍摄还是上传本地视频
					item = new String[] {"拍照", "从相片中选择","拍摄或上传本地视频" };
					// The video option is only offered while no photos are attached. With two
					// photos, for example, the dialog shows only the first two choices.
					if(photoPathList.size()>0){
						item = new String[] {"拍照", "从相片中选择"};
					}
					
					new AlertDialog.Builder(NewDynamicActivity.this)
							.setTitle("请选择").setItems(item,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											
											// which is an index into item, so the cases follow the
											// order of the entries above.
											switch (which) {
											case 0:
												sp = getSharedPreferences("isOpen", 0);
												isFirst = sp.getBoolean("isFrist", true);
												// While the stored flag is true or missing, the
												// guide pages open instead of the camera editor.
												// This method never writes the flag.
												if (isFirst) {
													Intent intent = new Intent(NewDynamicActivity.this,ViewPagerActivity.class);
													startActivity(intent);
												} else{
													startActivityForResult(new Intent(NewDynamicActivity.this,EditPhotoActivity.class),RESULT_LEFT_TAKE_IMAGE);
													
												}

												break;
											case 1:
												Intent i = new Intent(NewDynamicActivity.this, PhotoFolderAndChooserActivity.class);
												Bundle b = new Bundle();
												// Passes the number of photos already attached and
												// the "bjkj" source tag. The result comes back under
												// request code 202.
												b.putInt("count", photoPathList.size());
												b.putString("from", "bjkj");
												i.putExtras(b);
												startActivityForResult(i, 202);
												
												break;
												//拍摄或上传本地视频
											case 2:
												Log.i("test","start");
												
												// Started without a result; the chosen video arrives
												// through videoBroadcastReceiver instead.
												Intent intent = new Intent(NewDynamicActivity.this,HomeFragmentActivity.class);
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
		
		contentEdit = (EditText) this.findViewById(R.id.contentEdit);
		cancelButton = (ImageButton)this.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		recording_button = (Button) findViewById(R.id.recording_button);
		recording_button.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("test", "ACTION_DOWN");
					
					startTime=System.currentTimeMillis();
					isCancel=false;
					mLastDownY = (int) event.getY();
					recording_button.setText("松开发送");
					
					startVoice();
					
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("test", "ACTION_MOVE");
					mCurryY = (int) event.getY();
					// Negative when the finger moves up. A press at y=800 that moves to y=450
					// gives -350, which is below -300, so the clip is marked cancelled and stays
					// so even if the finger comes back down.
					int yff = mCurryY - mLastDownY;
					if (yff < -300) {
						Log.i("test", "up");
						isCancel=true;
					}
					break;
				case MotionEvent.ACTION_UP:
					
					endTime=System.currentTimeMillis()-startTime;
					
					stopVoice();
					Log.i("test", "ACTION_UP = "+endTime);
					break;
				case MotionEvent.ACTION_CANCEL:
					// The system took the gesture away, so the partial clip is thrown out rather
					// than kept.
					isCancel=true;
					stopVoice();
					break;
				default:
					break;
				}
				// Returning false lets the Button still handle the touch itself, such as its
				// pressed state.
				return false;
			}
		});
	
		
		sendButton = (TextView) this.findViewById(R.id.sendMessageButton);
		sendButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Straight double quotes in the text are replaced with a full-width quote before
				// upload.
				String content = contentEdit.getText().toString().trim().replaceAll("\"", "”");
				
				// Sending needs text, a picture or a voice clip. A chosen video passes because its
				// thumbnail was added to photoPathList.
				if (contentEdit.getText().toString().trim().length() < 1 & photoPathList.size() < 1 & soundIsEmpty()) {
					Toast.makeText(NewDynamicActivity.this, "请添加您的内容",Toast.LENGTH_LONG).show();
				}
				
				else {
					
					// mFileName is null when there is no clip, and filePath is null or "" when no
					// video is attached.
					myService.bjkjPost1(myApp.getUsername(), myApp.getSchId(),content, myApp.getAreaId(), mFileName,filePath, myApp.getClassId(),myApp.getClassName(),from,videoImagePath);
					
					Intent i=new Intent();
					i.putExtra("result", "OK");
					
					setResult(NewDynamicActivity.DYNAMIC_RESULT_OK,i);
					finish();
				}
			}
		});
	}
	
	
	/**
	 * Returns true when there is no usable clip path, either null or empty.
	 */
	public boolean soundIsEmpty() {
		boolean isEmpty = false;
		if (mFileName == null || mFileName.isEmpty()) {
			isEmpty = true;
		}
		return isEmpty;
	}
	


	/**
	 * Each path is placed in both path fields of a new Photo, with the other fields left empty,
	 * for the picture viewer.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();

		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("",photoPathList.get(i),  photoPathList.get(i),"","");
			list.add(p);
		}
		return list;
	}
	/**
	 * 相机启动
	 */
	private void doTakePhotoViaCamera(int result){
		
		File file= new File(getUploadMediaPath());
		if(!file.exists()){
			file.mkdirs();
		}
		imageUrlTemp=file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp="+imageUrlTemp);
		startActivityForResult(intent, result);
	}
	/**
	 * 本地媒体路径
	 */
	public String getUploadMediaPath(){
		File f= new File(  Environment.getExternalStorageDirectory()+"/preschool"+"/uploadMedia/");
		
		if(!f.exists()){
			
			f.mkdirs();
		}
		return f.getAbsolutePath();
		
	}
	
	/**
	 * 通过位置删除图片集合的图片
	 */
	public void removePicture(int i ){
		
		myService.removePictureFromPath(photoPathList.get(i));
		
		photoPathList.remove(i);
		pga.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: reads the file path from the DATA column. A missing cursor, column or
		// row returns early, and the button is left unchanged.
		if(requestCode==RESULT_LEFT_LOAD_IMAGE&&resultCode==RESULT_OK&&data!=null){
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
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
			imageLoader.displayImage(picturePath, leftAddImageButton, ImageLoaderOption.getOption());
			imageUrl1=picturePath;
			leftAddImageButton.setBackgroundResource(0);
			
			
		}
		
		// Appends the camera editor's output. Only the presence of data is checked, not
		// resultCode.
		if(requestCode==RESULT_LEFT_TAKE_IMAGE && data!=null){
			Log.e("TAG", "----------------------2-----------------------");
			
			photoPathList.addAll(data.getStringArrayListExtra("editPhotoList"));
			pga.notifyDataSetChanged();
		}
		// Picks from the chooser do not go straight into the grid: a non-empty "addList" is sent
		// through EditPhotoActivity first, and only its REQUEST_EDIT result is appended.
		if(requestCode==202&&resultCode==RESULT_OK&&data!=null){
			
			editList.clear();
			editList.addAll(data.getStringArrayListExtra("addList"));
			if(editList.size()>0){
				EditPhotoActivity.open(this, editList, true, REQUEST_EDIT);
			}
			
		}
		
		if(requestCode==REQUEST_EDIT&&data!=null){
			photoPathList.addAll(data.getStringArrayListExtra("editPhotoList"));
			pga.notifyDataSetChanged();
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
	 
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		
		 // Registered in onResume and unregistered in onPause, so proximity only changes audio
		 // while the screen is in front.
		 mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		
		mSensorManager.unregisterListener(this);		
		audioManager.setMode(AudioManager.MODE_NORMAL);
		//释放播放对象
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	@Override
	protected void onDestroy() {
		
		Log.i("test", "onDestroy");
		
		this.unbindService(sc);
		this.unregisterReceiver(imageBroadcastReceiver);
		this.unregisterReceiver(videoBroadcastReceiver);
		
		myService.stopOwn();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		super.onDestroy();
	}

	
	
	//开始录音
	private void startVoice() {
		
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}
		path=getUploadMediaPath();
		mFileName = path+UUID.randomUUID().toString();
		mFileName += ".amr";
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
		
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder needs the source, then the output format, then the file and encoder, all
		// before prepare; changing this order makes the calls fail.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT );
		try {
			mRecorder.prepare();//准备录音
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			// On prepare failure the recorder is dropped but mFileName stays set. stopVoice's
			// catch clears it on release, because stop then throws on the null recorder.
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();//开始录音
		
	}
	//结束录音
	private void stopVoice() {
		
		// Cancel path: stop can throw a RuntimeException when almost nothing was recorded, so it
		// is caught and the recorder is released anyway.
		if (isCancel) {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					Log.e(LOG_TAG, "stop() failed");
				}
				mRecorder.release();
			}
			mRecorder = null;
			mFileName = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
			return;
		}
		
		// If stopping fails the clip is treated as unusable: mFileName is cleared and the play row
		// is not shown.
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} catch (Exception e) {
			if (mRecorder != null) {
				mRecorder.release();
			}
			mRecorder=null;
			mFileName = null;
			return;
		}
		play_layout.setVisibility(View.VISIBLE);
		play_layout.setContent(mFileName);
		// Type 3 marks the row as a voice clip, and the click handler below only plays rows of
		// that type.
		play_layout.setType(3);
		//播放语音
		play_layout.setOnClickListener(new OnClickListener(){

			public void onClick(View v){
				MyLinearLayout ml=(MyLinearLayout)v;
				if(ml.getType()==3){
					// "other" makes the timer post messages 4 to 6, the other-side animation
					// frames.
					playSound(ml.getContent(),sound,"other");
				}
			}
			
		});
		// The cast is applied before the division, so 3450 ms shows as 3 followed by two single
		// quotes.
		sound_second.setText((int)endTime/1000+"''");
		
		
		recording_button.setText("按住说话");
	}
	
	
	/**
	 * Releases any earlier player, prepares the new one synchronously and starts it. A timer runs
	 * every 500 ms after 50 ms and cycles the icon frames through the handler, because TimerTask
	 * runs off the UI thread.
	 */
	private void playSound(String soundPath, final ImageView iv,final String type){
		playView=iv;
		playcount=1;
		
		try {
			sound=iv;
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			Log.i("test", "time="+mPlayer.getDuration());
			
			mPlayer.start();
			//循环播放动画
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer(); 
			timer.schedule(new TimerTask(){ 
				public void run() {
					Message message =new Message();
					
		        	// playcount goes 1, 2, 3 and then back to 1. "me" sends what 1 to 3, and any
		        	// other type sends what 4 to 6.
		        	switch (playcount) {
					case 1:
						if(type.equals("me"))
						{
							message =new Message();
							message.what=1;
							handler.sendMessage(message);
						}else
						{
							message =new Message();
							message.what=4;
							handler.sendMessage(message);
						}
						playcount++;
						break;
					case 2:
						if(type.equals("me"))
						{
							message =new Message();
							message.what=2;
							handler.sendMessage(message);
						}else
						{
							message =new Message();
							message.what=5;
							handler.sendMessage(message);
						}
						playcount++;
						break;
					case 3:
						if(type.equals("me"))
						{
							message =new Message();
							message.what=3;
							handler.sendMessage(message);
						}else
						{
							message =new Message();
							message.what=6;
							handler.sendMessage(message);
						}
						playcount = 1;
						
		        		break;

					default:
						break;
					}
		        	
				} 
			}, 50, 500);
			
			//播放结束时的事件
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(type.equals("me"))
					{
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					}else
					{
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(LOG_TAG, "播放失败");
		}
	}
	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may change views. what 1 to 6 set animation frames, and 7 shows the chosen video.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//动画切换
			switch(msg.what){
			    case 1:
			    	playView.setBackgroundResource(R.drawable.tbfmq_me_sound1);
			    	break;
			    case 2:
			    	playView.setBackgroundResource(R.drawable.tbfmq_me_sound2);
			    	break;				    		
			    case 3:
			    	playView.setBackgroundResource(R.drawable.tbfmq_me_sound3);
			    	break;		
			    case 4:
			    	playView.setBackgroundResource(R.drawable.tbfmq_other_sound1);
			    	break;
			    case 5:
			    	playView.setBackgroundResource(R.drawable.tbfmq_other_sound2);
			    	break;				    		
			    case 6:
			    	playView.setBackgroundResource(R.drawable.tbfmq_other_sound3);
			    	break;		
			    	
			    case 7:
			    	// Writes a thumbnail of filePath to temp.jpg and adds it to photoPathList for
			    	// upload. It is shown scaled to width/3 square, for example 360x360 on a
			    	// 1080-pixel screen, in place of the grid and add button.
			    	gridView.setVisibility(View.GONE);
			    	Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 2);
			    	if(bitmap!=null){
			    		path=getUploadMediaPath();
			    		videoImagePath = path+"/temp.jpg";
						saveBitmap2file(bitmap, videoImagePath);
						photoPathList.add(videoImagePath);
						Bitmap dstbmp = Bitmap.createScaledBitmap(bitmap, width/3, width/3, false);
						videoimage.setImageBitmap(dstbmp);
						
			    		videoimage_layout.setVisibility(View.VISIBLE);
			    		leftAddImageButton.setVisibility(View.GONE);
			    		
			    		//长按删除视频
			    		videoimage_layout.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								
								videoimage_layout.setVisibility(View.GONE);
					    		
					    		leftAddImageButton.setVisibility(View.VISIBLE);
					    		filePath="";
					    		
					    		photoPathList.clear();
					    		gridView.setVisibility(View.VISIBLE);
								return true;
							}
						});
			    		
			    		
			    		//重新播放视频
				    	video_play.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								playVideo(filePath);
							}
						});
			    		
			    	}
			    	break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Parses the path into a Uri and passes it as the intent data of VideoPlayerActivity.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(NewDynamicActivity.this, VideoPlayerActivity.class);

		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}
	
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];

		if (range == mSensor.getMaximumRange()) {
			// 正常模式
			audioManager.setMode(AudioManager.MODE_NORMAL);
			
		} else {
			// 听筒模式
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}

		
	}
	
	
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			ArrayList<String> mSelectedItems = intent.getStringArrayListExtra("list");
		
			filePath=mSelectedItems.get(0);
			
			Log.i("test", "filePath = "+filePath);
			Message message =new Message();
			message.what=7;
			handler.sendMessage(message);
			
		}
	};
	
	/**
	 * 从相册选择图片之后的广播
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		// Has no body; photos from the chooser arrive through onActivityResult instead.
		public void onReceive(Context context, Intent intent) {

		}
	};
	
}
