/*
 * Shows a contact list in two modes, all contacts or own department, chosen by the type field,
 * which is also sent to the server as the request type. Each mode keeps its own list. A list is
 * filled either from a cached response string or from a background POST whose reply is rewrapped
 * and passed to getResult, which also caches it. The pagefinish flag is cleared when a load starts
 * and set again on every completion path, and the tab buttons refuse to switch while it is false.
 * Typing in the search box rebuilds the adapter from the current mode's list through filterData,
 * and the side bar scrolls to the first entry for a letter.
 */
package com.erp.sunon.ui.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.SortModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.SortResponse;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.adapter.SortAdapter;
import com.erp.sunon.ui.edittext.ClearEditText;
import com.erp.sunon.ui.view.SideBar;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.PinyinComparator;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_contacts)
public class FragmentContacts extends BaseFragment{
	/**
	 * Values stored in type; they choose which backing list and which cache key is used, and the
	 * number itself goes into the request.
	 */
	private static final int SORTALL = 0;
	private static final int SORTDEPT = 1;

	protected String loginresult;
	
	private int currentPage = 1; // 当前展示结果集的页码，默认值为1
	@ViewById
	protected Button btn_dept;
	@ViewById
	protected Button btn_all;
	@ViewById
	protected ImageButton filter_button;
	@ViewById
	protected TextView filter_title;
	@ViewById
	protected ClearEditText filter_edit;
	@ViewById
	protected ImageButton filter_back;
	@ViewById
	protected ListView country_lvcountry;
	@ViewById
	protected TextView dialog;
	@ViewById
	protected SideBar sidebar;
	
	@Bean
	protected SortAdapter sortadapter;
	/**
	 * Backing lists, one per mode, kept apart so that switching tabs can reuse data already
	 * loaded; getResult appends into whichever one matches type.
	 */
	private ArrayList<SortModel> SortListsAll;
	private ArrayList<SortModel> SortListsDept;
	/**
	 * When true, the next getResult empties the adapter and the current mode's list before
	 * appending, instead of adding the entries to them.
	 */
	private boolean isRefresh = false;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	protected String gh;
	protected LoginModel loginModel;
	/**
	 * Starts as SORTDEPT, so the department list is what onResume loads first.
	 */
	protected int type = 1;
	private int pageSize = 10;
	/**
	 * False while a request is running; the tab clicks check it so that type cannot change under a
	 * pending reply.
	 */
	private boolean pagefinish = true;
	
	/**
	 * The lists are created at injection, before onResume reads their sizes, so they are never
	 * null there.
	 */
	@AfterInject
	@Override
	public void init(){
		SortListsDept = new ArrayList<SortModel>();
		SortListsAll = new ArrayList<SortModel>();
	}
	
	/**
	 * Reads the cached login JSON to get gh, the login name sent with every request; with no
	 * cached login it opens the login screen over this one and leaves gh unchanged.
	 */
	public void initGH(){
		loginresult = getMyActivity().getCacheStr("HUserData");
		if(!StringUtils.isBlank(loginresult)){
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getLoginName();
		}
		else{
			getMyActivity().openDefaultActivityNotClose(LoginActivity_.class);
		}
	}
	
	@AfterViews
	public void  initData() {
		filter_title.setText(getActivity().getResources().getString(R.string.contacts_title));
		filter_button.setImageResource(R.drawable.shuaxindinwei2);
		filter_back.setVisibility(View.GONE);
		// gh must be set before any load, because onResume and filter_button request data only
		// when it is non-null.
		initGH();
		
		country_lvcountry.setAdapter(sortadapter);
		sidebar.setTextView(dialog);

		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
		
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortadapter.getPositionForSection(s.charAt(0));
				// -1 means no entry starts with that letter, so the list stays where it is.
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
			}
		});

		pinyinComparator = new PinyinComparator();

		// 根据输入框输入值的改变来过滤搜索
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Lowercased so it can match the lowercased pinyin; the name-and-department check
				// compares against it as is.
				filterData(s.toString().toLowerCase());
			}
		});
	}

	@Override
	public void onResume() {
		// Loads only while a list is still empty, so coming back to the fragment keeps what is
		// shown; the login is read again because it may have been set since initData ran.
		if(SortListsDept.size()<1||SortListsAll.size()<1){
			Log.i("local", "contactOnResume");
			loginresult = getMyActivity().getCacheStr("HUserData");
			if(!StringUtils.isBlank(loginresult)){
				loginModel = JSON.parseObject(loginresult, LoginModel.class);
				gh = loginModel.getLoginName();
			}
			if(gh!=null){
				isRefresh = true;
				Log.i("local", "contactOnResume load");
				// A cached response for the current mode is used without any network call; only a
				// blank cache falls through to loadData.
				String cachedData = getMyActivity().getCacheStr(type==SORTDEPT ? "ContactDeptData" : "ContactAllData");
				if(StringUtils.isBlank(cachedData)){
					loadData("http://erp.example:9101/app/api");
				}
				else{
					getResult(cachedData);
				}
			}
		}
		super.onResume();
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */

	private void filterData(String filterStr) {
		ArrayList<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter shows the mode's own list object, not a copy, so the sort below reorders
		// the stored list itself.
		if (TextUtils.isEmpty(filterStr)) {
			if(type==SORTDEPT)
				filterDateList = SortListsDept;
			else
				filterDateList = SortListsAll;
		} else {
			filterDateList.clear();
			ArrayList<SortModel> SortLists ;
			if(type==SORTDEPT)
				SortLists=SortListsDept;
			else
				SortLists=SortListsAll;
			for (SortModel sortModel : SortLists) {
				String name = sortModel.getYgxm()+sortModel.getBmmc();
				// An entry matches if the filter occurs in the name followed by the department,
				// equals the first pinyin letter, or occurs anywhere in the pinyin; for the filter
				// "zh", pinyin "zhang" matches by the last test.
				if (name.indexOf(filterStr.toString()) != -1
						|| sortModel.getPinyinlastname().toLowerCase().substring(0,1)
								.equals(filterStr.toString())|| sortModel.getPinyinlastname().toLowerCase().contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}

			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Only the adapter gets the filtered, sorted list; the backing lists keep every entry.
		sortadapter.updateListView(filterDateList);
	}
	
	/**
	 * Refresh button: drops the current mode's cache and marks the load as a refresh, so the reply
	 * replaces the list instead of extending it; without a login it only tries to read one again.
	 */
	@Click
	public void filter_button(){
		if(gh!=null){
			isRefresh = true;
			if(type== SORTALL)
				getMyActivity().removeCache("ContactAllData");
			else
				getMyActivity().removeCache("ContactDeptData");
			loadData("http://erp.example:9101/app/api");
	}
		else
			initGH();
	}
	
	@SuppressLint("ResourceAsColor")
	@Click(R.id.btn_all)
	public void btnallClickListener(){
		if(pagefinish){
			type = SORTALL;
			isRefresh = true;
			currentPage = 1;
			filter_edit.setText("");
			if(SortListsAll.size()<1){
				String AllData = getMyActivity().getCacheStr("ContactAllData");
				if(StringUtils.isBlank(AllData))
					loadData("http://erp.example:9101/app/api");
				else
					getResult(AllData);
			}
			btn_all.setTextColor(getResources().getColor(R.color.white));
			btn_all.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_dept.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_dept.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else
			Toast.makeText(getActivity(), R.string.contacts_loadpage, Toast.LENGTH_SHORT).show();
	}
	
	@SuppressLint("ResourceAsColor")
	@Click(R.id.btn_dept)
	public void btndeptClickListener(){
		if(pagefinish){
			type = SORTDEPT;
			isRefresh = true;
			currentPage = 1;
			filter_edit.setText("");
			if(SortListsDept.size()<1){
				loadData("http://erp.example:9101/app/api");
			}
			btn_dept.setTextColor(getResources().getColor(R.color.white));
			btn_dept.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_all.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_all.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else
			Toast.makeText(getActivity(), R.string.contacts_loadpage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * With no connection only a toast is shown and pagefinish stays true, so the tabs remain
	 * usable.
	 */
	private void loadData(String url) {
		if (!NetworkKit.isConnectingToInternet()) {
			T.ShortToast(getString(R.string.not_network));
		} else {
			getMyActivity().showProgressDialog();
			pagefinish = false;
			loadNewList(url);
		}
	}
	
	/**
	 * Runs off the UI thread; the request JSON carries gh, type and the paging values, with
	 * need_paginate false, and is sent as the single form field content.
	 */
	@Background
	public void loadNewList(String url) {
		// 构造请求参数
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", gh);
		data.put("type", type);
		data.put("need_paginate", false);
		data.put("page_number", currentPage);
		data.put("page_size", pageSize);
		String requestData = HttpTools.getRequestJson(data,
				"SUNON00002", "Android");
		Log.i("ReqJson-" + "Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);

		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							Response<SortResponse> response = JSON.parseObject(responseInfo.result, Response.class);
							// On success flag 1 the data array is serialized again and wrapped as
							// {"list": ...}, the same shape that getResult reads from the cache,
							// so cached and fresh data take one path.
							if (response.getHeader().getSuccflag() == 1) {
								String data = JSON.toJSONString(response
										.getData());// data是一个数组
								data = "{\"list\":" + data + "}";
								getResult(data);
							} else {
								// Every failure path closes the dialog and sets pagefinish back,
								// otherwise the tab buttons would stay locked.
								getMyActivity().dismissProgressDialog();
								pagefinish = true;
								// The header's error code is looked up in Constant.errorCode for
								// the toast text.
								T.ShortToast(Constant.errorCode.get(response
										.getHeader().getErrorcode()));
							}
						} else {
							getMyActivity().dismissProgressDialog();
							pagefinish = true;
							T.ShortToast(resKit.getResId(
									"netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						getMyActivity().dismissProgressDialog();
						pagefinish = true;
						T.ShortToast(resKit.getResId(
								"httpError", "string"));
					}
				});
	}

	/**
	 * Parses a {"list": [...]} string and stores it forever under the current mode's key. It then
	 * appends the entries to both the mode's list and the adapter, unsorted, unlike the output of
	 * filterData.
	 */
	public void getResult(String ResponseData){
		SortResponse sortResponse = JSON.parseObject(ResponseData,
				SortResponse.class);
		ArrayList<SortModel> SortLists;
		if(type==SORTDEPT){
			SortLists = SortListsDept;
			getMyActivity().setCacheStrForever("ContactDeptData", ResponseData);
		}
		else{
			SortLists = SortListsAll;
			getMyActivity().setCacheStrForever("ContactAllData", ResponseData);
		}
		// A refresh clears both first; after a refresh reply of 20 entries, a later reply of 10
		// without refresh leaves 30 in the list.
		if (isRefresh) {
			isRefresh = false;
			sortadapter.clear();
			SortLists.clear();
		}
		List<SortModel> list = sortResponse.getList();
		SortLists.addAll(list);
		sortadapter.appendList(list);
		getMyActivity().dismissProgressDialog();
		pagefinish = true;
	}
	
}
