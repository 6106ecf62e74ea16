/*
 * Stand-in for the xUtils library's HttpHandler (no registry serves xUtils): the request under way.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
