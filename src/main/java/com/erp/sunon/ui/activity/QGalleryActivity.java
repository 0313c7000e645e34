/*
 * Full-screen pager that previews the images in Bimp.tempSelectBitmap, with one PhotoView per
 * entry in the same order. Because of that order, page index, listViews index and selection index
 * stay equal, and location follows the selected page. Deleting removes the same index from both
 * lists; deleting the last image clears the selection, broadcasts "data.broadcast.action" so the
 * album grid refreshes, and goes to the feedback screen.
 */
package com.erp.sunon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erp.sunon.R;
import com.erp.sunon.ui.adapter.GalleryPageAdapter;
import com.erp.sunon.ui.view.PhotoView;
import com.erp.sunon.ui.view.ViewPagerFixed;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_gallery)
public class QGalleryActivity extends BaseActivity {
	@ViewById
	protected Button gallery_back, gallery_del, gallery_send;
	@ViewById
	protected ViewPagerFixed gallery_viewfixed;
	protected Intent intent;
	protected Context mContext;
	protected PhotoView img;
	/**
	 * Index of the current page, kept up to date by pageChangeListener and used by delete as the
	 * index into both lists.
	 */
	protected int location = 0;
	protected ArrayList<View> listViews = null;
	protected GalleryPageAdapter adapter;
	protected int position;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

        public void onPageSelected(int arg0) {
			location = arg0;
		}

        public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	@AfterViews
	protected void afterView() {
		mContext = this;
		intent = getIntent();
		listViews = new ArrayList<View>();
		listViews.clear();
		isShowOkBt();
		gallery_viewfixed.setOnPageChangeListener(pageChangeListener);
		// Builds the views in selection order so their indices match those of the selection.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            Log.i("selectbmpsize", Bimp.tempSelectBitmap.size() + "");
            initList(Bimp.tempSelectBitmap.get(i).getBitmap());
		}

		adapter = new GalleryPageAdapter(listViews);
		gallery_viewfixed.setAdapter(adapter);
		gallery_viewfixed.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));

		// The starting page comes from the "ID" extra and is 0 when it is absent.
		int id = intent.getIntExtra("ID", 0);
		gallery_viewfixed.setCurrentItem(id);
	}

	@Click
	public void gallery_back() {
		// 返回按钮: position为"2"时从文件夹打开，回到该文件夹；否则回相册
		finish();
		if ("2".equals(intent.getStringExtra("position"))) {
			intent.setClass(mContext, QShowFileActivity_.class);
			startActivity(intent);
		} else {
			openDefaultActivityNotClose(QAlbumActivity_.class);
		}
    }

	@Click
	public void gallery_del() {
		if (listViews.size() == 1) {
			Bimp.tempSelectBitmap.clear();
            gallery_send.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
			Intent intent = new Intent("data.broadcast.action");
			sendBroadcast(intent);
			finish();
            openDefaultActivityNotClose(FeedbackQualityActivity_.class);
        } else {
			// location is an int, so this removes by index. For example, with 3 images and page 1
			// showing, the second image leaves both lists and 2 remain.
			Bimp.tempSelectBitmap.remove(location);
			// Views are cleared and the adapter gets the shortened list before
			// notifyDataSetChanged, so the pager rebuilds its pages from it.
			gallery_viewfixed.removeAllViews();
			listViews.remove(location);
			adapter.setListViews(listViews);
            gallery_send.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
			adapter.notifyDataSetChanged();
		}
	}

	@Click
	public void gallery_send() {
		finish();
        openDefaultActivityNotClose(FeedbackQualityActivity_.class);
    }

	/**
	 * Each bitmap is wrapped in a full-size PhotoView on a black background; img ends up holding
	 * the last view created.
	 */
	private void initList(Bitmap bm) {
		img = new PhotoView(this);
        img.setBackgroundColor(Color.BLACK);
        img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
        Log.i("listViewssize", listViews.size() + "");
    }

    /**
     * Unlike the album screen, an empty selection leaves the label text as it was and only
     * disables and dims the button.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
			gallery_send.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/8)");
			gallery_send.setPressed(true);
			gallery_send.setClickable(true);
            gallery_send.setTextColor(Color.WHITE);
        } else {
			gallery_send.setPressed(false);
			gallery_send.setClickable(false);
            gallery_send.setTextColor(Color.parseColor("#E1E0DE"));
        }
	}

	/**
	 * Returns false for every key without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
