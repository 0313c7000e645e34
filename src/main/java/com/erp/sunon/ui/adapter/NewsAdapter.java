/*
 * Backs a news list: callers add a batch or swap in a whole list, and each change calls
 * notifyDataSetChanged so the list redraws. getView reuses the row the list passes back when there
 * is one, else builds a new NewsItemView, then fills it with the item's title, submit date and
 * image URL.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.NewModel;
import com.erp.sunon.ui.view.NewsItemView;
import com.erp.sunon.ui.view.NewsItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class NewsAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	private List<NewModel> newsLists = new ArrayList<NewModel>();
	private String currentItem;
	
	public void appendList(List<NewModel> list) {
		// The batch is skipped only when every item is already present, judged by the models'
		// equals; a partly new batch is added in full, repeats included. Null or empty input adds
		// nothing, but the refresh below still runs.
		if(list != null && list.size()>0 && !newsLists.containsAll(list)){
			newsLists.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	public void appendSList(List<NewModel> list) {
		newsLists = list;
		notifyDataSetChanged();
	}
	
	/**
	 * 清空列表中的数据
	 */
	public void clear() {
		newsLists.clear();
		notifyDataSetChanged();
	}
	
	public void currentItem(String item) {
		currentItem = item;
	}

	@Override
	public int getCount() {
		return newsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return newsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NewsItemView newItemView;
		if(convertView == null){
			newItemView = NewsItemView_.build(context);
		}else{
			newItemView = (NewsItemView) convertView;
		}
		
		NewModel newModel = newsLists.get(position);
		newItemView.setItemView(newModel.getTitle(),newModel.getSubmit_date(),newModel.getImg_Url());
		return newItemView;
	}

}
