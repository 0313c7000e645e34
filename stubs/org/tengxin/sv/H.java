/* Stand-in for the plug-in SDK's device id holder (obfuscated org.tengxin.sv.H; no registry serves it). */
package org.tengxin.sv;

public class H {
	/** 设备号, F.d 取得之前为 null */
	public static String D;
}
