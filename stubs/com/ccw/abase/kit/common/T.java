/* Stand-in for the com.ccw.abase library (not served by any registry): short toasts on Abase's context, shown on the main thread. */
package com.ccw.abase.kit.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ccw.abase.core.Abase;

public class T {

	public static void ShortToast(final String message) {
		onMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Abase.getContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void ShortToast(final int resId) {
		onMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Abase.getContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 后台线程（@Background）里也会调用，Toast 只能在主线程显示
	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
