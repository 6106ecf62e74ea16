/*
 * Turns a JSON response string into a list of ExamInfo objects, accepting items only when retCode
 * is "0" and retMsg is "成功". getExamInfo maps each element of the retObj array. A parse failure
 * yields an empty list instead of an exception.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.ExamInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfoMod {

	public ArrayList<ExamInfo> getExamInfoList(String response) {
		ArrayList<ExamInfo> examInfoList = new ArrayList<ExamInfo>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			// Text that is not a JSON object ends here with an empty list.
			return examInfoList;
		}
		try {
			if (objJson != null && objJson.has("retCode")
					&& objJson.getString("retCode").equals("0")) {
				if (objJson.has("retMsg")
						&& objJson.getString("retMsg").equals("成功")) {
					if (objJson.has("retObj")) {
						JSONArray objArray = objJson.getJSONArray("retObj");
						int num = objArray.length();
						for (int i = 0; i < num; i++) {
							JSONObject objJson2 = objArray.getJSONObject(i);
							ExamInfo eif = getExamInfo(objJson2);
							examInfoList.add(eif);
						}
						return examInfoList;
					} else {
						return examInfoList;
					}
				} else {
					return examInfoList;
				}
			} else {
				return examInfoList;
			}
		} catch (JSONException e) {
		}
		// A JSONException inside the loop, such as a retObj element that is not an object, keeps
		// the items already added, so the list can be partial.
		return examInfoList;
	}

	private ExamInfo getExamInfo(JSONObject objJson) throws JSONException {
		String id = null;
		String name = null;
		String time = null;
		// Absent keys leave their field null, and content stays an empty list when ScoreText is
		// missing.
		ArrayList<String> content = new ArrayList<String>();

		if (objJson.has("ExamID")) {
			id = objJson.getString("ExamID");
		}
		if (objJson.has("ExamName")) {
			name = objJson.getString("ExamName");
		}
		if (objJson.has("ExamTime")) {
			time = objJson.getString("ExamTime");
		}
		if (objJson.has("ScoreText")) {
			// String.split takes a regular expression, in which "$" is an anchor, so the "#$#"
			// separator is first swapped for "@". For example, "A#$#B#$#C" gives ["A", "B", "C"];
			// a literal "@" in the text also splits, and trailing empty pieces are dropped.
			String chuLiStr = objJson.getString("ScoreText").replace("#$#", "@");
			String [] textList = chuLiStr.split("@");
			for (int i = 0; i < textList.length; i++) {
				content.add(textList[i]);
			}
		}

		return new ExamInfo(id, name, time, content);
	}

}
