/*
 * Shows a searchable, expandable list of question entries loaded from a cache string or from a
 * server request. On view setup loadData tries the "ProblemInfo" cache first, then checks
 * connectivity, and only then starts loadNewList on a background thread. Both paths end in
 * getResult on the UI thread, which turns a JSON array into one group per entry, each with a
 * one-item child list. The isRefresh flag is set only by a successful network reply so that
 * getResult replaces the old rows instead of appending to them. Each change in the search text
 * rebuilds separate filter lists from groupLists and swaps the list over to filterProblemAdapter.
 */
package com.erp.sunon.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.ProblemModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.ui.adapter.ProblemAdapter;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_problem)
public class ProblemActivity extends BaseActivity implements OnQueryTextListener{ 
	@ViewById
	RelativeLayout common_clickToLoad;
	@ViewById
	TextView home_news_title;
	@ViewById
	ExpandableListView problem_exlv;
	@ViewById
	SearchView problem_searchview;
	/**
	 * Index i of childLists always holds a single-element list with the same model as groupLists
	 * index i; the filter lists below keep the same pairing.
	 */
	private List<ProblemModel> groupLists;
	private List<List<ProblemModel>> childLists;
	private List<ProblemModel> filtergroupLists;
	private List<List<ProblemModel>> filterchildLists;
	/**
	 * Read and reset by getResult, so a cached load appends rows while a network load first clears
	 * them.
	 */
	private boolean isRefresh = false;
	private List<ProblemModel> oldfiltergroupLists;
	@Bean
	protected ProblemAdapter problemAdapter;
	@Bean
	protected ProblemAdapter filterProblemAdapter;
	/**
	 * Runs after bean injection and before initView, so the lists exist before loadData can reach
	 * getResult.
	 */
	@Override
	@AfterInject
	protected void init() {
		groupLists = new ArrayList<ProblemModel>();
		childLists = new ArrayList<List<ProblemModel>>();
		filtergroupLists = new ArrayList<ProblemModel>();
		filterchildLists = new ArrayList<List<ProblemModel>>();
	}

	@AfterViews
	protected void initView() {
		home_news_title.setText(resKit.getResId("home_gridview_problem", "string"));
		problem_exlv.setAdapter(problemAdapter);
		// Submit is off and focus is cleared, so the list reacts only to typed text through
		// onQueryTextChange.
		problem_searchview.setSubmitButtonEnabled(false);
		problem_searchview.setFocusable(false);
		problem_searchview.clearFocus();
		problem_searchview.setOnQueryTextListener(this);
		loadData("http://erp.example:9101/app/api");
	}

	/**
	 * The progress dialog is dismissed here on the cache and offline branches; on the network
	 * branch it is left to the callbacks or to getResult. A cache string of only whitespace fails
	 * the isBlank check and falls through to the network.
	 */
	protected void loadData(String url) {
		common_clickToLoad.setVisibility(View.GONE);
		showProgressDialog();
		final String result = getCacheStr("ProblemInfo");
		if (!StringUtils.isEmpty(result) && !StringUtils.isBlank(result)) {
			getResult(result);
			dismissProgressDialog();
		} else if (!NetworkKit.isConnectingToInternet()) {
			dismissProgressDialog();
			common_clickToLoad.setVisibility(View.VISIBLE);
			com.ccw.abase.kit.common.T.ShortToast(getString(R.string.not_network));
		} else {
			loadNewList(url);
		}
	}

	/**
	 * Posts the request JSON, built from an empty map, as the "content" body field. A reply whose
	 * header succflag is 1 has its data re-serialized and passed to getResult. Any other flag
	 * shows the message mapped from its errorcode. An empty body shows the netError string and the
	 * retry row.
	 */
	@Background
	public void loadNewList(String url){
		Map<String, String> dataMap = new HashMap<String, String>();
		String requestData = HttpTools.getRequestJson(dataMap, "HYXK00006",
			"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		//middle的参数
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.i(error.getExceptionCode() + ":" + msg);
					dismissProgressDialog();
					common_clickToLoad.setVisibility(View.VISIBLE);
					com.ccw.abase.kit.common.T.ShortToast(resKit.getResId(
						"httpError", "string"));
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i("requstSuc,reply: " + responseInfo.result);
					if (!StringUtils.isEmpty(responseInfo.result)) {
						Response res = JSON.parseObject(responseInfo.result,Response.class);
						if (res.getHeader().getSuccflag() == 1) {
							isRefresh = true;
							getResult(JSON.toJSONString(res.getData()));
						} else {
							dismissProgressDialog();
							common_clickToLoad.setVisibility(View.VISIBLE);
							com.ccw.abase.kit.common.T.ShortToast(Constant.errorCode.get(res.getHeader().getErrorcode()));
						}
					} else {
						dismissProgressDialog();
						common_clickToLoad.setVisibility(View.VISIBLE);
						com.ccw.abase.kit.common.T.ShortToast(resKit.getResId(
							"netError", "string"));
					}

				}
			} );
	}

	/**
	 * Runs on the UI thread. For example, a fresh reply of [a, b, c] clears the old lists, then
	 * leaves groupLists as [a, b, c] and childLists as [[a], [b], [c]].
	 */
	@UiThread
	public void getResult(String ResponseData) {
		dismissProgressDialog();
		List<ProblemModel> problemList = JSON.parseArray(ResponseData, ProblemModel.class);
		if (isRefresh) {
			isRefresh = false;
			problemAdapter.clear();
			groupLists.clear();
			childLists.clear();
		}
		for (ProblemModel problemn : problemList) {
			groupLists.add(problemn);
			List<ProblemModel> temp = new ArrayList<ProblemModel>();
			temp.add(problemn);
			childLists.add(temp);
			problemAdapter.appendchildList(childLists);
		}
		problemAdapter.appendList(groupLists);
	}

	/**
	 * 查询事件，当用户想要搜索某样东西的时候发生。 
	 *
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * 每输入一个字符都产生一个事件
	 *
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		// Filter state is rebuilt from scratch on every keystroke. A question matches if it
		// contains any whitespace-separated token, and the contains check stops a question that
		// matches two tokens from being added twice.
		filterProblemAdapter.clear();
		filtergroupLists.clear();
		filterchildLists.clear();
		int csi = 0;
		String[] arraytext = newText.split("\\s+");
		// split gives a leading empty token when the text starts with whitespace: " pay bill"
		// splits to ["", "pay", "bill"], so the search starts at index 1. An empty query splits to
		// [""]; indexOf("") is 0, so every question matches.
		if (newText.startsWith(" ")) {
			csi = 1;
		}
		for (ProblemModel problem:groupLists) {
			for (int i = csi; i < arraytext.length; i++) {
				if (problem.getFaq_question().indexOf(arraytext[i]) != -1) {
					if (filtergroupLists.contains(problem)) {
					} else {
						filtergroupLists.add(problem);
						List<ProblemModel> temp = new ArrayList<ProblemModel>();
						temp.add(problem);
						filterchildLists.add(temp);
						filterProblemAdapter.appendList(filtergroupLists);
						filterProblemAdapter.appendchildList(filterchildLists);
					}
				}
			}
		}
		// The filter adapter replaces the full-list adapter here; initView is the only place that
		// sets problemAdapter.
		problem_exlv.setAdapter(filterProblemAdapter);
		return false;
	}

	/**
	 * The retry row is shown on every failure path, and tapping it runs the same cache,
	 * connectivity and network sequence again.
	 */
	@Click(R.id.common_clickToLoad)
	public void reLoad() {
		loadData("http://erp.example:9101/app/api");
	}
}
