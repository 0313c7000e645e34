// 代替插件框架 (org.osgi.framework) 的 BundleException: 插件安装或启动失败
package org.osgi.framework;

public class BundleException extends Exception {

	public BundleException(String msg) {
		super(msg);
	}
}
