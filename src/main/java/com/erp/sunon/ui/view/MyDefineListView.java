/*
 * A ListView that measures itself at full content height through an AT_MOST spec of
 * Integer.MAX_VALUE >> 2, the largest size MeasureSpec's size bits hold.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部高度的ListView, 用于ScrollView内
 */
public class MyDefineListView extends ListView {

	public MyDefineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
