/*
 * Lists direct subordinates by name (getYgxm) in the work-plan side menu and marks at most one row
 * with a check image. setImageVisible records the chosen position and redraws, and getView shows
 * the image only on the row whose position equals it.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanZJXSModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 工作计划右侧滑动菜单:直接下属列表,选中的下属显示勾选标记
 */
@EBean
public class WorkPlanSlidingAdapter extends BaseAdapter {
	@RootContext
	Context context;
	private List<HWorkPlanZJXSModel> lists = new ArrayList<HWorkPlanZJXSModel>();
	// 选中行,-1 为未选中下属(查看本人计划)
	private int selected = -1;

	public void appendList(List<HWorkPlanZJXSModel> list) {
		if (list != null && list.size() > 0) {
			// Appends without checking for duplicates; a null or empty batch just redraws.
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * The mark follows the position, not the model, so it stays on the same index if the list
	 * changes; any position outside the list leaves every row unmarked.
	 */
	public void setImageVisible(int position) {
		selected = position;
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.workplan_sliding_item, null);
			holderView = new ViewHolder();
			holderView.sliding_name = (TextView) convertView.findViewById(R.id.sliding_name);
			holderView.sliding_imag = (ImageView) convertView.findViewById(R.id.sliding_imag);
			convertView.setTag(holderView);
		} else {
			holderView = (ViewHolder) convertView.getTag();
		}
		holderView.sliding_name.setText(lists.get(position).getYgxm());
		// Set both ways on every bind, since a recycled row may still show the image from a
		// previous position.
		holderView.sliding_imag.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView sliding_name;
		ImageView sliding_imag;
	}
}
