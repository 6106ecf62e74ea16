/*
 * Builds the settings screen, whose rows open password change and feedback, confirm logout, show
 * an about dialog and run an update check. The update check asks the server for the latest version
 * number through Api.getVersionInfo and compares it with the installed version code. If the
 * server's number is higher, the user can download the APK into the preschool folder on external
 * storage, with m_pDialog showing progress. The finished file is installed only when its
 * signatures match those of the running app. httpHandler, filePath and m_pDialog are shared
 * between the click handlers and the download callbacks.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.activity.ChangePasswordActivity;
import com.alvalor.preschool.mobile.activity.LoginActivity;
import com.alvalor.preschool.mobile.activity.NewIdeaActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment {

    /**
     * Supplies the username and mobile type sent with the update check; set by the one-argument
     * constructor or, failing that, in onCreateView.
     */
    private MyApplication myApp;
    private SharedPreferences sp;

    /**
     * The in-flight APK download, kept so the progress dialog's cancel button can stop it; null
     * until the first download starts.
     */
    private HttpHandler<File> httpHandler;
    private RelativeLayout changePWLayout, uploadLayout, aboutLayout, exitLayout, ideaLayout;
    private TextView versionTXT; // 版本号
    /**
     * Horizontal progress bar from 0 to 100, shown while the APK downloads and advanced by
     * onLoading.
     */
    private ProgressDialog m_pDialog;// 下载进度
    /**
     * Set when the user accepts a download and read later by the download callback for the
     * signature check and the install intent.
     */
    private String filePath;
    private int progress;

    /**
     * Leaves myApp null; onCreateView then takes it from the hosting activity's application.
     */
    public SettingFragment() {

    }

    /**
     * The update check reads the username and mobile type from myApp. With the no-argument
     * constructor, onCreateView takes it from the application.
     */
    public SettingFragment(MyApplication myApp) {
        this.myApp = myApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers the no-argument constructor, so myApp is set before any click handler below reads
        // it.
        if (myApp == null) {
            myApp = (MyApplication) getActivity().getApplication();
        }
        View rootView = inflater.inflate(R.layout.main_setting_fragment, container, false);
        sp = getActivity().getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);

        m_pDialog = new ProgressDialog(getActivity());
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle("下载进度");// 设置标题
        m_pDialog.setProgress(0);// 设置当前进度
        m_pDialog.setIndeterminate(false);
        // Not cancelable, so the back key does not hide the dialog while the download is running;
        // the button below is the way to stop it.
        m_pDialog.setCancelable(false);
        m_pDialog.setButton("取消", new DialogInterface.OnClickListener() { // 设置取消按钮

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // httpHandler stays null until a download has been started, so the cancel button
                // has nothing to cancel before then.
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                }
            }
        });

        changePWLayout = (RelativeLayout) rootView.findViewById(R.id.changePWLayout);
        changePWLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });

        exitLayout = (RelativeLayout) rootView.findViewById(R.id.exitLayout);
        exitLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout only starts LoginActivity and finishes the host activity, so back does
                // not return to it; no stored data is touched here.
                new AlertDialog.Builder(getActivity())
                        .setTitle("注销")
                        .setMessage("是否注销？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                i.setClass(getActivity(), LoginActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            }
                        }).setNegativeButton("取消", null).show();
            }

        });

        uploadLayout = (RelativeLayout) rootView.findViewById(R.id.uploadLayout);
        uploadLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The version request carries the username and the result of ISCMCC for the app's
                // mobile type; onSuccess and onFailure both dismiss the progress dialog that was
                // shown first.
                new Api(getActivity(), new CallBack() {
                    @Override
                    public void onSuccess(final String response) {
                        Log.i("test", response);
                        dismissProgressDialog();
                        try {
                            final JSONObject json = new JSONObject(response);
                            int reCode = json.getInt("reCode");
                            // Any other reCode ends silently: the progress dialog is already gone
                            // and no toast is shown.
                            if (reCode == 0) {
                                // With the default of -1, an empty reObj or a missing varsionnum
                                // makes the comparison below report the app as up to date for any
                                // installed version code of -1 or more.
                                int versionNum = -1;
                                // An empty reObj means no newer version and keeps the default. A
                                // missing reObj throws JSONException and is reported as a failure.
                                if (json.getJSONArray("reObj").length() > 0 && json.getJSONArray("reObj").getJSONObject(0).has("varsionnum")) {
                                    versionNum = json.getJSONArray("reObj").getJSONObject(0).getInt("varsionnum");
                                }

                                // Example: installed code 12 and server 13 opens the download
                                // dialog; server 12 or 11 only shows the up-to-date toast.
                                if (BaseActivity.getVersionCode(getActivity()) >= versionNum) {
                                    Toast.makeText(getActivity(), "已是最新版本", Toast.LENGTH_SHORT).show();
                                } else {
                                    new AlertDialog.Builder(getActivity()).setTitle("软件更新").setMessage("检测到新版本，点击下载")
                                            .setPositiveButton("下载新版本", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // The url is read from the first reObj element only
                                                        // when the user clicks, reusing the captured json; a
                                                        // missing url throws JSONException and ends in the
                                                        // toast in the catch block below.
                                                        final String downloadUrl = json.getJSONArray("reObj").getJSONObject(0).getString("url");
                                                        Log.i("test", downloadUrl);

                                                        File file = new File(getUploadMediaPath());
                                                        if (!file.exists()) {
                                                            file.mkdirs();
                                                        }
                                                        // The name is fixed, so every download targets the
                                                        // same path inside the preschool folder.
                                                        filePath = file.getAbsolutePath() + "/eschool.apk";
                                                        Log.i("test", filePath);

                                                        // Shown before the request starts so that onLoading
                                                        // updates a visible bar.
                                                        m_pDialog.show();

                                                        // The assignment shows downLoadAPK returns an
                                                        // HttpHandler<File>, which the cancel button uses.
                                                        httpHandler = new Api(getActivity(), new FileCallBack() {

                                                            @Override
                                                            public void onSuccess(final String response) {
                                                                if (m_pDialog.isShowing()) {
                                                                    m_pDialog.dismiss();
                                                                }
                                                                Log.i("test", "response=" + response);

                                                                // A file that cannot be parsed, is unsigned, or is
                                                                // signed differently from the installed app is
                                                                // deleted and reported with the same message as a
                                                                // network failure.
                                                                if (!isSignedLikeThisApp(filePath)) {
                                                                    new File(filePath).delete();
                                                                    Toast.makeText(getActivity(), "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }

                                                                // Hands the file to the system package installer
                                                                // through a file Uri and the APK MIME type.
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                intent.setDataAndType(Uri.fromFile(new File(filePath)),
                                                                        "application/vnd.android.package-archive");
                                                                startActivity(intent);
                                                            }

                                                            @Override
                                                            public void onLoading(long count, long current) {
                                                                Log.i("test", current + "");
                                                                // The float division keeps the fraction. Example:
                                                                // count 2,000,000 and current 500,000 give 0.25 ×
                                                                // 100 = 25.
                                                                int progress = (int) ((float) current / count * 100);
                                                                m_pDialog.setProgress(progress);
                                                            }

                                                            @Override
                                                            public void onFailure(final String message) {
                                                                Log.i("test", "message=" + message);
                                                                Toast.makeText(getActivity(), "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                                                if (m_pDialog.isShowing()) {
                                                                    m_pDialog.dismiss();
                                                                }
                                                            }
                                                        }).downLoadAPK(downloadUrl, filePath);
                                                    } catch (JSONException e) {
                                                        // Reached when the url is missing from the first
                                                        // reObj element; no dialog has been shown yet at
                                                        // this point.
                                                        Toast.makeText(getActivity(), "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response or a missing field is reported as a failed check.
                            Toast.makeText(getActivity(), "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A network or server failure of the version request; it differs from the
                        // malformed-response case only in its message.
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), "检查更新失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                    }
                }).getVersionInfo(myApp.getUsername(), BaseFragment.ISCMCC(getActivity(), myApp.getMobtype()));
            }
        });

        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.aboutLayout);
        aboutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message shows the app name and the installed version name from BaseActivity.
                new AlertDialog.Builder(getActivity()).setTitle("关于我们")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("智慧幼儿园家长版  版本:" + BaseActivity.getVersionName(getActivity()) + "\n示例科技")
                        .setPositiveButton("确定", null).setNegativeButton("取消", null).show();
            }

        });

        versionTXT = (TextView) rootView.findViewById(R.id.versionTXT);
        // Shows "V " followed by the version name, for example "V 1.2".
        versionTXT.setText("V " + BaseActivity.getVersionName(getActivity()));

        ideaLayout = (RelativeLayout) rootView.findViewById(R.id.ideaLayout);
        ideaLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewIdeaActivity.class));
            }
        });

        return rootView;
    }

    /**
     * Reads the signatures stored in the archive at apkPath and compares them with those of the
     * installed package under this app's own name. It returns false when the archive cannot be
     * parsed, carries no signatures, or the own package is not found.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same length and equal Signature objects in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取文件路径
     */
    public String getUploadMediaPath() {
        // Creates the preschool folder under the external storage root if it is absent and returns
        // its absolute path; the result of mkdirs is not checked.
        File e = new File(Environment.getExternalStorageDirectory() + "/preschool/");
        if (!e.exists()) {
            e.mkdirs();
        }
        return e.getAbsolutePath();
    }

}
