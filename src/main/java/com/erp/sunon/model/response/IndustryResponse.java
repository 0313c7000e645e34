/*
 * Wraps the list of industries; the list starts as an empty ArrayList, so a response never filled
 * in iterates as zero entries.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.IndustryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 产业列表应答（HYXK00053）
 */
public class IndustryResponse extends Response {

	private List<IndustryModel> list = new ArrayList<IndustryModel>();

	public List<IndustryModel> getList() {
		return list;
	}

	public void setList(List<IndustryModel> list) {
		this.list = list;
	}
}
