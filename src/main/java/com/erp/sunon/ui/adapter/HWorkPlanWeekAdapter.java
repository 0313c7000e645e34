/*
 * Backs a list of weekly plan rows from HWorkPlanWeekModel with a selection mode but no scores.
 * While selection is on, a check box replaces each row's image, ticked rows are kept in data as
 * position to state, and setSubmitBtn turns four buttons of HWorkPlanActivity green and clickable
 * or grey according to the states chosen. The activity calls itemLongClick or allItemChecked to
 * change the mode. Both end with notifyDataSetChanged, so getView redraws every visible row under
 * the new flags.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanWeekModel;
import com.erp.sunon.ui.activity.HWorkPlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HWorkPlanWeekAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private HWorkPlanActivity context;
	private boolean isLongItem = false;
	private boolean allItemChecked = false;
	private List<HWorkPlanWeekModel> lists = new ArrayList<HWorkPlanWeekModel>();
	private int submit = -1;
	/**
	 * Keys are positions in lists and values are each row's getState, so entries point at rows by
	 * place; clear empties both together so no entry outlives its row.
	 */
	public Map<Integer, String> data = new HashMap<Integer, String>();// data
																		// 映射保存item点击位置

	public HWorkPlanWeekAdapter(HWorkPlanActivity context) {
		this.context = context;
	}

	/**
	 * Skips a null or empty batch and one whose items lists already holds by containsAll; a partly
	 * overlapping batch is added whole, and the view refreshes either way.
	 */
	public void appendList(List<HWorkPlanWeekModel> list) {
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Switches selection mode and drops all ticks; the buttons are not recoloured here.
	 */
	public void itemLongClick(boolean ischecked) {
		this.isLongItem = ischecked;
		allItemChecked = false;
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Selecting all keeps earlier entries in data and fills the rest only as getView binds each
	 * visible row, so rows never drawn stay out of data. Deselecting empties data and greys all
	 * four buttons. Either way, selection mode is switched on.
	 */
	public void allItemChecked(boolean isAllChecked) {
		this.allItemChecked = isAllChecked;
		if (!allItemChecked) {
			data.clear();
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_zt.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_bj.setClickable(false);
		}
		isLongItem = true;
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

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state; // 执行状态
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
		CheckBox check;
		ImageView workplan_week_img;
	}

	/**
	 * Counts the distinct values "0" to "4" present in data. Example: ticks on a "0" row and a "1"
	 * row give a count of 2 and grey everything; two "0" rows give 1 and take the "0" branch.
	 */
	public void setSubmitBtn(int position) {
		boolean datavalue[] = { data.containsValue("0"), data.containsValue("1"),
				data.containsValue("2"), data.containsValue("3"),
				data.containsValue("4") };
		int i = 0; // 多个状态同时选择
		for (boolean value : datavalue) {
			if (value) {
				i++;
			}
		}
		if (i > 1) {
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_zt.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_bj.setClickable(false);
		} else if (data.containsValue("0")) {
			context.txt_tj.setText("提交");
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.contacts_gree));
			context.txt_tj.setClickable(true);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.contacts_gree));
			context.txt_delete.setClickable(true);
			context.txt_bj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_bj.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_zt.setClickable(false);
		} else if (data.containsValue("1")) {
			context.txt_tj.setText("取消提交");
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.contacts_gree));
			context.txt_tj.setClickable(true);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(
					R.color.contacts_gree));
			context.txt_bj.setClickable(true);
			context.txt_zt.setTextColor(context.getResources().getColor(
					R.color.contacts_gree));
			context.txt_zt.setClickable(true);
		} else if (data.containsValue("2")) {
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_bj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_bj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_delete.setClickable(false);
			context.txt_zt.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_zt.setClickable(false);
		} else {
			context.txt_bj.setTextColor(context.getResources().getColor(R.color.contacts_gree));
			context.txt_bj.setClickable(true);
			context.txt_tj.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_tj.setClickable(false);
			context.txt_delete.setTextColor(context.getResources().getColor(
					R.color.gray));
			context.txt_delete.setClickable(false);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hworkplanweek_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.workplan_week_mbz = (TextView) convertView
					.findViewById(R.id.workplan_week_mbz);
			viewHolder.workplan_week_state = (TextView) convertView
					.findViewById(R.id.workplan_week_state); // 执行状态
			viewHolder.workplan_week_gkmb = (TextView) convertView
					.findViewById(R.id.workplan_week_gkmb);
			viewHolder.workplan_week_dt = (TextView) convertView
					.findViewById(R.id.workplan_week_dt);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
			viewHolder.workplan_week_img = (ImageView) convertView
					.findViewById(R.id.workplan_week_img);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set again on each bind so the listener holds this bind's position. Being a click
		// listener, it ignores the setChecked calls below and reacts only to user taps.
		viewHolder.check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String itemState = lists.get(position).getState();
				boolean currentCheked = ((CheckBox) v).isChecked();
				if (currentCheked) {
					data.put(position, itemState);
				} else {
					data.remove(position);
				}
				setSubmitBtn(position);

			}

		});

		String n_state = lists.get(position).getN_state();

		if (isLongItem) {
			viewHolder.check.setVisibility(View.VISIBLE);
			viewHolder.workplan_week_img.setVisibility(View.GONE);
			// Each bind under select-all writes the row into data and reapplies the buttons, so
			// the selection grows as the user scrolls.
			if (allItemChecked) {
				viewHolder.check.setChecked(true); // 全选 .chenkbox选中状态，
				String itemState = lists.get(position).getState();
				data.put(position, itemState);
				setSubmitBtn(position);
			} else {
				viewHolder.check.setChecked(data.containsKey(position)); // 全不选 。chenkbok按data显示选中状态 ，
			}
		} else {
			viewHolder.check.setVisibility(View.GONE);
			viewHolder.workplan_week_img.setVisibility(View.VISIBLE);
		}
		// Rows in state "0", the state that allows submit and delete, get a red title.
		if (lists.get(position).getState().equals("0")) {
			viewHolder.workplan_week_mbz.setTextColor(context.getResources()
					.getColor(R.color.red));
		} else {
			viewHolder.workplan_week_mbz.setTextColor(context.getResources()
					.getColor(R.color.black));
		}

		viewHolder.workplan_week_mbz.setText(lists.get(position).getMbz()
				.toString());
		viewHolder.workplan_week_state.setText(n_state); // 执行状态
		viewHolder.workplan_week_gkmb.setText(lists.get(position).getGkmb());
		viewHolder.workplan_week_dt.setText(lists.get(position).getYjwc());

		return convertView;
	}
}
