/*
 * Runs the splash screen that decides where the app starts: a timer fires after two seconds and
 * posts to the UI-thread handler, which asks the server for the latest version. If the installed
 * build is current and a remembered username and password exist, it logs in, copies the first
 * student's details into the application object, loads two message lists into xiaoxiInfos and
 * opens MainActivity with them. Otherwise it opens LoginActivity. When the server version is
 * newer, a dialog offers to download the package to external storage and start the installer. The
 * update dialog can also refuse to continue, in which case the app exits.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.XiaoXiListAdapter;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.alvalor.utils.DES;
import com.alvalor.utils.JSONUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity {

	public static int MY_RESULT_OK = 101;
	private SharedPreferences sp;
	
	private String userName;
	private String password;
	
	private ArrayList<String> ADList;
	/**
	 * Page index that message 4 advances before scrolling the pager to it.
	 */
	private int flag = 0;
	private JazzyViewPager imageView;
	private ProgressDialog m_pDialog;
	/**
	 * Held so the progress dialog's cancel button can stop an APK download that is in progress.
	 */
	private HttpHandler<File> httpHandler;
	/**
	 * Set just before a download starts and read again by its success callback to build the
	 * installer Uri.
	 */
	private String filePath;
	
	/**
	 * Created as a daemon timer, and cancelled in onDestroy so it stops posting messages to a
	 * finished activity.
	 */
	private Timer timer;
	private MyTimerTask task;
	private ArrayList<XiaoxiInfo> xiaoxiInfos;
	private XiaoXiListAdapter xiaoXiListAdapter;
	private ArrayList<XiaoxiInfo> jyhdXiaoxiInfos;
	private int pagesize = 10;
	private int pageno = 1;
	private static final int REQUESTCODE = 1004;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		// Private preferences that hold the saved username, the DES-encoded password, the
		// remember_pwd flag and per-user first-login markers.
		sp = this.getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		imageView = (JazzyViewPager)findViewById(R.id.imageView);
		JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.valueOf("Standard");
		imageView.setTransitionEffect(effect);
		imageView.setAdapter(new MainAdapter());
		imageView.setPageMargin(30);
		
		userName = sp.getString("username", "");
		String pwd = sp.getString("userpwd", "");
		// Decodes the stored password with the same key string that setUser uses to encode it.
		password = DES.decodeValue("12345678", pwd);
		
		xiaoxiInfos = new ArrayList<XiaoxiInfo>();
		
		// Built once here and shown by either download button; the download's onLoading callback
		// drives its 0–100 bar.
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为长形
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle("下载进度");
		// 设置ProgressDialog 进度条进度
		m_pDialog.setProgress(0);
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// The back key cannot close the dialog, so the cancel button is the only way out, and it
		// also cancels the download.
		m_pDialog.setCancelable(false);
		m_pDialog.setButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(httpHandler != null)
				{
					httpHandler.cancel(true);
				}
			}
		});

		// 两秒后开始检查版本
		timer = new Timer(true);
		task = new MyTimerTask();
		// First run is after 2000 ms, repeating every 2000 ms; the handler cancels the task on its
		// first message 5, so the version check normally starts once.
		timer.schedule(task, 2 * 1000, 2 * 1000);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * Timer thread and from network callbacks run here on the UI thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
           	{
				// 1: remembered credentials are usable, so log in.
				case 1:
					login();
					break;
				// 2: go to the login screen, clearing activities above it, and close this splash.
				case 2:
					Intent i = new Intent(FirstActivity.this,LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
					break;
				case 3:
					checkVersion();
					break;
				// 4: advance the pager by one page with animation.
				case 4:
					flag ++;
					imageView.setCurrentItem(flag,true);
					break;
				// 5: sent by MyTimerTask; stopping the task first prevents later ticks from
				// repeating the version check.
				case 5:
					task.cancel();
					checkVersion();
					break;
				// 6: login succeeded, so start loading messages.
				case 6:
					getXiaoXiList();
					break;
				default:
					break;
           	}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Fetches the class message list for the saved user, school and class, then always continues
	 * to getJYHDNewList, on success or failure, so MainActivity opens either way.
	 */
	private void getXiaoXiList()
	{
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Cleared first so the list holds only this response; if a parse error stops the
				// loop, the items parsed so far are kept.
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0)
					{
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for(int i = 0;i < jsonArray.length();i++)
						{
							xiaoxiInfos.add(JSONUtils.fromJson(jsonArray.getString(i), XiaoxiInfo.class));
						}
					}
				}
				catch(JSONException e)
				{
				}
				getJYHDNewList();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				getJYHDNewList();
			}
			
		}).messageList(myApp.getUsername(),myApp.getSchId(), myApp.getClassId(),false);
	}
	
	/**
	 * Adds the area's article and video entries to xiaoxiInfos, then opens MainActivity with the
	 * whole list and finishes this activity, whatever the outcome.
	 */
	private void getJYHDNewList()
	{
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test2", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String imgtitle = null, menumsgid = null,msg = null,msgcou = null,guid = null;
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Only entries whose ishavemsg is 0 are converted; other entries add
							// nothing.
							if(jObject.has("ishavemsg") && jObject.getInt("ishavemsg") == 0){
								if (jObject.has("imgtitle")) {
									imgtitle = jObject.getString("imgtitle");
								}
								if (jObject.has("menumsgid")) {
									menumsgid = jObject.getString("menumsgid");
								}
								if (jObject.has("msg")) {
									msg = jObject.getString("msg");
								}
								if (jObject.has("msgcou")) {
									msgcou = jObject.getString("msgcou");
								}
								if (jObject.has("guid")) {
									guid = jObject.getString("guid");
								}
								// The menuname picks the message type: zjarticle becomes type 19
								// and zjsp becomes type 20. Entries with any other menuname are
								// ignored.
								if (jObject.has("menuname") && "zjarticle".equals(jObject.getString("menuname"))) {
									XiaoxiInfo xxi = new XiaoxiInfo(menumsgid, 19, "",
											imgtitle, "", guid, "", "", "", msgcou,
											"", msg, "0", "", "");
									xiaoxiInfos.add(xxi);
								}
								if (jObject.has("menuname") && "zjsp".equals(jObject.getString("menuname"))) {
									XiaoxiInfo xxi = new XiaoxiInfo(menumsgid, 20, "",
											imgtitle, "", guid, "", "", "", msgcou,
											"", msg, "0", "", "");
									xiaoxiInfos.add(xxi);
								}
							}
						}
					}
				}
				catch(JSONException e)
				{
					
				}
				// Reached after success and after a swallowed parse error alike, so MainActivity
				// always receives whatever was collected.
				Intent intent = new Intent(FirstActivity.this,MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Intent intent = new Intent(FirstActivity.this,MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

		}).getJYHDNewList(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(),false);
	}
	
	/**
	 * Stores a fixed username and DES-encoded password under the same keys onCreate reads; any
	 * encoding exception is dropped, so no password is stored in that case.
	 */
	private void setUser()
	{
		sp.edit().putString("username", "13800000000").commit();
		try {
			String encodePwd = DES.encode("12345678", "PASSWORD_PLACEHOLDER");
			sp.edit().putString("userpwd", encodePwd).commit();
		} catch (Exception e) {
		}
	}
	
	//检查版本更新
	public void checkVersion()
	{
		// Compares the server's version number with the installed one and either starts the login
		// path through the handler or shows an update dialog.
		new Api(FirstActivity.this,new CallBack(){

			@Override
			public void onSuccess(String response) {
				Log.i("test", response);
				try {
					final JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if(reCode == 0){
						// Stays -1 when reObj is empty or has no varsionnum, so any installed
						// version code of -1 or more counts as current.
						int versionNum = -1;
						if (json.getJSONArray("reObj").length() > 0 && json.getJSONArray("reObj").getJSONObject(0).has("varsionnum")) {
							versionNum = json.getJSONArray("reObj").getJSONObject(0).getInt("varsionnum");
						}
						// Example: installed code 5 against server 7 goes to the update branch,
						// while 7 against 7 continues to login.
						if(getVersionCode(FirstActivity.this) >= versionNum){
							// Auto-login needs a non-empty username, a non-empty decoded password
							// and remember_pwd set; otherwise message 2 opens the login screen.
							if (userName != null
									&& !"".equals(userName)
									&& password != null
									&& !"".equals(password)
									&& sp.getBoolean("remember_pwd", false)) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
						}
						else
						{
							// status selects the dialog: 0 offers an optional update and 1
							// requires it. Any other value, or a missing status, shows nothing and
							// leaves the splash screen waiting.
							if (json.getJSONArray("reObj").length() > 0 && json.getJSONArray("reObj").getJSONObject(0).has("status")) {
								int status = json.getJSONArray("reObj").getJSONObject(0).getInt("status");
								
								// Optional update: the negative button falls back to the same
								// login-or-login-screen choice used when the version is current.
								if(status == 0)
								{
									new AlertDialog.Builder(FirstActivity.this)
									.setTitle("软件更新")
									.setMessage("检测到新版本，点击下载")
									.setPositiveButton("下载新版本",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											try
											{
												// The download URL is read only when the button is
												// pressed; a missing url lands in the catch and
												// shows the failure toast.
												String downloadUrl = json.getJSONArray("reObj").getJSONObject(0).getString("url");
												Log.i("test",downloadUrl);
												File file = new File(getUploadMediaPath());
						        				if(!file.exists())
						        				{
						        					file.mkdirs();
						        				}
						        				// The package is always written to eschool.apk in
						        				// the preschool folder, overwriting any earlier
						        				// download at that path.
						        				filePath = file.getAbsolutePath() + "/eschool.apk";
						        				Log.i("test",filePath);
												m_pDialog.show();
												httpHandler = new Api(FirstActivity.this, new FileCallBack() {
													
													@Override
													public void onSuccess(String response) {
														if (m_pDialog.isShowing()) {
															m_pDialog.dismiss();
														}
														Log.i("test", "response="+ response);
														Intent intent = new Intent(Intent.ACTION_VIEW);
														// Hands the downloaded file to the system package
														// installer by its MIME type, then finishes this
														// activity and ends the process.
														intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
														startActivity(intent);
														finish();
														System.exit(0);
													}
													
													@Override
													public void onLoading(long count, long current) {
														Log.i("test",String.valueOf(current));
														// Example: count 2,000,000 and current 500,000 give
														// 0.25 × 100 = 25 percent on the bar.
														int progress = (int) (((float)current / (float)count) * (float)100);
														m_pDialog.setProgress(progress);
													}
													
													@Override
													public void onFailure(String message) {
														Log.i("test", "message="+ message);
														// On failure the dialog is closed but nothing else
														// is offered, so the update dialog is not shown
														// again.
														Toast.makeText(FirstActivity.this, "下载失败，请检查网络后重试",Toast.LENGTH_LONG).show();
														if (m_pDialog.isShowing()) {
															m_pDialog.dismiss();
														}
													}
												}).downLoadAPK(downloadUrl,filePath);
										}
										catch(JSONException ex)
										{
											Toast.makeText(FirstActivity.this, "下载失败，请检查网络后重试",Toast.LENGTH_LONG).show();
										}
									}
								})
								.setNegativeButton("取消",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (userName != null
												&& !"".equals(userName)
												&& password != null
												&& !"".equals(password)
												&& sp.getBoolean("remember_pwd", false)) {
											Message message = new Message();
											message.what = 1;
											handler.sendMessage(message);
										} else {
											Message message = new Message();
											message.what = 2;
											handler.sendMessage(message);
										}
									}
								})
								.setCancelable(false).show();
								}
								// Mandatory update: the negative button exits the app instead of
								// continuing to login.
								if(status == 1)
								{
									new AlertDialog.Builder(FirstActivity.this)
									.setTitle("软件更新")
									.setMessage("检测到重要版本更新，请先下载更新！")
									.setPositiveButton("下载新版本",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											try
											{
												String downloadUrl = json.getJSONArray("reObj").getJSONObject(0).getString("url");
												Log.i("test",downloadUrl);
												File file = new File(getUploadMediaPath());
						        				if(!file.exists())
						        				{
						        					file.mkdirs();
						        				}
						        				filePath = file.getAbsolutePath() + "/eschool.apk";
						        				Log.i("test",filePath);
												m_pDialog.show();
												httpHandler = new Api(FirstActivity.this, new FileCallBack() {
													
													@Override
													public void onSuccess(String response) {
														if (m_pDialog.isShowing()) {
															m_pDialog.dismiss();
														}
														Log.i("test", "response="+ response);
														Intent intent = new Intent(Intent.ACTION_VIEW);
														intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
														startActivity(intent);
														finish();
														System.exit(0);
													}
													
													@Override
													public void onLoading(long count, long current) {
														Log.i("test",String.valueOf(current));
														int progress = (int) (((float)current / (float)count) * (float)100);
														m_pDialog.setProgress(progress);
													}
													
													@Override
													public void onFailure(String message) {
														Log.i("test", "message="+ message);
														Toast.makeText(FirstActivity.this, "下载失败，请检查网络后重试",Toast.LENGTH_LONG).show();
														if (m_pDialog.isShowing()) {
															m_pDialog.dismiss();
														}
													}
												}).downLoadAPK(downloadUrl,filePath);
											}
											catch(JSONException ex)
											{
												Toast.makeText(FirstActivity.this, "下载失败，请检查网络后重试",Toast.LENGTH_LONG).show();
											}
										}
									})
									.setNegativeButton("退出",new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
											System.exit(0);
										}
									})
									.setCancelable(false).show();
								}
							}
						}
					}
				} catch (JSONException e) {
					// An unparseable reply or missing reCode sends the user to the login screen.
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFailure(String message) {
				// On network failure the toast is shown, and after 4 seconds the timer thread
				// starts LoginActivity.
				Toast.makeText(FirstActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				Timer t=new Timer(true);
		    	t.schedule(new TimerTask(){
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(FirstActivity.this, LoginActivity.class);
				    	startActivity(intent);
				    	finish();
					}
		    	}, 4000);
			}
		}).getVersionInfo("",false);
	}
	
	//登陆
	private void login() {
		// Logs in with the remembered credentials; on success it fills the application object and
		// posts message 6 to load messages, and on a rejected login it returns to the login
		// screen.
		new Api(FirstActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "login_response received");
				// 解析response
				try {
					JSONObject json = new JSONObject(response);
					int retCode = json.getInt("reCode");// 返回值
					// Both 0 and 2 are treated as a successful login.
					if (retCode == 0||retCode ==2) {
						// 判断是否是第一次登陆
						if ("".equals(sp.getString(sp.getString("username", ""),""))) {
							sp.edit().putString(sp.getString("username", ""),"1").commit();
							sp.edit().putBoolean("isUserName", false).commit();
						} else {
							sp.edit().putBoolean("isUserName", true).commit();
						}

						// 得到孩子信息
						studentsList = getStudentsList(json.getJSONArray("reObj"));
						
						for (int i = 0; i < studentsList.size(); i++) {
							System.out.println("=="+ studentsList.get(i).getImagePath());
						}
						// A successful reply with no students is handled like a failed login and
						// opens the login screen.
						if (studentsList.isEmpty()) {
							handler.sendEmptyMessage(2);
							return;
						}
						// Only the first student is saved, and its studentid is passed as both the
						// username and the studentid.
						Student s = studentsList.get(0);
						saveInfo(s.getStudentid(),s.getFpasswd(), s.getStuname(), s.getStudentid(), s.getSchname(), s.getClassname(),s.getSex(), s.getAreaid(), s.getMobstatus(),s.getApplytime(),s.getSchid(),s.getClassid(),s.getStuPassword(),s.getMobtype(),s.getMobile());
						Message message = new Message();
						message.what = 6;
						handler.sendMessage(message);
					} else if (json.getInt("reCode") == 2004 || json.getInt("reCode") == 1) {
						// 用户名或密码错误
						Toast.makeText(FirstActivity.this, "登录失败,用户名或密码错误",Toast.LENGTH_LONG).show();
						Intent intent = new Intent(FirstActivity.this,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						FirstActivity.this.finish();
					} else {
						// 其他错误
						Toast.makeText(FirstActivity.this, "登录失败",Toast.LENGTH_LONG).show();
						Intent intent = new Intent(FirstActivity.this,LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						FirstActivity.this.finish();
					}
				} catch (JSONException e) {
					// Any parse error in the reply, including missing reObj, also returns to the
					// login screen.
					Intent intent = new Intent(FirstActivity.this,LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					FirstActivity.this.finish();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				Toast.makeText(FirstActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				// After a network failure the app waits 4 seconds for the toast and then ends the
				// process instead of showing the login screen.
				Timer t=new Timer(true);
		    	t.schedule(new TimerTask(){
					@Override
					public void run() {
						finish();
						System.exit(0);
					}
		    	}, 4000);
			}
		}).mobile_login_new(userName, password,false);
	}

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

	@Override
	public void onDestroy() {
		// Stops the repeating task before teardown so no message 5 arrives after the activity is
		// gone.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Returns the preschool folder on external storage and creates it if needed; the download code
	 * calls mkdirs again on the same path.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/");
		if(!f.exists())
		{
			f.mkdirs();
		}
	    return f.getAbsolutePath();
	}

	/**
	 * Pager adapter for the splash pager with a single page; each page is registered with the
	 * pager by position so its transition effect can find it.
	 */
	private class MainAdapter extends PagerAdapter {
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(FirstActivity.this);
			imageView.setBackgroundResource(R.drawable.wl);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setObjectForPosition(iv, position);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(imageView.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			// The pager always has exactly one page, so the advance in message 4 has no further
			// page to scroll to.
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The pager may wrap each page in an OutlineContainer, so in that case its first child
			// is compared with the stored page object.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}
	}
	
	/**
	 * Builds one Student per array element in order; any JSON error stops the loop and propagates
	 * to login's catch.
	 */
	private ArrayList<Student> getStudentsList(JSONArray jsonArray) throws JSONException {
		ArrayList<Student> studentsList = new ArrayList<Student>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject stuJson = jsonArray.getJSONObject(i);
			Student s = getStudent(stuJson);
			studentsList.add(s);
		}
		return studentsList;
	}

	private Student getStudent(JSONObject stuJson) throws JSONException {
		// Fields whose key is missing stay null; spasswd is read into stuPassword, and the
		// fifteenth Student argument is always an empty string.
		String studentid = null, stuname = null, fpasswd = null, areaid = null, areaname = null, schid = null, schname = null, classid = null, classname = null, stustatus = null, sex = null, mobstatus = null, applytime=null, stuPassword=null,mobtype=null,mobile=null;
		if (stuJson.has("studentid")) {
			studentid = stuJson.getString("studentid");
		}
		if (stuJson.has("stuname")) {
			stuname = stuJson.getString("stuname");
		}
		if (stuJson.has("fpasswd")) {
			fpasswd = stuJson.getString("fpasswd");
		}
		if (stuJson.has("areaid")) {
			areaid = stuJson.getString("areaid");
		}
		if (stuJson.has("areaname")) {
			areaname = stuJson.getString("areaname");
		}
		if (stuJson.has("schid")) {
			schid = stuJson.getString("schid");
		}
		if (stuJson.has("schname")) {
			schname = stuJson.getString("schname");
		}
		if (stuJson.has("classid")) {
			classid = stuJson.getString("classid");
		}
		if (stuJson.has("classname")) {
			classname = stuJson.getString("classname");
		}
		if (stuJson.has("stustatus")) {
			stustatus = stuJson.getString("stustatus");
		}
		if (stuJson.has("sex")) {
			sex = stuJson.getString("sex");
		}
		if (stuJson.has("mobstatus")) {
			mobstatus = stuJson.getString("mobstatus");
		}
		if (stuJson.has("applytime")) {
			applytime = stuJson.getString("applytime");
		}
		if (stuJson.has("spasswd")) {
			stuPassword = stuJson.getString("spasswd");
		}
		
		if (stuJson.has("mobtype")) {
			mobtype = stuJson.getString("mobtype");
		}
		if (stuJson.has("mobile")) {
			mobile = stuJson.getString("mobile");
		}
		
		Log.i("mobile1", String.valueOf(mobile));
		return new Student(studentid, stuname, fpasswd, areaid, areaname, schid, schname, classid, classname, stustatus, sex, mobstatus,applytime,stuPassword,"",mobtype,mobile);
	}

	// 保存用户信息
		protected void saveInfo(String username, String userpwd, String stuName,
				String studentid, String schName, String className, String sex,
				String areaId, String mobstatus,String applytime,String schId,String classId,String stuPassword,String mobtype,String mobile) {
			// Copies the chosen student's values into the shared application object, which
			// getXiaoXiList and getJYHDNewList later read through myApp.
			MyApplication myApp = (MyApplication) getApplication();
			myApp.setUsername(username);
			myApp.setUserpwd(userpwd);
			myApp.setStuName(stuName);
			myApp.setStudentid(studentid);
			myApp.setSchName(schName);
			myApp.setClassName(className);
			myApp.setSex(sex);
			myApp.setAreaId(areaId);
			myApp.setMobstatus(mobstatus);
			myApp.setApplytime(applytime);
			myApp.setSchId(schId);
			myApp.setClassId(classId);
			myApp.setStuPassword(stuPassword);
			myApp.setMobtype(mobtype);
			myApp.setMobile(mobile);
		}
	
	/**
	 * Runs on the Timer thread and only posts message 5, so the version check and the UI work it
	 * starts happen on the main thread.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
		}
		
	}

}
