/*
 * Row in a person picker. Tapping it returns the chosen person to the activity that opened the
 * picker and closes the picker. setItemView shows the letter header, name, phone, department and
 * staff number, and stores ecology_id for the reply. rellayout reads "position" from the picker's
 * starting intent to decide which extras to send back.
 */
package com.erp.sunon.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.hexpense_choose_person_item)
public class HExpenseChoosePersonView extends RelativeLayout {

	@ViewById(R.id.rellayout) protected RelativeLayout rellayout;
	@ViewById(R.id.item_sort_name) protected TextView item_sort_name;
	@ViewById(R.id.catalog) protected TextView catalog;
	@ViewById(R.id.item_sort_tel) protected TextView item_sort_tel;
	@ViewById(R.id.item_sort_dept) protected TextView item_sort_dept; 
	@ViewById(R.id.item_sort_ygbm) protected TextView item_sort_ygbm;

    protected Context context;
	protected String ecology_id;
	

	public HExpenseChoosePersonView(Context context) {
		super(context);
		// Kept because rellayout casts it to Activity; the row must be created with an Activity
		// context.
		this.context = context;
	}
	
	public void setItemView(String ygbm,String ygxm,String mobile,String bmmc,String pingyin,boolean visible,String ecology_id) {
		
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
		
	}
	
	//点击人员传值给之前的activity
	@Click
	public  void rellayout(){
  	   // Defaults to -1 when the opening intent carries no position.
  	   int position = ((Activity)context).getIntent().getIntExtra("position",-1);
  	   Intent intent = new Intent();
  	   // Example: position 3 returns data_return with the name and position 3. Position 0 or a
  	   // missing position returns data_name and data_ecologyid. Both cases use result code 1.
  	   if(position >0){
          intent.putExtra("data_return",item_sort_name.getText().toString());
          intent.putExtra("position",position);
          ((Activity)context).setResult(1,intent);
          ((Activity)context).finish();
  	   }else{
  		   intent.putExtra("data_name",item_sort_name.getText().toString());
           intent.putExtra("data_ecologyid",ecology_id);
           ((Activity)context).setResult(1,intent);
           ((Activity)context).finish();
  	   }
     }
}
