/*
 * Shows the image folders in a grid through QFolderAdapter. Cancel drops the shared picked-image
 * list in Bimp.tempSelectBitmap and returns to the feedback screen.
 */
package com.erp.sunon.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.ui.adapter.QFolderAdapter;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_imagefile)
public class QImageFileActivity extends BaseActivity {
	@ViewById
	protected TextView imagefile_headerTitle;
	@ViewById
	protected Button imagefile_cancel;
	@ViewById
	protected GridView imagefile_GridView;
	protected Context mContext;
	protected QFolderAdapter folderAdapter;

    @Click
	public void imagefile_cancel() {
		Bimp.tempSelectBitmap.clear();
        finish();
        openDefaultActivityNotClose(FeedbackQualityActivity_.class);
    }

	@Override
	@AfterViews
	protected void afterView() {
		mContext = this;
		folderAdapter = new QFolderAdapter(this);
		imagefile_GridView.setAdapter(folderAdapter);
	}

	/**
	 * Returns false for every key without calling super, so Activity's default key handling is
	 * skipped here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
