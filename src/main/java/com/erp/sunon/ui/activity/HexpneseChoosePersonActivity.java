package com.erp.sunon.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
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
import com.erp.sunon.model.SortModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.SortResponse;
import com.erp.sunon.ui.adapter.HexpenseChoosePersonAdapter;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_contacts)
public class HexpneseChoosePersonActivity extends BaseActivity{
		
	//将id对应的View注入到变量中
	@ViewById protected ClearEditText filter_edit;
	@ViewById protected TextView dialog;
	@ViewById protected ListView country_lvcountry;
	@ViewById protected TextView filter_title;
	@ViewById protected SideBar sidebar;
	@ViewById	protected ImageButton filter_button;

	private String loginresult;//获取缓存，登录结果
	private	String gh;
	private boolean isRefresh = false ;//刷新
	private int currentPage = 1 ;
	private int pageSize = 10 ;
	//	用于保存Cache里面获取的数据
	private ArrayList<SortModel> SortListsDept;
	private ArrayList<SortModel> SortListsAll;
	private PinyinComparator pinyinComparator;
	private static final int SORTDEPT = 1;
	private static final int SORTALL = 0;
	@Bean protected HexpenseChoosePersonAdapter sortadapter;
	@ViewById	 protected Button btn_dept;
	@ViewById	 protected Button btn_all;
	protected int type = SORTDEPT;
	
	/**
	 * 在注入之后执行的方法
	 */
	@Override
	@AfterInject
	public void afterInject(){
		SortListsDept = new ArrayList<SortModel>();
		SortListsAll = new ArrayList<SortModel>();
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	/**
	 * 在视图绑定之后执行的方法
	 */
	@Override
	@AfterViews
	protected void afterView(){
		filter_button.setImageResource(R.drawable.shuaxindinwei2);
		
		initGH();
		country_lvcountry.setAdapter(sortadapter);
				
		//设置右侧触摸监听
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
		@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = sortadapter.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					country_lvcountry.setSelection(position);
				}
			}
		});
		
		pinyinComparator = new PinyinComparator();
		filter_edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//根据输入框输入值的改变来过滤搜索
				filterData(s.toString().toLowerCase());
			}
		});
	}
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)) {
			if(type == SORTDEPT) {
				filterDateList = SortListsDept;
			}else {
				filterDateList = SortListsAll;
			}
		}else {
			filterDateList.clear();
			
			ArrayList<SortModel> SortLists;
			if(type == SORTDEPT) {
				SortLists = SortListsDept;
			}else {
				SortLists = SortListsAll;
			}
			for(SortModel sortModel : SortLists) {
				String searchWord = sortModel.getYgxm() + sortModel.getBmmc();
				if(searchWord.indexOf(filterStr.toString()) != -1 ||
						sortModel.getPinyinlastname().toLowerCase().substring(0, 1).equals(filterStr.toString()) ||
								sortModel.getPinyinlastname().toLowerCase().contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		
		Collections.sort(filterDateList, pinyinComparator);
		sortadapter.updateListView(filterDateList);
	}
	
	/**
	 * 在获取了数据之后才能够显示获取到的数据
	 */
	@Override
	public void onResume() {
		if(SortListsDept.size()<1||SortListsAll.size()<1) {
			Log.i("local", "contactOnResume");
				loginresult =getCacheStr("HUserData");
				if (!StringUtils.isBlank(loginresult)) {
					loginModel = JSON.parseObject(loginresult, LoginModel.class);
					gh = loginModel.getLoginName();
				}
				//有缓存才去联网
				if (gh != null) {
					isRefresh = true ;
					Log.i("local", "contactOnResume load");
					String DeptData = getCacheStr("ContactDeptData");
					if (StringUtils.isBlank(DeptData)) {
						loadData("http://erp.example:9101/app/api");
					}else {
						getResult(DeptData);
					}
				}
		}
		super.onResume();
	}

	
	// 加载数据，判断是否需要联网
	private void loadData(String httpurl) {
		if (!NetworkKit.isConnectingToInternet()) {
			T.ShortToast(getString(R.string.not_network));
		} else {
			showProgressDialog();
			loadNewList(httpurl);
		}
	}
	
	// 加载List
	@Background
	public void loadNewList(String httpurl) {
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", gh);
		data.put("type", type);
		data.put("need_paginate", false);
		data.put("page_number", currentPage);
		data.put("page_size", pageSize);
		String requestData = HttpTools.getRequestJson(data,
				"SUNON00002", "Android");
		Log.i("ReqJson-Contacts", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp.example:9101/app/api", params,  new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {

					Response<com.erp.sunon.model.response.Response> response = JSON.parseObject(responseInfo.result,
							Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						String responseData = JSON.toJSONString(response
								.getData());
						responseData = "{\"list\":" + responseData + "}";
						getResult(responseData);
					}else {
						dismissProgressDialog();
						T.ShortToast(Constant.errorCode.get(response.getHeader()
								.getErrorcode()));
					}
				}else {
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
	
	public void getResult(String ResponseData) {
		// 填充数排序数据
		SortResponse sortResponse = JSON.parseObject(ResponseData,
						SortResponse.class);
		ArrayList<SortModel>  SortLists;
		if(type == SORTDEPT) {
			SortLists = SortListsDept;
			setCacheStrForever("ContactDeptData", ResponseData);
		}else {
			SortLists = SortListsAll;
			setCacheStrForever("ContactAllData", ResponseData);
		}
		if (isRefresh) {
			isRefresh = false;
			sortadapter.clear();
			SortLists.clear();
		}
		List<SortModel> list = sortResponse.getList();
		SortLists.addAll(list);
		sortadapter.appendList(list);
		dismissProgressDialog();
	}
	
	//进部门
	@Click(R.id.btn_dept)
	public void btndeptClickListener() {
		type = SORTDEPT;
		isRefresh = true ;
		currentPage = 1 ;
		filter_edit.setText("");
		if(SortListsDept.size()<1) {
			loadData("http://erp.example:9101/app/api");
		}
		
		btn_dept.setTextColor(getResources().getColor(R.color.white));
		btn_dept.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
		btn_all.setTextColor(getResources().getColor(R.color.contacts_gree));
		btn_all.setBackgroundColor(getResources().getColor(R.color.white));
	}
	//进全公司
	@Click(R.id.btn_all)
	public void btnallClickListener() {
		type = SORTALL;
		isRefresh = true ;
		currentPage = 1 ;
		filter_edit.setText("");
		if(SortListsAll.size()<1) {
			String AllData = getCacheStr("ContactAllData");
			if (StringUtils.isBlank(AllData)) {
				loadData("http://erp.example:9101/app/api");
				
			}else {
				getResult(AllData);
			}
		}
		
		btn_all.setTextColor(getResources().getColor(R.color.white));
		btn_all.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
		btn_dept.setTextColor(getResources().getColor(R.color.contacts_gree));
		btn_dept.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	// 刷新按钮点击事件
	@Click
	public void filter_button() {
		
		if (gh != null) {
			isRefresh = true ;
			
			if(type == SORTALL) {
				removeCache("ContactAllData");
			}else {
				removeCache("ContactDeptData");
			}
			loadData("http://erp.example:9101/app/api");
		}
		else {
			initGH();
		}
	}
	public void initGH() {
		// 初始化，从缓存中获取登录信息
		loginresult =getCacheStr("HUserData");

		// （缓存有才取工号，否则打开登录页）
		if (!StringUtils.isBlank(loginresult)) {
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getLoginName();
		}else {
			openDefaultActivityNotClose(LoginActivity_.class);
		}
	}
}
