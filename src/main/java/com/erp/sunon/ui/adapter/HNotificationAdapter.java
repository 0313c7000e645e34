/*
 * Accumulates notification models and shows each as an HNotificationItemView filled with the
 * model's title and time. Callers add results with appendList and reset with clear; both notify
 * the list to redraw.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.NotifiModel;
import com.erp.sunon.ui.view.HNotificationItemView;
import com.erp.sunon.ui.view.HNotificationItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 消息通知列表适配器
 */
@EBean
public class HNotificationAdapter extends BaseAdapter {
	/**
	 * Injected by AndroidAnnotations; getView builds new rows with it.
	 */
	@RootContext
	Context context;

	private List<NotifiModel> notifiLists = new ArrayList<NotifiModel>();

	public void appendList(List<NotifiModel> list) {
		if (list != null && list.size() > 0) {
			notifiLists.addAll(list);
		}
		// Notifies even for a null or empty batch, so appending nothing still triggers a redraw.
		notifyDataSetChanged();
	}

	/**
	 * 清空列表中的数据
	 */
	public void clear() {
		notifiLists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notifiLists.size();
	}

	@Override
	public Object getItem(int position) {
		return notifiLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HNotificationItemView notifiItemView;
		if (convertView == null) {
			// The generated HNotificationItemView_ builds a fresh row; otherwise the recycled row,
			// which this adapter only ever creates as an HNotificationItemView, is refilled.
			notifiItemView = HNotificationItemView_.build(context);
		} else {
			notifiItemView = (HNotificationItemView) convertView;
		}

		NotifiModel notifiModel = notifiLists.get(position);
		notifiItemView.setItemView(notifiModel.getTitle(), notifiModel.getTime());
		return notifiItemView;
	}
}
