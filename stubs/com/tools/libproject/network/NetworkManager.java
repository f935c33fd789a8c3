package com.tools.libproject.network;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the libproject HTTP client: a form POST off the main thread, whose answer (or
 * failure) is delivered to the callback on the main thread.
 */
public class NetworkManager {
	public enum NetworkMode {
		POST
	}

	private final String url;
	private final NetworkMode mode;
	private List<NameValuePair> entity = new ArrayList<NameValuePair>();
	private StringCallback callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public NetworkManager(String url, NetworkMode mode) {
		this.url = url;
		this.mode = mode;
	}

	public void setEntity(List<NameValuePair> entity) {
		this.entity = entity;
	}

	public void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = post();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null)
								callback.onFilure(e);
						}
					});
				}
			}
		}).start();
	}

	private String post() throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : entity) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod(mode.name());
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + code + " from " + url);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			body.write(buffer, 0, n);
		in.close();
		return new String(body.toByteArray(), "UTF-8");
	}
}
