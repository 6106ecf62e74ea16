/*
 * Runs the class parents' group chat on BaseChatActivity. It sets the title and passes each list
 * fetch and each word, picture or sound send to the matching Api call, with the user name, class
 * id and school id from myApp.
 */
package com.alvalor.preschool.mobile.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.preschool.mobile.R;

/**
 * 同班父母群：本班家长的群聊（MainActivity、MessageFragment、TXFMQActivity 打开，不带参数）。
 */
public class TBFMQActivity extends BaseChatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_text)).setText("同班父母群");
	}

	@Override
	protected void getChatList(Api api) {
		// Every fetch sends the same two "0" values, so this class keeps no paging state of its
		// own.
		api.getTBFMQChatList(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), "0", "0");
	}

	@Override
	protected void sendWord(Api api, String content) {
		api.sendTBFMQWoldChat(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), content);
	}

	@Override
	protected void sendPicture(Api api, String path) {
		api.sendTBFMQPictureChat(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), path);
	}

	@Override
	protected void sendSound(Api api, String path, String times) {
		api.sendTBFMQSoundChat(myApp.getUsername(), myApp.getClassId(), myApp.getSchId(), path, times);
	}
}
