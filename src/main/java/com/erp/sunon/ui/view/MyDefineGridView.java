/*
 * A GridView that measures itself tall enough for all rows so it can sit inside a scrolling
 * parent.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的GridView，用于ScrollView中
 *
 */
public class MyDefineGridView extends GridView {

	public MyDefineGridView(Context context) {
		super(context);
	}

	public MyDefineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyDefineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，显示全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The height is shifted right by 2 because MeasureSpec keeps its mode in the top two bits,
		// leaving 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
