/*
 * Gson-mapped body of the extension-parameter response: a string-to-string map.
 */
package com.zenlavia.trust.data;

import java.util.Map;

/**
 * 扩展参数的响应内容
 */
public class ExtParaInfo {
	private Map<String, String> para;
	
	public Map<String, String> getPara() {
		return para;
	}
}
