/*
 * Shows one employee's contact details, keyed by the ygbm extra of the launching intent. initView
 * first searches the cached department and company contact lists. Only when neither holds the
 * employee does loadData fetch the company list in the background. A successful fetch is cached
 * with no expiry under the company key and then searched the same way, so later visits are served
 * from the cache. showContact merges every matching record: the name comes from the first match,
 * while department/position pairs and mobile numbers are de-duplicated.
 */
package com.erp.sunon.ui.activity;

import android.util.Log;
import android.widget.LinearLayout;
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
import com.erp.sunon.ui.adapter.ContactAdapter;
import com.erp.sunon.ui.view.HContactTelItemView;
import com.erp.sunon.ui.view.HContactTelItemView_;
import com.erp.sunon.ui.view.MyDefineListView;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 联系人详情: 姓名, 部门/职位, 可拨打的电话
 * 数据取自通讯录缓存, 缓存中没有时按通讯录的方式(SUNON00002 全公司)加载
 */
@EActivity(R.layout.activity_hcontact_detail)
public class HContactDetailActivity extends BaseActivity {
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected TextView hcontact_name;
	@ViewById
	protected MyDefineListView hcontact_list;
	@ViewById
	protected LinearLayout hcontact_tels;
	protected ContactAdapter contactAdapter;
	private String ygbm;

	@AfterViews
	public void initView() {
		home_news_title.setText(R.string.hcontact_detail_title);
		contactAdapter = new ContactAdapter(this);
		hcontact_list.setAdapter(contactAdapter);
		// The extras must carry ygbm; findContact compares every record against it, so it has to
		// be set before the cache search below.
		ygbm = getIntent().getExtras().getString("ygbm");
		// The department cache is searched first and the company matches are appended after it, so
		// the same person can appear twice; showContact de-duplicates the result.
		List<SortModel> list = findContact(getCacheStr("ContactDeptData"));
		list.addAll(findContact(getCacheStr("ContactAllData")));
		// The list is empty only when neither cache holds the employee, including when both caches
		// are missing; only then does the screen go to the network.
		if (list.isEmpty()) {
			loadData();
		} else {
			showContact(list);
		}
	}

	/**
	 * 从通讯录数据({"list":[...]})中找出该员工的记录
	 */
	private List<SortModel> findContact(String data) {
		List<SortModel> list = new ArrayList<SortModel>();
		if (!StringUtils.isBlank(data)) {
			// Parses the whole cached list on every call and keeps each record with this employee
			// code, so several records can match, each with its own department and position.
			for (SortModel sortModel : JSON.parseObject(data, SortResponse.class).getList()) {
				if (ygbm.equals(sortModel.getYgbm())) {
					list.add(sortModel);
				}
			}
		}
		return list;
	}

	private void showContact(List<SortModel> list) {
		// The name is taken from the first match; both callers check isEmpty beforehand, so the
		// list is never empty here.
		hcontact_name.setText(list.get(0).getYgxm());
		List<String> bmzw = new ArrayList<String>();
		List<String> tels = new ArrayList<String>();
		// Old phone rows are cleared so the container holds only rows built from this list.
		hcontact_tels.removeAllViews();
		for (SortModel sortModel : list) {
			// For example, two records both giving "Sales/Manager" produce one entry, while
			// "Sales/Manager" and "R&D/Engineer" produce two.
			String info = sortModel.getBmmc() + "/" + sortModel.getZwsm();
			if (!bmzw.contains(info)) {
				bmzw.add(info);
			}
			String mobile = sortModel.getMobile();
			// Blank mobiles are skipped, and each distinct number gets exactly one tel row even
			// when it appears in several records.
			if (!StringUtils.isBlank(mobile) && !tels.contains(mobile)) {
				tels.add(mobile);
				HContactTelItemView telItemView = HContactTelItemView_.build(this);
				telItemView.setItemView(new Model(getString(R.string.hcontact_mobile), mobile));
				hcontact_tels.addView(telItemView);
			}
		}
		contactAdapter.appendList(bmzw.toArray(new String[bmzw.size()]));
	}

	private void loadData() {
		// The cached login supplies the job number sent with the request; without it the method
		// returns and nothing is loaded.
		String loginresult = getCacheStr("HUserData");
		if (StringUtils.isBlank(loginresult)) {
			return;
		}
		// When offline, only a toast is shown and no request is made, so no progress dialog is
		// left open.
		if (!NetworkKit.isConnectingToInternet()) {
			T.ShortToast(getString(R.string.not_network));
		} else {
			// The dialog shown here is dismissed first thing in both the success and the failure
			// callback.
			showProgressDialog();
			loadContact(JSON.parseObject(loginresult, LoginModel.class).getLoginName());
		}
	}

	@Background
	public void loadContact(String gh) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", gh);
		data.put("type", 0);
		// Paging is switched off by need_paginate false, but page_number and page_size are still
		// sent with the request.
		data.put("need_paginate", false);
		data.put("page_number", 1);
		data.put("page_size", 10);
		// Builds the request body with transaction code SUNON00002 and the "Android" tag; it is
		// posted as the single form field "content".
		String requestData = HttpTools.getRequestJson(data, "SUNON00002", "Android");
		Log.i("ReqJson-" + "ContactDetail", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						dismissProgressDialog();
						if (!StringUtils.isEmpty(responseInfo.result)) {
							// The envelope's data is untyped, so it is re-serialized and wrapped
							// as {"list":...}, which is the same shape the cache holds and
							// findContact parses.
							Response response = JSON.parseObject(responseInfo.result, Response.class);
							if (response.getHeader().getSuccflag() == 1) {
								String ResponseData = "{\"list\":" + JSON.toJSONString(response.getData()) + "}";
								// Stored with no expiry under the company key, so the next visit
								// finds the employee through initView's cache search without
								// sending a request.
								setCacheStrForever("ContactAllData", ResponseData);
								List<SortModel> list = findContact(ResponseData);
								// The list was fetched but holds no record for this employee, so a
								// not-found toast is shown instead of leaving the screen blank.
								if (list.isEmpty()) {
									T.ShortToast(getString(R.string.hcontact_notfound));
								} else {
									showContact(list);
								}
							} else {
								// When the success flag is not 1, the error code is mapped to a
								// message through Constant.errorCode.
								T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
							}
						} else {
							// An empty reply body is treated as a network error.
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
}
