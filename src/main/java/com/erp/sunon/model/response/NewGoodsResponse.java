/*
 * Holds the new-product items; the list is not initialised, so it is null until it is set.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.NewGoodsModel;

import java.util.List;

/**
 * 新品资讯应答数据
 */
public class NewGoodsResponse extends Response {

	private List<NewGoodsModel> list;

	public List<NewGoodsModel> getList() {
		return list;
	}

	public void setList(List<NewGoodsModel> list) {
		this.list = list;
	}
}
