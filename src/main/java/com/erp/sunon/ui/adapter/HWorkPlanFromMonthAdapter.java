/*
 * Lists monthly work plan items in the row layout used for weekly items, with the checkbox always
 * hidden and the image always shown. Callers pass the rows together with the xzzj flag to
 * appendList. getView reads that flag on every bind, so appendList must run before rows are drawn.
 * The context is injected as the AndroidAnnotations root context.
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

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HWorkPlanFromMonthAdapter extends BaseAdapter {
	@RootContext
	Context context;
	private LayoutInflater mInflater;
	/**
	 * Flag set by appendList; a value of "1" or "2" makes getView show each row's score.
	 */
	private String xzzj;
	private List<HWorkPlanMonthModel> lists = new ArrayList<HWorkPlanMonthModel>();
	
	public void appendList(List<HWorkPlanMonthModel> list,String xzzj) {
		// Adds the whole list unless every element is already held; the flag is replaced and
		// observers are notified even when nothing is added.
		if (list != null && !lists.containsAll(list) && list.size() > 0) {

			lists.addAll(list);
		}
		this.xzzj = xzzj;
		notifyDataSetChanged();
	}

	/**
	 * 清空listView
	 */
	public void clear() {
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
	public Object getItem(int posiiton) {

		return lists.get(posiiton);
	}

	@Override
	public long getItemId(int posiiton) {
		return posiiton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holderView;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.hworkplanweek_list_item, null);
			holderView = new ViewHolder();
			holderView.workplan_week_mbz = (TextView) view
					.findViewById(R.id.workplan_week_mbz);

			holderView.workplan_week_state = (TextView) view
					.findViewById(R.id.workplan_week_state);

			holderView.workplan_week_gkmb = (TextView) view
					.findViewById(R.id.workplan_week_gkmb);
			holderView.workplan_week_dt = (TextView) view
					.findViewById(R.id.workplan_week_dt);
			holderView.check = (CheckBox) view
					.findViewById(R.id.check);
			holderView.workplan_week_img = (ImageView) view
					.findViewById(R.id.workplan_week_img);
			holderView.txt_qzf = (TextView) view
					.findViewById(R.id.txt_qzf);
			view.setTag(holderView);
		} else {
			view = convertView;
			holderView = (ViewHolder) view.getTag();
		}

		String n_state = lists.get(position).getN_state();

		// This layout's checkbox is not used here, so it is hidden on every bind, whether the view
		// is fresh or recycled.
		holderView.check.setVisibility(View.GONE);
		holderView.workplan_week_img.setVisibility(View.VISIBLE);
		// 判断是否显示得分
		if (xzzj.equals("1") || xzzj.equals("2")) {
			holderView.txt_qzf.setVisibility(View.VISIBLE);
			holderView.txt_qzf.setText(lists.get(position).getFz()+"分");
		} else {
			holderView.txt_qzf.setVisibility(View.GONE);
		}

		holderView.workplan_week_mbz.setText(lists.get(position).getHlzb()
				.toString());
		holderView.workplan_week_state.setText(n_state);
		holderView.workplan_week_gkmb.setText(lists.get(position).getXdfa());
		holderView.workplan_week_dt.setText(lists.get(position).getYjwc());

		return view;
	}

	/**
	 * Holds the seven child views of a row and is stored as the view's tag so it can be reused.
	 */
	class ViewHolder {
		TextView workplan_week_mbz;

		TextView workplan_week_gkmb;

		TextView workplan_week_state;

		TextView workplan_week_dt;
		CheckBox check;
		TextView txt_qzf;

		ImageView workplan_week_img;

	}
}
