/*
 * Lazily created singleton holding the application Context, which init fills in.
 */
package com.zenlavia.trust;

import android.content.Context;

import java.io.File;

import org.tengxin.sv.R;

/**
 * 插件管理：保存应用的Context，下载、合并和请求的公共字段都从这里取
 */
public class PlugManager {
	private static PlugManager instance;
	private Context context;

	public static synchronized PlugManager getInstance() {
		if(instance==null)
			instance=new PlugManager();
		return instance;
	}

	/*
	 * 使用插件命令之前调用一次，插件包存放在应用的 files/plugs/ 下
	 */
	public static void init(Context context) {
		// Stores the application context rather than the caller's, so the singleton does not keep
		// an Activity alive. getContext returns null until this has run.
		getInstance().context=context.getApplicationContext();
		R.T=context.getFilesDir().getAbsolutePath()+File.separator+"plugs"+File.separator;
	}

	public Context getContext() {
		return context;
	}
}
