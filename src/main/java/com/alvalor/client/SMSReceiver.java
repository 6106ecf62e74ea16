package com.alvalor.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and hands its verification code (the first run of four or
 * more digits, else the whole text) to the listener.
 */
public class SMSReceiver extends BroadcastReceiver {
	private MessageListener mMessageListener;

	public interface MessageListener {
		void OnReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null || mMessageListener == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			body.append(SmsMessage.createFromPdu((byte[]) pdu, intent.getStringExtra("format")).getMessageBody());
		}
		Matcher m = Pattern.compile("\\d{4,}").matcher(body);
		mMessageListener.OnReceived(m.find() ? m.group() : body.toString());
	}
}
