/* Stand-in for the com.ccw.abase library (not served by any registry): strings kept with an expiry, one file per key under the context's cache dir. */
package com.ccw.abase.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存字符串，saveTime 秒后过期。文件内容：第一行为到期时间（毫秒），其后为值
	 */
	public void put(String key, String value, int saveTime) {
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		synchronized (ACache.class) {
			try {
				OutputStream out = new FileOutputStream(file(key));
				try {
					out.write((deadline + "\n" + value).getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 取值；不存在或已过期时返回 null（过期的文件随即删除） */
	public String getAsString(String key) {
		synchronized (ACache.class) {
			File f = file(key);
			if (!f.exists()) {
				return null;
			}
			try {
				InputStream in = new FileInputStream(f);
				byte[] data = new byte[(int) f.length()];
				try {
					int off = 0, n;
					while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
						off += n;
					}
				} finally {
					in.close();
				}
				String text = new String(data, "UTF-8");
				int nl = text.indexOf('\n');
				if (System.currentTimeMillis() > Long.parseLong(text.substring(0, nl))) {
					f.delete();
					return null;
				}
				return text.substring(nl + 1);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public boolean remove(String key) {
		synchronized (ACache.class) {
			return file(key).delete();
		}
	}
}
