/*
 * Shows the most recent health record from the server and lets the user create and send a new one.
 * onCreate binds the views and listeners, then calls getData. Its callback fills jkdaList in
 * server order, builds the reversed copyJkdaList, and writes element 0 into the read-only panel.
 * The new button switches to the entry form and stamps datestr. sendJKDA checks the allergy
 * remark, posts the form through Api, and on reCode 0 switches back and calls getData again, as
 * does an OK result from the detail screen.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.JKDA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen holds two panels: oldcontentLayout shows the last record and contentLayout is the
 * entry form. The listeners switch between them, showing sendButton with the form and
 * newJkdaButton with the record panel.
 */
public class JKDAActivity extends BaseActivity{

	private ImageButton backButton;
	private ImageButton sendButton;
	private ImageButton newJkdaButton;
	private Button chakanButton;
	private TextView titleText;
	private Spinner spinner_guomin;
	private ArrayAdapter<String> arrayAdapter;
	private EditText guomin_mark;

	// 可见布局
	private LinearLayout contentLayout;
	private LinearLayout oldcontentLayout;
	// 新建var
	private TextView edtimeText;
	private EditText edshengao;
	private EditText edtizhong;
	private EditText edtiwen;
	private EditText edlefteye;
	private EditText edrighteye;
	private RadioButton edyanshishi;
	private RadioButton edganmaoshi;
	private RadioButton edguominshi;
	// 旧var
	private TextView oldshengaoText;
	private TextView oldtizhongText;
	private TextView oldtiwenText;
	private TextView zyslText;
	private TextView yyslText;
	private RadioButton yanshifou;
	private RadioButton yanshishi;
	private RadioButton ganmaofou;
	private RadioButton ganmaoshi;
	private RadioButton guominfou;
	private RadioButton guominshi;
	private TextView guomin_text;
	private TextView oldtimeText;

	/**
	 * Set only by the new button, in yyyy/MM/dd HH:mm:ss format, and sent as the record time; it
	 * stays null until that button is pressed.
	 */
	private String datestr;

	/**
	 * Records in the order the server returns them; element 0 fills the read-only panel.
	 */
	private ArrayList<JKDA> jkdaList;
	/**
	 * Identifies the detail screen's result in onActivityResult.
	 */
	private final static int REQUESTCODE = 1004;
	private ArrayList<JKDA> copyJkdaList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkda);
		titleText = (TextView) findViewById(R.id.titleText);
		oldcontentLayout = (LinearLayout) findViewById(R.id.oldcontentLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		edtimeText = (TextView) findViewById(R.id.edtimeText);
		edyanshishi = (RadioButton) findViewById(R.id.edyanshishi);
		edganmaoshi = (RadioButton) findViewById(R.id.edganmaoshi);
		edguominshi = (RadioButton) findViewById(R.id.edguominshi);
		edshengao = (EditText) findViewById(R.id.edshengao);
		edtizhong = (EditText) findViewById(R.id.edtizhong);
		edtiwen = (EditText) findViewById(R.id.edtiwen);
		// Preset only here; a successful send does not clear the form, so the next new entry
		// starts from the values typed last time.
		edtiwen.setText("37.0");
		edlefteye = (EditText) findViewById(R.id.edlefteye);
		edrighteye = (EditText) findViewById(R.id.edrighteye);
		sendButton = (ImageButton) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendJKDA();
			}
		});
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the record panel, back leaves the screen; from the form, it returns to the
				// record panel without sending.
				if (oldcontentLayout.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					contentLayout.setVisibility(View.GONE);
					sendButton.setVisibility(View.GONE);
					oldcontentLayout.setVisibility(View.VISIBLE);
					newJkdaButton.setVisibility(View.VISIBLE);
					titleText.setText("健康档案");
					// The label must be reset because the new button appends datestr to its
					// current text; without this, each reopening would stack another timestamp.
					edtimeText.setText("本次记录时间：");
				}

			}
		});
		chakanButton = (Button) findViewById(R.id.chakanButton);
		chakanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getData creates both lists before its request, so they are never null here, but
				// they stay empty until a successful response arrives.
				if (copyJkdaList.size() < 1) {
					Toast.makeText(JKDAActivity.this, "暂无健康档案数据，可以先创建一份", Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(JKDAActivity.this, JKDADetailActivity.class);
					Bundle b = new Bundle();
					// The detail screen receives the reversed copy under "jkdaList" and the
					// server-order list under "oldJkdaList".
					b.putSerializable("jkdaList", copyJkdaList);
					b.putSerializable("oldJkdaList", jkdaList);
					i.putExtras(b);
					startActivityForResult(i, REQUESTCODE);
				}
			}
		});
		newJkdaButton = (ImageButton) findViewById(R.id.newButton);
		newJkdaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentLayout.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				oldcontentLayout.setVisibility(View.GONE);
				newJkdaButton.setVisibility(View.GONE);
				titleText.setText("新建健康档案");
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				datestr = formatter.format(curDate);
				// Appends to whatever the label holds, which relies on back or a successful send
				// having restored the bare label.
				edtimeText.setText(edtimeText.getText().toString() + datestr);
			}
		});
		oldtimeText = (TextView) findViewById(R.id.oldtimeText);
		oldshengaoText = (TextView) findViewById(R.id.oldshengaoText);
		oldtizhongText = (TextView) findViewById(R.id.oldtizhongText);
		oldtiwenText = (TextView) findViewById(R.id.oldtiwenText);
		zyslText = (TextView) findViewById(R.id.zyslText);
		yyslText = (TextView) findViewById(R.id.yyslText);
		yanshishi = (RadioButton) findViewById(R.id.yanshishi);
		yanshifou = (RadioButton) findViewById(R.id.yanshifou);
		ganmaoshi = (RadioButton) findViewById(R.id.ganmaoshi);
		ganmaofou = (RadioButton) findViewById(R.id.ganmaofou);
		guominshi = (RadioButton) findViewById(R.id.guominshi);
		guominfou = (RadioButton) findViewById(R.id.guominfou);
		guomin_text = (TextView) findViewById(R.id.guomin_text);

		guomin_mark = (EditText) findViewById(R.id.guomin_mark);
		spinner_guomin = (Spinner) findViewById(R.id.spinner_guomin);
		// Position 0 means no allergen; positions 1 to 3 require a typed remark, which sendJKDA
		// enforces.
		arrayAdapter = new ArrayAdapter<String>(JKDAActivity.this, android.R.layout.simple_spinner_item, new String[] { "无", "药物", "食物", "其他" });
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_guomin.setAdapter(arrayAdapter);
		spinner_guomin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Clearing the text as well keeps a hidden, stale remark out of
					// getGuominRemark.
					guomin_mark.setVisibility(View.GONE);
					guomin_mark.setText("");
					break;
				case 1:
					guomin_mark.setVisibility(View.VISIBLE);
					guomin_mark.requestFocus();
					break;
				case 2:
					guomin_mark.setVisibility(View.VISIBLE);
					guomin_mark.requestFocus();
					break;
				case 3:
					guomin_mark.setVisibility(View.VISIBLE);
					guomin_mark.requestFocus();
					break;
				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		getData();
	}

	protected void sendJKDA() {
		// A visible remark field means positions 1 to 3 are selected, so an empty remark blocks
		// the send before any request is made.
		if (guomin_mark.getVisibility() == View.VISIBLE && guomin_mark.getText().toString().isEmpty()) {
			Toast.makeText(this, "过敏源备注不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					// Only reCode 0 counts as success; it returns to the record panel and reloads,
					// so the new entry appears there.
					if (reCode == 0) {
						contentLayout.setVisibility(View.GONE);
						sendButton.setVisibility(View.GONE);
						oldcontentLayout.setVisibility(View.VISIBLE);
						newJkdaButton.setVisibility(View.VISIBLE);
						titleText.setText("健康档案");
						edtimeText.setText("本次记录时间：");
						Toast.makeText(JKDAActivity.this, "发送成功", Toast.LENGTH_LONG).show();
						getData();
					}
				} catch (JSONException e) {
					Toast.makeText(JKDAActivity.this, "发送失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				Toast.makeText(JKDAActivity.this, "发送失败", Toast.LENGTH_LONG).show();
			}
		}).sendJKDA(myApp.getUsername(), myApp.getClassId(), datestr, edshengao.getText().toString(), edtizhong.getText().toString(), edtiwen.getText().toString(), edlefteye.getText()
				.toString(), edrighteye.getText().toString(), getInt(edyanshishi.isChecked()), getInt(edganmaoshi.isChecked()), getInt(edguominshi.isChecked()), getGuominRemark(),ISCMCC(this,myApp.getMobtype()));
	}

	/**
	 * With an ArrayAdapter the item id equals the position, so the cases follow the spinner order.
	 * For example, position 2 with remark "abc" yields the item text, a full-width colon, then
	 * "abc", while position 0 yields the item text alone.
	 */
	private String getGuominRemark() {
		String str = "";
		switch ((int) spinner_guomin.getSelectedItemId()) {
		case 0:
			str = spinner_guomin.getSelectedItem() + "";
			break;
		case 1:
			str = spinner_guomin.getSelectedItem() + "：" + guomin_mark.getText().toString();
			break;
		case 2:
			str = spinner_guomin.getSelectedItem() + "：" + guomin_mark.getText().toString();
			break;
		case 3:
			str = spinner_guomin.getSelectedItem() + "：" + guomin_mark.getText().toString();
			break;

		default:
			break;
		}
		return str;
	}

	/**
	 * Encodes a checked state as "1" and unchecked as "0" for the request.
	 */
	private String getInt(boolean bool) {
		return bool ? "1" : "0";
	}

	private void getData() {
		// Fresh lists on every call stop a reload from appending to old records; the detail screen
		// keeps the references it was given earlier.
		jkdaList = new ArrayList<JKDA>();
		copyJkdaList = new ArrayList<JKDA>();
		// The dialog is dismissed on every callback path: success, parse failure and request
		// failure.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						getJKDAList(jsonArray);
						copyList();
						// Only the first record is shown, so it is taken to be the latest one.
						if (jkdaList.size() > 0) {
							oldtimeText.setText("上次记录时间：" + jkdaList.get(0).getJltime());
							oldshengaoText.setText("身高：" + jkdaList.get(0).getHeight() + " cm");
							oldtizhongText.setText("体重：" + jkdaList.get(0).getWeight() + " kg");
							oldtiwenText.setText("体温：" + jkdaList.get(0).getTemperature() + " ℃");
							zyslText.setText("左眼视力：" + jkdaList.get(0).getLefteyes());
							yyslText.setText("右眼视力：" + jkdaList.get(0).getRighteyes());
							// Each flag checks the matching radio button only for 0 or 1; the -1
							// default for a missing key leaves both buttons as they were.
							if (jkdaList.get(0).getIsasitia() == 0) {
								yanshifou.setChecked(true);
							}
							if (jkdaList.get(0).getIsasitia() == 1) {
								yanshishi.setChecked(true);
							}
							if (jkdaList.get(0).getIscold() == 0) {
								ganmaofou.setChecked(true);
							}
							if (jkdaList.get(0).getIscold() == 1) {
								ganmaoshi.setChecked(true);
							}
							if (jkdaList.get(0).getIsallergy() == 0) {
								guominfou.setChecked(true);
							}
							if (jkdaList.get(0).getIsallergy() == 1) {
								guominshi.setChecked(true);
							}
							guomin_text.setText(jkdaList.get(0).getNote());

						} else {
							// With no records, every label falls back to its bare caption and all
							// the radio buttons are unchecked.
							oldtimeText.setText("上次记录时间：");
							oldshengaoText.setText("身高：");
							oldtizhongText.setText("体重：");
							oldtiwenText.setText("体温：");
							zyslText.setText("左眼视力：");
							yyslText.setText("右眼视力：");
							yanshifou.setChecked(false);
							yanshishi.setChecked(false);
							ganmaofou.setChecked(false);
							ganmaoshi.setChecked(false);
							guominfou.setChecked(false);
							guominshi.setChecked(false);
							guomin_text.setText("");
						}
					}
				} catch (JSONException e) {
					// A malformed response or record empties both lists, so the view button
					// reports no data instead of showing a partial list.
					dismissProgressDialog();
					jkdaList.clear();
					copyJkdaList.clear();
					Toast.makeText(JKDAActivity.this, "加载失败", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String message) {
				// A failed request leaves both lists empty and the panel showing whatever it
				// showed before.
				dismissProgressDialog();
			}
		}).getJKDAList(myApp.getUsername(), myApp.getUsername(), "20", "1",ISCMCC(this,myApp.getMobtype()));

	}

	// copyJkdaList holds jkdaList in reverse order
	protected void copyList() {
		// Walks from the last index down to 0; with three records, copyJkdaList holds elements 2,
		// 1, 0.
		for (int i = jkdaList.size()-1; i > -1; i--) {
			copyJkdaList.add(jkdaList.get(i));
		}
	}

	protected void getJKDAList(JSONArray jsonArray) throws JSONException {
		// One bad element throws out of the loop, and the catch in getData then clears everything
		// added so far.
		for (int i = 0; i < jsonArray.length(); i++) {
			JKDA jkda = getJKDA(jsonArray.getJSONObject(i));
			jkdaList.add(jkda);
		}

	}

	/**
	 * A missing key leaves strings null and integer flags at -1; a present but non-numeric flag
	 * makes getInt throw JSONException.
	 */
	private JKDA getJKDA(JSONObject jsonObject) throws JSONException {
		String guid = null;
		String jltime = null;
		String sjltime = null;
		String height = null;
		String weight = null;
		String temperature = null;
		int isasitia = -1;
		int iscold = -1;
		int isallergy = -1;
		String lefteyes = null;
		String righteyes = null;
		String note = null;
		if (jsonObject.has("guid")) {
			guid = jsonObject.getString("guid");
		}
		if (jsonObject.has("jltime")) {
			jltime = jsonObject.getString("jltime");
		}
		if (jsonObject.has("sjltime")) {
			sjltime = jsonObject.getString("sjltime");
		}
		if (jsonObject.has("height")) {
			height = jsonObject.getString("height");
		}
		if (jsonObject.has("weight")) {
			weight = jsonObject.getString("weight");
		}
		if (jsonObject.has("temperature")) {
			temperature = jsonObject.getString("temperature");
		}
		if (jsonObject.has("isasitia")) {
			isasitia = jsonObject.getInt("isasitia");
		}
		if (jsonObject.has("iscold")) {
			iscold = jsonObject.getInt("iscold");
		}
		if (jsonObject.has("isallergy")) {
			isallergy = jsonObject.getInt("isallergy");
		}
		if (jsonObject.has("lefteyes")) {
			lefteyes = jsonObject.getString("lefteyes");
		}
		if (jsonObject.has("righteyes")) {
			righteyes = jsonObject.getString("righteyes");
		}
		if (jsonObject.has("note")) {
			note = jsonObject.getString("note");
		}

		return new JKDA(guid, jltime, sjltime, height, weight, temperature, isasitia, iscold, isallergy, lefteyes, righteyes, note);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE:
			// data may be null when the detail screen closes without a result, hence the guard.
			String result = data != null ? data.getStringExtra("result") : null;
			// Reloads only when the result code matches and the "result" extra is "OK"; any other
			// outcome leaves the current data in place.
			if (resultCode == JKDADetailActivity.JKDA_RESULT_OK) {
				if ("OK".equals(result)) {
					getData();
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so that each resume of this screen is matched by
		// a pause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
