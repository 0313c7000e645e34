/*
 * Supplies a poster pager that scrolls without end. appendList must be called with the image URLs
 * and the pager before any page is built, because instantiateItem reads both. Each page is a new
 * ImageView that loads its URL through ABitmap with a loading placeholder, and gets a click
 * listener holding the list size and the wrapped index. Pages are removed when destroyed, and
 * since getItemPosition returns POSITION_NONE, all pages are rebuilt on notifyDataSetChanged.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccw.abase.core.ABitmap;
import com.ccw.abase.kit.ResKit;
import com.ccw.abase.view.AutoScrollViewPager;
import com.erp.sunon.ui.listener.PosterClickListener;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PosterPagerAdapter extends PagerAdapter {
	@RootContext
	Context context;
	private List<String> mposterImage;
	private AutoScrollViewPager mPosterPager;
	
	private ResKit resKit = new ResKit();
	
	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE pages so the pager can keep scrolling; the real images repeat
		// because each position is taken modulo the list size.
		return Integer.MAX_VALUE;
	}
	public void appendList(List<String> posterImage,AutoScrollViewPager home_poster_paper) {
		mposterImage = posterImage;
		mPosterPager = home_poster_paper;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ABitmap aBitmap = new ABitmap();
		
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		aBitmap.configDefaultImage(resKit.getResId("home_img_loading", "drawable"), resKit.getResId("home_img_loading", "drawable"));
		// For example, position 7 with 3 images shows image 7 % 3 = 1. The list must be non-empty,
		// since the modulo needs a non-zero size.
		aBitmap.display(imageView,  mposterImage.get(position%mposterImage.size()));
		container.addView(imageView);
		imageView.setOnClickListener(new PosterClickListener(mposterImage.size(),position%mposterImage.size(),mPosterPager));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView)object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// 图片地址更新后 notifyDataSetChanged 重建已有的页
		return POSITION_NONE;
	}
}
