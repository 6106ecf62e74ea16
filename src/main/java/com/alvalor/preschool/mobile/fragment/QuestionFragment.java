/*
 * Shows a list of common questions fetched from the server when the view is created, adding each
 * parsed entry to cjqInfos, the list backing CJQListAdapter. JsonHQ is a separate static helper
 * that turns a JSON array into HistoryQuestion objects.
 */
package com.alvalor.preschool.mobile.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.CJQListAdapter;
import com.alvalor.preschool.mobile.vo.CommonQuestion;
import com.alvalor.preschool.mobile.vo.HistoryQuestion;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment  extends BaseFragment {
	
	private View view;
	private ListView body_list;
	
	//常见问题列表
	private ArrayList<CommonQuestion> cjqInfos;
	//常见问题列表Adapter
	private CJQListAdapter cjqListAdapter;
	//分页设置
	private int PageSize =20;
	private int CurrentPage =1;
	
	private MyApplication myApp;
	/**
	 * myApp stays null here; onCreateView takes it from the activity's application when needed.
	 */
	public QuestionFragment(){}
	
	public QuestionFragment(MyApplication myApp){
		this.myApp = myApp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting_question_fragment, container, false);
		body_list = (ListView) view.findViewById(R.id.body_list);
		// A new empty list each time the view is built, so getQuestion's size check passes and the
		// questions are fetched again; the adapter holds this same list, which is why onSuccess
		// adds to it and then calls notifyDataSetChanged.
		cjqInfos = new ArrayList<CommonQuestion>();
		cjqListAdapter = new CJQListAdapter(getActivity(), cjqInfos);
		body_list.setAdapter(cjqListAdapter);
		body_list.setDivider(null);
		// Must run before getQuestion, which reads mobtype from myApp.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		getQuestion();
		
		return view;
	}

	protected void getQuestion() {
		// Fetches only while the list is empty, so a second call after a load does nothing.
		if (cjqInfos.size()==0){
			showProgressDialog();
			new Api(getActivity(), new CallBack() {
				
				@Override
				public void onSuccess(String result) {
					dismissProgressDialog();
					Log.i("common", result+"1/");
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing or nonzero retCode, or malformed JSON, leaves the list empty
						// with no message to the user.
						if (jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0 ){
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							CommonQuestion cji;
							for (int i=0;i<jsonArray.length();i++){	
								// Each element is read as a JSON string and handed to
								// JSONUtils.fromJson to build a CommonQuestion.
								cji = JSONUtils.fromJson(jsonArray.getString(i), CommonQuestion.class);
								cjqInfos.add(cji);
							}
							cjqListAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
					}
				}
				
				@Override
				public void onFailure(String error) {
					dismissProgressDialog();
					Log.i("common", error+"2/");
				}
			}).getCommonQuestion(ISCMCC(getActivity(), myApp.getMobtype()));
		}
	}
	
	/**
	 * Every listed key is required: getString throws JSONException on a missing one, so one bad
	 * entry aborts the whole conversion. The result keeps the array's order.
	 */
	public static List<HistoryQuestion> JsonHQ(JSONArray hrJsonArray) throws JSONException{
		List<HistoryQuestion> hrList = new ArrayList<HistoryQuestion>();
		for (int i=0;i<hrJsonArray.length();i++){
			JSONObject jsonObject = hrJsonArray.getJSONObject(i);
			HistoryQuestion hr = new HistoryQuestion(jsonObject.getString("rownumber"),
					jsonObject.getString("msgfrom"),
					jsonObject.getString("probid"),
					jsonObject.getString("userid"),
					jsonObject.getString("probcontext"),
					jsonObject.getString("havefile"),
					jsonObject.getString("filepath"),
					jsonObject.getString("filepath2"),
					jsonObject.getString("protype"),
					jsonObject.getString("submittime"),
					jsonObject.getString("resultcontext"),
					jsonObject.getString("responsetime"),
					jsonObject.getString("status"),
					jsonObject.getString("reuserid"),
					jsonObject.getString("score"));
			hrList.add(hr);
		}
		return hrList;
	}



}
