/*
 * Download-report body. Plug id, version and status are fixed at construction; error code, error
 * message and md5 are optional and stay null unless set.
 */
package com.zenlavia.trust.net.requests;

import com.zenlavia.trust.net.PlugBaseRequest;

/**
 * 上报下载结果的请求
 */
public class SendDownloadInfoRequest extends PlugBaseRequest {
	private String plug_id;
	private String version;
	private String status;
	private String error_code;
	private String error_msg;
	private String md5;
	
	public SendDownloadInfoRequest(String plug_id, String version, String status) {
		super();
		this.plug_id = plug_id;
		this.version = version;
		this.status = status;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
