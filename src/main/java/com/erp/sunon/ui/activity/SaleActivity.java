/*
 * Displays the signed-in user's sales documents as a paginated pull-to-refresh list, and opens a
 * detail or PDF screen for a tapped row. initData wires up the list and triggers loadData.
 * loadData reads the cached login identity, then either serves a page from the cache when one is
 * stored or fetches it in loadNewList on a background thread. Every page ends in getResult on the
 * UI thread, which appends it to both the adapter and saleLists and advances currentPage.
 * isRefresh and currentPage are shared between the pull listener and getResult, and decide whether
 * a page replaces the list or extends it.
 */
package com.erp.sunon.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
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
import com.erp.sunon.model.SaleModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.SaleResponse;
import com.erp.sunon.ui.adapter.SaleAdapter;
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sale)
public class SaleActivity extends BaseActivity{

	@Bean
	protected SaleAdapter saleAdapter;
	
	@ViewById
	protected PullToRefreshListView home_listview_sale;
	
	@ViewById
	protected RelativeLayout sale_clickToLoad;
	
	@ViewById
	protected TextView home_news_title;
	
	protected LoginModel loginModel;
	
	protected String loginresult;
	
	protected String cydm;
	
	protected String type;
	
	protected String gh;
	
	/**
	 * Set only by a header pull and consumed by the next getResult, which clears the list before
	 * appending so that a refresh replaces the old rows.
	 */
	private boolean isRefresh = false;
	
	/**
	 * Number of the next page to request. It starts at 1, is reset to 1 on refresh, and advances
	 * only after a non-empty page.
	 */
	private int currentPage=1;
	
	private int pageSize=20;
	
	/**
	 * Mirrors the adapter's rows in the same order, so that onItemClick can map a tapped position
	 * back to its SaleModel.
	 */
	private LinkedList<SaleModel> saleLists;

	@Override
	@AfterInject
	public void init() {
		saleLists=new LinkedList<SaleModel>();
	}
	
	@AfterViews
	public void initData(){
		
		Abase.setContext(this);
		home_news_title.setText(resKit.getResId("home_gridview_sale", "string"));
		
		ListView saleListView = home_listview_sale.getRefreshableView();
		saleListView.setAdapter(saleAdapter);
		saleListView.setVerticalScrollBarEnabled(false);
		// These labels apply only to the bottom loading layout, which the footer pull uses to load
		// the next page.
		home_listview_sale.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
		home_listview_sale.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
		home_listview_sale.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));
		
		loadData("http://qy.erp-host.example:9101/app/api");
		
		home_listview_sale.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				label);
				// A header pull restarts from page 1 and marks the result as a refresh. A footer
				// pull reuses currentPage, which already points past the last loaded page.
				if (home_listview_sale.isHeaderShown()) {
					currentPage=1;
					isRefresh=true;
					loadData("http://qy.erp-host.example:9101/app/api");
				}
				if(home_listview_sale.isFooterShown()){
					loadData("http://qy.erp-host.example:9101/app/api");
				}
			}
		});
	}
	

	
/**
 * Parses the login JSON cached under "HUserData" and copies cydm, type and login name into the
 * fields that loadNewList sends. It runs on every load, so the values follow the current cache.
 */
public void initCYDM() {
		
		loginresult=this.getCacheStr("HUserData");
		
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		
		cydm=loginModel.getDl_cydm();
		
		type=loginModel.getType();
		
		gh=loginModel.getLoginName();
}
	

	private void loadData(String url) {
			checkCacheForLogin();
		
			sale_clickToLoad.setVisibility(View.GONE);
			
			showProgressDialog();
	
			initCYDM();
			
			// The cache key is per page, e.g. "HSaleData2" for page 2. A non-blank cached string
			// is parsed directly and no request is made.
			String result=this.getCacheStr("HSaleData"+currentPage);
			
			if(StringUtils.isEmpty(result)||StringUtils.isBlank(result)){
				// When offline with no cached page, the spinner stops, the retry view appears and
				// the pull gesture is completed so the list is not left refreshing.
				if (!NetworkKit.isConnectingToInternet()) {
					dismissProgressDialog();
					sale_clickToLoad.setVisibility(View.VISIBLE);
					T.ShortToast(getString(R.string.not_network));
					home_listview_sale.onRefreshComplete();
				}else {
					loadNewList(url);
				}
			}else {
				getResult(result);
				dismissProgressDialog();
			}
	}
	
	@Background
	public void loadNewList(String url){
		
		Map<String,Object> queryMap=new HashMap<String,Object>();
		
		// The pagination fields plus the identity from initCYDM are wrapped by
		// HttpTools.getRequestJson with the interface code and platform name. The result is sent
		// as the single "content" form field.
		queryMap.put("need_paginate", true);
        
		queryMap.put("page_number", currentPage);
        
		queryMap.put("page_size", pageSize);
        
		queryMap.put("cydm", cydm);
		
		queryMap.put("type", type);
		
		queryMap.put("loginName", gh);

		String reqJson=HttpTools.getRequestJson(queryMap, "HYXK00028", "Android");
		
		Log.i("ReqJson", reqJson);

		RequestParams params=new RequestParams();
        
        params.addBodyParameter("content", reqJson);

        AHttp http=new AHttp();

        http.send(HttpRequest.HttpMethod.POST, "http://qy.erp-host.example:9101/app/api", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				LogUtils.i("requstSuc,reply: "+responseInfo.result);
                
                if(!StringUtils.isEmpty(responseInfo.result)){

                	Response<String> response=JSON.parseObject(responseInfo.result, Response.class);
                	
                	// A succflag of 1 means success. The data part is serialized back to JSON so
                	// that getResult parses it the same way as a cached page. Otherwise the
                	// header's error code is looked up in Constant.errorCode for the toast text.
                	if(response.getHeader().getSuccflag()==1){
                		getResult(JSON.toJSONString(response.getData()));
                	}else {
                		dismissProgressDialog();
						String errorCode = response.getHeader().getErrorcode();
						sale_clickToLoad.setVisibility(View.VISIBLE);
						T.ShortToast(Constant.errorCode.get(errorCode));
						home_listview_sale.onRefreshComplete();
					}
                }else {
                	dismissProgressDialog();
                	sale_clickToLoad.setVisibility(View.VISIBLE);
    				T.ShortToast(resKit.getResId("netError", "string"));
    				home_listview_sale.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode()+":"+msg);
                dismissProgressDialog();
                sale_clickToLoad.setVisibility(View.VISIBLE);
				T.ShortToast(resKit.getResId("httpError", "string"));
				home_listview_sale.onRefreshComplete();
			}
		});

	
	}
	
	@ItemClick(R.id.home_listview_sale)
	protected void onItemClick(int position){
		
		Log.e("position", position+"");
		
		// position is offset by one because of the pull-to-refresh header
		SaleModel saleModel=saleLists.get(position-1);
		
		enterDetailActivity(saleModel);	
	}
	
	/**
	 * Chooses the screen by showtype: "1" opens SaleDetailsActivity_ and "2" opens
	 * SalePDFActivity_, and both receive the model under "saleModel". Any other value opens
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	public void enterDetailActivity(SaleModel saleModel){
		
		if (saleModel.getShowtype().equals("1")) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("saleModel", saleModel);
			openDefaultActivityNotClose(SaleDetailsActivity_.class, bundle);
		}else if (saleModel.getShowtype().equals("2")) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("saleModel", saleModel);
			openDefaultActivityNotClose(SalePDFActivity_.class, bundle);
		}
		
	}
	
	@UiThread
	public void getResult(String ResponseData){
		
		dismissProgressDialog();
		
		SaleResponse saleResponse=JSON.parseObject(ResponseData, SaleResponse.class);
		
		// The adapter and saleLists are cleared together, keeping them aligned for onItemClick.
		if (isRefresh) {
			isRefresh=false;
			saleAdapter.clear();
			saleLists.clear();
		}
		
		List<SaleModel> list=saleResponse.getList();
        
        // An empty page shows a no-more-data toast but still completes the refresh gesture below.
        if (list.isEmpty()) {
			T.ShortToast("没有更多数据");
		}

        saleAdapter.appendList(list);
	    saleLists.addAll(list);
	    home_listview_sale.onRefreshComplete();
	    // The page number advances only when rows arrived. For example, page 1 with 20 rows moves
	    // currentPage to 2, while an empty page leaves it unchanged, so the next footer pull asks
	    // for the same page again.
	    if (list.size()>0) {
	    	++currentPage;
	    }
	}
	
	/**
	 * The retry view reloads whichever page currentPage points to.
	 */
	@Click(R.id.sale_clickToLoad)
	public void reLoad() {
		loadData("http://qy.erp-host.example:9101/app/api");
	}

}
