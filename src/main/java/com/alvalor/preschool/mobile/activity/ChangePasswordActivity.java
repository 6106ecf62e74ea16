/*
 * Lets the signed-in user change the password. submit sends both fields, with the stored user name
 * and area, to Api.changePassword. A retCode of 0 saves the new password in myApp and in the login
 * preferences, then closes the screen. Any other retCode shows the server's retMsg, and a network
 * failure or an unreadable reply shows a toast; in each of these cases the screen stays open.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.utils.DES;

import org.json.JSONObject;

/**
 * 修改密码: the old password and the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

	private ImageButton backButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private TextView submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		oldPwdEdit = (EditText) findViewById(R.id.oldPwdEdit);
		newPwdEdit = (EditText) findViewById(R.id.newPwdEdit);
		submitButton = (TextView) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String oldPwd = oldPwdEdit.getText().toString().trim();
		// Both values are trimmed, so spaces typed around a password are not sent. newPwd is final
		// because the callback stores it.
		final String newPwd = newPwdEdit.getText().toString().trim();
		// If either field is empty, submit stops here, before any request or progress dialog.
		if (oldPwd.length() == 0 || newPwd.length() == 0) {
			Toast.makeText(this, "请输入原密码和新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Both callbacks dismiss the dialog first, so it closes whatever the reply holds.
				dismissProgressDialog();
				Log.i("test", "changePassword=" + response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("retCode") == 0) {
						// The later calls and the next automatic login use the new password.
						myApp.setUserpwd(newPwd);
						// The preference keeps the DES.encode form of the password, not the plain
						// text. commit writes it at once, before finish.
						getSharedPreferences("CJXXT_LOGININFO", MODE_PRIVATE).edit()
								.putString("userpwd", DES.encode("12345678", newPwd)).commit();
						Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ChangePasswordActivity.this, json.optString("retMsg", "密码修改失败"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that is not JSON or lacks an integer retCode lands here, as does any
					// exception from the save steps.
					Toast.makeText(ChangePasswordActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ChangePasswordActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		}).changePassword(myApp.getUsername(), oldPwd, newPwd, myApp.getAreaId(),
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
