/*
 * Stand-in for the afinal library's AjaxCallBack (no registry serves afinal):
 * every method runs on the main thread and does nothing unless overridden.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
