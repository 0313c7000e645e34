/*
 * Shows one history-detail row in six TextViews and substitutes a placeholder string resource when
 * a value is missing. The fields are bound from R.layout.historydetails_item_view, and setItemView
 * needs that binding done, or it fails on a null field.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.historydetails_item_view)
public class HistoryDetailsListItemView
	extends RelativeLayout{
	
	/**
	 * Each field is matched to the view id equal to its name and stays null until the layout is
	 * inflated.
	 */
	@ViewById
	protected TextView quahistorydetails_cpxhtv;
	@ViewById
	protected TextView quahistorydetails_htdhtv;
	@ViewById
	protected TextView quahistorydetails_blstv;
	@ViewById
	protected TextView quahistorydetails_ssstv;
	@ViewById
	protected TextView quahistorydetails_fknrtv;
	@ViewById
	protected TextView quahistorydetails_blfktv;
	
	public HistoryDetailsListItemView(Context context) {
		
		super(context);
		
	}
	
	/**
	 * Each argument fills its own TextView: sss goes to ssstv and bls to blstv, which is not the
	 * order of the field declarations. Null, empty and the literal "nul" all count as missing; for
	 * example, an htdh of "" shows R.string.common_null instead of a blank.
	 */
	public void setItemView(String cpxh, String htdh, String sss, String bls, String blfk, String fknr){
		// The null test comes first, so equals is never called on a null reference.
		if(cpxh==null||cpxh.equals("")||cpxh.equals("nul")){
			
			quahistorydetails_cpxhtv.setText(this.getResources().getString(R.string.common_null));
		}else{
			
			quahistorydetails_cpxhtv.setText(cpxh);
		}
		if(htdh==null||htdh.equals("")||htdh.equals("nul")){
			
			quahistorydetails_htdhtv.setText(this.getResources().getString(R.string.common_null));
		}else{
			
			quahistorydetails_htdhtv.setText(htdh);
		}
		if(sss==null||sss.equals("")||sss.equals("nul")){
			
			quahistorydetails_ssstv.setText(this.getResources().getString(R.string.common_null));
		}else{
			
			quahistorydetails_ssstv.setText(sss);
		}
		if(bls==null||bls.equals("")||bls.equals("nul")){
			
			quahistorydetails_blstv.setText(this.getResources().getString(R.string.common_null));
		}else{
			
			quahistorydetails_blstv.setText(bls);
		}
		if(blfk==null||blfk.equals("")||blfk.equals("nul")){
			
			quahistorydetails_blfktv.setText(this.getResources().getString(R.string.common_null));
		}else{
			
			quahistorydetails_blfktv.setText(blfk);
		}
		// A missing fknr shows R.string.common_wu, unlike the other five fields, which fall back
		// to common_null.
		if(fknr==null||fknr.equals("")||fknr.equals("nul")){
			
			quahistorydetails_fknrtv.setText(this.getResources().getString(R.string.common_wu));
		}else{
			
			quahistorydetails_fknrtv.setText(fknr);
		}
	}
}
