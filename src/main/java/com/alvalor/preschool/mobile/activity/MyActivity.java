/*
 * Shows the signed-in child's avatar, name and class, lists the child's dynamics, and lets the
 * avatar be replaced. getData fills bjdtList from getPeopleDT for BJKJListAdapter1, and showPhoto
 * and playSound are public entry points for that list's pictures and voice clips. To change the
 * avatar, the dialog calls newPicFile, then either the camera (TAKE_PHOTO) followed by a crop, or
 * a gallery pick that crops at once. Both paths end at CROP_IMAGE, where uploadAvatar sends
 * picFile. picFile is kept in the saved state so the flow survives the activity being recreated
 * while another app is in front.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.BJKJListAdapter1;
import com.alvalor.preschool.mobile.vo.BJDT;
import com.alvalor.preschool.mobile.vo.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The child card's own page: the avatar, which can be changed like in GRZXUpdateActivity, and the
 * child's dynamics. A changed avatar reports MessageDetailActivity.RESULT_OK with "result"="OK".
 */
public class MyActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult tells apart; their values only need to differ.
	 */
	private static final int TAKE_PHOTO = 1007;
	private static final int CROP_IMAGE = 1006;

	private ImageView avatarView;
	private ArrayList<BJDT> bjdtList = new ArrayList<BJDT>();
	private BJKJListAdapter1 bjdtAdapter;
	/**
	 * One player is shared by every row: it is reset before each clip, reset again on pause and
	 * released on destroy.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * The file the camera writes its photo to and the crop writes its result to; both steps read
	 * and write this same file.
	 */
	private File picFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// Restores the target file after recreation, so a result that arrives afterwards still
		// finds the image.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		avatarView = (ImageView) findViewById(R.id.avatarView);
		ImageLoader.getInstance().displayImage(myApp.getUserImagePath(), avatarView);
		((TextView) findViewById(R.id.nameText)).setText(myApp.getStuName());
		((TextView) findViewById(R.id.classText)).setText(myApp.getSchName() + "  " + myApp.getClassName());
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.changeAvatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MyActivity.this).setTitle("请选择")
						.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A fresh file is made before either choice, named upload_ plus
								// the current time in milliseconds, so each attempt writes to a
								// new file.
								newPicFile();
								if (which == 0) {
									Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
									startActivityForResult(i, TAKE_PHOTO);
								} else {
									Intent i = new Intent(Intent.ACTION_PICK, null);
									i.setType("image/*");
									// The pick intent carries the crop extras itself, so a chosen
									// picture skips the TAKE_PHOTO step.
									startActivityForResult(cropExtras(i), CROP_IMAGE);
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		bjdtAdapter = new BJKJListAdapter1(this, bjdtList, myApp.getUserImagePath(), myApp);
		((ListView) findViewById(R.id.dynamicList)).setAdapter(bjdtAdapter);
		getData();
	}

	private void newPicFile() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		picFile = new File(dir, "upload_" + System.currentTimeMillis() + ".jpeg");
	}

	/** A square crop written to picFile, as GRZXUpdateActivity asks for it. */
	private Intent cropExtras(Intent intent) {
		// picFile must be set first, because output points at it. An aspect of 1:1 with output 75
		// by 75 gives a 75-pixel square, and return-data false writes the crop to the file instead
		// of returning it in the intent.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(picFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at either step stops the flow; the avatar stays as it was and picFile is not
		// used.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == TAKE_PHOTO) {
			// This is the second step for a photo: the system crop action reads picFile and,
			// through cropExtras, writes the square back to the same file.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(picFile), "image/*");
			startActivityForResult(cropExtras(intent), CROP_IMAGE);
		} else if (requestCode == CROP_IMAGE) {
			uploadAvatar(picFile.getAbsolutePath());
		}
	}

	private void uploadAvatar(final String filePath) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					// getInt throws when reCode is missing, which lands in the catch and then
					// reaches the failure toast.
					if (new JSONObject(response).getInt("reCode") == 0) {
						Toast.makeText(MyActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
						myApp.setUserImagePath(filePath);
						ImageLoader.getInstance().displayImage("file://" + filePath, avatarView);
						Intent i = new Intent();
						i.putExtra("result", "OK");
						// The result is set but the activity stays open; the caller receives it
						// when the user leaves.
						setResult(MessageDetailActivity.RESULT_OK, i);
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(MyActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(MyActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).editUserShowing(myApp.getUsername(), filePath, ISCMCC(this, myApp.getMobtype()));
	}

	/** The child's own dynamics, as TBTXDetailActivity lists a classmate's. */
	private void getData() {
		// No progress dialog is shown here, and a failure is ignored, so the list keeps whatever
		// it had.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("reCode") == 0) {
						JSONArray array = json.getJSONArray("reObj");
						// The list is cleared only after a reCode of 0, so an error answer leaves
						// the old rows in place.
						bjdtList.clear();
						for (int i = 0; i < array.length(); i++) {
							bjdtList.add(getBJDT(array.getJSONObject(i)));
						}
						bjdtAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getPeopleDT(myApp.getUsername(), myApp.getUsername(), "20", "1", "0", ISCMCC(this, myApp.getMobtype()));
	}

	/** The keys TBTXDetailActivity reads; up to five pictures in imagelist and lshowimg. */
	private BJDT getBJDT(JSONObject o) throws JSONException {
		// imageUrls always returns five slots, so img[0] to img[4] exist; slots without a picture
		// are null.
		String[] img = imageUrls(o.optJSONArray("imagelist"));
		String[] limg = imageUrls(o.optJSONArray("lshowimg"));
		return new BJDT(o.optString("speechsound"), o.optString("msgid"), o.optString("recvid"),
				o.optString("jxtcode"), o.optString("userid"), o.optString("username"),
				o.optString("userimg"), o.optString("content"), o.optString("repcount"),
				o.optString("addtime"), o.optString("fcontent"), o.optString("faddtime"),
				o.optString("fsendid"), o.optString("fmsgid"), o.optString("fusername"),
				img[0], img[1], img[2], img[3], img[4], limg[0], limg[1], limg[2], limg[3], limg[4],
				o.optString("rpnum"));
	}

	private String[] imageUrls(JSONArray array) throws JSONException {
		String[] urls = new String[5];
		// Stops after five entries, so any further pictures are dropped; a missing imgURL throws
		// here, whereas getUrls-style reading with optString would not.
		for (int i = 0; array != null && i < array.length() && i < 5; i++) {
			urls[i] = array.getJSONObject(i).getString("imgURL");
		}
		return urls;
	}

	/** The dynamic's pictures, from the photoNumber-th one that is there. */
	public void showPhoto(int position, int photoNumber) {
		BJDT d = bjdtList.get(position);
		String[][] urls = { { d.getImgURL(), d.getLimgURL() }, { d.getImgURL2(), d.getLimgURL2() },
				{ d.getImgURL3(), d.getLimgURL3() }, { d.getImgURL4(), d.getLimgURL4() },
				{ d.getImgURL5(), d.getLimgURL5() } };
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		// Slots whose first URL is null or empty are skipped, so the list closes up. With pictures
		// only in slots 1 and 3, photoList has two entries and the second one is slot 3.
		for (String[] url : urls) {
			if (url[0] != null && url[0].length() > 0) {
				photoList.add(new Photo("", url[0], url[1], "", ""));
			}
		}
		Intent i = new Intent(this, ShowPictureSecondActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photoList);
		b.putInt("count", photoNumber);
		i.putExtras(b);
		startActivity(i);
	}

	/** Plays a dynamic's voice clip; iv and type are the row's sound icon, which stays as it is. */
	public void playSound(String soundPath, ImageView iv, String type) {
		try {
			// MediaPlayer accepts setDataSource only in its idle state, so reset must come first;
			// it also stops any clip that is already playing.
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback when the screen is left; the player stays usable for the next clip.
		mPlayer.reset();
	}

	@Override
	public void onDestroy() {
		// After release the player cannot be used again, so this call belongs only in onDestroy.
		mPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// picFile is saved only once an avatar change has started; onCreate restores it from the
		// same key.
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}
}
