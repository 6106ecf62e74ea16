/*
 * Inflates a fixed layout and returns it unchanged; myApp is stored by the one-argument
 * constructor but never read here.
 */
package com.alvalor.preschool.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.MyApplication;

public class MZSPFragment extends BaseFragment {
	private MyApplication myApp;

	public MZSPFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	/**
	 * Leaves myApp null.
	 */
	public MZSPFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.jkyz_mzsp_fragment, container, false);
		return view;
	}
}
