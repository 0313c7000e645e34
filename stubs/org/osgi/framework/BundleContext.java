// 代替插件框架 (org.osgi.framework) 的 BundleContext: 安装和列出插件
package org.osgi.framework;

public interface BundleContext {

	/** 下标 0 是系统 bundle, 之后是按安装顺序的插件 */
	Bundle[] getBundles();

	Bundle installBundle(String location, String bundleActivity) throws BundleException;
}
