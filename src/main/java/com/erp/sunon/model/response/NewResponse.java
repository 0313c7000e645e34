/*
 * Holds the news items; the list has no initial value and may be null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.NewModel;

import java.util.List;

/**
 * 新闻资讯应答数据
 */
public class NewResponse extends Response {

	private List<NewModel> list;

	public List<NewModel> getList() {
		return list;
	}

	public void setList(List<NewModel> list) {
		this.list = list;
	}
}
