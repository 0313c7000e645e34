/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): static logging to logcat. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static void i(String content) {
		Log.i(TAG, content);
	}
}
