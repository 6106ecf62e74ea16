/*
 * Builds a leave-request form in which the user picks start and end dates through a date-picker
 * dialog, a morning or afternoon half for each, a leave reason from two toggle buttons, and a
 * free-text remark. onCreateView wires every listener, and the submit handler checks the fields in
 * order before calling sendQJSQ. On success, sendQJSQ clears the form, asks the hosting QJSQ_Z
 * activity to refresh its leave days, and calls sendMessage to notify the recipient named in the
 * reply. Both network calls pass the result of ISCMCC, which is derived from the active connection
 * and the stored mobtype. DatePickerFragment writes the chosen date back into the tapped TextView
 * after checking it against the other date.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.QJSQ_Z;
import com.alvalor.preschool.mobile.vo.AFLType;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QJSQFragment extends BaseFragment {
	
	private EditText reason_edit;
	private Button submit_button;
	private Button bingjia_button;
	private Button shijia_button;
	private ImageButton selectDate_button;
	private TextView selectDate;
	private Spinner spinner_start;
	private Spinner spinner_end;
	private TextView select_start_date;
	private TextView select_end_date;
	private Button tijiaoButton;
	private TextView qingjiaCount;
	private MyApplication myApp;
	
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Set by the two reason buttons. It is null until one is tapped and is reset to empty after a
	 * successful submit; submit is refused in both cases.
	 */
	private String reason;
	private Spinner spinner_AM;
	private Spinner spinner_AM_1;
	private Spinner spinner_PM_1;
	private Spinner spinner_PM;
	private EditText am_mark;
	private EditText pm_mark;
	private LinearLayout am_mark_layout;
	private LinearLayout pm_mark_layout;
	private ArrayAdapter<AFLType> adapter;
	/**
	 * Filled by initList, together with bingjiaAFLTypeList. Index 0 of each list is always a
	 * prompt entry.
	 */
	private ArrayList<AFLType> shijiaAFLTypeList;
	private ArrayList<AFLType> bingjiaAFLTypeList;
	private ArrayAdapter<String> arrayAdapter_1;
	public QJSQFragment() {
	}
	/**
	 * With the no-argument constructor, myApp stays null until onCreateView fetches it from the
	 * activity's Application.
	 */
	public QJSQFragment(MyApplication myApplication) {
		this.myApp = myApplication;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers the no-argument constructor, which the system uses when it re-creates the
		// fragment.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		shijiaAFLTypeList = new ArrayList<AFLType>();
		bingjiaAFLTypeList = new ArrayList<AFLType>();
		// Holds the morning and afternoon labels. getType turns the selected label into the
		// half-day code sent to the server.
		arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"上午","下午"});
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapter_1 =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"请选择"});
		arrayAdapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		View view =  inflater.inflate(R.layout.item_qjsq, container, false);
		spinner_start = (Spinner) view.findViewById(R.id.spinner_start);
		// Both spinners share one adapter, so position 0 is morning and position 1 is afternoon
		// for each. A successful submit resets both to position 0.
		spinner_start.setAdapter(arrayAdapter);
		spinner_end = (Spinner) view.findViewById(R.id.spinner_end);
		spinner_end.setAdapter(arrayAdapter);
		
		select_start_date = (TextView) view.findViewById(R.id.select_start_date);
		select_end_date = (TextView) view.findViewById(R.id.select_end_date);
		select_start_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes both current date strings so the picker can compare the chosen date with
				// the other end. Flag 0 marks this as the start field.
				DialogFragment newFragment = new DatePickerFragment(getActivity(), select_start_date, select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(), 0);
			    newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
				
			}
		});
		select_end_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flag 1 marks the end field, which must not fall before the start.
				DialogFragment newFragment = new DatePickerFragment(getActivity(), select_end_date, select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(), 1);
			    newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
				
			}
		});
		bingjia_button = (Button) view.findViewById(R.id.bingjia_button);
		shijia_button = (Button) view.findViewById(R.id.shijia_button);
		bingjia_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Highlighting the tapped button and resetting the other one makes the two buttons
				// act as a two-way toggle.
				reason = "病假";
				bingjia_button.setBackgroundResource(R.drawable.item_qjsq_blue_button_bg);
				shijia_button.setBackgroundResource(R.drawable.item_qjsq_button_bg);
			}
		});
		shijia_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = "事假";
				bingjia_button.setBackgroundResource(R.drawable.item_qjsq_button_bg);
				shijia_button.setBackgroundResource(R.drawable.item_qjsq_blue_button_bg);
			}
		});
		reason_edit = (EditText) view.findViewById(R.id.reason_edit);
		submit_button = (Button) view.findViewById(R.id.submit_button);
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first missing field, so each tap shows
				// at most one toast.
				if(select_start_date.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请选择请假开始时间", Toast.LENGTH_SHORT).show();
				}else if(select_end_date.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请选择请假结束时间", Toast.LENGTH_SHORT).show();
				}else if(reason == null || reason.isEmpty()){
					Toast.makeText(getActivity(), "请选择请假事由", Toast.LENGTH_SHORT).show();
				}else if (reason_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请填写请假备注详情", Toast.LENGTH_SHORT).show();
				}else {
					// The spinner items are the Strings from arrayAdapter, so the cast holds, and
					// each one is turned into "0" or "1".
					sendQJSQ(select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(),getType((String) spinner_start.getSelectedItem()), getType((String) spinner_end.getSelectedItem()), reason_edit.getText().toString().trim());
				}
			}
		});
		return view;
	}
	/**
	 * Any label other than the morning one, including the afternoon label, yields "1".
	 */
	protected String getType(String selectedItem) {
		Log.i("test", "selectedItem = "+selectedItem);
		if(selectedItem.equals("上午")){
			return "0";
		}else {
			return "1";
		}
	}
	/**
	 * 发起请假申请
	 */
	private void sendQJSQ(String start_date,String end_date,String type_start,String type_end,String remark){
		// The dialog is dismissed in both callbacks.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test33", "response = "+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// If the reply has no reCode, has a non-zero reCode, or fails to parse, only
					// the dialog closes and the form keeps its values.
					if(jsonObject.has("reCode")){
						if(jsonObject.getInt("reCode") ==0){
							Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_LONG).show();
							((QJSQ_Z) getActivity()).cf.getLeaveDays();
							reason_edit.setText("");
							shijia_button.setBackgroundResource(R.drawable.item_qjsq_button_bg);
							bingjia_button.setBackgroundResource(R.drawable.item_qjsq_button_bg);
							reason = "";
							spinner_start.setSelection(0);
							spinner_end.setSelection(0);
							select_start_date.setText("");
							select_end_date.setText("");
							// The form is already cleared before reObj is read, so a missing or
							// empty reObj makes the JSONException skip only the notification.
							String id =  jsonObject.getJSONArray("reObj").getJSONObject(0).getString("jxtcode");
							int count = jsonObject.getJSONArray("reObj").getJSONObject(0).getInt("loginnum");
							// loginnum decides which notification text sendMessage uses.
							sendMessage(id, count);
						}
					}
				} catch (JSONException e) {
					
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = "+message);
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_LONG).show();
			}
		}).sendQJSQ(myApp.getUsername(),myApp.getSchId(),myApp.getClassId(), start_date, end_date, type_start, type_end, remark,ISCMCC(getActivity(), myApp.getMobtype()));;
	}
	/**
	 * Sends a text to the recipient id taken from the leave reply, naming the student from myApp.
	 */
	private void sendMessage(String sendToId,int count) {
		String content = "";
		// A positive count gets the short text. Zero or a negative count gets a longer text that
		// adds where to download the teacher client.
		if(count > 0){
			content = "亲爱的老师，"+myApp.getStuName()+"家长发来请假申请了，请进入客户端消息中心查看并回复哦。";
		}else {
			content = "亲爱的老师，"+myApp.getStuName()+"家长发来请假申请了，请进入客户端消息中心查看并回复哦，教师客户端下载地址：http://teacher-client.example/download/app.html";
		}
		// The result is only logged and a failure is ignored, so the leave request stays sent even
		// if the notification fails.
		new Api(getActivity(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "sendMessage_response="+responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}).sendMessage2(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(), "99", sendToId, content, null, null,ISCMCC(getActivity(), myApp.getMobtype()));

	}
	private String getAMId(){
		String amId = "";
		if(spinner_AM.getSelectedItemId() == 1){
			amId = shijiaAFLTypeList.get((int) spinner_AM_1.getSelectedItemId()).getId();
		}
		if(spinner_AM.getSelectedItemId() == 2){
			amId = bingjiaAFLTypeList.get((int) spinner_AM_1.getSelectedItemId()).getId();
		}
		return amId;
	}
	
	private String getPMId(){
		String pmId = "";
		if(spinner_PM.getSelectedItemId() == 1){
			pmId = shijiaAFLTypeList.get((int) spinner_PM_1.getSelectedItemId()).getId();
		}
		if(spinner_PM.getSelectedItemId() == 2){
			pmId = bingjiaAFLTypeList.get((int) spinner_PM_1.getSelectedItemId()).getId();
		}
		return pmId;
	}
	/**
	 * 初始化请假审批类型
	 * @param afl
	 * @throws JSONException
	 */
	protected void initList(JSONArray afl) throws JSONException {
		// Clearing first makes repeated calls replace the earlier types rather than append to
		// them.
		shijiaAFLTypeList.clear();
		bingjiaAFLTypeList.clear();
		// The prompt entry has parent "-1", so it never matches either filter below and always
		// stays at index 0.
		shijiaAFLTypeList.add(new AFLType("0", "-1", "-1", "请选择"));
		bingjiaAFLTypeList.add(new AFLType("0", "-1", "-1", "请选择"));
		for(int i=0;i<afl.length();i++){
			 AFLType type = this.getAFLType(afl.getJSONObject(i));
			 // Types with parent "1" go to shijiaAFLTypeList and those with parent "2" go to
			 // bingjiaAFLTypeList. Any other parent, including the empty string given for a
			 // missing key, is dropped.
			 if(type.getParenttypeid().equals("1")){
				 shijiaAFLTypeList.add(type);
			 }
			 if(type.getParenttypeid().equals("2")){
				 bingjiaAFLTypeList.add(type);
			 }
		}
		
	}
	
	/**
	 * 请假审批类型对象
	 * @param jSONObject
	 * @throws JSONException
	 */
	private AFLType getAFLType(JSONObject jSONObject) throws JSONException {
		// A missing key leaves the matching field as an empty string instead of throwing.
		String id = "";
		String parentTypeId = "";
		String oRdeRn0 = "";
		String typeName = "";
		if(jSONObject.has("id")){
			id = jSONObject.getString("id");
		}
		if(jSONObject.has("parenttypeid")){
			parentTypeId = jSONObject.getString("parenttypeid");
		}
		if(jSONObject.has("ordern0")){
			oRdeRn0 = jSONObject.getString("ordern0");
		}
		if(jSONObject.has("typename")){
			typeName = jSONObject.getString("typename");
		}
		return new AFLType(id,parentTypeId,oRdeRn0,typeName);
	}
	/**
	 * 是否是移动或者联通
	 * @param mContext
	 * @param mobtype
	 * @return
	 */
	protected static boolean ISCMCC(Context mContext, String mobtype) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Wi-Fi takes precedence: on Wi-Fi the result is false whatever the mobtype.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			return false;
		} else if("YD".equals(mobtype.toUpperCase())||"LT".equals(mobtype.toUpperCase())){

			return true;
		}else{

			return false;
		}
	}
	/**
	 * Static, so it holds no reference to the enclosing fragment. The target view and context are
	 * passed in instead, and kept in the arguments for an instance the system re-creates.
	 */
	public static class DatePickerFragment extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {
			/**
			 * Set by the argument constructor. It is null after system re-creation, which
			 * onDateSet detects.
			 */
			private View v;
			private String beginStr;
			private String endStr;
			private Context context;
			/**
			 * 0 when picking the start date, 1 when picking the end date.
			 */
			private int flag;
			public DatePickerFragment(){
			}
			public DatePickerFragment(Context context, View view, String begin, String end, int flag){
				this.v = view;
				this.context = context;
				this.flag = flag;
				this.beginStr = begin;
				this.endStr = end;
				// The same values go into the arguments bundle, which survives re-creation while
				// the fields do not.
				Bundle args = new Bundle();
				args.putInt("viewId", view.getId());
				args.putString("begin", begin);
				args.putString("end", end);
				args.putInt("flag", flag);
				setArguments(args);
			}
	     @Override
	     public Dialog onCreateDialog(Bundle savedInstanceState) {
	         // Use the current date as the default date in the picker
	         final Calendar c = Calendar.getInstance();
	         // The picker always opens on today's date, not on the date already shown in the
	         // field.
	         int year = c.get(Calendar.YEAR);
	         int month = c.get(Calendar.MONTH);
	         int day = c.get(Calendar.DAY_OF_MONTH);
	     
	         // Create a new instance of DatePickerDialog and return it
	         return new DatePickerDialog(getActivity(), this, year, month, day);
	     }
	     
	     public void onDateSet(DatePicker view, int year, int month, int day) {
			// After re-creation the fields are empty, so the target view is found by its saved id
			// in the activity and the other values come from the arguments.
			if (v == null) {
				v = getActivity().findViewById(getArguments().getInt("viewId"));
				context = getActivity();
				beginStr = getArguments().getString("begin");
				endStr = getArguments().getString("end");
				flag = getArguments().getInt("flag");
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date begin = null;
			Date end = null;
			Date chooseDate = null;
			Date yesterday = null;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1); //得到前一天 
			String yesterdayStr = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()); 
			// DatePicker months start at 0, so one is added. Month and day are zero-padded to fit
			// the yyyy-MM-dd pattern; for example, month index 2 and day 5 give "03" and "05".
			String str_month = month+1+"";
			String str_day = day+"";
			if(month+1 < 10){
				str_month = "0"+(month+1);
			}
			if(day < 10){
				str_day = "0"+day;
			}
			String dateStr = year+"-"+str_month+"-"+str_day;
			try {
				// An empty string means the other field has no date yet, so the matching
				// comparison is skipped.
				if(!beginStr.isEmpty()){
					begin = sdf.parse(beginStr);
				}
				if(!endStr.isEmpty()){
					end = sdf.parse(endStr);
				}
				chooseDate = sdf.parse(dateStr);
				yesterday = sdf.parse(yesterdayStr);
				if(!endStr.isEmpty()){
					// A start date after the end date is rejected with a toast and the field keeps
					// its old text. The same day is allowed, because after and before are strict
					// comparisons.
					if(flag == 0){
						if(chooseDate.after(end)){
							Toast.makeText(context, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				if(!beginStr.isEmpty()){
					if(flag == 1){
						if(chooseDate.before(begin)){
							Toast.makeText(context, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
			} catch (ParseException e) {
			}
			((TextView) v).setText(dateStr);
	     }
	 }
	
}
