/*
 * Wraps a data map beside a header carrying the service code, platform and local request time, and
 * serializes the whole request with fastjson.
 */
package com.erp.sunon.utils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求报文: {"header":{"servicecode","platform","reqtime"},"data":{...}}
 */
public class HttpTools {

	public static String getRequestJson(Map<String, ?> data, String serviceCode, String platform) {
		// LinkedHashMap keeps the keys in insertion order in the JSON output.
		Map<String, Object> header = new LinkedHashMap<String, Object>();
		header.put("servicecode", serviceCode);
		header.put("platform", platform);
		header.put("reqtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("header", header);
		request.put("data", data);
		return JSON.toJSONString(request);
	}
}
