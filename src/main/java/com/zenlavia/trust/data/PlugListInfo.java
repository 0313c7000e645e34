/*
 * Plugin list response: the list plus records_number, which is also public for direct reads.
 */
package com.zenlavia.trust.data;

import java.util.List;

/**
 * 插件列表的响应内容
 */
public class PlugListInfo {
	public int records_number;
	private List<PlugInfo> list;
	
	public int getRecords_number() {
		return records_number;
	}
	public List<PlugInfo> getList() {
		return list;
	}
}
