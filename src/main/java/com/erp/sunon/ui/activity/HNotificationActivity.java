/*
 * Lists the user's notifications in a pull-to-refresh list, with two buttons to switch between
 * unread and read, and opens a notification's URL with an ACTION_VIEW intent when it is tapped.
 * Each load sends a background POST with readflg, the login name and currentPage. getResult then
 * either replaces the rows (when isRefresh is set) or appends the page, and advances currentPage
 * only when the page had rows. Tapping an unread item, or confirming delete in the long-press
 * popup, sends a second request with action "read" or "del"; on success the list reloads from page
 * 1. With no cached "HUserData" the list is hidden and a login button is shown.
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.NotifiModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.HNotificationResponse;
import com.erp.sunon.ui.adapter.HNotificationAdapter;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notification)
public class HNotificationActivity extends BaseActivity {
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected PullToRefreshListView home_listview_notifilist;
	@Bean
	protected HNotificationAdapter notifiAdapter;
	@ViewById
	protected RelativeLayout notification_rl_login;
	@ViewById
	protected LinearLayout notifi_layout;
	@ViewById
	protected Button btn_unlook, btn_looked;
	@ViewById
	protected Button notifi_btn_login;
	@ViewById
	protected TextView del_notifi;
	@ViewById
	protected RelativeLayout notifi_pop_parent;
	
	protected String loginresult, gh;
	/**
	 * Holds the same rows as the adapter; click handlers read from it with position-1.
	 */
	private LinkedList<NotifiModel> notifiLists;
	
	private int currentPage = 1;  // 当前页
	private boolean isRefresh = false;  // 用于判断刷新标识
	private int pageSize = 30;  // 每页条数
	/**
	 * Sent as "read" in the list request; the item tap marks a message read only while this is 0.
	 */
	private int readflg = 0; // 已读未读标识。0未读；1已读
	/**
	 * Shared by the tap and delete paths; it is set just before readNotification, which reads it
	 * on a background thread.
	 */
	private String action = "read";
	private boolean pagefinish = true;
	
	/**
	 * Chooses the empty-page message: true after a tab switch ("no data for this query"), false
	 * after a pull ("no more data").
	 */
	protected boolean toast = true;
	
	@Override
	protected void onResume(){
		// Runs on every resume, so the adapter, labels and refresh listener are set up again each
		// time.
		loginresult = getCacheStr("HUserData");
		if(StringUtils.isBlank(loginresult)){
			notification_rl_login.setVisibility(View.VISIBLE);
			notifi_layout.setVisibility(View.GONE);
		}else{
			notification_rl_login.setVisibility(View.GONE);
			notifi_layout.setVisibility(View.VISIBLE);
			loginModel = JSON.parseObject(loginresult,LoginModel.class);
			
			gh = loginModel.getLoginName();
			
			ListView actualListView = home_listview_notifilist.getRefreshableView(); 
			actualListView.setAdapter(notifiAdapter);  
			actualListView.setVerticalScrollBarEnabled(false);
			
			// 下拉的描述词
			home_listview_notifilist.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
			// 正在刷新的时候的描述词
			home_listview_notifilist.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
			// 放松后加载的描述词
			home_listview_notifilist.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));
			// A pull does not set isRefresh, so the next currentPage is fetched and appended to
			// the rows already shown.
			home_listview_notifilist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() { 
				  @Override
				  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					  // 刷新操作
					  String label = DateUtils.formatDateTime(getApplicationContext(), 
							            System.currentTimeMillis(),
							            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					  // 下拉式刷新的时候 显示加载完成时的时间
					  refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					  
					  toast = false;
					  loadData("http://erp.example:9101/app/api");
				  } 
			});
			
			if(gh!=null){
				isRefresh = true;
				// Resets paging so a resume always reloads from page 1; for example, after three
				// non-empty pulls currentPage is 4 and goes back to 1.
				if(currentPage>1){
					currentPage = 1;
				}
				Log.i("local", "notifiOnResume load");
				loadData("http://erp.example:9101/app/api");
			}
		}
		super.onResume();
	}
	
	@Override
	@AfterInject
	public void init(){
		notifiLists = new LinkedList<NotifiModel>();
	}
	
	/**
	 * Unlike the list screens that check the connection first, this goes straight to the request,
	 * and no progress dialog is shown.
	 */
	private void loadData(String http_addr) {
		/**
		 * 1.获取网络数据源
		 */
    	/* 网络请求 */
    	loadNewList(http_addr);
	}
	
	@Background
	public void loadNewList(String http_addr){
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("app", "HYXK");
		data.put("read", readflg);
		data.put("userid", gh);
		data.put("page_number", currentPage);
		data.put("page_size", pageSize);
		
		String reqJson = HttpTools.getRequestJson(data,
				"SUNON00023", "Anroid");
		Log.i("ReqJson", reqJson);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", reqJson);    	//服务端解析用的键值
		
		AHttp http = new AHttp();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, http_addr, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if(!StringUtils.isEmpty(responseInfo.result)){
							Response<?> resp = JSON.parseObject(responseInfo.result, Response.class);
						 	if(resp.getHeader().getSuccflag() == 1){
						 		// The data part is serialized back to a JSON string and parsed
						 		// again in getResult as HNotificationResponse.
						 		getResult(JSON.toJSONString(resp.getData()));
						 	}else{
						 		dismissProgressDialog();
				 				T.ShortToast(Constant.errorCode.get(resp.getHeader().getErrorcode()));
						 		// The pull indicator is stopped on every failure path; otherwise
						 		// the list would stay in the refreshing state.
						 		home_listview_notifilist.onRefreshComplete();
						 	}
						 }else{
						 	dismissProgressDialog();
				 			T.ShortToast(resKit.getResId("netError", "string"));
						 	home_listview_notifilist.onRefreshComplete();
						 }
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(error.getExceptionCode() + ":" + msg);
						dismissProgressDialog();
						T.ShortToast(resKit.getResId("httpError", "string"));
						home_listview_notifilist.onRefreshComplete();
					}
		});
	}
	@UiThread
	public void getResult(String ResponseData){
		// Runs on the main thread because it changes the adapter and the list view.
		dismissProgressDialog();
		// 结果解析
		HNotificationResponse resp = JSON.parseObject(ResponseData, HNotificationResponse.class);
		
		if (isRefresh) {
			isRefresh = false;
			// 如果是刷新数据 得清空旧数据
			notifiAdapter.clear();
			notifiLists.clear();
		} 
		List<NotifiModel> list = resp.getList();
		if(list.isEmpty()){
			if(toast){
				T.ShortToast("该查询条件下没有数据");
			}else{
				T.ShortToast("没有更多数据");
			}
		}
		notifiAdapter.appendList(list);
		// Kept in step with the adapter so that click positions resolve to the same message.
		notifiLists.addAll(list);
		home_listview_notifilist.onRefreshComplete();
		// The page number only moves on after a non-empty page. For example, if page 2 comes back
		// empty, the next pull asks for page 2 again.
		if(list.size()>0){
			currentPage++;
		}
	}
	// 实现点击事件
	@ItemClick(R.id.home_listview_notifilist)
	protected void onItemClick(int position) {
		// 打开详细页面
		NotifiModel notifiModel = notifiLists.get(position-1);
		String url = notifiModel.getUrl();
		// Replaces the "$userid$" placeholder in the message URL with the login name before
		// opening it.
		url = url.replace("$userid$", gh);
		Intent it = new Intent(Intent.ACTION_VIEW);
    	it.setData(Uri.parse(url));
        startActivity(it); 
        
        if(readflg == 0){
            // 阅读过后相当于是已读标识
        	action = "read";
        	readNotification("http://erp.example:9101/app/api", notifiModel);
        }
	}
	
	@Click
	public void notifi_pop_parent(){
		notifi_pop_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
		notifi_pop_parent.setVisibility(View.GONE);
	}
	
	// 长按一条消息弹出删除
	@ItemLongClick(R.id.home_listview_notifilist)
	protected void onItemLongClick(int position) {
		// Remembers the pressed row until the user confirms in the popup, because del_notifi gets
		// no position of its own.
		setDelPosition(position);
		notifi_pop_parent.setVisibility(View.VISIBLE);
	}
	
	protected void setDelPosition(int position){
		this.delPosition = position;
	}
	private int delPosition = 0;
	
	@Click
	protected void del_notifi(){
		notifi_pop_parent.setVisibility(View.GONE);
		// Uses the same position-1 offset as the item click.
		NotifiModel notifiModel = notifiLists.get(delPosition-1);
		action = "del";
		readNotification("http://erp.example:9101/app/api", notifiModel);
	}
	
	/**
	 * 上送消息操作（已读或删除）
	 */
	@Background
	public void readNotification(String http_addr, NotifiModel model){
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("messageid", model.getMsgid());
		data.put("action", action);
		data.put("userid", gh);
		
		String reqJson = HttpTools.getRequestJson(data,"SUNON00024", "Anroid");
	
		Log.i("ReqJson", reqJson);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", reqJson);    	//服务端解析用的键值
		
		AHttp http = new AHttp();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, http_addr, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if(!StringUtils.isEmpty(responseInfo.result)){
							Response<?> resp = JSON.parseObject(responseInfo.result, Response.class);
						 	// Any flag other than 1 is an error; the code is looked up in
						 	// Constant.errorCode for the toast.
						 	if(resp.getHeader().getSuccflag() != 1){
						 		dismissProgressDialog();
				 				T.ShortToast(Constant.errorCode.get(resp.getHeader().getErrorcode()));
						 	}else{
						 		//已读或删除生效后重新加载
						 		isRefresh = true;
						 		// After a read or delete succeeds, the list is rebuilt from page 1
						 		// so that it shows the change.
						 		currentPage = 1;
						 		loadData(http_addr);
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
	
	@AfterViews
	protected void initView(){
		home_news_title.setText(R.string.notification);  // 顶部标题
	}
	
	@Click
	protected void btn_unlook(){
		// Resets the paging and refresh flags before the load, so the unread tab starts from page
		// 1 and replaces the current rows.
		isRefresh = true;
		currentPage = 1;
		readflg = 0;
		toast = true;
		loadData("http://erp.example:9101/app/api");
		// Highlights the active tab by swapping text and background colours between the two
		// buttons.
		btn_unlook.setTextColor(getResources().getColor(R.color.white));
		btn_unlook.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
		
		btn_looked.setTextColor(getResources().getColor(R.color.contacts_gree));
		btn_looked.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	@Click
	protected void btn_looked(){
		isRefresh = true;
		currentPage = 1;
		// Same as btn_unlook but with readflg 1, so the read messages are fetched.
		readflg = 1;
		toast = true;
		loadData("http://erp.example:9101/app/api");
		btn_looked.setTextColor(getResources().getColor(R.color.white));
		btn_looked.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
		
		btn_unlook.setTextColor(getResources().getColor(R.color.contacts_gree));
		btn_unlook.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	@Click
	protected void notifi_btn_login(){
		// Opens the login screen on top; when the user returns, onResume reads the login cache
		// again and shows the list.
		openDefaultActivityNotClose(LoginActivity_.class);
	}
}
