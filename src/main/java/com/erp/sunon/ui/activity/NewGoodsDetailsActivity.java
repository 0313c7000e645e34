/*
 * Opens a new-product item in the shared details layout. The item arrives as the serializable
 * extra "newgoodsModel", and its title, submit date, image and HTML content are passed to
 * showDetails under the new-product label.
 */
package com.erp.sunon.ui.activity;

import com.erp.sunon.R;
import com.erp.sunon.model.NewGoodsModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 新品资讯详情
 */
@EActivity(R.layout.activity_details)
public class NewGoodsDetailsActivity extends DetailsActivity {

	@AfterViews
	public void initView() {
		NewGoodsModel newgoodsModel = (NewGoodsModel) getIntent().getExtras().getSerializable("newgoodsModel");
		showDetails("home_gridview_new", newgoodsModel.getTitle(), newgoodsModel.getSubmit_Date(), newgoodsModel.getImg_Url(), newgoodsModel.getContent());
	}
}
