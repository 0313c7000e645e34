/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the request parameters, as the app builds them. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
	// 表单参数，按加入顺序；值为 String 或 File（有文件时按 multipart 提交）
	private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();
	private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
	}

	public void addHeader(String name, String value) {
		headers.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public List<Map.Entry<String, Object>> getBodyParams() {
		return bodyParams;
	}

	public List<Map.Entry<String, String>> getHeaders() {
		return headers;
	}

	public boolean hasFile() {
		for (Map.Entry<String, Object> e : bodyParams) {
			if (e.getValue() instanceof File) {
				return true;
			}
		}
		return false;
	}
}
