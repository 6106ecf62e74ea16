/*
 * Lets the user edit a delivery contact (name, sex, detailed address, phone, postcode) and pick a
 * province, city and district from three cascading spinners whose entries are fetched from the
 * server. Start-up fills the text fields from the launching Intent when it carries an "area"
 * extra, and otherwise from the CJXXT_LOGININFO preferences, then loads the provinces. Each
 * province or city selection fetches the next level down. Names and codes for each level live in
 * parallel lists that share indices with their spinner. Saving validates the form, stores every
 * value in the preferences and returns them to the caller as a RESULT_OK Intent; clearing blanks
 * them the same way.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {
	private EditText nameEdit, addressEdit, phoneEdit, postEdit;
	private RadioButton rb1, rb2;
	private Spinner shenSpinner, shiSpinner, quSpinner;
	/**
	 * Display names per level; index i of a name list matches index i of the code list below and
	 * position i of its spinner, because each adapter is built over the name list.
	 */
	private ArrayList<String> shenList, shiList, quList;
	private ArrayList<String> shenCodeList, shiCodeList, quCodeList;
	private TextView clearTv, saveTv;
	private ImageButton backButton;
	private ArrayAdapter<String> shenAdapter, shiAdapter, quAdapter;
	/**
	 * True until the first response for that level has been shown; only that first load restores a
	 * saved code, and later loads keep the spinner's default first item.
	 */
	private boolean isAutoSelect1 = true, isAutoSelect2 = true, isAutoSelect3 = true;
	/**
	 * Assigned in ensureUi, so it is null until onCreate has run that far; the click handlers that
	 * use it can only run afterwards.
	 */
	private SharedPreferences sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		// Views must be found before listeners are attached to them, and ensureUi runs last so the
		// province listener is already in place when the first area response arrives and can
		// trigger the city load.
		initViews();//加载控件
		bindListener();//绑定事件
		ensureUi();//加载默认数据
	}
	/**
	 * 加载控件
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		shenSpinner = (Spinner) findViewById(R.id.shen);
		shiSpinner = (Spinner) findViewById(R.id.shi);
		quSpinner = (Spinner) findViewById(R.id.qu);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		addressEdit = (EditText) findViewById(R.id.address_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		postEdit = (EditText) findViewById(R.id.post_edit);
		saveTv = (TextView) findViewById(R.id.save_tv);
		clearTv = (TextView) findViewById(R.id.clear_tv);
		rb1 = (RadioButton) findViewById(R.id.btn1);
		rb2 = (RadioButton) findViewById(R.id.btn2);
		
	}
	/**
	 * 绑定事件
	 */
	private void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditAddressActivity.this.finish();
			}
		});
		//省市区
		shenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check skips a position that has no matching code in the current list; a
				// valid province code fetches its cities (mode 2).
				if(shenCodeList.size()>position){
					getArea(2, shenCodeList.get(position)+"");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		shiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same guard; choosing a city fetches its districts (mode 3), so provinces cascade
				// to cities and then to districts.
				if(shiCodeList.size()>position){
					getArea(3, shiCodeList.get(position)+"");
					Log.i("qucode", shiCodeList.get(position)+"");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//保存按钮监听器
		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first empty field is reported; text is trimmed,
				// so whitespace-only input counts as empty.
				if(nameEdit.getText().toString().trim().equals("")){
					Toast.makeText(EditAddressActivity.this, "请填写联系人！", Toast.LENGTH_SHORT).show();
				}else if(addressEdit.getText().toString().trim().equals("")){
					Toast.makeText(EditAddressActivity.this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
				}else if(phoneEdit.getText().toString().trim().equals("")){
					Toast.makeText(EditAddressActivity.this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
				}else if(postEdit.getText().toString().trim().equals("")){
					Toast.makeText(EditAddressActivity.this, "请填写邮编！", Toast.LENGTH_SHORT).show();
				}else if(!hasSelection(shenSpinner, shenCodeList) || !hasSelection(shiSpinner, shiCodeList)
						|| !hasSelection(quSpinner, quCodeList)){
					Toast.makeText(EditAddressActivity.this, "请选择所在地区！", Toast.LENGTH_SHORT).show();
				}else {
					//保存地址数据到sharedpreferences
					String sex;
					if(rb1.isChecked()){
						sex = "男";
					}else{ 
						sex = "女";
					}
					// Each key is written and committed separately, so all ten values are stored
					// before the result is set; the three area codes feed the auto-selection in
					// getArea on the next visit.
					sp.edit().putString("contact_name", nameEdit.getText().toString().trim()).commit();
					sp.edit().putString("contact_sex", rb1.isChecked()?"男":"女").commit();
					sp.edit().putString("contact_shencode", shenCodeList.get(shenSpinner.getSelectedItemPosition())).commit();
					sp.edit().putString("contact_shicode", shiCodeList.get(shiSpinner.getSelectedItemPosition())).commit();
					sp.edit().putString("contact_qucode", quCodeList.get(quSpinner.getSelectedItemPosition())).commit();
					sp.edit().putString("contact_address", addressEdit.getText().toString().trim()).commit();
					sp.edit().putString("contact_phone", phoneEdit.getText().toString().trim()).commit();
					sp.edit().putString("contact_post", postEdit.getText().toString().trim()).commit();
					// Province, city and district names joined with no separator, e.g. A, B and C
					// become "ABC".
					sp.edit().putString("contact_top_adress", shenSpinner.getSelectedItem().toString()+shiSpinner.getSelectedItem().toString()+quSpinner.getSelectedItem().toString()).commit();
					// Stored as six comma-joined parts, three codes then three names, e.g. codes
					// 11, 1101, 110101 and names A, B, C give "11,1101,110101,A,B,C".
					sp.edit().putString("contact_address_code", 
							shenCodeList.get(shenSpinner.getSelectedItemPosition())+","+
							shiCodeList.get(shiSpinner.getSelectedItemPosition())+","+
							quCodeList.get(quSpinner.getSelectedItemPosition())+","+
							shenList.get(shenSpinner.getSelectedItemPosition())+","+
							shiList.get(shiSpinner.getSelectedItemPosition())+","+
							quList.get(quSpinner.getSelectedItemPosition())
							).commit();
					// The result for the caller carries the same values as the preferences, and
					// addressCode repeats the six-part string.
					Intent i = new Intent(EditAddressActivity.this, OrderActivity.class);
					i.putExtra("name", nameEdit.getText().toString().trim());
					i.putExtra("sex", sex);
					i.putExtra("addressCode", shenCodeList.get(shenSpinner.getSelectedItemPosition())+","+
							shiCodeList.get(shiSpinner.getSelectedItemPosition())+","+
							quCodeList.get(quSpinner.getSelectedItemPosition())+","+
							shenList.get(shenSpinner.getSelectedItemPosition())+","+
							shiList.get(shiSpinner.getSelectedItemPosition())+","+
							quList.get(quSpinner.getSelectedItemPosition()));
					i.putExtra("topAddress", shenSpinner.getSelectedItem().toString()+shiSpinner.getSelectedItem().toString()+quSpinner.getSelectedItem().toString());
					i.putExtra("address", addressEdit.getText().toString().trim());
					i.putExtra("phone", phoneEdit.getText().toString().trim());
					i.putExtra("post", postEdit.getText().toString().trim());
					setResult(RESULT_OK, i);
					EditAddressActivity.this.finish();
				}
			}
		});
		//清空按钮监听器
		clearTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EditAddressActivity.this)
					.setMessage("确定要清空当前地址吗？")	
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							nameEdit.setText("");
							rb1.setChecked(true);
							// With no provinces loaded there is nothing to reset. If province 0 is
							// already selected, setSelection(0) changes nothing and fires no
							// listener, so its cities are fetched directly; otherwise selecting 0
							// lets the listener do the reload.
							if(shenList.size()>0){
								if(shenSpinner.getSelectedItemPosition()==0 && shenCodeList.size()>0){
									getArea(2, shenCodeList.get(0)+"");
								}else{
									shenSpinner.setSelection(0);
								}
							}
							addressEdit.setText("");
							phoneEdit.setText("");
							postEdit.setText("");
							// Blank values replace the stored ones and sex goes back to the first
							// choice, matching rb1 being checked above.
							sp.edit().putString("contact_name", "").commit();
							sp.edit().putString("contact_sex", "男").commit();
							sp.edit().putString("contact_shencode", "").commit();
							sp.edit().putString("contact_shicode", "").commit();
							sp.edit().putString("contact_qucode", "").commit();
							sp.edit().putString("contact_address", "").commit();
							sp.edit().putString("contact_phone", "").commit();
							sp.edit().putString("contact_post", "").commit();
							sp.edit().putString("contact_top_adress", "").commit();
							sp.edit().putString("contact_address_code", "").commit();
							Intent i = new Intent(EditAddressActivity.this, OrderActivity.class);
							i.putExtra("name", "");
							i.putExtra("sex", "男");
							i.putExtra("addressCode", "");
							i.putExtra("topAddress", "");
							i.putExtra("address", "");
							i.putExtra("phone", "");
							i.putExtra("post", "");
							// Unlike saving, the activity is not finished here; this empty result
							// is what the caller receives unless a later save replaces it.
							setResult(RESULT_OK, i);
						}
					})
					.setNegativeButton("取消", null)
					.create().show();
			}
		});
	}
	/**
	 * True only when the spinner has a real item at an index that exists in its code list; an
	 * empty spinner reports position -1 (AdapterView.INVALID_POSITION) and fails the first test.
	 */
	private boolean hasSelection(Spinner s, ArrayList<String> codes) {
		int p = s.getSelectedItemPosition();
		return p >= 0 && p < codes.size() && s.getSelectedItem() != null;
	}
	/**
	 * 加载默认数据
	 */
	private void ensureUi() {
		// The same preference file and keys are read here, written on save and clear, and read
		// again in getArea for the saved area codes.
		sp=getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		shenList = new ArrayList<String>();
		shiList = new ArrayList<String>();
		quList = new ArrayList<String>();
		shenCodeList = new ArrayList<String>();
		shiCodeList = new ArrayList<String>();
		quCodeList = new ArrayList<String>();
		// A non-null area extra means the caller supplied the address; a sex extra is then
		// expected too, since it is compared directly.
		if(getIntent().getStringExtra("area")!=null){
			nameEdit.setText(getIntent().getStringExtra("name"));
			if(getIntent().getStringExtra("sex").equals("男")){
				rb1.setChecked(true);
			}else{
				rb2.setChecked(true);
			}
			addressEdit.setText(getIntent().getStringExtra("address"));
			phoneEdit.setText(getIntent().getStringExtra("phone"));
			postEdit.setText(getIntent().getStringExtra("post"));
		}else{
			nameEdit.setText(sp.getString("contact_name", ""));
			if(sp.getString("contact_sex", "男").equals("男")){
				rb1.setChecked(true);
			}else{
				rb2.setChecked(true);
			}
			addressEdit.setText(sp.getString("contact_address", ""));
			phoneEdit.setText(sp.getString("contact_phone", ""));
			postEdit.setText(sp.getString("contact_post", ""));
		}
		// Parent id "0" requests the top level, the provinces; the rest of the cascade follows
		// from the spinner listeners.
		getArea(1, "0");
	}
	/**
	 * Mode 1 fills provinces, 2 fills cities and any other value fills districts; Wareaid is the
	 * parent area whose children are requested. The response is read as an object whose reObj
	 * array holds areaname and areacode entries.
	 */
	private void getArea(final int mode, String Wareaid){
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(final String result) {
				Log.i("response", result);
				try {
					JSONObject j = new JSONObject(result);
					JSONArray array = j.getJSONArray("reObj");
					// The target lists are emptied before refilling so a new parent's children
					// replace the previous ones instead of adding to them.
					if(mode==1){
						shenList.clear();
						shenCodeList.clear();
					}else if(mode==2){
						shiList.clear();
						shiCodeList.clear();
					}else{
						quList.clear();
						quCodeList.clear();
					}
					for(int i=0;i<array.length();i++){
						JSONObject o = array.getJSONObject(i);
						if(mode==1){
							shenList.add(o.getString("areaname"));
							shenCodeList.add(o.getString("areacode"));
						}else if(mode==2){
							shiList.add(o.getString("areaname"));
							shiCodeList.add(o.getString("areacode"));
						}else {
							quList.add(o.getString("areaname"));
							quCodeList.add(o.getString("areacode"));
						}
					}
					if(mode==1){
						// A fresh adapter over the refilled list is set each time; setting it
						// makes the spinner select and report an item, which drives the next
						// level's load.
						shenAdapter = new ArrayAdapter<String>(EditAddressActivity.this,R.layout.area_spinner, shenList);
						shenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						shenSpinner.setAdapter(shenAdapter);
						if(isAutoSelect1){
							String shenCode;
							// The saved code comes from field 0 of the caller's area string, or
							// else from the preferences; if no entry matches, index 0 is kept. For
							// example codes [11, 12, 13] and saved code 12 select index 1.
							if(getIntent().getStringExtra("area")!=null){
								shenCode = getIntent().getStringExtra("area").split(",")[0];
							}else{
								shenCode = sp.getString("contact_shencode", "");
							}
							int selectItem =0;
							for(int i=0;i<shenCodeList.size();i++){
								if(shenCodeList.get(i).equals(shenCode)){
									selectItem = i;
									break;
								}
							}
							shenSpinner.setSelection(selectItem);
							isAutoSelect1 =false;
						}
					}else if(mode==2){
						shiAdapter = new ArrayAdapter<String>(EditAddressActivity.this,R.layout.area_spinner, shiList);
						shiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						shiSpinner.setAdapter(shiAdapter);
						if(isAutoSelect2){
							String shiCode;
							if(getIntent().getStringExtra("area")!=null){
								// Field 1 of the area string holds the city code.
								shiCode = getIntent().getStringExtra("area").split(",")[1];
							}else{
								shiCode = sp.getString("contact_shicode", "");
							}
							int selectItem =0;
							for(int i=0;i<shiCodeList.size();i++){
								if(shiCodeList.get(i).equals(shiCode)){
									selectItem = i;
									break;
								}
							}
							shiSpinner.setSelection(selectItem);
							isAutoSelect2 =false;
						}
					}else{
						quAdapter = new ArrayAdapter<String>(EditAddressActivity.this,R.layout.area_spinner, quList);
						quAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						quSpinner.setAdapter(quAdapter);
						if(isAutoSelect3){
							String quCode;
							if(getIntent().getStringExtra("area")!=null){
								// Field 2 holds the district code; the district spinner has no
								// listener, so the cascade ends here.
								quCode = getIntent().getStringExtra("area").split(",")[2];
							}else{
								quCode = sp.getString("contact_qucode", "");
							}
							int selectItem =0;
							for(int i=0;i<quCodeList.size();i++){
								if(quCodeList.get(i).equals(quCode)){
									selectItem = i;
									break;
								}
							}
							quSpinner.setSelection(selectItem);
							isAutoSelect3 =false;
						}
					}
				} catch (JSONException e) {
					// Parse errors are only logged; no message is shown to the user.
					e.printStackTrace();
				}
			}
			
			// A failed request changes nothing; lists and spinners keep their current contents.
			@Override
			public void onFailure(String message) {
			}
		}).getArea(Wareaid,ISCMCC(this,myApp.getMobtype()));
	}
	
}
