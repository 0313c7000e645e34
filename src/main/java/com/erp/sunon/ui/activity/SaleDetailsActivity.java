package com.erp.sunon.ui.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccw.abase.core.ABitmap;
import com.erp.sunon.R;
import com.erp.sunon.model.SaleModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 营销活动详情
 */
@EActivity(R.layout.activity_details)
public class SaleDetailsActivity extends BaseActivity {
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected TextView details_title;
	@ViewById
	protected TextView details_time;
	@ViewById
	protected ImageView details_image;
	@ViewById
	protected WebView details_content;

	@AfterViews
	public void initView() {
		home_news_title.setText(resKit.getResId("home_gridview_sale", "string"));
		SaleModel saleModel = (SaleModel) getIntent().getExtras().getSerializable("saleModel");
		details_title.setText(saleModel.getTitle());
		details_time.setText(saleModel.getSubmit_Date());
		ABitmap aBitmap = new ABitmap();
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(details_image, saleModel.getImg_Url());
		details_content.loadDataWithBaseURL("http://erp-portal.example:9101", saleModel.getContent(), "text/html", "utf-8", null);
	}
}
