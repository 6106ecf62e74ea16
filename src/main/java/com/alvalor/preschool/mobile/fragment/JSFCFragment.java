/*
 * Lists teachers in a pull-to-refresh list and opens a detail screen when one is tapped.
 * onCreateView binds the list, attaches the click handler, then calls ensureUI, which starts
 * getData. getData requests the class's teachers using myApp, a field this class uses without
 * declaring it. On reCode 0, reObj is parsed into JSFC objects that replace teacherList, and a new
 * adapter is set each time. An empty array also shows a toast. Taps read teacherList to pass the
 * id, image and mobile number to JSFCActivity.
 */
package com.alvalor.preschool.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.JSFCActivity;
import com.alvalor.preschool.mobile.adapter.TeacherListAdapter;
import com.alvalor.preschool.mobile.vo.JSFC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSFCFragment extends BaseFragment {
	private View fragView;
	private PullToRefreshListView jsfcPRdList;
	private ArrayList<JSFC> teacherList;
	private TeacherListAdapter ta;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_jsfc, container, false);
		initViews();
		bindListener();
		ensureUI();
		return fragView;
	}

	private void initViews() {
		jsfcPRdList = (PullToRefreshListView) fragView
				.findViewById(R.id.jsfcPRdList);
	}

	private void bindListener() {
		jsfcPRdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(getActivity(), JSFCActivity.class);
				Bundle b = new Bundle();
				// The pull-to-refresh list counts its header row as position 0, so tapping the
				// first teacher gives position 1 and index 0.
				b.putString("teacherid", teacherList.get(position - 1)
						.getTeacherid());
				b.putString("teacherImger", teacherList.get(position - 1)
						.getUserimg());
				b.putString("number", teacherList.get(position - 1).getMobile());
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	private void ensureUI() {
		// Starts empty so teacherList is never null before the first response replaces it.
		teacherList = new ArrayList<JSFC>();
		getData();
	}

	public void getData() {
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "teacherlist=" + response);
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// Replaces the list rather than adding to it, so repeated calls do not
						// duplicate teachers.
						teacherList = getTeacherList(json.getJSONArray("reObj"));
						if(teacherList.size()==0){
							Toast.makeText(getActivity(), "暂无老师",
									Toast.LENGTH_SHORT).show();
						}
						
						ta = new TeacherListAdapter(getActivity(),
								teacherList);
						jsfcPRdList.setAdapter(ta);
					}

				} catch (JSONException e) {
					// Parse errors are only logged; the list keeps its previous adapter.
					Log.e("test", "teacherlist parse failed", e);

				}
			}

			// Transport failures are ignored, with no message or retry.
			@Override
			public void onFailure(String message) {

			}

		}).getTeacherList(myApp.getUsername(), "", "0", myApp.getClassId(),
				ISCMCC(getActivity(), myApp.getMobtype()));
	}

	protected ArrayList<JSFC> getTeacherList(JSONArray jsonArray)
			throws JSONException {
		ArrayList<JSFC> teacherList = new ArrayList<JSFC>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// 获取一个老师
			JSFC jsfc = getJsfc(jsonArray.getJSONObject(i));
			teacherList.add(jsfc);
		}
		return teacherList;

	}

	/**
	 * The server's "userid" and "username" keys fill the teacher id and name. Absent keys stay
	 * null.
	 */
	private JSFC getJsfc(JSONObject jsonObject) throws JSONException {
		String teacherid = null;
		String teachername = null;
		String utype = null;
		String userimg = null;
		String mobile = null;

		if (jsonObject.has("userid")) {
			teacherid = jsonObject.getString("userid");
		}

		if (jsonObject.has("utype")) {
			utype = jsonObject.getString("utype");
		}

		if (jsonObject.has("userimg")) {
			userimg = jsonObject.getString("userimg");
		}

		if (jsonObject.has("username")) {
			teachername = jsonObject.getString("username");
		}
		if (jsonObject.has("mobile")) {
			mobile = jsonObject.getString("mobile");
		}

		return new JSFC(teacherid, teachername, utype, userimg, mobile);
	}
}
