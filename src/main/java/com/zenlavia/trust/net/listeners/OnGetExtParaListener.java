/*
 * GetExtParaCmd posts one of these three per reply, through its handler.
 */
package com.zenlavia.trust.net.listeners;

import java.util.Map;

/**
 * 获取扩展参数的监听（在主线程回调）
 */
public interface OnGetExtParaListener {
	
	void onSuccess(Map<String, String> para);
	
	/*
	 * 没有扩展参数
	 */
	void onEmpty();
	
	void onFailure(String msg);
}
