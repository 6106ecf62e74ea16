/*
 * Stand-in for the xUtils library's HttpUtils (no registry serves xUtils):
 * sends a form or multipart POST through the afinal stand-in's FinalHttp and
 * hands the body on as a String.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class HttpUtils {
	private final FinalHttp finalHttp = new FinalHttp();

	public HttpUtils configTimeout(int timeout) {
		finalHttp.configTimeout(timeout);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		finalHttp.post(url, params.ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				callBack.onSuccess(new ResponseInfo<T>((T) t));
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure(new HttpException(t), strMsg);
			}
		});
		return new HttpHandler<T>();
	}
}
