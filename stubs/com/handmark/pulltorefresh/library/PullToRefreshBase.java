// 代替 Android-PullToRefresh (com.handmark.pulltorefresh.library) 的 PullToRefreshBase:
// 这里只是下拉/上拉刷新控件的接口, 由 PullToRefreshListView 实现
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	/** 两端的提示文字 */
	ILoadingLayout getLoadingLayoutProxy();

	/** includeStart: 顶部(下拉); includeEnd: 底部(上拉) */
	ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd);

	/** 拉过头松手后调用; 刷新完了由调用方调 onRefreshComplete() */
	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
