/*
 * Composes and uploads an entry made of two text fields, a start and an end date, photos, and
 * optionally one video. Photos taken by the left button's camera option or chosen through the
 * multi-photo picker go into photoPathList, which backs the grid and is what gets uploaded. The
 * other four buttons each hold one image path in imageUrl2 to imageUrl5. Picker and camera results
 * come back through onActivityResult, keyed by request code. A chosen video arrives by broadcast
 * and is handed to the handler, which builds a thumbnail. The send button posts everything through
 * Api.sendCZRZList1 and finishes with an "OK" result on success.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PhotoGridviewAdapterBjkj;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.Photo;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on myApp, showProgressDialog, dismissProgressDialog, ISCMCC and
 * getSupportFragmentManager, inherited through BaseActivity.
 */
public class NewCZRZActivity extends BaseActivity{
	/**
	 * Request codes come in pairs per image slot: x001/x101 for a gallery pick and x002/x102 for a
	 * camera shot. onActivityResult compares against them to know which ImageView and path field a
	 * result belongs to, so they must stay distinct from each other and from 202, the multi-photo
	 * picker code.
	 */
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;//选择本地图库
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;//拍照
	private static int RESULT_MID_LOAD_IMAGE = 2001;//选择本地图库
	private static int RESULT_MID_TAKE_IMAGE = 2002;//拍照
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;//选择本地图库
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;//拍照
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101;//选择本地图库
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;//拍照
	private static int RESULT_MID_LOAD_IMAGE2 = 2101;//选择本地图库
	private static int RESULT_MID_TAKE_IMAGE2 = 2102;//拍照
	
	/**
	 * Used as the result code both for the preset "CANCEL" result and for the success result, so
	 * the caller has to tell them apart by the "result" extra, not by the code.
	 */
	public static int DYNAMIC_RESULT_OK = 101;
	
	private GridView gridView;
	private PhotoGridviewAdapterBjkj pga;
	
	private ImageButton cancelButton;
	private EditText contentEdit;
	
	private EditText contentEdit1;
	private TextView sendButton;
	private ImageView leftAddImageButton,midAddImageButton,rightAddImageButton;
	private ImageView leftAddImageButton2;
	private ImageView midAddImageButton2;
	private LinearLayout date_select_layout;
	private LinearLayout date_select_layout2;
	private TextView date_str,date_str2;
	/**
	 * An empty string marks an empty slot; each button's click handler tests its path to choose
	 * between clearing the slot and offering the pick menu.
	 */
	private String imageUrl1 = "";//左边图片的路径
	/**
	 * Set just before the camera is launched and read when its result returns; it is saved in
	 * onSaveInstanceState because the activity can be recreated while the camera is in front.
	 */
	private String imageUrlTemp;//照片的临时路径，用于拍照
	private String imageUrl2 = "";//中间图片的路径
	private String imageUrl3 = "";//右边图片的路径
	private String imageUrl4 = "";//第二行左边图片的路径
	private String imageUrl5 = "";//第二行中间图片的路径
	private String date;
	private String date2;
	private String path;
	/**
	 * Path of the selected video, written by the video broadcast receiver, passed to the upload,
	 * and reset to "" when the video preview is long-pressed; it stays null if no video was ever
	 * chosen.
	 */
	private String filePath;
	private String videoImagePath;
	/**
	 * Screen width in pixels; the video thumbnail is scaled to a width/3 square.
	 */
	private int width;
	private ImageView videoimage;
	private RelativeLayout videoimage_layout;
	private ImageView video_play;
	/**
	 * The same list instance is handed to the grid adapter, so additions and removals here appear
	 * in the grid once notifyDataSetChanged is called.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	
	private SharedPreferences sp;
	/**
	 * Read from the "isOpen" preferences under the key "isFrist" with default true, and decides
	 * whether the camera option shows the guide pages or opens the camera.
	 */
	private boolean isFirst = true;// 是否第一次登入时是第一次登入true  否则false
	
	/**
	 * Menu labels for the left button, rebuilt on every click so the video option can be dropped.
	 */
	private String[] item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_czrz);
		photoPathList.clear();
		// Presets a "CANCEL" result so that leaving by the cancel button, the back key or any path
		// other than a successful send reports cancellation; a successful send overwrites it.
		Intent i=new Intent();
		i.putExtra("result", "CANCEL");
		setResult(DYNAMIC_RESULT_OK,i);
		
		// Restores the camera target path so a camera result arriving after the activity was
		// recreated still knows which file was written.
		if(savedInstanceState != null){
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}
		videoimage_layout=(RelativeLayout)findViewById(R.id.videoimage_layout);
		video_play=(ImageView)findViewById(R.id.video_play);
		videoimage=(ImageView)findViewById(R.id.videoimage);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 窗口的宽度
		
		// Both receivers are registered with a permission, so only senders holding that permission
		// reach them; they are unregistered in onDestroy, and the two calls must stay paired.
		IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");  
		registerReceiver(videoBroadcastReceiver, videoIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);//视频广播接收
		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");  
		registerReceiver(imageBroadcastReceiver, imageIntentFilter, "com.alvalor.preschool.mobile.permission.MEDIA_CHOSEN", null);//图片广播接收
		gridView=(GridView)findViewById(R.id.gridview);
		pga=new PhotoGridviewAdapterBjkj(this, photoPathList);
		gridView.setAdapter(pga);
		// Tapping a grid cell opens the picture viewer with every path wrapped as a Photo and the
		// tapped position passed as "count".
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//ShowPictureSecondActivity
				ArrayList<Photo> photoList = getPhotoList();
				Intent i=new Intent();
				i.setClass(NewCZRZActivity.this, ShowPictureSecondActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", arg2);
				i.putExtras(b);
				startActivity(i);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press removes the photo at that position, then recomputes the left
				// button's visibility with the same threshold of 5 that onActivityResult uses; for
				// example, going from 5 photos to 4 makes the button visible again.
				photoPathList.remove(arg2);
				pga.notifyDataSetChanged();
				if(photoPathList.size()>=5){
					leftAddImageButton.setVisibility(View.GONE);
				}else{
					leftAddImageButton.setVisibility(View.VISIBLE);
				}
				
				return true;
			}
		});
		
		// The grid listeners above refer to leftAddImageButton before this assignment, which works
		// because they only run after onCreate has finished.
		leftAddImageButton = (ImageView)findViewById(R.id.leftAddImageButton);
		leftAddImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the slot holds a path, a tap clears it instead of opening the menu;
				// otherwise the menu is shown.
				if(imageUrl1 != null & imageUrl1 != ""){
				
					imageUrl1 = "";
					
					// Displays the now-empty path, then drops every BitmapUtils cache, and finally
					// restores the placeholder background that was removed when an image was set.
					BitmapUtils bu = new BitmapUtils(NewCZRZActivity.this);
					bu.display(leftAddImageButton, imageUrl1);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{

                    item = new String[]{"拍照","从相片中选择","拍摄或上传本地视频"};
                    // The video option is offered only while no photo is in the list; with one
                    // photo the menu has two entries, so "which" can never be 2.
                    if(photoPathList.size()>0){
                        item = new String[]{"拍照","从相片中选择"};
                    }

					new AlertDialog.Builder(NewCZRZActivity.this)  
			        .setTitle("请选择")  
			        .setItems(item, new DialogInterface.OnClickListener() {  
			              
			            @Override  
			            public void onClick(DialogInterface dialog, int which) {  
			                switch (which) {  
			                case 0:  
			      
			                    // Until this preference holds false, the camera option opens the
			                    // guide pages instead of the camera; nothing in this activity
			                    // writes that preference.
			                    sp = getSharedPreferences("isOpen", 0);
			    				isFirst = sp.getBoolean("isFrist", true);
			    				if (isFirst) {
			    					Intent intent = new Intent();
			    					intent.setClass(NewCZRZActivity.this,
			    							ViewPagerActivity.class);
			    					startActivity(intent);
			    				} else {
			    					// Unlike the other slots, a photo taken from the left button
			    					// is appended to photoPathList instead of being stored in a
			    					// single path field.
			    					doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
			    				}   
			    				break;  
			                case 1:  
			                	// The picker receives the current photo count; its result comes
			                	// back under request code 202 with the new paths in "addList".
			                	Intent i=new Intent(NewCZRZActivity.this,PhotoFolderAndChooserActivity.class);
			    				Bundle b=new Bundle();
			    				b.putInt("count", photoPathList.size());
			    				i.putExtras(b);
			    				startActivityForResult(i, 202);
			                    break;  
			                case 2:  
			                	Log.i("test", "start");
							    // Started without a result request; the chosen video comes back
							    // through the "lNc_videoSelectedAction" broadcast handled by
							    // videoBroadcastReceiver.
							    Intent intent = new Intent(NewCZRZActivity.this, HomeFragmentActivity.class);
								startActivity(intent);
			                    break;  
			                default:  
			                    break;  
			                }  
			            }  
			        })  
			        .setNegativeButton("取消", null)  
			        .show();
				}

			}
		});
		
		leftAddImageButton2 = (ImageView)findViewById(R.id.leftAddImageButton2);
		leftAddImageButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same clear-or-pick pattern as the left button, applied to imageUrl4 and the
				// second row's left slot.
				if(imageUrl4 != null & imageUrl4 != ""){
					
					imageUrl4 = "";
					
					BitmapUtils bu = new BitmapUtils(NewCZRZActivity.this);
					bu.display(leftAddImageButton2, imageUrl4);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					new AlertDialog.Builder(NewCZRZActivity.this)  
			        .setTitle("请选择")  
			        .setItems(new String[]{"拍照","从相片中选择"}, new DialogInterface.OnClickListener() {  
			              
			            @Override  
			            public void onClick(DialogInterface dialog, int which) {  
			                switch (which) {  
			                case 0:  
			      
			                	doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);   
			    				break;  
			                case 1:  
			                    // The system content picker returns a content Uri, which
			                    // onActivityResult resolves to a file path through the MediaStore
			                    // DATA column.
			                    Intent openAlbumIntent = new Intent(
			    				Intent.ACTION_GET_CONTENT);
			                    openAlbumIntent.setType("image/*");
			                    openAlbumIntent.putExtra("return-data", true);
			                    startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);
			                    break;  
			                default:  
			                    break;  
			                }  
			            }  
			        })  
			        .setNegativeButton("取消", null)  
			        .show();
				}
				
			}
		});
		
		midAddImageButton = (ImageView)findViewById(R.id.midAddImageButton);
		midAddImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			// Same clear-or-pick pattern, applied to imageUrl2.
			if(imageUrl2 != null & imageUrl2 != ""){
					
				    imageUrl2 = "";
					
					BitmapUtils bu = new BitmapUtils(NewCZRZActivity.this);
					bu.display(midAddImageButton, imageUrl2);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					new AlertDialog.Builder(NewCZRZActivity.this)  
			        .setTitle("请选择")  
			        .setItems(new String[]{"拍照","从相片中选择"}, new DialogInterface.OnClickListener() {  
			              
			            @Override  
			            public void onClick(DialogInterface dialog, int which) {  
			                switch (which) {  
			                case 0:  
			      
			                	doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);   
			    				break;  
			                case 1:  
			                    Intent openAlbumIntent = new Intent(
			    				Intent.ACTION_GET_CONTENT);
			                    openAlbumIntent.setType("image/*");
			                    openAlbumIntent.putExtra("return-data", true);
			                    startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);
			                    break;  
			                default:  
			                    break;  
			                }  
			            }  
			        })  
			        .setNegativeButton("取消", null)  
			        .show();
				}

			}
		});
		
		midAddImageButton2 = (ImageView)findViewById(R.id.midAddImageButton2);
		midAddImageButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			// Same clear-or-pick pattern, applied to imageUrl5.
			if(imageUrl5 != null & imageUrl5 != ""){
					
					imageUrl5 = "";
					
					BitmapUtils bu = new BitmapUtils(NewCZRZActivity.this);
					bu.display(midAddImageButton2, imageUrl5);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{
					new AlertDialog.Builder(NewCZRZActivity.this)  
			        .setTitle("请选择")  
			        .setItems(new String[]{"拍照","从相片中选择"}, new DialogInterface.OnClickListener() {  
			              
			            @Override  
			            public void onClick(DialogInterface dialog, int which) {  
			                switch (which) {  
			                case 0:  
			      
			                	doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);   
			    				break;  
			                case 1:  
			                    Intent openAlbumIntent = new Intent(
			    				Intent.ACTION_GET_CONTENT);
			                    openAlbumIntent.setType("image/*");
			                    openAlbumIntent.putExtra("return-data", true);
			                    startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
			                    break;  
			                default:  
			                    break;  
			                }  
			            }  
			        })  
			        .setNegativeButton("取消", null)  
			        .show();
				}

			}
		});
		
		rightAddImageButton = (ImageView)findViewById(R.id.rightAddImageButton);
		rightAddImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same clear-or-pick pattern, applied to imageUrl3.
				if(imageUrl3 != null & imageUrl3 != ""){

					imageUrl3 = "";
					
					BitmapUtils bu = new BitmapUtils(NewCZRZActivity.this);
					bu.display(rightAddImageButton, imageUrl3);
					bu.clearCache();
					bu.clearDiskCache();
					bu.clearMemoryCache();
					rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
				}else{

					new AlertDialog.Builder(NewCZRZActivity.this)  
			        .setTitle("请选择")  
			        .setItems(new String[]{"拍照","从相片中选择"}, new DialogInterface.OnClickListener() {  
			              
			            @Override  
			            public void onClick(DialogInterface dialog, int which) {  
			                switch (which) {  
			                case 0:  
			      
			                	doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);   
			    				break;  
			                case 1:  
			                    Intent openAlbumIntent = new Intent(
			    				Intent.ACTION_GET_CONTENT);
			                    openAlbumIntent.setType("image/*");
			                    openAlbumIntent.putExtra("return-data", true);
			                    startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);
			                    break;  
			                default:  
			                    break;  
			                }  
			            }  
			        })  
			        .setNegativeButton("取消", null)  
			        .show();
					
				}

			}
		});
		contentEdit = (EditText)findViewById(R.id.contentEdit);
		contentEdit1 = (EditText)findViewById(R.id.contentEdit1);
		cancelButton = (ImageButton)findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishing here leaves the preset "CANCEL" result in place.
				finish();
			}
		});
		
		//发送按钮
		sendButton = (TextView)findViewById(R.id.sendMessageButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Hides the soft keyboard before validating, so the toast or progress dialog is
				// not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(sendButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// A send is refused only when both text fields are blank after trimming and no
				// photo is listed. Photos alone, or either text alone, pass this check, and the
				// dates are not checked.
				if(contentEdit.getText().toString().trim().length() < 1 && contentEdit1.getText().toString().trim().length() < 1  && photoPathList.size()<1){
					Toast.makeText(NewCZRZActivity.this, "标题和内容和图片不能都为空", Toast.LENGTH_LONG).show();
				}else{
					Log.i("test", "photoPathList="+photoPathList.size());
					//这里将照片排序，按最新添加的在大的原则
					ArrayList<String> sendPhotoList = new ArrayList<String>();
					// Copies the list in reverse so the newest addition goes first; for example,
					// [a, b, c] is sent as [c, b, a].
					for(int index=photoPathList.size()-1;index>=0;index--){
						sendPhotoList.add(photoPathList.get(index));
					}
					// Both the failure and the success callback dismiss this dialog before doing
					// anything else.
					showProgressDialog();//显示进度框
					//api接口
					RequestCallBack<String> advice_response = new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							
							dismissProgressDialog();
							Toast.makeText(NewCZRZActivity.this, "提交失败", Toast.LENGTH_LONG).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
					        System.out.println("arg0.result----->iii-------------->"+arg0.result);
							Log.e("test", "advice_response="+arg0.result);
							dismissProgressDialog();
							
							try {
								JSONObject json = new JSONObject(arg0.result);
								// Success requires a parseable JSON body containing "reCode" equal
								// to 0. A missing key, a nonzero code or a parse error all show
								// the same failure toast and leave the activity open so the user
								// can retry.
								if (json.has("reCode")) {
									int reCode = json.getInt("reCode");
									if (reCode == 0) {
										
										contentEdit.setText("");
										Intent i=new Intent();
										i.putExtra("result", "OK");
										// Replaces the "CANCEL" result preset in onCreate, so the
										// caller sees "OK".
										setResult(DYNAMIC_RESULT_OK,i);
										finish();
										Toast.makeText(NewCZRZActivity.this, "发送成功", Toast.LENGTH_LONG).show();
										
									} else {
										Toast.makeText(NewCZRZActivity.this, "发送失败", Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(NewCZRZActivity.this, "发送失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(NewCZRZActivity.this, "发送失败", Toast.LENGTH_LONG).show();
							}
						}
			        };
					// Arguments in order: username, first text, start date, end date, reversed
					// photo paths, school id, class id, class name, second text, video path (null
					// if none was chosen), and the ISCMCC value for the user's mobile type. The
					// imageUrl slot fields are not part of this call.
					new Api(NewCZRZActivity.this, advice_response).sendCZRZList1(myApp.getUsername(), contentEdit.getText().toString(),
							date_str.getText().toString(), date_str2.getText().toString(), sendPhotoList,
							myApp.getSchId(), myApp.getClassId(), myApp.getClassName(),contentEdit1.getText().toString(),filePath,
							ISCMCC(NewCZRZActivity.this,myApp.getMobtype()));
					
					
				}
			}
		});
		
		//起止日期的显示
		date_select_layout = (LinearLayout)findViewById(R.id.date_select_layout);
		date_select_layout2 = (LinearLayout)findViewById(R.id.date_select_layout2);
		date_str = (TextView)findViewById(R.id.date_str);
		date_str2 = (TextView)findViewById(R.id.date_str2);
		//获取现在的时间
		Date now = new Date(); 
		// Uses the same yyyy-MM-dd shape that DatePickerFragment.onDateSet writes, so a date keeps
		// the same form whether it is the default or picked; both fields start at today.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//可以方便地修改日期格式
		date = sdf.format(now); 
		date_str.setText(date);
		date2 = sdf.format(now); 
		date_str2.setText(date2);
		
		date_select_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The fragment is given the TextView it should write into. Both date fields share
				// the "timePicker" tag.
				DialogFragment newFragment = new DatePickerFragment(NewCZRZActivity.this,date_str);
			    newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
		date_select_layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DialogFragment newFragment = new DatePickerFragment(NewCZRZActivity.this,date_str2);
			    newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
	}

	/**
	 * Wraps each path in a Photo, using the path for two of its fields and empty strings for the
	 * rest, in the same order as the grid, so the viewer's index matches the tapped cell.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list=new ArrayList<Photo>();
        for(int i=0;i<photoPathList.size();i++){
        	Photo p=new Photo("", photoPathList.get(i),photoPathList.get(i),"","");
        	list.add(p);
        }
		return list;
	}

	
	/**
	 * Builds a unique file name from the current milliseconds inside the upload directory, and
	 * passes it as EXTRA_OUTPUT so the camera writes the full image there. The caller's request
	 * code is forwarded so onActivityResult can route the result to the right slot.
	 */
	private void doTakePhotoViaCamera(int result) {

		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp="+imageUrlTemp);
		startActivityForResult(intent, result);

	}
	

	/**
	 * Returns the absolute path of preschool/uploadMedia under external storage, creating the
	 * directories when they are absent; the result of mkdirs is not checked.
	 */
	public String getUploadMediaPath() {
		
		File f = new File(Environment
				.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		
		return f.getAbsolutePath();
	}

	/**
	 * Each block is an independent if that matches one request code. Gallery blocks resolve the
	 * returned Uri to a file path, show it, and store it in the slot's field. Camera blocks reuse
	 * imageUrlTemp, since the camera wrote to that file. The final visibility check runs unless a
	 * gallery block returned early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//相册选择图片
		if(requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			 
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// An unresolvable Uri or a missing DATA column ends the method here, which also skips
			// the left button visibility update at the end.
			if(cursor == null){
				return;
			}
			if(!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				cursor.close();
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}
		
		//拍照
		if(requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode ==RESULT_OK ){
			// The left camera result goes into the grid list, so it is uploaded, rather than into
			// imageUrl1.
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		
		//相册选择图片
		if(requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == RESULT_OK && null != data){
			 
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if(cursor == null){
				return;
			}
			if(!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				cursor.close();
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}
		
		//拍照
		if(requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode ==RESULT_OK ){
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}
		
        //相册选择图片
		if(requestCode == RESULT_MID_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			 
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if(cursor == null){
				return;
			}
			if(!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				cursor.close();
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}
		
		//拍照
		if(requestCode == RESULT_MID_TAKE_IMAGE && resultCode ==RESULT_OK ){
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}
		
        //相册选择图片
		if(requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == RESULT_OK && null != data){
			 
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if(cursor == null){
				return;
			}
			if(!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				cursor.close();
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton2, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);
		}
		
		//拍照
		if(requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode ==RESULT_OK ){
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton2, imageUrlTemp);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}
		
		//相册选择图片
		if(requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			 
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if(cursor == null){
				return;
			}
			if(!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0){
				cursor.close();
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton, picturePath);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}
		
		//拍照
		if(requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode ==RESULT_OK ){
			
			// Unlike the other camera blocks, this one clears the caches before displaying the new
			// image rather than after.
			BitmapUtils bu = new BitmapUtils(this);
			bu.clearCache();
			bu.clearDiskCache();
			bu.clearMemoryCache();
			bu.display(rightAddImageButton, imageUrlTemp);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}
		//选择相冊
		if (requestCode == 202 && resultCode == RESULT_OK) {
			// Appends every path the multi-photo picker returned, after the existing ones.
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		// Hides the left button once 5 or more items are listed, which stops further camera or
		// picker additions from it; for example, 3 existing plus 2 picked gives 5 and hides it.
		if(photoPathList.size()>=5){
			leftAddImageButton.setVisibility(View.GONE);
		}else{
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override  
	public void onSaveInstanceState(Bundle savedInstanceState) {  
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the pending camera file path across recreation; onCreate reads it back under the
		// same key.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}
	/**
	 * Takes the first entry of the "list" extra as the video path, then posts message 7 to the
	 * handler, which does the thumbnail work on the thread the handler was created on.
	 */
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	Log.i("test", "111111111111111111111111111111111111111");
	    	ArrayList<String> list =intent.getStringArrayListExtra("list");
	    	filePath=list.get(0);
	    	Log.i("test", "filePath = "+filePath);
	    	Message message = new Message();
			message.what = 7;
			handler.sendMessage(message);
	    	
	    	
	    } 
	}; 
	/**
	 * Registered and unregistered alongside the video receiver, but it only logs.
	 */
	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	Log.i("test", "222222222222222222222222222222222222222222");
	    } 
	}; 
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Hides the grid first. If no thumbnail can be made, the grid stays hidden and nothing
			// else changes.
			case 7:
				gridView.setVisibility(View.GONE);
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 2);
				if(bitmap!=null){
					path=getUploadMediaPath();
					// Uses a fixed file name, so each new video thumbnail overwrites the previous
					// one.
					videoImagePath=path+"/temp.jpg";
					saveBitmap2file(bitmap, videoImagePath);
					// The thumbnail path joins photoPathList so it is uploaded with the video
					// path.
					photoPathList.add(videoImagePath);
					// Scales to a square one third of the screen width; for example, a width of
					// 1080 gives 360 by 360.
					bitmap = Bitmap.createScaledBitmap(bitmap, width / 3,width / 3,false);
					videoimage.setImageBitmap(bitmap);
					videoimage_layout.setVisibility(View.VISIBLE);
					leftAddImageButton.setVisibility(View.GONE);
					videoimage_layout.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// A long press removes the video: it hides the preview, shows the left
							// button and grid again, empties filePath, and clears the entire photo
							// list, not just the thumbnail entry.
							videoimage_layout.setVisibility(View.GONE);
							leftAddImageButton.setVisibility(View.VISIBLE);
							filePath="";
							photoPathList.clear();
							gridView.setVisibility(View.VISIBLE);
							return true;
						}
					});
					video_play.setOnClickListener(new View.OnClickListener() {
						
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
	 * Parses the path with Uri.parse, so a plain file path becomes a Uri without a scheme, which
	 * is what VideoPlayerActivity receives as its data.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
		
	}
	@Override
	protected void onDestroy() {
		Log.i("test","onDestroy");
		// Unregisters both receivers registered in onCreate, before the activity is torn down.
		unregisterReceiver(imageBroadcastReceiver); 
		unregisterReceiver(videoBroadcastReceiver); 
		super.onDestroy();
	}
	/**
	 * The no-argument constructor lets the framework rebuild the fragment. A rebuilt instance has
	 * a null target view, and onDateSet then writes nothing.
	 */
	public static class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
		 private View v;
		 private Context context;
		 public DatePickerFragment(){
		 }
		 public DatePickerFragment(Context context,View v){
			  this.v = v;
			  this.context = context;
		  }

		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {

	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        // The picker opens at today's date, not at the date currently shown in the target
	        // field.
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }

	    public void onDateSet(DatePicker view, int year, int month, int day) {

			  // DatePicker months are zero-based, so one is added and both parts are zero-padded
			  // to two digits; for example, month 2 and day 5 give "-03-05".
			  int a = month+1;
			  String sMonth = a+"";
			  String sDay = day+"";
			  
			  if(a<10){
			   sMonth = "0"+a;
			  }
			  
			  if(day<10){
			   sDay = "0"+day;
			  }
			  if(v != null){
			   ((TextView)v).setText(year+"-"+sMonth+"-"+sDay);
			  }
		   }
	}

    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume here and StatService.onPause below are paired with the activity's
        // own resume and pause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
