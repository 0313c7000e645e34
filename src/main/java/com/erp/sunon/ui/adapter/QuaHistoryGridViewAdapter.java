/*
 * Fills a grid with one item view per string in the shared static quaxxlsimagelist, which must be
 * set before the grid draws. Each cell reuses a recycled view or builds a new one, and is passed
 * its string.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.ui.view.QuaHistoryDetailsItemView;
import com.erp.sunon.ui.view.QuaHistoryDetailsItemView_;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class QuaHistoryGridViewAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	/**
	 * Because the field is static, one list is shared by every instance. getCount treats null as
	 * empty, and getItem and getView are called only for positions below that count.
	 */
	public static ArrayList<String> quaxxlsimagelist;

	@Override
	public int getCount() {
		if(quaxxlsimagelist != null && !quaxxlsimagelist.isEmpty()){
			return quaxxlsimagelist.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return quaxxlsimagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		QuaHistoryDetailsItemView qhdItemView;
		if(convertView == null){
			qhdItemView = QuaHistoryDetailsItemView_.build(context);
		}else{
			qhdItemView = (QuaHistoryDetailsItemView) convertView;
		}
		
		qhdItemView.setItemView(quaxxlsimagelist.get(position).toString());
		return qhdItemView;
	}

}
