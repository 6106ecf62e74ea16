/*
 * Parses a response into LinTeacherYuy records with the same envelope rules as LinTeacherMod:
 * integer retCode 1001 and a positive integer retMsg. Each retObj element is mapped by a private
 * method that, despite being named getLinTeacher, returns a LinTeacherYuy.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.LinTeacherYuy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinTeacherYuyMod {
	public ArrayList<LinTeacherYuy> getLinTeacherYuyList(String response) {
		ArrayList<LinTeacherYuy> linTeacherYuyList = new ArrayList<LinTeacherYuy>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			return linTeacherYuyList;
		}
		try {
			if (objJson != null && objJson.has("retCode")
					&& objJson.getInt("retCode") == 1001) {
				if (objJson.has("retMsg")) {
					int retMsg = objJson.getInt("retMsg");
					// A zero or negative retMsg means no records are read.
					if (retMsg > 0) {
						if (objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							int num = objArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject objJson2 = objArray.getJSONObject(i);
								LinTeacherYuy lt = getLinTeacher(objJson2);
								linTeacherYuyList.add(lt);
							}
							return linTeacherYuyList;
						} else {
							return linTeacherYuyList;
						}
					} else {
						return linTeacherYuyList;
					}
				} else {
					return linTeacherYuyList;
				}
			} else {
				return linTeacherYuyList;
			}
		} catch (JSONException e) {
		}
		// Reached only after a caught JSONException; items from earlier elements are kept.
		return linTeacherYuyList;
	}

	private LinTeacherYuy getLinTeacher(JSONObject objJson) throws JSONException {
		String id = null;
		String uname = null;
		String rant = null;
		String tel = null;
		String ydate = null;
		String intro = null;
		String reuserid = null;
		String reintro = null;
		String retime = null;
		String isopen = null;
		String submittime = null;
		String setpass = null;
		String stauts = null;
		// Thirteen optional string fields are read here, and missing keys leave null.
		if (objJson.has("id")) {
			id = objJson.getString("id");
		}
		if (objJson.has("uname")) {
			uname = objJson.getString("uname");
		}
		if (objJson.has("rant")) {
			rant = objJson.getString("rant");
		}
		if (objJson.has("tel")) {
			tel = objJson.getString("tel");
		}
		if (objJson.has("ydate")) {
			ydate = objJson.getString("ydate");
		}
		if (objJson.has("intro")) {
			intro = objJson.getString("intro");
		}
		if (objJson.has("reuserid")) {
			reuserid = objJson.getString("reuserid");
		}
		if (objJson.has("reintro")) {
			reintro = objJson.getString("reintro");
		}
		if (objJson.has("retime")) {
			retime = objJson.getString("retime");
		}
		if (objJson.has("isopen")) {
			isopen = objJson.getString("isopen");
		}
		if (objJson.has("submittime")) {
			submittime = objJson.getString("submittime");
		}
		if (objJson.has("setpass")) {
			setpass = objJson.getString("setpass");
		}
		// The key is matched literally as "stauts", so a response that spells it differently
		// leaves this field null.
		if (objJson.has("stauts")) {
			stauts = objJson.getString("stauts");
		}

		// The arguments are positional Strings; the order must follow the LinTeacherYuy
		// constructor, since the compiler would not catch a swap.
		return new LinTeacherYuy(id, uname, rant, tel, ydate, intro, reuserid,
				reintro, retime, isopen, submittime, setpass, stauts);
	}
}
