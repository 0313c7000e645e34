// 代替插件框架 (org.osgi.framework) 的 Bundle: 一个插件, 状态值同 OSGi; getBundleActivity 是框架扩展的
package org.osgi.framework;

public interface Bundle {

	int UNINSTALLED = 0x01;
	int INSTALLED = 0x02;
	int RESOLVED = 0x04;
	int STARTING = 0x08;
	int STOPPING = 0x10;
	int ACTIVE = 0x20;

	int getState();

	void start() throws BundleException;

	/** 插件的界面类名; 系统 bundle 为 null */
	String getBundleActivity();
}
