/*
 * Wraps the list of processing-status entries; the list starts empty rather than null, so a
 * response never filled in iterates as zero entries.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.ClztModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理状态列表应答（HYXK00062）
 */
public class ClztResponse extends Response {

	private List<ClztModel> list = new ArrayList<ClztModel>();

	public List<ClztModel> getList() {
		return list;
	}

	public void setList(List<ClztModel> list) {
		this.list = list;
	}
}
