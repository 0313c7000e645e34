/*
 * Shows a pinyin-sorted, searchable staff list in which the user toggles people in or out of a
 * selected list, and returns that list to the caller when the activity closes. The selected list
 * arrives in the intent extra "zfList" and goes back under "back_zfList". The full list comes from
 * the "ContactAllData" cache or, when that is blank, from a background POST; both paths end in
 * getResult, which fills SortListsAll and feeds the adapter. thirdListsAll always holds the rows
 * on screen, so click positions index into it, and filterData swaps it for a filtered, sorted
 * subset. No load runs until the login name gh has been read from the cached "HUserData".
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.Model;
import com.erp.sunon.model.SortModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.SortResponse;
import com.erp.sunon.ui.adapter.HExpenseChooseJSRAdapter;
import com.erp.sunon.ui.adapter.ViewHolder;
import com.erp.sunon.ui.edittext.ClearEditText;
import com.erp.sunon.ui.view.SideBar;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.PinyinComparator;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_hexpnese_jsr)
public class HExpenseChooseJSRActivity extends BaseActivity{
	@ViewById
	protected ListView country_lvcountry;
	@ViewById
	protected TextView dialog;
	@ViewById
	protected ClearEditText filter_edit;
	@ViewById
	protected ImageButton filter_button;
	@ViewById
	protected SideBar sidebar;
	@ViewById
	protected TextView filter_title;
	/**
	 * People currently selected, as Model entries. changeSelectStatus adds or removes them by
	 * name, and finish returns the list to the caller.
	 */
	protected List<Model> zfList;
	protected HExpenseChooseJSRAdapter sortadapter;
	private String loginresult, gh;

	/**
	 * Set just before a load so that getResult clears the old rows instead of appending to them.
	 */
	private boolean isRefresh = false;
	/**
	 * Sent as page_number and page_size, but the same request also sends need_paginate as false.
	 */
	private int currentPage = 1;
	private int pageSize = 10;
	
	/**
	 * 按拼音排序的比较器
	 */
	private PinyinComparator pinyinComparator;

	
	// 全部数据
	private ArrayList<SortModel> SortListsAll;
	/**
	 * Must always match the rows the adapter shows, because changeSelectStatus looks up the
	 * clicked position here.
	 */
	private List<SortModel> thirdListsAll;	// 展示给用的数据

	@Override
	@AfterInject
    public void afterInject(){
    	// Keeps the soft keyboard hidden when the screen opens, even though the filter box is on
    	// screen.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
	@Override
	@AfterViews
    protected void afterView(){
		filter_button.setImageResource(R.drawable.shuaxindinwei2);
		// Runs before the lists are built; if there is no cached login, it opens the login screen
		// and gh stays null.
		initGH();
		SortListsAll = new ArrayList<SortModel>();
		thirdListsAll = new ArrayList<SortModel>();
		// 读取组员的信息
		zfList = (List<Model>)getIntent().getSerializableExtra("zfList");
		sortadapter = new HExpenseChooseJSRAdapter(this, thirdListsAll, zfList);
		country_lvcountry.setAdapter(sortadapter);
		
		sidebar.setTextView(dialog);
		//设置右侧触摸监听
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = sortadapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					country_lvcountry.setSelection(position);
				}
			}
		});
		
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				changeSelectStatus(position, view);
			}
		});
		
		//实例化拼音比较器
		pinyinComparator = new PinyinComparator();
		
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				//根据输入框输入值的改变来过滤搜索
				filterData(s.toString().toLowerCase());
			}
		});
    }
	/** 关闭时返回已选列表 */
	@Override
	public void finish() {
		// Every way of closing, including Back, returns RESULT_OK with the current selection.
		Intent it = new Intent();
		Bundle bd = new Bundle();
		bd.putSerializable("back_zfList", (Serializable) zfList);
		it.putExtras(bd);  
		setResult(RESULT_OK, it);      
		super.finish();
	}
	
	/** 切换选中状态，并同步已选列表 */
	@UiThread
	void changeSelectStatus(int pos, View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// The row is read from thirdListsAll, so while a filter is active the position refers to
		// the filtered list.
		String ygxm = thirdListsAll.get(pos).getYgxm();
		String ygbm = thirdListsAll.get(pos).getYgbm();
		String ygId = thirdListsAll.get(pos).getEcologyid();
		holder.view_choose.toggle();
		// The adapter stores the checked state by row position.
		sortadapter.getIsSelected().put(pos, holder.view_choose.isChecked());
		
		
		// 点击后去重处理
		boolean inIt = false;
		Iterator<Model> iter = zfList.iterator();
		while(iter.hasNext()){
			Model model = iter.next(); 
			if(model.name.equals(ygxm)){
				// Removing from the list while iterating is only safe because the loop breaks
				// right after, so iter.next() is never called again.
				zfList.remove(model);
				sortadapter.setList(zfList);
				inIt = true;
				break;
			}
		}
		if(!inIt){
			zfList.add(new Model(ygxm, ygbm));
			sortadapter.setList(zfList);
		}
		
	}

	/**
	 * 根据输入框中的值来过滤数据并且更新ListView
	 * filterStr
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// An empty filter shows the full list. filterDateList then is SortListsAll itself, so the
		// sort below reorders the master list in place.
		if(TextUtils.isEmpty(filterStr)) {
		filterDateList = SortListsAll;
		} 
		else {
			filterDateList.clear();
			for(SortModel sortModel : SortListsAll) {
				String name = sortModel.getYgxm() + sortModel.getBmmc();
				// A row matches if name+department contains the text, if the first pinyin letter
				// equals it, or if the pinyin contains it. For example, "li" matches any row whose
				// pinyin contains "li".
				if(name.indexOf(filterStr.toString()) != -1||
						sortModel.getPinyinlastname().toLowerCase().substring(0, 1).equals(filterStr.toString()) ||
						sortModel.getPinyinlastname().toLowerCase().contains(filterStr.toString())) {
					filterDateList.add(sortModel);
					}
				}
			}
			// Assigned before the adapter is updated, so later clicks index into the filtered
			// rows.
			thirdListsAll = filterDateList;
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			sortadapter.updateListView(filterDateList);
	}
	@Override
	public void onResume(){
		// Loads only while nothing is held yet, so coming back from another screen does not reload
		// or reset the list.
		if(SortListsAll.size() < 1){
			Log.i("local", "contactOnResume");
			loginresult = getCacheStr("HUserData");
			if(!StringUtils.isBlank(loginresult)){
				loginModel = JSON.parseObject(loginresult,LoginModel.class);
				
				gh = loginModel.getLoginName();
			}
			if(gh!=null){
				isRefresh = true;
				
				Log.i("local", "contactOnResume load");
				String AllData = getCacheStr("ContactAllData");
				// The cache is used first; the server is asked only when no response is cached.
				if(StringUtils.isBlank(AllData)){
					loadData("http://erp.example:9101/app/api");
				}else{
					getResult(AllData);
				}
			}
		}
		super.onResume();
	}
	private void loadData(String http_addr) {
		/**
		 * 1.获取网络数据源
		 */
		/* 判断网络情况 */
    	if (!NetworkKit.isConnectingToInternet()) {
    		// With no connection the user only gets a toast; no progress dialog is shown and no
    		// request is sent.
    		T.ShortToast(getString(R.string.not_network));
    		return;
    	}
    	/* 加载数据 */
    	showProgressDialog();
    	
    	loadNewList(http_addr);
	}
	@Background
	public void loadNewList(String http_addr){
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", gh);
		data.put("type", 0);
		data.put("need_paginate", false);
		data.put("page_number", currentPage);
		data.put("page_size", pageSize);
		
		String reqJson = HttpTools.getRequestJson(data,
				"SUNON00002", "Android");
		Log.i("ReqJson-Contacts", reqJson);
		
		RequestParams params = new RequestParams();
		//服务端解析用的键值
		params.addBodyParameter("content", reqJson);  
		
		AHttp http = new AHttp();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);

						if(!StringUtils.isEmpty(responseInfo.result)){
							Response<?> resp = JSON.parseObject(responseInfo.result, Response.class);
						 	if(resp.getHeader().getSuccflag() == 1){
						 		//将数据返回
						 		String responseData = JSON.toJSONString(resp.getData());
						 		// Wraps the data array into the form SortResponse parses; for
						 		// example, [a,b] becomes {"list":[a,b]}. This is the same form as
						 		// the cached string.
						 		responseData = "{\"list\":"+responseData+"}";
						 		getResult(responseData);
						 	}else{
						 		dismissProgressDialog();
				 				T.ShortToast(Constant.errorCode.get(resp.getHeader().getErrorcode()));
						 	}
						 }else{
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
	public void getResult(String ResponseData){
		// 结果解析
		SortResponse resp = JSON.parseObject(ResponseData, SortResponse.class);
		// The response is kept in the cache with no expiry, so later opens skip the network until
		// a manual refresh removes it.
		setCacheStrForever("ContactAllData", ResponseData);
		
		if (isRefresh) {
			isRefresh = false;
			// 如果是刷新数据 得清空旧数据
			if (sortadapter != null && !sortadapter.isEmpty()) {
				sortadapter.clear();
			}
			SortListsAll.clear();
		} 
		List<SortModel> list = resp.getList();
		
		SortListsAll.addAll(list);
		// Any filter text in the box is not applied again; the full list is shown after a load.
		thirdListsAll = SortListsAll;
		
		// zfList is passed along so the adapter can mark rows that are already selected.
		sortadapter.appendList(thirdListsAll, zfList);
		
		dismissProgressDialog();
	}
	
	/**
	 * 手动刷新
	 */
	@Click
	public void filter_button(){
		if(gh!=null){
			isRefresh = true;
			// Drops the cached copy so the data comes from the server; getResult writes the new
			// response back to the cache.
			removeCache("ContactAllData");
			loadData("http://erp.example:9101/app/api");
		}else{
			// Without a login name it only retries reading the login cache, which opens the login
			// screen if the cache is still blank.
			initGH();
		}
		
	}
	
	public void initGH(){
		loginresult = getCacheStr("HUserData");
		if(!StringUtils.isBlank(loginresult)){
			loginModel = JSON.parseObject(loginresult,LoginModel.class);
			
			gh = loginModel.getLoginName();
		}else{
			// The login screen opens on top of this one; gh stays null, so loads are skipped until
			// the login cache is filled.
			openDefaultActivityNotClose(LoginActivity_.class);
		}
	}

}
