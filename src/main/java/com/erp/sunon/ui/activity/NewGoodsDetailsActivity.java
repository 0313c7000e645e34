package com.erp.sunon.ui.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccw.abase.core.ABitmap;
import com.erp.sunon.R;
import com.erp.sunon.model.NewGoodsModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新品资讯详情
 */
@EActivity(R.layout.activity_details)
public class NewGoodsDetailsActivity extends BaseActivity {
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
		home_news_title.setText(resKit.getResId("home_gridview_new", "string"));
		NewGoodsModel newgoodsModel = (NewGoodsModel) getIntent().getExtras().getSerializable("newgoodsModel");
		details_title.setText(newgoodsModel.getTitle());
		details_time.setText(newgoodsModel.getSubmit_Date());
		ABitmap aBitmap = new ABitmap();
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(details_image, newgoodsModel.getImg_Url());
		details_content.loadDataWithBaseURL("http://erp-portal.example:9101", newgoodsModel.getContent(), "text/html", "utf-8", null);
	}
}
