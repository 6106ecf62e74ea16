/*
 * Stand-in for the xUtils library's RequestParams (no registry serves xUtils):
 * the text fields and files of one POST, kept as the afinal stand-in's AjaxParams.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

public class RequestParams {
	public final AjaxParams ajaxParams = new AjaxParams();

	public void addBodyParameter(String name, String value) {
		ajaxParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		try {
			ajaxParams.put(name, file);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return ajaxParams.toString();
	}
}
