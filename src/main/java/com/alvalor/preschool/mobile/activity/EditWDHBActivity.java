/*
 * Builds a picture entry from the photos of one date: onCreate fires three Api requests (the
 * user's photos, the class photos, the latest JKDA values), and each callback fills its own part
 * of the layout. Tapping a photo toggles its check overlay and adds it to or removes it from
 * selectMyPhotoList (up to 3) or selectClassPhotoList (up to 5). Submitting joins the selected
 * lshowimg values into comma lists and sends them with the diary text and, only while hasJKDA is
 * checked, the four JKDA values. The returned image is previewed in a dialog that either opens
 * WDHBDetailActivity or deletes the entry by msgid. The text of the select_date button is the date
 * that both photo requests and the submit read, and DatePickerFragment reloads both lists after
 * writing a new date there.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.Photo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 编辑我的画报
 */
public class EditWDHBActivity extends BaseActivity{
	private LinearLayout back_button_layout;
	/**
	 * Every class photo built into the class strip for the current date; cleared at the start of
	 * each successful class response.
	 */
	private ArrayList<Photo> classPhotoList;
	private Button select_date;
	private LinearLayout class_scroll_layout;
	private LinearLayout my_scroll_layout;
	private ArrayList<Photo> myPhotoList;
	/**
	 * Photos the user has checked in the personal strip, in tap order, which is also their order
	 * in the submitted comma list; the click handler caps it at 3 and each rebuild of the strip
	 * clears it.
	 */
	private ArrayList<Photo> selectMyPhotoList;
	/**
	 * Same as selectMyPhotoList but for the class strip, capped at 5 by its click handler.
	 */
	private ArrayList<Photo> selectClassPhotoList;
	private EditText weiriji_edit;
	/**
	 * Besides showing or hiding jkda_layout, its state decides whether the four value getters
	 * return the shown text or empty strings on submit.
	 */
	private CheckBox hasJKDA;
	private LinearLayout jkda_layout;
	private TextView shengao_str;
	private TextView tizhong_str;
	private Button reset_button;
	private TextView left_str;
	private TextView right_str;
	private ImageLoader imageLoader;
	private Button czrz_bottom_submit_button;
	/**
	 * Today's date in yyyy-MM-dd, set once in onCreate; getMyPhotoList compares it with the button
	 * text to decide whether to append the add tile.
	 */
	private String date;
	private int window_height;
	private int window_width;
	private ViewTreeObserver viewTreeObserver;
	private int state_height;
	private TextView tv1_null;
	private TextView tv2_null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_wdhb);
		//初始化imageloader
		imageLoader = ImageLoader.getInstance();
		// Must run before the list callbacks call displayImage on this loader; it uses the default
		// configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		tv1_null = (TextView) findViewById(R.id.tv1_null);
		tv2_null = (TextView) findViewById(R.id.tv2_null);
		//获取今天的日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.format(new Date());
		// The lists are created before the requests below start, so the callbacks can always clear
		// and fill them.
		myPhotoList = new ArrayList<Photo>();
		classPhotoList = new ArrayList<Photo>();
		selectMyPhotoList = new ArrayList<Photo>();
		selectClassPhotoList = new ArrayList<Photo>();
		//返回上一个界面
		back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
		back_button_layout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//日记
		weiriji_edit = (EditText) findViewById(R.id.weiriji_edit);
		
		my_scroll_layout = (LinearLayout) findViewById(R.id.my_scroll_layout);
		class_scroll_layout = (LinearLayout) findViewById(R.id.class_scroll_layout);
		//选择照片的时间
		select_date = (Button) findViewById(R.id.select_date);
		// The button text starts as today's date and is read back as the date parameter by
		// getMyPhotoList, getClassPhotoList and sendWDHB, so changing it changes which photos are
		// loaded and what date is submitted.
		select_date.setText(date);
		select_date.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The button is handed to the fragment so that onDateSet writes the picked date
				// into this same text.
				DialogFragment newFragment = new DatePickerFragment(EditWDHBActivity.this, select_date);
				newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
		shengao_str = (TextView) findViewById(R.id.shengao_str);
		tizhong_str = (TextView) findViewById(R.id.tizhong_str);
		left_str = (TextView) findViewById(R.id.left_str);
		right_str = (TextView) findViewById(R.id.right_str);
		
		jkda_layout = (LinearLayout) findViewById(R.id.jkda_layout);
		hasJKDA = (CheckBox) findViewById(R.id.hasJKDA);
		hasJKDA.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					jkda_layout.setVisibility(View.VISIBLE);
				}else {
					jkda_layout.setVisibility(View.GONE);
				}
			}
		});
		//重新编辑医疗数据
		reset_button = (Button) findViewById(R.id.reset_button);
		reset_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The dialog fields are prefilled from the current text views; confirming does not
				// write into those views directly, but sendJKDA calls getJKDA on success, which
				// refills them from the server.
				View view = LayoutInflater.from(EditWDHBActivity.this).inflate(R.layout.dialog_edit_jkda, null);
				final EditText shengao_edit = (EditText) view.findViewById(R.id.shengao_edit);
				shengao_edit.setText(shengao_str.getText().toString().trim());
				final EditText tizhong_edit = (EditText) view.findViewById(R.id.tizhong_edit);
				tizhong_edit.setText(tizhong_str.getText().toString().trim());
				final EditText left_edit = (EditText) view.findViewById(R.id.left_edit);
				left_edit.setText(left_str.getText().toString().trim());
				final EditText right_edit = (EditText) view.findViewById(R.id.right_edit);
				right_edit.setText(right_str.getText().toString().trim());
				new AlertDialog.Builder(EditWDHBActivity.this)
					.setView(view)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							//发送医疗信息
							sendJKDA(shengao_edit.getText().toString().trim(), tizhong_edit.getText().toString().trim(), left_edit.getText().toString().trim(), right_edit.getText().toString().trim());
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
			}
		});
		//提交我的画报
		czrz_bottom_submit_button = (Button) findViewById(R.id.czrz_bottom_submit_button);
		czrz_bottom_submit_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The non-short-circuit & still means the toast appears only when neither list has
				// a selection; one photo in either list is enough to submit.
				if(selectMyPhotoList.size() < 1 & selectClassPhotoList.size() < 1) {
					Toast.makeText(EditWDHBActivity.this, "请您选择照片", Toast.LENGTH_SHORT).show();
				}else {
					sendWDHB();
				}
			}
		});
		//获取数据
		getMyPhotoList();
		getClassPhotoList();
		getJKDA();
	}
	
	//提交我的画报内容
	protected void sendWDHB() {
		// The progress dialog is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		showProgressDialog();
		// createWDHB gets the student images before the class images, then height, weight, left
		// and right values (empty when hasJKDA is unchecked), the button date and the trimmed
		// diary text.
		new Api(EditWDHBActivity.this, new CallBack() {	
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode")) {
						if(jsonObject.getInt("reCode") == 0) {
							// Only the first reObj entry and its first lshowimg image are used; if
							// any key or index is missing a JSONException is thrown, printed, and
							// no preview dialog appears.
							String url = jsonObject.getJSONArray("reObj").getJSONObject(0).getJSONArray("lshowimg").getJSONObject(0).getString("imgURL");
							System.out.println("-----------------url---->" + url);
							String msgid = jsonObject.getJSONArray("reObj").getJSONObject(0).getString("msgid");
							showPhoto(url,msgid);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).createWDHB(myApp.getUsername(), myApp.getClassId(), myApp.getClassName(), myApp.getSchId(), 
				myApp.getAreaId(), getStuImg(), getClassImg(), getHeight(), getWeight(), getLefteye(), getRighteye(), 
				select_date.getText().toString().trim(), weiriji_edit.getText().toString().trim(),ISCMCC(EditWDHBActivity.this, myApp.getMobtype()));
	}
	
	//做好的画报处理
	protected void showPhoto(String url, final String msgid) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_edit_wdhb, null);
		final PhotoView bodyImage = (PhotoView) view.findViewById(R.id.bodyImage);
		// BitmapUtils loads the image asynchronously; on success the placeholder background is
		// cleared and the bitmap set, while on failure the view is left as it is.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(bodyImage, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {}			
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				bodyImage.setBackground(null);
				bodyImage.setImageBitmap(arg2);
			}
		});
		// Not cancelable, so the dialog can only be left through one of its two buttons below.
		final AlertDialog dialog = new AlertDialog.Builder(EditWDHBActivity.this)
		.setView(view)
		.setCancelable(false)
		.show();
		Button czrz_bottom_ok_button = (Button) view.findViewById(R.id.czrz_bottom_ok_button);
		czrz_bottom_ok_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(EditWDHBActivity.this, WDHBDetailActivity.class));
				// Finishing after starting the detail screen keeps Back from returning to this
				// editor.
				finish();
			}
		});
		Button czrz_bottom_re_button = (Button) view.findViewById(R.id.czrz_bottom_re_button);
		czrz_bottom_re_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Deletes the entry just created; this screen stays open with its selections
				// intact, so the user can change them and submit again.
				delPhoto(msgid);
			}
		});
	}
	//删除我的画报
	protected void delPhoto(String msgid) {
		// The response is only logged and a failure is ignored, so the user gets no feedback on
		// the delete.
		new Api(EditWDHBActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
			}
			@Override
			public void onFailure(String message) {}
		}).delWDHB(myApp.getUsername(), myApp.getSchId(), myApp.getAreaId(), msgid,ISCMCC(EditWDHBActivity.this, myApp.getMobtype()));
	}

	private String getRighteye() {
		// Each of these four getters returns the trimmed text of its view only while hasJKDA is
		// checked, otherwise an empty string.
		return hasJKDA.isChecked()?right_str.getText().toString().trim():"";
	}

	private String getLefteye() {
		return hasJKDA.isChecked()?left_str.getText().toString().trim():"";
	}

	private String getWeight() {
		return hasJKDA.isChecked()?tizhong_str.getText().toString().trim():"";
	}

	private String getHeight() {
		return hasJKDA.isChecked()?shengao_str.getText().toString().trim():"";
	}

	private String getClassImg() {
		// Commas go only between elements, e.g. lshowimg values a, b, c give "a,b,c"; an empty
		// selection gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectClassPhotoList.size(); i++) {
			sb.append(selectClassPhotoList.get(i).getLshowimg());
			if(i < selectClassPhotoList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	private String getStuImg() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectMyPhotoList.size(); i++) {
			sb.append(selectMyPhotoList.get(i).getLshowimg());
			if(i < selectMyPhotoList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	private void getJKDA() {
		// The progress dialog shown here is closed on success, on failure and again in the catch
		// block if parsing throws.
		showProgressDialog();
		new Api(EditWDHBActivity.this, new CallBack() {			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "JKDA_response=" + response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if(reCode == 0) {
						// Only the first reObj entry is read; any key it lacks leaves the matching
						// text view with its previous value.
						JSONObject jObject = json.getJSONArray("reObj").getJSONObject(0);
						if(jObject.has("height")) {
							shengao_str.setText(jObject.getString("height"));
						}
						if(jObject.has("weight")) {
							tizhong_str.setText(jObject.getString("weight"));
						}
						if(jObject.has("lefteyes")) {
							left_str.setText(jObject.getString("lefteyes"));
						}
						if(jObject.has("righteyes")) {
							right_str.setText(jObject.getString("righteyes"));
						}
										
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getJKDAList(myApp.getUsername(), myApp.getUsername(), "20", "1",ISCMCC(this, myApp.getMobtype()));
	}

	private void getClassPhotoList() {
		new Api(EditWDHBActivity.this, new CallBack() {			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "Class_response = " + response);
				// This clear happens for every successful response, even one whose reCode is not
				// 0, while the views are only cleared inside the imagelist branch.
				classPhotoList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode")) {
						if(jsonObject.getInt("reCode") == 0) {
							JSONObject jObject = jsonObject.getJSONArray("reObj").getJSONObject(0);
							if(jObject.has("imagelist")) {
								// Only the first entry decides whether the list counts as empty.
								// An empty imagelist counts as empty and shows the empty hint.
								class_scroll_layout.removeAllViews();
								selectClassPhotoList.clear();
								tv2_null.setVisibility(View.GONE);
								JSONObject jsonObject_imgURL = jObject.getJSONArray("imagelist").optJSONObject(0);
								// optJSONObject returns null when index 0 is missing or not an
								// object, so an empty imagelist yields "" and shows the empty
								// hint.
								String imgURL = jsonObject_imgURL != null ? jsonObject_imgURL.getString("imgURL") : "";
								if(imgURL != null && !imgURL.equals("")) {
									class_scroll_layout.removeAllViews();
									for (int i = 0; i < jObject.getJSONArray("imagelist").length(); i++) {
										// Entries with an empty imgURL are skipped. The lshowimg
										// array is read at the same index i, so it must be at
										// least as long as imagelist; otherwise getJSONObject
										// throws, the loop stops, and the photos already added
										// stay on screen.
										if(jObject.getJSONArray("imagelist").getJSONObject(i).getString("imgURL").length()>0){
										final Photo photo = new Photo("", 
												jObject.getJSONArray("imagelist").getJSONObject(i).getString("imgURL"),
												jObject.getJSONArray("lshowimg").getJSONObject(i).getString("imgURL"),
												"",myApp.getUsername());
										LinearLayout image_layout = (LinearLayout) LayoutInflater.from(EditWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image, null);
										final ImageView pictureClick = (ImageView) image_layout.findViewById(R.id.pictureClick);
										ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
										iv.setOnClickListener(new OnClickListener() {									
											@Override
											public void onClick(View v) {
												// The overlay's visibility is the selection state:
												// visible means the Photo is in
												// selectClassPhotoList, so a tap on a selected photo
												// hides it and removes the Photo.
												if(pictureClick.getVisibility() == View.VISIBLE) {
													pictureClick.setVisibility(View.GONE);
													selectClassPhotoList.remove(photo);
												}else {
													// The cap is checked before adding: with 5 selected,
													// a sixth tap only shows the toast and the overlay
													// stays hidden.
													if(selectClassPhotoList.size() >= 5) {
														Toast.makeText(EditWDHBActivity.this, "班级照片最多只能选择5张", Toast.LENGTH_SHORT).show();
													}else {
														pictureClick.setVisibility(View.VISIBLE);
														selectClassPhotoList.add(photo);
													}
												}
											}
										});
										imageLoader.displayImage(photo.getShowimg(), iv);
										class_scroll_layout.addView(image_layout);
										classPhotoList.add(photo);
										}
									}									
								}else {
									tv2_null.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String message) {}
		}).getClassPhotoList(myApp.getUsername(), myApp.getClassId(), 
				myApp.getSchId(), myApp.getAreaId(), select_date.getText().toString().trim(),ISCMCC(this, myApp.getMobtype()));
		
	}

	//获取我的照片列表
	private void getMyPhotoList() {
		new Api(EditWDHBActivity.this, new CallBack() {			
			@Override
			public void onSuccess(String response) {
				myPhotoList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Unlike the class callback, a missing or non-zero reCode here falls to the
					// else branch below and shows the empty hint.
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
							JSONObject jObject = jsonObject.getJSONArray("reObj").getJSONObject(0);
							if(jObject.has("imagelist")) {
								my_scroll_layout.removeAllViews();
								selectMyPhotoList.clear();
								tv1_null.setVisibility(View.GONE);
								JSONObject jsonObject_imgURL = jObject.getJSONArray("imagelist").optJSONObject(0);
								String imgURL = jsonObject_imgURL != null ? jsonObject_imgURL.getString("imgURL") : "";
								// Same first-entry check and loop as in getClassPhotoList, with a
								// cap of 3 instead of 5.
								if(imgURL != null && !imgURL.equals("")) {
									my_scroll_layout.removeAllViews();
									for (int i = 0; i < jObject.getJSONArray("imagelist").length(); i++) {
										if(jObject.getJSONArray("imagelist").getJSONObject(i).getString("imgURL").length()>0){
										final Photo photo = new Photo("", 
												jObject.getJSONArray("imagelist").getJSONObject(i).getString("imgURL"),
												jObject.getJSONArray("lshowimg").getJSONObject(i).getString("imgURL"),
												"",myApp.getUsername());
										LinearLayout image_layout = (LinearLayout) LayoutInflater.from(EditWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image, null);
										final ImageView pictureClick = (ImageView) image_layout.findViewById(R.id.pictureClick);
										ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
										iv.setOnClickListener(new OnClickListener() {									
											@Override
											public void onClick(View v) {
												if(pictureClick.getVisibility() == View.VISIBLE) {
													pictureClick.setVisibility(View.GONE);
													selectMyPhotoList.remove(photo);
												}else {
													if(selectMyPhotoList.size() >= 3) {
														Toast.makeText(EditWDHBActivity.this, "我的照片最多只能选择3张", Toast.LENGTH_SHORT).show();
													}else {
														pictureClick.setVisibility(View.VISIBLE);
														selectMyPhotoList.add(photo);
													}
												}
											}
										});
										imageLoader.displayImage(photo.getShowimg(), iv);
										my_scroll_layout.addView(image_layout);
										myPhotoList.add(photo);
									  }
									}									
								}else {
									tv1_null.setVisibility(View.VISIBLE);
								}
								// The add tile is appended after the photos only when the button
								// shows today's date; it is never added to myPhotoList, so it
								// cannot be selected or submitted.
								if(select_date.getText().toString().trim().equals(date)) {//日期为今天
									//添加我的画报
									LinearLayout image_layout = (LinearLayout) LayoutInflater.from(EditWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image, null);
									ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
									iv.setBackgroundResource(R.drawable.edit_wdhb_add_button);
									iv.setOnClickListener(new OnClickListener() {									
										@Override
										public void onClick(View v) {
											// SELECTPHOTO lets onActivityResult recognise this
											// return and reload the personal list.
											startActivityForResult(new Intent(EditWDHBActivity.this, SelectWDHBActivity.class), SELECTPHOTO);
										}
									});
									my_scroll_layout.addView(image_layout);
									
								}else if(myPhotoList.isEmpty()) {
									tv1_null.setVisibility(View.VISIBLE);
								}
							}else {
								tv1_null.setVisibility(View.VISIBLE);
							}
					}else {//数据异常
						tv1_null.setVisibility(View.VISIBLE);							
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				System.out.println("---------------------------------------------------------------------");
			}
		}).getMyPhotoList(myApp.getUsername(), myApp.getClassId(), 
				myApp.getSchId(), myApp.getAreaId(), select_date.getText().toString().trim(),ISCMCC(this, myApp.getMobtype()));
		
	}

	/**
	 * Reports resume and pause of this screen to the statistics service, paired with onPause
	 * below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	//发送体检数据
	protected void sendJKDA(final String shengaostr, final String tizhongstr, final String leftstr, final String rightstr) {
		showProgressDialog();
		// On a reCode of 0 the values are fetched again with getJKDA, which refills the text
		// views; a parse failure is swallowed without feedback.
		new Api(EditWDHBActivity.this, new CallBack() {			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test3", "response = " + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if(reCode == 0) {
							getJKDA();
						}
					}
				} catch (JSONException e) {}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).addJKDA(myApp.getUsername(), myApp.getUsername(), getJltime(), 
				shengaostr, tizhongstr, "", "0", "0", "0", "0", "", "", leftstr, rightstr, myApp.getClassId(),ISCMCC(this, myApp.getMobtype()));
	}
	
	//获取记录时间
	private String getJltime() {
		// The record time uses yyyy/MM/dd HH:mm:ss, a different format from the date button's
		// yyyy-MM-dd.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前time
		String str = formatter.format(curDate); 
		return str;
	}
	
	
	/**
	 * Request code for SelectWDHBActivity, matched in onActivityResult.
	 */
	private static final int SELECTPHOTO = 10001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECTPHOTO:
			if(data != null) {
				String result = data.getStringExtra("result");
				// The personal list is reloaded only when the result code equals 10000001 and the
				// "result" extra is "OK"; any other return leaves the screen as it is.
				if(resultCode == 10000001) {
					if(result.equals("OK")) {
						getMyPhotoList();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("ValidFragment")
	protected static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		private View v;
		private Context context;
		public DatePickerFragment() {
		}
		public DatePickerFragment(Context context, View view) {
			this.v = view;
			this.context = context;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			// The picker always opens on the current day, not on the date already shown on the
			// button.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month,day);
		} 
		public void onDateSet(DatePicker view, int year, int month, int day){
			// Calendar months are zero-based, so 1 is added and single digits are padded: month 2
			// becomes "03", day 5 becomes "05", and month 9 becomes "10" with no padding.
			String monthStr = (month+1)+"";
			String dayStr = day + "";
			if(month+1 < 10) {
				monthStr = "0" + (month+1);
			}
			if(day < 10) {
				dayStr = "0" + day;
			}
			// The host activity must be an EditWDHBActivity, or this cast throws. After the button text
			// changes, both lists are reloaded because their requests read the date from that
			// text.
			EditWDHBActivity activity = (EditWDHBActivity)getActivity();
			((TextView) (v != null ? v : activity.select_date)).setText(year + "-" + monthStr + "-" +dayStr);
			activity.getMyPhotoList();
			activity.getClassPhotoList();
		}
	}
}
