/*
 * Override only the optional hooks you need. onProgress gets progress and total together, so 512
 * of 2048 can be shown as 25 percent.
 */
package com.zenlavia.trust.net.listeners;

/**
 * 插件下载监听：成功、失败和进度由使用者实现，开始、取消、重试、停止默认不处理
 */
public abstract class OnDownloadPlugListener {
	
	public abstract void onSuccess(String url, String toPath);
	
	public abstract void onFailure(String msg);
	
	public abstract void onProgress(String url, String toPath, long progress, long total);
	
	public void onStart(int id, String url, String destUri, long progress) {
	}
	
	public void onCancel(int id, String url, String destUri) {
	}
	
	public void onRetry(int current, String url, String destUri) {
	}
	
	public void onStop(int id, String url, String destUri) {
	}
}
