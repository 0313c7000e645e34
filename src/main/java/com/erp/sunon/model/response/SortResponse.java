/*
 * Holds contact-directory entries; the JSON shape {"list":[...]} is what the contact cache stores
 * and what the contact screen parses back into this class.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.SortModel;

import java.util.List;

/**
 * 通讯录应答数据
 */
public class SortResponse extends Response {

	private List<SortModel> list;

	public List<SortModel> getList() {
		return list;
	}

	public void setList(List<SortModel> list) {
		this.list = list;
	}
}
