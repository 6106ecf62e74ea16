/*
 * Lets the user pick teachers and forward a message to them. onCreate shows the sender, time and
 * text from the extras, then fills a multiple-choice list from two recipient requests. Each
 * success callback appends to teacherList and to the adapter together, so list row i shows
 * teacherList's i-th teacher, and send relies on that to turn checked rows into ids. A retCode of
 * 0 closes the screen; any other outcome keeps it open with a failure toast.
 */
package com.alvalor.preschool.mobile;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.activity.BaseActivity;
import com.alvalor.preschool.mobile.mod.TeacherMod;
import com.alvalor.preschool.mobile.vo.Teacher;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards a message of the inbox or outbox (its fields come in the extras) to the teachers
 * checked in the list, the same teachers and the same send call as NewMessageActivity.
 */
public class ZhanFaActivity extends BaseActivity {

	/**
	 * Only this text is forwarded. sendname and submittime are shown but not sent.
	 */
	private String relcontent;
	private ListView listView;
	private ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
	private ArrayAdapter<String> listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanfa);
		// The starter must pass extras, because a null bundle throws on the next line.
		Bundle bundle = getIntent().getExtras();
		relcontent = bundle.getString("relcontent");

		TextView messageText = (TextView) findViewById(R.id.messageText);
		messageText.setText(bundle.getString("sendname") + "  " + bundle.getString("submittime")
				+ "\n" + relcontent);

		listView = (ListView) findViewById(R.id.teacherList);
		// Multiple-choice mode is what makes getCheckedItemPositions in send record every checked
		// row.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
		listView.setAdapter(listAdapter);

		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		getRecipients();
	}

	/** The two lists NewMessageActivity asks for (groupid "0" and "1"), one after the other. */
	private void getRecipients() {
		// Each pass sends its own request with groupid "0" or "1", and each answer's teachers are
		// appended whenever it arrives.
		for (int i = 0; i < 2; i++) {
			new Api(this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					for (Teacher t : new TeacherMod().getTeacherList(response)) {
						teacherList.add(t);
						// Added right after teacherList.add so the positions in both lists stay
						// equal.
						listAdapter.add(t.getTeachername() + "  " + t.getLessonname());
					}
				}

				@Override
				public void onFailure(String message) {
					// Each failed group shows its own toast, so two failures show it twice. The
					// teachers of the other group still load.
					Toast.makeText(ZhanFaActivity.this, "加载收件人失败", Toast.LENGTH_SHORT).show();
				}
			}).getSendUserList(myApp.getUsername(), myApp.getUserpwd(), String.valueOf(i),
					ISCMCC(this, myApp.getMobtype()));
		}
	}

	private void send() {
		// The checked teachers' ids joined with commas, as NewMessageActivity sends them.
		StringBuffer sb = new StringBuffer();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < teacherList.size(); i++) {
			// Rows that were never touched read as false, the same as unchecked rows, so both are
			// skipped.
			if (checked.get(i)) {
				// The comma goes before every id except the first: checked rows 0 and 2 with ids 5
				// and 9 give "5,9".
				sb.append(sb.length() > 0 ? "," : "").append(teacherList.get(i).getTeacherid());
			}
		}
		if (sb.length() == 0) {
			Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// This answer is judged by retCode, not by the reCode key that the other
					// screens check.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						Toast.makeText(ZhanFaActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
				} catch (JSONException e) {
				}
				Toast.makeText(ZhanFaActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(ZhanFaActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
			}
		}).sendMessage1(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(), sb.toString(),
				relcontent, null, null, ISCMCC(this, myApp.getMobtype()));
	}
}
