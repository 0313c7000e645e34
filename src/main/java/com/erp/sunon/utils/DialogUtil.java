/*
 * Builds a non-cancelable, untitled dialog holding a centered spinner and an optional message
 * line.
 */
package com.erp.sunon.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogUtil {

	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, null);
	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16dp in pixels, e.g. density 2.0 gives 32px padding.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		// A message StringUtils.isEmpty rejects adds no text; the one-argument overload passes
		// null.
		if (!StringUtils.isEmpty(msg)) {
			TextView text = new TextView(context);
			text.setText(msg);
			layout.addView(text);
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// Back presses and outside taps do not dismiss it, so the caller must call dismiss.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
