/* Stand-in for the plug-in SDK's download manager (obfuscated org.tengxin.sv.e; no registry serves it): streams the file to its path on a worker thread, calling the listener there with progress. */
package org.tengxin.sv;

import android.content.Context;

import com.zenlavia.libdownload.data.DownloadRequest;
import com.zenlavia.trust.net.listeners.OnDownloadPlugListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class e {
	private static final e INSTANCE = new e();
	private static final int TIMEOUT = 15000;
	private final AtomicInteger ids = new AtomicInteger();

	public static e a() {
		return INSTANCE;
	}

	/** 下载 request 的 url 到 destPath: onStart, 每段 onProgress, 最后 onSuccess 或 onFailure */
	public void a(Context context, final DownloadRequest request, final OnDownloadPlugListener listener) {
		final int id = ids.incrementAndGet();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = request.getUrl();
				String dest = request.getDestPath();
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					int code = conn.getResponseCode();
					if (code / 100 != 2) {
						listener.onFailure(code + " " + conn.getResponseMessage());
						return;
					}
					long total = conn.getContentLengthLong();
					File file = new File(dest);
					file.getParentFile().mkdirs();
					listener.onStart(id, url, dest, 0);
					long progress = 0;
					byte[] buf = new byte[4096];
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							progress += n;
							listener.onProgress(url, dest, progress, total);
						}
					}
				} catch (IOException ex) {
					listener.onFailure(ex.toString());
					return;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				listener.onSuccess(url, dest);
			}
		}).start();
	}
}
