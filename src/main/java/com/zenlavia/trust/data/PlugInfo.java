/*
 * One entry of the plugin list. Only identification has a setter, so callers can swap in the md5
 * of a package they already hold.
 */
package com.zenlavia.trust.data;

/**
 * 插件信息（插件列表的一项）
 */
public class PlugInfo {
	private String plug_id;
	private String version;
	/**
	 * 插件包的标识（包的md5）；下载时表示手里已有的包，有它的差量包时服务器给差量包
	 */
	private String identification;
	private String plug_name;
	
	public String getPlug_id() {
		return plug_id;
	}
	public String getVersion() {
		return version;
	}
	public String getIdentification() {
		return identification;
	}
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	public String getPlug_name() {
		return plug_name;
	}
}
