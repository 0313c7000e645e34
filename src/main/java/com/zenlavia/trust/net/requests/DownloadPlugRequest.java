/*
 * Download request body: the plugin id and version to fetch, plus identification, the md5 of a
 * package already held, so a diff against it may come back.
 */
package com.zenlavia.trust.net.requests;

import com.zenlavia.trust.net.PlugBaseRequest;

/**
 * 下载插件的请求
 */
public class DownloadPlugRequest extends PlugBaseRequest {
	private String plug_id;
	private String version;
	private String identification;
	
	public void setPlug_id(String plug_id) {
		this.plug_id = plug_id;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setIdentification(String identification) {
		this.identification = identification;
	}
}
