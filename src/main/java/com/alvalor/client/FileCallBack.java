package com.alvalor.client;

/**
 * Progress and end of an Api download.
 */
public interface FileCallBack {
	void onLoading(long count, long current);

	void onSuccess(String response);

	void onFailure(String message);
}
