/*
 * Shows a list of health records passed in by the caller as plain text rows and lets the user
 * correct one. onCreate reads the list from the "jkdaList" extra and builds one string per record
 * in the same order, so a row's position is its index in jkdaList. A tap opens showEditDialog with
 * the record's values filled in, and 确定 hands the trimmed text to editJKDA. Only a successful save
 * sets the result and closes the screen; a failure leaves it open for another try.
 */
package com.alvalor.preschool.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.vo.JKDA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All health records of JKDAActivity/JKDAFragment ("jkdaList", oldest first). Tapping one edits
 * its height, weight and eyesight; a saved edit answers JKDA_RESULT_OK with "result" "OK" and
 * closes, so the caller reloads.
 */
public class JKDADetailActivity extends BaseActivity {
	/**
	 * The callers that started this screen compare against this result code when a save finishes.
	 */
	public static int JKDA_RESULT_OK = 101;

	private TextView back_button;
	private ListView body_list;
	private ArrayList<JKDA> jkdaList;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkda_detail);
		// The starting intent must carry extras holding "jkdaList", or this line throws. The cast
		// is unchecked because the Bundle returns a plain Serializable.
		jkdaList = (ArrayList<JKDA>) getIntent().getExtras().getSerializable("jkdaList");
		back_button = (TextView) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<String> rows = new ArrayList<String>();
		for (JKDA j : jkdaList) {
			// Each record becomes three lines; for example, height 105 and weight 18 show as
			// "身高：105 cm  体重：18 kg" on the second line.
			rows.add(j.getJltime() + "\n身高：" + j.getHeight() + " cm  体重：" + j.getWeight()
					+ " kg  体温：" + j.getTemperature() + " ℃\n左眼视力：" + j.getLefteyes()
					+ "  右眼视力：" + j.getRighteyes());
		}
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header row comes before the rows, so position indexes jkdaList directly.
				showEditDialog(jkdaList.get(position));
			}
		});
	}

	private void showEditDialog(final JKDA j) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_jkda, null);
		final EditText shengao_edit = (EditText) view.findViewById(R.id.shengao_edit);
		shengao_edit.setText(j.getHeight());
		final EditText tizhong_edit = (EditText) view.findViewById(R.id.tizhong_edit);
		tizhong_edit.setText(j.getWeight());
		final EditText left_edit = (EditText) view.findViewById(R.id.left_edit);
		left_edit.setText(j.getLefteyes());
		final EditText right_edit = (EditText) view.findViewById(R.id.right_edit);
		right_edit.setText(j.getRighteyes());
		// Dismissing the dialog with 取消 or the back key sends nothing.
		new AlertDialog.Builder(this).setTitle("编辑健康档案").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed and passed on unchanged.
						editJKDA(j, shengao_edit.getText().toString().trim(),
								tizhong_edit.getText().toString().trim(),
								left_edit.getText().toString().trim(),
								right_edit.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends the record again under its guid (flag "1" = 修改); the other values stay as they were.
	 */
	private void editJKDA(JKDA j, String height, String weight, String lefteye, String righteye) {
		showProgressDialog();
		// Apart from the four edited fields, every value is taken from j, and the flags are turned
		// into strings with String.valueOf.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					// Only reCode 0 counts as success; a missing key, any other value or
					// unparseable JSON all fall through to the 修改失败 toast.
					if (json.has("reCode") && json.getInt("reCode") == 0) {
						Toast.makeText(JKDADetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("result", "OK");
						// Callers check for the "OK" extra with JKDA_RESULT_OK before they reload,
						// and finish then returns to them.
						setResult(JKDA_RESULT_OK, intent);
						finish();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(JKDADetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JKDADetailActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}).editJKDA(myApp.getUsername(), myApp.getUsername(), myApp.getClassId(), myApp.getAreaId(),
				j.getGuid(), "1", height, weight, j.getTemperature(), lefteye, righteye,
				String.valueOf(j.getIsasitia()), String.valueOf(j.getIscold()),
				String.valueOf(j.getIsallergy()), j.getNote(), j.getJltime(),
				ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
