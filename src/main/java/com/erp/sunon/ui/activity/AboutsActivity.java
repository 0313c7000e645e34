/*
 * Shows the about screen: after views are bound, its header title is set from a string resource
 * looked up by name through the inherited resKit.
 */
package com.erp.sunon.ui.activity;

import android.widget.TextView;

import com.erp.sunon.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_abouts)
public class AboutsActivity extends BaseActivity {

	@ViewById
	TextView home_news_title;

	@AfterViews
	public void afterViews() {
		home_news_title.setText(resKit.getResId("user_abouts_title", "string"));
	}

}
