/*
 * Stand-in for xUtils' org.xutils.x (no registry here serves xUtils): x.http().post sends the
 * params as a url-encoded form over HttpURLConnection on a worker thread and calls the callback
 * on the main thread: onStarted, then onSuccess(body) or onError, then onFinished.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public final class x {
	private static final HttpManager HTTP = new HttpManager();

	public static HttpManager http() {
		return HTTP;
	}

	public static final class HttpManager {
		private final Handler main = new Handler(Looper.getMainLooper());

		/**
		 * Unlike xUtils, whose post returns a Callback.Cancelable, this stub returns nothing and
		 * never calls onCancelled.
		 */
		public <T> void post(final RequestParams params, final Callback.CommonCallback<T> callback) {
			if (callback instanceof Callback.ProgressCallback) {
				((Callback.ProgressCallback<T>) callback).onStarted();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The body always arrives as a String cast to T, whereas xUtils converts
						// it to the callback's result type, such as a JSONObject.
						final T result = (T) send(params);
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(result);
								callback.onFinished();
							}
						});
					} catch (final Exception e) {
						main.post(new Runnable() {
							@Override
							public void run() {
								callback.onError(e, false);
								callback.onFinished();
							}
						});
					}
				}
			}, "xutils-http").start();
		}

		private static String send(RequestParams params) throws Exception {
			StringBuilder form = new StringBuilder();
			for (String[] pair : params.getBodyParams()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
			try {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
				if (conn.getResponseCode() >= 400) {
					throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + params.getUri());
				}
				try (InputStream in = conn.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					return new String(body.toByteArray(), StandardCharsets.UTF_8);
				}
			} finally {
				conn.disconnect();
			}
		}
	}
}
