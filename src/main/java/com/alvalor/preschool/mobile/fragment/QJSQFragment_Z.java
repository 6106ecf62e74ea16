/*
 * Builds a leave-request form with two date fields, each paired with a morning/afternoon spinner,
 * a sick/personal leave toggle held in reason, and a remark box. The submit button is looked up in
 * the host activity's layout, not in this fragment's view. Tapping a date field opens
 * DatePickerFragment, which checks the picked day against the other field and writes it back.
 * Submit validates the form, then sendQJSQ posts it; on a zero reCode the form resets and
 * sendMessage notifies the recipient returned in reObj. The date fields and spinners are static so
 * that the nested static picker can read them after it is recreated.
 */
package com.alvalor.preschool.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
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

/**
 * 请假申请
 */
@SuppressLint({ "ShowToast", "SimpleDateFormat" })
public class QJSQFragment_Z extends BaseFragment{

	private TextView submit_button;
	// Static so DatePickerFragment can reach them; they point at the views of whichever instance
	// ran onCreateView last.
	public static TextView select_start_date,select_end_date;
	public static Spinner spinner_start,spinner_end;
	private TextView bingjia_button,shijia_button;
	// Leave type sent with the request; it starts as sick leave, the same state the success
	// handler restores.
	private String reason = "病假";
	private EditText reason_edit;
	private ArrayAdapter<String> arrayAdapter,arrayAdapter_1;
	// Filled only by initList, each with a placeholder entry first.
	private ArrayList<AFLType> shijiaAFLTypeList,bingjiaAFLTypeList;
	private MyApplication myApp;
	
	public QJSQFragment_Z(){
	}
	public QJSQFragment_Z(MyApplication myApp){
		this.myApp = myApp;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-argument constructor leaves myApp null, so it is taken from the activity's
		// application here; every API call below reads user, school and class data from it.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		
		shijiaAFLTypeList = new ArrayList<AFLType>();
		bingjiaAFLTypeList = new ArrayList<AFLType>();

		// Both spinners share this two-item adapter, so position 0 is morning and position 1 is
		// afternoon; getType maps that text to "0" or "1".
		arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, new String[]{"上午","下午"});
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		arrayAdapter_1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, new String[]{"请选择"});
		arrayAdapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		View view = inflater.inflate(R.layout.item_qjsq_z, container, false);
		spinner_start = (Spinner)view.findViewById(R.id.spinner_start);
		spinner_start.setAdapter(arrayAdapter);
		spinner_end = (Spinner)view.findViewById(R.id.spinner_end);
		spinner_end.setAdapter(arrayAdapter);
		select_start_date = (TextView)view.findViewById(R.id.select_start_date);
		select_end_date = (TextView)view.findViewById(R.id.select_end_date);
		select_start_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both current date strings so the picker can refuse a start after the end;
				// flag 0 marks this as the start field.
				DialogFragment newFragment = new DatePickerFragment(getActivity(), select_start_date, select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(), 0);
			    newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
			}
		});
		select_end_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same snapshot of both dates, with flag 1 marking the end field.
				DialogFragment newFragment = new DatePickerFragment(getActivity(), select_end_date, select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(), 1);
			    newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
			}
		});
		
		bingjia_button = (TextView)view.findViewById(R.id.bingjia_button);
		shijia_button = (TextView)view.findViewById(R.id.shijia_button);

		bingjia_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only reason and the two background colours change; the highlighted button shows
				// which type will be sent.
				reason = "病假";
				bingjia_button.setBackgroundColor(Color.parseColor("#3CAADD"));
				shijia_button.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		});
		
		shijia_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reason = "事假";
				bingjia_button.setBackgroundColor(Color.parseColor("#ffffff"));
				shijia_button.setBackgroundColor(Color.parseColor("#3CAADD"));
			}
		});
		
		reason_edit = (EditText)view.findViewById(R.id.reason_edit);
		
		// Searched in the activity, not in view, so the activity's layout must already contain
		// submit_button when this runs.
		submit_button = (TextView)getActivity().findViewById(R.id.submit_button);
		
		submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown; nothing is sent until
				// all of them pass.
				if (select_start_date.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请选择请假开始时间", Toast.LENGTH_SHORT).show();
				} else if (select_end_date.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请选择请假结束时间", Toast.LENGTH_SHORT).show();
				} else if (select_start_date.getText().toString().equalsIgnoreCase(select_end_date.getText().toString())&&spinner_start.getSelectedItem().equals("下午")&&spinner_end.getSelectedItem().equals("上午")){
					Toast.makeText(getActivity(), "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
				} else if (reason == null||reason.isEmpty()){
					Toast.makeText(getActivity(), "请选择请假事由", Toast.LENGTH_SHORT).show();
				} else if (reason_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(getActivity(), "请填写请假备注详情", Toast.LENGTH_SHORT).show();
				} else {
					// Dates go as the yyyy-MM-dd text shown, and halves go through getType, so an
					// afternoon start is sent as "1".
					sendQJSQ(select_start_date.getText().toString().trim(), select_end_date.getText().toString().trim(),
							getType((String)spinner_start.getSelectedItem()), getType((String)spinner_end.getSelectedItem()),
							reason_edit.getText().toString().trim());
				}
			}
		});
		
		return view;
	}
	
	protected String getType(String string) {
		// Any text other than the morning label maps to "1".
		return string.equals("上午")?"0":"1";
	}


	@SuppressWarnings("static-access")
	private void sendQJSQ(String date, String enddate,
			String type1,String type2,
			String remark) {
		// Both callbacks dismiss this dialog, so it is cleared on either outcome.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {			
			@Override
			public void onSuccess(String result) {
				dismissProgressDialog();
				Log.i("test",result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing or nonzero reCode leaves the form as entered and shows no message.
					if(jsonObject.has("reCode")&&jsonObject.getInt("reCode")==0){
						Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_LONG).show();
						
						// Restores the starting state: sick leave highlighted, both spinners back
						// to morning, both dates blank.
						reason_edit.setText("");
						reason = "病假";
						bingjia_button.setBackgroundColor(Color.parseColor("#3CAADD"));
						shijia_button.setBackgroundColor(Color.parseColor("#ffffff"));
						spinner_start.setSelection(0);
						spinner_end.setSelection(0);
						select_start_date.setText("");
						select_end_date.setText("");
						
						// Recipient id and login count come from the first reObj entry; if it is
						// absent, a JSONException is caught below after the form has already been
						// reset and the success toast shown.
						String id=jsonObject.getJSONArray("reObj").getJSONObject(0).getString("jxtcode");
						int loginNum=jsonObject.getJSONArray("reObj").getJSONObject(0).getInt("loginnum");
						sendMessage(id, loginNum);

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				// A failed request keeps the form contents so the user can submit again.
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_LONG).show();
			}
		}).sendQJSQ(myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), date, enddate, type1,type2,remark,ISCMCC(getActivity(), myApp.getMobtype()));
		
	}
	/**
	 * 请假申请提交成功后通知老师
	 * @param sendToId 老师id
	 * @param loginNum 老师是否登录过客户端的标识，大于0表示已登录过
	 */
	 private void sendMessage(String sendToId,int loginNum) {
			
		 // Both texts name the student from myApp; only the branch for loginNum of 0 or below
		 // appends the download link.
		 String content;				
		 //根据老师是否登陆过给予content不同
		if(loginNum>0){
			content="亲爱的老师，"+myApp.getStuName()+"家长发来请假申请了，请进入客户端消息中心查看并回复哦。";
		}else{//老师未登录过，附上教师客户端下载地址
			content="亲爱的老师，"+myApp.getStuName()+"家长发来请假申请了，请进入客户端消息中心查看并回复哦，教师客户端下载地址：http://app.example/download/client.html";
		}
		// Both callbacks are empty, so whether the notification arrives has no effect on the UI.
		new Api(getActivity(), new RequestCallBack<String>() {
						 
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		 }).sendMessage2(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(),
						    "99", sendToId, content, null, null,ISCMCC(getActivity(),myApp.getMobtype()));
																							 	
	}
	// Rebuilds both lists with a placeholder at position 0; parenttypeid "1" goes to
	// shijiaAFLTypeList, "2" to bingjiaAFLTypeList, and any other value is dropped.
	protected void initList(JSONArray jsonArray) throws JSONException {
		shijiaAFLTypeList.clear();
		bingjiaAFLTypeList.clear();
		shijiaAFLTypeList.add(new AFLType("0", "-1", "-1", "请选择"));
		bingjiaAFLTypeList.add(new AFLType("0", "-1", "-1", "请选择"));
		for (int i=0;i<jsonArray.length();i++){
			AFLType AFLType = getAFLType(jsonArray.getJSONObject(i));
			if (AFLType.getParenttypeid().equals("1")){
				shijiaAFLTypeList.add(AFLType);
			}
			if (AFLType.getParenttypeid().equals("2")){
				bingjiaAFLTypeList.add(AFLType);
			}
		}
	}

	// Missing keys become empty strings instead of throwing, so an entry without parenttypeid is
	// later dropped by initList.
	private AFLType getAFLType(JSONObject jsonObject) throws JSONException {
		String id = "",parenttypeid = "",ordern0 = "",typename = "";
		if (jsonObject.has("id")){
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("parenttypeid")){
			parenttypeid = jsonObject.getString("parenttypeid");
		}
		if (jsonObject.has("ordern0")){
			ordern0 = jsonObject.getString("ordern0");
		}
		if (jsonObject.has("typename")){
			typename = jsonObject.getString("typename");
		}		
		return new AFLType(id, parenttypeid, ordern0, typename);
	}


	// Returns false when the active network is Wi-Fi or when mobtype, upper-cased, is neither "YD"
	// nor "LT"; for example "yd" on mobile data gives true. The result is the last argument of
	// each Api call here.
	protected static boolean ISCMCC(Context mContext,String mobtype) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if ((activeNetInfo != null && activeNetInfo.getType() == connectivityManager.TYPE_WIFI)
				|| (!"YD".equals(mobtype.toUpperCase())&&!"LT".equals(mobtype.toUpperCase()))) {
			return false;
		} else
			return true;
	}
	
	
	// Date dialog that, on confirm, writes the picked day to targetView unless it falls on the
	// wrong side of the other date field.
	public static class DatePickerFragment extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {
		private View targetView;
		private Context context;
		private String beginStr;
		private String endStr;
		private int flag;
		
		
		public DatePickerFragment(){
		}
		/**
		 * beginStr and endStr are snapshots taken when the dialog opens; only flag is stored in
		 * the arguments, so after recreation onDateSet rebuilds the rest from the host's static
		 * fields.
		 */
		public DatePickerFragment(Context context,View targetView,String beginStr,String endStr,int flag){
			this.targetView = targetView;
			this.context = context;
			this.flag = flag;
			this.beginStr = beginStr;
			this.endStr = endStr;
			Bundle args = new Bundle();
			args.putInt("flag", flag);
			setArguments(args);
		}

	    /**
	     * Always opens on today's date, not on the text already in the field.
	     */
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current time as the default values for the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }

	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	    	Date begin = null,end = null,thedate = null;
	    	// Recreated without constructor args: take the flag from the arguments and the rest
	    	// from the host's current fields.
	    	if (targetView == null) {
	    		context = getActivity();
	    		flag = getArguments().getInt("flag");
	    		targetView = flag == 0 ? select_start_date : select_end_date;
	    		beginStr = select_start_date.getText().toString().trim();
	    		endStr = select_end_date.getText().toString().trim();
	    	}
	        
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -1);
			// Zero-pads month and day to match yyyy-MM-dd; DatePicker months are 0-based, so month
			// 2 and day 5 become "03" and "05".
			String m = (month + 1)+"";
			String d = day+"";
			if( (month + 1) < 10 ) m = "0"+(month + 1);
			if(day < 10) d = "0"+day;
			String selectday = year + "-" + m+ "-" + d;
			try{
				if(!beginStr.isEmpty()){
					begin = sdf.parse(beginStr);
				}
				if(!endStr.isEmpty()){
					end = sdf.parse(endStr);
				}
				thedate = sdf.parse(selectday);				
				// A start after the end, or an end before the start, is refused and the field
				// keeps its old text; equal dates pass.
				if(!endStr.isEmpty()&&flag==0&&thedate.after(end)){
					Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
					return;
				}
				if(!beginStr.isEmpty()&&flag==1&&thedate.before(begin)){
					Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
					return;
				}
				// A same-day afternoon-to-morning range only warns: unlike the checks above, this
				// branch does not return, so the date is still written.
				if(((TextView) targetView)==select_start_date){
					if(!select_end_date.getText().toString().isEmpty()&&end.equals(thedate)&&
							spinner_start.getSelectedItem().equals("下午")&&spinner_end.getSelectedItem().equals("上午"))
					Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
				}else if(!select_start_date.getText().toString().isEmpty()&&begin.equals(thedate)&&
						spinner_start.getSelectedItem().equals("下午")&&spinner_end.getSelectedItem().equals("上午")){
					Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
				}	
			} catch (ParseException e) {
				// A parse failure skips the remaining checks, but the picked date is still written
				// below.
				e.printStackTrace();
			}
			((TextView) targetView).setText(selectday);
	    }
	}

}
