/*
 * Screen for entering or viewing one weekly plan entry; it fills a form from Intent extras and
 * sends the entry to the API to save, submit, cancel submission or delete it. afterInject reads
 * the extras and cached login data before views exist. afterViews runs init_ for defaults, then
 * whichever of the five models is non-null overwrites the form and the key fields that getGzrzData
 * sends later. The state field gates editing, since only NOSUBMIT lets the date, co-worker and
 * owner pickers open. saveBtn decides whether the submit button submits or cancels a submission.
 */
package com.erp.sunon.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanJBModel;
import com.erp.sunon.model.HWorkPlanMonthModel;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.HWorkPlanWBJModel;
import com.erp.sunon.model.HWorkPlanWeekModel;
import com.erp.sunon.model.HWorkPlanXBModel;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.Model;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_workplan_new)
public class HWorkPlanNewActivity extends BaseActivity {

	@ViewById
	protected Spinner workplan_dfld, workplan_lb;
	@ViewById
	protected EditText workplan_gzrw, workplan_xdjh, workplan_dcmb,
			workplan_sj, workplan_xbr;

	/**
	 * Index in list_sjld of the chosen leader; init_ and the initWidget methods set it before
	 * calling workplan_dfld.setSelection with it.
	 */
	private String dfld_name;
	private int dfld_position;
	@ViewById
	protected EditText workplan_zbr;
	@ViewById
	protected TextView workplan_jbr;
	@ViewById
	protected TextView workplan_new_save, workplan_submit, workplan_delete;
	@ViewById
	protected LinearLayout bottom_btn_layout;

	@ViewById
	protected TextView home_news_title;

	/**
	 * Category labels for workplan_lb: position 0 maps to jhlb 1 and position 1 to jhlb 2, which
	 * initWidget reverses with getJhlb() minus 1.
	 */
	List<String> spdata;

	private HWorkPlanWeekModel viewModel;
	private HWorkPlanJBModel viewModel_JB;
	private HWorkPlanXBModel viewModel_XB;
	private HWorkPlanWBJModel viewModel_WBJ;
	private HWorkPlanMonthModel viewModel_MONTH;
	private List<HWorkPlanSJLDModel> list_sjld;
	/**
	 * Chosen co-workers; passed to the picker as zfList so it opens with the current choice, and
	 * replaced by the list the picker returns.
	 */
	protected ArrayList<Model> xbrList = new ArrayList<Model>();
	protected String forwardoperator;

	private boolean isRefresh = false;

	/**
	 * Key fields sent inside gzrz, where an empty string means unset; xh comes from viewModel or
	 * the save response and is sent as fbxh by Constact18Data.
	 */
	private String xh = "";
	private String zbxh = "";
	private String jhlb = "";
	private String gznr = "";
	private String gkmb = "";
	private String mbz = "";
	private String yjwc = "";
	private String fbr = "";
	/**
	 * Code of the owner shown in workplan_zbr, sent as cbr; init_ sets it to the logged-in user
	 * and request code 2 replaces it.
	 */
	private String zbr_ecologyid;
	private String dfld = "";
	private String yjhxh = "";
	private String zjhxh = "";
	private String xbr = "";
	/**
	 * True while the entry is editable; when false, save clicks are ignored and the submit button
	 * cancels the submission instead.
	 */
	private boolean saveBtn = true;
	private boolean myself_plan = true;// 判断是查看自己的计划还是查看他人的计划

	/**
	 * Values passed to loadData and sent as the request's state.
	 */
	private static final int SAVE = 0;
	private static final int SUBMINT = 1;
	private static final String NOSUBMIT = "0";// 0未提交，１已提交
	/**
	 * Submission state of the loaded entry: NOSUBMIT for new entries, the model's value for a week
	 * entry, or -1 when viewing another user's plan so that no gated picker opens.
	 */
	private String state = NOSUBMIT;

	/**
	 * Runs before views are bound, so it only reads data; getExtras() must be non-null, each
	 * missing model reads as null, and a missing myself_plan reads as false.
	 */
	@AfterInject
	@Override
	protected void afterInject() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		list_sjld = (List<HWorkPlanSJLDModel>) getIntent().getExtras()
				.getSerializable("list");
		viewModel = (HWorkPlanWeekModel) getIntent().getExtras()
				.getSerializable("viewModel");
		viewModel_JB = (HWorkPlanJBModel) getIntent().getExtras()
				.getSerializable("viewModel_JB");
		viewModel_XB = (HWorkPlanXBModel) getIntent().getExtras()
				.getSerializable("viewModel_XB");
		viewModel_WBJ = (HWorkPlanWBJModel) getIntent().getExtras()
				.getSerializable("viewModel_WBJ");
		viewModel_MONTH = (HWorkPlanMonthModel) getIntent().getExtras()
				.getSerializable("viewModel_MONTH");
		myself_plan = getIntent().getExtras().getBoolean("myself_plan");

		// Login data is cached as JSON under HUserData and parsed into loginModel, which init_ and
		// the JB and XB branches read.
		String loginresult = getCacheStr("HUserData");
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
	}

	@AfterViews
	public void afterViews() {
		home_news_title.setText("周计划详细录入");

		// Other users' plans are read-only, so the save, submit and delete buttons are hidden.
		if (!myself_plan) {
			bottom_btn_layout.setVisibility(View.GONE);
		}

		spdata = new ArrayList<String>();
		spdata.add("日常工作");
		spdata.add("出差");

		String loginresult = getCacheStr("HUserData");
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		// init_ must run first because it sets the default category, leader, owner and date, which
		// the model branches below overwrite.
		init_();
		// 新建计划时不可删除
		if (viewModel == null && viewModel_JB == null && viewModel_XB == null
				&& viewModel_WBJ == null && viewModel_MONTH == null) {
			// Nothing exists on the server yet, so delete is greyed out and made unclickable.
			workplan_delete.setTextColor(getResources().getColor(R.color.gray));
			workplan_delete.setClickable(false);
		}
		if (viewModel != null) {
			initWidget();
			// The week entry's state decides whether the form stays editable.
			state = viewModel.getState(); // 判断该条数据是新加还是从本周计划进来
			if (!myself_plan) { // 查看他人
				UnEnableWidget();
				// -1 never equals NOSUBMIT, so every state-gated click handler does nothing.
				state = "-1";
			} else {
				// Any state other than 0 locks the form and turns submit into cancel; state 2
				// additionally greys out the cancel.
				if (!state.equals(NOSUBMIT)) {// 若从本计划表进来，
					UnEnableWidget();
					workplan_new_save.setClickable(false);
					workplan_new_save.setTextColor(getResources().getColor(
							R.color.gray));
					workplan_delete.setTextColor(getResources().getColor(
							R.color.gray));
					workplan_delete.setClickable(false);
					saveBtn = false;
					workplan_submit.setText("取消提交");
					// 状态为2时不可取消提交
					if (state.equals("2")) {
						workplan_submit.setTextColor(getResources().getColor(
								R.color.gray));
						workplan_submit.setClickable(false);
					}
				}
			}
			xh = viewModel.getXh();
		}
		// JB and XB entries are re-attributed to the current user as both fbr and cbr before the
		// form is filled; their xh goes into zjhxh and xh stays empty.
		if (viewModel_JB != null) {
			viewModel_JB.setN_fbr(loginModel.getYgxm());
			viewModel_JB.setFbr(loginModel.getYgbm());
			viewModel_JB.setN_cbr(loginModel.getYgxm());
			viewModel_JB.setCbr(loginModel.getYgbm());
			initWidget_JB();
			zjhxh = viewModel_JB.getXh();
			zbxh = viewModel_JB.getZbxh();
		}
		if (viewModel_XB != null) {
			viewModel_XB.setN_fbr(loginModel.getYgxm());
			viewModel_XB.setFbr(loginModel.getYgbm());
			viewModel_XB.setN_cbr(loginModel.getYgxm());
			viewModel_XB.setCbr(loginModel.getYgbm());
			initWidget_XB();
			zjhxh = viewModel_XB.getXh();
			zbxh = viewModel_XB.getZbxh();
		}
		// WBJ entries keep their original fbr and cbr; their xh goes into zjhxh.
		if (viewModel_WBJ != null) {
			initWidget_WBJ();
			zjhxh = viewModel_WBJ.getXh();
			zbxh = viewModel_WBJ.getZbxh();
		}
		// A month entry's xh goes into yjhxh.
		if (viewModel_MONTH != null) {
			initWidget_MONTH();
			yjhxh = viewModel_MONTH.getXh();
		}

		// Any position other than 0 gives jhlb 2.
		workplan_lb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (spdata.get(position).equals("日常工作")) {
					jhlb = "1";
				} else {
					jhlb = "2";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Spinner positions index list_sjld directly, so the adapter must list leaders in the same
		// order; the size check skips the lookup when the list is empty.
		workplan_dfld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (list_sjld.size() >= 1) {
					dfld_name = list_sjld.get(position).getYgxm();
					dfld_position = position;
					dfld = list_sjld.get(position).getYgbm();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Fills the form from a month entry: hlzb, xdfa and ygznr go into the task, plan and target
	 * fields. The leader whose ygbm equals dfld is selected; if none matches, dfld_position keeps
	 * the value init_ set.
	 */
	private void initWidget_MONTH() {
		String xbr_names = viewModel_MONTH.getN_xbr();
		xbr = viewModel_MONTH.getXbr();
		if (!StringUtils.isBlank(xbr_names)) {
			// Names and codes are parallel comma lists of equal length, so names "A,B" with codes
			// "1,2" give Model(A,1) and Model(B,2).
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel_MONTH.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_dfld.setSelection(dfld_position);
		workplan_gzrw.setText(viewModel_MONTH.getHlzb());
		workplan_xdjh.setText(viewModel_MONTH.getXdfa());
		workplan_dcmb.setText(viewModel_MONTH.getYgznr());
		workplan_zbr.setText(viewModel_MONTH.getN_cbr());
		zbr_ecologyid = viewModel_MONTH.getCbr();
		workplan_jbr.setText(viewModel_MONTH.getN_fbr());
		workplan_xbr.setText(xbr_names);
		fbr = viewModel_MONTH.getFbr();
	}

	/**
	 * Fills the form from a JB entry: mbz, gkmb and gznr go into the task, plan and target fields,
	 * the same mapping getGzrzData uses when sending them back.
	 */
	private void initWidget_JB() {
		String xbr_names = viewModel_JB.getN_xbr();
		workplan_gzrw.setText(viewModel_JB.getMbz());
		workplan_xdjh.setText(viewModel_JB.getGkmb());
		workplan_dcmb.setText(viewModel_JB.getGznr());
		workplan_zbr.setText(viewModel_JB.getN_cbr());
		zbr_ecologyid = viewModel_JB.getCbr();
		workplan_jbr.setText(viewModel_JB.getN_fbr());
		workplan_xbr.setText(xbr_names);
		fbr = viewModel_JB.getFbr();
		xbr = viewModel_JB.getXbr();
		if (!StringUtils.isBlank(xbr_names)) {
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel_JB.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_dfld.setSelection(dfld_position);
	}

	/**
	 * Same mapping as initWidget_JB, applied to a WBJ entry.
	 */
	private void initWidget_WBJ() {
		String xbr_names = viewModel_WBJ.getN_xbr();
		workplan_gzrw.setText(viewModel_WBJ.getMbz());
		workplan_xdjh.setText(viewModel_WBJ.getGkmb());
		workplan_dcmb.setText(viewModel_WBJ.getGznr());
		workplan_zbr.setText(viewModel_WBJ.getN_cbr());
		zbr_ecologyid = viewModel_WBJ.getCbr();
		workplan_jbr.setText(viewModel_WBJ.getN_fbr());
		workplan_xbr.setText(xbr_names);
		fbr = viewModel_WBJ.getFbr();
		xbr = viewModel_WBJ.getXbr();
		if (!StringUtils.isBlank(xbr_names)) {
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel_WBJ.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_dfld.setSelection(dfld_position);
	}

	/**
	 * Same mapping as initWidget_JB, applied to an XB entry.
	 */
	private void initWidget_XB() {
		String xbr_names = viewModel_XB.getN_xbr();
		workplan_gzrw.setText(viewModel_XB.getMbz());
		workplan_xdjh.setText(viewModel_XB.getGkmb());
		workplan_dcmb.setText(viewModel_XB.getGznr());
		workplan_zbr.setText(viewModel_XB.getN_cbr());
		zbr_ecologyid = viewModel_XB.getCbr();
		workplan_jbr.setText(viewModel_XB.getN_fbr());
		workplan_xbr.setText(xbr_names);
		fbr = viewModel_XB.getFbr();
		xbr = viewModel_XB.getXbr();
		if (!StringUtils.isBlank(xbr_names)) {
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel_XB.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_dfld.setSelection(dfld_position);
	}

	/**
	 * Fills the form from a week entry, including its category, date text and yjhxh; jhlb must be
	 * a number, so "1" selects position 0 and "2" position 1.
	 */
	private void initWidget() {
		String xbr_names = viewModel.getN_xbr();
		workplan_lb.setSelection(Integer.parseInt(viewModel.getJhlb()) - 1);
		workplan_gzrw.setText(viewModel.getMbz());
		workplan_xdjh.setText(viewModel.getGkmb());
		workplan_dcmb.setText(viewModel.getGznr());
		workplan_sj.setText(viewModel.getYjwc());
		workplan_zbr.setText(viewModel.getN_cbr());
		zbr_ecologyid = viewModel.getCbr();
		workplan_jbr.setText(viewModel.getN_fbr());
		fbr = viewModel.getFbr();
		workplan_xbr.setText(xbr_names);
		xbr = viewModel.getXbr();
		yjhxh = viewModel.getYjhxh();

		if (!StringUtils.isBlank(xbr_names)) {
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_dfld.setSelection(dfld_position);
	}

	// 禁止编辑
	private void UnEnableWidget() {
		// The picker click handlers also check state, so these flags and those checks together
		// keep the form read-only; text fields stay visible but cannot gain focus by touch.
		workplan_lb.setClickable(false);
		workplan_sj.setClickable(false);
		workplan_zbr.setClickable(false);
		workplan_xbr.setClickable(false);
		workplan_dfld.setClickable(false);
		workplan_jbr.setClickable(false);
		workplan_gzrw.setFocusableInTouchMode(false);
		workplan_xdjh.setFocusableInTouchMode(false);
		workplan_dcmb.setFocusableInTouchMode(false);
	}

	/**
	 * Reverses UnEnableWidget; called after a submission is cancelled.
	 */
	private void EnableWidget() {
		workplan_lb.setClickable(true);
		workplan_sj.setClickable(true);
		workplan_zbr.setClickable(true);
		workplan_xbr.setClickable(true);
		workplan_dfld.setClickable(true);
		workplan_jbr.setClickable(true);
		workplan_gzrw.setFocusableInTouchMode(true);
		workplan_xdjh.setFocusableInTouchMode(true);
		workplan_dcmb.setFocusableInTouchMode(true);
	}

	/**
	 * Sets defaults for a new entry: category 1, the leader flagged with mr "1", the Friday of the
	 * current week as date, and the logged-in user as owner and fbr.
	 */
	protected void init_() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workplan_lb.setAdapter(adapter);

		jhlb = "1";

		List<String> spdata_sjld = new ArrayList<String>();
		int i = 0;
		// The leader list is only loaded when viewing your own plan.
		if (myself_plan) { // 若是查看自己的计划，才加载分管领导的下拉框数据
			for (HWorkPlanSJLDModel model : list_sjld) {
				if (model.getMr().equals("1")) {
					dfld_position = i;
					dfld = model.getYgbm();
				} else {
					i++;
				}
				spdata_sjld.add(model.getYgxm());
			}
		} else {
			// For another user's plan, only that plan's leader name is shown, which needs
			// viewModel to be non-null.
			dfld_position = 0;
			spdata_sjld.add(viewModel.getN_dfld());
		}
		ArrayAdapter<String> adapter_sjld = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spdata_sjld);
		adapter_sjld.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workplan_dfld.setAdapter(adapter_sjld);
		workplan_dfld.setSelection(dfld_position, true);

		// Setting DAY_OF_WEEK to FRIDAY moves the calendar to the Friday of its current week, and
		// setWeek writes that date into workplan_sj.
		cal = Calendar.getInstance(Locale.CHINA);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		setWeek(cal);
		String name = loginModel.getName();
		workplan_zbr.setText(name);
		zbr_ecologyid = loginModel.getYgbm();
		workplan_jbr.setText(name);
		fbr = zbr_ecologyid;
	}

	/**
	 * The date picker only opens while the entry is unsubmitted.
	 */
	@Click
	protected void workplan_sj() {
		if (state.equals(NOSUBMIT)) {
			onCreateDialog(1).show();
		}
	}

	protected Calendar cal;

	/**
	 * Builds a picker preset to today; on confirm the chosen date replaces cal and setWeek writes
	 * it into workplan_sj. The legacy Date constructor counts years from 1900, hence year minus
	 * 1900, and both sides use 0-based months.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		Dialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						cal = Calendar.getInstance(Locale.CHINA);
						Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
						cal.setTime(date);
						setWeek(cal);
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	/**
	 * Opens the co-worker picker with request code 1; onActivityResult handles the returned list.
	 */
	@Click
	public void workplan_xbr() {
		if (state.equals(NOSUBMIT)) {
			Intent intent = new Intent(this, HExpenseChooseJSRActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("zfList", xbrList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	@Click
	public void workplan_new_save() {
		if (saveBtn) {
			saveData();
		}
	}

	/**
	 * saveBtn doubles as the mode flag: true submits the form, false cancels an earlier
	 * submission.
	 */
	@Click
	public void workplan_submit() {
		if (saveBtn) {
			subMitData();
		} else {
			cancelSubMitData();
		}
	}

	private void cancelSubMitData() {
		Constact18Data(1);
	}

	private void deleteData() {
		Constact18Data(0);
	}

	/**
	 * Posts a SUNON00018 request for entry xh; cancelSubMitData passes action 1 and deleteData
	 * passes 0. On success the buttons are re-enabled, state returns to NOSUBMIT and the form is
	 * editable again.
	 */
	private void Constact18Data(int action) {
		showProgressDialog();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xz", 1);
		data.put("action", action); // 1取消提交
		data.put("state", 0);
		data.put("fbxh", xh);
		String requestData = HttpTools.getRequestJson(data,
				"SUNON00018", "Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							// succflag 1 means success; any other value shows the message mapped
							// from errorcode in Constant.errorCode.
							Response<String> response = JSON.parseObject(responseInfo.result,Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								workplan_new_save.setTextColor(getResources().getColor(R.color.contacts_gree));
								workplan_new_save.setClickable(true);
								workplan_delete.setTextColor(getResources().getColor(R.color.contacts_gree));
								workplan_delete.setClickable(true);
								workplan_submit.setText("提交");
								state = NOSUBMIT;
								saveBtn = true;

								EnableWidget();
								dismissProgressDialog();
							} else {
								dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}
						} else {
							// An empty response body is treated as a network error.
							dismissProgressDialog();
							T.ShortToast(resKit.getResId("netError",
									"string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						dismissProgressDialog();
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	private void subMitData() {
		loadData(SUBMINT);
	}

	/**
	 * finish() runs as soon as the request is sent, without waiting for its callback.
	 */
	@Click
	protected void workplan_delete() {
		deleteData();
		finish();
	}

	private void saveData() {
		loadData(SAVE);
	}

	/**
	 * Monday of the target week as yyyy-MM-dd, computed in loadData.
	 */
	private String kssj;

	// state 0未提交，1是已提交
	private void loadData(int state) {
		// The state parameter hides the field of the same name, so SAVE or SUBMINT is what gets
		// sent.
		showProgressDialog();

		// 得到一周的开始日期
		cal = Calendar.getInstance(Locale.CHINA);
		// dt1 is today and dt2 is the Thursday of the current week. On a Friday dt1 is one day
		// after dt2, so the calendar jumps 7 days and kssj becomes next week's Monday; on a
		// Tuesday it stays in the current week.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(getWeek(cal));
			cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			Date dt2 = df.parse(getWeek(cal));
			if (dt1.getTime() > dt2.getTime()) {
				cal.add(Calendar.DAY_OF_MONTH, +7);
			}
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			kssj = getWeek(cal);
		} catch (Exception e) {
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			kssj = getWeek(cal);

		}

		// The entry fields go as a nested JSON string under gzrz, inside the outer request
		// HttpTools builds with the SUNON00017 code.
		String gzrzData = getGzrzData();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("lrr", loginModel.getYgbm());
		data.put("xz", 1); // 新增
		data.put("state", state);
		data.put("kssj", kssj);
		data.put("gzrz", gzrzData);

		String requestData = HttpTools.getRequestJson(data,
				"SUNON00017", "Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> response = JSON.parseObject(responseInfo.result,Response.class);
							// On success the returned xh is stored and the screen closes; on any
							// failure it stays open with a toast.
							if (response.getHeader().getSuccflag() == 1) {
								getresult(JSON.toJSONString(response.getData()));
								finish();
							} else {
								dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}
						} else {
							dismissProgressDialog();
							T.ShortToast(resKit.getResId("netError","string"));
						}
					}

					// Reads xh from the response data through XHModel and dismisses the progress
					// dialog.
					private void getresult(String jsonString) {
						xh = JSON.parseObject(jsonString, XHModel.class).getXh();
						dismissProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						dismissProgressDialog();
						T.ShortToast(resKit.getResId("httpError", "string"));
					}
				});
	}

	/**
	 * Copies the four text fields into their fields, then pairs them with the key fields, sending
	 * zbr_ecologyid as cbr. Gson's default settings leave out null values, such as an unset
	 * dfld_name-free dfld or a null cbr.
	 */
	private String getGzrzData() {
		gznr = workplan_dcmb.getText().toString();
		gkmb = workplan_xdjh.getText().toString();
		mbz = workplan_gzrw.getText().toString();
		yjwc = workplan_sj.getText().toString();

		// Gson可以转换对象和json之间的转换
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xh", xh);
		data.put("zbxh", zbxh);
		data.put("jhlb", jhlb);
		data.put("gznr", gznr);
		data.put("gkmb", gkmb);
		data.put("mbz", mbz);
		data.put("yjwc", yjwc);
		data.put("cbr", zbr_ecologyid);
		data.put("fbr", fbr);
		data.put("xbr", xbr);
		data.put("dfld", dfld);
		data.put("zjhxh", zjhxh);
		data.put("yjhxh", yjhxh);

		Gson json = new Gson();
		return json.toJson(data);
	}

	/**
	 * Minimal shape for parsing the save response data; fastjson fills xh through setXh.
	 */
	static class XHModel implements Serializable {
		private static final long serialVersionUID = 1L;

		public String getXh() {
			return xh;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}

		String xh;
	}

	/**
	 * Opens the owner picker with request code 2; a result code of 1 carries the chosen name and
	 * code.
	 */
	@Click
	public void workplan_zbr() {
		if (state.equals(NOSUBMIT)) {
			Intent intent = new Intent(this, HexpneseChoosePersonActivity_.class);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Request 1 expects RESULT_OK and a back_zfList extra. Requests 2 and 3 expect result code 1
	 * with data_name and data_ecologyid extras, updating the owner and fbr respectively.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				int i = 0;
				StringBuffer s_name = new StringBuffer();
				StringBuffer s_forwardoperator = new StringBuffer();
				@SuppressWarnings("unchecked")
				ArrayList<Model> outModel = (ArrayList<Model>) data.getSerializableExtra("back_zfList");
				xbrList = outModel;
				// Joins names and tel values with commas and no trailing comma, so [A/1, B/2]
				// gives names "A,B" and xbr "1,2", the same format the initWidget methods split.
				for (Model model : outModel) {
					i += 1;
					if (i < outModel.size()) {
						s_name.append(model.name + ",");
						s_forwardoperator.append(model.tel + ",");
					} else {
						s_name.append(model.name);
						s_forwardoperator.append(model.tel);
					}
				}
				forwardoperator = s_forwardoperator.toString();
				xbr = forwardoperator;
				workplan_xbr.setText(s_name);
			}
			break;
		case 2:
			// 负责人
			if (resultCode == 1) {
				String rtn_name = data.getStringExtra("data_name");
				workplan_zbr.setText(rtn_name);
				zbr_ecologyid = data.getStringExtra("data_ecologyid");
			}
			break;
		case 3:
			// 业务主管
			if (resultCode == 1) {
				String rtn_name = data.getStringExtra("data_name");
				workplan_jbr.setText(rtn_name);
				fbr = data.getStringExtra("data_ecologyid");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Formats the calendar's date as yyyy-MM-dd; loadData parses this string back to compare days.
	 */
	public String getWeek(Calendar cc) {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		return format1.format(cc.getTime());
	}

	/**
	 * Writes the date as yyyy-MM-dd into workplan_sj, whose text getGzrzData sends as yjwc.
	 */
	public void setWeek(Calendar cc) {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String day = format1.format(cc.getTime());
		workplan_sj.setText(day);
	}
}
