/*
 * Maps server error codes to user-facing messages. The table is filled once in a static block when
 * the class first loads, and a code that is not in the map yields null from get.
 */
package com.erp.sunon;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class Constant {

	/**
	 * 服务器错误码 -> 提示信息
	 */
	public static final Map<String, String> errorCode = new HashMap<String, String>();

	static {
		errorCode.put("E0001", "用户名或密码错误");
		errorCode.put("E0002", "请求参数错误");
		errorCode.put("E0003", "服务代码不存在");
		errorCode.put("E0004", "数据不存在");
		errorCode.put("E0005", "当前状态不允许此操作");
		errorCode.put("E0006", "该设备已绑定其他用户");
		errorCode.put("E0007", "不在考勤范围内");
		errorCode.put("E0008", "服务器内部错误");
	}
}
