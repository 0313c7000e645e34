/*
 * Wraps the list of information-feedback push messages; the list is created empty, so an unfilled
 * response yields zero entries, not null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.InfoMsgPushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息反馈消息推送应答
 *
 */
public class InfoMsgPushResponse extends Response {

	private List<InfoMsgPushModel> list = new ArrayList<InfoMsgPushModel>();

	public List<InfoMsgPushModel> getList() {
		return list;
	}

	public void setList(List<InfoMsgPushModel> list) {
		this.list = list;
	}

}
