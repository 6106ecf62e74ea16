/*
 * Runs a compose screen where the user enters a title and body, collects up to five grid photos
 * plus images in five separate slots, picks start and end dates, and records a voice clip by
 * holding a button. Grid photos are appended in onActivityResult, which tells sources apart by
 * request code; the camera writes to a timestamped file whose path is kept in imageUrlTemp and
 * saved across recreation. The send label validates the input, then posts title, content and the
 * reversed grid list through Api.addYSZX; on success it sets result "OK" and finishes. Recording
 * runs through startVoice and stopVoice, and playback through playSound, whose Timer posts
 * animation frames to the handler. A proximity sensor switches the audio mode while the screen is
 * resumed.
 */
package com.alvalor.preschool.mobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.support.v4.app.DialogFragment;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SdCardPath", "ShowToast"})
public class NewYSZX1Activity_Z extends BaseActivity implements SensorEventListener {

	private ImageButton back_button; 
	private TextView begin_str;
	private TextView end_str;
	private LinearLayout begin_layout; 
	private LinearLayout end_layout;
	
	// Y of the touch-down on the record button, compared against the current Y in ACTION_MOVE to
	// detect an upward slide.
	private int mLastDownY; 
	private int mCurryY; 

	// Set at ACTION_DOWN; endTime is not a timestamp but the press length in milliseconds,
	// computed at ACTION_UP as now minus startTime.
	private long startTime; 
	private long endTime;  
	private TextView send_str;

	private Button recording_button;
	
	private TextView sound_second;
	private ImageView sound;
	private ImageView playView;
	
	private ImageView leftAddImageButton;
	private ImageView leftAddImageButton2;
	private ImageView midAddImageButton;
	private ImageView midAddImageButton2;
	private ImageView rightAddImageButton;
	
	// Paths shown in the single-image slots: 1 left, 2 mid, 3 right, 4 second-group left, 5
	// second-group mid. An empty value means the slot shows the add selector, and a click on a
	// filled slot clears it instead of opening the chooser.
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";
	private String imageUrl4 = "";
	private String imageUrl5 = "";
	
	private EditText contentEdit;
	private EditText titleEdit;
	
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;
	// Backing list of the grid adapter, shared by reference, so every change here must be followed
	// by pga.notifyDataSetChanged() to show up.
	private ArrayList<String> photoPathList = new ArrayList<String>(); 
	private MyLinearLayout play_layout;
	
	// Target file of the most recent camera launch. The camera returns no path, so each TAKE_IMAGE
	// branch in onActivityResult reads this field instead of the result Intent.
	private String imageUrlTemp;
	// Request codes: the thousands digit picks the slot (1 left, 2 mid, 3 right), the last digit
	// the source (1 gallery, 2 camera), and the second group adds 100. For example, 2102 is a
	// camera shot for the second-group mid slot. The multi-picker uses the literal 202.
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;				// 左侧添加按钮
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private static int RESULT_MID_LOAD_IMAGE = 2001;				// 中间添加按钮
	private static int RESULT_MID_TAKE_IMAGE = 2002;
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;				// 右侧添加按钮
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;
	
	// 第二组添加按钮-----------------------------------------------
	private static int RESULT_LEFT_LOAD_IMAGE2= 1101;
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;
	private static int RESULT_MID_LOAD_IMAGE2 = 2101;
	private static int RESULT_MID_TAKE_IMAGE2= 2102;
	
	
	// Read only by sendDT, which passes it on to sendZT.
	private String classid;
	
	// Used as the result code for both outcomes, so the caller must read the "result" extra
	// ("CANCEL" or "OK") to tell them apart.
	public static int NEWYSZX_RESULT_OK = 101;
	
    // 为语音-----------------------------------------------------------------
    private Sensor mSensor; 
    private SensorManager mSensorManager; 
    private AudioManager audioManager; 
    
    // Path of the latest recording; null or empty means there is none. startVoice sets it, the
    // long press on play_layout clears it, and soundIsEmpty tests it.
    private String mFileName = null; 
    private MediaPlayer mPlayer = null; 
    private MediaRecorder mRecorder = null; 
    // Set during ACTION_MOVE when the finger slides up; stopVoice reads it to discard the
    // recording instead of keeping it.
    private boolean isCancel =false; 
    private static final String LOG_TAG = "AudioRecordTest"; 
    // Absolute directory for recordings; startVoice creates it if it is missing.
    private static final String PATH = "/sdcard/MyVoiceForder/Record/";
    
    
	// Wires every listener. The views must be looked up before the callbacks that use them can
	// fire, although the grid long-press handler refers to leftAddImageButton before it is
	// assigned, which works only because the handler runs later.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_yszx1_z);
		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewYSZX1Activity_Z.this.finish();
			}
		});
		// The grid starts empty on each create; saved state restores imageUrlTemp but not the grid
		// photos.
		photoPathList.clear();
		
		// Preset result, so leaving through the back button or back key reports "CANCEL". A
		// successful send overwrites it with "OK".
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(NEWYSZX_RESULT_OK,i);
		
		// Restores the pending camera file so a camera result that arrives after the activity was
		// recreated still finds the photo.
		if(savedInstanceState != null)
		{
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}
		
		
		// 播放器
		mPlayer = new MediaPlayer(); 
        // This player is replaced by playSound and released and nulled in onPause.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE); 
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); 
        // Default proximity sensor, used by onSensorChanged to choose between speaker and
        // earpiece.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
        
        play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
        // A long press discards the recording: it hides the bar, drops its click listener, clears
        // the length label and forgets mFileName. Returning false leaves the press unconsumed, but
        // the click listener was just removed, so nothing plays when the finger lifts.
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
		// The adapter holds photoPathList itself, not a copy made here, so the list mutations
		// below drive the grid.
		pga = new PhotoGridviewAdapterBjkj(this,photoPathList);
		gridView.setAdapter(pga);
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Builds the Photo list fresh on each tap, so the viewer sees the grid as it is at
				// that moment.
				ArrayList<Photo> photoList = getPhotoList();
				Intent i = new Intent();
				i.setClass(NewYSZX1Activity_Z.this, ShowPictureSecondActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
				
			}

		});
		
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View v, final int position, long id) {
				
				// Removes the long-pressed photo, then rechecks the five-photo cap so the add
				// button reappears, for example when the count drops from 5 to 4. Returning true
				// consumes the press so the item click does not also open the viewer.
				photoPathList.remove(position);
	        	pga.notifyDataSetChanged();
	        	if(photoPathList.size()>=5)
	    		{
	    			leftAddImageButton.setVisibility(View.GONE);
	    		}else{
	    			leftAddImageButton.setVisibility(View.VISIBLE);
	    		}
				return true;
			}

		});
		
		// 左侧添加按钮
		leftAddImageButton = (ImageView)this.findViewById(R.id.leftAddImageButton);
		leftAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    
				// A filled slot is cleared: showing an empty path and resetting the background
				// restores the add look. Only an empty slot opens the camera-or-album chooser.
				if( (imageUrl1 != null) & (imageUrl1 != "") )
				{
					imageUrl1 = "";
					BitmapUtils bu = new BitmapUtils(NewYSZX1Activity_Z.this);
					bu.display(leftAddImageButton,imageUrl1);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					
					// The left button feeds the grid, not imageUrl1. A camera shot is appended to
					// photoPathList, and the multi-picker (code 202) gets the current grid size
					// under "count" and returns an "addList" that is appended.
					new AlertDialog.Builder(NewYSZX1Activity_Z.this)
					.setTitle("请选择")
					.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
							    case 0:	//拍照
									doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
									break;
								case 1://从相片中选择
									Intent i = new Intent(NewYSZX1Activity_Z.this, PhotoFolderAndChooserActivity.class);
									Bundle b = new Bundle();
									b.putInt("count", photoPathList.size());
									i.putExtras(b);
									startActivityForResult(i,202);
									break;
								default:
									;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
				
			}
		});
		
		// 第二组左侧添加按钮
		leftAddImageButton2 = (ImageView)this.findViewById(R.id.leftAddImageButton2);
		leftAddImageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    
				// Same toggle as the left button, but for the second-group left slot, whose path
				// is kept in imageUrl4.
				if( (imageUrl4 != null) & (imageUrl4 != "") )
				{
					imageUrl4 = "";
					BitmapUtils bu = new BitmapUtils(NewYSZX1Activity_Z.this);
					bu.display(leftAddImageButton2,imageUrl4);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					
					new AlertDialog.Builder(NewYSZX1Activity_Z.this)
					.setTitle("请选择")
					.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
							    case 0:	//拍照
									doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
									break;
								case 1://从相片中选择
									// This action string is the value of
									// Intent.ACTION_GET_CONTENT, so it behaves like the other
									// single-slot album choosers, and the result comes back under
									// RESULT_LEFT_LOAD_IMAGE2.
									Intent openAlbumIntent = new Intent("android.intent.action.GET_CONTENT");
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);
									
									break;
								default:
									;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
				
			}
		});
		
		
		midAddImageButton = (ImageView)this.findViewById(R.id.midAddImageButton);
		midAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mid slot toggle; a pick or a shot lands in imageUrl2 through
				// RESULT_MID_LOAD_IMAGE or RESULT_MID_TAKE_IMAGE.
				if( (imageUrl2 != null) & (imageUrl2 != "") )
				{
					imageUrl2 = "";
					BitmapUtils bu = new BitmapUtils(NewYSZX1Activity_Z.this);
					bu.display(midAddImageButton,imageUrl2);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					
					new AlertDialog.Builder(NewYSZX1Activity_Z.this)
					.setTitle("请选择")
					.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case 0://拍照
									doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);
									break;
								case 1://从相片中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);
									
									break;
								default:
									;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});
		
		
		midAddImageButton2 = (ImageView)this.findViewById(R.id.midAddImageButton2);
		midAddImageButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Second-group mid slot toggle, backed by imageUrl5.
				if( (imageUrl5 != null) & (imageUrl5 != "") )
				{
					imageUrl5 = "";
					BitmapUtils bu = new BitmapUtils(NewYSZX1Activity_Z.this);
					bu.display(midAddImageButton2,imageUrl5);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					
					new AlertDialog.Builder(NewYSZX1Activity_Z.this)
					.setTitle("请选择")
					.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case 0://拍照
									doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
									break;
								case 1://从相片中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
									
									break;
								default:
									;
							}
						}
					}).setNegativeButton("取消", null).show();
				}
			}
		});
		
		// 右侧添加按钮  ；图片 3
		rightAddImageButton = (ImageView)this.findViewById(R.id.rightAddImageButton);
		rightAddImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Right slot toggle, backed by imageUrl3.
				if( (imageUrl3 != null) & (imageUrl3 != "") )
				{
					imageUrl3 = "";
					BitmapUtils bu = new BitmapUtils(NewYSZX1Activity_Z.this);
					bu.display(rightAddImageButton,imageUrl3);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					
					new AlertDialog.Builder(NewYSZX1Activity_Z.this)
					.setTitle("请选择")
					.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								case 0://拍照
									doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
									break;
								case 1://从相片中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);
									
									break;
								default:
									;
							}
						}
					}).setNegativeButton("取消", null).show();
				}				
				
			}
		});
		
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		
        
        begin_str = (TextView) findViewById(R.id.begin_str);
        end_str = (TextView) findViewById(R.id.end_str);

        begin_layout = (LinearLayout) findViewById(R.id.begin_layout);
        begin_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment writes the picked date straight into begin_str as year-MM-dd; both
				// date pickers share the tag "timePicker".
				DialogFragment newFragment = new DatePickerFragment(NewYSZX1Activity_Z.this,begin_str);
			    newFragment.show(getSupportFragmentManager(), "timePicker");
				
			}
		});
        
        end_layout = (LinearLayout) findViewById(R.id.end_layout);
        end_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same picker, but it writes into end_str.
				DialogFragment newFragment = new DatePickerFragment(NewYSZX1Activity_Z.this,end_str);
			    newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
        
		
		// 录音/听
		recording_button =  (Button) findViewById(R.id.recording_button);
		recording_button.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Press-and-hold recording. DOWN starts the recorder, MOVE can mark the gesture as
				// cancelled, and UP or CANCEL stops it. ACTION_CANCEL is treated like UP, so the
				// recorder stops when the gesture is taken away from the button.
				switch (event.getAction()) { 
				case MotionEvent.ACTION_DOWN:   //用户按下 
					startTime = System.currentTimeMillis();
					isCancel = false; 
					mLastDownY = (int) event.getY(); 
					recording_button.setText("松开发送");
					
					startVoice();
					
					break; 
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:   //用户离开 
					// Press length in milliseconds, used by stopVoice for the seconds label.
					endTime = System.currentTimeMillis() - startTime;
					stopVoice();
					Log.i("test", "ACTION_UP = "+endTime);
					
					break; 
				case MotionEvent.ACTION_MOVE:   //用户移动 
					mCurryY = (int) event.getY(); 
					// Y grows downward, so a drop of more than 300 px from the down position means
					// the finger slid up. Once set, isCancel stays true until the next
					// ACTION_DOWN, even if the finger comes back.
					if (mCurryY - mLastDownY < -300) { 
						Log.i("test", "up");
						isCancel = true; 
					} 
					break;
				default: 
					break; 
				} 
				// Returning false lets the Button's own touch handling run. Because a Button is
				// clickable it claims the gesture, so the MOVE and UP events still reach this
				// listener.
				return false;
			}
		});
		
			
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//判断title 和 content是否为空
				if(titleEdit.getText().toString().trim().length()<1)
				{
					Toast.makeText(NewYSZX1Activity_Z.this, "标题不能为空", Toast.LENGTH_LONG).show();			// 标题为空，提示 1
				}else
				{
					//判断论坛 内容 和 图片  是否都为空 
					if(!((contentEdit.getText().toString().trim().length()<1)&(photoPathList.size()<1)))
					{
						ArrayList<String> sendPhotoList = new ArrayList<String> ();
						
						// Copies the grid in reverse, so the newest photo is sent first: grid [a,
						// b, c] becomes [c, b, a].
						for(int i=photoPathList.size()-1;i>=0;i--)
						{
							sendPhotoList.add(photoPathList.get(i));
						}
						
						// The cap in onActivityResult only hides the add button, and addAll for
						// code 202 can still push the list past five, so a longer list is rejected
						// here before sending.
						if(sendPhotoList.size()>5)
						{
							Toast.makeText(NewYSZX1Activity_Z.this, "照片最多可选择5张", 1000).show();
							
						}else{
							
							sendYSZX(titleEdit.getText().toString().trim() , contentEdit.getText().toString().trim() ,sendPhotoList);
							
						}

					}else{
						Toast.makeText(NewYSZX1Activity_Z.this, "内容、图片不能都为空", Toast.LENGTH_LONG).show();			// 内容与图片都为空，提示 1
					}
				
				}
				
			}
		});
	}
	
	// Shows the progress dialog and posts through Api. Both callbacks dismiss the dialog first.
	// Only a JSON body with reCode 0 counts as success, which sets result "OK" and finishes. A
	// missing reCode, any other code, unparsable JSON or an HTTP failure shows a retry toast and
	// keeps the screen open.
	private void sendYSZX(String title,String content,ArrayList<String> photoList)
	{
		showProgressDialog();
		
		new Api(NewYSZX1Activity_Z.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
				
				dismissProgressDialog();
				
				try {
					JSONObject jsonObject = new JSONObject(
							responseInfo.result);

					if (jsonObject.has("reCode")&& (jsonObject.getInt("reCode") == 0)) // 判断回话是否超时、或其他错误
					{
						Toast.makeText(NewYSZX1Activity_Z.this, "园所资讯发布成功", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent();
						i.putExtra("result", "OK");
						setResult(NEWYSZX_RESULT_OK,i);
						finish();
						
					} else {
						Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();;
				}
				
			}
			
			@Override
			public void onFailure(HttpException error,
					String msg) {
				
				dismissProgressDialog();
				Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();;
				
			}
			
			
		}).addYSZX(myApp.getUsername(), myApp.getSchId(), title, content,
				myApp.getAreaId(), photoList,ISCMCC(this, myApp.getMobtype()));
		
		
	}
	
	// Same request and response handling as sendYSZX, but it sends a topic through sendZT with
	// start and end dates and classid.
	private void sendDT(String title,String content,String date,String enddate,ArrayList<String> sendPhotoList)
	{
		showProgressDialog();
		
		new Api(NewYSZX1Activity_Z.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				Log.i("test", "send_responseinfo = " + responseInfo.result);
				
				dismissProgressDialog();
				
				try {
					JSONObject jsonObject = new JSONObject(
							responseInfo.result);

					if (jsonObject.has("reCode")&& (jsonObject.getInt("reCode") == 0)) // 判断回话是否超时、或其他错误
					{
						Toast.makeText(NewYSZX1Activity_Z.this, "主题发布成功", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent();
						i.putExtra("result", "OK");
						setResult(NEWYSZX_RESULT_OK,i);
						finish();
						
					} else {
						Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();;
				}
				
			}
			
			@Override
			public void onFailure(HttpException error,
					String msg) {
				
				dismissProgressDialog();
				Toast.makeText(NewYSZX1Activity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();;
				
			}
			
			
		}).sendZT(myApp.getUsername(), title, content, myApp.getSchId(), classid, myApp.getAreaId(), date, enddate, sendPhotoList,ISCMCC(this, myApp.getMobtype()));
		
	}
	
	// True when there is no recording path, whether null or an empty string.
	protected boolean soundIsEmpty() {
		if(mFileName == null || mFileName.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	// Each path fills both path fields of a Photo. The list keeps grid order, so the position
	// passed to ShowPictureSecondActivity points at the tapped photo.
	private ArrayList<Photo> getPhotoList()
	{
		ArrayList<Photo> list = new ArrayList<Photo>();
		Photo p ;
		for(int i=0;i<photoPathList.size();i++)
		{
			p = new Photo("",photoPathList.get(i),photoPathList.get(i),"","");
			list.add(p);
		}
		return list;
	}
	
	/* 启用拍摄器拍照 */
	private void doTakePhotoViaCamera(int result) {
		// Creates the upload directory if needed, because the camera writes into it and needs it
		// to exist.
		File file = new File(this.getUploadMediaPath());
		if (!file.exists()){
			file.mkdirs();
		}

		// Names the file by the current milliseconds, for example <upload
		// dir>/tmp_upload_<ms>.jpg. It is stored in the field before launch because with
		// EXTRA_OUTPUT the camera writes to this file and returns no path.
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);        
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));                        
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);		
		 Log.i("test", "imageUrlTemp="+imageUrlTemp);
		startActivityForResult(intent,result);
		
	    }
	
	/* 获取SD卡存储路径 */
	public String getUploadMediaPath() {

		// Upload folder under the external storage root, created on first use.
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}
	
	/* 选择图片或相片后返回到本界面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery branches resolve the returned content Uri to a file path through the DATA
		// column. A null cursor, a missing column or an empty result leaves picturePath null and
		// returns at once, so later branches and the cap check are skipped.
		if (requestCode == RESULT_LEFT_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();

			String[] filePathColumn =
			{ android.provider.MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst())
				{
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null)
			{
				return;
			}

			// Shows the picked image in the slot. Setting the background to 0 removes the add
			// selector, so only the image is visible until a click clears the slot.
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton,picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}
		
		// 拍照
		if(requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK  )  //拍照后返回图片显示URL
		{
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		// 相册
		if (requestCode == RESULT_LEFT_LOAD_IMAGE2
				&& resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			
			String[] filePathColumn =
			{ android.provider.MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst())
				{
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null)
			{
				return;
			}

			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2,picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}
		// 拍照  
		if(requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == RESULT_OK  )  //拍照后返回图片显示URL
		{
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2,imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}
		
		
		
		
		if (requestCode == RESULT_MID_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			
			String[] filePathColumn =
			{ android.provider.MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst())
				{
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null)
			{
				return;
			}
			Log.i("test", picturePath);
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton,picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}
		
		// Mid camera result, the same as above but into imageUrl2.
		if(requestCode == RESULT_MID_TAKE_IMAGE && resultCode == RESULT_OK  )  //拍照后返回图片显示URL
		{
		    BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton,imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}
		
				if (requestCode == RESULT_MID_LOAD_IMAGE2
						&& resultCode == RESULT_OK && null != data)
				{
					Uri selectedImage = data.getData();
					
					String[] filePathColumn =
					{ android.provider.MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					String picturePath = null;
					if (cursor != null)
					{
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0 && cursor.moveToFirst())
						{
							picturePath = cursor.getString(columnIndex);
						}
						cursor.close();
					}
					if (picturePath == null)
					{
						return;
					}
					Log.i("test", picturePath);
					
					BitmapUtils bu = new BitmapUtils(this);
					bu.display(midAddImageButton2,picturePath);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					imageUrl5 = picturePath;
					midAddImageButton2.setBackgroundResource(0);
				}
				
				// Second-group mid camera result, stored in imageUrl5.
				if(requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == RESULT_OK  )  //拍照后返回图片显示URL
				{
				    BitmapUtils bu = new BitmapUtils(this);
					bu.display(midAddImageButton2,imageUrlTemp);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					
					imageUrl5 = imageUrlTemp;
					midAddImageButton2.setBackgroundResource(0);
				}
		
		if (requestCode == RESULT_RIGHT_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data)
		{
			Uri selectedImage = data.getData();
			
			String[] filePathColumn =
			{ android.provider.MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null)
			{
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (columnIndex >= 0 && cursor.moveToFirst())
				{
					picturePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			if (picturePath == null)
			{
				return;
			}
			Log.i("test", picturePath);
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton,picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}
		
		// Right camera result, stored in imageUrl3.
		if(requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == RESULT_OK  )  //拍照后返回图片显示URL
		{
		    BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton,imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}
		
		
		// The multi-picker returns its chosen paths under "addList"; they are appended after the
		// existing grid photos.
		if(requestCode == 202 && resultCode == RESULT_OK)
		{
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		
		// This runs after every result, including cancelled ones, so the add button always matches
		// the grid size. Only a picked image that yields no file path returns earlier, leaving the
		// grid unchanged.
		if(photoPathList.size()>=5)
		{
			leftAddImageButton.setVisibility(View.GONE);
		}else{
			leftAddImageButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the pending camera path, which onCreate reads back when the activity is recreated.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{ 
		super.onConfigurationChanged(newConfig); 
	} 
	
	@Override 
	public void onResume() 
	{ 
		super.onResume(); 
		// Registered only while resumed, which pairs with the unregister call in onPause.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);  
	} 

	@Override 
	public void onPause() 
	{ 
		super.onPause(); 
		mSensorManager.unregisterListener(this); 
		// Resets the audio mode so the in-call mode set by the proximity sensor does not outlast
		// the screen.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (mPlayer != null) 
		{ 
			// The player is released and nulled. playSound makes a new one, so playback works
			// again after resume.
			mPlayer.release(); 
			mPlayer = null; 
		} 
		// Stops the playback animation so no more frame messages are posted while paused.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
	} 
	
	/* 开始录音 */
	private void startVoice() {
		// Each press records into a new file named by a random UUID, so earlier clips are not
		// overwritten.
		mFileName = PATH+UUID.randomUUID().toString()+".amr";
		
		String state = android.os.Environment.getExternalStorageState();
		// An unmounted card or a failed mkdirs is only logged. A later prepare failure is caught
		// and leaves mRecorder null, which stopVoice treats as no recording.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
		// MediaRecorder requires this order: source, then format, then output file, then encoder,
		// all before prepare and start.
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

	private void stopVoice() {
		
		// Null means prepare failed or nothing was started, so only the button label is reset.
		if (mRecorder == null)
		{
			recording_button.setText("按住说话");
			return;
		}
		// Cancel path. stop() throws a RuntimeException when nothing valid was recorded, for
		// example after a very short press, so it is caught and the recorder is released either
		// way.
		if (isCancel == true) 
		{
			try{
				mRecorder.stop();
			}catch (RuntimeException e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			mRecorder.release();
			mRecorder = null; 
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		} else { 
			
			// If stop fails here, for example on a press too short to record, the clip is dropped
			// and play_layout stays as it was.
			try{
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			   
			}catch (Exception e) {
				mRecorder.release();
				mRecorder = null;
				recording_button.setText("按住说话");
				return;
			}
			// Shows the bar holding the clip's path. Type 3 is the tag the click listener checks
			// before playing it, using the "other" animation frames.
			play_layout.setVisibility(View.VISIBLE);
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			play_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout) v;
    				if(ml.getType() == 3)
    				{
    					playSound(ml.getContent(),sound,"other");
    				}
				}
			});
			
			// The cast binds before the division, so this is integer seconds: 2750 ms gives 2''.
			sound_second.setText((int)endTime/1000+"''");
			recording_button.setText("按住说话");
		} 

	}
	
	// Created on the UI thread, so the Timer's messages from its background thread change playView
	// on the UI thread. Codes 1 to 3 are the "me" frames and 4 to 6 the "other" frames.
	Handler handler = new Handler() {  
        public void handleMessage(android.os.Message msg) {  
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
            default:  
                break;  
            }  
            super.handleMessage(msg);  
        };  
    }; 
	
    // Animation step that cycles 1, 2, 3, 1 and so on; it is read and advanced on the Timer
    // thread.
    private int playcount;
	private Timer timer;
	// Replaces any previous player and prepares the file synchronously before starting. It then
	// runs a Timer that sends one frame after 50 ms and another every 500 ms after that. When
	// playback completes, the icon goes back to its resting drawable and the timer stops. An
	// IOException from loading the source is only logged.
	private void playSound(String soundPath,ImageView iv,final String type)
	{
		
		playView = iv;
		playcount = 1;
    	try {
    		
			sound = iv;
			// Releases the old player first, so two clips never hold a player at once.
			if (mPlayer != null)
			{
				mPlayer.release();
			}
    		mPlayer = new MediaPlayer(); 
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			Log.i("test", "time="+mPlayer.getDuration());
			mPlayer.start();
			
			if (timer != null)
			{
				timer.cancel();
			}
			// Any running animation is cancelled first, because a cancelled Timer cannot be reused
			// and a new one is needed each time.
			timer = new Timer();
            timer.schedule(new TimerTask() {  
                public void run() {  
                    Message message = new Message();  
       
                    // For type "other" this sends the codes 4, 5, 6, 4 and so on at 50, 550, 1050
                    // and 1550 ms. For "me" it sends 1, 2, 3 in the same rhythm.
                    switch (playcount) {
					case 1:
			    		if(type.equals("me"))
			    		{
			    			Message message1 = new Message();
			    			message1.what = 1;
			    			handler.sendMessage(message1);
			    		}else{
			    			Message message1 = new Message();
			    			message1.what = 4;
			    			handler.sendMessage(message1);
			    		}
                    	playcount = playcount+1;
						break;
					case 2:
			    		if(type.equals("me"))
			    		{
			    			Message message1 = new Message();
			    			message1.what = 2;
			    			handler.sendMessage(message1);
			    		}else{
			    			Message message1 = new Message();
			    			message1.what = 5;
			    			handler.sendMessage(message1);
			    		}
                    	playcount = playcount+1;
						break;
					case 3:
			    		if(type.equals("me"))
			    		{
			    			Message message1 = new Message();
			    			message1.what = 3;
			    			handler.sendMessage(message1);
			    		}else{
			    			Message message1 = new Message();
			    			message1.what = 6;
			    			handler.sendMessage(message1);
			    		}
		    		playcount = 1;
		    		break;
					default:
						break;
					}
                }

                }, 50,500);
            
            // When playback ends, the resting icon matching the type is restored and the animation
            // timer is stopped.
            mPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(type.equals("me"))
					{
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					}else{
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
				}
			});
    		
		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}
    
    
    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	// A reading equal to the sensor's maximum range counts as far and uses normal mode. Any lower
	// reading counts as near and switches to in-call mode, which routes playback to the earpiece.
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		float range = event.values[0]; 
	     
		if (range == mSensor.getMaximumRange()) { 
		
			audioManager.setMode(AudioManager.MODE_NORMAL); 
		
		} else { 
			
			audioManager.setMode(AudioManager.MODE_IN_CALL); 
		
		} 
	} 
	 
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		
		private View v;
		
		public DatePickerFragment()
		{
		}
		
		/**
		 * Only the target view is kept, and its id goes into the arguments so a recreated
		 * fragment finds it again. The picked date is written into it as year-MM-dd.
		 */
		public DatePickerFragment(Context context,View v)
		{
			this.v = v;
			Bundle args = new Bundle();
			args.putInt("viewId", v.getId());
			setArguments(args);
		}
		
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		// The picker opens on today's date.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
		}
	 
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months are zero-based, so 1 is added before padding. For example, month 2
			// and day 5 produce "-03-05" after the year.
			String month_s = (month+1)+"";
			String day_s = day+"";
			
			if((month+1)<10){
				month_s = "0"+(month+1);
			}
			
			if(day<10)
			{
				day_s = "0"+day;
			}
			if(v == null)
			{
				// Looks up the view in the host activity by the saved id, so that id must match
				// exactly one TextView in its layout.
				v = getActivity().findViewById(getArguments().getInt("viewId"));
			}
			((TextView) v).setText(year+"-"+month_s+"-"+day_s);
		}
	}

}
