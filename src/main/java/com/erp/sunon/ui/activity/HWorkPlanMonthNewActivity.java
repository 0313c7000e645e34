/*
 * Lets the user create, edit, submit, withdraw or delete one monthly work-plan entry, or view a
 * subordinate's entry read-only. Intent extras read in afterInject pick the mode: an existing
 * entry (viewModel), a month entry copied as a new entry (viewModel_MONTH), or a year entry used
 * as parent (viewModel_YEAR). afterViews runs init_ for defaults first, then initWidget or
 * initWidget_Year, which overwrite those defaults. The string field state decides what can be
 * edited. Save, submit, withdraw and delete each post a JSON body as the "content" form field to
 * one HTTP endpoint and finish the activity when the reply's success flag is 1.
 */
package com.erp.sunon.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.erp.sunon.model.HWorkPlanMonthModel;
import com.erp.sunon.model.HWorkPlanReturnModel;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.HWorkPlanYearModel;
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

@SuppressLint("SimpleDateFormat")
@EActivity(R.layout.activity_workplan_month_new)
public class HWorkPlanMonthNewActivity extends BaseActivity {
	/**
	 * The entry being edited; null for a brand-new entry. afterViews may point it at
	 * viewModel_MONTH, so both names then refer to the same object.
	 */
	private HWorkPlanMonthModel viewModel;
	/**
	 * Parent year entry; its fields prefill the form and its xh, wrapped as "/xh/", becomes sjxh.
	 */
	private HWorkPlanYearModel viewModel_YEAR;
	private HWorkPlanMonthModel viewModel_MONTH;//月计划
	
	@ViewById protected TextView workplan_delete;
	@ViewById protected EditText workplan_gznr;
	@ViewById protected EditText workplan_ygznr;
	@ViewById protected Spinner workplan_n_dfld;
	@ViewById protected Spinner workplan_sp_kssj;
	@ViewById protected EditText workplan_sj;
	@ViewById protected EditText workplan_kssj;
	@ViewById protected EditText workplan_n_cbr;
	@ViewById protected EditText workplan_n_fbr;
	@ViewById protected EditText workplan_hlzb;
	@ViewById protected EditText workplan_khbz;
	@ViewById protected EditText workplan_xdfa;
	@ViewById protected EditText workplan_fz;
	@ViewById protected TextView home_news_title;
	@ViewById protected EditText workplan_zblx;
	@ViewById protected EditText workplan_xbr;
	@ViewById protected TextView workplan_new_save;
	@ViewById protected TextView workplan_new_submit;
	@ViewById protected Spinner workplan_n_jhzt;
	@ViewById protected TextView txt_py;
	@ViewById protected EditText workplan_py;
	@ViewById protected TextView txt_jhzt;
	@ViewById protected LinearLayout bottom_btn_layout;
	private boolean myself_plan = true;//是否为本人的计划。false = 下属计划
	private String dfld = "", fbr = "";//得分人员、分布人员
	/**
	 * Set to "-1" when viewing a subordinate's plan; getGzrzData and loadSaveData branch on it.
	 */
	private String state = "0"; // 状态 0 保存 1不能修改 2已提交保存
	private List<HWorkPlanSJLDModel> list_sjld;
	private List<String> jhzt_spdata;
	private List<String> sp_sj_data;
	/**
	 * Index into the leader spinner; set by init_ from the default leader, by initWidget from the
	 * stored leader and by the spinner listener.
	 */
	private int dfld_position;
	private String dfld_name;
	/**
	 * Shared calendar that init_, loadSaveData and onCreateDialog reset and the start-date spinner
	 * and date dialog move; its value depends on which of these ran last.
	 */
	protected Calendar cal;
	private String zbr_ecologyid;
	protected String forwardoperator;
	/**
	 * Name and id pairs; built from comma lists in initWidget, replaced whole by the picker result
	 * and passed back to the picker so earlier choices stay selected.
	 */
	protected ArrayList<Model> xbrList = new ArrayList<Model>();//协办人
	/**
	 * When "1" or "2", the score field is editable and submit only shows a notice dialog.
	 */
	private String xzzj;
	private boolean saveBtn = true;
	
	/**
	 * Sent as "action" by deleteData; cancelSubMitData sends 1 directly.
	 */
	private static final int DELETE18 = 0;
	private static final int ZP17 = 1;
	
	/**
	 * Empty until the entry is saved; sent as "xh" in saves and as "fbxh" in delete and withdraw
	 * requests.
	 */
	private String xh = "";// 后台保存后返回的主键
	private String xbr = "";// 协办人ecologyid
	private String zbxh = ""; // 主本序号
	private String hlzb = ""; // 核验指标
	private String gznr = ""; // 指标内容
	private String ygznr = ""; // 员工指标内容
	private String khbz = ""; // 考核标准
	private String xdfa = "="; //行动方案
	/**
	 * Parsed from the score field in getGzrzData; a blank field gives 0.
	 */
	private float fz = 0; //分值
	/**
	 * Parent reference in the form "/xh/", taken from the year or month entry.
	 */
	private String sjxh = "";
	private String zblx = ""; // 指标类型
	private String kssj = ""; // 开始时间
	private String yjwc = ""; // 预计完成
	private String py = ""; //批阅
	private String jhzt = "1"; //计划状态 1 进行中  2已完结 3暂停 4取消
	/**
	 * True while the user's own entry is still state "0"; then the stored start date stays first
	 * in the start-date list and picking a start date does not overwrite the due date.
	 */
	private boolean updateKssj = false;
	@Override
	@AfterInject
	protected void afterInject() {
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// All extras are read before views bind; init_ iterates list_sjld, so the "list" extra
		// must be present.
		list_sjld = (List<HWorkPlanSJLDModel>) getIntent().getExtras().getSerializable("list");
		viewModel = (HWorkPlanMonthModel) getIntent().getExtras().getSerializable("viewModel");
		viewModel_MONTH = (HWorkPlanMonthModel) getIntent().getExtras().getSerializable("viewModel_MONTH");
		viewModel_YEAR = (HWorkPlanYearModel) getIntent().getExtras().getSerializable("viewModel_YEAR");
		myself_plan = getIntent().getExtras().getBoolean("myself_plan");
		xzzj = getIntent().getExtras().getString("xzzj");
	}
	@AfterViews
	public void afterViews() {
		home_news_title.setText("月计划详细录入");
		String loginresult = getCacheStr("HUserData"); 
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		// Computed before init_, because init_ uses it to put the entry's stored start date into
		// the start-date options.
		updateKssj = myself_plan && viewModel != null && "0".equals(viewModel.getState());
		init_();
		// A subordinate's plan hides the save, submit and delete row.
		if (!myself_plan) {//查看下属计划 隐藏下面按钮
			bottom_btn_layout.setVisibility(View.GONE);
		}else {
			// A brand-new entry with no parent takes its start date from the spinner, not from the
			// text field.
			if ((viewModel==null&&viewModel_MONTH==null)&&viewModel_YEAR==null) {
				workplan_sp_kssj.setVisibility(View.VISIBLE);
				workplan_kssj.setVisibility(View.GONE);
			}
		}
		// Copying a month entry: sjxh is read from the source's xh before setXh clears it (same
		// object), so a save creates a new record linked to the source; state "0" keeps it
		// editable.
		if(viewModel==null&&viewModel_MONTH!=null){
			workplan_sp_kssj.setVisibility(View.VISIBLE);
			workplan_kssj.setVisibility(View.GONE);
			viewModel = viewModel_MONTH;
			viewModel.setSjxh("/"+viewModel_MONTH.getXh()+"/");
			viewModel.setXh("");
			viewModel.setState("0");
		}
		// initWidget_Year sets sjxh from the year entry, and the line after it replaces that with
		// "/xh/", so this order matters.
		if(viewModel_YEAR!=null){
			workplan_sp_kssj.setVisibility(View.VISIBLE);
			workplan_kssj.setVisibility(View.GONE);
			initWidget_Year();
			sjxh = "/"+viewModel_YEAR.getXh()+"/";
		}
		if (viewModel != null) {
			state = viewModel.getState();
			initWidget();
			if (!myself_plan) {//查看下属计划
				state = "-1";//不能修改
			}else if (!state.equals("0")) {//非创建中 不能修改
				UnEnableWidget();
				workplan_new_save.setClickable(true);
				workplan_new_save.setTextColor(getResources().getColor(R.color.contacts_gree));
				
				saveBtn = true;
				
				workplan_delete.setTextColor(getResources().getColor(R.color.gray));
				workplan_delete.setClickable(false);
				
				workplan_n_jhzt.setFocusableInTouchMode(true);
				workplan_n_jhzt.setClickable(true);
				txt_jhzt.setTextColor(getResources().getColor(R.color.green));
				
				txt_py.setTextColor(getResources().getColor(R.color.green));
				workplan_py.setFocusableInTouchMode(true);
				workplan_py.setClickable(true);
				// State "1" turns submit into a withdraw button; workplan_new_submit decides by
				// this text.
				if (state.equals("1")) {
					workplan_new_submit.setText("取消提交");
				}
				
			}else if(state.equals("0")){
				workplan_new_submit.setText("保存并提交");
				workplan_sp_kssj.setVisibility(View.VISIBLE);
				workplan_kssj.setVisibility(View.GONE);
				updateKssj = true;
			}
			// Kept so a save updates this record and delete or withdraw address it.
			xh = viewModel.getXh();
		}
		
		// Spinner positions line up with list_sjld only when init_ listed every leader, which
		// happens for the user's own plan.
		workplan_n_dfld.setOnItemSelectedListener(new OnItemSelectedListener() {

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
		
		workplan_n_jhzt.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (jhzt_spdata.size() >= 1) {
					// Status codes start at 1, so position 2 gives "3".
					jhzt = String.valueOf(position+1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// A chosen start date is parsed into cal; unless updateKssj, cal moves to that month's
		// last day, which becomes the due date, e.g. a February start in a leap year gives the
		// 29th.
		workplan_sp_kssj.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (sp_sj_data.size() >= 1) {
					kssj = sp_sj_data.get(position);
					// A parse failure is swallowed and cal keeps its earlier value.
					try {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
						Date dt1 = df.parse(kssj);
						cal.setTime(dt1);
					} catch (Exception e) {
					}
					if (!updateKssj) {
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
						workplan_sj.setText(formatDate(cal));
					}
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Pickers stop taking clicks and text fields stop taking touch focus; the plan status and
	 * review fields are handled separately in afterViews.
	 */
	private void UnEnableWidget() {
		workplan_n_cbr.setClickable(false);
		workplan_xbr.setClickable(false);
		workplan_sj.setClickable(false);
		workplan_n_dfld.setClickable(false);
		workplan_n_fbr.setClickable(false);
		workplan_hlzb.setFocusableInTouchMode(false);
		workplan_gznr.setFocusableInTouchMode(false);
		workplan_ygznr.setFocusableInTouchMode(false);
		workplan_khbz.setFocusableInTouchMode(false);
		workplan_xdfa.setFocusableInTouchMode(false);
		workplan_fz.setFocusableInTouchMode(false);
	}
	
	@Click
	protected void workplan_sj(){
		// The due-date dialog opens only while the entry is still state "0".
		if (state.equals("0")) {
			onCreateDialog(1).show();
		}
	}
	
	@Click
	public void workplan_n_cbr(){
		// Request code 2; the answer arrives in onActivityResult case 2 with result code 1.
		if (state.equals("0")) {
			Intent intent = new Intent(HWorkPlanMonthNewActivity.this,HexpneseChoosePersonActivity_.class);
			startActivityForResult(intent, 2);
		}
	}
	
	@Click
	protected void workplan_delete(){
		deleteData();
	}
	
	private void deleteData(){
		Constact18Data(DELETE18);
	}
	
	/**
	 * Posts a delete for record xh with xz 2 and state 0; success restores the button colours and
	 * closes the screen. A failing success flag shows the message mapped from the error code in
	 * Constant.errorCode.
	 */
	private void Constact18Data(int action){
		showProgressDialog(); 
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xz", 2);
		data.put("action", action);
		data.put("state", 0);
		data.put("fbxh", xh);
		// HttpTools wraps the map with a request code and client tag; the result travels as the
		// "content" form field.
		String requestData = HttpTools.getRequestJson(data, "SUNON00018","Android");
		Log.i("ReqJson",requestData);
		final RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> myinfo = JSON.parseObject(
									responseInfo.result, Response.class);
							if (myinfo.getHeader().getSuccflag() == 1) {
								saveBtn = true;
								workplan_new_save.setTextColor(getResources().getColor(R.color.contacts_gree));
								workplan_delete.setTextColor(getResources().getColor(R.color.contacts_gree));
								workplan_delete.setClickable(true);
								dismissProgressDialog();
								finish();
							} else {
								dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(myinfo.getHeader().getErrorcode()));
							}
						} else {
							dismissProgressDialog();
							T.ShortToast(resKit.getResId("netError", "string"));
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
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				cal = Calendar.getInstance(Locale.CHINA);
				// The deprecated Date constructor counts years from 1900 and months from 0,
				// matching the picker's 0-based month.
				Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
				cal.setTime(date);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));
				workplan_kssj.setText(formatDate(cal));

				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
				workplan_sj.setText(formatDate(cal));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		return dialog;
	}
	
	/**
	 * Maps type codes "1" to "5" to labels; any other code gives an empty string.
	 */
	private String getZblx(String zblx) {
		String zblx_name = "";
		switch (zblx) {
		case "1":
			zblx_name = "客户";
			break;
		case "2":
			zblx_name = "财务";
			break;
		case "3":
			zblx_name = "内部运营";
			break;
		case "4":
			zblx_name = "学习成长";
			break;
		case "5":
			zblx_name = "其它";
			break;

		default:
			break;
		}
		return zblx_name;
	}
	
	@Click
	public void workplan_new_save(){
		// Saving is gated by saveBtn.
		if (saveBtn) {
			saveData();
		}
	}
	private void saveData(){
		loadSaveData();
	}
	
	/**
	 * Builds the inner JSON. State "0" or "2" sends the full content read from the fields; other
	 * non-blank states send only xh, jhzt and py; a blank state sends an empty object. A
	 * non-numeric score makes Float.parseFloat throw.
	 */
	private String getGzrzData(){
		Map<String, Object> data = new HashMap<String, Object>();
		if (!state.equals("0")&&!state.equals("2")) {
			if (!StringUtils.isBlank(state)) {//更新批阅 提交
				py = workplan_py.getText().toString();
				data.put("xh", xh);
				data.put("jhzt", jhzt);
				data.put("py", py);
			}
		}else {
			if(StringUtils.isBlank(workplan_fz.getText().toString())){
				fz = 0;
			}else {
				fz = Float.parseFloat(workplan_fz.getText().toString());
			}
			hlzb = workplan_hlzb.getText().toString();
			gznr = workplan_gznr.getText().toString();
			ygznr = workplan_ygznr.getText().toString();
			khbz = workplan_khbz.getText().toString();
			xdfa = workplan_xdfa.getText().toString();
			yjwc = workplan_sj.getText().toString();
			data.put("xh", xh);
			data.put("zbxh", zbxh);
			data.put("zblx", zblx);
			data.put("hlzb", hlzb);
			data.put("gznr", gznr);
			data.put("ygznr", ygznr);
			data.put("khbz", khbz);
			data.put("xdfa", xdfa);
			data.put("cbr", zbr_ecologyid);
			data.put("fbr", fbr);
			data.put("xbr", xbr);
			data.put("dfld", dfld);
			data.put("fz", fz);
			data.put("sjxh", sjxh);
			data.put("kssj", kssj);
			data.put("yjwc", yjwc);
		}
		Gson json = new Gson();
		return  json.toJson(data);
	}
	
	/**
	 * Wraps the inner JSON as "gzrz" with the login user's code, xz 2 and a numeric state ("0"
	 * gives 0, "2" gives 2, anything else 1). On success it stores the returned xh and zbxh and
	 * finishes.
	 */
	private void loadSaveData(){
		showProgressDialog();
		cal= Calendar.getInstance(Locale.CHINA);
		
		String gzrzData = getGzrzData();
		int i_state = 0;
		if (state.equals("0"))
			i_state = 0;
		else if (state.equals("2"))
			i_state = 2;
		else 
			i_state = 1;
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("lrr", loginModel.getYgbm());
		data.put("xz", 2);
		data.put("state", i_state);
		data.put("kssj", kssj);
		data.put("gzrz", gzrzData);

		String requestData = HttpTools.getRequestJson(data, "SUNON00017","Android");
		// The full request, including form contents, goes to the log.
		Log.i("ReqJson", requestData);
		
		final RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> myinfo = JSON.parseObject(
									responseInfo.result, Response.class);
							if (myinfo.getHeader().getSuccflag() == 1) {
								getresult(JSON.toJSONString(myinfo.getData()));
								finish();
							} else {
								dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(myinfo.getHeader().getErrorcode()));
							}
						} else {
							dismissProgressDialog();
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					private void getresult(String jsonString) {
						HWorkPlanReturnModel myinfo = JSON.parseObject(jsonString,
								HWorkPlanReturnModel.class);
						xh = myinfo.getXh();
						zbxh = myinfo.getZbxh();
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
	 * Prefills from the parent year entry. Unlike initWidget, it leaves content, review remark and
	 * plan status as init_ set them.
	 */
	private void initWidget_Year() {
		//协办人
		String xbr_names = viewModel_YEAR.getN_xbr();
				
		workplan_zblx.setText(getZblx(viewModel_YEAR.getZblx()));
		zblx = viewModel_YEAR.getZblx();
		workplan_hlzb.setText(viewModel_YEAR.getHlzb());
		workplan_ygznr.setText(viewModel_YEAR.getYgznr());
		workplan_kssj.setText(viewModel_YEAR.getKssj());
		workplan_sj.setText(viewModel_YEAR.getYjwc());
		workplan_khbz.setText(viewModel_YEAR.getKhbz());
		workplan_xdfa.setText(viewModel_YEAR.getXdfa());
		workplan_fz.setText(String.valueOf(viewModel_YEAR.getFz()));
		workplan_n_cbr.setText(viewModel_YEAR.getN_cbr());
		
		zbr_ecologyid = viewModel_YEAR.getCbr();
		workplan_n_fbr.setText(viewModel_YEAR.getN_fbr());
		xbr= viewModel_YEAR.getXbr();
		fbr = viewModel_YEAR.getFbr();
		sjxh = viewModel_YEAR.getSjxh();
		
		workplan_xbr.setText(xbr_names);
		// Names and ids are parallel comma lists paired by index, e.g. "A,B" with "1,2" gives
		// (A,1) and (B,2).
		if (!StringUtils.isBlank(xbr_names)) {
			String[] arrxbr_name = xbr_names.split(",");
			String[] arrxbr_xh = xbr.split(",");
			for (int i = 0; i < arrxbr_name.length; i++) {
				xbrList.add(new Model(arrxbr_name[i], arrxbr_xh[i]));
			}
		}
		
		// Finds the leader whose code equals the stored one; if none matches, dfld_position keeps
		// the default from init_.
		int i = 0;
		for (HWorkPlanSJLDModel model : list_sjld) {
			if (model.getYgbm().equals(viewModel_YEAR.getDfld())) {
				dfld_position = i;
				dfld = model.getYgbm();
				break;
			}
			i++;
		}
		workplan_n_dfld.setSelection(dfld_position);
	}

	/**
	 * Fills every field from the entry being edited, including review remark and plan status; it
	 * runs after init_, so these values replace the defaults.
	 */
	private void initWidget() {
		//协办人
		String xbr_names = viewModel.getN_xbr();
				
		workplan_zblx.setText(getZblx(viewModel.getZblx()));
		zblx = viewModel.getZblx();
		workplan_hlzb.setText(viewModel.getHlzb());
		workplan_gznr.setText(viewModel.getGznr());
		workplan_ygznr.setText(viewModel.getYgznr());
		workplan_kssj.setText(viewModel.getKssj());
		workplan_sj.setText(viewModel.getYjwc());
		workplan_khbz.setText(viewModel.getKhbz());
		workplan_xdfa.setText(viewModel.getXdfa());
		workplan_fz.setText(String.valueOf(viewModel.getFz()));
		workplan_n_cbr.setText(viewModel.getN_cbr());
		
		zbr_ecologyid = viewModel.getCbr();
		workplan_n_fbr.setText(viewModel.getN_fbr());
		workplan_py.setText(viewModel.getPy());
		
		xbr= viewModel.getXbr();
		fbr = viewModel.getFbr();
		sjxh = viewModel.getSjxh();
		
		workplan_xbr.setText(xbr_names);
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
		workplan_n_dfld.setSelection(dfld_position);
		// Stored status "1" to "4" maps to positions 0 to 3, e.g. "3" selects position 2.
		workplan_n_jhzt.setSelection(Integer.parseInt(viewModel.getJhzt())-1);
		jhzt = viewModel.getJhzt();
	}
	
	/**
	 * Sets the defaults that initWidget and initWidget_Year may later overwrite: type "3", score
	 * editing only when xzzj is "1" or "2", the leader and start-date spinners, the login user as
	 * both people fields, and the status list.
	 */
	protected void init_() {
		//初始化zblx
		workplan_zblx.setText("内部运营");
				zblx = "3";

		if (StringUtils.isBlank(xzzj)||(!xzzj.equals("1")&&!xzzj.equals("2"))) {
					workplan_fz.setFocusableInTouchMode(false);
					workplan_fz.setClickable(false);
				}else {
					workplan_fz.setFocusableInTouchMode(true);
					workplan_fz.setClickable(true);
				}
				
				List<String> spdata_sjld = new ArrayList<String>();
				int i = 0;
				// The user's own plan lists every leader. i counts only non-default entries
				// passed, so with one default it equals that entry's index, e.g. a default in
				// third place gives 2.
				if (myself_plan) {
					for (HWorkPlanSJLDModel model : list_sjld) {
						if(!model.getMr().equals("1")){
							i++;
						}else{
							dfld_position = i;
							dfld = model.getYgbm();
						}
						spdata_sjld.add(model.getYgxm());
					}
				}else {
					dfld_position = 0;//非本人计划 带入度分领导
					spdata_sjld.add(viewModel.getN_dfld());
				}
				
				ArrayAdapter<String> adapter_sjld = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, spdata_sjld);
				adapter_sjld
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				workplan_n_dfld.setAdapter(adapter_sjld);
				workplan_n_dfld.setSelection(dfld_position, true);
		
				// Start-date options: the stored start when updateKssj, then the first day of the
				// current month, then of the next month, with duplicates skipped.
				cal= Calendar.getInstance(Locale.CHINA);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));
				sp_sj_data = new ArrayList<>();
				if (updateKssj) {
					sp_sj_data.add(viewModel.getKssj());
				}
				if (!sp_sj_data.contains(formatDate(cal))) {
					sp_sj_data.add(formatDate(cal));
				}
				
				// Calendar.add carries the year, so December moves to January of the next year.
				cal.add(Calendar.MONTH,1);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DATE));
				if (!sp_sj_data.contains(formatDate(cal))) {
					sp_sj_data.add(formatDate(cal));
				}
				
				ArrayAdapter<String> sj_adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, sp_sj_data);
				sj_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				workplan_sp_kssj.setAdapter(sj_adapter);
				
				
				// The login user is the default main and distributing person; initWidget replaces
				// both for existing entries.
				String name = loginModel.getName();
				//带出登录人为主办人和分布人
				workplan_n_cbr.setText(name);
				zbr_ecologyid = loginModel.getYgbm();
						
				workplan_n_fbr.setText(name);
				fbr = zbr_ecologyid;
				
				jhzt_spdata = new ArrayList<String>();
				jhzt_spdata.add("进行中");
				jhzt_spdata.add("已完结");
				jhzt_spdata.add("暂停");
				jhzt_spdata.add("取消");
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, jhzt_spdata);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				workplan_n_jhzt.setAdapter(adapter);
				
				
				// Default status "1"; initWidget sets the stored one afterwards.
				jhzt = "1";
	}
	
	public String formatDate(Calendar cc) {
		// A new formatter on each call, in the default locale.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		return format1.format(cc.getTime());
	}
	
	@Click
	public void workplan_xbr(){
		// Request code 1; the current list goes along so the picker shows what is already chosen.
		if (state.equals("0")) {
			Intent intent = new Intent(HWorkPlanMonthNewActivity.this,HExpenseChooseJSRActivity_.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("zfList", xbrList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Decided by button text: the withdraw label withdraws; without xzzj "1" or "2", the
	 * save-and-submit label submits and any other text withdraws; with xzzj "1" or "2", only a
	 * notice appears.
	 */
	@Click
	public void workplan_new_submit(){
		if (workplan_new_submit.getText().equals("取消提交")) {
			cancelSubMitData();
		}else  if (StringUtils.isBlank(xzzj)||(!xzzj.equals("1")&&!xzzj.equals("2"))) {
			
			if (workplan_new_submit.getText().equals("保存并提交")) {
				subMitDatas();
			}else  {
				cancelSubMitData();
			}
		}else {
			showDialog();
		}
	}
	
	private void cancelSubMitData(){
		// Withdraws record xh with xz 2, action 1 and state 0.
		Constact18Data(2,xh,1,0);
	}
	
	private void subMitDatas() {
		// Setting state to "2" first makes getGzrzData send full content and loadSaveData send
		// state 2.
		state = "2";
		loadSaveData();
	}

	/**
	 * Like the delete request, but with explicit values and the start date added; success closes
	 * the screen.
	 */
	private void Constact18Data(int xz,String fbxh,int action,int i_state){
		showProgressDialog();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xz", xz);
		data.put("action", action);
		data.put("state", i_state);
		data.put("fbxh", fbxh);
		data.put("kssj", kssj);
		String requestData = HttpTools.getRequestJson(data, "SUNON00018","Android");
		Log.i("ReqJson",requestData);
		final RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("local " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<Object> myinfo = JSON.parseObject(
									responseInfo.result, Response.class);
							if (myinfo.getHeader().getSuccflag() == 1) {
								dismissProgressDialog();
								finish();
							} else {
								dismissProgressDialog();
								T.ShortToast(Constant.errorCode.get(myinfo.getHeader().getErrorcode()));
							}
						} else {
							dismissProgressDialog();
							T.ShortToast(resKit.getResId("netError", "string"));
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
	
	/**
	 * Information only; OK just closes the dialog.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("权重分月计划提交需要在月计划列表进行长按，根据权重分选择后提交。");
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton(
				getResources().getString(R.string.date_confirmBt),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Case 1 rebuilds comma lists from the returned pairs, e.g. two models give "A,B" as names
		// and their tel values "t1,t2" as ids in xbr. Cases 2 and 3 accept result code 1 instead
		// of RESULT_OK.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				StringBuffer s_name = new StringBuffer();
				StringBuffer s_forwardoperator = new StringBuffer();
				xbrList = (ArrayList<Model>) data.getSerializableExtra("back_zfList");
				int i = 0;
				for (Model model : xbrList) {
					i += 1;
					if (i < xbrList.size()) {
						s_name.append(model.name + "" +",");
						s_forwardoperator.append(model.tel + "" + ",");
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
			if (resultCode==1) {
				String rtn_name = data.getStringExtra("data_name");
				workplan_n_cbr.setText(rtn_name);
				zbr_ecologyid = data.getStringExtra("data_ecologyid");
			}
			break;
		case 3:
			if (resultCode==1) {
				String rtn_name = data.getStringExtra("data_name");
				workplan_n_fbr.setText(rtn_name);
				fbr = data.getStringExtra("data_ecologyid");
			}
			break;
		default:
			break;
		}
	}
}
