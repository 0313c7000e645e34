/*
 * Group header of the problem list: a single TextView bound by field name from
 * R.layout.list_group_problem.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_group_problem)
public class ProblemGroupView
	extends RelativeLayout{
	
	@ViewById
	protected TextView listgroup_text;
	
	public ProblemGroupView(Context context) {
		super(context);
	}
	
	/**
	 * Shows the text unchanged and needs the view binding to have happened first.
	 */
	public void setItemView(String problem) {
		listgroup_text.setText(problem);
	}

}
