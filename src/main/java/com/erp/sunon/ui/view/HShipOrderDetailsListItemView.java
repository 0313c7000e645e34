/*
 * Detail row of a pending shipping order that shows eight text columns.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 待办发货单单据明细列表项
 * 
 */
@EViewGroup(R.layout.hshiporderdetails_list_item)
public class HShipOrderDetailsListItemView extends LinearLayout {

	@ViewById protected TextView hshiporderdetails_item_cpdm;
	@ViewById protected TextView hshiporderdetails_item_cpmc;
	@ViewById protected TextView hshiporderdetails_item_cpxh;
	@ViewById protected TextView hshiporderdetails_item_sl;
	@ViewById protected TextView hshiporderdetails_item_js;
	@ViewById protected TextView hshiporderdetails_item_xsdd;
	@ViewById protected TextView hshiporderdetails_item_zydd;
	@ViewById protected TextView hshiporderdetails_item_dw;
	
	public HShipOrderDetailsListItemView(Context context){
		super(context);
	}

	/**
	 * Each argument goes to the field in the same position, so callers must pass all eight in this
	 * order; a swapped pair lands in the wrong column.
	 */
	public void setItemView(String _cpdm,String _cpmc,String _cpxh,String _sl,String _js,String _xsdd,String _zydd,String _dw){
		hshiporderdetails_item_cpdm.setText(_cpdm);
		hshiporderdetails_item_cpmc.setText(_cpmc);
		hshiporderdetails_item_cpxh.setText(_cpxh);
		hshiporderdetails_item_sl.setText(_sl);
		hshiporderdetails_item_js.setText(_js);
		hshiporderdetails_item_xsdd.setText(_xsdd);
		hshiporderdetails_item_zydd.setText(_zydd);
		hshiporderdetails_item_dw.setText(_dw);
	}
	
	
}
