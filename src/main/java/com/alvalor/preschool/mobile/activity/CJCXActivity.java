/*
 * Loads the child's exams once on creation and shows each as a two-line list row. ExamInfoMod
 * turns the raw answer into ExamInfo objects. Each object becomes a map that SimpleAdapter binds
 * to the two text lines. The statistics service is told about each resume and pause.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.mod.ExamInfoMod;
import com.alvalor.preschool.mobile.vo.ExamInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成绩查询: the child's exams, each with its results one to a line.
 */
public class CJCXActivity extends BaseActivity {

	private ImageButton backButton;
	private ListView examList;
	/**
	 * Backs examAdapter and is only appended to; getData runs once per screen, so rows are not
	 * duplicated.
	 */
	private ArrayList<HashMap<String, Object>> examItem = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter examAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjcx);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The "name" key fills the first text line and "content" fills the second.
		examAdapter = new SimpleAdapter(this, examItem, android.R.layout.simple_list_item_2,
				new String[] { "name", "content" }, new int[] { android.R.id.text1, android.R.id.text2 });
		examList = (ListView) findViewById(R.id.examList);
		examList.setAdapter(examAdapter);

		getData();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "examInfoList=" + response);
				// The Api client's answer body goes straight to ExamInfoMod for parsing, with no
				// reCode check in this screen.
				ArrayList<ExamInfo> exams = new ExamInfoMod().getExamInfoList(response);
				for (ExamInfo exam : exams) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// First line: exam name and time, separated by two spaces.
					map.put("name", exam.getName() + "  " + exam.getTime());
					// Each result entry goes on its own line of the second text line.
					map.put("content", TextUtils.join("\n", exam.getContent()));
					examItem.add(map);
				}
				examAdapter.notifyDataSetChanged();
				// The toast checks the parsed list, so an answer with no exams shows an empty list
				// and the toast.
				if (exams.size() == 0) {
					Toast.makeText(CJCXActivity.this, "暂无成绩", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(CJCXActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).getExamInfolist(myApp.getUsername(), myApp.getUserpwd(), ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume and pause to the statistics service along with the activity
		// lifecycle.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
