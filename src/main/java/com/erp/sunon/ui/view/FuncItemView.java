/*
 * List row of the function screen, holding an icon, a title and a selection marker.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 功能界面的条目
 *
 */
@EViewGroup(R.layout.list_item_func)
public class FuncItemView extends RelativeLayout {

	@ViewById protected ImageView item_func_icon;
	@ViewById protected ImageView item_func_select;
	@ViewById protected TextView item_func_title;

	public FuncItemView(Context context) {
		super(context);
	}

	/**
	 * All three arguments are resource ids; title is a string resource passed to setText(int).
	 * changeSelect later swaps only the marker.
	 */
	public void setItemView(int iconid,int title,int selectid) {
		item_func_icon.setBackgroundResource(iconid);
		item_func_title.setText(title);
		item_func_select.setBackgroundResource(selectid);
	}
	
	public void changeSelect(int selectid){
		item_func_select.setBackgroundResource(selectid);
	}
}
