/*
 * Shows the first health record returned by the server above a form for entering a new one, and
 * posts that form back. getData empties jkdaList and copyJkdaList, then requests the list. On
 * reCode 0 it parses reObj into jkdaList in response order and copies it reversed into
 * copyJkdaList. Element 0 of jkdaList fills the upper section. chakanButton passes both lists to
 * JKDADetailActivity under REQUESTCODE, and an "OK" result there triggers another getData.
 * sendJKDA checks the allergy remark, stamps the current time and, on reCode 0, hides the form,
 * shows the fetched section and reloads.
 */
package com.alvalor.preschool.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.activity.JKDADetailActivity;
import com.alvalor.preschool.mobile.vo.JKDA;
import com.alvalor.preschool.mobile.vo.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the latest record received from the server above a form for a new one. getData runs from
 * onCreateView, which takes myApp from the application when no constructor gave it.
 */
public class JKDAFragment extends BaseFragment {
	/**
	 * Supplies the username, class id and mobtype used by every request. It is null after the
	 * no-argument constructor until onCreateView fills it from the application.
	 */
	private MyApplication myApp;
	/**
	 * Holds the fetched record; a successful send makes it visible while contentLayout, the input
	 * form, is hidden.
	 */
	private LinearLayout oldcontentLayout;
	private LinearLayout contentLayout;
	private TextView edtimeText;// 最近记录时间
	private EditText edshengao;// 身高
	private EditText edtizhong;// 体重
	private EditText edtiwen;// 体温
	private EditText edlefteye;// 左眼视力
	private EditText edrighteye;// 右眼视力
	private EditText guomin_mark;// 过敏备注
	private RadioButton edyanshishi;// 眼屎
	private RadioButton edganmaoshi;// 感冒
	private RadioButton edguominshi;// 过敏
	private Button chakanButton; // 查看
	private TextView newJkdaButton; // 创建健康档案
	/**
	 * Timestamp of the latest send, rebuilt just before each request rather than when the form
	 * opens.
	 */
	private String datestr;

	private TextView oldtimeText;
	private TextView oldshengaoText;
	private TextView oldtizhongText;
	private TextView oldtiwenText;
	private TextView zyslText;
	private TextView yyslText;
	private RadioButton yanshishi;
	private RadioButton yanshifou;
	private RadioButton ganmaoshi;
	private RadioButton ganmaofou;
	private RadioButton guominshi;
	private RadioButton guominfou;
	private TextView guomin_text; // 过敏源
	private Spinner spinner_guomin;// 过敏源下拉框
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Lets onActivityResult recognise the return from the detail screen started by chakanButton.
	 */
	private static final int REQUESTCODE = 1004;
	/**
	 * Records in response order; getData replaces this list and copyJkdaList on every load.
	 */
	private ArrayList<JKDA> jkdaList;
	private ArrayList<JKDA> copyJkdaList;

	public JKDAFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	public JKDAFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before getData, whose request reads the username and class id from myApp.
		if (myApp == null) {
			myApp = (MyApplication) getActivity().getApplication();
		}
		View view = inflater
				.inflate(R.layout.jkyz_jkda_fragment, container, false);
		oldcontentLayout = (LinearLayout) view
				.findViewById(R.id.oldcontentLayout);
		contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);

		edtimeText = (TextView) view.findViewById(R.id.edtimeText);
		edyanshishi = (RadioButton) view.findViewById(R.id.edyanshishi);
		edganmaoshi = (RadioButton) view.findViewById(R.id.edganmaoshi);
		edguominshi = (RadioButton) view.findViewById(R.id.edguominshi);

		edshengao = (EditText) view.findViewById(R.id.edshengao);
		edtizhong = (EditText) view.findViewById(R.id.edtizhong);
		edtiwen = (EditText) view.findViewById(R.id.edtiwen);
		// Prefilled so a temperature is sent even when the field is left untouched.
		edtiwen.setText("37.0");
		edlefteye = (EditText) view.findViewById(R.id.edlefteye);
		edrighteye = (EditText) view.findViewById(R.id.edrighteye);
		chakanButton = (Button) view.findViewById(R.id.chakanButton);
		chakanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getData empties copyJkdaList before its request starts. A tap before the
				// response arrives, or after a failed or empty load, shows this toast instead of
				// opening the details.
				if (copyJkdaList.size() < 1) {
					Toast.makeText(getActivity(), "暂无健康档案数据，可以先创建一份",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(getActivity(),
							JKDADetailActivity.class);
					Bundle b = new Bundle();
					// The detail screen gets the reversed copy under "jkdaList" and the
					// response-order list under "oldJkdaList".
					b.putSerializable("jkdaList", copyJkdaList);
					b.putSerializable("oldJkdaList", jkdaList);
					i.putExtras(b);
					startActivityForResult(i, REQUESTCODE);
				}
			}
		});

		oldtimeText = (TextView) view.findViewById(R.id.oldtimeText);
		oldshengaoText = (TextView) view.findViewById(R.id.oldshengaoText);
		oldtizhongText = (TextView) view.findViewById(R.id.oldtizhongText);
		oldtiwenText = (TextView) view.findViewById(R.id.oldtiwenText);
		zyslText = (TextView) view.findViewById(R.id.zyslText);
		yyslText = (TextView) view.findViewById(R.id.yyslText);
		yanshishi = (RadioButton) view.findViewById(R.id.yanshishi);
		yanshifou = (RadioButton) view.findViewById(R.id.yanshifou);
		ganmaoshi = (RadioButton) view.findViewById(R.id.ganmaoshi);
		ganmaofou = (RadioButton) view.findViewById(R.id.ganmaofou);
		guominshi = (RadioButton) view.findViewById(R.id.guominshi);
		guominfou = (RadioButton) view.findViewById(R.id.guominfou);
		guomin_text = (TextView) view.findViewById(R.id.guomin_text);
		guomin_mark = (EditText) view.findViewById(R.id.guomin_mark);

		spinner_guomin = (Spinner) view.findViewById(R.id.spinner_guomin);
		arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, new String[] { "无", "药物",
						"食物", "其他" });
		// 设置下拉列表的风格
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner_guomin.setAdapter(arrayAdapter);

		// Position 0 hides the remark and clears it, so text typed for an earlier choice is not
		// sent. Positions 1 to 3 show it and focus it, and a visible remark is then required by
		// sendJKDA.
		spinner_guomin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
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
		// Runs last because its callback writes into the views bound above.
		getData();
		return view;
	}

	protected void sendJKDA() {
		// A visible but empty remark blocks the request. A hidden remark never blocks, since
		// position 0 has already cleared it.
		if (guomin_mark.getVisibility() == View.VISIBLE
				&& guomin_mark.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "过敏源备注不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			// The record time sent is the moment of sending, in JKDAActivity's format.
			datestr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
			// The three flags go as "1" or "0" strings from getInt. The remark string comes from
			// getGuominRemark, and datestr is set just above.
			new Api(getActivity(), new CallBack() {
				@Override
				public void onSuccess(String response) {
					Log.i("test", "response=" + response);
					try {
						JSONObject json = new JSONObject(response);
						int reCode = json.getInt("reCode");
						// Any other reCode is ignored without a message, and the form stays as it
						// is.
						if (reCode == 0) {
							contentLayout.setVisibility(View.GONE);
							oldcontentLayout.setVisibility(View.VISIBLE);
							if (newJkdaButton != null) {
								newJkdaButton.setVisibility(View.VISIBLE);
							}
							edtimeText.setText("本次记录时间：");
							Toast.makeText(getActivity(), "发送成功",
									Toast.LENGTH_LONG).show();
							// 刷新健康档案页面数据
							getData();
						}

					} catch (JSONException e) {
						// An unparseable body or a missing reCode gives the same message as a
						// transport failure.
						Toast.makeText(getActivity(), "发送失败",
								Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(String message) {
					Log.i("test", "message=" + message);
					Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_LONG)
							.show();
				}
			}).sendJKDA(
					myApp.getUsername(),
					myApp.getClassId(),
					datestr,
					edshengao.getText().toString(),
					edtizhong.getText().toString(),
					edtiwen.getText().toString(),
					edlefteye.getText().toString(),
					edrighteye.getText().toString(),
					getInt(edyanshishi.isChecked()),
					getInt(edganmaoshi.isChecked()),
					getInt(edguominshi.isChecked()), getGuominRemark(),
					ISCMCC(getActivity(), myApp.getMobtype()));

		}

	}

	/**
	 * 获取过敏源备注
	 */
	private String getGuominRemark() {
		String remark = "";
		// An ArrayAdapter's item id equals its position, so these cases follow the spinner order.
		// For example, position 1 with remark text X yields "药物：X", while position 0 yields "无"
		// with no separator.
		switch ((int) spinner_guomin.getSelectedItemId()) {
		case 0:
			remark += spinner_guomin.getSelectedItem();
			break;
		case 1:
			remark += spinner_guomin.getSelectedItem() + "："
					+ guomin_mark.getText().toString();
			break;
		case 2:
			remark += spinner_guomin.getSelectedItem() + "："
					+ guomin_mark.getText().toString();
			break;
		case 3:
			remark += spinner_guomin.getSelectedItem() + "："
					+ guomin_mark.getText().toString();
			break;
		default:
			break;
		}
		return remark;
	}

	/**
	 * true maps to "1" and false to "0", the string form sendJKDA passes for each checkbox.
	 */
	private String getInt(boolean b) {
		return b ? "1" : "0";
	}

	// 获取健康档案列表
	private void getData() {
		// Fresh lists before the request, so a reload never appends to earlier results.
		jkdaList = new ArrayList<JKDA>();
		copyJkdaList = new ArrayList<JKDA>();
		// Each callback path dismisses the dialog, including a JSON error.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// 解析数据
						getJKDAList(json.getJSONArray("reObj"));
						// copy数据
						copyList();

						// Only element 0 is shown here; the rest reach the user only through the
						// detail screen.
						if (jkdaList.size() > 0) {
							oldtimeText.setText("上次记录时间："
									+ jkdaList.get(0).getJltime());
							oldshengaoText.setText("身高："
									+ jkdaList.get(0).getHeight() + " cm");
							oldtizhongText.setText("体重："
									+ jkdaList.get(0).getWeight() + " kg");
							oldtiwenText.setText("体温："
									+ jkdaList.get(0).getTemperature() + " ℃");
							zyslText.setText("左眼视力："
									+ jkdaList.get(0).getLefteyes());
							yyslText.setText("右眼视力："
									+ jkdaList.get(0).getRighteyes());

							// 0 checks yanshifou and 1 checks yanshishi. Any other value, such as
							// the -1 getJKDA uses for a missing key, leaves both buttons as they
							// were.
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
							// With no records every label loses its value and every button is
							// unchecked, so an earlier record does not linger.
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
					// A parse error can leave jkdaList partly filled while copyJkdaList stays
					// empty, because copyList is never reached.
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				// On transport failure both lists stay empty, so chakanButton keeps showing its
				// toast.
				dismissProgressDialog();
			}
		}).getJKDAList(myApp.getUsername(), myApp.getUsername(), "20", "1",
				ISCMCC(getActivity(), myApp.getMobtype()));

	}

	protected void copyList() {
		// Appends from the last index down: [A, B, C] becomes [C, B, A]. It relies on getData
		// having emptied copyJkdaList first.
		for (int i = jkdaList.size() - 1; i > -1; i--) {
			copyJkdaList.add(jkdaList.get(i));
		}
	}

	/**
	 * Adds entries in array order. A JSONException on any element stops the loop and propagates to
	 * the caller.
	 */
	protected void getJKDAList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			// 获取一个JKDA
			JKDA jkda = getJKDA(jsonArray.getJSONObject(i));
			jkdaList.add(jkda);
		}
	}

	/**
	 * Absent keys give null strings and -1 flags. A flag that is present but not numeric makes
	 * getInt throw, which aborts the whole list.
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
		return new JKDA(guid, jltime, sjltime, height, weight, temperature,
				isasitia, iscold, isallergy, lefteyes, righteyes, note);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE:
			// data is null when the detail screen is left without a result
			String result = data != null ? data.getStringExtra("result") : null;
			// Reloads only when both the result code and the "OK" extra match. Any other return
			// leaves the shown data untouched.
			if(resultCode==JKDADetailActivity.JKDA_RESULT_OK&&"OK".equals(result)){
				getData();
				}
			break;

		default:
			break;
		}
	}

}
