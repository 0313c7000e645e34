/*
 * Wraps the quality-feedback history list; the list is created empty, so an unfilled response
 * iterates as zero entries.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.QuaHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量反馈历史列表应答（HYXK00061）
 */
public class QuaHistoryResponse extends Response {

	private List<QuaHistoryModel> list = new ArrayList<QuaHistoryModel>();

	public List<QuaHistoryModel> getList() {
		return list;
	}

	public void setList(List<QuaHistoryModel> list) {
		this.list = list;
	}
}
