/*
 * Lets the user collect up to five local photo paths, either by taking a picture with the camera
 * or by choosing from a photo picker, and shows each one as a thumbnail. It then uploads the list
 * through Api to one or both targets, chosen with two checkboxes. Camera shots are written to a
 * path held in imageUrlTemp. That path survives recreation through the saved-instance bundle, so
 * onActivityResult can add it to photoPathList when the camera returns. Long-pressing a thumbnail
 * removes both its view and its path. Submitting runs sendCZRZ first when its box is checked, and
 * that method's success handler moves on to sendBbzpx if the second box is also checked; the last
 * successful upload ends the screen with DYNAMIC_RESULT_OK.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectWDHBActivity extends BaseActivity {
	private Button select_date;//选择本地图片按钮
	private ArrayList<String> photoPathList = new ArrayList<String>();//保存照片的本地路径
	private ImageLoader imageLoader;
	private String imageUrlTemp;
	/**
	 * Request code for the camera; onActivityResult matches it before adding imageUrlTemp, while
	 * the photo picker uses 202.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002; //拍照
	private LinearLayout my_scroll_layout;//相片显示布局
	private LinearLayout back_button_layout;//回退按钮
	private String[] item;
	private CheckBox saveCZRZ;//成长日志
	private CheckBox saveGRZPJ; //个人作品集
	private Button czrz_bottom_submit_button; //提交按钮
	/**
	 * Result code set after a successful upload, together with the extra "result"="OK".
	 */
	public static final int DYNAMIC_RESULT_OK = 10000001;
	private String filePath;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_wdhb);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Restores the pending camera output path when the activity was recreated while the camera
		// was open; without it, the returned shot would be recorded as null.
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.format(new Date());

		my_scroll_layout = (LinearLayout)findViewById(R.id.my_scroll_layout);

		back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);

		back_button_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		select_date = (Button)findViewById(R.id.select_date);
		select_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dialog positions map to the switch below: 0 opens the camera and 1 opens the
				// photo picker.
				item = new String[]{"拍照","从相片中选择"};
				if(photoPathList.size()>0){
					item = new String[]{"拍照","从相片中选择"};
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectWDHBActivity.this);
				builder.setTitle("请选择")
						.setItems(item, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								switch (which) {

									case 0:
										doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
										break;
									case 1: {
										Intent i = new Intent(SelectWDHBActivity.this,
												PhotoFolderAndChooserActivity.class);
										Bundle b = new Bundle();
										// Tells the picker how many photos are already held, under
										// the key "count".
										b.putInt("count", photoPathList.size());
										i.putExtras(b);
										// The picker's selection comes back in onActivityResult
										// under request code 202, as the "addList" string list.
										startActivityForResult(i, 202);
									}
									break;
									case 2: {
										Log.i("test", "start");
										Intent intent = new Intent(SelectWDHBActivity.this,
												HomeFragmentActivity.class);
										SelectWDHBActivity.this.startActivity(intent);
									}
									break;

								}

							}
						}).setNegativeButton("取消", null).show();

			}
		});

		saveCZRZ = (CheckBox)findViewById(R.id.saveCZRZ);
		saveGRZPJ = (CheckBox)findViewById(R.id.saveGRZPJ);
		czrz_bottom_submit_button = (Button)findViewById(R.id.czrz_bottom_submit_button);
		czrz_bottom_submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submitting needs at least one photo and at least one checked target; with both
				// checked, only sendCZRZ is called here, and it starts sendBbzpx itself on
				// success.
				if(photoPathList.size()<1){
					Toast.makeText(SelectWDHBActivity.this,"请先选择相片",Toast.LENGTH_SHORT).show();
				}else if(Boolean.valueOf((!saveCZRZ.isChecked())&(!saveGRZPJ.isChecked()))){
					Toast.makeText(SelectWDHBActivity.this, "请选择发布板块", Toast.LENGTH_SHORT).show();
				}else{
					if(saveCZRZ.isChecked()){
						sendCZRZ();
					}else{
						sendBbzpx();
					}
				}

			}
		});


	}

	/**
	 * 拍照
	 */
	private void doTakePhotoViaCamera(int result) {
		// Each shot goes in the external-storage upload folder with a millisecond-stamped name,
		// tmp_upload_<millis>.jpg, so successive shots do not overwrite each other.
		File file = new File(this.getUploadMediaPath());
		if(!file.exists())
			file.mkdirs();

		// Kept in a field rather than a local because the camera returns later, in
		// onActivityResult, which reads the path back.
		imageUrlTemp = file.getAbsolutePath()+"/tmp_upload_" + System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test","imageUrlTemp="+imageUrlTemp);
		startActivityForResult(intent, result);
	}

	/**
	 * Returns the absolute path of preschool/uploadMedia under external storage, creating the
	 * folders first if they do not exist.
	 */
	public String getUploadMediaPath()
	{
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/" );

		if(!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves the pending camera path so it outlives recreation; onCreate reads it back.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//拍照返回
		if(requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK){
			// The camera writes to the path chosen before it was launched, so that path, not the
			// returned intent, identifies the new photo.
			photoPathList.add(imageUrlTemp);
			// Held in a final local so that this thumbnail's long-press removes this shot's path,
			// even after a later photo overwrites imageUrlTemp.
			final String takenPath = imageUrlTemp;
			final LinearLayout image_layout = (LinearLayout) LayoutInflater.from(SelectWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image, null);//获取每一条数据布局对象
			final ImageView iv =(ImageView)image_layout.findViewById(R.id.picture);//显示照片
			imageLoader.displayImage("file://" + imageUrlTemp, iv);
			iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					photoPathList.remove(takenPath);
					my_scroll_layout.removeView(image_layout);
					select_date.setVisibility(View.VISIBLE);
					return true;
				}
			});
			my_scroll_layout.addView(image_layout);
		}

		//从相册中选择回来
		if(requestCode == 202 && resultCode == RESULT_OK){
			final ArrayList<String> list = data.getStringArrayListExtra("addList");

			photoPathList.addAll(data.getStringArrayListExtra("addList"));

			for(int i=0; i<list.size(); i++)
			{
				// The index is copied so each handler removes its own path; remove drops only the
				// first equal entry, so with duplicate paths one copy is left.
				final int count = i;
				final LinearLayout image_layout = (LinearLayout) LayoutInflater.from(SelectWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image, null);//获取每一条数据布局对象
				final ImageView iv =(ImageView)image_layout.findViewById(R.id.picture);//显示照片
				imageLoader.displayImage("file://" + list.get(i), iv);
				iv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						photoPathList.remove(list.get(count));
						my_scroll_layout.removeView(image_layout);
						select_date.setVisibility(View.VISIBLE);
						return true;
					}
				});
				my_scroll_layout.addView(image_layout);
			}
		}
		// The count is checked after adding, so going from 3 photos plus 4 picked to 7 keeps all
		// seven and only hides the add button; each long-press removal shows the button again.
		if (photoPathList.size() >= 5) {
			select_date.setVisibility(View.GONE);
		} else {
			select_date.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交成长日志
	 */
	private void sendCZRZ(){

		// The progress dialog stays up until one of the callbacks below dismisses it.
		showProgressDialog();
		Api api = new Api(SelectWDHBActivity.this, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure tells the user and stays on this screen, so the photos can be sent again.
				dismissProgressDialog();
				Toast.makeText(SelectWDHBActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> advice_response) {
				Log.e("test", "advice_response=" + advice_response.result);
				dismissProgressDialog();
				// The checkbox is read when the response arrives, so its state at that moment
				// decides whether the second upload follows.
				if(saveGRZPJ.isChecked()){
					sendBbzpx();
				}else{
					Intent intent = new Intent();
					intent.putExtra("result", "OK");
					setResult(DYNAMIC_RESULT_OK, intent);
					finish();
				}

			}
		});

		// Sends every collected path along with the user's school and class details from myApp;
		// the callback above handles the outcome.
		api.sendCZRZList1(myApp.getUsername(), "画报生成", "", "", photoPathList, myApp.getSchId(),myApp.getClassId(),myApp.getClassName(),
				"画报生成","",ISCMCC(SelectWDHBActivity.this, myApp.getMobtype()));

	}

	/**
	 * 提交个人作品
	 */
	private void sendBbzpx(){

		showProgressDialog();
		// Only a successful upload finishes with DYNAMIC_RESULT_OK and "result"="OK"; a failed
		// one tells the user and stays on this screen.
		Api api = new Api(SelectWDHBActivity.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("b", responseInfo.result);
				dismissProgressDialog();
				Intent intent = new Intent();
				intent.putExtra("result", "OK");
				setResult(DYNAMIC_RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissProgressDialog();
				Toast.makeText(SelectWDHBActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});

		// Sends the same photo list and class details as sendCZRZ, plus filePath as it stands.
		api.release("画报生成", myApp.getUsername(), myApp.getClassId(), myApp.getClassName(), myApp.getSchId(), "画报生成", photoPathList, filePath, ISCMCC(SelectWDHBActivity.this, myApp.getMobtype()));

	}
}
