/*
 * Stand-in for the plug-in SDK's command base (obfuscated org.tengxin.sv.C; no registry serves it):
 * posts the request as JSON over HTTP(S) on a worker thread and calls the callback on that thread;
 * mHandler posts to the main thread.
 */
package org.tengxin.sv;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenlavia.libnetwork.BaseRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class C {
	private static final int TIMEOUT = 15000;
	/** 主线程的 Handler: 命令用它把结果交回主线程 */
	public Handler mHandler = new Handler(Looper.getMainLooper());

	/** POST 请求的 JSON; 成功 (2xx) 回调 onSuccess(状态码, 应答, url), 否则 onFailure(状态码, 应答, 错误说明) */
	public void firePostCommand(final String url, final BaseRequest request, final x callback) {
		final byte[] body = new Gson().toJson(request).getBytes(StandardCharsets.UTF_8);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				int code = 0;
				String result;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					code = conn.getResponseCode();
					if (code / 100 != 2) {
						callback.onFailure(code, new y(null), code + " " + conn.getResponseMessage());
						return;
					}
					result = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				} catch (IOException e) {
					callback.onFailure(code, new y(null), e.toString());
					return;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				callback.onSuccess(code, new y(result), url);
			}
		}).start();
	}
}
