/*
 * Feeds an expandable FAQ list in which each group row shows a question and its children show
 * reason and solution pairs. Groups and children live in two parallel lists, where entry i of
 * childLists holds the children of group i, so their sizes must match. appendList replaces the
 * groups and refreshes, while appendchildList only swaps the children, so it should be called
 * first. Rows are reused when the list passes one back.
 */
package com.erp.sunon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.erp.sunon.model.ProblemModel;
import com.erp.sunon.ui.view.ProblemChildView;
import com.erp.sunon.ui.view.ProblemChildView_;
import com.erp.sunon.ui.view.ProblemGroupView;
import com.erp.sunon.ui.view.ProblemGroupView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ProblemAdapter extends BaseExpandableListAdapter {
	@RootContext
	Context context;

	private List<ProblemModel> groupLists = new ArrayList<ProblemModel>();
	private List<List<ProblemModel>> childLists = new ArrayList<List<ProblemModel>>();
	private String currentItem;
	
	public void appendList(List<ProblemModel> list) {
		groupLists = list;
		notifyDataSetChanged();
	}
	
	public void appendchildList(List<List<ProblemModel>> childItemlist) {
		// No refresh is sent here; the new children appear on the next notifyDataSetChanged, such
		// as the one appendList triggers.
		childLists = childItemlist;
	}
	
	/**
	 * 清空列表中的数据
	 */
	public void clear() {
		// Clears in place, so any list a caller handed in through appendList or appendchildList is
		// emptied too.
		groupLists.clear();
		childLists.clear();
		notifyDataSetChanged();
	}
	
	public void currentItem(String item) {
		currentItem = item;
	}

	@Override
	public int getGroupCount() {
		return groupLists.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group looks up its own entry by index, so a childLists shorter than groupLists
		// throws IndexOutOfBoundsException for the extra groups.
		return childLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupLists.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ProblemGroupView problemGroupView;
		if (convertView == null){
			problemGroupView = ProblemGroupView_.build(context);
		} else {  
			problemGroupView = (ProblemGroupView) convertView;
		}
		
		ProblemModel problem  = groupLists.get(groupPosition);
		problemGroupView.setItemView(problem.getFaq_question());
		return problemGroupView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ProblemChildView problemChildView;
		if (convertView == null){
			problemChildView = ProblemChildView_.build(context);
		} else  {
			problemChildView = (ProblemChildView) convertView;
		}

		ProblemModel prochildinfo = childLists.get(groupPosition).get(childPosition);
		problemChildView.setItemView(prochildinfo.getFaq_reason(),prochildinfo.getFaq_solution());
		return problemChildView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so taps on answer rows select nothing.
		return false;
	}

}
