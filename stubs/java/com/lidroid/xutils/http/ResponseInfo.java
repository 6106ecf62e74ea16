/*
 * Stand-in for the xUtils library's ResponseInfo (no registry serves xUtils): the answer's body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
