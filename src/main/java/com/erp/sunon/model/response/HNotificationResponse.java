/*
 * Wraps the message-notification list; the list starts as an empty ArrayList, so a response never
 * filled in has zero entries rather than null.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.NotifiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表应答（SUNON00023）
 */
public class HNotificationResponse extends Response {

	private List<NotifiModel> list = new ArrayList<NotifiModel>();

	public List<NotifiModel> getList() {
		return list;
	}

	public void setList(List<NotifiModel> list) {
		this.list = list;
	}
}
