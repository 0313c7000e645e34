/*
 * Lists functions whose seven rows can each be toggled, keeping the state in two cache entries.
 * "FuncData" holds seven "select" or "unselect" tokens, each followed by "@", and "funcselectnum"
 * holds the selected count, read as 7 when absent. A row click flips one token, redraws that row
 * and adjusts the count; the filter button sets all tokens at once and switches the count between
 * 0 and 7. funcAdapter.initList is called again after every change, and the button shows the
 * unselected image only when the count is 0.
 */
package com.erp.sunon.ui.activity;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.ui.adapter.FuncAdapter;
import com.erp.sunon.ui.view.FuncItemView;
import com.erp.sunon.utils.StringUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_funlist)
public class FunlistActivity extends BaseActivity {

	@ViewById
	protected ListView home_listview_funlist;
	@ViewById
	protected TextView filter_title;
	@ViewById
	protected ImageButton filter_button;
	@Bean
	protected FuncAdapter funcAdapter;

	@Override
	@AfterInject
	protected void init() {
		// @AfterInject runs before @AfterViews, so the list is initialised before initView
		// attaches the adapter.
		funcAdapter.initList();
	}

	@AfterViews
	protected void initView() {
		String func = getCacheStr("funcselectnum");
		int funcselectnum;
		if (StringUtils.isBlank(func))
			funcselectnum = 7;
		else
			funcselectnum = Integer.parseInt(func);
		if (funcselectnum == 0)
			filter_button.setImageResource(R.drawable.home_func_unselect_2);
		else
			filter_button.setImageResource(R.drawable.home_func_select_2);
		filter_title.setText(resKit.getResId("home_label_favorite", "string"));
		home_listview_funlist.setAdapter(funcAdapter);

	}

	@Click
	public void filter_button() {
		FuncItemView view;
		String funcselectnum = getCacheStr("funcselectnum");
		if (StringUtils.isBlank(funcselectnum)) {
			funcselectnum = "7";
		}
		StringBuffer funcPre = new StringBuffer();
		// Only visible rows have child views, so direct redraws stop at visibleCount.
		int visibleCount = (home_listview_funlist.getLastVisiblePosition() + 1)
				- home_listview_funlist.getFirstVisiblePosition();
		for (int i = 0; i < 7; i++) {
			// Any count other than "0" turns all seven rows off and stores 0; "0" turns all on and
			// stores 7. Example: count "3" writes "unselect@" seven times.
			if (!funcselectnum.equals("0")) {

				funcPre.append("unselect");
			} else {
				funcPre.append("select");
			}
			funcPre.append("@");
			if (i < visibleCount) {
				view = (FuncItemView) home_listview_funlist.getChildAt(i);

				if (!funcselectnum.equals("0")) {
					view.changeSelect(R.drawable.home_func_unselect);
				} else {
					view.changeSelect(R.drawable.home_func_select);
				}
			}
		}
		setCacheStrForLongTime("FuncData", funcPre.toString());
		funcAdapter.initList();
		if (!funcselectnum.equals("0")) {
			setCacheStrForever("funcselectnum", "0");
			filter_button.setImageResource(R.drawable.home_func_unselect_2);
		} else {
			setCacheStrForever("funcselectnum", "7");
			filter_button.setImageResource(R.drawable.home_func_select_2);
		}
	}

	@ItemClick(R.id.home_listview_funlist)
	public void selectFunc(int position) {
		changeSelectStatus(position);
		funcAdapter.initList();
	}

	void changeSelectStatus(int position) {
		String func = getCacheStr("FuncData");
		String funcselectnum = getCacheStr("funcselectnum");
		int isselectnum;
		if (StringUtils.isBlank(funcselectnum)) {
			isselectnum = 7;
		} else {
			isselectnum = Integer.parseInt(funcselectnum);
		}
		StringBuffer funcPre = new StringBuffer();
		// With no FuncData every row counts as selected, so the clicked row becomes "unselect" and
		// the count drops, e.g. from 7 to 6.
		if (StringUtils.isBlank(func)) {
			for (int i = 0; i < 7; i++) {
				if (position == i) {
					funcPre.append("unselect");
					changeSelectStatus(position, "unselect");
					isselectnum--;
				} else
					funcPre.append("select");
				funcPre.append("@");
			}
			setCacheStrForLongTime("FuncData", funcPre.toString());
		} else {
			// Splitting on "@" drops the trailing empty piece, leaving seven tokens; FuncData must
			// hold at least seven.
			final String[] isSelect = func.split("@");
			for (int i = 0; i < 7; i++) {
				if (position == i) {
					// "select" flips to "unselect" and decrements the count; any other token flips
					// to "select" and increments it.
					if (isSelect[i].equals("select")) {
						funcPre.append("unselect");
						changeSelectStatus(position, "unselect");
						isselectnum--;
					} else {
						funcPre.append("select");
						changeSelectStatus(position, "select");
						isselectnum++;
					}
				} else
					funcPre.append(isSelect[i]);
				funcPre.append("@");
			}
			setCacheStrForLongTime("FuncData", funcPre.toString());
		}
		if (isselectnum == 0)
			filter_button.setImageResource(R.drawable.home_func_unselect_2);
		else
			filter_button.setImageResource(R.drawable.home_func_select_2);
		setCacheStrForever("funcselectnum", isselectnum + "");
	}

	@UiThread
	void changeSelectStatus(int position, String isSelect) {
		// position is an adapter index; subtracting the first visible position gives the child
		// index, e.g. row 5 with row 3 on top is child 2.
		int pagetop = home_listview_funlist.getFirstVisiblePosition();
		FuncItemView view = (FuncItemView) home_listview_funlist
				.getChildAt(position - pagetop);
		if (isSelect.equals("select")) {
			view.changeSelect(R.drawable.home_func_select);
		} else {
			view.changeSelect(R.drawable.home_func_unselect);
		}
	}

}
