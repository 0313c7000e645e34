/*
 * Backs a list of monthly plan rows from HWorkPlanMonthModel, with a selection mode in which each
 * row shows a check box instead of its image. Ticking rows records position to state in data and
 * adds each row's getFz score to sum. After every change, setSubmitBtn recolours and enables or
 * disables four action buttons owned by HWorkPlanActivity: txt_tj, txt_delete, txt_zt and txt_bj.
 * When xzzj is "1" or "2", each row shows its score, and txt_tj also needs the selected scores to
 * total exactly 100. appendList must run before any row is bound, because getView and setSubmitBtn
 * call equals on xzzj.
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
import com.erp.sunon.model.HWorkPlanMonthModel;
import com.erp.sunon.ui.activity.HWorkPlanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HWorkPlanMonthAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private HWorkPlanActivity context;
	private boolean isLongItem = false;
	private boolean allItemChecked = false;
	private List<HWorkPlanMonthModel> lists = new ArrayList<HWorkPlanMonthModel>();
	/**
	 * Keys are list positions and values are the row's getState at the moment it was ticked;
	 * setSubmitBtn decides the buttons only from these values.
	 */
	public Map<Integer, String> data = new HashMap<Integer, String>();// data
																		// 映射保存item点击位置

	public int sum = 0;
	/**
	 * Set on every appendList call, even when no rows are added, so the latest call decides
	 * whether scores show and whether the total of 100 is required.
	 */
	private String xzzj;

	public HWorkPlanMonthAdapter(HWorkPlanActivity context) {
		super();
		this.context = context;
	}

	/**
	 * Nothing is added for a null or empty batch, or when lists already holds every item by
	 * containsAll, so reloading the same page leaves one copy; a batch that only partly overlaps
	 * is added whole. The view is refreshed in every case.
	 */
	public void appendList(List<HWorkPlanMonthModel> list, String xzzj) {
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
		this.xzzj = xzzj;
		
		notifyDataSetChanged();
	}

	/**
	 * Only the rows go; data and sum keep their entries until itemLongClick or allItemChecked
	 * resets them.
	 */
	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Turns selection mode on or off and starts the selection over; the action buttons keep
	 * whatever state setSubmitBtn last gave them.
	 */
	public void itemLongClick(boolean ischecked) {
		this.isLongItem = ischecked;
		data.clear();
		sum = 0;
		allItemChecked = false;
		notifyDataSetChanged();
	}

	/**
	 * Select-all also switches selection mode on. Either way the selection and the score total
	 * start again from nothing; deselecting greys all four buttons, since nothing is left to act
	 * on. Selecting adds nothing here; getView adds each row as it is bound.
	 */
	public void allItemChecked(boolean isAllChecked) {
		this.allItemChecked = isAllChecked;
		isLongItem = true;
		sum = 0;
		data.clear();
		if (!allItemChecked) {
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
	 * Holds the child views of one inflated row and is stored as the row's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView workplan_week_mbz;
		TextView workplan_week_state; // 执行状态
		TextView workplan_week_gkmb;
		TextView workplan_week_dt;
		TextView txt_qzf;
		CheckBox check;
		ImageView workplan_week_img;
	}

	/**
	 * Counts how many of the state values "0" to "4" occur in data. More than one kind greys all
	 * four buttons; otherwise the single kind present picks which buttons are green and clickable.
	 * Values outside "0" to "4" are not counted, and an empty data map falls to the last branch.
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
			if(xzzj.equals("1") || xzzj.equals("2")){
				if(sum== 100){
					context.txt_tj.setTextColor(context.getResources().getColor(
							R.color.contacts_gree));
					context.txt_tj.setClickable(true);
				}else{
					context.txt_tj.setTextColor(context.getResources().getColor(
							R.color.gray));
					context.txt_tj.setClickable(false);
				}
			}else{
				context.txt_tj.setTextColor(context.getResources().getColor(
						R.color.contacts_gree));
				context.txt_tj.setClickable(true);
			}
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
		// Inflates only when there is no recycled row; otherwise the holder stored in the tag is
		// reused.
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
			viewHolder.txt_qzf = (TextView) convertView.findViewById(R.id.txt_qzf);//权重分
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind so that it captures this bind's position, since a
		// recycled check box was last bound to another row. It is a click listener, so the
		// setChecked calls further down don't touch data or sum; only a user tap does.
		viewHolder.check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String itemState = lists.get(position).getState();
				boolean currentCheked = ((CheckBox) v).isChecked();
				if (currentCheked) {
					sum = sum + lists.get(position).getFz();
					data.put(position, itemState);
				} else {
					// The clamp applies only when sum is already zero or below; otherwise the
					// row's score is subtracted.
					if(sum<=0){
						sum = 0;
					}else{
						sum = sum - lists.get(position).getFz();
					}
					data.remove(position);
				}
				setSubmitBtn(position);

			}

		});

		String n_state = lists.get(position).getN_state();

		if (isLongItem) {
			String itemState = lists.get(position).getState();
			viewHolder.check.setVisibility(View.VISIBLE);
			viewHolder.workplan_week_img.setVisibility(View.GONE);
			// In select-all mode, a bind adds the row to data, and its score to sum only the first
			// time the row is drawn, then refreshes the buttons.
			if (allItemChecked) {
				sum = sum + (data.containsKey(position) ? 0 : lists.get(position).getFz());
				data.put(position, itemState); // 全选 .chenkbox选中状态，
				viewHolder.check.setChecked(true);
				setSubmitBtn(position);

			} else {
				// The box shows whether data holds the row, so a rebound row keeps its tick.
				viewHolder.check.setChecked(data.containsKey(position)); // 全不选 。chenkbok按data显示选中状态 ，
			}
		} else {
			viewHolder.check.setVisibility(View.GONE);
			viewHolder.workplan_week_img.setVisibility(View.VISIBLE);
		}
		//权重分
		if(xzzj.equals("1")||xzzj.equals("2")){
			// Scores appear only under the same xzzj values that make setSubmitBtn demand a total
			// of 100.
			viewHolder.txt_qzf.setVisibility(View.VISIBLE);
			viewHolder.txt_qzf.setText(lists.get(position).getFz()+"分");
		}else{
			viewHolder.txt_qzf.setVisibility(View.GONE);
		}
		
		
		// Rows in state "0", the state that allows submit and delete, get a red title.
		if (lists.get(position).getState().equals("0")) {
			viewHolder.workplan_week_mbz.setTextColor(context.getResources()
					.getColor(R.color.red));
		} else {
			viewHolder.workplan_week_mbz.setTextColor(context.getResources()
					.getColor(R.color.black));
		}

		viewHolder.workplan_week_mbz.setText(lists.get(position).getHlzb()
				.toString());
		viewHolder.workplan_week_state.setText(n_state); // 执行状态
		viewHolder.workplan_week_gkmb.setText(lists.get(position).getXdfa());
		viewHolder.workplan_week_dt.setText(lists.get(position).getYjwc());

		return convertView;
	}
}
