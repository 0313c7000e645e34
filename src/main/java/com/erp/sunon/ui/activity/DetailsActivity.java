/*
 * Shared base for the news, new-product and marketing detail screens. A subclass calls showDetails
 * once its views are bound, and showDetails fills the header label, title, time, image and HTML
 * body in one pass.
 */
package com.erp.sunon.ui.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccw.abase.core.ABitmap;
import com.erp.sunon.R;

/**
 * 新闻资讯、新品资讯、营销活动详情共用的页面 (activity_details)
 */
public abstract class DetailsActivity extends BaseActivity {

	/**
	 * label is the name of a string resource, for example "home_label_news", and it is looked up
	 * by that name at runtime.
	 */
	protected void showDetails(String label, String title, String time, String imgUrl, String content) {
		((TextView) findViewById(R.id.home_news_title)).setText(resKit.getResId(label, "string"));
		((TextView) findViewById(R.id.details_title)).setText(title);
		((TextView) findViewById(R.id.details_time)).setText(time);
		ABitmap aBitmap = new ABitmap();
		// The loading drawable is passed for both default-image slots.
		aBitmap.configDefaultImage(
				resKit.getResId("home_img_loading", "drawable"),
				resKit.getResId("home_img_loading", "drawable"));
		aBitmap.display((ImageView) findViewById(R.id.details_image), imgUrl);
		((WebView) findViewById(R.id.details_content)).loadDataWithBaseURL("http://erp-portal.example:9101", content, "text/html", "utf-8", null);
	}
}
