/*
 * Personal-center screen: shows the current student's name, class and avatar, lists the students
 * in studentsList, and switches the current student when an entry is tapped by copying that
 * student's fields into the application object and broadcasting an update. Rows open feedback, an
 * about dialog, cache cleaning, a version check and logout. The version check asks the server for
 * a version number, compares it with the installed version code, and can download an APK into
 * external storage while a progress dialog tracks it, then hands the file to the package
 * installer. Returning from the edit screen with result 8888 re-fetches every student's avatar.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.Base_grzx;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;
import com.alvalor.utils.DataCleanManager;
import com.alvalor.utils.GlobalVariables;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * 
 * @ClassName: GRZXActivity
 */
@SuppressLint("ShowToast")
public class GRZXActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "GRZXActivity";
	/**
	 * Captured at construction and reused for dialogs, toasts and Api calls, including inside the
	 * anonymous callbacks.
	 */
	private Context context = GRZXActivity.this;
	private Base_grzx base_grzx;
	private ImageButton lly_fanhui;
	private ImageLoader imageLoader;

	private ListView lv_grzx;
	private TextView tv_grzx_user_name;
	private TextView tv_grzx_user_banji;
	private ImageView grzx_user_img;
	private RelativeLayout tv_grzx_yjfk;
	private RelativeLayout tv_grzx_gywm;
	private RelativeLayout tv_grzx_qchc;
	private RelativeLayout tv_grzx_bbgx;
	private RelativeLayout tv_grzx_zxdl;
	private TextView tv_grzx_banbennum;

	/**
	 * Assigned in the download click handler just before the download starts; the success callback
	 * reads it back to build the install intent.
	 */
	private String filePath;// 文件路径+文件名，初始化在更新软件时

	/**
	 * Stays null until a download starts, which is why the dialog's cancel button checks it first.
	 */
	private HttpHandler<File> httpHandler;// 下载句柄

	/**
	 * Built once in onCreate and reused for every download; onLoading writes percentages into it.
	 */
	private ProgressDialog m_pDialog;

	private LinearLayout personCenter;// 个人信息

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx);

		// The singleton is configured here, before any displayImage call in this class.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		lly_fanhui = (ImageButton) findViewById(R.id.lly_fanhui);
		lly_fanhui.setOnClickListener(this);
		tv_grzx_user_name = (TextView) findViewById(R.id.tv_grzx_user_name);
		tv_grzx_user_banji = (TextView) findViewById(R.id.tv_grzx_user_banji);
		grzx_user_img = (ImageView) findViewById(R.id.grzx_user_img);

		lv_grzx = (ListView) findViewById(R.id.lv_grzx);
		tv_grzx_yjfk = (RelativeLayout) findViewById(R.id.tv_grzx_yjfk);
		tv_grzx_gywm = (RelativeLayout) findViewById(R.id.tv_grzx_gywm);
		tv_grzx_qchc = (RelativeLayout) findViewById(R.id.tv_grzx_qchc);
		tv_grzx_bbgx = (RelativeLayout) findViewById(R.id.tv_grzx_bbgx);
		tv_grzx_zxdl = (RelativeLayout) findViewById(R.id.tv_grzx_zxdl);

		tv_grzx_banbennum = (TextView) findViewById(R.id.tv_grzx_banbennum);
		// Prefixes the version name with "V", so a name of "1.2" is shown as "V1.2".
		tv_grzx_banbennum.setText("V" + getVersionName(this));

		tv_grzx_user_name.setText(myApp.getStuName());
		tv_grzx_user_banji.setText(myApp.getClassName());

		tv_grzx_yjfk.setOnClickListener(this);
		tv_grzx_gywm.setOnClickListener(this);
		tv_grzx_qchc.setOnClickListener(this);
		tv_grzx_bbgx.setOnClickListener(this);
		tv_grzx_zxdl.setOnClickListener(this);

		personCenter = (LinearLayout) findViewById(R.id.personCenter);
		personCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GRZXActivity.this,
						GRZXUpdateActivity.class);
				// Request code 0; onActivityResult ignores it and reacts only to result code 8888.
				startActivityForResult(intent, 0);
			}
		});

		// The adapter is built over studentsList; code that changes entries calls
		// notifyDataSetChanged so the rows are redrawn.
		base_grzx = new Base_grzx(context, studentsList);

		lv_grzx.setAdapter(base_grzx);

		lv_grzx.setOnItemClickListener(new list_onItem());

		imageLoader.displayImage(GlobalVariables.getTouxiang_utl(), grzx_user_img);

		// 实例化下载进度框
		m_pDialog = new ProgressDialog(context);
		// 设置进度条风格，风格为长形
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle("下载进度");
		// 设置ProgressDialog 进度条进度
		m_pDialog.setProgress(0);
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(false);
		// 设置取消按钮
		m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
			// The dialog cannot be dismissed with the back key, so this button is the only way out
			// during a download; it stops the transfer only if one has started.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (httpHandler != null) {
					httpHandler.cancel(true);// 取消下载
				}
			}
		});
	}

	/**
	 * Writes all fifteen values into the application object so other screens read the newly
	 * selected student.
	 */
	protected void saveInfo(String username, String userpwd, String stuName,
			String schName, String className, String sex, String areaId,
			String mobstatus, String applytime, String schId, String classId,
			String stuPassword, String imagePath,String mobtype,String mobile) {// 保存接口返回值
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
		myApp.setUserImagePath(imagePath);
		myApp.setMobtype(mobtype);
		myApp.setMobile(mobile);
	}

	@Override
	public void onClick(View v) {
		AlertDialog ad = null;
		switch (v.getId()) {
		case R.id.tv_grzx_yjfk:
			startActivity(new Intent(context, NewIdeaActivity.class));
			break;
		case R.id.tv_grzx_gywm:
			View view = LayoutInflater.from(this)
					.inflate(R.layout.about_me, null);
			// show() comes before setContentView because the dialog's window is used right after
			// it; the custom layout then replaces the default content, and since the dialog is not
			// cancelable only the close image dismisses it.
			ad = new AlertDialog.Builder(this).setCancelable(false).show();
			ad.getWindow().setContentView(view);
			ad.getWindow().setGravity(Gravity.CENTER);

			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText("智慧幼儿园家长Android");

			TextView version = (TextView) view.findViewById(R.id.version);
			version.setText("版本：" + getVersionName(this));

			ImageView cancle = (ImageView) view.findViewById(R.id.cancle);
			// A final copy is needed so the anonymous listener can capture the dialog.
			final AlertDialog dialog = ad;
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_grzx_qchc:
			// The success toast is shown right after the call, without checking any result.
			DataCleanManager.cleanApplicationData2(this);
			Toast.makeText(this, "清理缓存成功!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_grzx_bbgx:
			BanBenShengJi();
			break;
		case R.id.tv_grzx_zxdl:
			// Only the positive button opens the login screen and finishes this one; "取消" just
			// closes the dialog.
			new AlertDialog.Builder(context).setTitle("注销").setMessage("是否注销？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent();
							i.setClass(context, LoginActivity.class);
							startActivity(i);
							finish();

						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.lly_fanhui:
			fanHuiShangYiGeActivity();
			break;
		case R.id.tv_grzx_bianji:
			Intent intent = new Intent(this, GRZXUpdateActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 8888 triggers a refresh: one avatar request per student, each callback
		// updating its own index.
		if (8888 == resultCode) {
			Log.e(TAG, "-----------------9-------------------------");
			for (int i = 0; i < studentsList.size(); i++) {
				getUserImage1(i);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;

		// A repeat count of 0 ignores auto-repeat from a held key; any other key returns false,
		// reporting it as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			fanHuiShangYiGeActivity();
			bool = true;
		}

		return bool;
	}

	// 回到上一个界面
	public void fanHuiShangYiGeActivity() {
		Intent data = new Intent();
		// Both the title-bar back button and the hardware back key end up here, returning result
		// 8887 with an empty intent.
		setResult(8887, data);
		this.finish();
	}

	// 检查版本更新
	public void BanBenShengJi() {
		// The server's version number is fetched for the current user; the loading dialog is
		// closed as soon as a response arrives.
		new Api(context, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// Defaults to -1 when reObj is empty or lacks "varsionnum", so any
						// non-negative local code counts as current: local 5 >= -1 shows "已是最新版本".
						int versionNum = -1;
						if (json.getJSONArray("reObj").length() > 0
								&& json.getJSONArray("reObj").getJSONObject(0)
								.has("varsionnum")) {
							versionNum = json.getJSONArray("reObj")
									.getJSONObject(0).getInt("varsionnum");
						}
						// For example, local code 5 against server 6 gives 5 >= 6 false, so the
						// download prompt is shown.
						if (getVersionCode(context) >= versionNum) {
							Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT)
									.show();
						} else {
							new AlertDialog.Builder(context)
									.setTitle("软件更新")
									.setMessage("检测到新版本，点击下载")
									.setPositiveButton("下载新版本",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													String downloadUrl;
													try {
														// The URL is read from the same response only when
														// the button is tapped; a missing "url" throws and
														// shows the failure toast.
														downloadUrl = json
																.getJSONArray(
																		"reObj")
																.getJSONObject(0)
																.getString("url");

														Log.i("test",
																downloadUrl);
														File file = new File(
																getUploadMediaPath());
														if (!file.exists()) {
															file.mkdirs();
														}
														// The file name is fixed, so each download writes to
														// the same path inside the preschool directory.
														filePath = file
																.getAbsolutePath()
																+ "/eschool.apk";
														// Shown before the request starts so progress
														// callbacks have a visible dialog to update.
														m_pDialog.show();
                                                        // The handle returned by downLoadAPK is kept so the
                                                        // cancel button can stop this transfer.
                                                        httpHandler = new Api(context,
                                                                new FileCallBack() {

                                                                    @Override
                                                                    public void onSuccess(String response) {
                                                                        if (m_pDialog
                                                                                .isShowing()) {
                                                                            m_pDialog
                                                                                    .dismiss();
                                                                        }
                                                                        Log.i("test", "response=" + response);
                                                                        // The downloaded file is opened as an APK via a file
                                                                        // Uri, which hands it to the system installer.
                                                                        Intent intent = new Intent(
                                                                                Intent.ACTION_VIEW);
                                                                        intent.setDataAndType(
                                                                                Uri.fromFile(new File(filePath)),
                                                                                "application/vnd.android.package-archive");
                                                                        startActivity(intent);
                                                                    }

                                                                    @Override
                                                                    public void onLoading(long count, long current) {
                                                                        Log.i("test", current + "");
                                                                        // Float division avoids integer truncation:
                                                                        // 2,500,000 of 10,000,000 bytes gives 25. With count
                                                                        // 0 the float result is NaN or Infinity, which the
                                                                        // int cast turns into 0 or Integer.MAX_VALUE.
                                                                        int progress = (int) ((float) current / count * 100);
                                                                        m_pDialog.setProgress(progress);
                                                                    }

                                                                    @Override
                                                                    public void onFailure(String message) {
                                                                        // On failure the user is told to check the network
                                                                        // and the progress dialog is closed if still
                                                                        // visible.
                                                                        Log.i("test", "message=" + message);
                                                                        Toast.makeText(context, "下载失败，请检查网络后重试", Toast.LENGTH_LONG)
                                                                                .show();
                                                                        if (m_pDialog
                                                                                .isShowing()) {
                                                                            m_pDialog
                                                                                    .dismiss();
                                                                        }
                                                                    }
                                                                })
                                                                .downLoadAPK(downloadUrl, filePath);
													} catch (JSONException e) {
														Toast.makeText(context,
																"下载失败，请检查网络后重试",
																Toast.LENGTH_LONG).show();
													}

												}
											}).show();
						}

					}
				} catch (JSONException e) {
					// Reached when the version-check response is not valid JSON or lacks "reCode".
					Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			// A failed version check shows no message.
			@Override
			public void onFailure(String message) {

			}
		}).getVersionInfo(myApp.getUsername(),ISCMCC(context,myApp.getMobtype()));
	}
	
	/** 获取目录 **/
	public String getUploadMediaPath() {
		// Creates the preschool directory under external storage if absent and returns its
		// absolute path without a trailing slash, which is why callers append "/eschool.apk".
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	// 获取头像
	private void getUserImage1(final int i) {
		// The index is final so the callback updates the same studentsList entry whose id was sent
		// in the request.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// getString throws rather than returning null for a missing key, so a
						// missing "userimg" lands in the catch; an empty value leaves the stored
						// path untouched.
						if (json.getJSONArray("reObj").getJSONObject(0)
								.getString("userimg") != null
								&& json.getJSONArray("reObj").getJSONObject(0)
										.getString("userimg").length() > 0) {
							String imagePath = json.getJSONArray("reObj")
									.getJSONObject(0).getString("userimg");
							studentsList.get(i).setImagePath(imagePath);
							base_grzx.notifyDataSetChanged();
							// The header avatar changes only when this entry is the currently
							// selected student.
							if (studentsList.get(i).getStudentid()
									.equals(myApp.getUsername())) {
								imageLoader.displayImage(imagePath, grzx_user_img);
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {

			}
		}).getUserShowing(studentsList.get(i).getStudentid(),ISCMCC(this,myApp.getMobtype()));
	}

	/**
	 * Makes the tapped student the current one: saves its fields globally, refreshes the header
	 * and announces the change.
	 */
	class list_onItem implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			((Base_grzx) parent.getAdapter()).notifyDataSetChanged();// 列表数据发生更新调用此方法

			// Position indexes studentsList directly, matching the adapter built over the same
			// list.
			Student s = studentsList.get(position);
			saveInfo(s.getStudentid(), s.getFpasswd(), s.getStuname(),
					s.getSchname(), s.getClassname(), s.getSex(),
					s.getAreaid(), s.getMobstatus(), s.getApplytime(),
					s.getSchid(), s.getClassid(), s.getStuPassword(),
					s.getImagePath(),s.getMobtype(),s.getMobile());

			// The header is refreshed from the application object just written by saveInfo.
			imageLoader.displayImage(myApp.getUserImagePath(), grzx_user_img);

			tv_grzx_user_name.setText(myApp.getStuName());
			tv_grzx_user_banji.setText(myApp.getClassName());
			Intent myIntent = new Intent();
			// Receivers registered for "SERVER_EXP_ACTION" get the extra "EXP_Mssage" set to
			// "update" and can reload data for the new student.
			myIntent.setAction("SERVER_EXP_ACTION");
			myIntent.putExtra("EXP_Mssage", "update");
			sendBroadcast(myIntent);
		}
	}
}
