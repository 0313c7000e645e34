/*
 * Backs a pinyin-sorted list of people, each with a CheckBox, showing department/title, name,
 * phone and an id code per row. Rows are SortModel objects, and zfList holds Model entries whose
 * names mark which rows start ticked. initDate turns that into the position-to-boolean map
 * isSelected. The constructor, appendList and updateListView each clear and rebuild the map, and
 * getView reads it to set each CheckBox. getPositionForSection and getSectionForPosition together
 * decide which rows carry a letter header.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.Model;
import com.erp.sunon.model.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HExpenseChooseJSRAdapter extends BaseAdapter {

	private List<SortModel> lists = new ArrayList<SortModel>();
	private List<Model> zfList;
	private Context context;

	// 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;
	
	/**
	 * list is copied in only when it is non-empty and not already fully contained. zfList must be
	 * non-null whenever rows exist, because initDate iterates it. isSelected is static, so
	 * building a new adapter replaces the map that every instance reads.
	 */
	public HExpenseChooseJSRAdapter(Context context,List<SortModel> list,List<Model> zfList){
		isSelected = new HashMap<Integer, Boolean>();
		this.context = context;
		if(list!=null && !lists.containsAll(list) &&list.size()>0)
		{
			lists.addAll(list);
		}
		this.zfList = zfList;
		this.getIsSelected().clear();
		initDate();
	}
	
	// 初始化isSelected的数据
	private void initDate() {
		// isUse records whether row i matched, and it is reset after each row so the next row
		// starts unmatched.
		boolean isUse = false;
		for (int i = 0; i < lists.size(); i++) {
			// Matching is exact equality between a Model name and getYgxm, and the first match
			// ends the scan; e.g. rows [A, B, C] with zfList names {B} give {0:false, 1:true,
			// 2:false}.
			Iterator<Model> iter = zfList.iterator();
			while(iter.hasNext())
			{
				Model model = iter.next();
				if(model.name.equals(lists.get(i).getYgxm()))
				{
					getIsSelected().put(i, true);
					isUse = true;
					break;
				}
			}
			if(!isUse)
			{
				getIsSelected().put(i, false);
			}else{
				isUse = false;
			}
		}
	}
	
	public void appendList(List<SortModel> list,List<Model> zfList){
		// Rows are added only when list is non-empty and not already fully present, so sending the
		// same list again keeps the row count. zfList is replaced in every case.
		if(list!=null && !lists.containsAll(list) &&list.size()>0)
		{
			lists.addAll(list);
		}
		this.zfList = zfList;
		this.getIsSelected().clear();
		initDate();
		notifyDataSetChanged();
		
	}
	
	
	public void setList(List<Model> list){
		// Only swaps zfList; the ticks in isSelected follow it after the next appendList or
		// updateListView.
		this.zfList = list;
	}
	
	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<SortModel> list){
		// Unlike appendList, this keeps a reference to the caller's list object rather than adding
		// its rows to the existing list.
		this.lists = list;
		this.getIsSelected().clear();
		initDate();
		notifyDataSetChanged();
	}
	
	public int getPositionForSection(int section) {
		// This is a linear scan for the first row whose upper-cased first pinyin character equals
		// section, or -1 if none; e.g. section 'Z' (90) finds the first row starting with z or Z.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = lists.get(i).getPinyinlastname();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the upper-cased first pinyin character, as getPositionForSection compares.
		return lists.get(position).getPinyinlastname().toUpperCase().charAt(0);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hexpense_item_jsr, null);
			holder.item_sort_dept = (TextView) convertView.findViewById(R.id.item_sort_dept);
			holder.item_sort_name = (TextView) convertView.findViewById(R.id.item_sort_name);
			holder.item_sort_tel = (TextView) convertView.findViewById(R.id.item_sort_tel);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.view_choose = (CheckBox) convertView.findViewById(R.id.view_choose);
			holder.item_sort_ygbm = (TextView) convertView.findViewById(R.id.item_sort_ygbm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SortModel sortModel = lists.get(position);

		// 获取分类的首字母
		String pingyin = getAlpha(sortModel.getPinyinlastname());

		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		int section = getSectionForPosition(position);
		boolean visible=false;
		// A header shows only on the first row of its letter group, which relies on rows being
		// sorted by first letter; e.g. rows Li, Liu, Ma get "L" above row 0 and "M" above row 2.
		if(position == getPositionForSection(section))
		{
			visible = true;
		}else{
			visible = false;
		}

		if (visible) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(pingyin);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}

		String ygxm = sortModel.getYgxm();
		String mobile = sortModel.getMobile();
		// Department and title are joined with '/'; a null part is printed as "null" by string
		// concatenation.
		String bmzw = sortModel.getBmmc() + "/" + sortModel.getZwsm();
		String ygbm = sortModel.getYgbm();

		holder.item_sort_name.setText(ygxm);
		holder.item_sort_tel.setText(mobile);
		holder.item_sort_dept.setText(bmzw);
		holder.item_sort_ygbm.setText(ygbm);
		
		// Every row needs an entry in the map, which initDate supplies; a missing entry would
		// unbox null and throw.
		holder.view_choose.setChecked(getIsSelected().get(position));
		return convertView;
		
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Static, so it replaces the map that every instance reads.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		HExpenseChooseJSRAdapter.isSelected = isSelected;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		String sortStr = "";
		if(str==null)
		{
			sortStr = "";
		}else{
			// Only the first character of the trimmed string is used, so the string must not be
			// empty after trimming.
			sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}return sortStr;
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}
}
