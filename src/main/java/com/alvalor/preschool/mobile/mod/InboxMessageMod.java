/*
 * Parses an inbox response into IOMessage objects. getInboxMessageList checks the envelope,
 * requiring retCode "0" and a positive integer retMsg, then passes each retObj element to
 * getMessage. getMessage copies sixteen optional string fields and URL-decodes the message
 * content. Because getMessage is public and static, it can also map single message objects without
 * the list wrapper.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.IOMessage;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageMod {

	public ArrayList<IOMessage> getInboxMessageList(String response) {
		ArrayList<IOMessage> inboxMessageList = new ArrayList<IOMessage>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			return inboxMessageList;
		}
		try {
			if (objJson != null && objJson.has("retCode")
					&& objJson.getString("retCode").equals("0")) {
				if (objJson.has("retMsg")) {
					// retMsg is read as an integer here, not compared with a text value. Zero or a
					// negative value gives an empty list even if retObj holds messages, and a
					// non-numeric value throws into the catch below.
					int retMsg = objJson.getInt("retMsg");
					if (retMsg > 0) {
						if (objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							int num = objArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject objJson2 = objArray.getJSONObject(i);
								IOMessage ibm = getMessage(objJson2);
								inboxMessageList.add(ibm);
							}
							return inboxMessageList;
						} else {
							return inboxMessageList;
						}
					} else {
						return inboxMessageList;
					}
				} else {
					return inboxMessageList;
				}
			} else {
				return inboxMessageList;
			}
		} catch (JSONException e) {
		}
		// After a JSONException in the loop, the messages already added are returned.
		return inboxMessageList;
	}

	public static IOMessage getMessage(JSONObject objJson) throws JSONException {
		String messageid = null;
		String sendid = null;
		String sendname = null;
		String content = null;
		String submittime = null;
		String receid = null;
		String recename = null;
		String isread = null;
		String isdel = null;
		String serialNumber = null;
		String id = null;
		String colsource = null;
		String studentid = null;
		String msgcontent = null;
		String msgtype = null;
		String colstatus = null;

		// Every key is optional and missing ones stay null. Lookups are case-sensitive, so
		// "SerialNumber" below must keep its capitals.
		if (objJson.has("messageid")) {
			messageid = objJson.getString("messageid");
		}
		if (objJson.has("sendid")) {
			sendid = objJson.getString("sendid");
		}
		if (objJson.has("sendname")) {
			sendname = objJson.getString("sendname");
		}
		if (objJson.has("content")) {
			content = objJson.getString("content");
			// Decodes form-encoded text, so "a+b%20c" becomes "a b c". The one-argument decode
			// uses the platform default charset, and a malformed escape throws
			// IllegalArgumentException, which the JSONException handler in the caller does not
			// catch.
			content = URLDecoder.decode(content);
		}
		if (objJson.has("submittime")) {
			submittime = objJson.getString("submittime");
		}
		if (objJson.has("receid")) {
			receid = objJson.getString("receid");
		}
		if (objJson.has("recename")) {
			recename = objJson.getString("recename");
		}
		if (objJson.has("isread")) {
			isread = objJson.getString("isread");
		}
		if (objJson.has("isdel")) {
			isdel = objJson.getString("isdel");
		}
		if (objJson.has("SerialNumber")) {
			serialNumber = objJson.getString("SerialNumber");
		}
		if (objJson.has("id")) {
			id = objJson.getString("id");
		}
		if (objJson.has("colsource")) {
			colsource = objJson.getString("colsource");
		}
		if (objJson.has("studentid")) {
			studentid = objJson.getString("studentid");
		}
		if (objJson.has("msgcontent")) {
			msgcontent = objJson.getString("msgcontent");
		}
		if (objJson.has("msgtype")) {
			msgtype = objJson.getString("msgtype");
		}
		if (objJson.has("colstatus")) {
			colstatus = objJson.getString("colstatus");
		}
		// All sixteen arguments are Strings matched to IOMessage by position; a swap would still
		// compile, so keep this order in step with the constructor.
		return new IOMessage(messageid, sendid, sendname, content, submittime,
				receid, recename, isread, isdel, serialNumber, id, colsource,
				studentid, msgcontent, msgtype, colstatus);
	}

}
