/*
 * Runs one blocking GET on a new thread per call and posts the outcome to the main looper, so the
 * listener runs on the UI thread whichever thread called doGet. get yields the body as UTF-8, or
 * null for any failure, and doGet maps null to onCancelled.
 */
package com.peldevik.dz.majiang;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//HTTP GET：子线程请求，结果在UI线程回调
public class SdkHttpTask {
	/**
	 * In milliseconds, applied separately to the connect and to each read wait, so a whole request
	 * can take longer than 10 s.
	 */
	private static final int TIMEOUT = 10000;

	public void doGet(final String url, final SdkHttpListener listener) {
		// Bound to the main looper rather than the caller's looper, so doGet also works from
		// threads without a looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = get(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onCancelled();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}

	// 失败返回null
	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200, even another 2xx code, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
