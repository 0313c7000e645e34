/*
 * Contact-list row showing a name, a mobile number, a department and a ygbm code, with an optional
 * catalog header above it. The dial button opens the phone dialer with the shown number. A tap on
 * the row opens HContactDetailActivity_ with the shown ygbm, and a long press marks the department
 * text selected. Both click paths read their values back from the TextViews and cast the context
 * to BaseActivity.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.HContactDetailActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_sort)
public class SortItemView extends RelativeLayout {

	@ViewById(R.id.item_sort_tel)
	protected TextView item_sort_tel;

	@ViewById(R.id.item_sort_name)
	protected TextView item_sort_name;

	@ViewById(R.id.item_sort_dept)
	protected TextView item_sort_dept;

	@ViewById(R.id.catalog)
	protected TextView catalog;

	@ViewById(R.id.ibtn_tel)
	protected ImageButton ibtn_tel;

	@ViewById(R.id.item_sort_ygbm)
	protected TextView item_sort_ygbm;
	
	@ViewById (R.id.rellayout)
	protected RelativeLayout rellayout;

	public SortItemView(Context context) {
		super(context);		
	}

	/**
	 * visible chooses whether this row shows a catalog header. When true, the catalog shows
	 * pingyin; when false, it is GONE and takes no space.
	 */
	public void setItemView(String ygbm, String ygxm, String mobile,
			String bmmc, String pingyin, boolean visible) {
		if(visible){
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(pingyin);
		}else{
			catalog.setVisibility(View.GONE);
		}
		item_sort_name.setText(ygxm);
		item_sort_tel.setText(mobile);
		item_sort_dept.setText(bmmc);
		item_sort_ygbm.setText(ygbm);
	}
	@Click
	public void ibtn_tel(){
		// The number is read from the tel TextView, so an empty text gives "tel:". ACTION_DIAL
		// only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item_sort_tel.getText()));
		((BaseActivity)getContext()).startActivity(intent);
		
	}
	/**
	 * The long-click listener returns true, which consumes the event, so a long press does not
	 * also trigger the row's click.
	 */
	@LongClick
	public void rellayout(){
		item_sort_dept.setSelected(true);
	}
	/**
	 * Passes the shown ygbm under the key "ygbm", together with the target activity class, to
	 * BaseActivity's openDefaultActivityNotClose.
	 */
	@Click(R.id.rellayout)
	public void rellayout1(){
		Bundle bundle = new Bundle();
		bundle.putString("ygbm", item_sort_ygbm.getText().toString());
		((BaseActivity) getContext()).openDefaultActivityNotClose(HContactDetailActivity_.class, bundle);
	}
}
