package com.alvalor.preschool.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.animation.AnimationUtils;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.fragment.EditPhotoFragment;
import com.alvalor.preschool.mobile.service.UploadFileService;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts EditPhotoFragment. Given photos (open), the fragment steps through them; without them the
 * photos are taken with the camera one after another until the camera is cancelled. "from"=main
 * (today's pictorial) goes on to NewDynamicActivity; other callers get "editPhotoList" back.
 */
public class EditPhotoActivity extends BaseActivity {

	private static final int TAKE_PHOTO = 1007;

	private EditPhotoFragment fragment;
	/** Where the camera writes the photo being taken; kept over a restart of the activity. */
	private String imageUrlTemp;

	/**
	 * Opens the editor for result over the given photo paths. picked tells that they were chosen
	 * rather than taken; the fragment tells that by the list itself.
	 */
	public static void open(Activity activity, ArrayList<String> photos, boolean picked, int requestCode) {
		Intent i = new Intent(activity, EditPhotoActivity.class);
		i.putExtra("photoPahtList", photos);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo);
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
			fragment = (EditPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.edit_photo_frame);
			return;
		}
		// The fragment uploads each photo into the service's current batch. NewDynamicActivity
		// opens a batch before it opens this screen; from the main screen this screen opens it.
		if ("main".equals(getIntent().getStringExtra("from"))) {
			startService(new Intent(this, UploadFileService.class));
		}
		fragment = new EditPhotoFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.edit_photo_frame, fragment).commit();
		if (getIntent().getSerializableExtra("photoPahtList") == null) {
			takePhoto();
		}
	}

	/** The fragment has shown every photo taken so far: the camera takes the next one. */
	public void editPhotoOver() {
		takePhoto();
	}

	/** A photo has started uploading. */
	public void showAnimation() {
		findViewById(R.id.edit_photo_frame).startAnimation(
				AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

	private void takePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		imageUrlTemp = dir.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageUrlTemp)));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PHOTO) {
			// A cancelled camera ends the taking: the photos confirmed so far are passed on.
			if (resultCode == RESULT_OK) {
				fragment.getBitmapByte(imageUrlTemp);
			} else {
				fragment.whatToDo();
			}
		}
	}

	@Override
	public void onBackPressed() {
		fragment.whatToDo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageUrlTemp", imageUrlTemp);
	}
}
