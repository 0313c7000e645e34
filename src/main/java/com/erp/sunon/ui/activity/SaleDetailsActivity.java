/*
 * Once views are bound, takes the SaleModel passed as the saleModel serializable extra and hands
 * its title, submit date, image URL and content to the inherited showDetails under
 * home_gridview_sale.
 */
package com.erp.sunon.ui.activity;

import com.erp.sunon.R;
import com.erp.sunon.model.SaleModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 营销活动详情
 */
@EActivity(R.layout.activity_details)
public class SaleDetailsActivity extends DetailsActivity {

	@AfterViews
	public void initView() {
		SaleModel saleModel = (SaleModel) getIntent().getExtras().getSerializable("saleModel");
		showDetails("home_gridview_sale", saleModel.getTitle(), saleModel.getSubmit_Date(), saleModel.getImg_Url(), saleModel.getContent());
	}
}
