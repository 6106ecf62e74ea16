/*
 * Lets the user edit the school, class and student names for an album, then posts them to the
 * server together with the album XML. The fields are prefilled from the previously saved post
 * passed in as the "spe" extra, where the names are URL-decoded, or else from the app-wide values
 * on myApp. Saving creates a new album when there is no saved message id and alters the existing
 * one otherwise. On success, the returned msgid, imglist and lshimg are handed back to the caller
 * together with mbname and the encoded XML, and the screen finishes.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.StuPostEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoActivity extends BaseActivity {

	private EditText schEdit;
	private EditText classEdit;
	private EditText nameEdit;

	private ImageButton backButton;
	private TextView saveTV;

	/**
	 * Saved post from the "spe" extra; null or an empty msgid makes the save button take the
	 * create path instead of the alter path.
	 */
	private StuPostEntity spe;
	private String sceneType;

	/**
	 * Album XML from the caller. It is sent URL-encoded, and that encoded form is also what goes
	 * back in the result intent.
	 */
	private String xmlcontent;
	private String mbname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stu_info);
		initViews();
		// Listeners are bound before ensureUi fills the fields, so the school text set there also
		// passes through the two-line watcher and gets trimmed.
		bindListener();
		ensureUi();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		schEdit = (EditText) findViewById(R.id.sch_edit);
		classEdit = (EditText) findViewById(R.id.class_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);

		backButton = (ImageButton) findViewById(R.id.back_button);
		saveTV = (TextView) findViewById(R.id.save_tv);
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty msgid means no album has been generated for this post yet.
				if (spe == null || spe.getMsgid().equals("")) {
					saveAlbum(myApp.getUsername(), false);
				} else {
					saveAlbum(myApp.getUsername(), true);
				}

			}
		});
		schEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 学校名称最多两行，每行最多10个字符
			@Override
			public void afterTextChanged(Editable s) {
				// Rewrites the text whenever a rule is broken; the rewritten text then passes
				// every check, so the setText below triggers this method once more without
				// changing anything.
				String text = s.toString();
				String[] str = text.split("\n");
				// The length check matters because split drops trailing empty strings and returns
				// no elements for text made only of newlines.
				if (str != null && str.length > 0) {
					String str1;
					String str2;
					if (str[0].length() <= 10) {
						str1 = str[0];
						// Two lines of at most 10 characters each are left alone unless a third
						// line exists or the text ends in a newline.
						if (str.length > 1 && str[1].length() <= 10) {
							str2 = str[1];
							// Because split drops the trailing empty string, "abc\ndef\n" gives
							// two elements, so the trailing newline is found by looking at the
							// last character.
							if (str.length > 2 || str.length == 2
									&& text.substring(text.length() - 1).equals("\n")) {
								String newStr = str1 + "\n" + str2;
								schEdit.setText(newStr);
								schEdit.setSelection(newStr.length());
							}
						} else if (str.length > 1) {
							// A second line over 10 characters is cut to its first 10, and any
							// third line is dropped.
							str2 = str[1].substring(0, 10);
							String newStr = str1 + "\n" + str2;
							schEdit.setText(newStr);
							schEdit.setSelection(newStr.length());
						}
					} else {
						// A first line over 10 characters is wrapped. For example, 13 characters
						// "ABCDEFGHIJKLM" become "ABCDEFGHIJ\nKLM", and 25 characters keep only
						// indices 10 to 19 on line two. Any lines after the first are dropped.
						str1 = str[0].substring(0, 10);
						if (str[0].length() > 20) {
							str2 = str[0].substring(10, 20);
						} else {
							str2 = str[0].substring(10);
						}
						String newStr = str1 + "\n" + str2;
						schEdit.setText(newStr);
						schEdit.setSelection(newStr.length());
					}
				}
			}
		});
	}

	/**
	 * 确保显示详情
	 */
	private void ensureUi() {
		spe = (StuPostEntity) getIntent().getSerializableExtra("spe");

		// These three values are only read back in saveAlbum and the result intent.
		sceneType = getIntent().getStringExtra("scenetype");
		xmlcontent = getIntent().getStringExtra("xmlcontent");
		mbname = getIntent().getStringExtra("mbname");
		// Names stored in spe are URL-encoded, as saveAlbum sends them, so they are decoded here.
		// If all three are empty, the school, class and student names from myApp are shown
		// instead.
		if (spe != null
				&& (!spe.getHbxxname().equals("")
						|| !spe.getHbbjname().equals("") || !spe.getHbxsname()
							.equals(""))) {

			try {
				schEdit.setText(URLDecoder
						.decode(spe.getHbxxname(), "UTF-8"));
				classEdit.setText(URLDecoder
						.decode(spe.getHbbjname(), "UTF-8"));
				nameEdit.setText(URLDecoder.decode(spe.getHbxsname(),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			schEdit.setText(myApp.getSchName());
			classEdit.setText(myApp.getClassName());
			nameEdit.setText(myApp.getStuName());
		}

	}

	private void saveAlbum(String alljxtcode, final boolean isChange) {
		try {
			URLEncoder.encode(alljxtcode, "UTF-8");
		} catch (UnsupportedEncodingException e3) {
			e3.printStackTrace();
		}
		// Default to empty strings, so if encoding throws, the server receives empty names.
		String sch = "";
		String cla = "";
		String stu = "";
		try {
			sch = URLEncoder.encode(schEdit.getText().toString(), "UTF-8");
			cla = URLEncoder.encode(classEdit.getText().toString(), "UTF-8");
			stu = URLEncoder.encode(nameEdit.getText().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// Both callbacks dismiss this dialog, so it closes whether the call succeeds or fails.
		showProgressDialog();

		// If encoding fails, the raw XML is sent instead.
		String encodedXml = xmlcontent;
		try {
			encodedXml = URLEncoder.encode(xmlcontent, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		final String temp = encodedXml;

		Api huabao = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String json) {
				dismissProgressDialog();
				Log.i("saveablum", json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The response must hold a "reObj" array whose first element carries msgid,
					// imglist and lshimg. Any missing piece throws JSONException, and the screen
					// then stays open without setting a result.
					JSONArray jsonArray = jsonObject.getJSONArray("reObj");
					JSONObject object = jsonArray.getJSONObject(0);

					Intent intent = new Intent(StudentInfoActivity.this,
							HuabaoOverViewActivity.class);
					intent.putExtra("msgid", object.getString("msgid"));
					intent.putExtra("imglist", object.getString("imglist"));
					intent.putExtra("lshimg", object.getString("lshimg"));
					intent.putExtra("mbname", mbname);
					intent.putExtra("xmlcontent", temp);
					// -1 is Activity.RESULT_OK.
					setResult(-1, intent);
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		// spe is non-null here because the save button only passes true when spe has a non-empty
		// msgid.
		if (isChange) {
			// 修改电子相册
			huabao.alterAlbumToService(spe.getMsgid(), myApp.getUsername(),
					myApp.getSchId(), myApp.getClassId(), myApp.getClassName(),
					encodedXml, sceneType, myApp.getAreaId(), stu, cla, sch,
					ISCMCC(this, myApp.getMobtype()));
		} else {
			// 尚未生成过电子相册
			huabao.sendAlbumToService(myApp.getUsername(), myApp.getSchId(),
					myApp.getClassId(), myApp.getClassName(), encodedXml,
					sceneType, myApp.getAreaId(), stu, cla, sch,
					ISCMCC(this, myApp.getMobtype()));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
