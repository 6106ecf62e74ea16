/*
 * Drives the login screen: it restores the saved phone number and password, offers stored accounts
 * in a drop-down, requests an SMS verification code with a 120-second resend countdown, and signs
 * in through Api. A successful login saves credentials to SharedPreferences and the local account
 * table, copies the first returned student into the MyApplication object, then chains
 * getXiaoXiList and getJYHDNewList before opening MainActivity with the collected XiaoxiInfo list.
 * The Timer thread and the SMS receiver reach the UI only by posting numbered messages to handler,
 * which owns the countdown text, the receiver registration and filling in the code. popList and
 * pwdList are parallel lists loaded once in onCreate and shared by the text watcher, the popup
 * adapter, setInfo and the post-login account update.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.ApplicationManager;
import com.alvalor.client.CallBack;
import com.alvalor.client.SMSReceiver;
import com.alvalor.client.SMSReceiver.MessageListener;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.PopAdapter;
import com.alvalor.preschool.mobile.adapter.XiaoXiListAdapter;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.alvalor.sqlite.AccountOptions;
import com.alvalor.utils.DES;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private static final int REQUESTCODE = 1004;
	private EditText userNameEdit, passwordEdit;
	private CheckBox rememberPWBox;
	/**
	 * Preference file holding the last user name, the remember flag, the DES-encoded password, and
	 * one marker key per phone number that has logged in on this device.
	 */
	private SharedPreferences sp;
	private Button loginButton;
	private String userName = "";
	private String password = "";
	private String stuName = "", schName = "", className = "", sex = "";
	private ImageView iknowImage;
	private LinearLayout iknowLayout, loginExpand;
	private LinearLayout blackLayout_above, blackLayout_bottom;
	private PopupWindow popupWindow;
	private ImageView loginExpandImg;
	private ListView popListView;
	/**
	 * popList and pwdList are parallel: index i holds a stored account name and its saved
	 * password, which is empty when remember was unchecked at that login.
	 */
	private ArrayList<String> popList;
	private ArrayList<String> pwdList;
	private PopAdapter popAdapter;
	private XiaoXiListAdapter xiaoXiListAdapter;
	private AccountOptions ao;
	private String areaId = "";
	private int pagesize = 10;
	private int pageno = 1;
	private Timer timer;
	/**
	 * Seconds left before a code can be requested again; set to 120 on each successful request and
	 * decremented once per handler tick.
	 */
	private int reGet;
	private TextView getPW, getPwdTV;
	private ArrayList<XiaoxiInfo> xiaoxiInfos;
	/**
	 * Only one countdown task is kept; a new request cancels the previous one so two tasks never
	 * drive the countdown together.
	 */
	private MyTimerTask task;
	InputMethodManager manager;
	public static int MY_RESULT_OK=101;
	private SMSReceiver smsReceiver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// A daemon timer, so it cannot keep the process alive on its own; onDestroy cancels it.
		timer = new Timer(true);
		sp = getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		rememberPWBox = (CheckBox) findViewById(R.id.autoLogin);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userNameEdit = (EditText) findViewById(R.id.userNameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		xiaoxiInfos = new ArrayList<XiaoxiInfo>();

		// The saved password is restored only when the remember box was checked at the last
		// successful login, and it is decoded with the same key setAccountInSharedPreference
		// encodes with.
		userNameEdit.setText(sp.getString("username", ""));
		rememberPWBox.setChecked(sp.getBoolean("remember_pwd", false));
		if (rememberPWBox.isChecked()) {
			String pwd = sp.getString("userpwd", "");
			String decodePwd = DES.decodeValue("12345678", pwd);
			passwordEdit.setText(decodePwd);
		} else {
			passwordEdit.setText("");
		}

		loginExpandImg = (ImageView) findViewById(R.id.login_expand_image);
		popList = new ArrayList<String>();
		pwdList = new ArrayList<String>();
		ao = new AccountOptions(this);
		ao.open();
		// Each cursor row gives column 0 as the account name and column 1 as its password,
		// appended in cursor order; the lists are read only here.
		Cursor cursor = ao.getAllContacts();
		if (cursor.moveToFirst()) {
			do {
				popList.add(cursor.getString(0));
				pwdList.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		ao.close();
		// The watcher is attached after the fields are filled above, so restoring the saved name
		// does not run it and clear the restored password.
		userNameEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An 11-character name is treated as a complete number: typing the eleventh digit
				// of a stored account with a non-empty saved password fills that password, while
				// any shorter text clears the field. The loop does not stop at a match, so if a
				// name is stored twice the last entry wins.
				if (s.length() >= 11) {
					Log.i("username", s.toString());
					for (int i = 0; i < popList.size(); i++) {
						if (popList.get(i).equals(s.toString())
								&& !pwdList.get(i).equals("")) {
							Log.i("username", s + "/" + popList.get(i));
							passwordEdit.setText(pwdList.get(i));
						}
					}
				} else {
					passwordEdit.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		blackLayout_above = (LinearLayout) findViewById(R.id.blackLayout_above);
		blackLayout_bottom = (LinearLayout) findViewById(R.id.blackLayout_bottom);
		iknowImage = (ImageView) findViewById(R.id.iknowImage);
		iknowLayout = (LinearLayout) findViewById(R.id.iknowLayout);

		loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new OnClickListener() {

			            @Override
			            public void onClick(View v) {
				                // Both fields are checked after trimming; only then is the
				                // progress dialog shown, and it stays up through the follow-up
				                // list requests until one of their dismiss calls.
				                if (userNameEdit.getText().toString().trim().equals("")) {
					                    Toast.makeText(LoginActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
					                } else if (passwordEdit.getText().toString().trim().equals("")) {
					                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					                } else {
					                    showProgressDialog();
					                    new Api(LoginActivity.this, new CallBack() {
						                        public void onSuccess(String resp) {
							                            System.out.println("登录返回---->");
							                            try {
								                                JSONObject json = new JSONObject(resp);
								                                // reCode is required; if it is absent getInt throws
								                                // and the catch shows the generic failure toast.
								                                // Codes 0 and 2 both count as success.
								                                int retCode = json.getInt("reCode");
								                                String retMsg = "";
								                                if (json.has("reMsg")) {
									                                    retMsg = json.getString("reMsg");
									                                }
								                                if (retCode == 0 || retCode == 2) {
									                                    studentsList = getStudentsList(json.getJSONArray("reObj"));
									                                    for (int i = 0; i < studentsList.size(); i++) {
										                                        System.out.println("==" + studentsList.get(i).getImagePath());
										                                    }
									                                    // An empty reObj array is treated as a failed login.
									                                    if (studentsList.isEmpty()) {
										                                        Toast.makeText(LoginActivity.this, "登录失败",
												                                Toast.LENGTH_LONG).show();
										                                        dismissProgressDialog();
										                                        return;
										                                    }
									                                    // Only the first returned student is used for the
									                                    // session.
									                                    Student s = studentsList.get(0);
									                                    userName = userNameEdit.getText().toString();
									                                    // Preferences receive the server's fpasswd rather
									                                    // than the typed password, so that value is what
									                                    // onCreate restores on the next launch.
									                                    password = s.getFpasswd();
									                                    System.out.println("---------" + userName);
									                                    // 保存登录信息
									                                    setAccountInSharedPreference(userName,
											                                            password);
									                                    // A per-number key set to "1" marks that this number
									                                    // has logged in here before; isUserName is false on
									                                    // the first login for a number and true on later
									                                    // ones.
									                                    if ("".equals(sp.getString(userNameEdit.getText().toString().trim(), ""))) {
										                                        sp.edit()
												                                        .putString(userNameEdit.getText()
														                                        .toString().trim(), "1")
												                                        .commit();
										                                        sp.edit().putBoolean("isUserName", false).commit();
										                                    } else {
										                                        sp.edit().putBoolean("isUserName", true).commit();
										                                    }
									                                    // The account table gets the typed password only
									                                    // when remember is checked, otherwise an empty
									                                    // string, which the watcher then skips when filling.
									                                    String tempPwd = "";
									                                    if (rememberPWBox.isChecked()) {
										                                        tempPwd = passwordEdit.getText()
												                                        .toString().trim();
										                                    } else {
										                                        tempPwd = "";
										                                    }
									                                    // 0 means the number is not stored, 1 stored with a
									                                    // different password, 2 stored with the same one;
									                                    // e.g. a stored number with saved "abc" logging in
									                                    // with remember unchecked compares "abc" to "" and
									                                    // gets 1, so its row is updated to an empty
									                                    // password.
									                                    int hasInDataBase = 0;
									                                    for (int i = 0; i < popList.size(); i++) {
										                                        if (popList.get(i).equals(
												                                userNameEdit.getText().toString()
														                                .trim())) {
											                                    	// Matching stops at the first stored entry with this
											                                    	// number.
											                                    	if(pwdList.get(i).equals(tempPwd)){
											                                    		hasInDataBase = 2;
											                                    	}else{
											                                    		hasInDataBase = 1;
											                                    	}
										                                            break;
										                                        } else {
										                                            continue;
										                                        }
										                                    }
									                                    // Case 2 needs no write.
									                                    if (hasInDataBase==0) {
										                                        ao.open();
										                                        ao.insertContact(userNameEdit
												                                        .getText().toString().trim(),
												                                        tempPwd);
										                                        ao.close();
										                                    } else if(hasInDataBase==1){
										                                        ao.open();
										                                        ao.updateContact(userNameEdit.getText()
												                                        .toString().trim(), tempPwd);
										                                        ao.close();
										                                    }
									                                    // 设置全局参数
									                                    saveInfo(s.getStudentid(), s.getFpasswd(),
											                                s.getStuname(), s.getStudentid(), s.getSchname(),
											                                s.getClassname(), s.getSex(), s.getAreaid(),
											                                s.getMobstatus(), s.getApplytime(),
											                                s.getSchid(), s.getClassid(),
											                                s.getStuPassword(), s.getMobtype(), s.getMobile());
									                                    // saveInfo above gives both the application's
									                                    // username and studentid the student id; the typed
									                                    // phone number is kept only in preferences and the
									                                    // account table. getXiaoXiList continues the chain
									                                    // that ends in MainActivity.
									                                    getXiaoXiList();
								                                } else {
									                                    // Codes 2004, 2005 and 2006 show the server's reMsg,
									                                    // which is empty when absent; any other failing code
									                                    // only closes the dialog.
									                                    if (json.has("reCode")) {
										                                        if (json.getInt("reCode") == 2004
												                                || json.getInt("reCode") == 2006
												                                || json.getInt("reCode") == 2005) {
											                                        Toast.makeText(LoginActivity.this,
													                                retMsg, Toast.LENGTH_LONG).show();
											                                    }
										                                    dismissProgressDialog();
										                                } else {
										                                    Toast.makeText(LoginActivity.this, "登录失败",
												                                Toast.LENGTH_LONG).show();
										                                    dismissProgressDialog();
										                                }
								                                }
							                            } catch (JSONException e) {
								                                Toast.makeText(LoginActivity.this, "登录失败",
										                        Toast.LENGTH_LONG).show();
								                                dismissProgressDialog();
								                            }
							                        }

						                        public void onFailure(String message) {
							                            Toast.makeText(LoginActivity.this, "登录失败",
									                    Toast.LENGTH_LONG).show();
							                            dismissProgressDialog();
							                        }
						                    }).mobile_login_new(userNameEdit.getText().toString(),
							                            passwordEdit.getText().toString(), true);
					                }

			            }
		        });
		getPwdTV = (TextView) findViewById(R.id.getPwdTV);
		getPwdTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 忘记密码
				startActivity(new Intent(LoginActivity.this, GetPwdActivity.class));
			}
		});
		// getPwdTV opens GetPwdActivity, while getPW asks the server to text a verification code
		// to the typed number.
		getPW = (TextView) findViewById(R.id.getPW);
		getPW.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The number must be non-empty and exactly 11 characters after trimming before the
				// code request is sent.
				if (userNameEdit.getText().toString().length() < 1) {
					Toast.makeText(LoginActivity.this, "请先输入手机号码", Toast.LENGTH_LONG)
							.show();
				} else if (userNameEdit.getText().toString().trim().length() != 11) {
					Toast.makeText(LoginActivity.this, "手机号码非正确位数或无效号码",
							Toast.LENGTH_LONG).show();
				} else {
					new Api(LoginActivity.this, new CallBack() {
						public void onSuccess(String resp) {
							try {
								JSONObject json = new JSONObject(resp);
								// This response carries retCode, unlike the login response's
								// reCode; a response without that key produces no toast at all.
								if (json.has("retCode")) {
									int retCode = json.getInt("retCode");
									if (retCode == 0) {
										Toast.makeText(LoginActivity.this,
												"请求成功，请耐心等待验证码短信",
												Toast.LENGTH_LONG).show();
										// Starts a 120-second window: the first tick comes after
										// 500 ms, then one per second.
										reGet = 120;
										getPW.setEnabled(false);
										if (timer == null) {
											timer = new Timer(true);
										}
										if (task != null) {
											task.cancel();
										}
										task = new MyTimerTask();
										timer.schedule(task, 500, 1000);
										// Message 3 makes the handler register a fresh SMS
										// receiver so the incoming code can be filled in
										// automatically.
										Message message = new Message();
										message.what = 3;
										handler.sendMessage(message);
									} else {
										Toast.makeText(LoginActivity.this,
												"验证码请求失败", Toast.LENGTH_LONG)
												.show();
									}
								}
							} catch (JSONException e) {
								Toast.makeText(LoginActivity.this, "验证码请求失败",
										Toast.LENGTH_LONG).show();
							}
						}

						public void onFailure(String message) {
							Toast.makeText(LoginActivity.this, "获取数据失败，请检查网络",
									Toast.LENGTH_LONG).show();
						}
					}).getPW(userNameEdit.getText().toString(), false);
				}
			}
		});
		loginExpand = (LinearLayout) findViewById(R.id.login_expand);
		loginExpand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameEdit.clearFocus();
				// The popup is built once and afterwards only shown or hidden; it is not
				// focusable, so the name field keeps keyboard input, and its width is the name
				// field's width when first built.
				if (popupWindow == null) {
					View view = LayoutInflater.from(LoginActivity.this)
							.inflate(R.layout.popup_item, null);
					popListView = (ListView) view.findViewById(R.id.popup_list);
					popAdapter = new PopAdapter(LoginActivity.this, popList,
							pwdList);
					popListView.setAdapter(popAdapter);
					popListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
						}
					});
					popupWindow = new PopupWindow(view,
							userNameEdit.getWidth(),
							LayoutParams.WRAP_CONTENT, false);
					popupWindow.setFocusable(false);
					popupWindow.showAsDropDown(userNameEdit);
					loginExpandImg.setBackgroundResource(R.drawable.login_expand2);
					popupWindow.setOutsideTouchable(true);
				} else if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					userNameEdit.setCursorVisible(true);
					loginExpandImg.setBackgroundResource(R.drawable.login_expand);
				} else {
					popupWindow.showAsDropDown(userNameEdit);
					userNameEdit.setCursorVisible(false);
					loginExpandImg.setBackgroundResource(R.drawable.login_expand2);
				}

			}
		});
	}
	/**
	 * 验证码重新获取倒计时
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread and never touches views itself: it posts 1 while time
			// remains and 2 once reGet reaches zero, so starting from 120 it posts about 120 ticks
			// and then 2.
			if (reGet > 0) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}

	}

	/**
	 * Runs on the thread that created the activity, so every view update for the countdown and SMS
	 * flow happens here: 1 is a tick, 2 ends the countdown, 3 registers the SMS receiver, 4 fills
	 * in a received code.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				// The value is shown before it is decremented, so the text counts 120 down to 1.
				getPW.setText(reGet + "秒后重新获取验证码");
				reGet--;
				break;

			}
			case 2:
				getPW.setText("获取验证码");
				// The button is re-enabled only while iknowImage is hidden.
				if (iknowImage.getVisibility() == View.GONE) {
					getPW.setEnabled(true);
				}
				// task is non-null here because only a MyTimerTask posts message 2; cancelling the
				// task stops further ticks while the timer stays usable for the next request.
				task.cancel();
				break;
			case 3:// 获取短信验证码
				// An earlier receiver is unregistered first so repeated requests leave a single
				// registration.
				if (smsReceiver != null) {
					unregisterReceiver(smsReceiver);
				}
				smsReceiver = new SMSReceiver();
				// The listener hands the message text to case 4 through the handler instead of
				// setting the field itself.
				smsReceiver.setOnReceivedMessageListener(new MessageListener() {
					@Override
					public void OnReceived(String message) {
						Message smsMessage = new Message();
						smsMessage.what = 4;
						smsMessage.obj = message;
						handler.sendMessage(smsMessage);
					}
				});
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				registerReceiver(smsReceiver, filter);
				break;
			case 4:// 验证码赋值
				// The received text goes into the password field as-is, and the receiver is then
				// dropped so only the first code is filled.
				passwordEdit.setText(msg.obj + "");
				if (smsReceiver != null) {
					unregisterReceiver(smsReceiver);
					smsReceiver = null;
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * First step after login: it reads the session values saveInfo just stored, rebuilds
	 * xiaoxiInfos from reObj when reCode is 0, and always continues with getJYHDNewList whether
	 * the call succeeds, fails or returns unparsable JSON. A parse error part-way keeps the items
	 * added so far.
	 */
	private void getXiaoXiList() {
		showProgressDialog();
		new Api(LoginActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int resCode = jsonObject.getInt("reCode");
						if (resCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								xiaoxiInfos.add(JSONUtils.fromJson(
										jsonArray.getString(i),
										XiaoxiInfo.class));

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getJYHDNewList();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				getJYHDNewList();
			}
		}).messageList(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), false);
	}
	/**
	 * 获取教育互动最新数据
	 */
	private void getJYHDNewList() {
		showProgressDialog();
		new Api(LoginActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test2", "response = " + response);
				dismissProgressDialog();
				// These are declared once outside the loop, so an object lacking one of the keys
				// reuses the value from the previous accepted object.
				String imgtitle = null, menumsgid = null, msg = null, msgcou = null, guid = null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int resCode = jsonObject.getInt("retCode");
						if (resCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								// Only objects with ishavemsg equal to 0 become items; menuname
								// zjarticle yields type 19 and zjsp type 20, appended after the
								// entries from getXiaoXiList.
								if (jObject.has("ishavemsg")
										&& jObject.getInt("ishavemsg") == 0) {
									if (jObject.has("imgtitle"))
										imgtitle = jObject
												.getString("imgtitle");
									if (jObject.has("menumsgid"))
										menumsgid = jObject
												.getString("menumsgid");
									if (jObject.has("msg"))
										msg = jObject.getString("msg");
									if (jObject.has("msgcou"))
										msgcou = jObject.getString("msgcou");
									if (jObject.has("guid"))
										guid = jObject.getString("guid");
									if (jObject.has("menuname")
											&& "zjarticle".equals(jObject
													.getString("menuname"))) {
										XiaoxiInfo xxi = new XiaoxiInfo(
												menumsgid, 19, "", imgtitle,
												"", guid, "", "", "", msgcou,
												"", msg, "0", "", "");
										xiaoxiInfos.add(xxi);
									}
									if (jObject.has("menuname")
											&& "zjsp".equals(jObject
													.getString("menuname"))) {
										XiaoxiInfo xxi = new XiaoxiInfo(
												menumsgid, 20, "", imgtitle,
												"", guid, "", "", "", msgcou,
												"", msg, "0", "", "");
										xiaoxiInfos.add(xxi);
									}
								}
							}

						}
					}
				} catch (JSONException e) {
				}
				// On success and on failure alike, MainActivity is started with whatever
				// xiaoxiInfos holds, and this activity finishes so back does not return to it.
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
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
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}).getJYHDNewList(myApp.getUsername(),myApp.getUserpwd(), myApp.getAreaId(), false);
	}

	/**
	 * 用JSON解析返回的数据
	 * 
	 * @param ret
	 *            返回的数据
	 * @return 数据解析结果码
	 */
	@SuppressWarnings("unused")
	private int ResolveRet(String ret) {
		// Returns 0 only when retCode is the string "0" and the first retObj element has StuName,
		// which is copied into stuName; invalid JSON, any other code, a missing key or an empty
		// array all give 1.
		JSONObject retJson;
		try {
			retJson = new JSONObject(ret);
		} catch (JSONException e) {
			return 1;
		}
		try {
			if (retJson != null) {
				if (retJson.has("retCode")) {
					String retCode = retJson.getString("retCode");
					if (retCode.equals("0")) {

						if (retJson.has("retObj")) {
							JSONObject objJson = retJson.getJSONArray("retObj")
									.getJSONObject(0);
							if (objJson.has("StuName")) {
								stuName = objJson.getString("StuName");
								return 0;
							}
						}
					} else if (retCode.equals("1")) {
						return 1;
					}
				}
			}
		} catch (JSONException e) {
		}
		return 1;
	}

	/**
	 * 登陆，获取学生信息
	 * 
	 * @param jsonArray
	 * @throws JSONException
	 */
	private ArrayList<Student> getStudentsList(JSONArray jsonArray)
			throws JSONException {
		// Builds one Student per array element, in order; a non-object element throws
		// JSONException to the caller, which the login callback reports as a failed login.
		ArrayList<Student> studentsList = new ArrayList<Student>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject stuJson = jsonArray.getJSONObject(i);
			Student s = getStudent(stuJson);
			studentsList.add(s);
		}
		return studentsList;
	}

	/**
	 * 解析单个学生信息
	 * 
	 * @param stuJson
	 * @throws JSONException
	 */
	private Student getStudent(JSONObject stuJson) throws JSONException {
		// Every field starts null and stays null when its key is absent; spasswd maps to
		// stuPassword, and the fifteenth constructor argument is always an empty string.
		String studentid = null, stuname = null, fpasswd = null, areaid = null, areaname = null, schid = null, schname = null, classid = null, classname = null, stustatus = null, sex = null, mobstatus = null, applytime = null, stuPassword = null, mobtype = null, mobile = null;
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
		Student st = new Student(studentid, stuname, fpasswd, areaid, areaname,
				schid, schname, classid, classname, stustatus, sex, mobstatus,
				applytime, stuPassword, "", mobtype, mobile);
		return st;
	}

	/**
	 * 保存用户名、密码等
	 * 
	 * @param userName
	 * @param password
	 */
	private void setAccountInSharedPreference(String userName, String password) {
		// Each value is committed separately and synchronously; if encoding throws, the name and
		// remember flag are still saved but userpwd keeps its earlier value.
		sp.edit().putString("username", userName).commit();
		sp.edit().putBoolean("remember_pwd", rememberPWBox.isChecked())
				.commit();
		try {
			String encodePwd = DES.encode("12345678", password);
			sp.edit().putString("userpwd", encodePwd).commit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	protected void saveInfo(String username, String userpwd, String stuName,
			String studentid, String schName, String className, String sex,
			String areaId, String mobstatus, String applytime, String schId,
			String classId, String stuPassword, String mobtype, String mobile) {
		// Values go onto the shared MyApplication object, where getXiaoXiList and getJYHDNewList
		// read them back through myApp.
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

	/** 退出应用程序 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not an auto-repeat, exits the whole application through
		// ApplicationManager; super is not called and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ApplicationManager.getInstance().exit();
		}
		return false;
	}

	/**
	 * 点击屏幕时收起下拉列表和软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so tapping blank
		// screen closes the account popup and hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				userNameEdit.setCursorVisible(true);
				loginExpandImg.setBackgroundResource(R.drawable.login_expand);
			}
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * position indexes both parallel lists, so it must be below popList.size(), and popupWindow
	 * must already exist because isShowing is called on it. Setting the name runs the watcher,
	 * which may fill a password before this method sets it again from pwdList.
	 */
	public void setInfo(int position) {
		userNameEdit.setText(popList.get(position));
		passwordEdit.setText(pwdList.get(position));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			loginExpandImg.setBackgroundResource(R.drawable.login_expand);
			userNameEdit.setCursorVisible(true);
		}
	}

	public void onResume() {
		super.onResume();
		// Reports page resume and pause to the Baidu mobile statistics SDK.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer and removing queued messages keeps pending ticks or SMS codes from
		// reaching views after destruction; the SMS receiver is unregistered here too if no code
		// ever arrived.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroy();
	}
}
