/*
 * Application subclass that, when the process starts, builds the plugin framework and installs the
 * report plugin into it. The framework is then handed to the rest of the app through getFrame.
 */
package com.erp.sunon;

import android.app.Application;

import org.osgi.framework.BundleException;
import org.zenlavia.app.FrameworkInstance;

/**
 * 应用入口: 启动插件框架, 并安装报表插件 (bundle 1)
 */
public class ProxyApplication extends Application {

	/** 报表插件 */
	public static final String REPORT_PLUGIN = "plugins/report.apk";
	public static final String REPORT_ACTIVITY = "com.erp.sunon.plugin.report.ReportActivity";

	private FrameworkInstance frame;

	@Override
	public void onCreate() {
		super.onCreate();
		frame = new FrameworkInstance();
		try {
			// A BundleException is only printed, so startup continues and frame stays set even
			// when the plugin did not install.
			frame.getSystemBundleContext().installBundle(REPORT_PLUGIN, REPORT_ACTIVITY);
		} catch (BundleException e) {
			e.printStackTrace();
		}
	}

	public FrameworkInstance getFrame() {
		return frame;
	}
}
