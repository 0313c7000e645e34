/*
 * Collects a product quality feedback report and posts it to the server: salesperson and customer
 * contacts, a problem description, a list of product entries built in two chained popups, and
 * photos taken with the camera or picked from an album. The typed form values are copied into
 * static fields on Bimp before the activity finishes for the history, album or gallery screen, and
 * afterView reads them back when the form reopens; the back key, qua_back and a successful submit
 * clear them. Startup fills the industry spinner, from the "HFIndData" cache or from the server,
 * and then the feedback-link spinner. When the product-code or customer-code field loses focus, a
 * lookup fills the model text or the customer name and phone. Each request is a POST with a JSON
 * "content" body built by HttpTools around a service code; it runs in a @Background method and
 * passes the parsed data to a @UiThread method that updates the views.
 */
package com.erp.sunon.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.ClztModel;
import com.erp.sunon.model.FkhjModel;
import com.erp.sunon.model.ImageItemModel;
import com.erp.sunon.model.IndustryModel;
import com.erp.sunon.model.KhxxModel;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.QFeedbackModel;
import com.erp.sunon.model.SearchModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.ClztResponse;
import com.erp.sunon.model.response.FkhjResponse;
import com.erp.sunon.model.response.IndustryResponse;
import com.erp.sunon.ui.adapter.FBGridAdapter;
import com.erp.sunon.ui.adapter.QFeedbackListAdapter;
import com.erp.sunon.ui.view.MyDefineListView;
import com.erp.sunon.utils.DialogUtil;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.PhotoUtils.AlbumStorageDirFactory;
import com.erp.sunon.utils.PhotoUtils.BaseAlbumDirFactory;
import com.erp.sunon.utils.PhotoUtils.Bimp;
import com.erp.sunon.utils.PhotoUtils.FroyoAlbumDirFactory;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback_quality)
public class FeedbackQualityActivity extends BaseActivity{
	
	/**
	 * Created on the first showSubmitDialog call and reused after that; dismissSubmitDialog only
	 * hides it.
	 */
	private Dialog submitDialog;
	@ViewById protected ImageButton qua_back;	
	@ViewById protected Button feedback_btn_hand,item_popupwindows_camera,item_popupwindows_Photo,item_popupwindows_cancel;	
	@ViewById protected Button feedback_quality_history,quality_btn_next,btn_add,btn_finish;	
	/**
	 * Popup bodies that are animated in and out, one for the photo source and two for the product
	 * entry pages.
	 */
	@ViewById protected LinearLayout feedback_ll_popup,feedback_ll_addpopup,feedback_ll_finishpopup;	
	/**
	 * Full-screen parents of the popup bodies, switched between GONE and VISIBLE;
	 * feedback_clickToLoad is the retry view shown when the industry or link list fails to load.
	 */
	@ViewById protected RelativeLayout feedback_pop_parent,feedback_addpop_parent,feedback_finishpop_parent,feedback_clickToLoad;	
	@ViewById protected EditText quality_product_code,feedback_custom_name,feedback_custom_tel,feedback_product_jxsEt,feedback_product_jxsmc, feedback_product_jxslxr,feedback_product_jxsdh,feedback_edit;	
	@ViewById protected EditText quality_order_number,quality_sale_number,quality_bad_number,quality_exception_edit;	
	@ViewById protected Spinner quality_feedback_link,feedback_cygsSp;
	@ViewById protected TextView quality_product_model;	
	@ViewById protected MyDefineListView feedback_product_list;	
	@Bean protected QFeedbackListAdapter feedbackListAdapter;	
	@ViewById protected View feedback_product_jxsLv;	
	@ViewById protected GridView feedback_noScrollgridview;	
	/**
	 * Photo grid adapter, created in afterView and refreshed in onRestart and after a successful
	 * submit.
	 */
	protected FBGridAdapter adapter;
	protected AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	protected int selectSize;
	/**
	 * Values copied from the form on the UI thread just before initpull, so the background request
	 * reads fixed strings; txr and type come from the cached login, cygs from the industry
	 * spinner, fkhj from the link spinner.
	 */
	protected String wtms,jxs_name,jxs_phone,jxs_lxr,jxs_id,ywy_name,ywy_phone,cygs,clzt,type,txr,fkhj,fkzt;
	protected SearchModel searchModel;
	/**
	 * isPop is set whenever a popup opens and tells onKeyDown to close popups instead of leaving;
	 * isContain marks that the entry popup is editing an existing list row.
	 */
	protected boolean isPop = false,isContain = false;
	protected List<IndustryModel> Indlist;
	protected List<ClztModel> Statelist;
	protected List<FkhjModel> Linklist;
	protected String mCurrentPhotoPath;
	protected File sf;
	protected Bitmap sBitmap;
	/**
	 * Decoded from the add-picture drawable in every afterView call; being static, it outlives the
	 * activity instance.
	 */
	public static Bitmap bimap ;
	protected Bitmap mImageBitmap;
	/**
	 * cygspoi is the industry row to preselect; width and height are the screen size in pixels,
	 * used by setPic as the decode target.
	 */
	protected int linkpoi = 0,cygspoi = 0,statepoi = 0,width,height;
	// 重新打开的产品信息在Bimp.saveList中的位置
	protected int containPoi;
	
	@Override
	@AfterViews
	protected void afterView() {
		// All three overlays start hidden; the grid's add cell, btn_add, a list row click and
		// quality_btn_next open them.
		feedback_pop_parent.setVisibility(View.GONE);
		feedback_addpop_parent.setVisibility(View.GONE);
		feedback_finishpop_parent.setVisibility(View.GONE);
		
		// Shows product entries already kept in Bimp.saveList, which survive when the activity is
		// finished to open another screen.
		feedbackListAdapter.appendList(Bimp.saveList);
		feedback_product_list.setAdapter(feedbackListAdapter);
		
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.img_addpic_unfocused);
		adapter = new FBGridAdapter(this);
		mImageBitmap = null;
		
		// Screen pixel size, read once here so setPic can scale camera photos down to about the
		// display size.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		// Picks the album directory factory by API level; getAlbumDir goes through it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
        } else {
            mAlbumStorageDirFactory = new BaseAlbumDirFactory();
        }
		
		feedback_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		feedback_noScrollgridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		//---------获取用户信息
		checkCacheForLogin();
		// Parses the login JSON from the "HUserData" cache; txr and type feed loadYhxx,
		// getYhxxResult and initpull.
		String loginresult = getCacheStr("HUserData");
		LoginModel loginModel = JSON.parseObject(loginresult, LoginModel.class);
		txr = loginModel.getLoginName();
		type = loginModel.getType();
		
		// Refills the form from values saved in Bimp before leaving for another screen of this
		// flow.
		feedback_custom_name.setText(Bimp.ywymc);
		feedback_custom_tel.setText(Bimp.ywytel);
		feedback_product_jxsEt.setText(Bimp.jxsdm);
		feedback_product_jxsmc.setText(Bimp.jxsmc);
		feedback_product_jxslxr.setText(Bimp.jxslxr);
		feedback_product_jxsdh.setText(Bimp.jxsdh);
		feedback_edit.setText(Bimp.fktext);
		
		// isFirst is true on a fresh start and false when coming back from history, album or
		// gallery, so the user lookup does not overwrite text the user had already typed.
		if(Bimp.isFirst){
			loadYhxx("http://erp-api.example:9101/app/api");
		}
		
		quality_feedback_link.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// Linklist is the list this spinner's adapter was built from in getLinkResult, so
				// the row position indexes it directly.
				fkhj = Linklist.get(position).getFkhj();
				linkpoi = position;				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		feedback_cygsSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The industry code goes to initpull as "tjgs"; the name goes into Bimp.cygs so
				// getIndResult can reselect the same row after the form reopens.
				cygs = Indlist.get(position).getCYDM();
				Bimp.cygs = Indlist.get(position).getCYMC();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		quality_product_code.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The product lookup fires only when focus leaves the field, not on each
				// keystroke.
				if(!hasFocus){
					search("http://erp-api.example:9101/app/api");
				}
			}
		});
		
		feedback_product_jxsEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The customer lookup likewise fires when the customer-code field loses focus.
				if(!hasFocus){
					loadKhxx("http://erp-api.example:9101/app/api");
				}
			}
		});
		
		// The link spinner list is requested once the industry list is in, whether it comes from
		// the "HFIndData" cache or from loadNewInd's success path.
		loadIndustry("http://erp-api.example:9101/app/api");
		
	}

	/**
	 * Taps on the model text clear focus from the product-code field, which fires its focus
	 * listener and so runs search.
	 */
	@Click
	public void quality_product_model() {
		quality_product_code.clearFocus();
	}
	
	/**
	 * Looks up a customer by the code in feedback_product_jxsEt through service "HYXK00069" with
	 * type "2"; getKhxxResult fills in the name and phone. A failure flag is turned into a toast
	 * through Constant.errorCode, while an empty reply or a transport failure shows the netError
	 * or httpError string.
	 */
	@Background
	public void loadKhxx(String baseUrl) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("number", feedback_product_jxsEt.getText().toString());
		data.put("type", "2");
		String requestData = HttpTools.getRequestJson(data, "HYXK00069", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					// A succflag of 1 marks success; any other value is handled as a server error.
					if (response.getHeader().getSuccflag() == 1) {
						getKhxxResult(JSON.toJSONString(response.getData()));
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
				dismissProgressDialog();
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	/**
	 * Runs on the UI thread because it writes to views; the contact person field is left
	 * unchanged.
	 */
	@UiThread
	public void getKhxxResult(String ResponseData) {
		KhxxModel khxxModel = JSON.parseObject(ResponseData, KhxxModel.class);
		String khmc = khxxModel.getName();
		String lxdh = khxxModel.getLxdh();
		
		feedback_product_jxsmc.setText(khmc);
		feedback_product_jxsdh.setText(lxdh);
	}
	
	/**
	 * Uses the same service as loadKhxx but is keyed by the logged-in user's name and type; runs
	 * on a fresh start and again after a successful submit to prefill the cleared form.
	 */
	@Background
	public void loadYhxx(String baseUrl) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("number", txr);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00069", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getYhxxResult(JSON.toJSONString(response.getData()));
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
				dismissProgressDialog();
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	@UiThread
	public void getYhxxResult(String ResponseData) {
		KhxxModel khxxModel = JSON.parseObject(ResponseData, KhxxModel.class);
		String yhmc = khxxModel.getName();
		String lxdh = khxxModel.getLxdh();
		
		// Type "1" fills the salesperson name and phone; type "2" puts the login name into the
		// customer code and fills the customer name and phone; any other type leaves the fields as
		// they are.
		if(type.equals("1")){
			feedback_custom_name.setText(yhmc);
			feedback_custom_tel.setText(lxdh);
		}else if (type.equals("2")) {
			feedback_product_jxsEt.setText(txr);
			feedback_product_jxsmc.setText(yhmc);
			feedback_product_jxsdh.setText(lxdh);
		}
	}
	
	/**
	 * Hides the retry view and shows progress. On a cache hit it parses the cached industries and
	 * starts the link request. On a miss it fetches from the network, or without a connection
	 * shows the retry view that reLoad handles.
	 */
	private void loadIndustry(String url){
		feedback_clickToLoad.setVisibility(View.GONE);
		showProgressDialog();
		String result = getCacheStr("HFIndData");
		// Both an empty and a whitespace-only cache value count as a miss.
		if(StringUtils.isEmpty(result) || StringUtils.isBlank(result)){
			if(NetworkKit.isConnectingToInternet()){
				loadNewInd(url);
			}else{
				dismissProgressDialog();
				T.ShortToast(getString(R.string.not_network));
				feedback_clickToLoad.setVisibility(View.VISIBLE);
			}
		}else{
			getIndResult(result);
			loadNewLink(url);
			// Progress is dismissed as soon as loadNewLink has been started in the background, so
			// it is gone before the link list arrives.
			dismissProgressDialog();
		}
	}
	
	/**
	 * Sends the typed product code as "cpdm" through service "HYXK00054"; getModelResult shows the
	 * returned model.
	 */
	@Background
	public void search(String baseUrl) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("cpdm", quality_product_code.getText().toString());
		String requestData = HttpTools.getRequestJson(data, "HYXK00054", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getModelResult(JSON.toJSONString(response.getData()));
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
				dismissProgressDialog();
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	/**
	 * Requests the industry list through service "HYXK00053" with an empty data map. On success it
	 * fills the spinner and then chains loadNewLink. Every failure path shows the retry view.
	 */
	@Background
	public void loadNewInd(String url){
		Map<String, Object> data = new HashMap<String, Object>();
		String requestData = HttpTools.getRequestJson(data, "HYXK00053", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getIndResult(JSON.toJSONString(response.getData()));
						loadNewLink("http://erp-api.example:9101/app/api");
					} else {
						dismissProgressDialog();
						feedback_clickToLoad.setVisibility(View.VISIBLE);
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissProgressDialog();
					feedback_clickToLoad.setVisibility(View.VISIBLE);
					T.ShortToast(resKit.getResId("netError", "string"));
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				feedback_clickToLoad.setVisibility(View.VISIBLE);
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	/**
	 * A null model shows a fixed no-match text, and quality_btn_next compares the model field
	 * against the same literal, so the two strings must stay identical.
	 */
	@UiThread
	public void getModelResult(String ResponseData) {
		searchModel = JSON.parseObject(ResponseData, SearchModel.class);
		String modeltv = searchModel.getModel();
		if(modeltv == null){
			quality_product_model.setText("未匹配到输入的产品代码");
		}else{
			quality_product_model.setText(modeltv);
		}

	}
	
	/**
	 * Builds the spinner from the CYMC names and preselects the last row whose name equals
	 * Bimp.cygs; with names [A, B, C] and Bimp.cygs "B", cygspoi becomes 1. With no match, cygspoi
	 * keeps its earlier value, which starts at 0.
	 */
	@UiThread
	public void getIndResult(String ResponseData) {
		dismissProgressDialog();
		IndustryResponse industryResponse = JSON.parseObject(ResponseData, IndustryResponse.class);
		Indlist = industryResponse.getList();
		int i = Indlist.size();
		List<String> spdata = new ArrayList<String>();
		for( int j = 0; j < i; j++){
			spdata.add(Indlist.get(j).getCYMC());
			if(Indlist.get(j).getCYMC().equals(Bimp.cygs)){
				cygspoi = j;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeedbackQualityActivity.this, android.R.layout.simple_spinner_item,spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feedback_cygsSp.setAdapter(adapter);
		feedback_cygsSp.setSelection(cygspoi, true);
	}
	
	/**
	 * Requests the status list through service "HYXK00062" and hands it to getStateResult; errors
	 * show the retry view as in the other list loads.
	 */
	@Background
	public void loadNewState(String url){
		Map<String, Object> data = new HashMap<String, Object>();
		String requestData = HttpTools.getRequestJson(data, "HYXK00062", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getStateResult(JSON.toJSONString(response.getData()));
					} else {
						dismissProgressDialog();
						feedback_clickToLoad.setVisibility(View.VISIBLE);
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissProgressDialog();
					feedback_clickToLoad.setVisibility(View.VISIBLE);
					T.ShortToast(resKit.getResId("netError", "string"));
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				feedback_clickToLoad.setVisibility(View.VISIBLE);
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	/**
	 * Fills Statelist and sets statepoi to the last row whose clzt equals Bimp.clzt.
	 */
	@UiThread
	public void getStateResult(String ResponseData) {
		ClztResponse clztResponse = JSON.parseObject(ResponseData, ClztResponse.class);
		Statelist = clztResponse.getList();
		int i = Statelist.size();
		List<String> spdata = new ArrayList<String>();
		for( int j = 0; j < i; j++){
			spdata.add(Statelist.get(j).getZtnr());
			if(Statelist.get(j).getClzt().equals(Bimp.clzt)){
				statepoi = j;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeedbackQualityActivity.this, android.R.layout.simple_spinner_item,spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	}
	
	/**
	 * Requests the feedback-link list through service "HYXK00063"; getLinkResult fills
	 * quality_feedback_link.
	 */
	@Background
	public void loadNewLink(String url){
		Map<String, Object> data = new HashMap<String, Object>();
		String requestData = HttpTools.getRequestJson(data, "HYXK00063", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("requstSuc,reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getLinkResult(JSON.toJSONString(response.getData()));
					} else {
						dismissProgressDialog();
						feedback_clickToLoad.setVisibility(View.VISIBLE);
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissProgressDialog();
					feedback_clickToLoad.setVisibility(View.VISIBLE);
					T.ShortToast(resKit.getResId("netError", "string"));
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				feedback_clickToLoad.setVisibility(View.VISIBLE);
				T.ShortToast(resKit.getResId("httpError", "string"));
				
			}
		});
	}
	
	/**
	 * Lists the Fkhjnr texts and selects row 0. btn_finish stores the selected row plus one, and
	 * onListItemClick subtracts one again, so a saved entry's value depends on the row order of
	 * this list.
	 */
	@UiThread
	public void getLinkResult(String ResponseData) {
		dismissProgressDialog();
		FkhjResponse fkhjResponse = JSON.parseObject(ResponseData, FkhjResponse.class);
		Linklist = fkhjResponse.getList();
		int i = Linklist.size();
		List<String> spdata = new ArrayList<String>();
		for( int j = 0; j < i; j++){
			spdata.add(Linklist.get(j).getFkhjnr());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FeedbackQualityActivity.this, android.R.layout.simple_spinner_item,spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		quality_feedback_link.setAdapter(adapter);
		quality_feedback_link.setSelection(0, true);
	}
	
	/**
	 * Leaves and resets all shared Bimp form state, with isFirst set back to true so the next open
	 * fetches the user info again; onKeyDown does the same reset.
	 */
	@Click 
	public void qua_back(){
		finish();
		Bimp.tempSelectBitmap.clear();
		Bimp.saveList.clear();
		Bimp.cygs = null;
		Bimp.clzt = null;
		Bimp.ywymc = null;
		Bimp.ywytel = null;
		Bimp.jxsdm = null;
		Bimp.jxsmc = null;
		Bimp.jxslxr = null;
		Bimp.jxsdh = null;
		Bimp.fktext = null;
		Bimp.isFirst = true;
	}
	
	/**
	 * Saves the typed values into Bimp and clears isFirst before opening history and finishing, so
	 * afterView restores the text instead of running the user lookup; Bimp.saveList and the photos
	 * are kept.
	 */
	@Click
	public void feedback_quality_history() {
		Bimp.ywymc = feedback_custom_name.getText().toString();
		Bimp.ywytel = feedback_custom_tel.getText().toString();
		Bimp.jxsdm = feedback_product_jxsEt.getText().toString();
		Bimp.jxsmc = feedback_product_jxsmc.getText().toString();
		Bimp.jxslxr = feedback_product_jxslxr.getText().toString();
		Bimp.jxsdh = feedback_product_jxsdh.getText().toString();
		Bimp.fktext = feedback_edit.getText().toString();
		Bimp.isFirst = false;
		openDefaultActivityForLogin(QuaHistoryActivity_.class);
		finish();
	}
	
	/**
	 * Checks the required fields in order and toasts only the first empty one; at least one
	 * product entry is also required. Only then does it show the submit dialog, copy the fields,
	 * and start the upload.
	 */
	@Click
	public void feedback_btn_hand(){
		if(feedback_custom_name.getText().toString().equals("")){
			T.ShortToast("业务经理姓名不能为空");
		}else if(feedback_custom_tel.getText().toString().equals("")){
			T.ShortToast("业务经理电话不能为空");
		}else if(feedback_product_jxsEt.getText().toString().equals("")){
			T.ShortToast("客户代码不能为空");
		}else if(feedback_product_jxsmc.getText().toString().equals("")){
			T.ShortToast("客户名称不能为空");
		}else if(feedback_product_jxslxr.getText().toString().equals("")){
			T.ShortToast("客户联系人不能为空");
		}else if(feedback_product_jxsdh.getText().toString().equals("")){
			T.ShortToast("客户电话不能为空");
		}else if(feedback_edit.getText().toString().equals("")){
			T.ShortToast("问题描述不能为空");
		}else if(Bimp.saveList.size() == 0){
			T.ShortToast("产品信息不能为空");}
			else{
			showSubmitDialog();
			ywy_name = feedback_custom_name.getText().toString();
			ywy_phone = feedback_custom_tel.getText().toString();
			jxs_id = feedback_product_jxsEt.getText().toString();
			jxs_name = feedback_product_jxsmc.getText().toString();
			jxs_lxr = feedback_product_jxslxr.getText().toString();
			jxs_phone = feedback_product_jxsdh.getText().toString();
			wtms = feedback_edit.getText().toString();
			initpull();
		}
	}
	
	/**
	 * Sends every form field, the product list as "cplb" and the industry code as "tjgs" through
	 * service "HYXK00070". Each selected photo is recompressed as JPEG at quality 40 over its own
	 * image path and attached as "file_1", "file_2" and so on; two photos give file_1 and file_2,
	 * plus one "fileType" value added per photo.
	 */
	@Background
	public void initpull(){

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", txr);
		data.put("type", type);
		data.put("ywy_name",ywy_name);
		data.put("ywy_phone",ywy_phone);
		data.put("jxs_id",jxs_id);
		data.put("jxs_name",jxs_name);
		data.put("jxs_phone",jxs_phone);
		data.put("jxs_lxr",jxs_lxr);
		data.put("wtms",wtms);
		data.put("cplb",Bimp.saveList);
		data.put("tjgs",cygs);
		String requestData = HttpTools.getRequestJson(data, "HYXK00070", "Android");
		
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		// With no photos, Content-Type is set as a request header; otherwise it is added as a body
		// parameter next to the files.
		if(Bimp.tempSelectBitmap.size() == 0){
			params.addHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
		}else{
			params.addBodyParameter("Content-Type","application/x-www-form-urlencoded; charset=utf-8"); 
		}
		params.addBodyParameter("content", requestData);
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			String imgUrl = Bimp.tempSelectBitmap.get(i).getImagePath();
			sBitmap = Bimp.tempSelectBitmap.get(i).getBitmap();
			sf = new File(imgUrl);
			
			// An IOException while writing the file is only printed, and the file is still
			// attached afterwards.
			try {
			    FileOutputStream fos = new FileOutputStream(sf);
			    sBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
			    fos.close();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			
			File file = new File(sf.getAbsolutePath());
			String fileName = "file_" +(i+1);
			params.addBodyParameter(fileName, file);
			params.addBodyParameter("fileType", "image");
		}
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://erp-api.example:9101/app/api",params,new RequestCallBack<String>() {

			@Override
			public void onStart(){
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("requstSuc", "reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {
					Response response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						// On success every form field is emptied, Bimp state is reset, the user
						// info is fetched again for the empty form, and the industry spinner goes
						// back to row 0.
						dismissSubmitDialog();
						quality_product_code.setText("");
						quality_product_model.setText("");
						quality_order_number.setText("");
						quality_sale_number.setText("");
						quality_bad_number.setText("");
						feedback_custom_name.setText("");
						feedback_custom_tel.setText("");
						feedback_product_jxsEt.setText("");
						feedback_product_jxsmc.setText("");
						feedback_product_jxslxr.setText("");
						feedback_product_jxsdh.setText("");
						feedback_edit.setText("");
						loadYhxx("http://erp-api.example:9101/app/api");
						Bimp.tempSelectBitmap.clear();
						Bimp.saveList.clear();
						Bimp.cygs = null;
						Bimp.ywymc = null;
						Bimp.ywytel = null;
						Bimp.jxsdm = null;
						Bimp.jxsmc = null;
						Bimp.jxslxr = null;
						Bimp.jxsdh = null;
						Bimp.fktext = null;
						Bimp.isFirst = true;
						adapter.notifyDataSetChanged();
						feedbackListAdapter.appendList(Bimp.saveList);
						feedback_cygsSp.setSelection(0);
						T.ShortToast(getResources().getString(R.string.submit_success));
					} else {
						dismissSubmitDialog();
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				} else {
					dismissSubmitDialog();
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissSubmitDialog();
				T.ShortToast(getResources().getString(R.string.httpError));
			}
		});
		
	}
	
	/**
	 * Starts the camera with request code 1; onActivityResult adds the photo when it returns
	 * RESULT_OK.
	 */
	@Click
	public void item_popupwindows_camera(){
		dispatchTakePictureIntent(1);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
		feedback_pop_parent.setVisibility(View.GONE);
	}
	
	/**
	 * Saves the form into Bimp and clears isFirst before opening the album and finishing, so the
	 * form is restored when the activity is opened again.
	 */
	@Click
	public void item_popupwindows_Photo(){
		Bimp.ywymc = feedback_custom_name.getText().toString();
		Bimp.ywytel = feedback_custom_tel.getText().toString();
		Bimp.jxsdm = feedback_product_jxsEt.getText().toString();
		Bimp.jxsmc = feedback_product_jxsmc.getText().toString();
		Bimp.jxslxr = feedback_product_jxslxr.getText().toString();
		Bimp.jxsdh = feedback_product_jxsdh.getText().toString();
		Bimp.fktext = feedback_edit.getText().toString();
		Bimp.isFirst = false;
		openDefaultActivityNotClose(QAlbumActivity_.class);
		finish();
		feedback_pop_parent.setVisibility(View.GONE);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
	}
	
	/**
	 * Closes the photo-source popup without any action.
	 */
	@Click
	public void item_popupwindows_cancel(){
		feedback_pop_parent.setVisibility(View.GONE);
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
	}
	
	/**
	 * A tap on the dimmed backdrop closes the photo-source popup.
	 */
	@Click
	public void feedback_pop_parent(){
		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_out));
		feedback_pop_parent.setVisibility(View.GONE);
	}
	
	/**
	 * A tap on the backdrop closes the first product-entry page.
	 */
	@Click
	public void feedback_addpop_parent(){
		feedback_ll_addpopup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_out));
		feedback_addpop_parent.setVisibility(View.GONE);
	}
	
	/**
	 * A tap on the backdrop closes the second product-entry page.
	 */
	@Click
	public void feedback_finishpop_parent(){
		feedback_ll_finishpopup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_out));
		feedback_finishpop_parent.setVisibility(View.GONE);
	}
	
	/**
	 * The empty handler makes the popup body clickable, so taps inside it do not reach the
	 * backdrop handler and close the popup.
	 */
	@Click
	public void feedback_ll_finishpopup(){
		
	}
	
	/**
	 * Same as above for the first entry page.
	 */
	@Click
	public void feedback_ll_addpopup(){
		
	}
	
	/**
	 * Clears the entry fields and sets isContain to false, so btn_finish appends a new entry, then
	 * opens the first entry page.
	 */
	@Click
	public void btn_add(){
		quality_product_code.setText("");
		quality_product_model.setText("");
		quality_order_number.setText("");
		quality_sale_number.setText("");
		quality_bad_number.setText("");
		quality_feedback_link.setSelection(0);
		quality_exception_edit.setText("");
		isContain = false;
		feedback_addpop_parent.setVisibility(View.VISIBLE);
		feedback_ll_addpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
		isPop = true;
	}
	
	/**
	 * Validates the first entry page, where an unmatched model text counts as an error, then swaps
	 * it for the second page.
	 */
	@Click
	public void quality_btn_next(){
		if(quality_product_code.getText().toString().equals("")){
			T.ShortToast("请输入产品代码");
		}else if(quality_product_model.getText().toString().equals("未匹配到输入的产品代码")){
			T.ShortToast("未匹配到输入的产品代码");
		}else if(quality_order_number.getText().toString().equals("")){
			T.ShortToast("请输入合同单号");
		}else if(quality_sale_number.getText().toString().equals("")){
			T.ShortToast("请输入销售数");
		}else if(quality_bad_number.getText().toString().equals("")){
			T.ShortToast("请输入不良数");
		}else{
			feedback_ll_addpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
			feedback_addpop_parent.setVisibility(View.GONE);
			feedback_finishpop_parent.setVisibility(View.VISIBLE);
			feedback_ll_finishpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
		}
	}
	
	/**
	 * isContain is true only when the popup was opened from an existing list row. Then the edits
	 * are written back to that entry and no new entry is added to Bimp.saveList.
	 */
	@Click
	public void btn_finish(){
		if(isContain){
			feedback_ll_finishpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
			feedback_finishpop_parent.setVisibility(View.GONE);
			isContain = false;
			QFeedbackModel model = Bimp.saveList.get(containPoi);
			model.setCpdm(quality_product_code.getText().toString());
			model.setCpxh(quality_product_model.getText().toString());
			model.setHtdh(quality_order_number.getText().toString());
			model.setXss(quality_sale_number.getText().toString());
			model.setBls(quality_bad_number.getText().toString());
			// Stores the selected link row plus one as a string; row 2 is stored as "3".
			model.setBlfk(String.valueOf(quality_feedback_link.getSelectedItemPosition()+1));
			model.setFknr(quality_exception_edit.getText().toString());
			feedbackListAdapter.notifyDataSetChanged();
		}else{
			feedback_ll_finishpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
			feedback_finishpop_parent.setVisibility(View.GONE);
			QFeedbackModel qFeedbackModel = new QFeedbackModel();
			qFeedbackModel.setCpdm(quality_product_code.getText().toString());
			qFeedbackModel.setCpxh(quality_product_model.getText().toString());
			qFeedbackModel.setHtdh(quality_order_number.getText().toString());
			qFeedbackModel.setXss(quality_sale_number.getText().toString());
			qFeedbackModel.setBls(quality_bad_number.getText().toString());
			qFeedbackModel.setBlfk(String.valueOf(quality_feedback_link.getSelectedItemPosition()+1));
			qFeedbackModel.setFknr(quality_exception_edit.getText().toString());
			// A new entry is appended; the adapter is given the list again and set on the view
			// once more.
			Bimp.saveList.add(qFeedbackModel);
			Log.e("1111111111111111", Bimp.saveList.size()+"");
			feedbackListAdapter.appendList(Bimp.saveList);
			feedback_product_list.setAdapter(feedbackListAdapter);
		}
	}
	
	/**
	 * Opens the entry popup filled from the clicked row and records its index in containPoi, so
	 * btn_finish writes the edits back to that entry.
	 */
	@ItemClick(R.id.feedback_product_list)
	public void onListItemClick( int position){
		isContain = true;
		containPoi = position;
		isPop = true;
		feedback_addpop_parent.setVisibility(View.VISIBLE);
		feedback_ll_addpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
		QFeedbackModel model = Bimp.saveList.get(position);
		quality_product_code.setText(model.getCpdm());
		quality_product_model.setText(model.getCpxh());
		quality_order_number.setText(model.getHtdh());
		quality_sale_number.setText(model.getXss());
		quality_bad_number.setText(model.getBls());
		// Turns the stored value back into a row index; "3" selects row 2.
		quality_feedback_link.setSelection(Integer.parseInt(model.getBlfk())-1);
		quality_exception_edit.setText(model.getFknr());
		}
	
	/**
	 * A click at the position equal to the number of selected photos opens the photo-source popup.
	 * A lower position saves the form into Bimp and opens the gallery at that photo with
	 * "position" set to "1", then finishes.
	 */
	@ItemClick(R.id.feedback_noScrollgridview)
	public void noScrollGridViewItemClick(int position){
        if (position == Bimp.tempSelectBitmap.size()) {
        	Log.i("ddddddd", "----------");
        	feedback_pop_parent.setVisibility(View.VISIBLE);
    		feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
    		isPop = true;
        }else{
        	Bimp.ywymc = feedback_custom_name.getText().toString();
			Bimp.ywytel = feedback_custom_tel.getText().toString();
			Bimp.jxsdm = feedback_product_jxsEt.getText().toString();
			Bimp.jxsmc = feedback_product_jxsmc.getText().toString();
			Bimp.jxslxr = feedback_product_jxslxr.getText().toString();
			Bimp.jxsdh = feedback_product_jxsdh.getText().toString();
			Bimp.fktext = feedback_edit.getText().toString();
			Bimp.isFirst = false;
			
			Intent intent = new Intent(this, QGalleryActivity_.class);
			intent.putExtra("position", "1");
			intent.putExtra("ID", position);
			startActivity(intent);
			finish();
        }
	}
	
	protected String getAlbumName() {
        return getString(R.string.photo_album_name);
    }
	
	/**
	 * Returns null when external storage is not mounted or the directory cannot be created. mkdirs
	 * also returns false for a directory that already exists, so exists() tells the two cases
	 * apart.
	 */
	protected File getAlbumDir() {
        File storageDir = null;
 
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	
        	storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
        	if (storageDir != null) {
	            if (! storageDir.mkdirs()) {
		            if (! storageDir.exists()){
		                Log.d("CameraSample", "failed to create directory");
		                return null;
		            }
	            }
	        }
        	
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        
        return storageDir;
    }
	
	/**
	 * File name is "IMG_" plus a yyyyMMdd_HHmmss timestamp and "_", with a unique suffix and
	 * ".jpg" added by createTempFile, which also creates the empty file; a null album directory
	 * falls back to the default temp directory.
	 */
	@SuppressLint("SimpleDateFormat")
	protected File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File albumF = getAlbumDir();
        return File.createTempFile(imageFileName, ".jpg", albumF);
    }

	/**
	 * Creates the file and records its path in mCurrentPhotoPath for handleBigCameraPhoto.
	 */
	protected File setUpPhotoFile() throws IOException {
		File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }
	
	/**
	 * The first decode, with inJustDecodeBounds set, reads only the photo size. The sample size is
	 * the smaller of the two integer ratios of photo to screen; a 3000x4000 photo on a 1080x1920
	 * screen gives min(2, 2) = 2, halving each side. The bitmap and its path go into
	 * Bimp.tempSelectBitmap, where the grid and initpull read them.
	 */
	protected void setPic() {

		int targetW = width;
		int targetH = height;

		/* Get the size of the image */
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		
		/* Figure out which way needs to be reduced less */
		int scaleFactor = 1;
		if ((targetW > 0) || (targetH > 0)) {
			scaleFactor = Math.min(photoW/targetW, photoH/targetH);	
		}

		/* Set bitmap options to scale the image decode target */
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		/* Decode the JPEG file into a Bitmap */
		bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		ImageItemModel takePhoto = new ImageItemModel();
		takePhoto.setImagePath(mCurrentPhotoPath);
		takePhoto.setBitmap(bitmap);
		Bimp.tempSelectBitmap.add(takePhoto);
	}
	
	/**
	 * For code 1 the new file's Uri is passed as EXTRA_OUTPUT, so the camera writes the full-size
	 * image there. If the file cannot be created, the path is cleared and handleBigCameraPhoto
	 * skips the result, but the camera still starts.
	 */
	protected void dispatchTakePictureIntent(int actionCode) {

	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	    switch (actionCode) {
	    case 1:
	        File f = null;
	        
	        try {
	            f = setUpPhotoFile();
	            mCurrentPhotoPath = f.getAbsolutePath();
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	        } catch (IOException e) {
	            e.printStackTrace();
	            f = null;
	            mCurrentPhotoPath = null;
	        }
	        break;

	    default:
	        break;
	    }

	    startActivityForResult(takePictureIntent, actionCode);
	}
	
	/**
	 * Clearing the path after use stops a later result from adding the same photo twice.
	 */
	protected void handleBigCameraPhoto() {

	    if (mCurrentPhotoPath != null) {
	        setPic();
	        mCurrentPhotoPath = null;
	    }

	}
	
	/**
	 * Refreshes the photo grid before the activity is shown again.
	 */
	@Override
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}
	
	/**
	 * Back with any popup open closes all three popups. Back otherwise finishes and resets the
	 * shared Bimp state, as qua_back does. Other keys go to the default handling.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPop) {
				feedback_ll_addpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
				feedback_addpop_parent.setVisibility(View.GONE);
				feedback_ll_finishpopup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
				feedback_finishpop_parent.setVisibility(View.GONE);
				feedback_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
				feedback_pop_parent.setVisibility(View.GONE);
				isPop = false;
			}else{
				this.finish();
				Bimp.tempSelectBitmap.clear();
				Bimp.saveList.clear();
				Bimp.cygs = null;
				Bimp.clzt = null;
				Bimp.ywymc = null;
				Bimp.ywytel = null;
				Bimp.jxsdm = null;
				Bimp.jxsmc = null;
				Bimp.jxslxr = null;
				Bimp.jxsdh = null;
				Bimp.fktext = null;
				Bimp.isFirst = true;
			}
			// Back is consumed in both branches, so the default back handling does not run again
			// after finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only request code 1 with RESULT_OK adds a photo; other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:{
		        if (resultCode == RESULT_OK) {
		            handleBigCameraPhoto();
		        }
		        break;
			} 
		}
	}
	
	/**
	 * Saves mImageBitmap and whether it is set; onRestoreInstanceState reads the bitmap back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("viewbitmap", mImageBitmap);
		outState.putBoolean("imageviewvisibility", mImageBitmap != null);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageBitmap = savedInstanceState.getParcelable("viewbitmap");
	}
	
	/**
	 * True when at least one activity resolves for the action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list =
			packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	/**
	 * Any exception while creating or showing the dialog is printed rather than thrown, so the
	 * submit still proceeds.
	 */
	public void showSubmitDialog() {
		try {
			if (null == submitDialog) {
				submitDialog = DialogUtil.createLoadingDialog(FeedbackQualityActivity.this,
						getResources()
								.getString(R.string.submit_islogining));
			}
			submitDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a dialog that exists and is showing is dismissed; exceptions are printed.
	 */
	public void dismissSubmitDialog() {
		try {
			if (null != submitDialog && submitDialog.isShowing()) {
				submitDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tapping the retry view reruns loadIndustry, which hides the retry view again first.
	 */
	@Click(R.id.feedback_clickToLoad)
	public void reLoad(){
		loadIndustry("http://erp-api.example:9101/app/api");
	}
}
