/* Stand-in for the plug-in SDK's libdownload (no registry serves it): what org.tengxin.sv.e downloads, and where to. */
package com.zenlavia.libdownload.data;

public class DownloadRequest {
	private String url;
	private String destPath;
	/** 文件应有的 md5; 下载后由调用方用 s.a 校验 */
	private String md5;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDestPath() {
		return destPath;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
