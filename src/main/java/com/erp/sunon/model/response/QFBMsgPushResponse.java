/*
 * Wraps the list of quality-feedback push messages; the list starts as an empty ArrayList, so a
 * response never filled in yields zero entries, not null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.QFBackMsgPushModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量反馈消息推送应答
 *
 */
public class QFBMsgPushResponse extends Response {

	private List<QFBackMsgPushModel> list = new ArrayList<QFBackMsgPushModel>();

	public List<QFBackMsgPushModel> getList() {
		return list;
	}

	public void setList(List<QFBackMsgPushModel> list) {
		this.list = list;
	}

}
