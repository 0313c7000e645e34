/*
 * Shows NewGoodsModel rows, each drawn by a NewGoodsItemView with its title, submit date and image
 * URL; the context comes from AndroidAnnotations through @RootContext.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.NewGoodsModel;
import com.erp.sunon.ui.view.NewGoodsItemView;
import com.erp.sunon.ui.view.NewGoodsItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewGoodsAdapter extends BaseAdapter {
	@RootContext
	Context context;
	private List<NewGoodsModel> newGoodsLists = new ArrayList<NewGoodsModel>();
	private String currentItem;

	/**
	 * Skips null, empty or already-contained batches, judged by containsAll; a partly new batch is
	 * added whole, then the view refreshes.
	 */
	public void appendList(List<NewGoodsModel> list) {
		if (list != null && list.size() > 0 && !newGoodsLists.containsAll(list)) {
			newGoodsLists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		if (newGoodsLists != null && newGoodsLists.size() > 0) {
			newGoodsLists.clear();
			notifyDataSetChanged();
		}
	}

	public void currentItem(String item) {
		this.currentItem = item;
	}

	@Override
	public int getCount() {
		return newGoodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return newGoodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewGoodsItemView newgoodsItemView;
		// Builds a new item view only when there is no recycled one; the cast below expects every
		// recycled view to be a NewGoodsItemView.
		if (convertView == null) {
			newgoodsItemView = NewGoodsItemView_.build(context);
		} else {
			newgoodsItemView = (NewGoodsItemView) convertView;
		}
		NewGoodsModel newgoodsModel = newGoodsLists.get(position);
		newgoodsItemView.setItemView(newgoodsModel.getTitle(),
				newgoodsModel.getSubmit_Date(), 
				newgoodsModel.getImg_Url());
		return newgoodsItemView;
	}
}
