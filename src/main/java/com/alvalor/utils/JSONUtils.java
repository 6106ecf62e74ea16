package com.alvalor.utils;

import com.google.gson.Gson;

/**
 * Builds an object from JSON whose keys are its field names.
 */
public class JSONUtils {
	public static <T> T fromJson(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
