/*
 * Record of one plugin download: version, id, name, md5 and URL, each set through its own setter;
 * the id is set through setPulgId.
 */
package com.zenlavia.trust.data;

/**
 * 插件下载状态
 */
public class PlugDownloadState {
	private String version;
	private String plug_id;
	private String plug_name;
	private String md5;
	private String url;
	
	public void setVersion(String version) {
		this.version = version;
	}
	public void setPulgId(String plug_id) {
		this.plug_id = plug_id;
	}
	public void setPlug_name(String plug_name) {
		this.plug_name = plug_name;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
