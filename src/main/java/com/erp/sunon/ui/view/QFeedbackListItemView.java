/*
 * Feedback list row with one TextView, bound by field name from R.layout.qfeedback_list_item, that
 * setItemView fills with plain text.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.qfeedback_list_item)
public class QFeedbackListItemView
	extends LinearLayout{
	
	@ViewById
	protected TextView qfeedback_item_content;

	public QFeedbackListItemView(Context context) {
		super(context);
	}
	
	/**
	 * The string is shown as is, and the field must already be bound.
	 */
	public void setItemView(String item){
		qfeedback_item_content.setText(item);
	}
}
