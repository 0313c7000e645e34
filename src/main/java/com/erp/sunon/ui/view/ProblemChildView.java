/*
 * Child row of the problem list that renders the reason text and the solution text as HTML, each
 * in its own WebView bound from R.layout.list_child_problem.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 问问卡一级列表子控件
 */
@EViewGroup(R.layout.list_child_problem)
public class ProblemChildView
	extends LinearLayout{
	@ViewById
    protected WebView listchild_reason;
	@ViewById
    protected WebView listchild_solution;
	
	public ProblemChildView(Context context) {	
		super(context);
	}
	
	/**
	 * Both strings load as text/html with utf-8 encoding against the same base URL, which WebView
	 * uses to resolve relative links in the markup. The trailing null means no history URL is
	 * given.
	 */
	public void setItemView(String reason,String solution){
		listchild_reason.getSettings().setDefaultTextEncodingName("UTF -8");
    	listchild_reason.loadDataWithBaseURL("http://erp-portal.example:9101", reason,"text/html", "utf-8",null);
    	listchild_solution.getSettings().setDefaultTextEncodingName("UTF -8");
    	listchild_solution.loadDataWithBaseURL("http://erp-portal.example:9101", solution,"text/html", "utf-8",null);
	}

}
