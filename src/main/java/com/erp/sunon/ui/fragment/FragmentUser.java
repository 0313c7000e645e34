/*
 * Runs the personal-center screen. It shows the cached user's name, switches between the login and
 * logout buttons, controls the main screen's unread-message dot and stores the auto-login choice.
 * The cached user JSON under "HUserData" decides whether someone is logged in. initUserName parses
 * it and keeps the staff number gh, which onResume appends to cache keys to read five message
 * counts. The switch writes "USERCACHAUTO" into the "Login" preferences, and onStop reads that
 * value back to decide whether to drop the cached user.
 */
package com.erp.sunon.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.R;
import com.erp.sunon.model.LoginModel;
import com.erp.sunon.ui.activity.AboutsActivity_;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.HNotificationActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity;
import com.erp.sunon.ui.view.CheckSwitchButton;
import com.erp.sunon.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心界面
 *
 */
@EFragment(R.layout.fragment_user)
public class FragmentUser extends BaseFragment {

	@ViewById protected View user_news_rl;
	@ViewById protected TextView mymsg_usertv;
	@ViewById protected View user_about_rl;
	protected String name;
	protected String gh;
	@ViewById protected View user_ll_view;
	/**
	 * Static, so every instance shares this one field. Toggling the view calls
	 * mCheckSwithcButton(boolean), which saves "1" or "0".
	 */
	@ViewById public  static CheckSwitchButton mCheckSwithcButton;
	@ViewById protected Button user_btn_login;	//登录按钮
	@ViewById protected Button user_btn_quit;	//退出按钮
	protected SharedPreferences share;
	/**
	 * "1" keeps the cached user when the fragment stops. Any other value makes onStop remove it.
	 * afterViews and onStop read it from the saved switch.
	 */
	protected String logType = "-1";	//用户默认自动登录，0-不自动登录，1-自动登录
	protected LoginModel loginModel;
	/**
	 * Raw JSON of the cached user; blank means nobody is logged in.
	 */
	protected String loginresult;
	protected Context context;
	protected String text;
	protected String imageurl;
	protected String title;
	protected String url;
	/**
	 * 加入消息个数的总和，最后决定回否隐藏系统消息小红点
	 */
	protected int xtnum;
	protected int infonum;
	protected int qfbnum;
	protected int shqrnum;
	protected int transnum;
	
	@AfterViews
	public void afterViews(){
		// share must be set here before onStop or either SaveData overload runs, because they all
		// use it without a null check.
		share = getMyActivity().getSharedPreferences("Login",
				Context.MODE_PRIVATE);
		//判断是否不需要自动登录
		logType = share.getString("USERCACHAUTO", "");
		// A missing or blank setting counts as auto-login on. Only the other branch fills the
		// share text fields and calls initUserName; onResume loads the user name in both cases.
		if(StringUtils.isBlank(logType)){
			logType = "1";
			mCheckSwithcButton.setChecked(true);
		}else{
			if(logType.equals("1")){
				mCheckSwithcButton.setChecked(true);
			}
			// 分享信息
			context = getMyActivity().getApplicationContext();
			text = "云帆助手是一款针对于云帆销售平台服务的客户端，欢迎下载：http://203.0.113.10:9101/download";
			imageurl = "http://203.0.113.10:9101/brand_logo.png";
			title = "云帆助手APP下载";
			url = "http://203.0.113.10:9101/download";	
			this.initUserName();
		}
	}
	
	// 初始化用户名
	public void  initUserName(){
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		this.loginresult = ((BaseActivity) getActivity()).getCacheStr("HUserData");
		if (StringUtils.isBlank(loginresult)) {
			// When nobody is logged in, this shows the common_wdl string and leaves name and gh
			// unchanged.
			mymsg_usertv.setText(this.getMyActivity().getResources().getString(R.string.common_wdl));
		}else{
			loginModel = JSON.parseObject(loginresult, LoginModel.class);
			name = loginModel.getName();
			mymsg_usertv.setText(name);
			// gh becomes the suffix of the per-user message-count keys that onResume reads.
			gh = loginModel.getYgbm();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		this.initUserName();
		
		// Read again so the branch below sees the same cache state that initUserName just used.
		this.loginresult = ((BaseActivity) getActivity()).getCacheStr("HUserData");
		//是否显示登录按钮
		if (StringUtils.isBlank(loginresult)) {
			user_btn_quit.setVisibility(View.GONE);
			user_btn_login.setVisibility(View.VISIBLE);
			// With no user, the dot is hidden whatever counts are stored.
			MainActivity.fragment_indicator_hideimg.setVisibility(View.GONE);
		}else{
			// Each count is cached under a key prefix plus the staff number (ygbm). A missing key keeps the
			// field's previous value. Non-numeric text makes Integer.parseInt throw
			// NumberFormatException.
			if(((BaseActivity) getActivity()).getCacheStr("HXtmsgcountData" + gh) != null){
				xtnum =Integer.parseInt(((BaseActivity) getActivity()).getCacheStr("HXtmsgcountData" + gh));				
			}
			if(((BaseActivity) getActivity()).getCacheStr("HInfomsgcountData" + gh) != null){
				infonum =Integer.parseInt(((BaseActivity) getActivity()).getCacheStr("HInfomsgcountData" + gh));				
			}
			if(((BaseActivity) getActivity()).getCacheStr("HQfbmsgcountData" + gh) != null){
				qfbnum =Integer.parseInt(((BaseActivity) getActivity()).getCacheStr("HQfbmsgcountData" + gh));				
			}
			if(((BaseActivity) getActivity()).getCacheStr("HShqrmsgcountData" + gh) != null){
				shqrnum =Integer.parseInt(((BaseActivity) getActivity()).getCacheStr("HShqrmsgcountData" + gh));				
			}
			if(((BaseActivity) getActivity()).getCacheStr("HTransmsgcountData" + gh) != null){
				transnum =Integer.parseInt(((BaseActivity) getActivity()).getCacheStr("HTransmsgcountData" + gh));				
			}
			// Example: counts 0, 2, 0, 1 and 0 add up to 3, so the dot shows; only a total of zero
			// hides it.
			if(xtnum+infonum+qfbnum+shqrnum+transnum ==0){
				MainActivity.fragment_indicator_hideimg.setVisibility(View.GONE);				
			}else{
				MainActivity.fragment_indicator_hideimg.setVisibility(View.VISIBLE);		
			}
			user_btn_quit.setVisibility(View.VISIBLE);
			user_btn_login.setVisibility(View.GONE);
		}
	}
 //消息
	@Click
	public void user_news_rl() {
		((BaseActivity) getActivity()).openDefaultActivityForLogin(HNotificationActivity_.class);
	}
	
	/**
	 * Unless the saved auto-login switch is "1" (blank counts as "1"), the cached user data is dropped
	 * every time the fragment stops.
	 */
	@Override
	public void onStop()
	{
		//判断是否不需要自动登录，若不需要，则退出登录
		logType = share.getString("USERCACHAUTO", "");
		if(!StringUtils.isBlank(logType) && !logType.equals("1")){
			((BaseActivity) getActivity()).removeCache("HUserData");
		}
		super.onStop();
	}
	
	//保存是否自动登录参数
	public void SaveData(String logType){	
        // commit writes synchronously and returns a success flag, which is ignored here.
        SharedPreferences.Editor editor = share.edit();  
        editor.putString("USERCACHAUTO", logType);  
        editor.commit();  
	}  
	
	// 绑定按钮的状态
	@CheckedChange
	public void mCheckSwithcButton(boolean checked){
		if(checked){
			this.SaveData("1");	//自动登录
		}else{
			this.SaveData("0");	//不自动登录
		}
	}
	// 关于
	@Click
	public void user_about_rl() {
		((BaseActivity) getActivity()).openDefaultActivityNotClose(AboutsActivity_.class);
	}
	
	//保存用户名、密码  
	public void SaveData(String name,String password){
            // Stores the values under "name" and "password" in the "Login" file; logout passes
            // empty strings to blank them.
            SharedPreferences.Editor editor = share.edit();  
            editor.putString("name", name);  
            editor.putString("password", password);  
            editor.commit();  
	}  
	
	//退出系统
	@Click
	public void user_btn_quit() {
		user_btn_quit.setVisibility(View.GONE);
		user_btn_login.setVisibility(View.VISIBLE);
		// The cache must be removed before initUserName runs, so that it shows the not-logged-in
		// text. In the other order the old name would stay on screen.
		this.getMyActivity().removeCache("HUserData");
		SaveData("","");
		MainActivity.fragment_indicator_hideimg.setVisibility(View.GONE);
		
		this.initUserName();
		T.ShortToast("已退出系统");
		
	}
	 //登录
	@Click
	public void user_btn_login() {
		((BaseActivity) getActivity()).openDefaultActivityNotClose(LoginActivity_.class);
	}
}
