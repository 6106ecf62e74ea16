/*
 * Stand-in for the afinal library's FinalHttp (no registry serves afinal):
 * asynchronous form or multipart POSTs and file downloads over HttpURLConnection.
 */
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {
	private int timeout = 30 * 1000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		new HttpHandler<T>(url, params == null ? new AjaxParams() : params, null, callBack, timeout).start();
	}

	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		return new HttpHandler<File>(url, null, new File(target), callBack, timeout).start();
	}
}
