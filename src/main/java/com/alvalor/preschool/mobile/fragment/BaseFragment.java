/*
 * Gives subclasses the application object, read in onCreate so it is ready by onCreateView. Each
 * fragment also gets one progress dialog that is created on the first show call and reused after
 * that.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.vo.MyApplication;

/**
 * Base of the app's fragments: the signed-in child's details and the progress dialog.
 */
public class BaseFragment extends Fragment {
	public MyApplication myApp;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getActivity().getApplication();
	}

	public void showProgressDialog() {
		if (dialog == null) {
			// Created cancelable, so the back key can dismiss it. The instance is kept, so later
			// calls only re-show it.
			dialog = ProgressDialog.show(getActivity(), "", "数据加载中，请稍等", true, true);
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
	 * Passes straight through to BaseActivity.ISCMCC so that fragment subclasses can call it
	 * directly.
	 */
	protected static boolean ISCMCC(Context mContext, String mobtype) {
		return BaseActivity.ISCMCC(mContext, mobtype);
	}
}
