/*
 * Gson-mapped download response: plugin id, version, md5 and URI of the full package. diff stays
 * null when the reply carries no diff object.
 */
package com.zenlavia.trust.data;

/**
 * 下载插件的响应内容：完整包，以及有差量包时的差量包
 */
public class PlugDownloadInfo {
	private String plug_id;
	private String version;
	private String md5;
	private String uri;
	private PlugDiffInfo diff;
	
	public String getPlug_id() {
		return plug_id;
	}
	public String getVersion() {
		return version;
	}
	public String getMd5() {
		return md5;
	}
	public String getUri() {
		return uri;
	}
	public PlugDiffInfo getDiff() {
		return diff;
	}
}
