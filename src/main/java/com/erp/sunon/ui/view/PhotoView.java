/*
 * A plain ImageView subclass that only adds a context-only constructor.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片预览页中的一张图片，按比例居中显示
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}
}
