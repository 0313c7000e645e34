/*
 * Wraps the list of feedback-stage entries; the list is created empty, so a response never filled
 * in yields zero entries instead of null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.FkhjModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈环节列表应答（HYXK00063）
 */
public class FkhjResponse extends Response {

	private List<FkhjModel> list = new ArrayList<FkhjModel>();

	public List<FkhjModel> getList() {
		return list;
	}

	public void setList(List<FkhjModel> list) {
		this.list = list;
	}
}
