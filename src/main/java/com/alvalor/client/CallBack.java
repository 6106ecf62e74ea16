package com.alvalor.client;

/**
 * Answer of an Api call: the server's body, or why the call failed.
 */
public interface CallBack {
	void onSuccess(String response);

	void onFailure(String message);
}
