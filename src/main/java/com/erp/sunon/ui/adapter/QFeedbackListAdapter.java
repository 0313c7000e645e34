/*
 * Displays added product entries as one text line each, built from the model's cpdm and cpxh. The
 * adapter keeps only a reference to the caller's list, so that list's later edits show after the
 * next notify.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.QFeedbackModel;
import com.erp.sunon.ui.view.QFeedbackListItemView;
import com.erp.sunon.ui.view.QFeedbackListItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 质量反馈中已添加的产品信息列表，每行显示产品代码和型号
 */
@EBean
public class QFeedbackListAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	/**
	 * Starts empty so getCount is 0 before the first appendList; passing null later would make
	 * getCount throw.
	 */
	private List<QFeedbackModel> qfeedbackLists = new ArrayList<QFeedbackModel>();
	
	/**
	 * 调用方每次传入完整的产品列表（Bimp.saveList），这里直接使用该列表，清空它也就清空了列表
	 */
	public void appendList(List<QFeedbackModel> list) {
		qfeedbackLists = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return qfeedbackLists.size();
	}

	@Override
	public Object getItem(int position) {
		return qfeedbackLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QFeedbackListItemView itemView;
		if(convertView == null){
			itemView = QFeedbackListItemView_.build(context);
		}else{
			itemView = (QFeedbackListItemView) convertView;
		}
		
		QFeedbackModel model = qfeedbackLists.get(position);
		// Two spaces separate the fields, e.g. cpdm A01 and cpxh X2 give "A01  X2".
		itemView.setItemView(model.getCpdm() + "  " + model.getCpxh());
		return itemView;
	}

}
