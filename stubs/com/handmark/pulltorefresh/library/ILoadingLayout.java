// 代替 Android-PullToRefresh (com.handmark.pulltorefresh.library) 的 ILoadingLayout: 刷新提示行的文字
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	void setLastUpdatedLabel(CharSequence label);
}
