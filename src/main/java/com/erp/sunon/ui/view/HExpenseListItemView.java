/*
 * List row for a pending expense document, showing its document number, title, time and workflow
 * name.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HExpenseListModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 待办报销单据列表项
 * 
 */
@EViewGroup(R.layout.hexpense_list_item)
public class HExpenseListItemView extends LinearLayout {

	protected HExpenseListModel hExpenseListModel;

	@ViewById protected TextView expense_djh;
	@ViewById protected TextView expense_bt;
	@ViewById protected TextView expense_dtime;
	@ViewById protected TextView expense_workflow;
	public HExpenseListItemView(Context context) {
		super(context);
	}

	/**
	 * The shown texts come from the four string arguments, not from the model, so the caller must
	 * pass values that belong to that model.
	 */
	public void setItemView(HExpenseListModel hExpenseListModel,String _djh,String _bt,String _dtime,String _workflowname) {
		this.hExpenseListModel = hExpenseListModel;

		expense_djh.setText(_djh);
		expense_dtime.setText(_dtime);
		expense_bt.setText(_bt);
		expense_workflow.setText(_workflowname);
	}

}
