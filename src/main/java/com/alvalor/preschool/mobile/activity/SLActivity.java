/*
 * Private chat screen that overrides BaseChatActivity's four hooks for loading the chat and
 * sending text, pictures and sound. Each hook passes the account, the school and the other party's
 * id, read from the "teacherid" extra.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;

/**
 * 私聊：和一位老师或家长聊天（MainActivity、MessageFragment、TeacherInfoActivity 打开，
 * 传 "teacherid"、"teachername"）。
 */
public class SLActivity extends BaseChatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getExtras().getString("teachername"));
	}

	/**
	 * Read from the extras on every call; a launch without extras throws here.
	 */
	private String teacherid() {
		return getIntent().getExtras().getString("teacherid");
	}

	@Override
	protected void getChatList(Api api) {
		api.getSLChatList(myApp.getUsername(), myApp.getSchId(), "0", "0", teacherid());
	}

	@Override
	protected void sendWord(Api api, String content) {
		api.sendSLWoldChat(myApp.getUsername(), myApp.getSchId(), content, teacherid());
	}

	@Override
	protected void sendPicture(Api api, String path) {
		api.sendSLPictureChat(myApp.getUsername(), myApp.getSchId(), path, teacherid());
	}

	@Override
	protected void sendSound(Api api, String path, String times) {
		api.sendSLSoundChat(myApp.getUsername(), myApp.getSchId(), path, times, teacherid());
	}
}
