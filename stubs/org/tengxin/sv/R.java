/* Stand-in for the plug-in SDK's settings (obfuscated org.tengxin.sv.R; no registry serves it). */
package org.tengxin.sv;

public class R {
	/** SDK 的公钥: 替身里没有 (null) */
	public static String S;
	/** 插件包的存放目录 (以分隔符结尾), PlugManager.init 设置 */
	public static String T;
	/** 调试标志, 随每个请求发送 */
	public static boolean P = false;
}
