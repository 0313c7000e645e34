package com.erp.sunon.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.core.Abase;
import com.ccw.abase.kit.common.T;
import com.ccw.abase.kit.network.NetworkKit;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.model.UpdateModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.ui.fragment.FragmentContacts_;
import com.erp.sunon.ui.fragment.FragmentHome_;
import com.erp.sunon.ui.fragment.FragmentUser_;
import com.erp.sunon.ui.view.ViewIndicator;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_content)
@WindowFeature(android.view.Window.FEATURE_NO_TITLE)
public class MainActivity extends BaseActivity{

	@ViewById protected ViewIndicator indicator;
	public Fragment[] mFragments;
	private Fragment currentContent;
	@ViewById public static LinearLayout fragment_indicator_hideimg;
	@ViewById protected ImageView fragment_indicator_hideimgview;
	@ViewById	protected TextView fragment_indicator_hidetv;
    private long exitTime = 0;//防止误点退出
	protected String gh;
	protected String version;
	protected LoginModel loginModel;
	protected String loginresult;
	protected int xtnum,infonum,qfbnum,shqrnum,transnum; 
	
	@Override
	@AfterInject
	public void init(){
		initGH();
		mFragments = new Fragment[3];
	}
	
	@AfterViews
	public void afterViews(){
		Abase.setContext(this);
		//获得Android设备的分辨率
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		//将红色标识图片区域的宽度设为屏幕宽度的1/5
		ViewGroup.LayoutParams param = fragment_indicator_hideimg.getLayoutParams();
		param.width = width / 5;
		fragment_indicator_hidetv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		
		LinearLayout.LayoutParams imagelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
		imagelp.setMargins(0, 6, 0, 0);
		fragment_indicator_hideimgview.setLayoutParams(imagelp);
		
		mFragments[0] = new FragmentHome_();
		mFragments[1] = new FragmentContacts_();
		mFragments[2] = new FragmentUser_();
		currentContent = new Fragment();
		setFragmentIndicator(0);
		try {
			version = getVersionName();
			loadData("http://erp.example:9101/app/api");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**检查更新
	 * @param method
	 */
	public void loadData(String method) {
		if (NetworkKit.isConnectingToInternet()) {
			loadVersion(method);
		}else {
			T.ShortToast(getString(R.string.not_network));
		}
	}
	@Background
	public void loadVersion(String method) {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("version", version);
		String requestData = HttpTools.getRequestJson(data,
				"HYXK00068", "Android");

		Log.i("ReqJson", requestData);

		RequestParams params = new RequestParams();
		params.addBodyParameter("content", requestData);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, method, params,  new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i("requstSuc", "reply: " + responseInfo.result);
				if (!StringUtils.isEmpty(responseInfo.result)) {

					Response<com.erp.sunon.model.response.Response> response = JSON.parseObject(responseInfo.result,Response.class);
					if (response.getHeader().getSuccflag() == 1) {
						getResult(JSON.toJSONString(response.getData()));
					}else {
						T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
					}
				}else {
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				T.ShortToast(getResources().getString(R.string.httpError));
			}
		});
	}
	@UiThread
	public void getResult(String ResponseData) {
		UpdateModel updateModel = JSON.parseObject(ResponseData, UpdateModel.class);
		String path = updateModel.getPath();
		boolean needUpdate = updateModel.isNeedUpdate();
		if(needUpdate)
			showupdateDialog(1, path);
	}
	
	//检查更新显示对话框
	public void showupdateDialog(int code,String path){
		switch (code) {
		case 1:
			needToUpdate(path);
			break;
		case 2:
			mustToUpdate(path);
			break;
		default:
			break;
		}
	}
	
	//强制更新
	public void mustToUpdate(final String path){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("检测到重大更新");
		builder.setTitle("提示");
		builder.setCancelable(false);
		final Uri content_url = Uri.parse(path);
		builder.setPositiveButton("立即更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		builder.create().show();
	}
	//可选更新
	public void needToUpdate(final String path){
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK);
		builder.setMessage("检测到更新");
		builder.setTitle("提示");
		builder.setCancelable(false);
		final Uri content_url = Uri.parse(path);
		builder.setPositiveButton("立即更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("暂不更新",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	// 获得当前版本号
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}
    public void initGH() {
		// 初始化，从缓存中获取登录信息（未选自动登录时清除缓存）
  		String logType = getSharedPreferences("Login",MODE_PRIVATE).getString("USERCACHAUTO", "");
  		if(!StringUtils.isBlank(logType)){
  			if(logType.equals("0")){
  				removeCache("HUserData");
  			}
  		}
		loginresult =getCacheStr("HUserData");
		// （缓存有才取工号）
		if (!StringUtils.isBlank(loginresult)) {
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			gh = loginModel.getYgbm();
		}
	}
    
	public void setFragmentIndicator(int whichIsDefault) {
		showFragment(whichIsDefault);
		ViewIndicator.setIndicator(whichIsDefault);
		indicator.setOnIndicateListener(new ViewIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				//未登录时销毁通讯录和个人页的Fragment
				if(StringUtils.isBlank(getCacheStr("HUserData"))){
					mFragments[1] = null;
					mFragments[2] = null;
				}
				showFragment(which);
			}
		});
	}
	
	public void showFragment(int position) {
		if (mFragments[position] == null) {
			switch (position) {
			case 0:
				mFragments[position] = new FragmentHome_();
				break;
			case 1:
				mFragments[position] = new FragmentContacts_();
				break;
			case 2:
				mFragments[position] = new FragmentUser_();
				break;
			}
		}
		if (currentContent != mFragments[position]) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!mFragments[position].isAdded()) {
				transaction.hide(currentContent).add(R.id.fragment_content, mFragments[position]).commit();
			} else {
				transaction.hide(currentContent).show(mFragments[position]).commit();
			}
			currentContent = mFragments[position];
		}

	}

	//按两次退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		//根据缓存的未读消息数显示或隐藏红色标识
		loginresult = getCacheStr("HUserData");
		if (StringUtils.isBlank(loginresult)) {
			fragment_indicator_hideimg.setVisibility(View.GONE);
		}else {
			gh = JSON.parseObject(loginresult, LoginModel.class).getYgbm();
			xtnum = infonum = qfbnum = shqrnum = transnum = 0;
			if (getCacheStr("HXtmsgcountData"+gh)!=null) {
				xtnum = Integer.parseInt(getCacheStr("HXtmsgcountData"+gh));
			}
			if (getCacheStr("HInfomsgcountData"+gh)!=null) {
				infonum = Integer.parseInt(getCacheStr("HInfomsgcountData"+gh));
			}
			if (getCacheStr("HQfbmsgcountData"+gh)!=null) {
				qfbnum = Integer.parseInt(getCacheStr("HQfbmsgcountData"+gh));
			}
			if (getCacheStr("HShqrmsgcountData"+gh)!=null) {
				shqrnum = Integer.parseInt(getCacheStr("HShqrmsgcountData"+gh));
			}

			if (getCacheStr("HTransmsgcountData"+gh)!=null) {
				transnum = Integer.parseInt(getCacheStr("HTransmsgcountData"+gh));
			}
			if((xtnum +infonum+qfbnum+shqrnum+transnum)!=0)
			{
				fragment_indicator_hideimg.setVisibility(View.VISIBLE);
			}else {
				fragment_indicator_hideimg.setVisibility(View.GONE);
			}
		}
	}
}
