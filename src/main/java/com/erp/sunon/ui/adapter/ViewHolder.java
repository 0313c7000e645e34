/*
 * Plain holder for one row's view references: a checkbox, a layout and five text views, all public
 * and set by the caller.
 */
package com.erp.sunon.ui.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public CheckBox view_choose;
	public RelativeLayout rellayout;
	public TextView catalog;
	public TextView item_sort_name;
	public TextView item_sort_ygbm;
	public TextView item_sort_tel;
	public TextView item_sort_dept;
}
