/*
 * Gson-mapped description of a diff package: its md5, its download URI and the md5 of its base
 * package.
 */
package com.zenlavia.trust.data;

/**
 * 差量包：base_identification 是它所基于的老包的md5
 */
public class PlugDiffInfo {
	private String md5;
	private String uri;
	private String base_identification;
	
	public String getMd5() {
		return md5;
	}
	public String getUri() {
		return uri;
	}
	public String getBase_identification() {
		return base_identification;
	}
}
