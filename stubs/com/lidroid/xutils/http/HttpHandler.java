/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the handle of a running download, which can be cancelled. */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	/** 取消后不再回调，下载在下一块数据时停止 */
	public void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
