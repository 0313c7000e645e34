/*
 * Activity that shows functions in three grids, sell, service and work, and opens a screen for
 * each tapped cell. initFunc builds funcPosition, which maps a cell's running index across all
 * three grids to a fixed function number from 0 to 7. The map comes from the FuncData cache, or is
 * an identity map when that is blank. Each click handler offsets its position by the counts of the
 * grids above it, looks up the function number and subtracts that grid's first number to pick a
 * case. onResume rebuilds the map and refills the adapters each time the screen is shown.
 */
package com.erp.sunon.ui.fragment;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.sunon.ProxyApplication;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.FunlistActivity_;
import com.erp.sunon.ui.activity.HSignMapActivity;
import com.erp.sunon.ui.activity.HWorkPlanActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.NewGoodsActivity_;
import com.erp.sunon.ui.activity.OAWebViewActivity_;
import com.erp.sunon.ui.activity.ProblemActivity_;
import com.erp.sunon.ui.activity.SaleActivity_;
import com.erp.sunon.ui.adapter.GridViewSellAdapter;
import com.erp.sunon.ui.adapter.GridViewServiceAdapter;
import com.erp.sunon.ui.adapter.GridViewWorkAdapter;
import com.erp.sunon.ui.view.MyDefineGridView;
import com.erp.sunon.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.zenlavia.app.FrameworkInstance;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

@EActivity(R.layout.fragment_functions)
public class FragmentFunctions extends BaseActivity {
	
	@ViewById
	protected TextView filter_title;
	@ViewById
	protected ImageButton filter_button;
	@ViewById
	protected MyDefineGridView func_gridview_sell;
	@ViewById
	protected MyDefineGridView func_gridview_service;
	@ViewById
	protected MyDefineGridView func_gridview_work;
	@Bean
	protected GridViewSellAdapter gridViewSellAdapter;
	@Bean
	protected GridViewServiceAdapter gridViewServiceAdapter;
	@Bean
	protected GridViewWorkAdapter gridViewWorkAdapter;
	/**
	 * Filled from the login's type in initGH.
	 */
	protected String type;
    /**
     * Key is the running cell index over the sell, service and work grids; value is the function
     * number.
     */
    private Map<Integer,Integer> funcPosition;
	protected String loginresult;
	protected LoginModel loginModel;
	protected String gh;
	private FrameworkInstance frame = null;
	
	@AfterInject
	@Override
	public void init(){
		funcPosition = new HashMap<Integer,Integer>();
		gridViewSellAdapter.appendList();
		gridViewServiceAdapter.appendList();
		gridViewWorkAdapter.appendList();
	}
	
	public void initGH(){
		loginresult = getCacheStr("HUserData");
		if(!StringUtils.isBlank(loginresult)){
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getLoginName();
			type = loginModel.getType();
		}
	}
	
	@AfterViews
	public void  initData(){
		filter_title.setText(R.string.tab_item_function);
		initGH();
		func_gridview_sell.setAdapter(gridViewSellAdapter);
		func_gridview_service.setAdapter(gridViewServiceAdapter);
		func_gridview_work.setAdapter(gridViewWorkAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initFunc();
		gridViewSellAdapter.appendList();
		gridViewSellAdapter.notifyDataSetChanged();
		gridViewServiceAdapter.appendList();
		gridViewServiceAdapter.notifyDataSetChanged();
		gridViewWorkAdapter.appendList();
		gridViewWorkAdapter.notifyDataSetChanged();
	}
	
	public void initFunc(){
		String func = getCacheStr("FuncData");
		int i,j;
		if(StringUtils.isBlank(func)){
			// With no saved choice, functions 0 to 6 keep their own indexes and 7 follows at index
			// 7.
			for(i=0;i<7;i++){
				funcPosition.put(i, i);
			}
			funcPosition.put(7, 7);
		}
		else{
			// FuncData must split on "@" into at least seven parts; each part equal to "select"
			// gives that function the next index. For example, parts 0 and 2 selected give {0:0,
			// 1:2}, and function 7 then takes index 2.
			String[] isSelect = func.split("@");
			j = 0;
			for(i=0;i<7;i++){
				if(isSelect[i].equals("select")){
					funcPosition.put(j, i);
					j++;	
				}
			}
			funcPosition.put(j, 7);
		}
	}
	
	/**
	 * grideview点击事件
	 */
	@ItemClick(R.id.func_gridview_sell)
	public void funcgridviewsellViewItemClicked(int position) {
		// Login data is read again only if none was cached yet; the sell cases are function
		// numbers 0 and 1 directly.
		if(StringUtils.isBlank(loginresult))
			initGH();
		switch (funcPosition.get(position)) {
		case 0:
			openDefaultActivityNotClose(NewGoodsActivity_.class);
			break;
		case 1:
			openDefaultActivityForLogin(SaleActivity_.class);
			break;
		}
	}
	
	@ItemClick(R.id.func_gridview_work)
	public void funcgridviewworkViewItemClicked(int position) {
    	initGH();
		// Work functions start at number 3. With two sell cells and one service cell, work
		// position 1 reads key 4, and in the identity map that gives 4 - 3 = case 1.
		switch (funcPosition.get(position + gridViewSellAdapter.getCount() + gridViewServiceAdapter.getCount()) - 3) {
		case 0:	//审批
			openDefaultActivityForLogin(OAWebViewActivity_.class);
			break;
		case 1:	//工作日志 任务计划
			openDefaultActivityForLogin(HWorkPlanActivity_.class);
			break;
		case 2:		//BI
		{
		if(StringUtils.isBlank(loginresult))
		openDefaultActivityNotClose(LoginActivity_.class);
		else{
		// Needs a logged-in user. It takes the second bundle of the application's framework and
		// starts it if it is not active, printing and ignoring a failure to start.
		frame = ((ProxyApplication)this.getApplication()).getFrame();
		    Intent intent = new Intent();
			BundleContext bContext = frame.getSystemBundleContext();
				Bundle bundle = bContext.getBundles()[1];
				if(bundle.getState()!=Bundle.ACTIVE)
				{
					try {
						bundle.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Only a bundle that reports an activity is launched; the activity receives the
				// employee code, a server address and the saved password.
				if(bundle.getBundleActivity()!=null){
					//附带参数
					intent.putExtra("username", loginModel.getYgbm());
					share = getSharedPreferences("Login",
							MODE_PRIVATE);
					String logType =share.getString("USERCACHAUTO", "");
					// The password is read from the Login preferences only when USERCACHAUTO is
					// blank or "1"; otherwise the inherited password field keeps whatever it held.
					if(StringUtils.isBlank(logType)||logType.equals("1"))
						password = share.getString("password", "");
					intent.putExtra("password", password);
					intent.putExtra("serverIp", "http://erp.example:8080/WebReport/ReportServer");
					intent.setClassName(this, bundle.getBundleActivity());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
		}
		}
			break;
		case 3:	//签到
			openDefaultActivityForLogin(HSignMapActivity.class);
			break;
		}
	}
	
	@ItemClick(R.id.func_gridview_service)
	public void funcgridviewserviceViewItemClicked(int position) {
		initGH();
		// Service functions start at number 2, so the position is shifted past the sell cells and
		// 2 is subtracted; only case 0 opens a screen.
		switch (funcPosition.get(position + gridViewSellAdapter.getCount()) - 2) {
		case 0:
			openDefaultActivityNotClose(ProblemActivity_.class);
			break;
		}
	}
	
	@Click
	public void filter_button(){
		openDefaultActivityNotClose(FunlistActivity_.class);
		this.finish();
	}
	
}
