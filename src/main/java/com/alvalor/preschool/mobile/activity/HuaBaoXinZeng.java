/*
 * Lets the user collect photos from the camera or a gallery chooser, shows them as removable
 * thumbnails, and uploads them to a personal collection, the class space, or both, depending on
 * two checkboxes. Every chosen path ends up in list_image, which both the thumbnail rebuild in
 * lly_image() and the two upload calls read. onActivityResult tells the sources apart by request
 * code: 202 for the chooser and RESULT_LEFT_TAKE_IMAGE for the camera. After a successful upload,
 * the "yemian" extra picks which screen to open next, and then this screen finishes.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class HuaBaoXinZeng extends BaseActivity {

	private Button btn_tijiao;
	private ImageView image_fanhui;
	private TextView textView;
	private LinearLayout lly_image;
	/**
	 * Holds only the latest chooser selection, because it is cleared just before the chooser
	 * opens; its contents are copied into list_image when the result comes back.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();  //图片列表
	/**
	 * Every photo path to display and upload, from both the camera and the chooser; the submit
	 * checks, the thumbnail strip and both upload requests all read this list.
	 */
	private ArrayList<String> list_image = new ArrayList<String>();
	private CheckBox checkBox_Banji,checkBox_gerRenZuoPin;
	/**
	 * Set just before the camera is launched and read back in onActivityResult, so the capture
	 * result can be matched to the file the camera was told to write.
	 */
	private String imageUrlTemp;// 拍照保存的文件名
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private SharedPreferences sp;
	/**
	 * Names the screen to open after a successful upload; it stays empty when the extra is
	 * missing, so equals() in the callbacks never runs on null.
	 */
	private String yemian ="";
	private String msgid ="";
	private String position;
	private boolean isFirst = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.huabaoxinzeng);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("yemian") != null) {
			yemian = bundle.getString("yemian");
		}
		
		if (bundle != null && bundle.getString("msgid") != null) {
			msgid = bundle.getString("msgid");
		}
		
		if (bundle != null && bundle.getString("position") != null) {
			position = bundle.getString("position");
		}
		
		//绑定点击监听事件
		image_fanhui = (ImageView) findViewById(R.id.image_fanhui);
		image_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing after finish() still runs, because finish() only schedules the activity
				// to close and does not return early.
				finish();
				list_image.clear();
				photoPathList.clear();
			}
		});
		
		//绑定点击监听事件
		textView = (TextView) findViewById(R.id.tv);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaiZhao_xiangCeXuanZe();
			}
		});

		checkBox_Banji = (CheckBox) findViewById(R.id.checkBox_Banji);
		checkBox_gerRenZuoPin = (CheckBox) findViewById(R.id.checkBox_gerRenZuoPin);

		lly_image= (LinearLayout) findViewById(R.id.lly_image);
		
		//绑定点击监听事件
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		btn_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择图片的时候判断一下
				if (list_image.size() == 0) {
					// The checks run in order: no photos, then more than 5, then no checkbox
					// ticked. For example, 6 photos with no box ticked shows only the 5-photo
					// message.
					Toast.makeText(HuaBaoXinZeng.this, "请添加照片", 1000).show();
				} else if (list_image.size() > 5) {
					Toast.makeText(HuaBaoXinZeng.this, "照片只能选取5张", 1000).show();
				} else if (!checkBox_gerRenZuoPin.isChecked() && !checkBox_Banji.isChecked()) {
					Toast.makeText(HuaBaoXinZeng.this, "请选择同时保存到班级空间", 1000).show();
				} else if (checkBox_gerRenZuoPin.isChecked() && checkBox_Banji.isChecked()) {
					// With both boxes ticked, two independent requests go out. They share one
					// progress dialog, so whichever reply arrives first dismisses it, and only
					// the first success opens the next screen before finish().
					faSongGeRenZuoPinJi();
					
					faSongBanJiKongJian();
				} else if (checkBox_gerRenZuoPin.isChecked()) {
					faSongGeRenZuoPinJi();
				} else if (checkBox_Banji.isChecked()) {
					faSongBanJiKongJian();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				try {
					// 拿到选择的图片
					photoPathList.addAll(data.getStringArrayListExtra("addList"));// 图片本地路径列表

					// Since photoPathList holds only this selection, each chosen path is appended
					// to list_image exactly once per return from the chooser.
					for (int i = 0; i < photoPathList.size(); i++) {
						list_image.add(photoPathList.get(i));
					}
					
					lly_image();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK) {
			// The camera wrote its output to imageUrlTemp, so that path is what gets added; the
			// intent data is not read here.
			list_image.add(imageUrlTemp);
			
			lly_image();
		}
	}
	
	public void lly_image(){
		// 绑定数据
		try {
			// The whole strip is rebuilt from list_image on every call, so the views always match
			// the list order.
			lly_image.removeAllViews();
		
			for(int i = 0 ; i < list_image.size() ; i++){
				// Each delete listener captures its position at build time, so after any removal
				// the strip must be rebuilt to keep the captured indices in step with the list.
				final int index = i;
				LinearLayout image_layout = (LinearLayout) LayoutInflater.from(HuaBaoXinZeng.this).inflate(R.layout.huabaoxinzeng_item, null);
			
				//图片点击监听事件
				ImageView pictureClick = (ImageView) image_layout.findViewById(R.id.pictureClick);
				pictureClick.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Removing by index shifts every later photo down one place; the rebuild
						// that follows gives the remaining listeners their new positions.
						list_image.remove(index);
		
						if(list_image.size() == 0){
							lly_image.removeAllViews();
						}else{
							for(int k = 0 ; k < list_image.size() ; k++){
								lly_image();
							}
						}
					}
				});
		
				try {
					//绑定图片
					ImageView picture_image = (ImageView) image_layout.findViewById(R.id.picture);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// A subsampled thumbnail is decoded instead of the full-size photo, which
					// keeps memory low when several camera images are shown.
					options.inSampleSize = 10;
					
					// If the file cannot be decoded, decodeFile returns null and the ImageView is
					// simply left empty.
					Bitmap bm = BitmapFactory.decodeFile(list_image.get(i), options);
					picture_image.setImageBitmap(bm);
					
					//添加以上的数据
					lly_image.addView(image_layout);
					
				} catch (Exception e) {
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showProgressDialog() {
		// One dialog instance is created lazily and reused. When both uploads run, the second call
		// finds it already showing and does nothing.
		if (dialog == null) {
			dialog = ProgressDialog.show(this, "", "数据加载中，请稍等", true, true);
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}
	
	@Override
	public void dismissProgressDialog() {
		// Guarded so that a second dismiss, for example from the other of two parallel uploads, is
		// harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 发送个人作品集
	 */
	protected void faSongGeRenZuoPinJi() {
		showProgressDialog();
		// The Api call sends the current user, school, class and area from myApp together with
		// every path in list_image; the reply comes back through this callback.
		new Api(HuaBaoXinZeng.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				try {
					System.out.println("arg0.result----->" + arg0.result);
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Success means the reply has a "reCode" field equal to "0" after trimming.
					// Any other value, or a reply that is not valid JSON, shows the retry message.
					if (jsonObject.has("reCode")
							&& jsonObject.getString("reCode").trim()
									.equals("0")) {
						Toast.makeText(HuaBaoXinZeng.this, "保存成功", Toast.LENGTH_LONG).show();
						// The isFinishing() check stops a second upload's success from opening the
						// next screen again after the first success has already called finish().
						if (!isFinishing() && yemian.equals("UpdateWDHBActivity")) {
							Intent intent = new Intent(HuaBaoXinZeng.this,
									UpdateWDHBActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("msgid", msgid);
							bundle.putString("position", position);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (!isFinishing() && yemian.equals("AddWDHBActivity")) {
							Intent intent = new Intent(HuaBaoXinZeng.this,AddWDHBActivity.class);
							startActivity(intent);
						}
						// finish() runs on every success, even when "yemian" matches neither known
						// screen.
						finish();
					}else {
						 Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						dismissProgressDialog();
						Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}

		}).faSongGeRenZuoPinJi(myApp.getUsername(), myApp.getSchId(),
				 myApp.getClassId(), myApp.getClassName(), myApp.getAreaId(), list_image, ISCMCC(HuaBaoXinZeng.this,myApp.getMobtype()));
	}

	/**
	 * 发送班级空间到班级空间
	 */
	protected void faSongBanJiKongJian() {
		showProgressDialog();
		// Same request shape as the personal-collection upload, but sent to the class-space
		// endpoint; on success it does not show the saved message.
		new Api(HuaBaoXinZeng.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				try {
					System.out.println("班级空间----->" + arg0.result);
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.has("reCode")
							&& jsonObject.getString("reCode").trim()
									.equals("0")) {
						Log.e("yemian=======",yemian);
						if (!isFinishing() && yemian.equals("UpdateWDHBActivity")) {
							Intent intent = new Intent(HuaBaoXinZeng.this,
									UpdateWDHBActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("msgid", msgid);
							bundle.putString("position", position);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (!isFinishing() && yemian.equals("AddWDHBActivity")) {
							Intent intent = new Intent(HuaBaoXinZeng.this,AddWDHBActivity.class);
							startActivity(intent);
						}
						finish();
					}else {
						 Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					dismissProgressDialog();
					Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(HuaBaoXinZeng.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}

		}).faSongBanJiKongJian(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), myApp.getClassName(), myApp.getAreaId(),
				list_image, ISCMCC(HuaBaoXinZeng.this,myApp.getMobtype()));
	}
	
	//	拍照或相册选择（方法）
	private void PaiZhao_xiangCeXuanZe() {
		// Item 0 is the camera and item 1 is the gallery chooser; Cancel just closes the dialog.
		new AlertDialog.Builder(HuaBaoXinZeng.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					sp = getSharedPreferences("isOpen", 0);
					// The flag is read from preferences each time. While it is missing or true,
					// the guide pager opens instead of the camera, so no photo is added on that
					// tap.
					isFirst = sp.getBoolean("isFrist", true);
		    		if(isFirst == true){
		    			Intent intent = new Intent(HuaBaoXinZeng.this,ViewPagerActivity.class);
		    			 startActivity(intent);
		    		}else{
		    			doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
		    		}
					break;
				case 1:
					photoPathList.clear();

					// 相册选择
					Intent i = new Intent(HuaBaoXinZeng.this,PhotoFolderAndChooserActivity.class);
					Bundle b = new Bundle();
					// The count is read after the clear just above, so the chooser always receives
					// 0.
					b.putInt("count", photoPathList.size());
					i.putExtras(b);
					startActivityForResult(i, 202);
					
					break;
				default:
					break;
				}

			}
		}).setNegativeButton("取消", null).show();
	}
	
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		
		// The millisecond timestamp gives each capture its own file name, so a new photo does not
		// overwrite one that is already in list_image.
		imageUrlTemp = new StringBuilder(file.getAbsolutePath()).append("/tmp_upload_").append(System.currentTimeMillis()).append(".jpg").toString();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		// The camera app writes the full-size image to this file URI instead of returning a
		// thumbnail in the result intent.
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);  
		startActivityForResult(intent, result);
	}

	/**
	 * 上传文件目录，不存在时创建
	 */
	public String getUploadMediaPath() {
		// The directory sits under external storage and is created on demand; doTakePhotoViaCamera
		// repeats the existence check on the returned path.
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
}
