/*
 * Quality-history list row holding a name and a date, each bound by explicit id from
 * R.layout.list_item_quahistory.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 品质追溯Item
 */
@EViewGroup(R.layout.list_item_quahistory)
public class QuaHistoryItemView extends RelativeLayout {
	@ViewById(R.id.item_quahistory_name)
	protected TextView itemName;
	@ViewById(R.id.item_quahistory_time)
	protected TextView itemTime;

	public QuaHistoryItemView(Context context) {
		super(context);
	}

	/**
	 * Both values are shown unchanged, and the fields must already be bound.
	 */
	public void setItemView(String name, String date) {
		itemName.setText(name);
		itemTime.setText(date);
	}
}
