/*
 * Shows the processing log of an expense record, one row per entry, with node name, remark,
 * handler, action and time. Entries arrive through appendList, which also fills the code-to-action
 * map that getView reads. setContext must supply the hosting activity before any rows are drawn.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HExpenseLogsModel;
import com.erp.sunon.ui.activity.HExpenseDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class HExpenseDetailQtListViewAdapter extends BaseAdapter {
	HExpenseDetailActivity context;
	private LayoutInflater mInflater;
	private List<HExpenseLogsModel> lists = new ArrayList<HExpenseLogsModel>();
	/**
	 * Maps log type codes to action labels; initMap fills it, so it stays empty until the first
	 * appendList.
	 */
	protected Map<String, String> MapCZ = new HashMap<String, String>();
	private String node;// 当前签审节点

	/**
	 * 清空listView
	 */
	public void clear() {
		if (lists != null && lists.size() > 0) {
			lists.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加集合
	 * 
	 * @param list
	 */
	public void appendList(List<HExpenseLogsModel> list) {
		// Adds the whole list unless every element is already held; the map is refilled and
		// observers are notified either way.
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);

		}
		// Repeated calls put the same four keys again, so the map never grows past four entries.
		initMap();
		notifyDataSetChanged();
	}

	public void setContext(HExpenseDetailActivity context) {
		this.context = context;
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

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			view = mInflater.inflate(R.layout.hexpense_qt_list_item, null);
			holder.expense_jd = (TextView) view
					.findViewById(R.id.expense_jd);
			holder.expense_yj = (TextView) view
					.findViewById(R.id.expense_yj);
			holder.expense_clr = (TextView) view
					.findViewById(R.id.expense_clr);
			holder.expense_cz = (TextView) view
					.findViewById(R.id.expense_cz);
			holder.expense_sj = (TextView) view
					.findViewById(R.id.expense_sj);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.expense_jd.setText(lists.get(position).getNodename()
				.toString());
		holder.expense_yj.setText(lists.get(position).getRemark());
		// The handler column joins department and operator with a slash; for example, department
		// "A" and operator "B" give "A/B".
		holder.expense_clr.setText(lists.get(position).getOperatordept()+"/"+lists.get(position).getOperator());
		// A log type outside the four mapped codes gets null from the map.
		holder.expense_cz.setText( MapCZ.get(lists.get(position).getLogtype()));
		// Date and time are joined by a single space.
		holder.expense_sj.setText(lists.get(position).getOperatedate()+" "+lists.get(position).getOperatetime());
		
		
		return view;
	}

	private void initMap() {
		MapCZ.put("0", "批准");
		MapCZ.put("2", "提交");
		MapCZ.put("3", "退回");
		MapCZ.put("i", "流程干预");
	}

	class ViewHolder {
		TextView expense_jd;
		TextView expense_yj;
		TextView expense_clr;
		TextView expense_cz;
		TextView expense_sj;
	}
}
