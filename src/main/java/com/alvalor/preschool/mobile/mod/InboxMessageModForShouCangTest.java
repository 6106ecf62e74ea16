/*
 * Parses the same response envelope as InboxMessageMod into IOMessage objects, but its getMessage
 * reads a different set of keys: "msgid" for the message id, "addtime" for the submit time and
 * "source" for colsource. It leaves content as received, with no URL decoding. The list method
 * accepts only responses whose retCode is "0" and whose retMsg is a positive integer, and returns
 * an empty list otherwise.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.IOMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageModForShouCangTest {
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
					// A retMsg of zero or below stops here with an empty list, whatever retObj
					// contains.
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
		// Reached when a JSONException is caught; earlier messages remain in the list.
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
		String studentid = null;// 学生id
		String msgcontent = null;// 消息内容
		String msgtype = null;// 消息类型
		String colstatus = null;// 状态

		// The messageid field is filled from "msgid"; a "messageid" key is not read in this
		// mapping.
		if (objJson.has("msgid")) {
			messageid = objJson.getString("msgid");
		}
		if (objJson.has("sendid")) {
			sendid = objJson.getString("sendid");
		}
		if (objJson.has("sendname")) {
			sendname = objJson.getString("sendname");
		}
		if (objJson.has("content")) {
			// Content is stored raw, unlike in InboxMessageMod.getMessage, which URL-decodes it.
			content = objJson.getString("content");
		}
		if (objJson.has("addtime")) {
			// The "addtime" value goes into the submittime slot of IOMessage.
			submittime = objJson.getString("addtime");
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
		if (objJson.has("source")) {
			// The "source" value fills colsource; a "colsource" key in the response is not read.
			colsource = objJson.getString("source");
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
		// This uses the same positional order as InboxMessageMod, so IOMessage objects from either
		// parser keep their fields in matching slots.
		return new IOMessage(messageid, sendid, sendname, content, submittime,
				receid, recename, isread, isdel, serialNumber, id, colsource,
				studentid, msgcontent, msgtype, colstatus);
	}
}
