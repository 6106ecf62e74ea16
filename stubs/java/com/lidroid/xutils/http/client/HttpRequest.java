/*
 * Stand-in for the xUtils library's HttpRequest (no registry serves xUtils): its method names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
