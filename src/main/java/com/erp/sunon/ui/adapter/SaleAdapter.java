/*
 * Lists sale entries, each row showing the title, submit date and image URL from its SaleModel.
 * appendList adds a batch and then refreshes, and clear empties the list and refreshes only when
 * it was non-empty. getView reuses a recycled row when one is passed.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.SaleModel;
import com.erp.sunon.ui.view.SaleItemView;
import com.erp.sunon.ui.view.SaleItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SaleAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	private List<SaleModel> saleLists = new ArrayList<SaleModel>();
	private String currentItem;
	
	public void appendList(List<SaleModel> list) {
		// Nothing is added when every item is already present by equals; otherwise the whole batch
		// is added, repeats included, and the refresh runs either way.
		if(list != null && list.size()>0 && !saleLists.containsAll(list)){
			saleLists.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 清空列表中的数据
	 */
	public void clear() {
		// No refresh is sent for a list that is already empty.
		if(saleLists != null && saleLists.size() >0 ){
			saleLists.clear();
			notifyDataSetChanged();
		}
		
	}
	
	public void currentItem(String item) {
		currentItem = item;
	}

	@Override
	public int getCount() {
		return saleLists.size();
	}

	@Override
	public Object getItem(int position) {
		return saleLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SaleItemView saleItemView;
		if(convertView == null){
			saleItemView = SaleItemView_.build(context);
		}else{
			saleItemView = (SaleItemView) convertView;
		}
		
		SaleModel saleModel = saleLists.get(position);
		saleItemView.setItemView(saleModel.getTitle(),saleModel.getSubmit_Date(),saleModel.getImg_Url());
		return saleItemView;
	}

}
