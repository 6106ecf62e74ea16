/*
 * Builds the home menu screen: it inflates the menu layout, wires each tile to start a destination
 * activity, and fires a click-statistics request before some of those starts. All server calls go
 * through Api with a CallBack whose onSuccess parses a JSON envelope, keyed retCode/retObj or
 * reCode/reObj depending on the endpoint, and then updates fields or views. The shared state is
 * myApp (session values), the preferences handle sp, and login_record, which isFirst sets and the
 * growth-log tile reads and resets. onCreateView must run before the other calls because it sets
 * myApp and sp. The file also holds a student pager adapter over BaseActivity.studentsList, a
 * Handler and TimerTask pair that hides the notice, and helpers that download and decode images.
 */
package com.alvalor.preschool.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.ApplicationManager;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.BJKJ1Activity_Z;
import com.alvalor.preschool.mobile.FMPD1Activity;
import com.alvalor.preschool.mobile.JZKT1Activity;
import com.alvalor.preschool.mobile.OtherNianJiActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.YSZX1Activity;
import com.alvalor.preschool.mobile.ZTHD1Activity;
import com.alvalor.preschool.mobile.activity.BBZPActivity;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.CJCXActivity;
import com.alvalor.preschool.mobile.activity.CZRZActivity;
import com.alvalor.preschool.mobile.activity.GpsActivity;
import com.alvalor.preschool.mobile.activity.JKYZActivity;
import com.alvalor.preschool.mobile.activity.JKZNActivity_Z;
import com.alvalor.preschool.mobile.activity.JYHD;
import com.alvalor.preschool.mobile.activity.MZSPActivity;
import com.alvalor.preschool.mobile.activity.MessageDetailActivity;
import com.alvalor.preschool.mobile.activity.MyActivity;
import com.alvalor.preschool.mobile.activity.PersonalCenterActivity;
import com.alvalor.preschool.mobile.activity.QJSQ_Z;
import com.alvalor.preschool.mobile.activity.SettingActivity;
import com.alvalor.preschool.mobile.activity.TXFMQActivity;
import com.alvalor.preschool.mobile.activity.TeacherListActivity;
import com.alvalor.preschool.mobile.activity.WDHBActivity;
import com.alvalor.preschool.mobile.activity.ZXZXActivity_Z;
import com.alvalor.preschool.mobile.activity.ZZXXZXActivity;
import com.alvalor.preschool.mobile.vo.FMPD;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning about building a SimpleDateFormat without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class MenuFragment extends BaseFragment{
	/**
	 * Passed to startActivityForResult when an avatar is tapped; onActivityResult matches the
	 * literal 1004, so both must change together.
	 */
	private static int REQUESTCODE = 1004;
	/**
	 * Used both to format the apply time in wantToPay and to parse it in isPayingUser, so the
	 * stored string always matches this one pattern.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ViewPager mViewPager;
	private LinearLayout yszxButton;
	private ImageButton jxhdButton;
	private ImageButton cjcxButton;
	private RelativeLayout rll_huabao;
    private RelativeLayout rll_baobei_zuopin,rll_tongcheng_jiazhang,rll_zhuanjia_wenzhang,rll_zhuTiHuoDong,rll_youWenBiDa,rll_jianKangZhiNan;
	private ImageButton zxzxButton;
	private ImageButton jzktButton;
	private ImageButton bjkjButton;
	private ImageButton xyzxButton;
	private ImageButton jsfcButton;
	private ImageButton grzx_imagebutton;
    private ImageButton zzxxButton;
	private ImageButton bbzpButton;
	private ImageButton gps_imagebutton;
	private ImageButton settingButton;
	private TextView noticeView;
	private TextView schNameText;
	private TextView classNameText;
	private TextView stuidText;
	private TextView stunameText;
	private ImageView avatarView;
	private ImageButton mzspButton;
	private ImageButton czrzButton;
	private ImageButton jkdaButton;	
	private ImageButton czrz_meiriyiji;
	private String handSetInfo;
	/**
	 * 4096 bytes, used as the buffer size of both buffered streams and as the chunk size in copy.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	/**
	 * Target file paths for the ad images, indexed by each ad's position in the server's
	 * imagelist.
	 */
	private ArrayList<String> ADPathList;
	/**
	 * PNG bytes of each ad that finished downloading; saveADList stores its current size in
	 * preferences.
	 */
	private ArrayList<byte[]> ADbyteList ;
	private HorizontalScrollView hsv;
	/**
	 * Filled by getData, and each successful response adds at most one entry.
	 */
	private ArrayList<FMPD> list;
	private SharedPreferences sp;
	private String userName;
	/**
	 * A public no-arg constructor lets the framework recreate the fragment; myApp is then null
	 * until onCreateView falls back to the application object.
	 */
	public MenuFragment (){}
	private MyApplication myApp;
	
	public MenuFragment(MyApplication myApp){
		this.myApp  = myApp;		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_menu_fragment1, container, false);
		// Covers the no-arg constructor path, so later calls to myApp do not hit null.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		// The list must exist before getData, because getData's success callback adds to it.
		list = new ArrayList<FMPD>();
		getData();
		// userName from these login preferences later becomes the first argument of wantToPay;
		// saveADList also writes through sp.
		sp = getActivity().getSharedPreferences("CJXXT_LOGININFO", MyApplication.MODE_PRIVATE);
		userName = sp.getString("username", "");
		
		//云视中心
		yszxButton       =(LinearLayout)view.findViewById(R.id.yszx_btn);
		yszxButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),YSZX1Activity.class));
			}
		});
		
		//教学活动
		jxhdButton=(ImageButton) view.findViewById(R.id.jxhdButton);
		jxhdButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(getActivity(), JYHD.class);
					startActivity(i);
				}
			}
		);
		
		 
		//育儿保健
		jzktButton=(ImageButton) view.findViewById(R.id.jzktButton);
		jzktButton.setOnClickListener(
			new OnClickListener(){
				@Override	
				public void onClick(View v) {
						startActivity(new Intent(getActivity(),	QJSQ_Z.class));
				}     
				}  
		);
		//成绩查询
		cjcxButton= (ImageButton)view.findViewById(R.id.cjcxButton);
		cjcxButton.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),CJCXActivity.class));
					}
				}
		);
		
		//同伴父母群
		zxzxButton      = (ImageButton)view.findViewById(R.id.zxzxButton);
		zxzxButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
						System.out.println("同伴父母群");
						// The statistics callback only logs the response, so starting the activity
						// does not depend on whether the request succeeds.
						statistics("14");
						startActivity(new Intent(getActivity(),TXFMQActivity.class));
					}
				}
		);
		//系统设置
		settingButton = (ImageButton)view.findViewById(R.id.settingButton);
		settingButton.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View v) {	
					startActivity(new Intent(getActivity(),SettingActivity.class));
				}
			}
		);
		//班级看见
		bjkjButton =(ImageButton)view.findViewById(R.id.bjkjButton);
		bjkjButton.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						statistics("2");
						startActivity(new Intent(getActivity(),BJKJ1Activity_Z.class));
					}
				}
		);
		
		//校园咨询
		xyzxButton=(ImageButton) view.findViewById(R.id.xyzxButton);
		xyzxButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
						startActivity(new Intent(getActivity(),FMPD1Activity.class));
				}
				
			}
		); 
		
		
		//教师风采
		jsfcButton = (ImageButton)view.findViewById(R.id.jsfcButton);
		jsfcButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),TeacherListActivity.class));
					
				}
			}
		);
		// This button and rll_baobei_zuopin both open BBZPActivity, but only this one records
		// statistics code "9".
		bbzpButton = (ImageButton)view.findViewById(R.id.bbzpButton);
		bbzpButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					statistics("9");
					startActivity(new Intent(getActivity(),BBZPActivity.class));
				}
			}
			
		);
		
		//定位跟踪
		gps_imagebutton = (ImageButton)view.findViewById(R.id.gps_imagebutton);
		gps_imagebutton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
						startActivity(new Intent(getActivity(),GpsActivity.class));
				}
			}
			
		); 
		
		//组长信息中心
		zzxxButton=(ImageButton) view.findViewById(R.id.zzxxButton);
		zzxxButton.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),ZZXXZXActivity.class));
					}
					
				}
			); 
		//每日一记
		czrz_meiriyiji=(ImageButton) view.findViewById(R.id.czrz_meiriyiji);
		czrz_meiriyiji.setOnClickListener(
			new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),CZRZActivity.class));
				}
			});
			
		//画报
		rll_huabao      =(RelativeLayout) view.findViewById(R.id.rll_huabao);
		// Opens the same WDHBActivity as czrzButton, but without the login_record extra.
		rll_huabao.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),WDHBActivity.class));
					}
				});
		
		//宝贝作品
		rll_baobei_zuopin      =(RelativeLayout) view.findViewById(R.id.rll_baobei_zuopin);
		rll_baobei_zuopin.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(getActivity(),BBZPActivity.class); 
						startActivity(intent);
					}
				});
		
		/**
		 * 		同城家长 ; 查看按年级的家长和创建按年级的家长
		 */
		rll_tongcheng_jiazhang=(RelativeLayout) view.findViewById(R.id.rll_tongcheng_jiazhang);
		rll_tongcheng_jiazhang.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i =new Intent(getActivity(),OtherNianJiActivity.class);
						startActivity(i);
						
					}
				});	
		
		//专家文章
		rll_zhuanjia_wenzhang=(RelativeLayout) view.findViewById(R.id.rll_zhuanjia_wenzhang);
		rll_zhuanjia_wenzhang.setOnClickListener(
				new OnClickListener() {		
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),JZKT1Activity.class));
					}
				});	
		
		//主体活动
		rll_zhuTiHuoDong=(RelativeLayout) view.findViewById(R.id.rll_zhuTiHuoDong);
		rll_zhuTiHuoDong.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),ZTHD1Activity.class));
					}
				});
		
		
		//有问必答
		rll_youWenBiDa=(RelativeLayout) view.findViewById(R.id.rll_youWenBiDa);
		rll_youWenBiDa.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),ZXZXActivity_Z.class));
					}
				});
		
		
		//健康指南
		rll_jianKangZhiNan=(RelativeLayout) view.findViewById(R.id.rll_jianKangZhiNan);
		rll_jianKangZhiNan.setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),JKZNActivity_Z.class));
					}
				});
		
		//grzx_imagebutton  个人中心
		grzx_imagebutton  = (ImageButton)view.findViewById(R.id.grzx_imagebutton);
		grzx_imagebutton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
						startActivity(new Intent(getActivity(),PersonalCenterActivity.class));
				}
			}
			
		); 
		
		mzspButton = (ImageButton)view.findViewById(R.id.mzspButton);
		mzspButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),MZSPActivity.class));
				}
			}
		);
		
		//健康定制
		jkdaButton = (ImageButton)view.findViewById(R.id.jkdaButton);
		jkdaButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					statistics("13");
					startActivity(new Intent(getActivity(),JKYZActivity.class));
				}
			}
		);	
		
		
		//成长日志
		czrzButton = (ImageButton)view.findViewById(R.id.czrzButton);
		czrzButton.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Sends the current login_record and then resets it to 1, so only the first
					// tap after isFirst found 0 carries 0. For example, isFirst sets 0, the first
					// tap sends 0 and restores the old selector, and the second tap sends 1.
					statistics("12");
						Intent intent = new Intent(getActivity(),WDHBActivity.class);	
						Bundle bundle = new Bundle();
						bundle.putInt("login_record", login_record);
						intent.putExtras(bundle);
						startActivity(intent);
						czrzButton.setBackgroundResource(R.drawable.main_czrz_button_old_selector);
						login_record=1;
				}
			}
		);	
		// Must come after czrzButton is assigned, because its callback may change that button's
		// background.
		isFirst();
		return view;
	}
	/**
	 * Shows a progress dialog and requests the FMPD list with scope "own"; each path shown
	 * (success, non-zero code, JSON error, failure) dismisses the dialog. Only the first element
	 * of retObj is read, and each field is copied only when its key is present, so missing keys
	 * leave the FMPD default.
	 */
	private void getData(){
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						Log.i("test", "response=" + response);
						try {
							JSONObject json =new JSONObject(response);
							// The has check sends a response without retCode to the else branch
							// instead of throwing from getInt.
							if (json.has("retCode") && json.getInt("retCode") == 0) {
								// An empty retObj adds nothing but still reaches the dismiss
								// below.
								if (json.getJSONArray("retObj").length() > 0) {
									JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
									Log.i("test", jsonObject.toString());
									FMPD fmpd = new FMPD();
									if(jsonObject.has("q_gradeid")){
										fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
									}
									if(jsonObject.has("q_gradename")){
										fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
									}
									if(jsonObject.has("q_keyid")){
										fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
									}
									if(jsonObject.has("q_areaid")){
										fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
									}
									if(jsonObject.has("q_areaname")){
										fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
									}
									if(jsonObject.has("q_submittime")){
										fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
									}
									if(jsonObject.has("postcou")){
										fmpd.setPostcou(jsonObject.getString("postcou"));
									}
									if(jsonObject.has("postupcou")){
										fmpd.setPostupcou(jsonObject.getString("postupcou"));
									}
									if(jsonObject.has("memcou")){
										fmpd.setMemcou(jsonObject.getString("memcou"));
									}
									if(jsonObject.has("title")){
										fmpd.setTitle(jsonObject.getString("title"));
									}
									if(jsonObject.has("q_image")){
										fmpd.setQ_image(jsonObject.getString("q_image"));
									}
									list.add(fmpd);
								}
								dismissProgressDialog();
							}else {
								dismissProgressDialog();
							}
						} catch (JSONException e) {
							dismissProgressDialog();
						}
					}
					@Override
					public void onFailure(String message) {
						Log.i("test",message);
						dismissProgressDialog();
					}
				}).getFMPDList(myApp.getUsername(), myApp.getSchId(), "own",
						ISCMCC(getActivity(),myApp.getMobtype()));
		
	}
	//首页第一次成长日志是否有更新提醒
	private int login_record=1;
	
	/**
	 * Asks the firstWDHB endpoint whether there is an update and reads login_record from the first
	 * reObj element; a value of 0 swaps czrzButton to the highlighted selector. A missing
	 * login_record key throws before the assignment, and a failed request does nothing, so
	 * login_record stays 1 in both cases.
	 */
	private void isFirst() {
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						Log.i("test", "first_response = " + response);

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							if (jsonObject.has("reCode")) {
								if (jsonObject.getInt("reCode") == 0) {
									JSONObject jObject = jsonObject.getJSONArray(
											"reObj").getJSONObject(0);
									login_record=jObject.getInt("login_record");
									if (login_record == 0) {

										czrzButton
												.setBackgroundResource(R.drawable.main_czrz_button_selector);
									}
								}
							}

						} catch (JSONException e) {

						}
					}
					@Override
					public void onFailure(String message) {}}).firstWDHB(myApp.getUsername(), myApp.getSchId(),myApp.getAreaId(), ISCMCC(getActivity(),myApp.getMobtype()));
		
	}
	
	//增加统计功能
	private void statistics(String clicktype) {
		// Sends the click-type code with the username, area id and mobile type; the response is
		// only logged and failures are ignored.
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {

				Log.e("statistics", response);
			}
			@Override
			public void onFailure(String message) {
			}
		}).statistics(myApp.getUsername(), myApp.getAreaId(), clicktype,ISCMCC(getActivity(),myApp.getMobtype()));

	}
	/**
	 * Joins the device model, SDK level, OS release and app version name into one labelled string.
	 */
	private String getHandSetInfo() {
		String handSetInfo = "手机型号:" + android.os.Build.MODEL + ",SDK版本:" + android.os.Build.VERSION.SDK + ",系统版本:" + android.os.Build.VERSION.RELEASE + ",软件版本:" + BaseActivity.getVersionName(getActivity());
		return handSetInfo;
	}
	/**
	 * For each imagelist entry with reCode 0, URL-encodes imgURL and appends it to the fixed
	 * prefix; for example "a b.png" becomes "a+b.png". Entry i downloads into ADPathList.get(i)
	 * under the id "AD00"+i, so i=12 gives "AD0012".
	 */
	private void getADList() {
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						Log.i("test", "response=" + response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("reCode") == 0) {
								JSONArray jsonArray = json.getJSONArray("reObj").getJSONObject(0).getJSONArray("imagelist");
								for (int i = 0; i < jsonArray.length(); i++) {
									String downURL = "";
									try {
										downURL = "http://files.example/Advertisement/" + URLEncoder.encode(jsonArray.getJSONObject(i).getString("imgURL"), "UTF-8");
									} catch (UnsupportedEncodingException e) {}
									// An encoding exception leaves downURL empty, and an empty
									// imgURL adds nothing to the prefix; this length check skips
									// the download in both cases.
									if (downURL.length() > "http://files.example/Advertisement/".length()) {
										downAD(downURL, ADPathList.get(i), "AD00" + i);
									}
								}
							}
						} catch (JSONException e) {}}

					@Override
					public void onFailure(String message) {
						Log.i("test", "message=" + message);
					}
				}).getADList(ISCMCC(getActivity(),myApp.getMobtype()));
	}

	/**
	 * Records how many ad images have been decoded so far and maps the ad id to its file path;
	 * commit writes synchronously.
	 */
	protected void saveADList(String adId, String data) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("adListSize", ADbyteList.size());
		Log.i("test", "test");
		// Editor applies removals before puts regardless of call order, so the putString below
		// still wins.
		editor.remove(adId);
		editor.putString(adId, data);
		editor.commit();
	}

	/**
	 * After downADImage saves the file, decodes it and re-encodes it as PNG (the quality argument
	 * does not affect lossless PNG), then appends the bytes and saves the path. decodeFile returns
	 * null for an undecodable file, and the resulting exception is caught, so nothing is recorded
	 * for that ad.
	 */
	protected void downAD(String downURL, final String filePath, final String adId) {
		new Api(getActivity(), new FileCallBack() {
					@Override
					public void onSuccess(String response) {
						try {
							Log.i("test", "downAD");
							Bitmap bm = BitmapFactory.decodeFile(filePath);
							ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 字节数组输出流
							bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
							ADbyteList.add(baos.toByteArray());
							saveADList(adId, filePath);
						} catch (Exception e) {}
					}
					@Override
					public void onLoading(long count, long current) {}
					@Override
					public void onFailure(String message) {}
				}).downADImage(downURL, filePath);
	}

	/**
	 * Fetches the student's image URL by student id; on reCode 0 with a non-empty userimg, shows
	 * it through BitmapUtils, clears that instance's caches, and stores the path on the student,
	 * so the pager next shows it directly without a request.
	 */
	private void getUserImage(final ImageView iv, final Student student) {
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						try {
							Log.i("test", "UserImage=" + response);
							JSONObject json = new JSONObject(response);
							int reCode = json.getInt("reCode");
							if (reCode == 0) {
								// getString throws on a missing key rather than returning null,
								// and the catch below absorbs it.
								if (json.getJSONArray("reObj").getJSONObject(0).getString("userimg") != null && json.getJSONArray("reObj").getJSONObject(0).getString("userimg").length() > 0) {
									String imagePath = json.getJSONArray("reObj").getJSONObject(0).getString("userimg");
									Log.i("test", "imagePath=" + imagePath);
									BitmapUtils bu = new BitmapUtils(getActivity());
									bu.display(iv, imagePath);
									bu.clearCache();
									bu.clearDiskCache();
									bu.clearMemoryCache();
									student.setImagePath(json.getJSONArray("reObj").getJSONObject(0).getString("userimg"));
								}
							}
						} catch (JSONException e) {}}
					@Override
					public void onFailure(String message) {}
				}).getUserShowing(student.getStudentid(),ISCMCC(getActivity(),myApp.getMobtype()));
	}

	/**
	 * Shows the notice only when retCode is 0 and content is non-empty, prefixing it with a label
	 * and requesting focus for the view; otherwise the view keeps its current visibility.
	 */
	private void getNotice(String username, String studentid, String areaid) {
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int retCode = json.getInt("retCode");
							if (retCode == 0) {
								JSONObject jsoncontent = json.getJSONArray("retObj").getJSONObject(0);
								if (jsoncontent.getString("content").length() > 0) {
									noticeView.setVisibility(View.VISIBLE);
									noticeView.setText("公告：" + jsoncontent.getString("content"));
									noticeView.requestFocus();
								}
							}
						} catch (JSONException e) {}}

					@Override
					public void onFailure(String message) {}
				}).getNotice(username, studentid, areaid,ISCMCC(getActivity(),myApp.getMobtype()));

	}

	/**
	 * Handles only request 1004. It reloads the avatar that was tapped (kept in avatarView) for
	 * the student at the pager's current page, and only when the result is OK and the "result"
	 * extra equals "OK"; putting "OK" first in equals also handles a null result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1004 : {
					// a cancelled result comes back without data
					String result = data != null ? data.getStringExtra("result") : null;
					if (resultCode == MessageDetailActivity.RESULT_OK && "OK".equals(result)) {
						getUserImage(avatarView, BaseActivity.studentsList.get(
								mViewPager.getCurrentItem()));
					}
					break;
				}

		}
	}

	/**
	 * The local myApp shadows the field, so these values go to the activity's application object
	 * fetched here.
	 */
	protected void saveInfo(String username, String userpwd, String stuName, String schName, String className, String sex, String areaId, String mobstatus, String applytime, String schId, String classId, String stuPassword, String imagePath) {
		MyApplication myApp = (MyApplication)getActivity().getApplication();
		myApp.setUsername(username);
		myApp.setUserpwd(userpwd);
		myApp.setStuName(stuName);
		myApp.setSchName(schName);
		myApp.setClassName(className);
		myApp.setSex(sex);
		myApp.setAreaId(areaId);
		myApp.setMobstatus(mobstatus);
		myApp.setApplytime(applytime);
		myApp.setSchId(schId);
		myApp.setClassId(classId);
		myApp.setStuPassword(stuPassword);
		myApp.setUserImagePath(imagePath);
	}

	/**
	 * A first back press (repeat count 0) calls ApplicationManager's exit; every path returns
	 * false, so the caller sees the key as not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 直接退出
			ApplicationManager.getInstance().exit();
			return false;
		}
		return false;
	}

	/**
	 * True when mobstatus equals the fixed marker. Otherwise false for an empty applytime, and
	 * true when the applytime lies less than 7 whole days from now in either direction. The day
	 * count uses integer division, so 6 days 23 hours gives 6 (true) and exactly 7 days gives 7
	 * (false). An unparseable time gives false.
	 */
	private boolean isPayingUser() {
		if (myApp.getMobstatus().equals("是")) {
			return true;
		} else if (myApp.getApplytime().equals("")) {
				return false;
			} else {
				try {
					Date payTime = formatter.parse(myApp.getApplytime());
					Date nowTime = new Date(System.currentTimeMillis());
					if (Math.abs((nowTime.getTime() - payTime.getTime()) / (1000 * 86400)) < 7) {
						return true;
					} else {
						return false;
					}
				} catch (ParseException e) {
					return false;
				}
			}
	}

	/**
	 * The only button calls wantToPay with the stored login name as username and myApp's username
	 * as studentid.
	 */
	private void showPayDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("友情提示")
				.setMessage("您当前属于未付费用户，如需使用该功能，请点击")
				.setPositiveButton("成为付费用户", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						wantToPay(userName, myApp.getUsername(), myApp.getAreaId());
					}
				}).show();
	}

	/**
	 * On retCode 0, stamps the current time as applytime on every student in studentsList and on
	 * myApp, so isPayingUser returns true for the next 7 days. A non-zero code, a JSON error and a
	 * request failure all show the same toast.
	 */
	private void wantToPay(String username, String studentid, String areaid) {
		new Api(getActivity(), new CallBack() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int retCode = json.getInt("retCode");
							if (retCode == 0) {
								Date pay = new Date(System.currentTimeMillis());
								String paystr = formatter.format(pay);
								for (int i = 0; i < BaseActivity.studentsList.size(); i++) {
									BaseActivity.studentsList.get(i).setApplytime(paystr);
								}
								myApp.setApplytime(paystr);
								new AlertDialog.Builder(getActivity())
									.setTitle("友情提示")
									.setMessage("申请成功，您有一周免费试用时间。在此期间内，会有客服人员与您联系完成开通操作。")
									.setPositiveButton("确定",null)
									.show();
							} else {
								Toast.makeText(getActivity(), "申请失败，请稍后重新尝试。", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getActivity(), "申请失败，请稍后重新尝试。", Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(String message) {
						Toast.makeText(getActivity(), "申请失败，请稍后重新尝试。", Toast.LENGTH_LONG).show();
					}
				}).wantToPay(username, studentid, areaid,ISCMCC(getActivity(),myApp.getMobtype()));

	}

	/**
	 * Reads the whole URL into memory on the calling thread and decodes it. It returns null on an
	 * IOException or when the bytes are not a decodable image.
	 */
	public Bitmap getNetBitmap(String url){
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
			
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			// Pushes the bytes still held in the buffered stream into dataStream before
			// toByteArray reads it; without this flush, a tail of up to 4096 bytes would be lost.
			out.flush();

			final byte[] data = dataStream.toByteArray();

			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Copies in chunks of up to 4096 bytes until read returns -1; it closes neither stream, so the
	 * caller owns both.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
	    byte[] b = new byte[IO_BUFFER_SIZE];
	    int read;
	    while ((read = in.read(b)) != -1) {
	        out.write(b, 0, read);
	    }
	    
	}
	
	
	/**
	 * One page per entry in BaseActivity.studentsList. Each instantiated page reassigns the shared
	 * text view fields, so those fields point at the most recently created page.
	 */
	private class MyPagerAdapter extends PagerAdapter{
		public Object instantiateItem(ViewGroup container, int position){
			
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.studentinfo, null)
					.findViewById(R.id.layout);
			
			container.addView(layout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			
			stunameText = (TextView) layout.findViewById(R.id.main_stunameText);
			stunameText.setText(BaseActivity.studentsList.get(position).getStuname());
			
			schNameText = (TextView) layout.findViewById(R.id.schNameText);
			// Trims the label preset in the layout and appends the value, so a label ending in
			// spaces loses them before the school name.
			schNameText.setText(schNameText.getText().toString().trim() + BaseActivity.studentsList.get(position).getSchname());
			
			classNameText = (TextView) layout.findViewById(R.id.classNameText);
			classNameText.setText(classNameText.getText().toString().trim() + BaseActivity.studentsList.get(position).getClassname());
			
			stuidText = (TextView) layout.findViewById(R.id.stuidText);
			stuidText.setText(stuidText.getText() + BaseActivity.studentsList.get(position).getStudentid());
			
			final ImageView avatar = (ImageView) layout.findViewById(R.id.avatarView);
			
			// A cached path shows the avatar at once; otherwise getUserImage fetches the path and
			// caches it on the student.
			if (BaseActivity.studentsList.get(position).getImagePath() != null) {
				BitmapUtils bu = new BitmapUtils(getActivity());
				bu.display(avatar, BaseActivity.studentsList.get(position).getImagePath());
				bu.clearCache();
				bu.clearDiskCache();
				bu.clearMemoryCache();
			} else {
				getUserImage(avatar, BaseActivity.studentsList.get(position));
			}
			
			avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembers which avatar to refresh when onActivityResult returns for this
					// request.
					avatarView = (ImageView)v;
					startActivityForResult(new Intent(getActivity(), MyActivity.class),REQUESTCODE);
				}
			});
			
			hsv = (HorizontalScrollView) layout.findViewById(R.id.hScrollView);
			// Posting defers the scroll until after layout, when the scroll view has measured
			// content to scroll to its right end.
			hsv.post(new Runnable() {
				@Override
				public void run() {
					hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			});
			
			return layout;
		}
		public void destroyItem(ViewGroup container, int position, Object object){
			container.removeView((View) object);
		}
		public boolean isViewFromObject(View view, Object object){
			// Identity works because instantiateItem returns the page view itself as its key
			// object.
			return view == object;
		}
		public int getCount(){
			// This reads the shared static list. The adapter must be notified when studentsList
			// changes size, or ViewPager throws IllegalStateException.
			return BaseActivity.studentsList.size();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public String getUploadMediaPath(){
		File f = new File(Environment.getExternalStorageDirectory()+"/preschool/");
		
		if(!f.exists())
			f.mkdirs();
		
		return f.getAbsolutePath();
	}
	
	   /**
	    * Created with no Looper argument, so it runs messages on the thread that builds the
	    * fragment. Message 1 hides the notice if it is showing, and other codes do nothing.
	    */
	   Handler handler = new Handler(){
		   @Override
		   public void handleMessage(Message msg) {
			   switch(msg.what){
				   case 1:
						if (noticeView.getVisibility() == View.VISIBLE) {
							noticeView.setVisibility(View.GONE);
						}
					   break;
				
				   
			   }
			   super.handleMessage(msg);
		   }
	   };

	/**
	 * Posts message 1 instead of touching noticeView, because a TimerTask runs on the timer's
	 * thread and the view change must happen on the handler's thread.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}


}
