package com.erp.sunon.ui.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccw.abase.core.ABitmap;
import com.erp.sunon.R;
import com.erp.sunon.model.NewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新闻资讯详情
 */
@EActivity(R.layout.activity_details)
public class NewsDetailsActivity extends BaseActivity {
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
		home_news_title.setText(resKit.getResId("home_label_news", "string"));
		NewModel newModel = (NewModel) getIntent().getExtras().getSerializable("newModle");
		details_title.setText(newModel.getTitle());
		details_time.setText(newModel.getSubmit_date());
		ABitmap aBitmap = new ABitmap();
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display(details_image, newModel.getImg_Url());
		details_content.loadDataWithBaseURL("http://erp-portal.example:9101", newModel.getContent(), "text/html", "utf-8", null);
	}
}
