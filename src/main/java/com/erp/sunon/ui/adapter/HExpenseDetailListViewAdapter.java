/*
 * Backs a list of label/value rows for an expense detail screen, with Model.name as the label and
 * Model.tel as the value, and picks for each row whether to show plain text, an editable field or
 * a dropdown. Callers give the hosting activity through setContext, then supply rows and the
 * approval node through appendList. getView reads both of these, so both must be set before the
 * list draws. Dropdown choices are written back into the row's tel, and tapping the budget-officer
 * row starts a person chooser from the hosting activity.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.Model;
import com.erp.sunon.ui.activity.HExpenseDetailActivity;
import com.erp.sunon.ui.activity.HexpneseChoosePersonActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class HExpenseDetailListViewAdapter extends BaseAdapter {
	/**
	 * Set only through setContext; getView uses it to inflate rows, read colours, build spinner
	 * adapters and start the chooser.
	 */
	HExpenseDetailActivity context;
	private LayoutInflater mInflater;
	private List<Model> lists = new ArrayList<Model>();
	/**
	 * Approval node code that getView checks; only the two-argument appendList sets it.
	 */
	private String node;// 当前签审节点
	/**
	 * Label and value of the row bound most recently; each getView call overwrites them at its
	 * start.
	 */
	String detail_t;
	String detail;

	public void setContext(HExpenseDetailActivity context) {
		this.context = context;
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

	/**
	 * 添加集合
	 * 
	 * @param list
	 */
	public void appendList(List<Model> list) {
		// Adds the whole incoming list unless every element is already held; a null or empty list
		// adds nothing, but observers are notified in every case.
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void appendList(List<Model> list, String node) {
		if (list != null && !lists.containsAll(list) && list.size() > 0) {
			lists.addAll(list);
		}
		// The node is replaced even when no rows are added, so a refresh with the same rows can
		// change which rows are editable.
		this.node = node;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		detail_t = lists.get(position).name;
		detail = lists.get(position).tel;
		View view;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			view = mInflater.inflate(R.layout.hexpense_detail_main_item, null);

			holder.expense_relout1 = (RelativeLayout) view
					.findViewById(R.id.expense_relout1);
			holder.expense_detail_t = (TextView) view
					.findViewById(R.id.expense_detail_t);
			holder.expense_detail = (TextView) view
					.findViewById(R.id.expense_detail);
			holder.expense_detail_tt = (TextView) view
					.findViewById(R.id.expense_detail_tt);
			holder.expense_ed_detail = (EditText) view
					.findViewById(R.id.expense_ed_detail);
			holder.expense_sp_detail = (Spinner) view
					.findViewById(R.id.expense_sp_detail);
			holder.expense_detail_sp_t = (TextView) view
					.findViewById(R.id.expense_detail_sp_t);
			// The edit field is tagged with the current position on both the fresh and the
			// recycled path, so the tag always names the row now shown and not the one the view
			// was inflated for.
			holder.expense_ed_detail.setTag(Integer.valueOf(position));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.expense_ed_detail.setTag(Integer.valueOf(position));
		}
		// 下拉框
		List<String> spdata = new ArrayList<String>();
		// Becomes true only for the five node codes below; any other node leaves the approved
		// amounts read-only.
		boolean sj_zjr_bjs = false;
		// 判断当前节点是否允许修改批准数
		
		if (!detail_t.equals("title")) {// 非标题行
			switch (node) {
			case "1150":
				sj_zjr_bjs = true;
				break;
			case "1151":
				sj_zjr_bjs = true;
				break;
			case "1153":
				sj_zjr_bjs = true;
				break;
			case "1154":
				sj_zjr_bjs = true;
				break;
			case "1155":
				sj_zjr_bjs = true;
				break;
			}

			// The editable layout needs both an allowed node and one of the two approved-amount
			// labels; for example node "1151" with label 业务批准数： shows the edit field, while node
			// "1152" shows the same row as plain text.
			if (sj_zjr_bjs && (detail_t.equals("批准发生数：") ||detail_t.equals("业务批准数：") )) {
				
				// Phone input type brings up a keypad of digits and phone symbols for the amount.
				holder.expense_ed_detail.setInputType(InputType.TYPE_CLASS_PHONE);
				
				//发生数、业务的批准数可以修改
				holder.expense_detail_tt.setText(detail_t);
				holder.expense_ed_detail.setText(detail);
				holder.expense_detail.setVisibility(View.GONE);
				holder.expense_detail_t.setVisibility(View.GONE);
				holder.expense_detail_tt.setVisibility(View.VISIBLE);
				holder.expense_ed_detail.setVisibility(View.VISIBLE);
				holder.expense_sp_detail.setVisibility(View.GONE);
				holder.expense_detail_sp_t.setVisibility(View.GONE);
			} else {
				
				// A fresh adapter is set on every bind; the choice is kept as the row's value (tel)
				// and selected again below, so a rebound row keeps it.
				if (detail_t.equals("是否提交部门预算员审核：")) {

					holder.expense_detail_sp_t.setText(detail_t);
					spdata.add("否");
					spdata.add("是");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							spdata);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					holder.expense_sp_detail.setAdapter(adapter);

					holder.expense_detail.setVisibility(View.GONE);
					holder.expense_detail_t.setVisibility(View.GONE);
					holder.expense_ed_detail.setVisibility(View.GONE);
					holder.expense_detail_tt.setVisibility(View.GONE);
					holder.expense_sp_detail.setVisibility(View.VISIBLE);
					holder.expense_detail_sp_t.setVisibility(View.VISIBLE);
				} else if (detail_t.equals("是否提交后续环节：")
						|| detail_t.equals("审批意见：")) {

					holder.expense_detail_sp_t.setText(detail_t);
					spdata.add("同意");
					spdata.add("不同意，作废");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							spdata);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					holder.expense_sp_detail.setAdapter(adapter);

					holder.expense_detail.setVisibility(View.GONE);
					holder.expense_detail_t.setVisibility(View.GONE);
					holder.expense_ed_detail.setVisibility(View.GONE);
					holder.expense_detail_tt.setVisibility(View.GONE);
					holder.expense_sp_detail.setVisibility(View.VISIBLE);
					holder.expense_detail_sp_t.setVisibility(View.VISIBLE);
				} else if (detail_t.equals("是否提交下一步：")) {

					holder.expense_detail_sp_t.setText(detail_t);
					spdata.add("交下一步审批");
					spdata.add("退回申请人");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							spdata);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					holder.expense_sp_detail.setAdapter(adapter);

					holder.expense_detail.setVisibility(View.GONE);
					holder.expense_detail_t.setVisibility(View.GONE);
					holder.expense_ed_detail.setVisibility(View.GONE);
					holder.expense_detail_tt.setVisibility(View.GONE);
					holder.expense_sp_detail.setVisibility(View.VISIBLE);
					holder.expense_detail_sp_t.setVisibility(View.VISIBLE);
				}

				else {

					// Any other label falls back to a read-only label and value pair.
					holder.expense_detail_t.setText(detail_t);
					holder.expense_detail.setText(detail);
					// The colour is set in both branches because a recycled view keeps the colour
					// of the row it last showed.
					if (detail_t.equals("部门预算员：") ) {
						holder.expense_detail.setTextColor(context
								.getResources().getColor(R.color.skyblue));
					} else {
						holder.expense_detail.setTextColor(context
								.getResources().getColor(R.color.black));
					}
					holder.expense_ed_detail.setVisibility(View.GONE);
					holder.expense_detail_tt.setVisibility(View.GONE);
					holder.expense_detail_t.setVisibility(View.VISIBLE);
					holder.expense_detail.setVisibility(View.VISIBLE);
					holder.expense_sp_detail.setVisibility(View.GONE);
					holder.expense_detail_sp_t.setVisibility(View.GONE);
				}
				// spdata is non-empty only when one of the three dropdown branches ran, so
				// read-only rows get no selection and no listener.
				if (!spdata.isEmpty()) {
					// Restores the stored value as the selection; indexOf returns -1 for a value
					// that is not one of the choices, and that is clamped to 0. For example, tel
					// "是" selects index 1, and tel null selects index 0.
					holder.expense_sp_detail.setSelection(Math.max(0, spdata.indexOf(detail)));
					holder.expense_sp_detail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
							// Writes the chosen text back into the row model, so a later rebind
							// restores it through the selection above.
							lists.get(position).tel = (String) parent.getItemAtPosition(i);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			}
		} else {

			// Title rows hide all six child views and leave only the row container.
			holder.expense_detail_t.setVisibility(View.GONE);
			holder.expense_detail_tt.setVisibility(View.GONE);
			holder.expense_detail.setVisibility(View.GONE);
			holder.expense_ed_detail.setVisibility(View.GONE);
			holder.expense_sp_detail.setVisibility(View.GONE);
			holder.expense_detail_sp_t.setVisibility(View.GONE);
		}

		// Every row gets this listener, but it acts only for the budget-officer row.
		holder.expense_relout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is read again at click time because by then detail_t holds whichever
				// row was bound last.
				detail_t = lists.get(position).name;
				if (detail_t.equals("部门预算员：")) {
					Intent intent = new Intent(context,
							HexpneseChoosePersonActivity_.class);
					intent.putExtra("position", position);
					// Starts the chooser from the hosting activity with request code 1 and the row
					// index in the "position" extra.
					context.startActivityForResult(intent, 1);
				}
			}
		});

		return view;
	}

	/**
	 * Caches the seven child views of a row; it is stored as the view's tag so recycled views skip
	 * findViewById.
	 */
	class ViewHolder {
		protected TextView expense_detail;
		protected TextView expense_detail_t;
		protected TextView expense_detail_tt;
		protected EditText expense_ed_detail;
		protected RelativeLayout expense_relout1;
		protected Spinner expense_sp_detail;
		protected TextView expense_detail_sp_t;
	}
}
