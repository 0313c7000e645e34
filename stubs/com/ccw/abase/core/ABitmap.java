/* Stand-in for the com.ccw.abase library (not served by any registry): loads an image from its URL on a worker thread and shows it in an ImageView. */
package com.ccw.abase.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class ABitmap {
	// 每个 ImageView 最后一次要显示的地址（只在主线程读写），列表复用时旧的结果不再覆盖
	private static final Map<ImageView, String> lastUrl = new WeakHashMap<ImageView, String>();
	private int loadingRes;
	private int failRes;

	public void configDefaultImage(int loadingRes, int failRes) {
		this.loadingRes = loadingRes;
		this.failRes = failRes;
	}

	public void display(final ImageView imageView, final String url) {
		final int fail = failRes;
		if (loadingRes != 0) {
			imageView.setImageResource(loadingRes);
		}
		lastUrl.put(imageView, url);
		if (url == null) {
			return; // 没有地址时只显示默认图
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URLConnection conn = new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url != lastUrl.get(imageView)) {
							return;
						}
						if (result != null) {
							imageView.setImageBitmap(result);
						} else if (fail != 0) {
							imageView.setImageResource(fail);
						}
					}
				});
			}
		}).start();
	}
}
