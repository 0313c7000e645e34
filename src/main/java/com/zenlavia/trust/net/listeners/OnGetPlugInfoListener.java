/*
 * GetPlugInfoCmd posts one of these per reply; onNotFound also covers a zero count under a
 * non-SUCCESS code.
 */
package com.zenlavia.trust.net.listeners;

import com.zenlavia.trust.data.PlugInfo;

import java.util.List;

/**
 * 获取插件列表的监听（在主线程回调）
 */
public interface OnGetPlugInfoListener {
	
	void onSuccess(List<PlugInfo> plugs);
	
	/*
	 * 没有插件（records_number为0）
	 */
	void onNotFound();
	
	void onFailure(String msg);
}
