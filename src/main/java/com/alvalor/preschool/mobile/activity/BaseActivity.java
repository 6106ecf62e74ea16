package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.Student;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Base of the app's screens: the signed-in child's details, the progress dialog and the
 * helpers the screens share.
 */
public class BaseActivity extends FragmentActivity {
	/** The children of the signed-in account, as the login answered them. */
	public static ArrayList<Student> studentsList = new ArrayList<Student>();
	public MyApplication myApp;
	public ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
	}

	public void showProgressDialog() {
		if (dialog == null) {
			dialog = ProgressDialog.show(this, "", "数据加载中，请稍等", true, true);
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Whether the account is served by the mobile operator's server group: a YD or LT account
	 * that is not on Wi-Fi.
	 */
	public static boolean ISCMCC(Context mContext, String mobtype) {
		NetworkInfo activeNetInfo = ((ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		return "YD".equalsIgnoreCase(mobtype) || "LT".equalsIgnoreCase(mobtype);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public String desEncode(String str) {
		return new Api(this).desEncode(str);
	}

	/** Writes the bitmap as a JPEG to the path; false when it can't. */
	public boolean saveBitmap2file(Bitmap bmp, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return saved;
		} catch (Exception e) {
			return false;
		}
	}

	/** Suzhou's area code (GB/T 2260) begins the account's area id. */
	public boolean isSuZhouUser() {
		return myApp.getAreaId() != null && myApp.getAreaId().startsWith("3205");
	}

	/** Wuxi's area code (GB/T 2260) begins the account's area id. */
	public boolean isWuxiUser() {
		return myApp.getAreaId() != null && myApp.getAreaId().startsWith("3202");
	}

	public void closeKeyboard() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void showSucDialog() {
		new AlertDialog.Builder(this).setMessage("提交成功").setPositiveButton("确定", null).show();
	}
}
