/* Stand-in for the com.ccw.abase library (not served by any registry): the screen's display metrics. */
package com.ccw.abase.kit.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenKit {

	public static DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
