/* Stand-in for the com.ccw.abase library (not served by any registry): the global context that T, ResKit and NetworkKit use. */
package com.ccw.abase.core;

import android.content.Context;

public class Abase {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
