/*
 * Lets a user rework a stored pictorial. onCreate wires the views and fires three independent
 * requests: one for dated photos in the upper strip, one for the entry's own photos plus its text
 * and weather fields in the lower strip, and one for health figures. Each photo callback rebuilds
 * a strip of tappable thumbnails, and a marker's visibility tracks whether that photo is in the
 * strip's selection list. Submitting checks the combined selection count, then sendWDHB_zhw joins
 * the selected URLs into comma strings and sends them with fields cached from the lower-strip
 * response. Picking a date reloads only the upper strip, and editing health figures posts them and
 * then reads them back.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * Edit screen for an existing pictorial identified by the "msgid" extra. It loads two photo strips
 * and the health record, lets the user toggle photo selections, and resubmits through
 * createWDHB_zhw.
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast" }) public class UpdateWDHBActivity extends BaseActivity {
	private static final int SELECTPHOTO = 10001;
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;// 拍照
	public static final int DYNAMIC_RESULT_OK = 10000001;
	// Set by doTakePhotoViaCamera to the full path of the file the camera app is asked to write,
	// so the path survives until the result comes back.
	private String imageUrlTemp;// 拍照后的地址
	private ArrayList<Photo> myPhotoList;// 幼儿园宝宝的图像
	private ArrayList<Photo> classPhotoList;// 群聊宝宝的图像
	// Created empty in onCreate and read only by getStuImg; the strips track their selections in
	// the HashMap lists instead.
	private ArrayList<Photo> selectMyPhotoList;
	private EditText weiriji_edit;// 微日记
	private Button reset_button;// 重置
	private Button czrz_bottom_submit_button;// 提交
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private LinearLayout my_scroll_layout;// 画报上面
	private LinearLayout class_scroll_layout;//画报下面
	private Button select_date;// 选择时间
	private ImageLoader imageLoader;// 加载图片的imageLoader
	private TextView tv1_null;
	// Today's date as yyyy-MM-dd, used only to label select_date at start; later picks change the
	// button text, not this field.
	private String date;// 用于给第一个获取幼儿园图像的接口传递参数
	// Taken from the "date" field of the lower-strip response and sent by sendWDHB_zhw, so the
	// submitted date is the server's, not the button's.
	private String date2;//用于写入微热数据
	private TextView shengao_str;//身高
	private TextView tizhong_str;//体重
	private TextView left_str;//左眼
	private TextView right_str;//右眼
	private CheckBox hasJKDA;//健康档案复选框
	private LinearLayout jkda_layout;//健康档案部分
	private LinearLayout back_button_layout; //返回
	private String msgid;
	private HorizontalScrollView horizontal_update;
	private ImageView image_tiaozhuan;
	// This field and the four below it stay null until getClassPhotoList succeeds, and they are
	// passed to createWDHB_zhw unchanged.
	private String recvid;//趣记--接收对象编号
	private String recvname;//趣记--接收对象名称
	private String weatherimg;//天气图片
	private String temperature;//温度
	private String weathercontent;//天气描述
	private String descriptioncontent;//描述
	// Read from the launching extras and forwarded unchanged to HuaBaoXinZeng and
	// WDHBDetailActivity.
	private String position;
	// 幼儿园画报ArrayList
	private ArrayList<HashMap<String, String>> list_hm_shangMian = new ArrayList<HashMap<String, String>>();// 画报上面的那条
	// 群聊画报ArrayList
	private ArrayList<HashMap<String, String>> list_hm_xiaMian = new ArrayList<HashMap<String, String>>();// 画报下面的那条
	// 选中的幼儿园画报ArrayList
	private ArrayList<HashMap<String, String>> list_hm_xuanZe = new ArrayList<HashMap<String, String>>();// 画报上面的那条
	// 选中的群聊画报ArrayList
	private ArrayList<HashMap<String, String>> list_hm_xuanZe_xiaMian = new ArrayList<HashMap<String, String>>();// 画报下面的那条
	private ArrayList<Photo> selectClassPhotoList;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatewdhb);
		// The shared ImageLoader instance must be initialised before the strips call displayImage,
		// so this runs before any request is started.
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(UpdateWDHBActivity.this);
		imageLoader.init(config);
		Bundle bundle = this.getIntent().getExtras();
		// Null checks keep msgid and position null when the extras are missing, rather than
		// failing on a null bundle.
		if (bundle != null && bundle.getString("msgid") != null)
			msgid = bundle.getString("msgid");
		if (bundle != null && bundle.getString("position") != null)
			position = bundle.getString("position");
		horizontal_update = (HorizontalScrollView)findViewById(R.id.horizontal_update);

		/*
		 * 点击图标跳转到新增画报
		 */
		image_tiaozhuan = (ImageView)findViewById(R.id.image_tiaozhuan);
		// The jump passes "yemian" so the new screen knows where it came from, and finish() keeps
		// this screen off the back stack.
		image_tiaozhuan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UpdateWDHBActivity.this,HuaBaoXinZeng.class);
				Bundle bundle = new Bundle();
				bundle.putString("yemian", "UpdateWDHBActivity");
				bundle.putString("msgid", msgid);
				bundle.putString("position", position);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		// Reads the same "msgid" extra again. Without extras this gives null, which then reaches
		// getClassPhotoList and createWDHB_zhw.
		msgid = getIntent().getStringExtra("msgid");
		tv1_null = (TextView)findViewById(R.id.tv1_null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = sdf.format(new Date());
		myPhotoList = new ArrayList<Photo>();
		classPhotoList = new ArrayList<Photo>();
		selectMyPhotoList = new ArrayList<Photo>();
		selectClassPhotoList = new ArrayList<Photo>();
		back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);
		back_button_layout.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		weiriji_edit = (EditText)findViewById(R.id.weiriji_edit);
		my_scroll_layout = (LinearLayout)findViewById(R.id.my_scroll_layout);
		class_scroll_layout = (LinearLayout)findViewById(R.id.class_scroll_layout);
		select_date = (Button)findViewById(R.id.select_date);
		select_date.setText(date);
		// The picker fragment writes the chosen date back to this button and reloads the upper
		// strip.
		select_date.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment(UpdateWDHBActivity.this,select_date);
				newFragment.show(getSupportFragmentManager(),"timePicker");
			}
		});
		shengao_str = (TextView)findViewById(R.id.shengao_str);
		tizhong_str = (TextView)findViewById(R.id.tizhong_str);
		left_str = (TextView)findViewById(R.id.left_str);
		right_str = (TextView)findViewById(R.id.right_str);
		jkda_layout = (LinearLayout)findViewById(R.id.jkda_layout);
		hasJKDA = (CheckBox)findViewById(R.id.hasJKDA);
		// The checkbox only shows or hides the health section here; getHeight and the other
		// getters also read it to decide whether to send values.
		hasJKDA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					jkda_layout.setVisibility(View.VISIBLE);
				} else {
					jkda_layout.setVisibility(View.GONE);
				}
			}
		});
		reset_button = (Button)findViewById(R.id.reset_button);
		reset_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog's fields are prefilled from the current health text views, so
				// confirming without edits resends the same figures.
				View view = LayoutInflater.from(UpdateWDHBActivity.this).inflate(R.layout.dialog_edit_jkda,null);
				// 身高
				final EditText shengao_edit = (EditText)view.findViewById(R.id.shengao_edit);
				shengao_edit.setText(shengao_str.getText().toString().trim());
				final EditText tizhong_edit = (EditText)view.findViewById(R.id.tizhong_edit);
				tizhong_edit.setText(tizhong_str.getText().toString().trim());
				final EditText left_edit = (EditText)view.findViewById(R.id.left_edit);
				left_edit.setText(left_str.getText().toString().trim());
				final EditText right_edit = (EditText)view.findViewById(R.id.right_edit);
				right_edit.setText(right_str.getText().toString().trim());
				new AlertDialog.Builder(UpdateWDHBActivity.this).setView(view).setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// The trimmed dialog values go to sendJKDA. The text views are not changed
						// here; they update only when the follow-up getJKDA succeeds.
						sendJKDA(shengao_edit.getText().toString().trim(),tizhong_edit.getText().toString().trim(),left_edit.getText().toString().trim(),right_edit.getText().toString().trim());
						dialog.dismiss();
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
		czrz_bottom_submit_button = (Button)findViewById(R.id.czrz_bottom_submit_button);
		czrz_bottom_submit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The combined count of both selection lists must lie from 1 to 5. For example, 3
				// upper plus 3 lower gives 6 and shows the limit toast.
				if (list_hm_xuanZe.size() + list_hm_xuanZe_xiaMian.size() < 1) {
					Toast.makeText(UpdateWDHBActivity.this,"请您选择照片",Toast.LENGTH_SHORT).show();
				} else if (list_hm_xuanZe.size() + list_hm_xuanZe_xiaMian.size() > 5) {
					Toast.makeText(UpdateWDHBActivity.this,"照片最多选择5张",Toast.LENGTH_SHORT).show();
				} else {
					sendWDHB_zhw();
				}
			}
		});

		//请求幼儿园画报
		getMyPhotoList();
		//请求幼儿班级画报
		getClassPhotoList();
		// The three loads run in parallel and finish in any order. Only getJKDA shows the progress
		// dialog, so it may close while the photo strips are still loading.
		getJKDA();
	}

	/*
	 * 上传微日记
	 */
	protected void sendWDHB() {
		// Sends a new pictorial built from the select* photo lists, the checkbox-gated health
		// getters and the button date. On reCode 0 it previews the first image of the first
		// returned entry.
		showProgressDialog();
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							// Assumes reObj holds at least one entry with at least one lshowimg
							// item; otherwise a JSONException is printed and no preview appears.
							String image_url = jsonObject.getJSONArray("reObj").getJSONObject(0).getJSONArray("lshowimg").getJSONObject(0).getString("imgURL");
							String msgid = jsonObject.getJSONArray("reObj").getJSONObject(0).getString("msgid");
							showPhoto(image_url,msgid);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(String reason) {
				dismissProgressDialog();
			}
		}).createWDHB(myApp.getUsername(),myApp.getClassId(),myApp.getClassName(),myApp.getSchId(),myApp.getAreaId(),getStuImg(),getClassImg(),getHeight(),getWeight(),getLefteye(),getRighteye(),select_date.getText().toString().trim(),weiriji_edit.getText().toString().trim(),ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()));
	}

	/*
	 * 展示微日记
	 */
	protected void showPhoto(String image_url,final String msgid) {
		/* 底部加载图片和提交按钮 */
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_edit_wdhb,null);
		final PhotoView bodyImage = (PhotoView)view.findViewById(R.id.bodyImage);
		// BitmapUtils loads the image asynchronously, and the callback puts the bitmap into the
		// PhotoView and clears its placeholder background.
		BitmapUtils bu = new BitmapUtils(UpdateWDHBActivity.this);
		bu.display(bodyImage,image_url,new BitmapLoadCallBack<View>() {
			@Override public void onLoadFailed(View arg0,String arg1,Drawable arg2) {
			}

			@Override public void onLoadCompleted(View arg0,String arg1,Bitmap arg2,BitmapDisplayConfig arg3,BitmapLoadFrom arg4) {
				bodyImage.setBackground(null);
				bodyImage.setImageBitmap(arg2);
			}
		});
		// All three caches are cleared right after the load starts, so a later preview of the same
		// URL fetches a fresh image.
		bu.clearCache();
		bu.clearDiskCache();
		bu.clearMemoryCache();
		// A non-cancelable dialog can be closed only by its two buttons, not by back or an outside
		// tap.
		final AlertDialog dialog = new AlertDialog.Builder(UpdateWDHBActivity.this).setView(view).setCancelable(false).show();
		// 底部确定按钮
		Button czrz_bottom_ok_button = (Button)view.findViewById(R.id.czrz_bottom_ok_button);
		czrz_bottom_ok_button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
				// Opens the detail screen with type "myi" and the position received at launch.
				// This activity is not finished, so it stays on the back stack.
				Intent intent = new Intent(new Intent(UpdateWDHBActivity.this,WDHBDetailActivity.class));
				Bundle bundle = new Bundle();
				bundle.putString("type","myi");
				bundle.putString("position",position);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// 重新上传
		Button czrz_bottom_re_button = (Button)view.findViewById(R.id.czrz_bottom_re_button);
		czrz_bottom_re_button.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/*
	 * 删除上传成功的微日记
	 */
	protected void delPhoto(String msgid) {
		// Both callbacks are empty, so the outcome of the delete is not shown to the user.
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
			}

			@Override public void onFailure(String reason) {
			}
		}).delWDHB(myApp.getUsername(),myApp.getSchId(),myApp.getAreaId(),msgid,ISCMCC(
				UpdateWDHBActivity.this,myApp.getMobtype()));
	}

	// This getter and the three below it return an empty string when the health checkbox is
	// unchecked, so createWDHB receives blank health fields.
	private String getRighteye() {
		return hasJKDA.isChecked() ? right_str.getText().toString().trim() : "";
	}

	private String getLefteye() {
		return hasJKDA.isChecked() ? left_str.getText().toString().trim() : "";
	}

	private String getWeight() {
		return hasJKDA.isChecked() ? tizhong_str.getText().toString().trim() : "";
	}

	private String getHeight() {
		return hasJKDA.isChecked() ? shengao_str.getText().toString().trim() : "";
	}

	// Resubmits the entry named by the msgid field with the joined selections, diary text, health
	// text, and recipient and weather fields cached from the lower-strip response. On reCode 0 it
	// shows the same preview dialog as sendWDHB.
	protected void sendWDHB_zhw() {
		showProgressDialog();
		// Unlike sendWDHB, the health values are read straight from the text views, whatever the
		// checkbox state.
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				dismissProgressDialog();
				Log.e("tag",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							String image_url = jsonObject.getJSONArray("reObj").getJSONObject(0).getJSONArray("lshowimg").getJSONObject(0).getString("imgURL");
							// This local msgid shadows the field and holds the id returned by the
							// server.
							String msgid = jsonObject.getJSONArray("reObj").getJSONObject(0).getString("msgid");
							showPhoto(image_url,msgid);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override public void onFailure(String reason) {
				dismissProgressDialog();
			}
		}).createWDHB_zhw(msgid,myApp.getUsername(),myApp.getSchId(),recvid,recvname,weiriji_edit.getText().toString(),xiaoTu_info(),daTu_info(),shengao_str.getText().toString().trim(),tizhong_str.getText().toString().trim(),left_str.getText().toString().trim(),right_str.getText().toString().trim(),weatherimg,temperature,weathercontent,date2,myApp.getAreaId(),ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()));
	}

	// Upper-strip selections come first, then lower-strip ones. daTu_info uses the same order, so
	// the n-th small and n-th large URL belong to the same photo.
	private String xiaoTu_info() {// 遍历选中的画报,拿到小图
		String str = "";
		for (int i = 0; i < list_hm_xuanZe.size(); i++) {
			str = str + list_hm_xuanZe.get(i).get("xiaoTu") + ",";
		}
		for (int i = 0; i < list_hm_xuanZe_xiaMian.size(); i++) {
			str = str + list_hm_xuanZe_xiaMian.get(i).get("xiaoTu") + ",";
		}
		// Cuts the trailing comma; for selections a and b, "a,b," becomes "a,b". An empty result
		// would make the end index -1, which the submit check rules out.
		return str.substring(0,str.length() - 1);
	}

	// Same traversal as xiaoTu_info but reads "daTu", so the two strings line up entry by entry.
	private String daTu_info() {// 遍历选中的画报,拿到大图
		String str = "";
		for (int i = 0; i < list_hm_xuanZe.size(); i++) {
			str = str + list_hm_xuanZe.get(i).get("daTu") + ",";
		}
		for (int i = 0; i < list_hm_xuanZe_xiaMian.size(); i++) {
			str = str + list_hm_xuanZe_xiaMian.get(i).get("daTu") + ",";
		}
		return str.substring(0,str.length() - 1);
	}

	/**
	 * 获取小朋友的图片信息 *
	 */
	private String getStuImg() {// 遍历selectMyPhotoList和list_hm_shangMian,拿到小图
		// Joins the showimg values of selectMyPhotoList with commas, then the xiaoTu URLs of
		// list_hm_shangMian, each group comma-separated within itself.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectMyPhotoList.size(); i++) {
			sb.append(selectMyPhotoList.get(i).getShowimg());
			if (i < selectMyPhotoList.size() - 1) {
				sb.append(",");
			}
		}
		for (int i = 0; i < list_hm_shangMian.size(); i++) {
			sb.append(list_hm_shangMian.get(i).get("xiaoTu"));
			if (i < list_hm_shangMian.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	private String getClassImg() {// 遍历selectClassPhotoList中图片的信息
		// Joins the lshowimg values of selectClassPhotoList with commas; an empty list yields an
		// empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectClassPhotoList.size(); i++) {
			sb.append(selectClassPhotoList.get(i).getLshowimg());
			if (i < selectClassPhotoList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * 获取健康档案
	 */
	private void getJKDA() {
		// Fetches health records with the username passed twice and fills the four text views from
		// the first record in reObj, updating only the fields that record contains.
		showProgressDialog();
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(result);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// An empty reObj throws here, and the catch only closes the dialog,
						// leaving the views unchanged.
						JSONObject jObject = json.getJSONArray("reObj").getJSONObject(0);
						if (jObject.has("height")) {
							shengao_str.setText(jObject.getString("height"));
						}
						if (jObject.has("weight")) {
							tizhong_str.setText(jObject.getString("weight"));
						}
						if (jObject.has("lefteyes")) {
							left_str.setText(jObject.getString("lefteyes"));
						}
						if (jObject.has("righteyes")) {
							right_str.setText(jObject.getString("righteyes"));
						}
					}
				} catch (JSONException e) {
					// A missing "reCode" also lands here, so malformed responses fail without a
					// message.
					dismissProgressDialog();
				}
			}

			@Override public void onFailure(String reason) {
				dismissProgressDialog();
			}
		}).getJKDAList(myApp.getUsername(),myApp.getUsername(),"20","1",ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()));
	}

	/*
	 * 初始化群聊画报ArrayList,这是外层的数据
	 */
	private void getClassPhotoList() {
		// Loads the lower strip for this msgid. Each reObj entry supplies small and large URL
		// lists plus recipient, weather, date and description fields, which are cached for the
		// resubmit.
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				Log.e("tag",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.has("reCode")) {
						return;
					}
					if (jsonObject.getInt("reCode") == 0) {
						// Both lists are cleared before refilling, so a second successful load
						// does not duplicate photos.
						list_hm_xiaMian.clear();
						list_hm_xuanZe_xiaMian.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							JSONArray jsonArray_xiaoTu = jsonObject2.getJSONArray("srcimglist");
							JSONArray jsonArray_daTu = jsonObject2.getJSONArray("lssrcimg");
							// These fields are overwritten on every entry, so with several entries
							// the last one's values are kept, and the diary text also shows the
							// last description.
							recvid = jsonObject2.getString("recvid");//趣记字段--接收对象编号
							recvname = jsonObject2.getString("recvname");//趣记字段--接收对象名称
							weatherimg = jsonObject2.getString("weatherimg");//趣记字段--天气图片
							temperature = jsonObject2.getString("temperature");//趣记字段--温度
							weathercontent = jsonObject2.getString("weathercontent");//趣记字段--天气描述
							date2 = jsonObject2.getString("date");//趣记字段--日期
							descriptioncontent = jsonObject2.getString("descriptioncontent");//趣记字段--描述
							// Fills the diary text with the server description when the list
							// loads, as the screen opens.
							weiriji_edit.setText(descriptioncontent);
							for (int j = 0; j < jsonArray_xiaoTu.length(); j++) {
								HashMap<String,String> hm = new HashMap<String,String>();
								String json_xiaoTu = jsonArray_xiaoTu.getJSONObject(j).getString("imgURL");
								// Small and large images are paired by index. If lssrcimg is
								// shorter than srcimglist, this throws, the outer catch swallows
								// it, and huaBao_xiaMian is not called.
								String json_daTu = jsonArray_daTu.getJSONObject(j).getString("imgURL");
								hm.put("xiaoTu",json_xiaoTu);
								hm.put("daTu",json_daTu);
								list_hm_xiaMian.add(hm);
								// The same map goes into both lists, so every lower photo starts
								// out selected, and a later removal from the selection leaves the
								// strip list intact.
								list_hm_xuanZe_xiaMian.add(hm);
							}
						}
						// Runs only after a successful parse, so a failed response leaves the
						// previous strip on screen.
						huaBao_xiaMian();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override public void onFailure(String reason) {
			}
		}).getClassPhotoList_zhw(myApp.getUsername(),myApp.getClassId(),myApp.getSchId(),myApp.getAreaId(),ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()),msgid);
	}

	/*
	 * 用画报上面的数据刷新下面的布局
	 */
	public void layout_shuaXin() {
		// Rebuilds class_scroll_layout from list_hm_shangMian. A tap on a picture shows its marker
		// unless five class photos are already selected, and a tap on the marker removes that
		// entry.
		class_scroll_layout.removeAllViews();
		for (int i = 0; i < list_hm_shangMian.size(); i++) {
			final int j = i;
			LinearLayout image_layout = (LinearLayout)LayoutInflater.from(UpdateWDHBActivity.this).inflate(R.layout.lly_shuaxin,null);
			final ImageView pictureClick = (ImageView)image_layout.findViewById(R.id.pictureClick);
			pictureClick.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// After removing by index, the whole strip is rebuilt, so every new listener
					// captures an index that fits the shortened list.
					list_hm_shangMian.remove(j);
					layout_shuaXin();
				}
			});
			final ImageView iv = (ImageView)image_layout.findViewById(R.id.picture);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (selectClassPhotoList.size() >= 5) {
						Toast.makeText(UpdateWDHBActivity.this,"班级照片最多只能选择5张",Toast.LENGTH_SHORT).show();
						return;
					}
					pictureClick.setVisibility(View.VISIBLE);
				}
			});
			imageLoader.displayImage(list_hm_shangMian.get(i).get("xiaoTu"),iv);
			class_scroll_layout.addView(image_layout);
		}
	};

	/*
	 * 初始化myAlbum,这是外层的数据
	 */
	private void getMyPhotoList() {
		// Queries the upper strip for the date currently on select_date, so the picker must set
		// the button text before calling this.
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (!json.has("reCode")) {
						return;
					}
					if (json.getInt("reCode") == 0) {
						// The selection list is cleared but never refilled here, so after each
						// load or date change no upper photo is selected.
						list_hm_shangMian.clear();
						list_hm_xuanZe.clear();
						JSONArray lala = json.getJSONArray("reObj");
						for (int i = 0; i < lala.length(); i++) {
							JSONObject dudu = lala.getJSONObject(i);
							JSONArray jsonArray_xiaotu = dudu.getJSONArray("imagelist");
							JSONArray jsonArray_daTu = dudu.getJSONArray("lshowimg");
							for (int j = 0; j < jsonArray_xiaotu.length(); j++) {
								HashMap<String,String> hm = new HashMap<String,String>();
								JSONObject jsonObject_xiaoTu = jsonArray_xiaotu.getJSONObject(j);
								JSONObject jsonObject_daTu = jsonArray_daTu.getJSONObject(j);
								// Pairs where either URL is blank after trimming are skipped, so
								// list indexes can run behind the server's indexes.
								if (jsonObject_xiaoTu.getString("imgURL").trim() == null || "".equals(jsonObject_xiaoTu.getString("imgURL").trim()) || jsonObject_daTu.getString("imgURL").trim() == null || "".equals(jsonObject_daTu.getString("imgURL").trim())) {
									continue;
								} else {
									hm.put("xiaoTu",jsonObject_xiaoTu.getString("imgURL"));
									hm.put("daTu",jsonObject_daTu.getString("imgURL"));
									list_hm_shangMian.add(hm);
								}
							}
						}
						// Redraws only after the whole response has parsed; a missing key or a
						// shorter lshowimg array stops before the redraw.
						huaBao_shangMian();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(String reason) {
			}
		}).getMyPhotoList_zhw(myApp.getUsername(),myApp.getClassId(),myApp.getSchId(),myApp.getAreaId(),select_date.getText().toString().trim(),ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()));

	}

	/*
	 * 画报下面的数据
	 */
	private void huaBao_xiaMian() {
		// Each row's tap toggles its marker and its membership in list_hm_xuanZe_xiaMian. The
		// five-photo limit is checked only at submit.
		class_scroll_layout.removeAllViews();
		for (int i = 0; i < list_hm_xiaMian.size(); i++) {
			// A final copy of the loop index is needed so the anonymous listener can capture it.
			final int j = i;
			LinearLayout image_layout = (LinearLayout)LayoutInflater.from(UpdateWDHBActivity.this).inflate(R.layout.lly_shuaxin,null);
			final ImageView pictureClick = (ImageView)image_layout.findViewById(R.id.pictureClick);
			final ImageView iv = (ImageView)image_layout.findViewById(R.id.picture);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The marker's visibility is the only record of whether this row is selected,
					// so it must stay in step with the selection list.
					if (pictureClick.getVisibility() == View.VISIBLE) {
						pictureClick.setVisibility(View.GONE);
						HashMap<String,String> hm = list_hm_xiaMian.get(j);
						for (int k = 0; k < list_hm_xuanZe_xiaMian.size(); k++) {
							HashMap<String,String> hm_xuanze = list_hm_xuanZe_xiaMian.get(k);
							// Matching is by both URL values, not by object identity, and only the
							// first match is removed before returning.
							if (hm.get("xiaoTu").equals(hm_xuanze.get("xiaoTu")) && hm.get("daTu").equals(hm_xuanze.get("daTu"))) {
								list_hm_xuanZe_xiaMian.remove(k);
								return;
							}
						}
					} else {
						Log.e("TAG","------------");
						pictureClick.setVisibility(View.VISIBLE);
						// Adds the strip's own map object, so later equality checks find it by
						// value.
						list_hm_xuanZe_xiaMian.add(list_hm_xiaMian.get(j));
					}
				}
			});
			imageLoader.displayImage(list_hm_xiaMian.get(i).get("xiaoTu"),iv);
			class_scroll_layout.addView(image_layout);
		}
	};

	/*
	 * 画报上面的数据
	 */
	private void huaBao_shangMian() {
		// Same toggle scheme as huaBao_xiaMian, applied to my_scroll_layout with list_hm_shangMian
		// and list_hm_xuanZe, using the item_edit_wdhb_image row layout.
		my_scroll_layout.removeAllViews();
		// An empty list hides the whole horizontal scroller instead of showing an empty strip.
		if (list_hm_shangMian == null || list_hm_shangMian.size() == 0) {
			horizontal_update.setVisibility(View.GONE);
		} else {
			horizontal_update.setVisibility(View.VISIBLE);
			for (int i = 0; i < list_hm_shangMian.size(); i++) {
				final int j = i;
				LinearLayout image_layout = (LinearLayout)LayoutInflater.from(UpdateWDHBActivity.this).inflate(R.layout.item_edit_wdhb_image,null);
				final ImageView pictureClick = (ImageView)image_layout.findViewById(R.id.pictureClick);
				final ImageView iv = (ImageView)image_layout.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						if (pictureClick.getVisibility() == View.VISIBLE) {
							pictureClick.setVisibility(View.GONE);
							HashMap<String,String> hm = list_hm_shangMian.get(j);
							for (int k = 0; k < list_hm_xuanZe.size(); k++) {
								HashMap<String,String> hm_xuanze = list_hm_xuanZe.get(k);
								if (hm.get("xiaoTu").equals(hm_xuanze.get("xiaoTu")) && hm.get("daTu").equals(hm_xuanze.get("daTu"))) {
									list_hm_xuanZe.remove(k);
									return;
								}
							}
						} else {
							pictureClick.setVisibility(View.VISIBLE);
							list_hm_xuanZe.add(list_hm_shangMian.get(j));
						}
					}
				});
				imageLoader.displayImage(list_hm_shangMian.get(i).get("xiaoTu"),iv);
				my_scroll_layout.addView(image_layout);
			}
		}
	};

	/**
	 * 返回SD卡上可用的存储路径 *
	 */
	public String getUploadMediaPath() {
		// Builds the directory under external storage and creates it if it is missing; the result
		// of mkdirs is not checked, so the path is returned either way.
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * 拍照 *
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		// The current time in milliseconds makes each capture file name unique, for example
		// tmp_upload_<millis>.jpg.
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		// EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
		Log.i("test","imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent,result);
	}

	@Override public void onResume() {
		super.onResume();
		// StatService.onResume and onPause are called as a pair so each visible session is
		// counted.
		StatService.onResume(this);
	}

	@Override public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// Picker dialog that writes the chosen date as yyyy-MM-dd onto the activity's date button and
	// reloads the upper strip.
	protected static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		private View v;
		private Context context;

		/**
		 * A public no-argument constructor lets the framework recreate the fragment. After
		 * recreation v and context are null, but onDateSet uses getActivity instead.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context,View view) {
			this.v = view;
			this.context = context;
		}

		@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The picker always opens at today's date, not at the date shown on the button.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(),this,year,month,day);
		}

		@Override public void onDateSet(DatePicker view,int year,int month,int day) {
			// Calendar months start at 0, so one is added first. Month 2 and day 7 become "03" and
			// "07", and values of 10 and up are used as is.
			String monthStr = (month + 1) + "";
			String dayStr = (day + "");
			if ((month + 1) < 10) {
				monthStr = "0" + (month + 1);
			}
			if (day < 10) {
				dayStr = "0" + day;
			}
			// The cast holds only when the fragment is attached to this activity.
			UpdateWDHBActivity activity = (UpdateWDHBActivity)getActivity();
			activity.select_date.setText(year + "-" + monthStr + "-" + dayStr);
			// The date is written to the button first, because getMyPhotoList reads the button
			// text as its query date. The class list does not depend on the date, so it is not
			// reloaded over the diary text and the photos picked from it.
			activity.getMyPhotoList();
		}
	}

	/**
	 * 更新健康档案 *
	 */
	protected void sendJKDA(final String shengaostr,final String tizhongstr,final String leftstr,final String rightstr) {
		// Posts one new health record. Only height, weight and the two eye values come from the
		// dialog; the other arguments are fixed literals plus the class id, and the record time
		// comes from getJltime.
		showProgressDialog();
		new Api(UpdateWDHBActivity.this,new CallBack() {
			@Override public void onSuccess(String result) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							// On success the figures are read back from the server, so the text
							// views show stored values rather than what was typed.
							getJKDA();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override public void onFailure(String reason) {
				dismissProgressDialog();
			}
		}).addJKDA(myApp.getUsername(),myApp.getUsername(),getJltime(),// 添加健康记录的日期
				shengaostr,tizhongstr,"","0","0","0","0","","",leftstr,rightstr,myApp.getClassId(),ISCMCC(UpdateWDHBActivity.this,myApp.getMobtype()));
	}

	private String getJltime() {
		// Formats the current moment with a 24-hour clock, as year/month/day
		// hours:minutes:seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
}
