/*
 * Sends form-encoded POSTs off the caller's thread: asyncPost starts one new thread per request,
 * runs post on it, and hands the body, or a fixed network-error text on any exception, to the
 * callback on that same thread.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.callback.Callable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final String NETWORK_ERROR_MSG = "您当前网络不佳，请稍后再试";
	private static final int TIMEOUT = 15000;

	/**
	 * 在子线程中以UTF-8表单POST参数，响应内容在该子线程回调；网络失败或超时回调NETWORK_ERROR_MSG
	 */
	public static void asyncPost(final String url, final Map params, final Callable<String> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = post(url, params);
				} catch (Exception e) {
					BaseUtil.logErrorMsg(TAG, "请求失败：" + url + " " + e);
					// Every exception lands here, including HTTP 4xx and 5xx replies, since
					// getInputStream throws for those; the callback cannot tell this text from a
					// body by its type.
					result = NETWORK_ERROR_MSG;
				}
				callback.call(result);
			}
		}).start();
	}

	private static String post(String url, Map<?, ?> params) throws Exception {
		StringBuilder form = new StringBuilder();
		// Values go through String.valueOf, so null becomes the text null; e.g. {game=demo x,
		// os=1} gives game=demo+x&os=1, in the map's iteration order.
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				// Bytes are collected first and decoded once, so a multi-byte character split
				// across two reads stays whole.
				return body.toString("UTF-8");
			}
		} finally {
			conn.disconnect();
		}
	}
}
