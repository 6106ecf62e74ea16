/*
 * Start screen that chooses the next screen after a one-second delay. It reads the saved username
 * and encoded password from the CJXXT_LOGININFO preferences and decodes the password with
 * DES.decodeValue. Its timer task posts message 1 to log in when both values are non-empty, or
 * message 2 to open LoginActivity. A successful login copies the first student in the reply into
 * MyApplication and opens MainActivity. An error code or bad reply goes to LoginActivity instead,
 * and a network failure exits the process after four seconds.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.alvalor.utils.DES;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity {
	private Timer timer;
	private MyTimerTask task;
	private SharedPreferences sp;
	private String userName;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		sp = this.getSharedPreferences("CJXXT_LOGININFO", MODE_PRIVATE);
		userName = sp.getString("username", "");
		String pwd = sp.getString("userpwd", "");
		// The decoded value is checked for null and empty in MyTimerTask before any login is
		// tried.
		password = DES.decodeValue("12345678", pwd);
		timer = new Timer(true);
		task = new MyTimerTask();
		// Single run after 1000 ms; the timer thread is a daemon, so it does not keep the process
		// alive.
		timer.schedule(task, 1000);
	}
	
	private void setUser(){
		sp.edit().putString("username", "13800000000").commit();
		try {
			String encodePwd = DES.encode("12345678", "PASSWORD_PLACEHOLDER");
			sp.edit().putString("userpwd", encodePwd).commit();
		} catch (Exception e) {
		}
	}

	// 登录
	private void login() {
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "login_response received");
				try {
					JSONObject json = new JSONObject(response);
					int retCode = json.getInt("reCode");
					// Both reCode 0 and 2 count as success; any other value is treated as a failed
					// login.
					if (retCode == 0||retCode == 2) {
						studentsList = getStudentsList(json.getJSONArray("reObj"));
						// An empty reObj array is thrown as a JSONException so that it takes the
						// same path to LoginActivity as a malformed reply.
						if (studentsList.isEmpty()) {
							throw new JSONException("reObj");
						}
						// Only the first student is used; saveInfo receives its studentid as the
						// username and fpasswd as userpwd.
						Student s = studentsList.get(0);
						saveInfo(s.getStudentid(), s.getFpasswd(), s.getStuname(),
								s.getSchname(), s.getClassname(), s.getSex(), s.getAreaid(),
								s.getMobstatus(), s.getApplytime(), s.getSchid(),
								s.getClassid(), s.getStuPassword());
						
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						GuideActivity.this.finish();
					} else {
						Toast.makeText(GuideActivity.this, "登录失败", Toast.LENGTH_LONG)
								.show();
						Intent i = new Intent(GuideActivity.this,LoginActivity.class);
						// CLEAR_TOP closes any activities above an existing LoginActivity in the
						// task, so the user lands on a single login screen.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						GuideActivity.this.startActivity(i);
						GuideActivity.this.finish();
					}
				} catch (JSONException e) {
					Intent i = new Intent(GuideActivity.this,LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					GuideActivity.this.startActivity(i);
					GuideActivity.this.finish();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test","message="+message);
				Toast.makeText(GuideActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				// A daemon timer calls finish and System.exit(0) after 4000 ms, which gives the
				// toast time to show; both calls run on the timer's thread.
				Timer t = new Timer(true);
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						finish();
						System.exit(0);
					}
				};
				t.schedule(task,4000);
			}
		});
		// Sends the stored username and the decoded password, and the callback above decides the
		// next screen.
		api.mobile_login_new(
				userName.toString(),
				password, false);
	}
	
	/**
	 * Converts each array element to a Student in order; an element that is not an object throws
	 * JSONException, which login handles like a bad reply.
	 */
	private  ArrayList<Student> getStudentsList(JSONArray jsonArray) throws JSONException{
		ArrayList<Student> studentsList = new ArrayList<Student>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject stuJson = jsonArray.getJSONObject(i);
			Student s = getStudent(stuJson);
			studentsList.add(s);
		}
		return studentsList;
	}
	
	private Student getStudent(JSONObject stuJson) throws JSONException{
		
		// Each value stays null when its key is absent; the spasswd key fills stuPassword, and two
		// empty strings fill the constructor slots between stuPassword and mobile.
		String studentid = null;
		String stuname = null;
		String fpasswd = null;
		String areaid = null;
		String areaname = null;
		String schid = null;
		String schname = null;
		String classid = null;
		String classname = null;
		String stustatus = null;
		String sex = null;
		String mobstatus = null;
		String applytime = null;
		String stuPassword = null;
		String mobile = null;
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
		if (stuJson.has("mobile")) {
			mobile = stuJson.getString("mobile");
		}
		
		Student s = new Student(studentid, stuname, fpasswd, areaid, areaname, 
				schid, schname, classid, classname, stustatus, sex, mobstatus, 
				applytime, stuPassword, "", "", mobile);
		return s;
}

	/**
	 * Copies the fields to the shared MyApplication, where later screens such as the profile
	 * screen read stuName, schName and className; the argument order must match the call in login.
	 */
	protected void saveInfo(String username, String userpwd, String stuName,
			String schName, String className, String sex, String areaId,
			String mobstatus, String applytime, String schId, String classId, String stuPassword) {
		MyApplication myApp = (MyApplication) this.getApplication();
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
	}


	// 用于启动首页延时
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread, so it only checks the credentials and hands the work to
			// the handler; login and starting activities happen in handleMessage.
			if(userName!=null&&!"".equals(userName)&&password!=null&&!"".equals(password)){
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}else{
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on that thread's
	 * looper; case 1 starts login, and case 2 opens LoginActivity with CLEAR_TOP and closes this
	 * screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				login();
				break;
			case 2:
				Intent i = new Intent(GuideActivity.this,LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				GuideActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
