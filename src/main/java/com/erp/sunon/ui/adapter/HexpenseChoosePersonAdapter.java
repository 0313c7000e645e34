/*
 * Lists people from SortModel rows grouped by the upper-cased first character of
 * getPinyinlastname, and shows a section letter only on the first row of each group. The context
 * is injected by AndroidAnnotations through @RootContext, and each row is drawn by an
 * HExpenseChoosePersonView.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.erp.sunon.model.SortModel;
import com.erp.sunon.ui.view.HExpenseChoosePersonView;
import com.erp.sunon.ui.view.HExpenseChoosePersonView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HexpenseChoosePersonAdapter extends BaseAdapter {
	@RootContext
	Context context;
	private List<SortModel> lists = new ArrayList<SortModel>();
	private String currentItem; 

	public void appendList(List<SortModel> list) {
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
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
	 * Keeps the caller's list itself rather than a copy, so later appendList and clear calls
	 * change that same list.
	 */
	public void updateListView(List<SortModel> list) {
		this.lists = list;
		notifyDataSetChanged();
	}

	/**
	 * Linear scan for the first row whose upper-cased first character equals section; returns -1
	 * when none matches. Each row checked needs a non-empty pinyin string.
	 */
	public int getPositionForSection(int section) {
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
		return lists.get(position).getPinyinlastname().toUpperCase().charAt(0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HExpenseChoosePersonView hExpenseChoosePersonView;
		if (convertView == null) {
			hExpenseChoosePersonView = HExpenseChoosePersonView_.build(context);
		} else {
			hExpenseChoosePersonView = (HExpenseChoosePersonView) convertView;
		}
		SortModel sortModel = lists.get(position);
		// Example: pinyin li, liu and wang give sections L, L and W, so only rows 0 and 2 show
		// their letter. Each bind rescans the list from the top.
		String pingyin = getAlpha(sortModel.getPinyinlastname());
		int section = getSectionForPosition(position);
		boolean visible;
		if (position == getPositionForSection(section)) {
			visible = true;
		} else {
			visible = false;
		}
		hExpenseChoosePersonView.setItemView(sortModel.getYgbm(),
				sortModel.getYgxm(), sortModel.getMobile(),sortModel.getBmmc()+"/"+sortModel.getZwsm(),
				pingyin, visible,sortModel.getEcologyid());
		return hExpenseChoosePersonView;
	}

	/**
	 * Non-letters map to #, while sections use the raw character, so rows starting with different
	 * digits each head their own section and each show #.
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str == null) {
			sortStr = "";
		} else {
			sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (!sortStr.matches("[A-Z]")) {
				sortStr = "#";
			}
		}
		return sortStr;
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}
}
