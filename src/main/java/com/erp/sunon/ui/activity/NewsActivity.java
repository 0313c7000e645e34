/*
 * Lists news items in a paged, pull-to-refresh list and lets a search box narrow them by title.
 * Pages flow from loadData, through the cache or a background request in loadNewList, into
 * getResult, which appends them to newAdapter and newsLists. Typing in the search view rebuilds
 * filternewsLists from newsLists, switches the list view to filterNewsAdapter and clears ss. That
 * flag decides which of the two lists an item tap indexes into and whether new pages get filtered.
 */
package com.erp.sunon.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.NewModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.NewResponse;
import com.erp.sunon.ui.adapter.NewsAdapter;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_newslist)
public class NewsActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Backs the full, unfiltered list, in the same order as newsLists.
     */
    @Bean
    protected NewsAdapter newAdapter;
    /**
     * Rebuilt on every query change from the matching rows of newsLists; the list view shows it
     * once a search has started.
     */
    @Bean
    protected NewsAdapter filterNewsAdapter;
    @ViewById
    protected PullToRefreshListView home_listview_news;
    @ViewById
    protected TextView home_news_title;
    /**
     * True while the list view shows the full list; onQueryTextChange sets it false, after which
     * taps index filternewsLists and newly loaded pages are filtered too.
     */
    private boolean ss = true;
    private boolean isRefresh = false;
    private LinkedList<NewModel> newsLists;
    private LinkedList<NewModel> filternewsLists;
    private int currentPage = 1;
    private int pageSize = 20;

    /**
     * Kept as a field because onQueryTextChange swaps its adapter after setup.
     */
    protected ListView actualListView;

    @ViewById
    SearchView news_searchview;

    @Override
    @AfterInject
    public void init() {
        newsLists = new LinkedList<NewModel>();
        filternewsLists = new LinkedList<NewModel>();
    }

    @AfterViews
    public void initData(){
        // Keeps the search view from taking focus at start-up and registers this activity for
        // query changes.
        news_searchview.setSubmitButtonEnabled(false);
        news_searchview.setFocusable(false);
        news_searchview.clearFocus();
        news_searchview.setOnQueryTextListener(this);
        //获取到资源控制器类
        home_news_title.setText(resKit.getResId("home_label_news", "string"));
        actualListView = home_listview_news.getRefreshableView();
        actualListView.setAdapter(newAdapter);
        actualListView.setVerticalScrollBarEnabled(false);

        home_listview_news.getLoadingLayoutProxy(false, true).setPullLabel(
                getResources().getString(R.string.home_pull_sljzgd));
        home_listview_news.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getResources().getString(R.string.home_pull_zzjz));
        home_listview_news.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getResources().getString(R.string.home_pull_fkyjz));

        //初始化数据
        loadData("http://erp-api.example:9101/app/api");
        // A header pull restarts at page 1 and flags a refresh; a footer pull requests
        // currentPage, which getResult moves on after each non-empty page.
        home_listview_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                // Do work to refresh the list here.

                if (home_listview_news.isHeaderShown()) {
                    currentPage = 1;
                    isRefresh = true;
                    loadData("http://erp-api.example:9101/app/api");
                }

                if (home_listview_news.isFooterShown()) {
                    loadData("http://erp-api.example:9101/app/api");
                }
            }
        });
    }
    /**
     * A non-blank cached string under "NewsFragment" plus the page number is parsed directly;
     * offline, it ends the pull with a toast; otherwise the background request runs. No progress
     * dialog or retry panel is involved here.
     */
    private void loadData(String url) {
        //调取网络接口，加载数据
        String result=getCacheStr("NewsFragment"+currentPage);
        if (StringUtils.isEmpty(result) || StringUtils.isBlank(result)) {
            if (!NetworkKit.isConnectingToInternet()) {
                T.ShortToast(getString(R.string.not_network));
                home_listview_news.onRefreshComplete();
                return;
            }
            loadNewList(url);
        } else {
            getResult(result);
        }
    }

    /**
     * Sends only the paging fields, packed by HttpTools into the JSON carried in the "content"
     * form field of a POST.
     */
    @Background
    public void loadNewList(String url) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("need_paginate", true);
        data.put("page_number", currentPage);
        data.put("page_size", pageSize);
        String requestData = HttpTools.getRequestJson(data, "HYXK00003",
                "Android");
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
                    // A success flag of 1 passes the data, re-serialized to JSON, to getResult;
                    // any other flag shows the message mapped from the error code and ends the
                    // pull animation.
                    if (response.getHeader().getSuccflag() == 1) {
                        getResult(JSON.toJSONString(response.getData()));
                    } else {
                        T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                        home_listview_news.onRefreshComplete();
                    }
                } else {
                    T.ShortToast(resKit.getResId("netError", "string"));
                    home_listview_news.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                T.ShortToast(resKit.getResId("httpError", "string"));
                home_listview_news.onRefreshComplete();
            }
        });
    }


    @ItemClick(R.id.home_listview_news)
    protected void onItemClick(int position) {
        // Positions are one higher than indexes into the backing list, and the list chosen must
        // match the adapter currently shown, which ss tracks.
        if(ss==true){
            NewModel newModel = newsLists.get(position - 1);
            enterDetailActivity(newModel);
        }else{
            NewModel newModel = filternewsLists.get(position - 1);
            enterDetailActivity(newModel);
        }

    }

    public void enterDetailActivity(NewModel newModle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("newModle", newModle);
        openDefaultActivityNotClose(NewsDetailsActivity_.class, bundle);
    }
    /**
     * Runs on the UI thread; a pending refresh clears the full list first, then the page is
     * appended to both newAdapter and newsLists.
     */
    @UiThread
    public void getResult(String ResponseData) {
        NewResponse newResponse = JSON.parseObject(ResponseData,NewResponse.class);
        if (isRefresh) {
            isRefresh = false;
            newAdapter.clear();
            newsLists.clear();
        }
        List<NewModel> list = newResponse.getList();
        if(list.isEmpty()){
            T.ShortToast("没有更多数据");
        }
        newAdapter.appendList(list);
        newsLists.addAll(list);
        // Re-applying the current query after the full list grows keeps the filtered view in step
        // with it.
        if (!ss) {
            // 搜索中: 新取到的新闻也按搜索词过滤显示
            onQueryTextChange(news_searchview.getQuery().toString());
        }
        home_listview_news.onRefreshComplete();
        // Only a non-empty page moves currentPage on, so after an empty page the next footer pull
        // retries the same page.
        if (list.size() > 0) {
            currentPage++;
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Keeps every news item whose title contains any whitespace-separated term, each item at most
     * once. Splitting a text with a leading space gives an empty first element, e.g. " red car"
     * yields ["", "red", "car"], and csi=1 skips it because an empty term is found in every title.
     * An empty query gives [""] with csi 0, so every title matches and all items show.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        filterNewsAdapter.clear();
        filternewsLists.clear();
        int csi = 0;
        String [] arraytext =newText.split("\\s+");
        if (newText.startsWith(" ")) {
            csi=1;
        }
        for (NewModel news : newsLists) {
            for (int i = csi; i <arraytext.length;i++) {
                if((news.getTitle()).indexOf(arraytext[i])!=-1){
                    // Without this check, a title that matches several terms would be added once
                    // per term.
                    if(filternewsLists.contains(news)){
                        continue;
                    }else{
                        filternewsLists.add(news);
                        filterNewsAdapter.appendSList(filternewsLists);
                    }
                }
            }
        }
        // The list view is switched to the filtered adapter on every change, including an empty
        // query.
        ss=false;
        actualListView.setAdapter(filterNewsAdapter);
        actualListView.setVerticalScrollBarEnabled(false);
        return false;
    }
}
