/*
 * Pages a caller-supplied list of views in a ViewPager, using each view itself as the page key, so
 * isViewFromObject is an identity check and destroyItem detaches the same view so it can be added
 * again later.
 */
package com.erp.sunon.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 图片预览的翻页适配器，每页一个图片视图
 */
public class GalleryPageAdapter extends PagerAdapter {

	private ArrayList<View> listViews;

	public GalleryPageAdapter(ArrayList<View> listViews) {
		this.listViews = listViews;
	}

	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterwards so the pager rebuilds
	 * its pages.
	 */
	public void setListViews(ArrayList<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews == null ? 0 : listViews.size();
	}

	/**
	 * 删除图片后所有页都重新加入，页面不会停留在已删除的图片上
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
