/*
 * Shows the invoice lines of an expense (type, content, quantity, amount), followed by one totals
 * row. appendList adds the lines, stores the totals sl and je, and appends a blank
 * HExpenseDt1Model whose type is the totals label. getView recognises that row by its label,
 * colours it, and prints the stored totals instead of the row's own fields. setContext must be
 * called before the first getView, which uses the activity to inflate rows and to get colours.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HExpenseDt1Model;
import com.erp.sunon.ui.activity.HExpenseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class HExpenseDetailDt1ListViewAdapter extends BaseAdapter {

	private List<HExpenseDt1Model> lists = new ArrayList<>();

	HExpenseDetailActivity context;
	/**
	 * Totals printed on the label row; they come from the caller and are not summed from the rows.
	 */
	float sl ;
	float je;

	public void setContext(HExpenseDetailActivity context) {
		this.context = context;
	}
	
	public void clear(){
        // Notifies only when something was removed.
        if(lists!= null && lists.size() >0)
        {
            lists.clear();
            notifyDataSetChanged();
        }
    }

	public void appendList(List<HExpenseDt1Model> list,float sl,float je) {
		    // A totals row is appended on every call, even when no lines are added, so call clear
		    // first to keep a single totals row.
		    if(list!=null && !lists.containsAll(list) && list.size()>0)
            {
                lists.addAll(list);
            }
		        this.sl = sl;
		        this.je = je;
		        HExpenseDt1Model totalRow = new HExpenseDt1Model();
		        totalRow.setFplb("合计：");
		        lists.add(totalRow);
            notifyDataSetChanged();
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int i) {
		return lists.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	private LayoutInflater mInflater;

	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched from the activity on each call.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.hexpense_dt1_list_item, null);
			viewHolder.expense_lx = (TextView) convertView
					.findViewById(R.id.expense_lx);
			viewHolder.expense_nr = (TextView) convertView
					.findViewById(R.id.expense_nr);
			viewHolder.expense_sl = (TextView) convertView
					.findViewById(R.id.expense_sl);
			viewHolder.expense_je = (TextView) convertView
					.findViewById(R.id.expense_je);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any line whose type equals the label is drawn as a totals row.
		if(lists.get(position).getFplb().equals("合计："))
		{
			viewHolder.expense_lx.setTextColor(context.getResources().getColor(R.color.hotpink));
			viewHolder.expense_sl.setTextColor(context.getResources().getColor(R.color.hotpink));
			viewHolder.expense_je.setTextColor(context.getResources().getColor(R.color.hotpink));
			viewHolder.expense_lx.setText(lists.get(position).getFplb().toString());
			// Colours are set in both branches because views are recycled; without the reset, a
			// reused totals row would keep its pink text.
			viewHolder.expense_nr.setText("");
			viewHolder.expense_sl.setText(String.valueOf(sl));
			viewHolder.expense_je.setText(String.valueOf(je));
		}else{
			viewHolder.expense_lx.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.expense_sl.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.expense_je.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.expense_lx.setText(lists.get(position).getFplb()
					.toString());
			// toString is called on the type and content of data lines, so both must be non-null.
			viewHolder.expense_nr.setText(lists.get(position).getFpnr()
					.toString());
			viewHolder.expense_sl.setText(String.valueOf(lists.get(position)
					.getFpsl()));
			viewHolder.expense_je.setText(String.valueOf(lists.get(position)
					.getFpje()));
		}
		
		return convertView;
	}

	/**
	 * Holds the four TextViews, looked up once per inflated row and kept as the row's tag.
	 */
	class ViewHolder {
		TextView expense_lx;
		TextView expense_nr;
		TextView expense_sl;
		TextView expense_je;
	}
}
