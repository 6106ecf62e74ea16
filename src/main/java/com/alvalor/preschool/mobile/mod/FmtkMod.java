/*
 * Converts a JSON response into a list of Fmkt records. The envelope must have retCode 0, read as
 * an int, and retMsg "成功", and getFmkt then maps each object in retObj field by field. Failures
 * produce an empty or partly filled list, never an exception.
 */
package com.alvalor.preschool.mobile.mod;

import com.alvalor.preschool.mobile.vo.Fmkt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmtkMod {
	public ArrayList<Fmkt> getFmktList(String response) {
		ArrayList<Fmkt> jzktList = new ArrayList<Fmkt>();
		JSONObject objJson;
		try {
			objJson = new JSONObject(response);
		} catch (JSONException e) {
			return jzktList;
		}
		try {
			if (objJson != null && objJson.has("retCode")) {
				// A retCode that cannot be read as a number throws here and falls to the catch
				// below, giving an empty list.
				int retCode = objJson.getInt("retCode");
				if (retCode == 0) {
					if (objJson.has("retMsg")
							&& objJson.getString("retMsg").equals("成功")) {
						if (objJson.has("retObj")) {
							JSONArray objArray = objJson.getJSONArray("retObj");
							int num = objArray.length();
							for (int i = 0; i < num; i++) {
								JSONObject objJson2 = objArray.getJSONObject(i);
								Fmkt jzkt = getFmkt(objJson2);
								jzktList.add(jzkt);
							}
							return jzktList;
						} else {
							return jzktList;
						}
					} else {
						return jzktList;
					}
				} else {
					return jzktList;
				}
			} else {
				return jzktList;
			}
		} catch (JSONException e) {
		}
		// Reached after a JSONException in the loop, returning the items parsed before the failing
		// element.
		return jzktList;
	}

	private Fmkt getFmkt(JSONObject objJson) throws JSONException {
		String id = null;
		String title = null;
		String writer = null;
		String source = null;
		String furnish = null;
		String keyword = null;
		String bigid = null;
		String midid = null;
		String litid = null;
		String vouch = null;
		// Each key is optional and copied as a string, and absent keys leave null. The ten values
		// go to Fmkt by position, and because all are Strings a reordering would still compile, so
		// the order must match the Fmkt constructor.
		if (objJson.has("id")) {
			id = objJson.getString("id");
		}
		if (objJson.has("title")) {
			title = objJson.getString("title");
		}
		if (objJson.has("writer")) {
			writer = objJson.getString("writer");
		}
		if (objJson.has("source")) {
			source = objJson.getString("source");
		}
		if (objJson.has("furnish")) {
			furnish = objJson.getString("furnish");
		}
		if (objJson.has("keyword")) {
			keyword = objJson.getString("keyword");
		}
		if (objJson.has("bigid")) {
			bigid = objJson.getString("bigid");
		}
		if (objJson.has("midid")) {
			midid = objJson.getString("midid");
		}
		if (objJson.has("litid")) {
			litid = objJson.getString("litid");
		}
		if (objJson.has("vouch")) {
			vouch = objJson.getString("vouch");
		}

		return new Fmkt(id, title, writer, source, furnish, keyword, bigid, midid, litid, vouch);
	}
}
