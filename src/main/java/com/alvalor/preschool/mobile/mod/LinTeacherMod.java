/*
 * Builds a list of LinTeacher records from a JSON response. The response is accepted only when
 * retCode is the integer 1001, not 0 as in several sibling parsers, and retMsg is a positive
 * integer; each object in retObj then goes through getLinTeacher. A JSON error ends parsing
 * quietly and leaves either an empty list or the records read before the error.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.LinTeacher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinTeacherMod {

	public ArrayList<LinTeacher> getLinTeacherList(String response) {
		ArrayList<LinTeacher> linTeacherList = new ArrayList<LinTeacher>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			return linTeacherList;
		}
		try {
			if (objJson != null && objJson.has("retCode")
					&& objJson.getInt("retCode") == 1001) {
				if (objJson.has("retMsg")) {
					// A zero or negative retMsg returns an empty list even when retObj is present.
					int retMsg = objJson.getInt("retMsg");
					if (retMsg > 0) {
						if (objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							int num = objArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject objJson2 = objArray.getJSONObject(i);
								LinTeacher lt = getLinTeacher(objJson2);
								linTeacherList.add(lt);
							}
							return linTeacherList;
						} else {
							return linTeacherList;
						}
					} else {
						return linTeacherList;
					}
				} else {
					return linTeacherList;
				}
			} else {
				return linTeacherList;
			}
		} catch (JSONException e) {
		}
		// Reached after a JSONException inside the loop, with the records parsed so far.
		return linTeacherList;
	}

	private LinTeacher getLinTeacher(JSONObject objJson) throws JSONException {
		String id = null;
		String web_name = null;
		String web_mantype = null;
		String web_mobile = null;
		String web_phone = null;
		String web_cont = null;
		String web_replay = null;
		String repexpid = null;
		String exstate = null;
		String web_state = null;
		String sendid = null;
		String exppub = null;
		String submittime = null;
		String reptime = null;
		String ismob = null;
		String isjxt = null;
		String turn_time = null;
		String last_expid = null;
		String ipaddress = null;
		// Nineteen optional keys are each copied as a string under their own name. Absent keys
		// leave null, so callers must cope with null in any field.
		if (objJson.has("id")) {
			id = objJson.getString("id");
		}
		if (objJson.has("web_name")) {
			web_name = objJson.getString("web_name");
		}
		if (objJson.has("web_mantype")) {
			web_mantype = objJson.getString("web_mantype");
		}
		if (objJson.has("web_mobile")) {
			web_mobile = objJson.getString("web_mobile");
		}
		if (objJson.has("web_phone")) {
			web_phone = objJson.getString("web_phone");
		}
		if (objJson.has("web_cont")) {
			web_cont = objJson.getString("web_cont");
		}
		if (objJson.has("web_replay")) {
			web_replay = objJson.getString("web_replay");
		}
		if (objJson.has("repexpid")) {
			repexpid = objJson.getString("repexpid");
		}
		if (objJson.has("exstate")) {
			exstate = objJson.getString("exstate");
		}
		if (objJson.has("web_state")) {
			web_state = objJson.getString("web_state");
		}
		if (objJson.has("sendid")) {
			sendid = objJson.getString("sendid");
		}
		if (objJson.has("exppub")) {
			exppub = objJson.getString("exppub");
		}
		if (objJson.has("submittime")) {
			submittime = objJson.getString("submittime");
		}
		if (objJson.has("reptime")) {
			reptime = objJson.getString("reptime");
		}
		if (objJson.has("ismob")) {
			ismob = objJson.getString("ismob");
		}
		if (objJson.has("isjxt")) {
			isjxt = objJson.getString("isjxt");
		}
		if (objJson.has("turn_time")) {
			turn_time = objJson.getString("turn_time");
		}
		if (objJson.has("last_expid")) {
			last_expid = objJson.getString("last_expid");
		}
		if (objJson.has("ipaddress")) {
			ipaddress = objJson.getString("ipaddress");
		}

		// Arguments go to LinTeacher by position and all are Strings, so a misordering compiles
		// silently; this order must follow the constructor's parameter list.
		return new LinTeacher(id, web_name, web_mantype, web_mobile, web_phone,
				web_cont, web_replay, repexpid, exstate, web_state, sendid,
				exppub, submittime, reptime, ismob, isjxt, turn_time,
				last_expid, ipaddress);
	}

}
