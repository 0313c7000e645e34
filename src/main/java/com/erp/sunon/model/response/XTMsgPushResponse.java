/*
 * Wraps the list of system push messages; the list is created empty, so an unfilled response
 * yields zero entries, not null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.XTMsgPushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息推送应答
 *
 */
public class XTMsgPushResponse extends Response {

	private List<XTMsgPushModel> list = new ArrayList<XTMsgPushModel>();

	public List<XTMsgPushModel> getList() {
		return list;
	}

	public void setList(List<XTMsgPushModel> list) {
		this.list = list;
	}

}
