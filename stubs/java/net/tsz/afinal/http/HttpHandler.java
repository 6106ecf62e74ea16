/*
 * Stand-in for the afinal library's HttpHandler (no registry serves afinal):
 * one request over HttpURLConnection on a background thread, a form or
 * multipart POST or a download to a file, its callbacks posted to the main thread.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler<T> implements Runnable {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String url;
	private final AjaxParams params;
	private final File target;
	private final AjaxCallBack<T> callBack;
	private final int timeout;
	private volatile boolean cancelled;

	public HttpHandler(String url, AjaxParams params, File target, AjaxCallBack<T> callBack, int timeout) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		this.timeout = timeout;
	}

	public HttpHandler<T> start() {
		EXECUTOR.execute(this);
		return this;
	}

	/**
	 * Always returns true and ignores mayInterruptIfRunning, where the library's AsyncTask-based
	 * handler gives false once finished; the flag only stops the copy loop and pending callbacks,
	 * so a blocked connect or read lasts until its timeout.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (params != null) {
				conn.setDoOutput(true);
				writeBody(conn);
			}
			final int code = conn.getResponseCode();
			if (code >= 300) {
				fail(new IOException("HTTP " + code + " " + conn.getResponseMessage()), code);
				return;
			}
			InputStream in = conn.getInputStream();
			if (target == null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(in, body, -1);
				final String text = body.toString("UTF-8");
				succeed((T) text);
			} else {
				File parent = target.getAbsoluteFile().getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out, conn.getContentLength());
				} finally {
					out.close();
				}
				if (!cancelled) {
					succeed((T) target);
				}
			}
			in.close();
		} catch (final Exception e) {
			fail(e, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void writeBody(HttpURLConnection conn) throws IOException {
		if (params.fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
			return;
		}
		String boundary = "----AjaxBoundary" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			try {
				copy(in, out, -1);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
	}

	private void copy(InputStream in, OutputStream out, final long total) throws IOException {
		byte[] buf = new byte[8192];
		long current = 0;
		int n;
		while (!cancelled && (n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			// Progress is posted for every chunk of a download; the library's handler paces
			// onLoading by the callback's rate setting.
			if (target != null) {
				final long done = current;
				MAIN.post(new Runnable() {
					public void run() {
						if (!cancelled) {
							callBack.onLoading(total, done);
						}
					}
				});
			}
		}
	}

	private void succeed(final T t) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callBack.onSuccess(t);
				}
			}
		});
	}

	private void fail(final Throwable t, final int code) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					callBack.onFailure(t, code, t.getMessage());
				}
			}
		});
	}
}
