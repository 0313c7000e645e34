/*
 * Signs a user in against a JSON-over-POST API, then loads a count summary and five message lists
 * into a per-user cache before closing. The login button reads both fields and, when both are
 * non-blank, passes the endpoint to login; checkUsnAndPwd posts the credentials, caches the
 * returned user under HUserData and starts a strict chain: counts, then trans, xt, info, qfb and
 * shqr lists. Each step is started only from the previous step's success callback. Any failure
 * dismisses the dialog, removes HUserData and shows a toast, which also stops the later guards.
 * Only when all five js flags are 1 are the held responses merged into the cache and the activity
 * finished.
 */
package com.erp.sunon.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.AllMsgCountModel;
import com.erp.sunon.model.InfoMsgPushModel;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.QFBackMsgPushModel;
import com.erp.sunon.model.ShqrMsgPushModel;
import com.erp.sunon.model.TransMsgPushModel;
import com.erp.sunon.model.XTMsgPushModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.InfoMsgPushResponse;
import com.erp.sunon.model.response.QFBMsgPushResponse;
import com.erp.sunon.model.response.ShqrMsgPushResponse;
import com.erp.sunon.model.response.TransMsgPushResponse;
import com.erp.sunon.model.response.XTMsgPushResponse;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewById
	protected EditText login_edit_name, login_edit_password;

	@ViewById
	protected Button login_btn_login;
	
	/**
	 * gh and loginresult are filled by initGH from the cached HUserData; gh is appended to every
	 * per-user cache key, so it must be set before any get*Result method runs.
	 */
	protected String loginresult,gh,login_data;
	
	/**
	 * Counts read back from the per-user count cache by getMsgResult; the *sl set is used when new
	 * counts arrive and the *count set when the summary total is zero.
	 */
	protected int oldxtcount,oldinfocount,oldqfbcount,oldshqrcount,oldtranscount,
	oldxtsl,oldinfosl,oldqfbsl,oldshqrsl,oldtranssl;
	
	@ViewById
	protected TextView home_news_title;
	
	protected LoginModel loginModel;
	
	protected QFBMsgPushResponse oldqfbmsgpushResponse;
	protected InfoMsgPushResponse oldinfomsgpushResponse;
	protected XTMsgPushResponse oldxtmsgpushResponse;
	protected ShqrMsgPushResponse oldshqrmsgpushResponse;
	protected TransMsgPushResponse oldtransmsgpushResponse;
	
	/**
	 * Each step's parsed reply is held here until the last step succeeds, because the get*Result
	 * calls read all of them together at the end of the chain.
	 */
	protected Response msgresponse,transresponse,xtresponse,inforesponse,qfbresponse,shqrresponse;
	
	protected int newinfonum = 0, newqfbnum = 0,
			newshqrnum = 0, oldshqrnum = 0,
			newtransnum = 0, oldtransnum = 0,
			newxtnum = 0, oldxtnum = 0, oldinfonum=0,oldqfbnum=0;
	
	/**
	 * Per-category working lists: new holds the latest server list, old holds the cached list, and
	 * the merge writes new followed by old back to the cache.
	 */
	protected List<TransMsgPushModel> transoldlist = new ArrayList<TransMsgPushModel>();
	protected List<TransMsgPushModel> transnewlist = new ArrayList<TransMsgPushModel>();
	public List<TransMsgPushModel> translist = new ArrayList<TransMsgPushModel>();
	/**
	 * Set to 1 when the trans step succeeds; the shqr step finishes the login only when this and
	 * the other four js flags are all 1, and nothing in this class sets them back to 0.
	 */
	protected int transjs =0;
	
	protected List<XTMsgPushModel> xtoldlist = new ArrayList<XTMsgPushModel>();
	protected List<XTMsgPushModel> xtnewlist = new ArrayList<XTMsgPushModel>();
	public List<XTMsgPushModel> xtlist = new ArrayList<XTMsgPushModel>();
	protected int xtjs =0;
	
	protected List<InfoMsgPushModel> infooldlist = new ArrayList<InfoMsgPushModel>();
	protected List<InfoMsgPushModel> infonewlist = new ArrayList<InfoMsgPushModel>();
	public List<InfoMsgPushModel> infolist = new ArrayList<InfoMsgPushModel>();
	protected int infojs =0;
	
	protected List<ShqrMsgPushModel> shqroldlist = new ArrayList<ShqrMsgPushModel>();
	protected List<ShqrMsgPushModel> shqrnewlist = new ArrayList<ShqrMsgPushModel>();
	public List<ShqrMsgPushModel> shqrlist = new ArrayList<ShqrMsgPushModel>();
	protected int shqrjs =0;
	
	protected List<QFBackMsgPushModel> qfboldlist = new ArrayList<QFBackMsgPushModel>();
	protected List<QFBackMsgPushModel> qfbnewlist = new ArrayList<QFBackMsgPushModel>();
	public List<QFBackMsgPushModel> qfblist = new ArrayList<QFBackMsgPushModel>();
	protected int qfbjs =0;

	@Override
	@AfterViews
	public void afterView() {
		// getResId supplies a resource id, so setText(int) looks up the localized title rather
		// than showing a literal.
		home_news_title.setText(resKit.getResId("login_title", "string"));
		// share must be assigned before LoadData and before any login attempt, since both read
		// from it.
		share = getSharedPreferences("Login", Context.MODE_PRIVATE);

		LoadData();
	}
	
	/**
	 * Prefills the form from the Login preferences; a missing key falls back to "", leaving the
	 * field empty.
	 */
	public void LoadData() {
		login_edit_name.setText(share.getString("name", ""));
		login_edit_password.setText(share.getString("password", ""));
	}
	
	@Override
	public void checkUsnAndPwd(String url) {
		// The server expects the credentials under the keys gh and mm, wrapped by HttpTools with a
		// service code and the client name, and sent as the single form field content.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("gh", loginName);
		data.put("mm", password);
		String requestData = HttpTools.getRequestJson(data, "SUNON00001",
				"Android");
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("requstSuc", "reply: " + responseInfo.result);
						// An empty body counts as a network error, not as a rejected login.
						if (!StringUtils.isEmpty(responseInfo.result)) {
							userresponse = JSON.parseObject(responseInfo.result,
									Response.class);

							// A succflag of 1 is the only success value; any other value looks up
							// its message in Constant.errorCode by the header's error code.
							if (userresponse.getHeader().getSuccflag() == 1) {
								// The old entry is removed before the write, so HUserData always
								// holds this login's data and not a previous user's.
								removeCache("HUserData");
								setCacheStrForever("HUserData",
										JSON.toJSONString(userresponse
												.getData()));

								String logType = share.getString(
										"USERCACHAUTO", "");

								// Credentials are saved when USERCACHAUTO is unset or "1"; any
								// other stored value skips saving.
								if (StringUtils.isBlank(logType)
										|| logType.equals("1")) {
									SaveData(loginName, password);
								}

								// The dialog stays open here; it is closed either by a failure in
								// the chain or by the final shqr step.
								loadMyMsg(url);
							} else {
								dismissLoginDialog();
								T.ShortToast(Constant.errorCode.get(userresponse
										.getHeader().getErrorcode()));
							}

						} else {
							dismissLoginDialog();
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show the generic HTTP error string, whatever the
						// exception says.
						dismissLoginDialog();
						T.ShortToast(getResources().getString(R.string.httpError));
					}

				});
	}
	
	@Click
	public void login_btn_login() {

		loginName = login_edit_name.getText().toString();

		password = login_edit_password.getText().toString();

		// Both fields must contain non-whitespace text; otherwise no request is sent and only a
		// fixed prompt toast is shown.
		if (!StringUtils.isBlank(loginName) && !StringUtils.isBlank(password)) {
			String loadMobileUrl = "http://api.example:9101/app/api";
			login(loadMobileUrl);			

		} else {
			T.ShortToast("请输入用户名或密码");
		}
	}
	
	/**
	 * Reads back what checkUsnAndPwd cached. If HUserData is absent the parse yields nothing to
	 * read, so callers first check that the cache is not blank.
	 */
	public void initGH(){
		
		loginresult = getCacheStr("HUserData");
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		// The employee code becomes gh, and is both the loginName sent with each list request and
		// the suffix of every per-user cache key.
		gh = loginModel.getYgbm();
		type = loginModel.getType();
	}
	

	private void loadMyMsg(String loadMobileUrl) {
		// A blank HUserData means an earlier step failed and cleared it, so the chain stops here
		// without any further request or toast.
		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			// Going offline mid-login also drops the cached user, so a half-finished login is
			// never left looking complete.
			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				loadMsgList(loadMobileUrl);
			}
		}

	}
	
	/**
	 * Runs on a background thread; the request is built from gh and type, so initGH must have run
	 * first.
	 */
	@Background
	public void loadMsgList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00052",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,Sysreply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							msgresponse = JSON.parseObject(responseInfo.result,
									Response.class);
			// Success moves straight to the next step; the count reply itself is only read later,
			// through msgresponse.
			if (msgresponse.getHeader().getSuccflag() == 1) {								
									loadTransMsg("http://api.example:9101/app/api");
							} else {
								dismissLoginDialog();
								// Every failure in the chain removes HUserData, undoing the cache
								// write made by checkUsnAndPwd.
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	
	/**
	 * Posted to the UI thread because it changes the indicator view on MainActivity. Every cached
	 * count must be a decimal integer, or Integer.parseInt throws NumberFormatException.
	 */
	@UiThread
	public void getMsgResult(String ResponseData){
		
		
		// The six counts are the total plus one count per message category.
		AllMsgCountModel allmsgcountModel = JSON.parseObject(ResponseData, AllMsgCountModel.class);
		
		int zsl = allmsgcountModel.getWhole_Message();
		int wlsl = allmsgcountModel.getFb_Fahuotixing();
		int xtsl = allmsgcountModel.getFb_Xitonxiaoxi();
		int xxsl = allmsgcountModel.getFb_Xinxifankui();
		int shqrsl = allmsgcountModel.getFb_Shouhuoyichang();
		int qfbsl = allmsgcountModel.getFb_zhiliangfankui();
		
		// Categories never cached keep their field value, which is 0 on a first run.
		if(getCacheStr("HXtmsgcountData"+gh) != null){
			oldxtsl = Integer.parseInt(getCacheStr("HXtmsgcountData"+gh));
		}
		if(getCacheStr("HInfomsgcountData"+gh) != null){
			oldinfosl = Integer.parseInt(getCacheStr("HInfomsgcountData"+gh));
		}
		if(getCacheStr("HQfbmsgcountData"+gh) != null){
			oldqfbsl = Integer.parseInt(getCacheStr("HQfbmsgcountData"+gh));
		}
		if(getCacheStr("HShqrmsgcountData"+gh) != null){
			oldshqrsl = Integer.parseInt(getCacheStr("HShqrmsgcountData"+gh));
		}
		if(getCacheStr("HTransmsgcountData"+gh) != null){
			oldtranssl = Integer.parseInt(getCacheStr("HTransmsgcountData"+gh));
		}
		
		// A non-zero total stores the raw summary and shows the indicator, then adds each non-zero
		// category count onto its cached count.
		if(zsl != 0){
					setCacheStrForever("HAllmsgcountData"+gh, ResponseData);	
					MainActivity.fragment_indicator_hideimg.setVisibility(View.VISIBLE);
					
					if(xtsl != 0){
	
							// Both branches store the sum, since old is 0 in the else branch; for
							// example xtsl 3 with a cached "2" stores "5", and with nothing cached
							// stores "3".
							if(oldxtsl != 0){
								setCacheStrForever("HXtmsgcountData"+gh, xtsl+oldxtsl+"");
							}else{
								setCacheStrForever("HXtmsgcountData"+gh, xtsl+"");
							}
					}
					if(xxsl != 0){
						
						if(oldinfosl != 0){
							setCacheStrForever("HInfomsgcountData"+gh, xxsl+oldinfosl+"");
						}else{
							setCacheStrForever("HInfomsgcountData"+gh, xxsl+"");
						}
					}
					if(qfbsl != 0){
						
						if(oldqfbsl != 0){
							setCacheStrForever("HQfbmsgcountData"+gh, qfbsl+oldqfbsl+"");
						}else{
							setCacheStrForever("HQfbmsgcountData"+gh, qfbsl+"");
						}
					}
					if(shqrsl != 0){
						
						if(oldshqrsl != 0){
							setCacheStrForever("HShqrmsgcountData"+gh, shqrsl+oldshqrsl+"");
						}else{
							setCacheStrForever("HShqrmsgcountData"+gh, shqrsl+"");
						}
					}
					if(wlsl != 0){
						
						if(oldtranssl != 0){
							setCacheStrForever("HTransmsgcountData"+gh, wlsl+oldtranssl+"");
						}else{
							setCacheStrForever("HTransmsgcountData"+gh, wlsl+"");
						}
					}
					
		}else{
			if(getCacheStr("HXtmsgcountData"+gh) != null){
				oldxtcount = Integer.parseInt(getCacheStr("HXtmsgcountData"+gh));
			}
			if(getCacheStr("HInfomsgcountData"+gh) != null){
				oldinfocount = Integer.parseInt(getCacheStr("HInfomsgcountData"+gh));
			}
			if(getCacheStr("HQfbmsgcountData"+gh) != null){
				oldqfbcount = Integer.parseInt(getCacheStr("HQfbmsgcountData"+gh));
			}
			if(getCacheStr("HShqrmsgcountData"+gh) != null){
				oldshqrcount = Integer.parseInt(getCacheStr("HShqrmsgcountData"+gh));
			}
			if(getCacheStr("HTransmsgcountData"+gh) != null){
				oldtranscount = Integer.parseInt(getCacheStr("HTransmsgcountData"+gh));
			}
			if(oldxtcount+oldinfocount+oldqfbcount+oldshqrcount+oldtranscount != 0){
				MainActivity.fragment_indicator_hideimg.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same guard as loadMyMsg: it stops quietly if HUserData was cleared, and clears it itself
	 * when there is no connection.
	 */
	private void loadTransMsg(String loadMobileUrl) {
		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				
				loadTransList(loadMobileUrl);
			}
		}

	}
	
	@Background
	public void loadTransList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00051",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,Transreply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							transresponse = JSON.parseObject(responseInfo.result,
									Response.class);
			// Setting transjs before moving on records that this step succeeded, which the shqr
			// step checks at the end.
			if (transresponse.getHeader().getSuccflag() == 1) {
								transjs = 1;
									loadXtMsg("http://api.example:9101/app/api");
							} else {
								dismissLoginDialog();
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	/**
	 * Merges newly received items in front of the cached list for this user. For example, new
	 * [a,b] with cached [c] is stored as [a,b,c].
	 */
	@UiThread
	public void getTransResult(String ResponseData){
		
		TransMsgPushResponse transmsgpushResponse = JSON.parseObject(ResponseData, TransMsgPushResponse.class);
		transnewlist = transmsgpushResponse.getList();		

		String cacheresult = getCacheStr("HTransmsgpushData"+gh);

		// An empty new list leaves the cache untouched, so an earlier history is never overwritten
		// with nothing.
		if(!transnewlist.isEmpty()){
			// A missing or whitespace-only cache entry is treated as having no history, and only
			// the new items are stored.
			if(!StringUtils.isEmpty(cacheresult)&&!StringUtils.isBlank(cacheresult)){
				transoldlist = JSON.parseArray(cacheresult, TransMsgPushModel.class);

				// addAll puts the old items after the new ones, so the stored list runs newest
				// first.
				transnewlist.addAll(transoldlist);
				String newcacheresult = JSON.toJSONString(transnewlist);
				setCacheStrForever("HTransmsgpushData"+gh, newcacheresult);

			} else {
				String newcacheresult = JSON.toJSONString(transnewlist);
				setCacheStrForever("HTransmsgpushData"+gh, newcacheresult);	

			}

		}
	}
	
	private void loadXtMsg(String loadMobileUrl) {
		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				
				loadXtList(loadMobileUrl);
			}
		}

	}
	
	@Background
	public void loadXtList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00042",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,Xtreply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							xtresponse = JSON.parseObject(responseInfo.result,
									Response.class);
			if (xtresponse.getHeader().getSuccflag() == 1) {
								xtjs = 1;
									loadInfoMsg("http://api.example:9101/app/api");
							} else {
								dismissLoginDialog();
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	/**
	 * Same merge as getTransResult, under the per-user key HXtmsgpushData.
	 */
	@UiThread
	public void getXtResult(String ResponseData){
		
		XTMsgPushResponse xtmsgpushResponse = JSON.parseObject(ResponseData, XTMsgPushResponse.class);
		xtnewlist = xtmsgpushResponse.getList();		

		String cacheresult = getCacheStr("HXtmsgpushData"+gh);

		if(!xtnewlist.isEmpty()){

			if(!StringUtils.isEmpty(cacheresult)&&!StringUtils.isBlank(cacheresult)){

				xtoldlist = JSON.parseArray(cacheresult, XTMsgPushModel.class);
				
				xtnewlist.addAll(xtoldlist);
				String newcacheresult = JSON.toJSONString(xtnewlist);
				setCacheStrForever("HXtmsgpushData"+gh, newcacheresult);

			} else {
				String newcacheresult = JSON.toJSONString(xtnewlist);
				setCacheStrForever("HXtmsgpushData"+gh, newcacheresult);	

			}

		}
	}
	
	private void loadInfoMsg(String loadMobileUrl) {
		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				
				loadInfoList(loadMobileUrl);
			}
		}

	}
	
	@Background
	public void loadInfoList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00048",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,Loginreply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							inforesponse = JSON.parseObject(responseInfo.result,
									Response.class);
			if (inforesponse.getHeader().getSuccflag() == 1) {		
							infojs = 1;
								loadQfbMsg("http://api.example:9101/app/api");
								
							} else {						
								dismissLoginDialog();
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	/**
	 * Same merge as getTransResult, under the per-user key HInfomsgpushData.
	 */
	@UiThread
	public void getInfoResult(String ResponseData){
		
		InfoMsgPushResponse infomsgpushResponse = JSON.parseObject(ResponseData, InfoMsgPushResponse.class);
		infonewlist = infomsgpushResponse.getList();		

		String cacheresult = getCacheStr("HInfomsgpushData"+gh);

		if(!infonewlist.isEmpty()){
			if(!StringUtils.isEmpty(cacheresult)&&!StringUtils.isBlank(cacheresult)){
				infooldlist = JSON.parseArray(cacheresult, InfoMsgPushModel.class);

				infonewlist.addAll(infooldlist);
				String newcacheresult = JSON.toJSONString(infonewlist);
				setCacheStrForever("HInfomsgpushData"+gh, newcacheresult);

			} else {
				String newcacheresult = JSON.toJSONString(infonewlist);
				setCacheStrForever("HInfomsgpushData"+gh, newcacheresult);	

			}
		}
	}
	
	/**
	 * Same guard as loadMyMsg, here ahead of the qfb request.
	 */
	private void loadQfbMsg(String loadMobileUrl) {

		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				loadQfbList(loadMobileUrl);
			}
		}
	}
	
	@Background
	public void loadQfbList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00050",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,Loginreply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							qfbresponse = JSON.parseObject(responseInfo.result,
									Response.class);
			if (qfbresponse.getHeader().getSuccflag() == 1) {
								qfbjs = 1;
								loadShqrMsg("http://api.example:9101/app/api");
								
							} else {
								
								dismissLoginDialog();
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	/**
	 * Same merge as getTransResult, under the per-user key HQfbmsgpushData.
	 */
	@UiThread
	public void getQfbResult(String ResponseData){

		QFBMsgPushResponse qfbMsgPushResponse = JSON.parseObject(ResponseData, QFBMsgPushResponse.class);
		qfbnewlist = qfbMsgPushResponse.getList();

		String cacheresult = getCacheStr("HQfbmsgpushData"+gh);

		if(!qfbnewlist.isEmpty()){
			if(!StringUtils.isEmpty(cacheresult)&&!StringUtils.isBlank(cacheresult)){
				qfboldlist = JSON.parseArray(cacheresult, QFBackMsgPushModel.class);

				qfbnewlist.addAll(qfboldlist);
				String newcacheresult = JSON.toJSONString(qfbnewlist);
				setCacheStrForever("HQfbmsgpushData"+gh, newcacheresult);	

			} else {
				String newcacheresult = JSON.toJSONString(qfbnewlist);
				setCacheStrForever("HQfbmsgpushData"+gh, newcacheresult);	

			}
		}
	}

	private void loadShqrMsg(String loadMobileUrl) {
		if (!StringUtils.isBlank(getCacheStr("HUserData"))) {
			
			initGH();

			if (!NetworkKit.isConnectingToInternet()) {
				dismissLoginDialog();
				removeCache("HUserData");
				T.ShortToast(getString(R.string.not_network));
				
			} else {
				loadShqrList(loadMobileUrl);
			}
		}
	}
	
	/**
	 * The final step; its success callback is the only place where the login is finished and the
	 * activity closes.
	 */
	@Background
	public void loadShqrList(String url) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("loginName", gh);
		data.put("type", type);
		String requestData = HttpTools.getRequestJson(data, "HYXK00049",
				"Android");
		Log.i("ReqJson", requestData);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:9101/app/api",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("requstSuc,reply: " + responseInfo.result);
						if (!StringUtils.isEmpty(responseInfo.result)) {
							shqrresponse = JSON.parseObject(responseInfo.result,
									Response.class);
			if (shqrresponse.getHeader().getSuccflag() == 1) {
								// shqrjs is set just before the check that needs all five flags at
								// 1.
								shqrjs = 1;
						// all message lists loaded: store the user and merge the cached results
						if(transjs ==1&&xtjs ==1&&qfbjs ==1&&shqrjs ==1&&infojs==1){
							
							// userresponse still holds the login reply from checkUsnAndPwd, so
							// HUserData is written with the same data once the whole chain has
							// succeeded.
							setCacheStrForever("HUserData",
									JSON.toJSONString(userresponse.getData()));
									T.ShortToast("登录成功");
									dismissLoginDialog();
									
									// Each reply's data part is turned back into JSON and parsed
									// by its own handler; all of them use the gh that initGH last
									// set in loadShqrMsg.
									getMsgResult(JSON.toJSONString(msgresponse.getData()));
									getTransResult(JSON.toJSONString(transresponse.getData()));
									getXtResult(JSON.toJSONString(xtresponse.getData()));
									getInfoResult(JSON.toJSONString(inforesponse.getData()));
									getQfbResult(JSON.toJSONString(qfbresponse.getData()));
									getShqrResult(JSON.toJSONString(shqrresponse.getData()));
									// The activity closes only on this path, so any failure
									// earlier in the chain leaves the user on the login form.
									finish();
								}
							} else {
								dismissLoginDialog();
								removeCache("HUserData");
								T.ShortToast(resKit.getResId("login_failure",
										"string"));

							}
						} else {
							dismissLoginDialog();
							removeCache("HUserData");
							T.ShortToast(resKit.getResId("netError", "string"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoginDialog();
						removeCache("HUserData");
						T.ShortToast(resKit.getResId("httpError", "string"));
					}

				});
	}
	
	/**
	 * Same merge as getTransResult, under the per-user key HShqrmsgpushData.
	 */
	@UiThread
	public void getShqrResult(String ResponseData){

		ShqrMsgPushResponse shqrmsgpushResponse = JSON.parseObject(ResponseData, ShqrMsgPushResponse.class);
		shqrnewlist = shqrmsgpushResponse.getList();	

		String cacheresult = getCacheStr("HShqrmsgpushData"+gh);

		if(!shqrnewlist.isEmpty()){
			if(!StringUtils.isEmpty(cacheresult)&&!StringUtils.isBlank(cacheresult)){
				shqroldlist = JSON.parseArray(cacheresult, ShqrMsgPushModel.class);

				shqrnewlist.addAll(shqroldlist);
				String newcacheresult = JSON.toJSONString(shqrnewlist);
				setCacheStrForever("HShqrmsgpushData"+gh, newcacheresult);	

			} else {
				String newcacheresult = JSON.toJSONString(shqrnewlist);
				setCacheStrForever("HShqrmsgpushData"+gh, newcacheresult);	

			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The dialog is dismissed before the activity goes away, so a login still in progress does
		// not leave it showing.
		dismissLoginDialog();
		super.onBackPressed();
	}

}
