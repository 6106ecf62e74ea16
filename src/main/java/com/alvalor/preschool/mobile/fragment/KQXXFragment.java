/*
 * Shows the KQINFO records fetched from the server in a ListView. onCreateView inflates the
 * layout, takes MyApplication from the hosting activity when the constructor did not supply it,
 * and calls initListView. initListView creates an empty list and adapter, attaches them, and
 * starts getList. On success the callback parses the "reObj" array with Gson, appends each record
 * into the same list the adapter holds, and then notifies the adapter.
 */
package com.alvalor.preschool.mobile.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.KQAdapter;
import com.alvalor.preschool.mobile.vo.KQINFO;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幼儿考勤信息界面 Fragment类
 * 
 */
public class KQXXFragment extends BaseFragment {
	/**
	 * 视图
	 */
	View fragView;
	/**
	 * 列表
	 */
	private ListView listView;
	/**
	 * 数据集合
	 */
	private ArrayList<KQINFO> list;
	/**
	 * 适配器
	 */
	private KQAdapter adapter;
	MyApplication myApp;

	public KQXXFragment() {
	}

	/**
	 * The no-argument constructor leaves myApp null, and onCreateView then fills it from the
	 * activity.
	 */
	public KQXXFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_kqxx, container, false);
		listView = (ListView) fragView.findViewById(R.id.list_view);
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		initListView();
		return fragView;
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		// A new list is made each time the view is created, so records are fetched again rather
		// than added onto an earlier list.
		list = new ArrayList<KQINFO>();
		adapter = new KQAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		getList();
	}

	/**
	 * 获取考勤列表
	 */
	private void getList() {
		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String message) {
				Log.i("kqresult", message);
				try {
					JSONObject obj = new JSONObject(message);
					JSONArray array = obj.getJSONArray("reObj");
					Gson gson = new Gson();
					KQINFO info;
					// Each array element is turned back into a JSON string and read by Gson into a
					// KQINFO, then appended in the order the server sent it.
					for (int i = 0; i < array.length(); i++) {
						info = gson.fromJson(array.getJSONObject(i).toString(),
								KQINFO.class);
						list.add(info);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				// On failure the list stays empty and the message is only logged.
				Log.i("kqresulterr", message);
			}
		}).getKQXX(myApp.getAreaId(), myApp.getUsername(),
				ISCMCC(getActivity(), myApp.getMobtype()));
	}
}
