/*
 * Shows assigned work-plan models in the week-plan row layout, filling four text views from mbz,
 * n_state, gkmb and yjwc through a ViewHolder cached in each row's tag. HWorkPlanWBJAdapter and
 * HWorkPlanXBAdapter extend it unchanged, so edits here alter all three lists.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanJBModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 他人交办列表
 */
@EBean
public class HWorkPlanJBAdapter extends BaseAdapter {
	@RootContext
	Context context;
	private List<HWorkPlanJBModel> lists = new ArrayList<HWorkPlanJBModel>();

	/**
	 * Accepts lists of any HWorkPlanJBModel subtype. The whole batch is dropped only if lists
	 * already contains every element, and an empty batch counts as that; otherwise all of it is
	 * added, repeats included. The redraw happens either way.
	 */
	public void appendList(List<? extends HWorkPlanJBModel> list) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空listView
	 */
	public void clear() {
		// Redraws only when there was something to remove.
		if (lists != null && lists.size() > 0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		// First use inflates the row and caches its four text views in the tag; recycled rows
		// reuse them without another findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hworkplanweek_list_item, null);
			holderView = new ViewHolder();
			holderView.workplan_week_mbz = (TextView) convertView.findViewById(R.id.workplan_week_mbz);
			holderView.workplan_week_state = (TextView) convertView.findViewById(R.id.workplan_week_state);
			holderView.workplan_week_gkmb = (TextView) convertView.findViewById(R.id.workplan_week_gkmb);
			holderView.workplan_week_dt = (TextView) convertView.findViewById(R.id.workplan_week_dt);
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}
		HWorkPlanJBModel model = lists.get(position);
		holderView.workplan_week_mbz.setText(model.getMbz());
		holderView.workplan_week_state.setText(model.getN_state());
		holderView.workplan_week_gkmb.setText(model.getGkmb());
		holderView.workplan_week_dt.setText(model.getYjwc());
		return convertView;
	}

	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state;
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
	}
}
