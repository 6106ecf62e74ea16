/*
 * Adds a new health record for a child or edits an existing one. onCreate reads a StuInfo, a
 * JKDADetailInfo and a UserClass from the launching intent's extras and prefills the form from the
 * record. A non-empty guid in the record switches the screen to edit mode. The send button checks
 * the required fields and then calls sendJKDA, which builds the request from helper methods that
 * turn widgets into "1"/"0" flags and a "type:text" allergy note. A "CANCEL" result is set up
 * front and is replaced by "OK" only when the server replies with reCode 0.
 */
package com.alvalor.preschool.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.vo.JKDADetailInfo;
import com.alvalor.preschool.mobile.vo.StuInfo;
import com.alvalor.preschool.mobile.vo.UserClass;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 增加、修改健康档案
 */
public class AddJKDAActivity_Z extends BaseActivity {

	private ImageButton back_button;
	private TextView  title_str;
	private TextView send_str;

	// 身高、体重、体温
	private EditText shengao_edit, tizhong_edit, tiwen_edit;

	private CheckBox  yanshi_yes,  yanshi_no,  ganmao_yes,  ganmao_no; 

	private EditText left_edit,	right_edit;

	// 过敏spinner
	private ArrayAdapter<String> spinner_adapter;
	private Spinner guomin_spinner;
	private EditText guomin_note; //过敏备注信息

	private StuInfo si;
	private UserClass uc;
	private JKDADetailInfo ji;

	/**
	 * Both cancel and success return this same result code, so the caller must read the "result"
	 * extra ("CANCEL" or "OK") to tell them apart.
	 */
	public static final int JKDA_RESULT_OK = 101;
	private String guid = "";
	/**
	 * Sent together with guid in addJKDA. It is set to "1" only in onCreate, when the record
	 * already has a guid.
	 */
	private String flag = "0";//增加和修改的标志，0为增加，1为修改

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_z);

		tiwen_edit = (EditText) findViewById(R.id.tiwen_edit);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.getSerializable("stuinfo") != null) {
			si = (StuInfo) bundle.getSerializable("stuinfo");
		}
		if (null != bundle && bundle.getSerializable("jkdadetailinfo") != null) {
			ji = (JKDADetailInfo) bundle.getSerializable("jkdadetailinfo");
		}
		if(null!=bundle && bundle.getSerializable("userclass")!=null){
			uc = (UserClass) bundle.getSerializable("userclass");
		}

		// The intent must carry a "jkdadetailinfo" extra, because ji is read from here on with no
		// null check. A non-empty guid marks an existing record: it is kept for the request and
		// flag becomes "1".
		if(ji.getGuid()!=null&&!ji.getGuid().isEmpty()){
			guid = ji.getGuid();
			flag = "1";
		}
		// The title text is replaced only in edit mode; otherwise the layout's own title stays.
		if(ji.getGuid()!=null&&!ji.getGuid().isEmpty()){ 
			title_str = (TextView) findViewById(R.id.title_str);
			title_str.setText("健康档案编辑");
		}

		shengao_edit = (EditText) findViewById(R.id.shengao_edit);
		if(ji.getHeight()!=null&&!ji.getHeight().isEmpty()){ 
			shengao_edit.setText(ji.getHeight());
		}

		tizhong_edit = (EditText) findViewById(R.id.tizhong_edit); 
		if(ji.getWeight()!=null&&!ji.getWeight().isEmpty()){
			tizhong_edit.setText(ji.getWeight());
		}

		if(ji.getTemperature()!=null&&!ji.getTemperature().isEmpty()){
			tiwen_edit.setText(ji.getTemperature());
		}

		left_edit = (EditText) findViewById(R.id.left_edit);
		if(ji.getLefteyes()!=null&&!ji.getLefteyes().isEmpty()){
			left_edit.setText(ji.getLefteyes());
		}
		right_edit = (EditText) findViewById(R.id.right_edit);
		if(ji.getRighteyes()!=null&&!ji.getRighteyes().isEmpty()){
			right_edit.setText(ji.getRighteyes());
		}

		back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddJKDAActivity_Z.this.finish();
			}
		});

		guomin_note = (EditText) findViewById(R.id.guomin_note);		
		guomin_spinner = (Spinner) findViewById(R.id.guomin_spinner);		
		spinner_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,new String[]{"无","食物","药物","其他"});
		spinner_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		guomin_spinner.setAdapter(spinner_adapter);
		// Position 0 is "无", so the note field is hidden for it and shown for any other allergy
		// type. That visibility then decides both the send-time validation and what getNote
		// returns.
		guomin_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if (arg2 == 0) {
					guomin_note.setVisibility(View.GONE);					
				} else {
					guomin_note.setVisibility(View.VISIBLE);										
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 点击CheckBox时	
		initCheckBox();
		//初始化CheckBox
		if(ji.getIsasitia()!=null&&!ji.getIsasitia().isEmpty()&&ji.getIsasitia().equals("1")){
			// This must follow initCheckBox, which binds these fields. Checking "yes" also makes
			// its listener clear the matching "no" box. When the stored value is not "1", both
			// boxes keep their layout defaults.
			yanshi_yes.setChecked(true);
		}
		if(ji.getIscold()!=null&&!ji.getIscold().isEmpty()&&ji.getIscold().equals("1")){
			ganmao_yes.setChecked(true);
		}
		if(ji.getIsallergy()!=null&&!ji.getIsallergy().isEmpty()&&ji.getIsallergy().equals("1")){			
			if(ji.getNote()!=null&&!ji.getNote().isEmpty()){
				// Expects the "type:text" form written by getNote. "食物:牛奶" selects index 1 and
				// fills "牛奶". Everything after the first colon is restored, so "其他:a:b" gives
				// "a:b". A note with no colon keeps its whole text.
				String[] temp = ji.getNote().split(":", 2);
				// A prefix that matches none of the three labels leaves the spinner on index 0,
				// and the note field stays hidden.
				if(temp[0].equals("食物")){
					guomin_spinner.setSelection(1,true);
				}
				if(temp[0].equals("药物")){
					guomin_spinner.setSelection(2,true);
				}
				if(temp[0].equals("其他")){
					guomin_spinner.setSelection(3,true);
				}
				guomin_note.setText(temp.length > 1 ? temp[1] : temp[0]);				
			}
		}
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first missing field is reported.
				// Temperature is optional, and the allergy note is required only while it is
				// visible.
				if(shengao_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(AddJKDAActivity_Z.this, "请输入身高", Toast.LENGTH_LONG).show();
				}else if(tizhong_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(AddJKDAActivity_Z.this, "请输入体重", Toast.LENGTH_LONG).show();
				}else if(left_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(AddJKDAActivity_Z.this, "请输入左眼视力", Toast.LENGTH_LONG).show();
				}else if(right_edit.getText().toString().trim().isEmpty()){
					Toast.makeText(AddJKDAActivity_Z.this, "请输入右眼视力", Toast.LENGTH_LONG).show();
				}else if(guomin_note.getVisibility()==View.VISIBLE && guomin_note.getText().toString().trim().isEmpty()){
					Toast.makeText(AddJKDAActivity_Z.this, "请备注过敏源", Toast.LENGTH_LONG).show();
				}else{
					sendJKDA();
				}
			}

		});

		// Preset so that leaving through the back button or system back reports "CANCEL". sendJKDA
		// overwrites it with "OK" on success.
		Intent intent=new Intent();
		intent.putExtra("result", "CANCEL");
		setResult(JKDA_RESULT_OK, intent);
		System.out.println("-----"+flag);
	}

	// 增加或修改健康档案
	protected void sendJKDA() {
		// The progress dialog shown here is dismissed in both callbacks.
		showProgressDialog();
		Api api = new Api(AddJKDAActivity_Z.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test3", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success needs reCode to be present and equal to 0. Any other code, or a body
					// that is not JSON, shows the retry toast and keeps the screen open, so the
					// user's input is kept.
					if (jsonObject.has("reCode")&&jsonObject.getInt("reCode") == 0) {
						Toast.makeText(AddJKDAActivity_Z.this, "提交成功", Toast.LENGTH_LONG).show();

						Intent intent=new Intent();
						intent.putExtra("result", "OK");
						setResult(JKDA_RESULT_OK, intent);
						AddJKDAActivity_Z.this.finish();
					}else{
						Toast.makeText(AddJKDAActivity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(AddJKDAActivity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
				
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(AddJKDAActivity_Z.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		// myApp.getUsername() fills both of the first two arguments. Temperature is the only field
		// sent untrimmed, and the record time comes from the device clock at the moment of
		// sending.
		api.addJKDA(myApp.getUsername(), myApp.getUsername(),getJltime(),
				shengao_edit.getText().toString().trim(), 
				tizhong_edit.getText().toString().trim(),
				tiwen_edit.getText().toString(), 
				getIsasitia(), 
				getIscold(), 
				getIsallergy(),
				flag,guid,getNote(),left_edit.getText().toString().trim(), 
				right_edit.getText().toString().trim(), 
				myApp.getClassId(), 
				ISCMCC(this,myApp.getMobtype())
				);
	}

	/**
	 * Formats the current device time with the pattern yyyy/MM/dd HH:mm:ss on a 24-hour clock in
	 * the default time zone.
	 */
	private String getJltime() {
		//获取当前系统时间
		SimpleDateFormat  formatter  =   new   SimpleDateFormat    ("yyyy/MM/dd HH:mm:ss");     
		Date curDate   =   new  Date (System.currentTimeMillis());//获取当前时间     
		String  time   =   formatter.format( curDate );
		return time;
	}

	// 过敏备注，格式为 过敏类型:备注
	private String getNote() {
		// For example, spinner "药物" with note " 青霉素 " gives "药物:青霉素". onCreate later splits this
		// form back apart. A hidden note, meaning index 0, gives "".
		if(guomin_note.getVisibility()==View.VISIBLE){
			return guomin_spinner.getSelectedItem().toString()+":"+guomin_note.getText().toString().trim() ;
		}else{
			return "";
		}		
	}

	// isallergy	否	String	1是 0否
	private String getIsallergy() {
		// Any non-zero position counts as an allergy. A "1" here therefore always goes with a
		// visible note, which validation has already required to be non-empty.
		if(guomin_spinner.getSelectedItemPosition()!=0){
			return "1";
		}else{
			return "0";
		}
	}

	// iscold	否	String	是否感冒
	private String getIscold() {
		// Only the "yes" box is read; the "no" box does not affect the value.
		if(ganmao_yes.isChecked()){
			return "1";
		}else{
			return "0";
		}
	}

	// isasitia	否	String	是否有哮喘
	private String getIsasitia() {
		if(yanshi_yes.isChecked()){
			return "1";
		}else{
			return "0";
		}
	}

	/**
	 * Makes each yes/no pair act like a radio pair: checking one box unchecks its partner, and
	 * unchecking one checks its partner. The partner's listener then sets the first box to the
	 * state it already has, which ends the chain. All four boxes are bound here before any of them
	 * can be toggled.
	 */
	private void initCheckBox() {
		yanshi_yes=(CheckBox) findViewById(R.id.yanshi_yes);
		yanshi_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					yanshi_no.setChecked(false);
				}else{
					yanshi_no.setChecked(true);
				}				
			}
		});

		yanshi_no=(CheckBox) findViewById(R.id.yanshi_no);
		yanshi_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					yanshi_yes.setChecked(false);
				}else{
					yanshi_yes.setChecked(true);
				}				
			}
		});

		ganmao_yes=(CheckBox) findViewById(R.id.ganmao_yes);
		ganmao_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					ganmao_no.setChecked(false);
				}else{
					ganmao_no.setChecked(true);
				}				
			}
		});

		ganmao_no=(CheckBox) findViewById(R.id.ganmao_no);
		ganmao_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					ganmao_yes.setChecked(false);
				}else{
					ganmao_yes.setChecked(true);
				}				
			}
		});		
	}

	/**
	 * Maps the stored temperature to an index. For example, "36.5" gives 365 − 360 = 5. Results
	 * are clamped to 0..50, and a missing temperature gives 10.
	 */
	private int getTiwenItem() {
		int i = 10;
		if(ji.getTemperature()!=null&&!ji.getTemperature().isEmpty()){
			double t = Double.parseDouble(ji.getTemperature());
			i = (int)(t*10-360);
			if(i<0){
				i = 0;
			}else if(i>50){
				i = 50;
			}
		}
		return i;
	}

	/**
	 * onResume and onPause forward the page lifecycle to StatService in matching pairs.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}	
}
