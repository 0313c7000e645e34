/*
 * Holds the product rows of a quality-feedback history detail and renders each through a generated
 * HistoryDetailsListItemView_. Rows only grow through appendList; nothing in this class removes
 * them.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.QuaHistoryDetailModel;
import com.erp.sunon.ui.view.HistoryDetailsListItemView;
import com.erp.sunon.ui.view.HistoryDetailsListItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 质量反馈历史详情中的产品列表
 */
@EBean
public class HistoryDetailsListAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	private List<QuaHistoryDetailModel> detailLists = new ArrayList<QuaHistoryDetailModel>();
	
	public void appendList(List<QuaHistoryDetailModel> list) {
		// A batch that is null, empty or already fully present adds nothing; otherwise the full
		// batch is appended. The list is redrawn in every case.
		if(list != null && list.size()>0 && !detailLists.containsAll(list)){
			detailLists.addAll(list);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return detailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return detailLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 不良反馈显示名称blfkmc，不显示代码blfk
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryDetailsListItemView itemView;
		if(convertView == null){
			itemView = HistoryDetailsListItemView_.build(context);
		}else{
			itemView = (HistoryDetailsListItemView) convertView;
		}
		
		QuaHistoryDetailModel model = detailLists.get(position);
		// Argument order must match setItemView: cpxh, htdh, sss, bls, then the fault name and
		// fknr.
		itemView.setItemView(model.getCpxh(), model.getHtdh(), model.getSss(), model.getBls(), model.getBlfkmc(), model.getFknr());
		return itemView;
	}

}
