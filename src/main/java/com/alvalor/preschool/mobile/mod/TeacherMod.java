/*
 * Maps a JSON response to a list of Teacher objects when retCode is "0" and retMsg is "成功".
 * getTeacher copies teachername, lessonname and teacherid from each retObj element and leaves
 * absent ones null.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.Teacher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMod {

	public ArrayList<Teacher> getTeacherList(String response) {
		ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			return teacherList;
		}
		try {
			if (objJson != null && objJson.has("retCode")
					&& objJson.getString("retCode").equals("0")) {
				// A retMsg that differs from "成功" in any character, including whitespace, yields
				// an empty list.
				if (objJson.has("retMsg")
						&& objJson.getString("retMsg").equals("成功")) {
					if (objJson.has("retObj")) {
						JSONArray objArray = objJson.getJSONArray("retObj");
						int num = objArray.length();
						for (int i = 0; i < num; i++) {
							JSONObject objJson2 = objArray.getJSONObject(i);
							Teacher t = getTeacher(objJson2);
							teacherList.add(t);
						}
						return teacherList;
					} else {
						return teacherList;
					}
				} else {
					return teacherList;
				}
			} else {
				return teacherList;
			}
		} catch (JSONException e) {
		}
		// A JSONException in the loop lands here and returns the teachers parsed before it.
		return teacherList;
	}

	private Teacher getTeacher(JSONObject objJson) throws JSONException {
		String teachername = null;
		String lessonname = null;
		String teacherid = null;
		if (objJson.has("teachername")) {
			teachername = objJson.getString("teachername");
		}
		if (objJson.has("lessonname")) {
			lessonname = objJson.getString("lessonname");
		}
		if (objJson.has("teacherid")) {
			teacherid = objJson.getString("teacherid");
		}

		return new Teacher(teachername, lessonname, teacherid);
	}
}
