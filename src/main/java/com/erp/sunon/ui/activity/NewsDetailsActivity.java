/*
 * Opens a news item in the shared details layout. The item is read from the extra keyed exactly
 * "newModle", and its fields are passed to showDetails under the news label.
 */
package com.erp.sunon.ui.activity;

import com.erp.sunon.R;
import com.erp.sunon.model.NewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 新闻资讯详情
 */
@EActivity(R.layout.activity_details)
public class NewsDetailsActivity extends DetailsActivity {

	@AfterViews
	public void initView() {
		NewModel newModel = (NewModel) getIntent().getExtras().getSerializable("newModle");
		showDetails("home_label_news", newModel.getTitle(), newModel.getSubmit_date(), newModel.getImg_Url(), newModel.getContent());
	}
}
