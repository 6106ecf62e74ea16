/*
 * Loads the teachers of the logged-in user's class from the server once in onCreate. Each element
 * of "reObj" becomes a JSFC, and the results are shown in a pull-to-refresh list. Tapping a row
 * opens JSFCActivity with that teacher's id, image and mobile number. The link at the top opens
 * the news screen and closes this one. Resume and pause are reported to Baidu Mobile Stats.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.YSZX1Activity_Z;
import com.alvalor.preschool.mobile.adapter.TeacherListAdapter;
import com.alvalor.preschool.mobile.vo.JSFC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListActivity extends BaseActivity {
	
	/**重写ListView*/
	private PullToRefreshListView jsfcPRdList;

	/**返回按钮*/
	private ImageButton backButton;
	
	
	/**跳转到育事消息*/
	private LinearLayout ysxwLinear;
	
	/**
	 * Starts empty and is replaced when the response arrives; the click handler indexes into
	 * whichever list is current, which is the same list the adapter shows.
	 */
	private ArrayList<JSFC> teacherList;
	
	private TeacherListAdapter ta;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherlist);
		
		backButton=(ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//跳转到育事消息
		ysxwLinear=(LinearLayout)findViewById(R.id.ysxw_linear);
		ysxwLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TeacherListActivity.this,YSZX1Activity_Z.class));
				// Finishing means that pressing back from the news screen does not return here.
				finish();
				
			}
		});
		jsfcPRdList=(PullToRefreshListView)findViewById(R.id.jsfcPRdList);
		teacherList=new ArrayList<JSFC>();
		jsfcPRdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 列表带下拉刷新头部，位置需减一
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i=new Intent(TeacherListActivity.this,JSFCActivity.class);
				Bundle b=new Bundle();
				b.putString("teacherid", teacherList.get(position-1).getTeacherid());
				b.putString("teacherImger", teacherList.get(position-1).getUserimg());
				b.putString("number", teacherList.get(position-1).getMobile());
				i.putExtras(b);
				startActivity(i);
			}
			
		});
		
		
		// A non-zero reCode, a parse error or a failed request all leave the list with no adapter
		// and no message.
		Api api =new Api(this,new CallBack() {

			@Override
			public void onSuccess(String json) {
				Log.i("test", "teacherlist=" + json);
				try {
					JSONObject j = new JSONObject(json);
					int reCode = j.getInt("reCode");
					if (reCode == 0) {

					
						teacherList = getTeacherList(j.getJSONArray("reObj"));
						if(teacherList.size()==0){
							// An empty list still gets an adapter, so the list shows no rows after
							// the toast.
							Toast.makeText(TeacherListActivity.this, "暂无老师", Toast.LENGTH_SHORT).show();
						}
						ta=new TeacherListAdapter(TeacherListActivity.this,teacherList);
						jsfcPRdList.setAdapter(ta);

					
					}

				} catch (JSONException e) {
				}

				
			}

			@Override
			public void onFailure(String message) {
				
				
			}
			
		});
		

		// Requests the list for the current class; the empty string and "0" are passed through as
		// they stand.
		api.getTeacherList(myApp.getUsername(), "", "0", myApp.getClassId(),ISCMCC(this, myApp.getMobtype()));
	
		
	}
	
	
	
	/**
	 * Produces one JSFC per array element, in server order. A non-object element throws, and
	 * onSuccess catches that, so nothing is shown.
	 */
	protected ArrayList<JSFC> getTeacherList(JSONArray jsonArray)
			throws JSONException {

		ArrayList<JSFC> list = new ArrayList<JSFC>();

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);

            JSFC jsfc=getJsfc(object);
			list.add(jsfc);
		}

		return list;
	}
	
	/**
	 * Each missing key leaves its field null. For example, {"userid":"7","username":"Li"} gives a
	 * JSFC with null utype, userimg and mobile. The server's "userid" and "username" fill
	 * teacherid and teachername.
	 */
	private JSFC getJsfc(JSONObject jsonObject) throws JSONException{
		
		String   teacherid=null;
		String  teachername=null;
		String  utype=null;
		String  userimg=null;
		String  mobile=null;
		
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
	
		return new JSFC(teacherid,teachername,utype,userimg,mobile);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The StatService onResume and onPause calls are paired so the statistics service can
		// measure time spent on this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
