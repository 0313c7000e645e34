/*
 * Row for choosing a handling person. It shows an optional letter header, the person's name,
 * phone, department and staff number, and a chosen mark. setItemView fills the texts and compares
 * the row's name with the models in zfList to set the mark. ecology_id is kept public on the row
 * so that code holding the view can read it.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.Model;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.hexpense_item_jsr)
public class HExpenseChooseJSRView extends RelativeLayout {

	@ViewById(R.id.rellayout) protected RelativeLayout rellayout;
	@ViewById(R.id.item_sort_name) protected TextView item_sort_name;
	@ViewById(R.id.catalog) protected TextView catalog;
	@ViewById protected ImageView view_choose;
	@ViewById(R.id.item_sort_tel) protected TextView item_sort_tel;
	@ViewById(R.id.item_sort_dept) protected TextView item_sort_dept; 
	@ViewById(R.id.item_sort_ygbm) protected TextView item_sort_ygbm;
	
    protected Context context;
	protected List<Model> zfList;
	
	/**
	 * Set by each setItemView call, so a reused row carries the id of its latest person.
	 */
	public String ecology_id;
	

	public HExpenseChooseJSRView(Context context) {
		super(context);
	}
	
	public void setItemView(String ygbm,String ygxm,String mobile,String bmmc,String pingyin,boolean visible,String ecology_id,List<Model> zfList) {
		
		// visible means this row starts a new letter group, so the header shows the pingyin text;
		// otherwise the header takes no space.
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
		
		this.ecology_id = ecology_id;

		this.zfList = zfList;
		
		// A row is marked chosen when any model in zfList has the same name as ygxm, so matching
		// is by name only. zfList and each model name must be non-null. A reused row starts
		// unmarked.
		view_choose.setImageDrawable(null);
		for (Iterator<Model> iter = zfList.iterator(); iter.hasNext();) {
			Model model = iter.next();
			if(model.name.equals(ygxm)){
				view_choose.setImageResource(R.drawable.home_func_select);
			}
		}
		
	}
	
	/**
	 * Sets the background, while setItemView sets the image drawable. These are separate layers,
	 * so one does not clear the other.
	 */
	public void  changeSelect(int selectid){
		view_choose.setBackgroundResource(selectid);
	}
}
