/*
 * Wraps the list of unconfirmed-receipt push messages; the list starts empty, so an unfilled
 * response yields zero entries rather than null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.ShqrMsgPushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库未确认消息推送应答
 *
 */
public class ShqrMsgPushResponse extends Response {

	private List<ShqrMsgPushModel> list = new ArrayList<ShqrMsgPushModel>();

	public List<ShqrMsgPushModel> getList() {
		return list;
	}

	public void setList(List<ShqrMsgPushModel> list) {
		this.list = list;
	}

}
