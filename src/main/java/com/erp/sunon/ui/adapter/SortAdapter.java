/*
 * Shows contacts ordered by pinyin surname, with a letter header only above the first row of each
 * initial. A row's section is the upper-cased first character of its surname.
 * getPositionForSection scans from the top for the first row with that section, and getView shows
 * the header when that row is the current one. appendList adds a batch, updateListView swaps in
 * the caller's list, and both refresh. Each row shows the employee number, name, mobile, and the
 * getBmmc and getZwsm values joined by a slash.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.SortModel;
import com.erp.sunon.ui.view.SortItemView;
import com.erp.sunon.ui.view.SortItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SortAdapter extends BaseAdapter{
	@RootContext
	Context context;
	
	private List<SortModel> lists = new ArrayList<SortModel>();
	private String currentItem;
	
	public void appendList(List<SortModel> list) {
		if(list != null && list.size()>0 && !lists.containsAll(list)){
			lists.addAll(list);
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
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<SortModel> list){
		this.lists = list;
		notifyDataSetChanged();
	}

	public int getPositionForSection(int section) {
		// Scans from the start on every call and returns -1 when no row's first character matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = lists.get(i).getPinyinlastname();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	
	public int getSectionForPosition(int position) {
		// The section is the char code of the upper-cased first letter, so "zhang" gives 'Z' = 90,
		// as getPositionForSection compares. The name must be non-empty.
		return lists.get(position).getPinyinlastname().toUpperCase().charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SortItemView sortItemView;
		if(convertView == null){
			sortItemView = SortItemView_.build(context);
		}else{
			sortItemView = (SortItemView) convertView;
		}
		
		SortModel sortModel = lists.get(position);
		//根据position获取拼音中的首字母显示
		String pingyin = getAlpha(lists.get(position).getPinyinlastname());
		//根据position获取分类的首字母的Char ascii值  
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现，并将左上角的首字母显示出来  
		boolean show = (position == getPositionForSection(section)) ? true : false;
		
		sortItemView.setItemView(sortModel.getYgbm(),sortModel.getYgxm(),sortModel.getMobile(),
				sortModel.getBmmc()+"/"+sortModel.getZwsm(),pingyin,show);
		return sortItemView;
	}
	
	/**
	 * 获取拼音
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {  
		String  sortStr = "";
        if (str == null) {  
            return "";  
        }  
        // An empty or all-space name makes substring(0, 1) throw. A leading non-letter, as in
        // "3x", returns "#".
        sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;  
        } else {  
            return "#";  
        } 
    } 

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

}
