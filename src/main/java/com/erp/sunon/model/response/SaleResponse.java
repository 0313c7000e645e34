/*
 * Holds the marketing-activity items; the list is not initialised and may be null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.SaleModel;

import java.util.List;

/**
 * 营销活动应答数据
 */
public class SaleResponse extends Response {

	private List<SaleModel> list;

	public List<SaleModel> getList() {
		return list;
	}

	public void setList(List<SaleModel> list) {
		this.list = list;
	}
}
