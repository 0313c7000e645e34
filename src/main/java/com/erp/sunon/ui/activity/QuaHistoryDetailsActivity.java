/*
 * Shows the details of one quality history record passed in the launching intent under the key
 * "quahistoryModel". The @AfterInject step init unpacks the model, its image list and its product
 * list before any views exist. The @AfterViews step initView then binds the product list and the
 * image grid and calls loadData, which fills each text field. All three steps share the model and
 * lists held in fields, so init has to succeed before the views are populated.
 */
package com.erp.sunon.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccw.abase.core.Abase;
import com.erp.sunon.R;
import com.erp.sunon.model.QuaHistoryDetailModel;
import com.erp.sunon.model.QuaHistoryModel;
import com.erp.sunon.ui.adapter.HistoryDetailsListAdapter;
import com.erp.sunon.ui.adapter.QuaHistoryGridViewAdapter;
import com.erp.sunon.ui.view.MyDefineGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_quahistorydetails)
public class QuaHistoryDetailsActivity extends BaseActivity{

	@Bean
	protected HistoryDetailsListAdapter detailsListAdapter;
	
	@Bean
	protected QuaHistoryGridViewAdapter quahistorygridViewAdapter;
	
	@ViewById
	protected ListView quahistorydetails_product_list;
	
	@ViewById
	protected TextView quahistorydetails_cpdmtv;
	
	@ViewById
	protected TextView quahistorydetails_fkdhtv;
	
	@ViewById
	protected TextView quahistorydetails_cydmmctv;
	
	@ViewById
	protected TextView quahistorydetails_khmctv; 
    
	@ViewById
	protected TextView quahistorydetails_lxdhtv; 
	
	@ViewById
	protected TextView quahistorydetails_tjsjtv;
	
	@ViewById
	protected TextView quahistorydetails_hftv;

	@ViewById
	protected TextView quahistorydetails_nulltv;
	
	@ViewById
	protected RelativeLayout quahistorydetails_khmcRv;
	
	@ViewById
	protected MyDefineGridView quahistorydetails_hktpGv;
	
	/**
	 * Set only in init. loadData reads it for every field, and initView calls loadData inside a
	 * try block that only prints any exception.
	 */
	private QuaHistoryModel quahistoryModel;
	
	protected String loginresult;
	
	/**
	 * Both lists start empty and are replaced by the model's own lists in init. The product list
	 * feeds the ListView adapter, and the image list decides whether the grid is shown.
	 */
	private ArrayList<String> imagelist=new ArrayList<String>();
	
	private List<QuaHistoryDetailModel> list=new ArrayList<QuaHistoryDetailModel>();
	
	@Override
	@AfterInject
	public void init() {
		// Any exception here, such as a null extras bundle, is printed and leaves the fields at
		// their defaults.
		try {
			Bundle bundles=getIntent().getExtras();
			quahistoryModel=(QuaHistoryModel) bundles.getSerializable("quahistoryModel");
			
			imagelist=quahistoryModel.getImageList();
			
			list=quahistoryModel.getCplb();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@AfterViews
	public void initView(){
		
		Abase.setContext(QuaHistoryDetailsActivity.this);

		detailsListAdapter.appendList(list);
		quahistorydetails_product_list.setAdapter(detailsListAdapter);
		
		
		try {
			// With no images, the grid is hidden and the placeholder view is shown with empty
			// text. Otherwise the list is handed to the grid adapter through its static
			// quaxxlsimagelist field, not through the injected instance. The adapter is attached
			// in both cases.
			if (imagelist.size()==0) {
				quahistorydetails_nulltv.setVisibility(View.VISIBLE);
				quahistorydetails_hktpGv.setVisibility(View.GONE);
				quahistorydetails_nulltv.setText("");
			}else{
				QuaHistoryGridViewAdapter.quaxxlsimagelist=imagelist;
			}
			quahistorydetails_hktpGv.setAdapter(quahistorygridViewAdapter);
			// A transparent selector stops the grid from drawing the default highlight behind
			// pressed cells.
			quahistorydetails_hktpGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			loadData();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Every field follows the same rule: a value that is null, empty or the literal text "null" is
	 * replaced by the common_null string. For example, a khmc of "null" shows common_null rather
	 * than the word null.
	 */
	@UiThread
	public void loadData(){
		
		// The product code comes only from the first product entry. A null or empty product list
		// takes the fallback branch.
		if(quahistoryModel.getCplb() != null && !quahistoryModel.getCplb().isEmpty()
				&& quahistoryModel.getCplb().get(0).getCpdm() != null
				&& !quahistoryModel.getCplb().get(0).getCpdm().equals("") 
				&& !quahistoryModel.getCplb().get(0).getCpdm().equals("null") ){
			quahistorydetails_cpdmtv.setText(quahistoryModel.getCplb().get(0).getCpdm());
		}else{
			 quahistorydetails_cpdmtv.setText(getResources().getString(R.string.common_null));
		 }
		
		if(quahistoryModel.getResponse_fkdh() != null 
				&& !quahistoryModel.getResponse_fkdh().equals("") 
				&& !quahistoryModel.getResponse_fkdh().equals("null")){
			quahistorydetails_fkdhtv.setText(quahistoryModel.getResponse_fkdh());
		}else{
			   quahistorydetails_fkdhtv.setText(getResources().getString(R.string.common_null));
		 }
	
	if(quahistoryModel.getCydmmc() != null 
			&& !quahistoryModel.getCydmmc().equals("") 
			&& !quahistoryModel.getCydmmc().equals("null")){
		quahistorydetails_cydmmctv.setText(quahistoryModel.getCydmmc());
	}else{
		quahistorydetails_cydmmctv.setText(getResources().getString(R.string.common_null));
	 }
	
	if(quahistoryModel.getKhmc() != null
			 &&!quahistoryModel.getKhmc().equals("")
			 &&!quahistoryModel.getKhmc().equals("null")){
		quahistorydetails_khmctv.setText(quahistoryModel.getKhmc());
	  }else{
		  quahistorydetails_khmctv.setText(getResources().getString(R.string.common_null));
	  }
	
	if(quahistoryModel.getLxfs() != null
			 &&!quahistoryModel.getLxfs().equals("")
			 &&!quahistoryModel.getLxfs().equals("null")){
		quahistorydetails_lxdhtv.setText(quahistoryModel.getLxfs());
	  }else{
		  quahistorydetails_lxdhtv.setText(getResources().getString(R.string.common_null));
	  }
	
	if(quahistoryModel.getSubmit_date() != null
			 &&!quahistoryModel.getSubmit_date().equals("")
			 &&!quahistoryModel.getSubmit_date().equals("null")){
		quahistorydetails_tjsjtv.setText(quahistoryModel.getSubmit_date());
	  }else{
		  quahistorydetails_tjsjtv.setText(getResources().getString(R.string.common_null));
	  }
	
	// The reply is the one field whose fallback is common_wu instead of common_null.
	if(quahistoryModel.getReply() != null
			 &&!quahistoryModel.getReply().equals("")
			 &&!quahistoryModel.getReply().equals("null")){
		quahistorydetails_hftv.setText(quahistoryModel.getReply());
	  }else{
		  quahistorydetails_hftv.setText(getResources().getString(R.string.common_wu));
	  }
}
	
}
