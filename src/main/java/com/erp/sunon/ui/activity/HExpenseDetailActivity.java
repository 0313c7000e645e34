/*
 * Shows one expense claim, passed in as a serialized object: its main fields, invoice lines,
 * budget lines and sign-off log, each in its own ListView. init reads the claim after injection
 * and before initView runs. initView then totals the invoice count and amount and the budget
 * approval figures, hands each part to its adapter and stretches every list to its full content
 * height. A person picked in another screen comes back through onActivityResult and is written
 * into both the model row and its on-screen text.
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.sunon.R;
import com.erp.sunon.model.HExpenseDt1Model;
import com.erp.sunon.model.HExpenseDt2Model;
import com.erp.sunon.model.HExpenseListModel;
import com.erp.sunon.ui.adapter.HExpenseDetailDt1ListViewAdapter;
import com.erp.sunon.ui.adapter.HExpenseDetailDt2ListViewAdapter;
import com.erp.sunon.ui.adapter.HExpenseDetailListViewAdapter;
import com.erp.sunon.ui.adapter.HExpenseDetailQtListViewAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 报销单详情：主表、发票明细、预算明细、签审日志
 * 单据由intent的"hExpenseListModel"传入
 */
@EActivity(R.layout.activity_hexpense_detail)
public class HExpenseDetailActivity extends BaseActivity {

	@ViewById
	protected ListView expense_main_list;
	@ViewById
	protected ListView expense_dt1_list;
	@ViewById
	protected ListView expense_dt2_list;
	@ViewById
	protected ListView expense_qt_list;
	/** 预算明细合计：批准发生数、业务批准数（由适配器在修改时更新） */
	@ViewById
	public TextView hj_pzfss;
	@ViewById
	public TextView hj_ywpzs;

	@Bean
	protected HExpenseDetailListViewAdapter mainAdapter;
	@Bean
	protected HExpenseDetailDt1ListViewAdapter dt1Adapter;
	@Bean
	protected HExpenseDetailDt2ListViewAdapter dt2Adapter;
	@Bean
	protected HExpenseDetailQtListViewAdapter qtAdapter;

	private HExpenseListModel hExpenseListModel;

	@Override
	@AfterInject
	public void init() {
		// The claim must be present in the intent under "hExpenseListModel", because initView
		// reads its lists without checks.
		hExpenseListModel = (HExpenseListModel) getIntent().getSerializableExtra("hExpenseListModel");
	}

	@AfterViews
	protected void initView() {
		// Each injected adapter gets this activity as its context before any data is appended to
		// it.
		mainAdapter.setContext(this);
		dt1Adapter.setContext(this);
		dt2Adapter.setContext(this);
		qtAdapter.setContext(this);

		// 发票明细合计
		float sl = 0;
		// For example, invoice lines with fpsl 2 and 3 and fpje 100.5 and 50 give sl 5 and je
		// 150.5; these totals go to dt1Adapter and are not shown here.
		float je = 0;
		for (HExpenseDt1Model dt1 : hExpenseListModel.getDt1List()) {
			sl += dt1.getFpsl();
			je += dt1.getFpje();
		}
		// 预算明细合计
		float pzfs = 0;
		float ywpzs = 0;
		for (HExpenseDt2Model dt2 : hExpenseListModel.getDt2List()) {
			pzfs += dt2.getPzfs();
			ywpzs += dt2.getYwpzsf();
		}
		// Float sums print through String.valueOf, so a total of 1200 shows as "1200.0".
		hj_pzfss.setText(String.valueOf(pzfs));
		hj_ywpzs.setText(String.valueOf(ywpzs));

		// Rows must be in the adapters before fitHeight runs, because it measures the adapters'
		// views.
		mainAdapter.appendList(hExpenseListModel.getMainList(), hExpenseListModel.getNode());
		dt1Adapter.appendList(hExpenseListModel.getDt1List(), sl, je);
		dt2Adapter.appendList(hExpenseListModel.getDt2List(), hExpenseListModel.getNode());
		qtAdapter.appendList(hExpenseListModel.getLogsList());

		expense_main_list.setAdapter(mainAdapter);
		expense_dt1_list.setAdapter(dt1Adapter);
		expense_dt2_list.setAdapter(dt2Adapter);
		expense_qt_list.setAdapter(qtAdapter);
		// Must come after setAdapter, since fitHeight reads each list's adapter to measure its
		// rows.
		fitHeight(expense_main_list);
		fitHeight(expense_dt1_list);
		fitHeight(expense_dt2_list);
		fitHeight(expense_qt_list);
	}

	/**
	 * 四个列表同在一个ScrollView中，按各行高度撑开列表
	 */
	private void fitHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// Width is fixed at the screen width and height is left unspecified, so each row reports
		// its natural height.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row view is inflated for each item only to measure it; it is not reused.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Each row adds its own height plus one divider; for example, three 40px rows with a
			// 1px divider give 123px.
			height += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 部门预算员：选人后回填到对应行
		if (requestCode == 1 && resultCode == 1 && data.hasExtra("position")) {
			int position = data.getIntExtra("position", -1);
			// The returned value is stored in the row's tel field so the model matches the text.
			// Because fitHeight lays out every row as a child, getChildAt(position) reaches the
			// same row.
			hExpenseListModel.getMainList().get(position).tel = data.getStringExtra("data_return");
			// 只改这一行：整表重绑会把已填的批准数恢复原样
			((TextView) expense_main_list.getChildAt(position).findViewById(R.id.expense_detail)).setText(data.getStringExtra("data_return"));
		}
	}
}
