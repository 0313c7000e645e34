/*
 * Wraps the list of logistics push messages; the list starts as an empty ArrayList, so a response
 * never filled in iterates as zero entries instead of null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.TransMsgPushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流消息推送应答
 *
 */
public class TransMsgPushResponse extends Response {

	private List<TransMsgPushModel> list = new ArrayList<TransMsgPushModel>();

	public List<TransMsgPushModel> getList() {
		return list;
	}

	public void setList(List<TransMsgPushModel> list) {
		this.list = list;
	}

}
