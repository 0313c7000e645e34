/*
 * Lists quality history records. appendList adds a batch and refreshes, and clear empties the list
 * and refreshes only when there was something to remove. getView reuses a passed-in row or builds
 * a new one, then fills it with the record's getKhmc value and submit date.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.QuaHistoryModel;
import com.erp.sunon.ui.view.QuaHistoryItemView;
import com.erp.sunon.ui.view.QuaHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 质量管理的历史信息数据加载适配器
 *
 */
@EBean
public class QuaHistoryAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	private List<QuaHistoryModel> quahistoryLists = new ArrayList<QuaHistoryModel>();
	private String currentItem;
	
	public void appendList(List<QuaHistoryModel> list) {
		// A batch that is already fully present, by equals, is skipped; a partly new one is added
		// whole, so repeats can appear. Null or empty input still triggers a refresh.
		if(list != null && list.size()>0 && !quahistoryLists.containsAll(list)){
			quahistoryLists.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 清空列表中的数据
	 */
	public void clear() {
		// No refresh is sent when the list is already empty.
		if(quahistoryLists != null && quahistoryLists.size() >0){
			quahistoryLists.clear();
			notifyDataSetChanged();
		}
		
	}
	
	public void currentItem(String item) {
		currentItem = item;
	}

	@Override
	public int getCount() {
		return quahistoryLists.size();
	}

	@Override
	public Object getItem(int position) {
		return quahistoryLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuaHistoryItemView quahistoryItemView;
		if(convertView == null){
			quahistoryItemView = QuaHistoryItemView_.build(context);
		}else{
			quahistoryItemView = (QuaHistoryItemView) convertView;
		}
		
		QuaHistoryModel quahistoryModel = quahistoryLists.get(position);
		quahistoryItemView.setItemView(quahistoryModel.getKhmc(),quahistoryModel.getSubmit_date());
		return quahistoryItemView;
	}

}
