/*
 * Lets the user replace their avatar on a screen that otherwise shows the name, school and class
 * kept in the shared application object. Tapping the avatar offers two paths. Taking a photo goes
 * to the camera and then to a separate crop activity. Picking a gallery image is cropped within
 * the same pick. Both paths write to a new file in the upload directory, held in picFile and
 * photoUri, which must be set before the external activity returns because onActivityResult relies
 * on them. A successful crop shows the file, records its path and uploads it, and MY_RESULT_OK is
 * set only when the server's reCode is 0.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;
import com.alvalor.utils.GlobalVariables;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

//我的个人中心页面
public class GRZXUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_grzx_bianji,tv_grzx_wancheng;
	private ImageButton lly_fanhui;
	/**
	 * Result code returned once the server accepts the new avatar; fanHuiShangYiGeActivity later
	 * calls setResult(8888), and because only the last setResult counts, leaving through back or
	 * the back button after an upload reports 8888.
	 */
	public static int MY_RESULT_OK = 101; 
	private TextView img_grzxupdate_xuexiao,img_grzxupdate_banji,img_grzxupdate_jieshao;
	private ImageView img_grzxupdate_touxiang;
	private ImageLoader imageLoader;
	private TextView edt_grzxupdate_name;
	private static final int REQUESTCODE = 1001;

	/**
	 * Uri of picFile; both crop intents put it in their output extra, so it has to be assigned
	 * before either intent is built.
	 */
	private Uri photoUri;
	/**
	 * Request codes that onActivityResult switches on; a camera result under TAKE_PHOTO leads to a
	 * second request under CROP_IMAGE.
	 */
	private static final int CROP_IMAGE = 1006;
	private static final int TAKE_PHOTO = 1007;

	/**
	 * Target of the current capture or pick; it is replaced on every choice, and
	 * callbackFromActivity uploads whatever it holds when the crop returns.
	 */
	private File picFile;

	// 裁切上传图片
	public Intent getCropImageIntent() {

		// ACTION_PICK with an image MIME type plus the crop extras asks the gallery to pick and
		// crop in one step into a 1:1, 75 by 75 JPEG; with return-data false the result is written
		// to photoUri rather than returned as a bitmap in the Intent.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	protected void doCropPhoto() {
		try {
			File pictureFileDir = new File(getUploadMediaPath());
			// The name carries System.currentTimeMillis(), so each pick gets its own file; the
			// delete-then-create steps leave an empty file at that path for the picker to write
			// into.
			picFile = new File(pictureFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			// Must happen before getCropImageIntent, which reads photoUri into the output extra.
			photoUri = Uri.fromFile(picFile);
			Intent intent = getCropImageIntent();
			startActivityForResult(intent, CROP_IMAGE);
		} catch (Exception e) {
			// Any failure, such as createNewFile throwing IOException when the directory cannot be
			// used, ends with a toast and no activity started.
			e.printStackTrace();
			Toast.makeText(GRZXUpdateActivity.this, "操作失败，请重试",
					Toast.LENGTH_SHORT).show();
		}

	}

	protected void doTakePhoto() {
		try {

			File uploadFileDir = new File(getUploadMediaPath());

			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Unlike doCropPhoto, an existing file is not deleted first; the camera writes the
			// full photo to photoUri through EXTRA_OUTPUT, and cropImageUriByTakePhoto later crops
			// that same Uri.
			picFile = new File(uploadFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(GRZXUpdateActivity.this, "操作失败，请重试",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds the upload directory under the external storage root and creates it with any missing
	 * parents on first use; if mkdirs fails the path is still returned and the callers'
	 * createNewFile throws into their catch blocks.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any resultCode other than RESULT_OK, such as a cancelled camera or pick, does nothing,
		// and unknown request codes fall through the switch.
		switch (requestCode) {
		case CROP_IMAGE:
			// 上传裁切后的图片
			if (resultCode == RESULT_OK) {
				callbackFromActivity();
			}
			break;
		case TAKE_PHOTO:
			// 裁切拍摄图片
			if (resultCode == RESULT_OK) {
				// The camera only returns a full-size photo, so it goes on to the crop step, whose
				// CROP_IMAGE result then reaches callbackFromActivity.
				cropImageUriByTakePhoto();
			}
			break;

		}
	}

	/**
	 * Runs after a successful crop; exceptions are only printed, so a failure here shows no toast
	 * and skips the upload.
	 */
	public void callbackFromActivity() {
		try {
		if (picFile != null) {
		     	String filePath = picFile.getAbsolutePath();
		     	GlobalVariables.setTouxiang_utl(filePath);
				myApp.setUserImagePath(filePath);
				imageLoader.displayImage("file://" + filePath,
						img_grzxupdate_touxiang);
				
				uploadPhoto(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cropImageUriByTakePhoto() {
		// photoUri is both the input and the output, so the 75 by 75 crop overwrites the camera
		// photo in the same file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("scale", true);
		intent.putExtra("output", photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_IMAGE);
	}
	
	// 上传修改图片
		private void uploadPhoto(String picturePath) {
			// The dialog opened here is dismissed in both onSuccess and onFailure.
			showProgressDialog();
			Api api = new Api(this, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dismissProgressDialog();
					Log.i("test", "RequestCallBack = " + responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						// Success needs a reCode key equal to 0; a missing key, any other code, or
						// a body that is not JSON all lead to the same failure toast.
						if (json.has("reCode") && json.getInt("reCode") == 0) {
							Toast.makeText(GRZXUpdateActivity.this, "修改头像成功", Toast.LENGTH_SHORT)
							.show();
							Intent i = new Intent();
							i.putExtra("result", "OK");
							// Only sets the result; the screen stays open until the user leaves
							// it.
							GRZXUpdateActivity.this.setResult(MY_RESULT_OK, i);
						} else {
							Toast.makeText(GRZXUpdateActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(GRZXUpdateActivity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dismissProgressDialog();
					Toast.makeText(GRZXUpdateActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT)
					.show();
				}
			});
			// Sends the current username, the local file path and the value ISCMCC returns for
			// myApp.getMobtype(); the callback above handles the reply.
			api.editMyImage(myApp.getUsername(), picturePath, ISCMCC(this, myApp.getMobtype()));
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.grzxupdate);
		
			
			// ImageLoader is a singleton; it is initialised with the default configuration here
			// before the first displayImage call.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(GRZXUpdateActivity.this));
			
			tv_grzx_bianji = (TextView) findViewById(R.id.tv_grzx_bianji);
			tv_grzx_wancheng = (TextView) findViewById(R.id.tv_grzx_wancheng);
			lly_fanhui = (ImageButton) findViewById(R.id.lly_fanhui);
			img_grzxupdate_touxiang = (ImageView) findViewById(R.id.img_grzxupdate_touxiang);
			imageLoader.displayImage(myApp.getUserImagePath(), img_grzxupdate_touxiang);
			
			edt_grzxupdate_name = (TextView) findViewById(R.id.edt_grzxupdate_name);
			edt_grzxupdate_name.setText(myApp.getStuName());
			img_grzxupdate_xuexiao = (TextView) findViewById(R.id.img_grzxupdate_xuexiao);
			img_grzxupdate_xuexiao.setText(myApp.getSchName());
			img_grzxupdate_banji = (TextView) findViewById(R.id.img_grzxupdate_banji);
			img_grzxupdate_banji.setText(myApp.getClassName());
			img_grzxupdate_jieshao = (TextView) findViewById(R.id.img_grzxupdate_jieshao);
			// 初始化事件
			lly_fanhui.setOnClickListener(this);
			// onClick has cases for the back button and the avatar only, so a tap on
			// tv_grzx_wancheng matches no case.
			tv_grzx_wancheng.setOnClickListener(this);
			img_grzxupdate_touxiang.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lly_fanhui:
				// 返回上一个页面
				fanHuiShangYiGeActivity();
				break;
			case R.id.img_grzxupdate_touxiang:
				// Item index 0 maps to doTakePhoto and 1 to doCropPhoto, so the array order must
				// match the inner switch.
				new AlertDialog.Builder(GRZXUpdateActivity.this)
						.setTitle("请选择")
						.setItems(new String[] { "拍照", "从相片中选择" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											doCropPhoto();
											break;

										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();

				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back press (repeat count 0) is consumed; every other key returns
			// false without calling super.
			boolean flag = false;
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				// 返回上一个页面
				fanHuiShangYiGeActivity();
				flag = true;
			}
			return flag;
		}

		// 返回
		public void fanHuiShangYiGeActivity() {

			// Always returns result code 8888 with an empty Intent, replacing any MY_RESULT_OK set
			// by an upload.
			Intent data = new Intent();
			setResult(8888, data);
			finish();
		}
}
