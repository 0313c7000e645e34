/*
 * Shows a week or month list of work plans for the signed-in user or for a person picked from a
 * right-hand sliding menu, and sends bulk actions on the rows chosen in a long-press mode. The
 * period (dayofflag), its start date (firstWeekDay, kept in step with cal) and the owner code
 * (cbr) feed every list request, so each change to them is followed by a reload with isRefresh
 * set. Service SUNON00004 fills the sliding menu and list_sjld, and SUNON00005 returns the plan
 * rows. SUNON00018 deletes rows or changes their state, and each change is followed by a reload.
 * Swipes on the list go through the same day_left/day_right handlers as the arrow taps, with the
 * flipper flag telling the two apart.
 */
package com.erp.sunon.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanMonthModel;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.HWorkPlanWeekModel;
import com.erp.sunon.model.HWorkPlanZJXSModel;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.HWorkPlanMonthResponse;
import com.erp.sunon.model.response.HWorkPlanWeekResponse;
import com.erp.sunon.model.response.HWorkPlanZJXSResponse;
import com.erp.sunon.ui.adapter.HWorkPlanMonthAdapter;
import com.erp.sunon.ui.adapter.HWorkPlanWeekAdapter;
import com.erp.sunon.ui.adapter.WorkPlanSlidingAdapter;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_workplan)
public class HWorkPlanActivity extends BaseActivity{
	
	//-------------------外部-------------------
	@ViewById protected TextView text_qux;
	@ViewById protected TextView text_qx;
	@ViewById protected TextView zp_txt;
	@ViewById protected TextView dateText;
	@ViewById protected TextView txt_qzf;
	/**
	 * bottom_longclick, text_qux and text_qx appear only in long-press mode (setUIBottomView);
	 * layout_add and the arrow images take their place outside it (setUIBottomInvisible).
	 */
	@ViewById protected LinearLayout bottom_longclick,workplan_ll_popup;
	@ViewById public TextView txt_bj,txt_delete,txt_zt,txt_tj;
	@ViewById protected LinearLayout layout_add;
	@ViewById protected RelativeLayout workplan_pop_parent;
	@ViewById protected LinearLayout day_left,day_right;
	@ViewById protected ImageView image_left,image_right;
	@ViewById protected Button btn_week,btn_month;
	@ViewById protected ListView work_list;
	@ViewById protected TextView from_other,from_other_xb,from_other_wb,from_other_month,from_other_year;
	@ViewById protected TextView add_plan,filter_title,close_pop;
    @ViewById protected TextView add_newplan;
    /**
     * Adapter of the right-hand menu list; getResult fills it with list_zjxs, so a menu position
     * indexes list_zjxs directly.
     */
    @Bean protected WorkPlanSlidingAdapter workPlanSlidingAdapter;
	@ViewById protected ImageButton filter_button;
	@ViewById protected View view_0,view_1,view_2;
	//-----------------SidingMenu---右侧----关于zjxs=总经理下属--------------
	private View view_right;
	private LinearLayout sliding_top;
	private ImageView sliding_left_imag;
	private ListView workplan_sliding_list;
	/**
	 * cal is the base date for paging, and setWeek and setMonth move it as they run; width is the
	 * screen width in pixels, read by initWidth before BindSliding sizes the menu.
	 */
	private SlidingMenu menu;protected Calendar cal;private int width;
	
	//--------localData-------
	protected HWorkPlanWeekAdapter hWorkPlanWeekAdapter;
	protected HWorkPlanMonthAdapter hWorkPlanMonthAdapter;
	/**
	 * Set from the SUNON00004 response and passed unchanged to every screen this activity opens;
	 * it stays null until that response arrives.
	 */
	private List<HWorkPlanSJLDModel> list_sjld;
	/**
	 * These lists mirror the rows shown by the week and month adapters, so a list position and an
	 * adapter key name the same row; getfbxh depends on this.
	 */
	private List<HWorkPlanWeekModel> list_workplan_week;
	private List<HWorkPlanMonthModel> list_workplan_month;
	private List<HWorkPlanZJXSModel> list_zjxs;
	/**
	 * Either DAYOFWEEK or DAYOFMONTH; it picks the adapter, the date range, the response parser
	 * and the xz code of every request.
	 */
	protected int dayofflag = DAYOFWEEK;
	/**
	 * Set to true before each reload so that the first response clears the old rows; the parser
	 * then sets it back to false, and later responses would only append.
	 */
	private boolean isRefresh=false;
	protected boolean toast=true;
	/**
	 * Set to true by a horizontal swipe in the touch listener, so that the item click or day_right
	 * call fired by the same gesture can tell it apart from a tap.
	 */
	protected boolean flipper=false;
	/**Day or Month*/
	protected static final int DAYOFWEEK = 1;
	protected static final int DAYOFMONTH = 2;
	/**
	 * Long-press selection mode is tracked separately for each period, so switching between week
	 * and month brings back that period's bottom bar.
	 */
	protected boolean itemWeekLongClick = false;protected boolean itemMonthLongClick = false;
	/**
	 * True means the next day_right tap in long-press mode checks every row; false means it
	 * unchecks them. The value flips on each tap.
	 */
	protected boolean allWeekCheched = true;protected boolean allMonthCheched = true;
	/**
	 * True while the user's own plans are shown; only then do long-press mode and the add bar
	 * appear.
	 */
	protected boolean myself_plan = true;
	/**Request Param*/
    private  String firstWeekDay;
    /**
     * Owner code sent with each list request; it starts as the user's own ygbm and the sliding
     * menu replaces it.
     */
    private String cbr;
    private String xzzj;
	
	@Override
	@AfterInject
	public void afterInject() {
		// The lists and adapters are created after injection and before views are bound, so
		// afterViews can attach hWorkPlanWeekAdapter right away.
		list_workplan_week = new ArrayList<HWorkPlanWeekModel>();
		list_workplan_month = new ArrayList<HWorkPlanMonthModel>();
		hWorkPlanWeekAdapter = new HWorkPlanWeekAdapter(this);
		hWorkPlanMonthAdapter =new HWorkPlanMonthAdapter(this);
	}
	
	@Override
	protected void onResume() {
		// The current period is reloaded each time the screen comes back to the foreground, so
		// edits made on screens opened from here appear. It relies on afterViews having already
		// set cbr and firstWeekDay.
		if(dayofflag==DAYOFWEEK){
			isRefresh = true;
			zp_txt.setVisibility(View.GONE);
			loadWorkData("http://api.example:9101/app/api");
		}else{
			zp_txt.setVisibility(View.VISIBLE);
			isRefresh = true;
			loadDataList("http://api.example:9101/app/api");
		}
		super.onResume();
	}
	@AfterViews
	public void afterViews() {
		// The cached login JSON gives the default owner (ygbm) and xzzj; it must be in the cache
		// before this screen opens.
		String loginresult = this.getCacheStr("HUserData");
		loginModel= JSON.parseObject(loginresult, LoginModel.class);
		cbr=loginModel.getYgbm();
		xzzj=loginModel.getXzzj();
		// The order matters: BindSliding reads width to size the menu, and initView_Right looks up
		// views inside view_right, which BindSliding inflates.
		initWidth();
		BindSliding();
		initView_Right();
		workplan_pop_parent.setVisibility(View.GONE);
		// The screen starts on the current week; setWeek sets firstWeekDay, which the onResume
		// load then reads.
		cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		setWeek(cal);
		// Loads only the sliding menu data and list_sjld; the plan rows come from the onResume
		// load.
		loadData("http://api.example:9101/app/api");
		filter_title.setText("我的工作计划");
		work_list.setAdapter(hWorkPlanWeekAdapter);
		// 首次进入时显示操作提示
		String point=this.getCacheStr("HworkPoint");
		// The hint dialog shows only while no HworkPoint value is cached; its confirm button
		// stores one.
		if(StringUtils.isBlank(point)){
			showDialog();
		}
		//--滑动
		workplan_sliding_list.setAdapter(workPlanSlidingAdapter);
		workplan_sliding_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a person marks that row, hides the "own plans" marker and swaps cbr.
				// myself_plan becomes false, so setUIBottomInvisible hides the add bar and long
				// presses are ignored.
				workPlanSlidingAdapter.setImageVisible(position);
				sliding_left_imag.setVisibility(View.GONE);
				cbr=list_zjxs.get(position).getYgbm();
				isRefresh=true;
				filter_title.setText(list_zjxs.get(position).getYgxm()+"的工作计划");
				myself_plan = false;
				setUIBottomInvisible();
				retrievalLongClick();
				loadDataList("http://api.example:9101/app/api");
				menu.toggle();
			}
		});
		
		// Records the x/y coordinates at finger down and finger up so that a horizontal swipe of
		// more than 100 px pages the list the same way the arrow buttons do.
		work_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					x1=event.getX();
					y1=event.getY();
				} 
				if(event.getAction()==MotionEvent.ACTION_UP){
					x2=event.getX();
					y2=event.getY();
					// Example: down at x=300 and up at x=150 give 300-150=150>100, a swipe to the
					// left, so day_right is called; a 60 px move counts as a tap and clears
					// flipper.
					if(x1-x2>100){
						flipper=true;
						 day_right();
					}else if(x2-x1>100){
						flipper=true;
						day_left();
					}else{
						flipper=false;
					}
				}
				// Returning false lets the ListView still handle the gesture, which is why
				// work_list and day_right check flipper to skip the click that the same swipe may
				// fire.
				return false;
			}

		});
	}
	
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("长按列表有惊喜！左右滑动列表可取消。");
		builder.setTitle("提示");
		// The dialog cannot be dismissed with the back key, so the confirm button, the only path
		// that caches HworkPoint, is always taken.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.date_confirmBt),
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				  setCacheStrForever("HworkPoint","1");
			}
		});
		builder.create().show();
	}
	
	private void initView_Right() {
		sliding_left_imag = (ImageView) view_right.findViewById(R.id.sliding_left_imag);
		sliding_top = (LinearLayout) view_right.findViewById(R.id.sliding_top);
		workplan_sliding_list = (ListView) view_right.findViewById(R.id.workplan_sliding_list);
		sliding_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing -1 clears the mark in the menu list, and the own-plans marker is shown
				// again; cbr goes back to the signed-in user's code.
				workPlanSlidingAdapter.setImageVisible(-1);
				sliding_left_imag.setVisibility(View.VISIBLE);
				cbr=loginModel.getYgbm();
				isRefresh=true;
				filter_title.setText("我的工作计划");
				myself_plan = true;
				setUIBottomInvisible();
				retrievalLongClick();
				loadDataList("http://api.example:9101/app/api");
				menu.toggle();
			}
		});
	}
	private void BindSliding() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		// The menu opens from the right side, is 70% of the screen width (1080 px gives 756 px),
		// and is opened only through filter_button.
		menu.setBehindWidth((int) (width * 0.7));
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 不允许滑动打开菜单
		menu.setShadowDrawable(R.drawable.channel_leftblock_night_0);
		menu.setShadowWidth(10);
		menu.setFadeDegree(0.35f);
		view_right = getLayoutInflater().inflate(R.layout.workplan_right_sliding, null);
		menu.setMenu(view_right);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}
	private void initWidth() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		// The year entry is hidden at the start because the screen opens in week mode; ViewBtnUI
		// shows it in month mode.
		from_other_year.setVisibility(View.GONE);
	}
	
	@Click
	protected void txt_bj() {
		// Edit, pause, submit and delete all act on the rows checked in the current adapter, which
		// getfbxh joins into one id string.
		BJBtnClick(getfbxh());
	}
	
	@Click
	protected void txt_zt() {
		ZTBtnClick(getfbxh());
		}
	
	@ItemClick()
	protected void work_list(int position) {
		// A swipe that ends over a row may also fire this click; flipper swallows that one click
		// and is reset, so no detail screen opens.
		if(flipper){
			flipper=false;
		}else{
			Bundle bundle = new Bundle();
			bundle.putBoolean("myself_plan", myself_plan);
			// Both detail screens receive myself_plan and list_sjld. The month screen also gets
			// xzzj, and the chosen model comes from the list that matches the current period.
			bundle.putSerializable("list", (Serializable) list_sjld);
			Class<?> activityClass;
			if(dayofflag == DAYOFWEEK){
				HWorkPlanWeekModel viewModel = list_workplan_week.get(position);
				bundle.putSerializable("viewModel", viewModel);
				activityClass = HWorkPlanNewActivity_.class;
			}else{
				HWorkPlanMonthModel viewModel = list_workplan_month.get(position);
				bundle.putSerializable("viewModel", viewModel);
				bundle.putString("xzzj", xzzj);
				activityClass = HWorkPlanMonthNewActivity_.class;
			}
			openDefaultActivityNotClose(activityClass, bundle);
		}
	}
	@ItemLongClick(R.id.work_list)
	protected void work_listItemLongClicked(int position) {
		// Long-press mode is entered only for the user's own plans. allWeekCheched or
		// allMonthCheched is reset to true so that the first day_right tap checks every row.
		if(myself_plan){
			if(dayofflag == DAYOFWEEK){
				//ListView long item click
				allWeekCheched = true;
				itemWeekLongClick=true;
				hWorkPlanWeekAdapter.itemLongClick(true);
			}else{
				// In month mode the edit and pause actions are hidden, leaving only the other
				// bottom actions.
				txt_zt.setVisibility(View.GONE);
				txt_bj.setVisibility(View.GONE);
				allMonthCheched = true;
				itemMonthLongClick = true;
				hWorkPlanMonthAdapter.itemLongClick(true);
			}
			setUIBottomView();
		}
	}
	
	/**
	 * Swaps the add bar and arrow images for the long-press action bar; setUIBottomInvisible does
	 * the reverse.
	 */
	protected void setUIBottomView() {
		bottom_longclick.setVisibility(View.VISIBLE);
		text_qux.setVisibility(View.VISIBLE);
		text_qx.setVisibility(View.VISIBLE);
		layout_add.setVisibility(View.GONE);
		image_right.setVisibility(View.GONE);
		image_left.setVisibility(View.GONE);
	}
	
	private void loadWorkData(String url){
		// Only delegates to loadDataList, so week and month loads share one request path.
		loadDataList(url);
	}
	
	/** Load Month or Week Date From Network*/
	private void loadDataList(String url) {
		// The progress dialog opened here is closed in every branch of the callback, after parsing
		// on success and at once on each error.
		showProgressDialog();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("cbr", cbr);
		// xz is sent as dayofflag itself (1 week, 2 month), and kssj is firstWeekDay, so callers
		// must run setWeek or setMonth before this.
		data.put("xz", dayofflag);
		data.put("kssj", firstWeekDay);
		String  requestData = HttpTools.getRequestJson(data,"SUNON00005","Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content",requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("local " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<JSONObject> response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						// dayofflag is read when the response arrives, not when the request was
						// sent, and it picks the week or the month parser.
						if (dayofflag==DAYOFWEEK) {
							getWorkResult(JSON.toJSONString(response.getData()));
						}else{
							getMonthResult(JSON.toJSONString(response.getData()));
						}
					} else {
						dismissProgressDialog();
						// The header error code is looked up in Constant.errorCode to get the
						// toast text.
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissProgressDialog();
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			private void getWorkResult(String jsonString) {
				// 把返回数据转换成object
				HWorkPlanWeekResponse workPlanWeekResponse = JSON.parseObject(jsonString,HWorkPlanWeekResponse.class);

				// Only the first response after a refresh request clears the adapter and the
				// mirror list; later ones append, which keeps positions in the two in step.
				if (isRefresh) {
					isRefresh = false;
					hWorkPlanWeekAdapter.clear();
					list_workplan_week.clear();
				}

				List<HWorkPlanWeekModel> list_ = workPlanWeekResponse.getList();
				// An empty result shows a toast and leaves the rows empty when this was a refresh.
				if (list_.isEmpty()) {
					T.ShortToast("查询没有数据");
				}else{
					list_workplan_week.addAll(list_);
					hWorkPlanWeekAdapter.appendList(list_);
				}
				dismissProgressDialog();
			}
			
			private void getMonthResult(String jsonString) {
				// 把返回数据转换成object
				HWorkPlanMonthResponse workPlanMonthResponse = JSON.parseObject(jsonString,HWorkPlanMonthResponse.class);

				if (isRefresh) {
					isRefresh = false;
					hWorkPlanMonthAdapter.clear();
					list_workplan_month.clear();
				}

				List<HWorkPlanMonthModel> list_ = workPlanMonthResponse.getList();
				if (list_.isEmpty()) {
					T.ShortToast("查询没有数据");
				}else{
					list_workplan_month.addAll(list_);
					// The month adapter also receives xzzj along with the rows.
					hWorkPlanMonthAdapter.appendList(list_,xzzj);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure logs the exception code and message, closes the dialog and
				// shows the httpError string.
				LogUtils.i(error.getExceptionCode() + ":"+ msg);
				dismissProgressDialog();
				T.ShortToast(resKit.getResId("httpError", "string"));
			}
		});
	}
	
	/*************************************************************************************/
	protected void ViewBtnUI() {
		// In month mode only the year entry is shown and the three week-only entries with their
		// divider views are hidden; week mode reverses this. from_other_month stays as it is in
		// both modes.
		int visibility = View.VISIBLE;
		if(dayofflag == DAYOFMONTH){
			from_other_year.setVisibility(View.VISIBLE);
			visibility=View.GONE;
		}else{
			from_other_year.setVisibility(View.GONE);
		}
		from_other.setVisibility(visibility);
		from_other_xb.setVisibility(visibility);
		from_other_wb.setVisibility(visibility);
		view_0.setVisibility(visibility);view_1.setVisibility(visibility);view_2.setVisibility(visibility);
	}

	@Click()
	protected void btn_month() {
		// Nothing happens if month mode is already on. Otherwise the adapter is swapped, the
		// period resets to the current month, and the month's own long-press state picks the
		// bottom bar.
		if (dayofflag != DAYOFMONTH) {
			zp_txt.setVisibility(View.VISIBLE);
			dayofflag = DAYOFMONTH;
			ViewBtnUI();
			work_list.setAdapter(hWorkPlanMonthAdapter);
			btn_month.setTextColor(getResources().getColor(R.color.white));
			btn_month.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_week.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_week.setBackgroundColor(getResources().getColor(R.color.white));
			// cal is reset to today rather than kept from week paging, so switching always starts
			// at the current month.
			cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(System.currentTimeMillis());
			setMonth(cal);
			isRefresh=true;
			loadDataList("http://api.example:9101/app/api");
			if(itemMonthLongClick ){
				setUIBottomView();
			}else{
				setUIBottomInvisible();
			}
		}
	}

	@Click
	protected void btn_week() {
		// This mirrors btn_month: nothing happens if week mode is on; otherwise the period resets
		// to the current week and the week long-press state picks the bottom bar.
		if(dayofflag != DAYOFWEEK){
			zp_txt.setVisibility(View.GONE);
			dayofflag = DAYOFWEEK;
			ViewBtnUI();
			work_list.setAdapter(hWorkPlanWeekAdapter);
			btn_week.setTextColor(getResources().getColor(R.color.white));
			btn_week.setBackgroundColor(getResources().getColor(R.color.contacts_gree));
			btn_month.setTextColor(getResources().getColor(R.color.contacts_gree));
			btn_month.setBackgroundColor(getResources().getColor(R.color.white));
			cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(System.currentTimeMillis());
			setWeek(cal);
			isRefresh=true;
			loadDataList("http://api.example:9101/app/api");
			if(itemWeekLongClick){
				setUIBottomView();
			}else{
				setUIBottomInvisible();
			}
		}
	}
	
	/**********************************************************************/
	@Click
	public  void workplan_pop_parent() {
		workplan_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_out));
		workplan_pop_parent.setVisibility(View.GONE);
	}
	
	@Click
	protected void zp_txt() {
		workplan_pop_parent.setVisibility(View.GONE);
		// Sends the signed-in user's own code rather than the cbr being viewed, plus the current
		// period, with lb=4 and zppy=1.
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xzzj", xzzj);
		intent.putExtra("xz", dayofflag);
		intent.putExtra("zppy", 1);
		intent.putExtra("lb", 4);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	@Click
	protected void add_plan() {
		// The popup slides in and is hidden by close_pop or by a tap on its parent, both of which
		// play popup_out.
		workplan_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_in));
		workplan_pop_parent.setVisibility(View.VISIBLE);
	}
	
	@Click
	protected void txt_delete() {
		deleteData(getfbxh());
	}
	
	/**
	 * Sets firstWeekDay to day 1 of cc's month and shows day 1 to the last day, leaving cc on the
	 * last day. Paging by one month from there is clamped by Calendar (day 31 plus one month in a
	 * 30-day month gives day 30), and the next call resets it to day 1 anyway.
	 */
	private void setMonth(Calendar cc) {
		DateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		cc.set(Calendar.DAY_OF_MONTH, cc.getActualMinimum(Calendar.DAY_OF_MONTH));
		String date1 = dateFormat1.format(cc.getTime());
		firstWeekDay = dateFormat.format(cc.getTime());
		cc.set(Calendar.DAY_OF_MONTH, cc.getActualMaximum(Calendar.DAY_OF_MONTH));
		String date2 = dateFormat1.format(cc.getTime());
		dateText.setText(date1 + " - " + date2);
	}
	
	// 显示本周周一至周五
	public void setWeek(Calendar cc) {
		// cc moves to Monday of the week as its calendar defines that week, and is left on Friday.
		// day_left/day_right then add ±7 days to that Friday, and this call snaps back to the new
		// week's Monday.
		cc.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		DateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		firstWeekDay = dateFormat.format(cc.getTime());
		String date1 = dateFormat1.format(cc.getTime());
		cc.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		String date2 = dateFormat1.format(cc.getTime());// 如果在周日创建，则该方法默认把周日当作每周开始
		dateText.setText(date1 + " - " + date2);
	}
	
	@Click
	protected void dateText() {//DatePickerDialog Choice
		// Calls onCreateDialog directly with the current period, so a new picker is built on each
		// tap and its listener knows which period it serves.
		onCreateDialog(dayofflag).show();
	}
	
	@Override
	protected Dialog onCreateDialog(final int  id) {
		// 对话框从今天开始; 取消时 cal (翻页的基准) 不变
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						cal = Calendar.getInstance(Locale.CHINA);
						// The Date constructor takes the year minus 1900 and a zero-based month,
						// which matches the picker's full year and zero-based monthOfYear.
						Date date = new Date((year - 1900), (monthOfYear),dayOfMonth);
						cal.setTime(date);
						// Week mode snaps the picked day to its Monday and month mode to day 1 of
						// its month, and the chosen period is reloaded.
						if (id == DAYOFWEEK) {// Week
							setWeek(cal);
							isRefresh=true;
							loadWorkData("http://api.example:9101/app/api");
						} else {// Month
							setMonth(cal);
							isRefresh=true;
							loadDataList("http://api.example:9101/app/api");
						}
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}
	
	/**新建周报或月报*/
	@Click
	protected void add_newplan() {
		// Opens an empty plan form for the current period, with the same extras as the row-click
		// path but without a viewModel.
		workplan_pop_parent.setVisibility(View.GONE);
		Bundle bundle =new Bundle();Intent intent;
		if(dayofflag==DAYOFWEEK){
		    intent =new Intent(this,HWorkPlanNewActivity_.class);
		}else{
			intent =new Intent(this,HWorkPlanMonthNewActivity_.class);
			bundle.putString("xzzj", xzzj);
		}
		bundle.putSerializable("list", (Serializable) list_sjld);
		bundle.putBoolean("myself_plan", myself_plan);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
	
	/***************Load Sliding Def***********************************************/
	 private void loadData(String url){
		// Called only once, from afterViews, so the menu list is filled a single time.
		loadNewList(url);
	 }
    /** Load Sliding Data From Network*/
	private void loadNewList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		// The menu data is keyed by the login name (gh), not by ygbm. No progress dialog is shown
		// and errors only show a toast.
		data.put("gh", loginModel.getLoginName());
		String  requestData = HttpTools.getRequestJson(data,"SUNON00004","Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content",requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("local " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<JSONObject> response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getResult(JSON.toJSONString(response.getData()));
					} else {
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":"+ msg);
				T.ShortToast(resKit.getResId("httpError", "string"));
			}
		});
	}
	
	private void getResult(String ResponseData) {
		// Saves both lists from the response; list_zjxs must be set before the menu rows can be
		// tapped, because the tap handler indexes into it.
		HWorkPlanZJXSResponse zjsxjResponse=JSON.parseObject(ResponseData,HWorkPlanZJXSResponse.class);
		list_sjld=zjsxjResponse.getSjld();
		list_zjxs=zjsxjResponse.getZjxs();
		initViewRightDatas();
	}

	private void initViewRightDatas() {
		// An empty list adds nothing to the menu; a null list would throw here.
		if(!list_zjxs.isEmpty()){
			workPlanSlidingAdapter.appendList(list_zjxs);
		}
	}
	/*******************************************************************/
	float x1=0,x2=0,y1=0,y2=0;
	@Click
	protected void close_pop() {
		workplan_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
		workplan_pop_parent.setVisibility(View.GONE);
	}
	
	@Click
	protected void day_left() {
		Animation animation;
		// In long-press mode a left-arrow tap or a rightward swipe only leaves that mode, and no
		// paging happens.
		if(itemWeekLongClick||itemMonthLongClick){
			retrievalLongClick();
		}else{
			if (dayofflag==DAYOFWEEK) {
				// Goes back one week (7 days from the Friday that setWeek left) or one month, then
				// reloads that period.
				cal.add(Calendar.DAY_OF_MONTH, -7);
				setWeek(cal);
				isRefresh=true;
				loadWorkData("http://api.example:9101/app/api");
			}else{
				cal.add(Calendar.MONTH, -1);
				setMonth(cal);
				isRefresh=true;
				loadDataList("http://api.example:9101/app/api");
			}
			// 开始动画
			animation = AnimationUtils.loadAnimation(this,R.anim.right_translate);
			work_list.startAnimation(animation);
		}
	}

	private void retrievalLongClick() {
		// Only the current period's selection mode is cleared; the other period keeps its own flag
		// and adapter state.
		if(dayofflag == DAYOFWEEK){
			hWorkPlanWeekAdapter.itemLongClick(false);
			itemWeekLongClick=false;
		}else{
			itemMonthLongClick=false;
			hWorkPlanMonthAdapter.itemLongClick(false);
		}
		setUIBottomInvisible();
	}

	private void setUIBottomInvisible() {
		// Arrows come back, and the add bar returns only when the user's own plans are shown.
		image_right.setVisibility(View.VISIBLE);
		image_left.setVisibility(View.VISIBLE);
		if(myself_plan){
			layout_add.setVisibility(View.VISIBLE);
		}else{
			layout_add.setVisibility(View.GONE);
		}
		text_qux.setVisibility(View.GONE);
		text_qx.setVisibility(View.GONE);
		bottom_longclick.setVisibility(View.GONE);
	}
	
	@Click
	protected void day_right() {
		Animation animation;
		if(itemWeekLongClick||itemMonthLongClick){
			// A leftward swipe in long-press mode leaves the mode. A tap on the right-hand control
			// toggles check-all or uncheck-all, using the flag for the current period.
			if(flipper){
				retrievalLongClick();
			}else{
				if(dayofflag==DAYOFWEEK){
					if(allWeekCheched){
						allItemChecked(true);
						allWeekCheched=false;
					}else{
						allItemChecked(false);
						allWeekCheched=true;
					}
				}else{
					if(allMonthCheched){
						// The month adapter's sum is set to 0 before every row is checked; the
						// week path does not touch it.
						hWorkPlanMonthAdapter.sum=0;
						allItemChecked(true);
						allMonthCheched=false;
					}else{
						allItemChecked(false);
						allMonthCheched=true;
					}
				}
			}
		}else{
			if (dayofflag==DAYOFWEEK) {
				cal.add(Calendar.DAY_OF_MONTH, 7);
				setWeek(cal);
				isRefresh=true;
				loadWorkData("http://api.example:9101/app/api");
			}else{
				cal.add(Calendar.MONTH, 1);
				setMonth(cal);
				isRefresh=true;
				loadDataList("http://api.example:9101/app/api");
			}
			// 开始动画
			animation = AnimationUtils.loadAnimation(this,R.anim.left_translate);
			work_list.startAnimation(animation);
		}
	}
	
	/**
	 * Forwards to the adapter for the current period.
	 */
	protected void allItemChecked(boolean flag) {
		if(dayofflag == DAYOFWEEK){
			hWorkPlanWeekAdapter.allItemChecked(flag);
		}else{
			hWorkPlanMonthAdapter.allItemChecked(flag);
		}
	}

	/************************************************************************************/
	@Click
	protected void from_other() {
		// from_other, from_other_xb and from_other_wb open the same screen with the user's code,
		// the period and firstWeekDay, and differ only in lb (1, 2 and 3).
		workplan_pop_parent.setVisibility(View.GONE);
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 1);
		intent.putExtra("kssj", firstWeekDay);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Click
	protected void from_other_xb() {
		workplan_pop_parent.setVisibility(View.GONE);
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 2);
		intent.putExtra("kssj", firstWeekDay);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Click
	protected void from_other_wb() {
		workplan_pop_parent.setVisibility(View.GONE);
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("xz", dayofflag);
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("lb", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}
/***********************************************************************************/
	@Click
	protected void from_other_month() {
		workplan_pop_parent.setVisibility(View.GONE);
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		// Same as zp_txt minus zppy: xzzj is added and lb is 4.
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xzzj", xzzj);
		intent.putExtra("xz", dayofflag);
		intent.putExtra("lb", 4);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Click
	protected void from_other_year() {
		workplan_pop_parent.setVisibility(View.GONE);
		Intent intent=new Intent(this,HWorkPlanOtherActivity_.class);
		intent.putExtra("cbr",loginModel.getYgbm());
		intent.putExtra("kssj", firstWeekDay);
		intent.putExtra("xzzj", xzzj);
		// xz and lb are both fixed at 0 here, whatever dayofflag holds.
		intent.putExtra("xz", 0);
		intent.putExtra("lb", 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", (Serializable) list_sjld);
		intent.putExtras(bundle);
		startActivity(intent);
	}
   /**************************************************************************************/
	@Click
	protected void filter_button() {
		// The filter button is the only way to open the menu, since touch opening is turned off in
		// BindSliding.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			menu.showMenu();
		}
	}
	
/*****************************************************************************************/
	private void ZTBtnClick(String id) {
		// Sends state 3 with action 1 for the checked rows; xz is 1 in week mode and 2 in month
		// mode.
		if(dayofflag == DAYOFWEEK){
			Constact18Data(1,id,1,3);
		}else{
			Constact18Data(2,id,1,3);
		}
	}
	
	@Click
	protected void txt_tj() {
		if(dayofflag == DAYOFWEEK){
			// Nothing is sent when no row is checked. The button text decides the action: while it
			// reads "提交" the rows get state 1, otherwise state 0.
			if(hWorkPlanWeekAdapter.data.size()>0){
				if(txt_tj.getText().equals("提交")){
					subMitDatas(getfbxh());
				}else{
					cancelSubMitData(getfbxh());
				}
			}
		}else{
			if(hWorkPlanMonthAdapter.data.size()>0){
				if(txt_tj.getText().equals("提交")){
					subMitDatas(getfbxh());
				}else{
					cancelSubMitData(getfbxh());
				}
			}
		}
	}

	/**
	 * Sends action 1 with state 1 for the rows in fbxh_.
	 */
	private void subMitDatas(String fbxh_) {
		if(dayofflag == DAYOFWEEK){
			Constact18Data(1,fbxh_,1,1);
		}else{
			Constact18Data(2,fbxh_,1,1);
		}
	}
	
	/**
	 * The adapter's data map is keyed by the Integer row positions of checked rows. Each key is
	 * turned into that row's xh from the mirror list, and the values are joined with commas, so
	 * keys 0 and 2 give "xh0,xh2". No checked rows give an empty string.
	 */
	@SuppressWarnings("rawtypes")
	private String getfbxh() {
		Set set;
		if(dayofflag == DAYOFWEEK){
			set=hWorkPlanWeekAdapter.data.keySet();
		}else{
			set=hWorkPlanMonthAdapter.data.keySet();
		}
		StringBuffer fbxh_ = new StringBuffer();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
            // The comma goes in before every item but the first, so the string never starts or
            // ends with one.
            if (fbxh_.length() > 0) {
            	fbxh_.append(",");
            }
			Object key=iter.next();
			int pos=(Integer) key;
			if(dayofflag == DAYOFWEEK){
				fbxh_.append(list_workplan_week.get(pos).getXh());
			}else{
				fbxh_.append(list_workplan_month.get(pos).getXh());
			}
		}
		return fbxh_.toString();
	}
	
	/**
	 * Sends action 1 with state 2 for the checked rows.
	 */
	private void BJBtnClick(String id) {
		if(dayofflag == DAYOFWEEK){
			Constact18Data(1,id,1,2);
		}else{
			Constact18Data(2,id,1,2);
		}
	}
	
	/**
	 * Sends action 1 with state 0 for the rows in fbxh_.
	 */
	private void cancelSubMitData(String fbxh_) {
		if(dayofflag == DAYOFWEEK){
			Constact18Data(1,fbxh_,1,0);
		}else{
			Constact18Data(2,fbxh_,1,0);
		}
	}
	
	/**
	 * Sends action 0; state 0 is sent with it.
	 */
	private void deleteData(String fbxh_) {
		if(dayofflag == DAYOFWEEK){
			Constact18Data(1,fbxh_,0,0);
		}else{
			Constact18Data(2,fbxh_,0,0);
		}
	}
	
	/** Action Data From Network*/
	private void Constact18Data(final int xz, final String fbxh, final int action, final int state) {
		// The request carries the period code, the action and state codes, the comma-joined row
		// ids and firstWeekDay.
		showProgressDialog();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xz",xz);//1周2月
		data.put("action", action);//0删除 1修改状态
		data.put("state", state);//0撤销提交 1提交 2编辑 3作废
		data.put("fbxh", fbxh); 
		data.put("kssj", firstWeekDay);
		String  requestData = HttpTools.getRequestJson(data,"SUNON00018","Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content",requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST,"http://api.example:9101/app/api",params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("local " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response<JSONObject> response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						// After any successful action the submit button turns grey and stops
						// taking clicks. Long-press mode ends and the current period is reloaded
						// from scratch.
						txt_tj.setTextColor(getResources().getColor(R.color.gray));
						txt_tj.setClickable(false);	
						retrievalLongClick();
						if(dayofflag == DAYOFWEEK){
							isRefresh=true;
							loadWorkData("http://api.example:9101/app/api");
						}else{
							isRefresh=true;
							loadDataList("http://api.example:9101/app/api");
						}
						// This dismiss comes after the reload has been started, and that reload
						// opens its own progress dialog.
						dismissProgressDialog();
					} else {
						dismissProgressDialog();
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissProgressDialog();
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i(error.getExceptionCode() + ":"+ msg);
				dismissProgressDialog();
				T.ShortToast(resKit.getResId("httpError", "string"));
			}
		});
	}
	
    
	
}
