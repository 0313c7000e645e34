/*
 * Shared base for the app's screens, bundling an ACache string cache, loading dialogs, slide
 * transitions and login gating. The open*ForLogin methods test the "HUserData" cache entry. When
 * that entry is blank and saved credentials exist, openDefaultActivityForLogin calls login, and
 * the request callback in checkUsnAndPwd stores the returned user data under that key and opens
 * the screen held in _pClass. The "USERCACHAUTO" preference, blank or "1", turns on both
 * auto-login and credential saving.
 */
package com.erp.sunon.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.ACache;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.core.fragment.AFragmentActivity;
import com.ccw.abase.kit.ResKit;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.utils.DialogUtil;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AFragmentActivity {
	public ResKit resKit = new ResKit();
	protected String loginName, password;
	protected String type;
	protected LoginModel loginModel;
	protected Response userresponse;
	public SharedPreferences share;
	private Dialog progressDialog;
	private Dialog loginDialog;
	/**
	 * Screen opened after a successful login; openDefaultActivityForLogin sets it just before
	 * calling login.
	 */
	protected Class<?> _pClass;

	/**
	 * 缓存字符串
	 */
	public void setCacheStr(String key, String str) {
		// Empty strings are skipped, so they never overwrite an earlier entry; the three setters
		// differ only in the lifetime handed to ACache.
		if (!StringUtils.isEmpty(str)) {
			ACache.get(this).put(key, str, 86400);
		}
	}

	public void setCacheStrForLongTime(String key, String str) {
		if (!StringUtils.isEmpty(str)) {
			ACache.get(this).put(key, str, 31536000);
		}
	}

	public void setCacheStrForever(String key, String str) {
		if (!StringUtils.isEmpty(str)) {
			ACache.get(this).put(key, str, 2144448000);
		}
	}

	/**
	 * 获取缓存字符串
	 */
	public String getCacheStr(String key) {
		return ACache.get(this).getAsString(key);
	}

	public void removeCache(String key) {
		ACache.get(this).remove(key);
	}

	/**
	 * activity跳转
	 */
	public void openDefaultActivityNotClose(Class<?> pClass) {
		openDefaultActivityNotClose(pClass, null);
	}

	public void openDefaultActivityNotClose(Class<?> pClass, Bundle pBundle) {
		// Opens the target on top of this activity without finishing it, sliding in from the
		// right; finish plays the mirrored animation.
		Intent mIntent = new Intent(this, pClass);
		if (pBundle != null) {
			mIntent.putExtras(pBundle);
		}
		startActivity(mIntent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * 登录中加载框
	 */
	public void showLoginDialog() {
		try {
			// Created once and reused, so repeated calls show the same dialog; any exception is
			// only printed.
			if (loginDialog == null) {
				loginDialog = DialogUtil.createLoadingDialog(this,getResources().getString(R.string.login_islogining));
			}
			loginDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoginDialog() {
		try {
			if (loginDialog != null && loginDialog.isShowing()) {
				loginDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 * 
	 * @param url
	 */
	public void login(String url) {
		// The dialog is shown before the connectivity check so every outcome, offline included,
		// ends by dismissing it; when offline, no request is sent.
		showLoginDialog();
		if (!NetworkKit.isConnectingToInternet()) {
			dismissLoginDialog();
			T.ShortToast(getString(R.string.not_network));
		} else {
			checkUsnAndPwd(url);
		}
	}

    /**
     * 保存数据
     * @param name
     * @param password
     */
    public void SaveData(String name, String password){
    	
    	// Stores the pair under "name" and "password", the keys openDefaultActivityForLogin reads
    	// back; share must already be assigned or this call fails.
    	SharedPreferences.Editor editor = share.edit();
    	editor.putString("name", name);
    	editor.putString("password", password);
    	editor.commit();
    }
	/**
	 * 验证用户
	 * 
	 * @param url
	 */
	public void checkUsnAndPwd(String url) {
		// The credentials go under "gh" and "mm" into the JSON envelope built by HttpTools, which
		// is posted as the single "content" form field.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("gh", loginName);
		parameters.put("mm", password);
		String json = HttpTools.getRequestJson(parameters, "SUNON00001",
				"Android");
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				Log.i("requstSuc", "reply: " + resInfo.result);
				// An empty body is reported as a network error instead of being parsed.
				if (!StringUtils.isEmpty(resInfo.result)) {
					userresponse = JSON.parseObject(resInfo.result,
							Response.class);
					// On success flag 1 the old user data is dropped and the new data is stored
					// with the longest lifetime, which the open* methods then test.
					if (userresponse.getHeader().getSuccflag() == 1) {
						removeCache("HUserData");
						setCacheStrForever("HUserData", JSON.toJSONString(userresponse.getData()));	
					    // Credentials are saved only while auto-login is on, that is when the
					    // preference is blank or "1"; share must be non-null here.
					    String logType=share.getString("USERCACHAUTO", "");
					    if(StringUtils.isBlank(logType)||logType.equals("1"))
					    {
					    	 SaveData(loginName,password);
					    }
					    dismissLoginDialog();
						openDefaultActivityNotClose(_pClass);
					} else {
						dismissLoginDialog();
						T.ShortToast(Constant.errorCode.get(userresponse.getHeader()
								.getErrorcode()));
					}
				} else {
					dismissLoginDialog();
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoginDialog();
				T.ShortToast(getResources().getString(R.string.httpError));
			}

		});
	}

	/**
	 * 根据缓存是否打开对应activity
	 * 
	 * @param pClass
	 */
	public void openDefaultActivityForLogin(Class<?> pClass) {
		// A non-blank HUserData entry opens pClass at once; otherwise auto-login is tried with
		// saved credentials, falling back to the login screen when auto-login is off or no name is
		// saved.
		if (StringUtils.isBlank(getCacheStr("HUserData")))
		{
			//缓存为空，判断是否自动登录
			share=this.getSharedPreferences("Login", Context.MODE_PRIVATE);
		    String logType=share.getString("USERCACHAUTO", "");
		    if(StringUtils.isBlank(logType)||logType.equals("1")){
				//获取保存的账号密码
				loginName = share.getString("name", "");
		        password = share.getString("password", "");
				if(!StringUtils.isBlank(loginName)){
					_pClass=pClass;
					// login returns at once; pClass is opened later from the request callback, and
					// only on success.
					login("http://api.erp.example:9101/app/api");
				}else{
					openDefaultActivityNotClose(LoginActivity_.class);
				}
		    }else{
		    	openDefaultActivityNotClose(LoginActivity_.class);
		    }
		}else{
			openDefaultActivityNotClose(pClass);
		}
	}

	/**
	 * 判断是否打开登录
	 */
	public void checkCacheForLogin() {
		if (StringUtils.isBlank(getCacheStr("HUserData")))
			openDefaultActivityNotClose(LoginActivity_.class);
	}

	/**
	 * 检测是否有权限
	 * 
	 * @param pClass
	 */
	public void openTypeActivityForLogin(Class<?> pClass) {
		// Requires cached user data, then parses it; type "1" is refused with a toast, and any
		// other type opens pClass.
		if (StringUtils.isBlank(getCacheStr("HUserData")))
			openDefaultActivityNotClose(LoginActivity_.class);
		else {
			loginModel = JSON.parseObject(getCacheStr("HUserData"),
					LoginModel.class);
			type = loginModel.getType();
			if (type.equals("1")) {
				T.ShortToast("业务员没有此功能");
			} else {
				openDefaultActivityNotClose(pClass);
			}
		}
	}

	/**
	 * 微开发类
	 * 
	 * @param pClass
	 */
	public void openWKFActivityForLogin(Class<?> pClass) {
		// Logged-in users only get a toast here; pClass is never opened.
		if (StringUtils.isBlank(getCacheStr("HUserData")))
			openDefaultActivityNotClose(LoginActivity_.class);
		else
			T.ShortToast("此功能尚未开放");
	}

	/**
	 * 网络请求加载框
	 */
	public void showProgressDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = DialogUtil.createLoadingDialog(this);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShow() {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 页面返回
	 * 
	 * @param view
	 */
	public void doBack(View view) {
		// The progress dialog is dismissed first so it is not left up when the screen goes back.
		dismissProgressDialog();
		onBackPressed();
	}

	public void finish() {
		super.finish();
		// Every subclass closes with the slide out to the right, mirroring
		// openDefaultActivityNotClose.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	/**
	 * 设置输入框只能输入大写字母
	 */
	public void initTextChange(final EditText et) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher detaches before setText, because setText fires onTextChanged again
				// and would recurse, then reattaches. Example: typing "ab1" leaves "AB1" with the
				// cursor at 3, the end.
				et.removeTextChangedListener(this);
				et.setText(s.toString().toUpperCase());
				et.setSelection(s.toString().length());
				et.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

}
