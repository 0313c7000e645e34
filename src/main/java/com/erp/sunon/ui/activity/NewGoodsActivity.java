/*
 * Shows a paged, pull-to-refresh list of new-goods records and opens a detail screen for a tapped
 * row. Each load goes through loadData, which either replays a cached JSON string for that page
 * or, when online, has loadNewList post a paginated request in the background. Both routes end in
 * getResult on the UI thread, which appends the page to the adapter and to newgoodsLists.
 * currentPage and isRefresh are shared by these steps: a header pull resets to page 1 and marks a
 * refresh, while a footer pull fetches whatever page getResult last advanced to.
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
import com.erp.sunon.model.NewGoodsModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.NewGoodsResponse;
import com.erp.sunon.ui.adapter.NewGoodsAdapter;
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

@EActivity(R.layout.activity_newgoods)
public class NewGoodsActivity extends BaseActivity{
    /**
     * Receives each loaded page through appendList and is cleared on a header refresh, in step
     * with newgoodsLists.
     */
    @Bean
    protected NewGoodsAdapter newgoodsAdapter;
    @ViewById
    protected PullToRefreshListView home_listview_newgoods;
    @ViewById
    protected TextView home_news_title;
    @ViewById
    protected RelativeLayout newgoods_clickToLoad;
    /**
     * Set by a header pull and consumed by the next getResult, which clears both the adapter and
     * newgoodsLists before appending so the list restarts at page 1.
     */
    private boolean isRefresh = false;
    /**
     * Holds the same rows as the adapter in the same order, so a tapped row position can be turned
     * back into its model.
     */
    private LinkedList<NewGoodsModel> newgoodsLists;
    /**
     * Next page to request or read from cache; it starts at 1 and only getResult moves it forward.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    protected String loginresult;
    protected LoginModel loginModel ;
    protected String cydm;
    protected String type;
    protected String gh;

    @AfterViews
    public void initData(){
        Abase.setContext(NewGoodsActivity.this);
        //获取到资源控制器类
        home_news_title.setText(resKit.getResId("home_gridview_new", "string"));

        ListView actualListView = home_listview_newgoods.getRefreshableView();
        actualListView.setAdapter(newgoodsAdapter);
        actualListView.setVerticalScrollBarEnabled(false);

        // The (false, true) proxy addresses only the footer loading layout, so these labels belong
        // to the load-more pull, while the refresh listener below writes the last-updated time
        // into the header layout.
        home_listview_newgoods.getLoadingLayoutProxy(false, true).setPullLabel(
                getResources().getString(R.string.home_pull_sljzgd));
        home_listview_newgoods.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getResources().getString(R.string.home_pull_zzjz));
        home_listview_newgoods.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getResources().getString(R.string.home_pull_fkyjz));

        //初始化数据
        loadData("http://erp-api.example:9101/app/api");
        // Either end can trigger a load: the header branch restarts from page 1 and marks a
        // refresh, and the footer branch requests currentPage as left by the last non-empty page,
        // e.g. after two full pages of 20 it asks for page 3.
        home_listview_newgoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                // Do work to refresh the list here.

                if (home_listview_newgoods.isHeaderShown()) {
                    currentPage = 1;
                    isRefresh = true;
                    loadData("http://erp-api.example:9101/app/api");
                }

                if (home_listview_newgoods.isFooterShown()) {
                    loadData("http://erp-api.example:9101/app/api");
                }
            }
        });
    }
    @Override
    @AfterInject
    public void init() {
            // Created after injection so the list exists before initData's first loadData can
            // reach getResult.
            newgoodsLists = new LinkedList<NewGoodsModel>();
    }
    /**
     * Fills the three user fields sent by loadNewList. With blank or missing cached user data it
     * falls back to an empty cydm, type "3" and a fixed guest label for gh; otherwise it parses
     * the cached JSON as a LoginModel and copies its fields. It runs on every loadData, so a login
     * made in between is picked up.
     */
    public void initCYDM(){
        if(StringUtils.isBlank(getCacheStr("HUserData"))){
            cydm="";
            type="3";
            gh="游客";
        }else{
            loginresult = getCacheStr("HUserData");
            loginModel = JSON.parseObject(loginresult, LoginModel.class);
            cydm = loginModel.getDl_cydm();
            type = loginModel.getType();
            gh = loginModel.getLoginName();
        }
    }
    /**
     * Hides the retry panel, shows the progress dialog, then picks a source for page currentPage.
     * A non-blank cached string is parsed directly with no network call; otherwise, when offline,
     * it closes the dialog, shows the retry panel and a toast and ends the pull animation, and
     * when online it hands off to the background request.
     */
    private void loadData(String url) {
        newgoods_clickToLoad.setVisibility(View.GONE);
        showProgressDialog();
        initCYDM();
        //调取网络接口，加载数据
        String result=getCacheStr("HNewGoodsData"+currentPage);
        if (StringUtils.isEmpty(result) || StringUtils.isBlank(result)) {
            if (!NetworkKit.isConnectingToInternet()) {
                dismissProgressDialog();
                newgoods_clickToLoad.setVisibility(View.VISIBLE);
                T.ShortToast(getString(R.string.not_network));
                home_listview_newgoods.onRefreshComplete();
                return;
            }
            loadNewList(url);
        } else {
            getResult(result);
            dismissProgressDialog();
        }
    }

    /**
     * Runs off the UI thread; the request body is a single "content" form field holding the JSON
     * that HttpTools builds from the paging and user fields, and the callback passes successful
     * data on to getResult.
     */
    @Background
    public void loadNewList(String url) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("need_paginate", true);
        data.put("page_number", currentPage);
        data.put("page_size", pageSize);
        data.put("cydm", cydm);
        data.put("type", type);
        data.put("loginName",gh);
        String requestData = HttpTools.getRequestJson(data, "HYXK00027",
                "Anroid");
        Log.i("ReqJson", requestData);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("content", requestData);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("requstSuc,reply: " + responseInfo.result);
                if (!StringUtils.isEmpty(responseInfo.result)) {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only a success flag of 1 counts as success; the data part is re-serialized
                    // to JSON so getResult parses it as NewGoodsResponse exactly as it parses a
                    // cached page.
                    if (response.getHeader().getSuccflag() == 1) {
                        getResult(JSON.toJSONString(response.getData()));
                    } else {
                        dismissProgressDialog();
                        newgoods_clickToLoad.setVisibility(View.VISIBLE);
                        // The message is looked up from the header's error code in
                        // Constant.errorCode; every failure branch here also shows the retry panel
                        // and stops the refresh animation so the list can be pulled again.
                        T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                        home_listview_newgoods.onRefreshComplete();
                    }
                } else {
                    dismissProgressDialog();
                    newgoods_clickToLoad.setVisibility(View.VISIBLE);
                    T.ShortToast(resKit.getResId("netError", "string"));
                    home_listview_newgoods.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                dismissProgressDialog();
                newgoods_clickToLoad.setVisibility(View.VISIBLE);
                T.ShortToast(resKit.getResId("httpError", "string"));
                home_listview_newgoods.onRefreshComplete();
            }
        });
    }


    @ItemClick(R.id.home_listview_newgoods)
    protected void onItemClick(int position) {
            // The position is one higher than the index into newgoodsLists, so a tap at position 1
            // opens the first loaded item.
            NewGoodsModel newgoodsModel = newgoodsLists.get(position - 1);
            enterDetailActivity(newgoodsModel);
    }

    /**
     * Passes the model as a Serializable extra under "newgoodsModel" and opens the detail activity
     * without closing this one.
     */
    public void enterDetailActivity(NewGoodsModel newgoodsModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("newgoodsModel", newgoodsModel);
        openDefaultActivityNotClose(NewGoodsDetailsActivity_.class, bundle);
    }

    /**
     * Posted to the UI thread because it is reached from the HTTP callback as well as from
     * loadData, and it changes the adapter and the list view.
     */
    @UiThread
    public void getResult(String ResponseData) {
        dismissProgressDialog();
        NewGoodsResponse newgoodsResponse = JSON.parseObject(ResponseData,NewGoodsResponse.class);
        if (isRefresh) {
            isRefresh = false;
            newgoodsAdapter.clear();
            newgoodsLists.clear();
        }
        List<NewGoodsModel> list = newgoodsResponse.getList();
        // An empty page shows a toast, still ends the pull animation below and leaves currentPage
        // unchanged, so the next footer pull asks for the same page again.
        if(list.isEmpty()){
            T.ShortToast("没有更多数据");
        }
        newgoodsAdapter.appendList(list);
        newgoodsLists.addAll(list);
        home_listview_newgoods.onRefreshComplete();
        // Advances only after a non-empty page; e.g. when page 1 returns 20 rows, the next footer
        // pull requests page 2.
        if (list.size() > 0) {
            currentPage++;
        }
    }

    /**
     * The retry panel shown after any load failure calls this to repeat the load of currentPage.
     */
    @Click(R.id.newgoods_clickToLoad)
    public void reLoad() {
        loadData("http://erp-api.example:9101/app/api");
    }
}
