/*
 * Notification list row that shows a title and a time.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 一个消息通知条目
 *
 */
@EViewGroup(R.layout.list_item_notifi)
public class HNotificationItemView extends RelativeLayout {

	/**
	 * The field names differ from the view ids, so the ids are given explicitly.
	 */
	@ViewById(R.id.item_notifi_name) protected TextView itemName;

	@ViewById(R.id.item_notifi_time) protected TextView itemTime;

	public HNotificationItemView(Context context) {
		super(context);
	}

	public void setItemView(String title,String time) {
		itemName.setText(title);
		itemTime.setText(time);
	}
}
