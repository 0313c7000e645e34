/*
 * Lists the lines of an expense with four read-only values and two editable numbers per row. Rows
 * come from appendList; the overload that takes node also records the approval node code. getView
 * checks that code when it inflates a row, to decide whether the two fields accept input. Each
 * edit writes the parsed value back into that row's model and recomputes the column total into the
 * activity's hj_pzfss or hj_ywpzs view, so setContext must be called before rows are shown.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HExpenseDt2Model;
import com.erp.sunon.ui.activity.HExpenseDetailActivity;
import com.erp.sunon.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class HExpenseDetailDt2ListViewAdapter extends BaseAdapter {

	private List<HExpenseDt2Model> lists = new ArrayList<>();

	HExpenseDetailActivity context;
	
	public void clear(){
		if(lists!= null && lists.size() >0)
		{
			lists.clear();
			notifyDataSetChanged();
		}
	}
	
	public void appendList(List<HExpenseDt2Model> list)
	{
		// Rows are added only when list is non-empty and not already fully present, so sending the
		// same list again keeps the row count.
		if(list!=null && !lists.containsAll(list) && list.size()>0)
		{
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The default "0" matches no editable case, so rows stay read-only until a node is given.
	 */
	private String node = "0";
	
	public void appendList(List<HExpenseDt2Model> list,String node)
	{
		if(list!=null && !lists.containsAll(list) && list.size()>0)
		{
			lists.addAll(list);
		}
		this.node = node;
		notifyDataSetChanged();
	}
	
	public void setContext(HExpenseDetailActivity context) {
		this.context = context;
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
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The new holder is used only when a row is inflated; a recycled view supplies its own
		// holder from the tag.
		ViewHolder viewHolder = new ViewHolder();
		boolean enable = false;

		
		Log.i("local", "getview");
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// node is read only here, so views inflated before a later appendList(list, node) keep
		// their earlier editability.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.hexpense_dt2_list_item, null);
			viewHolder.expense_zymc = (TextView) convertView
					.findViewById(R.id.expense_zymc);
			viewHolder.expense_ysmc = (TextView) convertView
					.findViewById(R.id.expense_ysmc);
			viewHolder.expense_fss = (TextView) convertView
					.findViewById(R.id.expense_fss);
			viewHolder.expense_pzfss = (EditText) convertView
					.findViewById(R.id.expense_pzfss);
			viewHolder.expense_zjs = (TextView) convertView
					.findViewById(R.id.expense_zjs);
			viewHolder.expense_ywpzs = (EditText) convertView
					.findViewById(R.id.expense_ywpzs);
			
			// 仅在这些审批节点允许编辑
			// Only nodes 1150, 1151, 1153, 1154 and 1155 make the amounts editable; any other
			// code, 1152 included, keeps them read-only. node must be non-null, because switching
			// on a null String throws.
			switch (node) {
			case "1150":
			
				enable = true;
				break;
			case "1151":
				
				enable = true;
				break;
			case "1153":
				
				enable = true;
				break;
			case "1154":
				
				enable = true;
				break;
			case "1155":
				
				enable = true;
				break;
			}
			if(!enable)
			{
				// Read-only fields lose touch focus but still display their values.
				viewHolder.expense_pzfss.setFocusableInTouchMode(false);
				viewHolder.expense_ywpzs.setFocusableInTouchMode(false);
			}else{
				// Editable fields get the phone keypad, which can produce symbols that
				// Float.parseFloat rejects.
				viewHolder.expense_pzfss.setInputType(InputType.TYPE_CLASS_PHONE);
				viewHolder.expense_ywpzs.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A reused row first drops the watchers of its last binding, so that the setText calls
		// below and later edits do not write into the row it showed before.
		viewHolder.expense_pzfss.removeTextChangedListener(viewHolder.pzfssWatcher);
		viewHolder.expense_ywpzs.removeTextChangedListener(viewHolder.ywpzsWatcher);
		viewHolder.expense_zymc.setText(lists.get(position).getXmmc().toString());
		viewHolder.expense_ysmc.setText(lists.get(position).getYsmc().toString());
		viewHolder.expense_fss.setText(String.valueOf(lists.get(position).getFs()));
		// These setText calls run with no watcher attached, so binding does not rewrite the model
		// or the totals.
		viewHolder.expense_pzfss.setText(String.valueOf(lists.get(position).getPzfs()));
		viewHolder.expense_zjs.setText(String.valueOf(lists.get(position).getSf()));
		viewHolder.expense_ywpzs.setText(String.valueOf(lists.get(position).getYwpzsf()));
		// Each watcher captures this position and is stored in the holder, so an edit updates the
		// row shown now and the next bind can detach the watcher.
		viewHolder.expense_pzfss.addTextChangedListener(viewHolder.pzfssWatcher = new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Blank text counts as 0; text that is not a number (a keypad symbol) changes nothing.
				// The loop sums getPzfs over all rows into hj_pzfss; for example, 2.0 and 3.5 show
				// "5.5". If any row has a null getXmmc, the method returns and the total is left as it was.
				HExpenseDt2Model dt2 = lists.get(position);
				float sl;
				try{
					sl = Float.parseFloat(StringUtils.isBlank(s.toString())?"0":s.toString());
				}catch(NumberFormatException e){
					return;
				}
				dt2.setPzfs(sl);
				float total = 0;
				
				for(HExpenseDt2Model dts2 : lists){
					if(dts2.getXmmc() == null){
						return;
					}
					try{
						total += dts2.getPzfs();
					}catch(Exception e){
						
					}
				}
				context.hj_pzfss.setText(String.valueOf(total));
		    }
		});
		viewHolder.expense_ywpzs.addTextChangedListener(viewHolder.ywpzsWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Same steps as the other watcher, applied to getYwpzsf and the hj_ywpzs total.
				HExpenseDt2Model dt2 = lists.get(position);
				float sl;
				try{
					sl = Float.parseFloat(StringUtils.isBlank(s.toString())?"0":s.toString());
				}catch(NumberFormatException e){
					return;
				}
				dt2.setYwpzsf(sl);
				float total = 0;
				
				for(HExpenseDt2Model dts2 : lists){
					if(dts2.getXmmc() == null){
						return;
					}
					try{
						total += dts2.getYwpzsf();
					}catch(Exception e){
						
					}
				}
				context.hj_ywpzs.setText(String.valueOf(total));
			}
		});
		
		return convertView;
	}

	/**
	 * Besides the six views, the holder keeps the two current watchers so that getView can remove
	 * them before it binds the row again.
	 */
	class ViewHolder {
		TextView expense_zymc;
		TextView expense_ysmc;
		TextView expense_fss;
		EditText expense_pzfss;
		TextView expense_zjs;
		EditText expense_ywpzs;
		TextWatcher pzfssWatcher;
		TextWatcher ywpzsWatcher;
	}
}
