package com.alvalor.jsonparser;

import org.json.JSONObject;

/**
 * Reads the server's answers.
 */
public class JsonParser {
	/** The message of an answer ("retMsg"), or "" when it has none. */
	public static String getRetMsg(String response) {
		try {
			return new JSONObject(response).optString("retMsg");
		} catch (Exception e) {
			return "";
		}
	}
}
