/*
 * A paged list of quality feedback history records, filtered by a start date, an end date and the
 * logged-in user's name. loadData reads the filter fields and the cached login. It then takes the
 * page either from a per-page cache entry or from a background POST whose callback feeds getResult
 * on the UI thread. getResult appends rows to both the adapter and quahistoryLists, and it
 * advances currentPage. The query button restarts at page 1 with a clearing refresh, while a pull
 * at the list's end fetches the next page. A sliding filter panel holds the date fields, and it
 * reopens on errors or empty results. A single date-picker dialog serves both fields, steered by
 * seletwhich.
 */
package com.erp.sunon.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.core.Abase;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.QuaHistoryModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.QuaHistoryResponse;
import com.erp.sunon.ui.adapter.QuaHistoryAdapter;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_quahistory)
public class QuaHistoryActivity extends BaseActivity{

	@Bean
	protected QuaHistoryAdapter quahistoryAdapter;
	/**
	 * Mirrors the adapter's rows, so a click position can be mapped back to its model.
	 */
	private LinkedList<QuaHistoryModel> quahistoryLists;
	@ViewById
	protected ImageButton filter_back;
	@ViewById
	protected ImageButton filter_button;
	@ViewById
	protected TextView filter_title;
	@ViewById
	protected RelativeLayout quahistory_filter_rl;
	@ViewById
	protected PullToRefreshListView quahistory_listview;
	@ViewById
	protected EditText quahistory_enddateEt;
	@ViewById
	protected EditText quahistory_startdateEt;
	@ViewById
	protected Button quahistory_reset;
	@ViewById
	protected Button quahistory_query;
    /**
     * Taken from the text fields in loadData before the background request reads them.
     */
    protected String startdate;
    protected String enddate;
	/**
	 * When set, the next getResult empties the list before appending; only the query button sets
	 * it.
	 */
	private boolean isRefresh = false;
	/**
	 * The next page to request; it starts at 1 and grows only after a non-empty page.
	 */
	private int currentPage = 1;
	private int pageSize = 20;
    /**
     * The date dialog writes to the end field when true and to the start field when false.
     */
    protected boolean seletwhich = true;

	protected String loginresult ;
	protected LoginModel loginModel;
	protected String txr;
	
	@Override
    @AfterInject
    public void init() {
        // Runs before the views exist, so the list is ready before any result arrives.
        quahistoryLists = new LinkedList<QuaHistoryModel>();
    }
	
	@AfterViews
    public void initData() {
        Abase.setContext(this);
        
        filter_title.setText(resKit.getResId("feedback_message_history", "string"));
        initDateEt();
        ListView actualListView = quahistory_listview.getRefreshableView();
        actualListView.setAdapter(quahistoryAdapter);
        actualListView.setVerticalScrollBarEnabled(false);
        // Labels are set only on the end-of-list proxy (false, true), so pulling there loads more
        // rows.
        quahistory_listview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
        quahistory_listview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
        quahistory_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));
        
        quahistory_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
            	String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
            	// A pull is paging: toast=false makes an empty reply say "no more data", and since
            	// isRefresh stays false, rows are appended.
            	toast = false;
                loadData("http://erp.example:9101/app/api");
            }

        });
        initDateDialog();
    }
	protected String time;
    
    
     
    /**
     * Defaults the range to the current month so far: the start is day 1 of this month and the end
     * is today, both as yyyy-MM-dd.
     */
    private void initDateEt(){
        Calendar calender = Calendar.getInstance();
        Calendar calender1 = Calendar.getInstance();
        int y = calender.get(Calendar.YEAR);                //获取年份  
        int m = calender.get(Calendar.MONTH);               //获取月份  
        
        SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");          
        String endstr  =   formatter.format(calender.getTime()); 
        quahistory_enddateEt.setText(endstr);
        calender1.set(y, m, 1);
        String startstr = formatter.format(calender1.getTime()); 
        quahistory_startdateEt.setText(startstr);
    }
	/**
	 * Selects which empty-result message getResult shows; the query button sets it and pulls clear
	 * it.
	 */
	protected boolean toast = true;
	
	/**
	 * Requires a cached "HUserData" login JSON, because its login name becomes the txr filter.
	 */
	public void initCYDM(){
        loginresult  = getCacheStr("HUserData");
        loginModel = JSON.parseObject(loginresult , LoginModel.class);
        
        txr = loginModel.getLoginName();
    }
	
	@SuppressWarnings("unchecked")
    private void loadData(String methodId) {
        checkCacheForLogin();
        showProgressDialog();
        initCYDM();
        startdate = quahistory_startdateEt.getText().toString();
        enddate = quahistory_enddateEt.getText().toString();
        
        // The key is per page, for example "HQuaHisData1" for page 1, so each page is cached and
        // read on its own.
        String result = getCacheStr("HQuaHisData"+currentPage);
        if (!StringUtils.isEmpty(result) && !StringUtils.isBlank(result)) {
            getResult(result);
            
            dismissProgressDialog();
        } else {
            // When offline, the progress dialog and the pull spinner are both ended, and the
            // filter panel is reopened so the user can retry.
            if (!NetworkKit.isConnectingToInternet()) {
            	
            	dismissProgressDialog();
                T.ShortToast(getString(R.string.not_network));
                quahistory_listview.onRefreshComplete();
                
                initStartAni();
                
                return;
            }
         		loadNewList(methodId);
        }
    }

    /**
     * Runs off the UI thread, and the reply comes back through requestCallBack.
     */
    @Background
    public void loadNewList(String methodId) {
    	Map<String, Object> dataMap = new HashMap<String, Object>();
    	dataMap.put("need_paginate", true);
    	dataMap.put("page_number", currentPage);
    	dataMap.put("page_size", pageSize);
		dataMap.put("txr", txr);
		dataMap.put("startDate", startdate);
		dataMap.put("endDate", enddate);
        // Paging and filter fields are wrapped under "HYXK00061" and sent as the single "content"
        // body parameter.
        String getJson = HttpTools.getRequestJson(dataMap, "HYXK00061", "Android");
        Log.i("ReqJson", getJson);
        RequestParams params = new RequestParams();//封装请求参数
        params.addBodyParameter("content", getJson);
        AHttp ahttp = new AHttp();
        ahttp.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params, new QuaHistoryActivity.requestCallBack());
    }
    
    /**
     * Every path ends the progress dialog and the pull spinner; error paths also reopen the filter
     * panel.
     */
    class requestCallBack extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            
            LogUtils.i("requstSuc,reply: " + responseInfo.result);
            if (!StringUtils.isEmpty(responseInfo.result)) {
                Response resource = JSON.parseObject(responseInfo.result, Response.class);
                // Only succflag 1 counts as success; its data is re-serialised to JSON so
                // getResult parses it the same way as a cached page.
                if (resource.getHeader().getSuccflag() == 1) {
                    getResult(JSON.toJSONString(resource.getData()));
                    
                } else {
                	dismissProgressDialog();
                    T.ShortToast(Constant.errorCode.get(resource.getHeader().getErrorcode()));
                    initStartAni();
                    quahistory_listview.onRefreshComplete();
                }
            } else {
            	
                // An empty body is treated as a network error.
                dismissProgressDialog();
                T.ShortToast(resKit.getResId("netError", "string"));
                
                quahistory_listview.onRefreshComplete();
                
                initStartAni();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        	LogUtils.i(error.getExceptionCode() + ":" + msg);
            dismissProgressDialog();
            
            initStartAni();
            
            T.ShortToast(resKit.getResId("httpError", "string"));
            quahistory_listview.onRefreshComplete();
            
        }
    }
    
    /**
     * Forced onto the UI thread, because it is reached from both the cache path and the HTTP
     * callback.
     */
    @UiThread
    public void getResult(String ResponseData){
    	dismissProgressDialog();
    	QuaHistoryResponse quahistoryResponse = JSON.parseObject(ResponseData, QuaHistoryResponse.class);
        
        // The flag is cleared before clearing the rows, so later pulls append again.
        if(isRefresh){
            isRefresh = false;
            quahistoryAdapter.clear();
            quahistoryLists.clear();
        }
        
        List<QuaHistoryModel> list = quahistoryResponse.getList();
        // An empty page after a query reports no matching data and reopens the filter panel; after
        // a pull it only says there is no more data.
        if (list.isEmpty()) {
        	if(toast){
        		T.ShortToast("该查询条件下没有数据");
        		
        		initStartAni();
        	}else
        		T.ShortToast("没有更多数据");
        }
        quahistoryAdapter.appendList(list);
        quahistoryLists.addAll(list);
        
        quahistory_listview.onRefreshComplete();
        // After a 20-row page 1 the counter moves to 2. An empty page leaves it unchanged, so the
        // next pull asks for the same page again.
        if (list.size() > 0){
			currentPage =  currentPage + 1;
		}
    }
    
    @Click
    public void filter_button(){
        // Toggles the filter panel; any other visibility state leaves it untouched.
        if (quahistory_filter_rl.getVisibility() == View.VISIBLE) {
        	initEndAni();
        	
		}else{
			if (quahistory_filter_rl.getVisibility() == View.GONE) {
	             initStartAni();
	        }
		}
    }
    @ItemClick(R.id.quahistory_listview)
    protected void onItemClick(int position){
    	// While the filter panel is open, a row tap only closes the panel.
    	if(quahistory_filter_rl.getVisibility() == View.VISIBLE){
    		initEndAni();
		}else{
			QuaHistoryModel quahistoryModel = quahistoryLists.get(position-1);//position从1开始，再加上添加了的header    			
			enterDetailActivity(quahistoryModel);
		}
    }
    public void enterDetailActivity(QuaHistoryModel quahistoryModel){
    	Bundle bundle = new Bundle();//创建Bundle对象
		bundle.putSerializable("quahistoryModel",quahistoryModel);
    	openDefaultActivityNotClose(QuaHistoryDetailsActivity_.class,bundle);
    }
    
    public void initEndAni(){
		// Visibility changes before the animation starts, so the panel's state is final even while
		// the animation is still running.
		quahistory_filter_rl.setVisibility(View.GONE);
		Animation exit_ani=AnimationUtils.loadAnimation(this,R.anim.filterdialog_exit);
		quahistory_filter_rl.startAnimation(exit_ani);
    }
    public void initStartAni(){
    	
		quahistory_filter_rl.setVisibility(View.VISIBLE);
		Animation enter_ani=AnimationUtils.loadAnimation(this,R.anim.filterdialog_enter);
        quahistory_filter_rl.startAnimation(enter_ani);
    }
    @Touch
    public void quahistory_startdateEt(){
        // Touch only records which field the dialog targets; the confirm listener reads seletwhich
        // when OK is pressed.
        dialog.show();
        seletwhich = false;
    }
    
    @Touch
    public void quahistory_enddateEt(){
        dialog.show();
        seletwhich = true;
    }
    
    protected AlertDialog.Builder builder; 
    protected Calendar cal;
    protected DatePicker date_picker;
    protected Dialog dialog;
    protected View view;
    protected int currentyear;
    protected int currentmonth;
    protected int currentday;
    /**
     * Built once, with the picker set to today; it must run before either date field is touched.
     */
    public void initDateDialog() {
        
        builder = new AlertDialog.Builder(this);
        view = View.inflate(this, R.layout.dialog_date, null);

        
        cal = Calendar.getInstance(Locale.CHINA);
        currentyear = cal.get(Calendar.YEAR);
        currentmonth = cal.get(Calendar.MONTH);
        currentday = cal.get(Calendar.DAY_OF_MONTH);
        date_picker = (DatePicker) view.findViewById(R.id.date_picker);
        date_picker.init(currentyear, currentmonth, currentday, null);
        
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.date_select));
        builder.setPositiveButton(getResources().getString(R.string.date_confirmBt), new MyDialogConfirmOnClickListener());
        builder.setNegativeButton(getResources().getString(R.string.date_cancelBt), new MyDialogCancelOnClickListener());
        
        dialog = builder.create();
    }
    
    class MyDialogConfirmOnClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Formats the picked day as yyyy-MM-dd, matching the format of initDateEt.
			Calendar calendar = Calendar.getInstance();
			calendar.set(date_picker.getYear(), date_picker.getMonth(),
					date_picker.getDayOfMonth());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			time = dateFormat.format(calendar.getTime());
			if(!seletwhich)
				quahistory_startdateEt.setText(time);
			else
				quahistory_enddateEt.setText(time);
			dialog.cancel();
		}
    	
    }
    
    class MyDialogCancelOnClickListener implements DialogInterface.OnClickListener { 
        @Override 
        public void onClick(DialogInterface dialog, int which) { 
            dialog.cancel(); 
        } 
    }
    
    @Click
    public void quahistory_reset(){
    	// Clearing both fields means the next query sends empty startDate and endDate values.
    	quahistory_startdateEt.getText().clear();
        quahistory_enddateEt.getText().clear();
    }
    
    @Click
    public void quahistory_query(){
    	// A new query restarts from page 1 and clears the old rows, then closes the filter panel.
    	isRefresh = true;
    	toast = true;
    	currentPage = 1;
		loadData("http://erp.example:9101/app/api");
		initEndAni();
    }
    
   
    @Click
    public void filter_back(){
    	// Leaves for the feedback screen and finishes this one.
    	openDefaultActivityForLogin(FeedbackQualityActivity_.class);
    	finish();
    }
}
