/*
 * Exercises login, message sync, auto-login, the user tab and the start-up update check through
 * Robolectric activities. Each test checks the toasts, the ACache entries and the "Login"
 * SharedPreferences that these flows leave behind. Tests build MainActivity_ and reach the user
 * tab through meTab. Logins either type into a LoginActivity_ through submit or call
 * TestSupport.login. Work that finishes later is awaited with TestSupport.waitFor on a condition.
 * The prefs and cache helpers read the same stores the app writes, so assertions see exactly the
 * state the activities produced.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.ACache;
import com.ccw.abase.core.Abase;
import com.erp.sunon.ui.activity.AboutsActivity_;
import com.erp.sunon.ui.activity.HNotificationActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.fragment.FragmentUser;
import com.erp.sunon.ui.view.CheckSwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** 登录、消息同步、自动登录、“我的”页与更新检查 (issue 4) */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Robolectric's application for the current test; it serves as the Abase context and opens the
	 * same preferences and cache the app writes to.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every test, so each one starts with TestSupport.servers called and Abase
		// pointing at this test's application rather than a previous one.
		TestSupport.servers();
		Abase.setContext(app);
	}

	/** 从“我的”页登录: 缓存用户、保存账号密码、提示“登录成功”并关闭; 无未读消息时不显示红点 */
	@Test
	public void loginFromMeTab() {
		ActivityController<MainActivity_> mc = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = meTab(mc);
		assertEquals("未登录", text(main, R.id.mymsg_usertv));
		main.findViewById(R.id.user_btn_login).performClick();
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The main activity is paused while login runs and resumed afterwards, so the name label
		// and the red dot checked after mc.resume reflect what its resume path shows.
		mc.pause();
		submit(login, "wangjl", "888888");
		// Login finishes the activity only after its request returns, so the test polls
		// isFinishing instead of asserting at once.
		TestSupport.waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王建林", JSON.parseObject(cache("HUserData")).getString("name"));
		assertEquals("wangjl", prefs().getString("name", ""));
		assertEquals("888888", prefs().getString("password", ""));
		mc.resume();
		assertEquals("王建林", text(main, R.id.mymsg_usertv));
		// The red dot is read through the static field on MainActivity; it stays GONE because this
		// account has no unread messages.
		assertEquals(View.GONE, MainActivity.fragment_indicator_hideimg.getVisibility());
	}

	/** 登录后同步未读数与五类消息, 按用户缓存, 回到主界面时红点显示 */
	@Test
	public void loginSyncsMessagesAndShowsRedDot() {
		ActivityController<MainActivity_> mc = Robolectric.buildActivity(MainActivity_.class).setup();
		mc.pause();
		TestSupport.login("zhangwei", "123456");
		mc.resume();
		assertEquals(View.VISIBLE, mc.get().findViewById(R.id.fragment_indicator_hideimg).getVisibility());
		// Cache keys are the kind prefix plus the account's code E1001; counts are stored as
		// strings and message lists as JSON arrays, two transfer messages and one system message
		// here.
		assertEquals("2", cache("HTransmsgcountDataE1001"));
		assertEquals("1", cache("HXtmsgcountDataE1001"));
		assertEquals(2, JSON.parseArray(cache("HTransmsgpushDataE1001")).size());
		// The other four kinds each cache exactly one message for this account.
		for (String kind : new String[] { "Xt", "Info", "Qfb", "Shqr" }) {
			assertEquals(1, JSON.parseArray(cache("H" + kind + "msgpushDataE1001")).size());
		}
	}

	/** 消息行: 无保存的账号时打开登录页; 有账号且自动登录时静默登录后打开消息页 */
	@Test
	public void autoLoginBeforeInbox() {
		MainActivity_ main = meTab(Robolectric.buildActivity(MainActivity_.class).setup());
		// With no saved name in the preferences, the message row opens the login screen straight
		// away.
		main.findViewById(R.id.user_news_rl).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// commit writes synchronously, so the saved credentials are in place before the next click
		// reads them.
		prefs().edit().putString("name", "zhangwei").putString("password", "123456").commit();
		main.findViewById(R.id.user_news_rl).performClick();
		Intent[] next = new Intent[1];
		// The silent login finishes in the background, so the next started intent is polled; the
		// one-element array lets the lambda hand the intent out.
		TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(HNotificationActivity_.class.getName(), next[0].getComponent().getClassName());
		assertEquals("张伟", JSON.parseObject(cache("HUserData")).getString("name"));
	}

	/** “我的”页: 用户名、关于、退出 (清缓存和密码、隐藏红点、提示) */
	@Test
	public void meTabAboutAndLogout() {
		TestSupport.login("zhangwei", "123456");
		MainActivity_ main = meTab(Robolectric.buildActivity(MainActivity_.class).setup());
		assertEquals("张伟", text(main, R.id.mymsg_usertv));
		assertEquals(View.VISIBLE, MainActivity.fragment_indicator_hideimg.getVisibility());
		main.findViewById(R.id.user_about_rl).performClick();
		assertEquals(AboutsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Logout removes the cached user but sets the saved password to an empty string rather
		// than removing the key, which is why getString returns "" and not its null default.
		main.findViewById(R.id.user_btn_quit).performClick();
		assertEquals("已退出系统", ShadowToast.getTextOfLatestToast());
		assertNull(cache("HUserData"));
		assertEquals("", prefs().getString("password", null));
		assertEquals(View.GONE, MainActivity.fragment_indicator_hideimg.getVisibility());
		assertEquals("未登录", text(main, R.id.mymsg_usertv));
		assertTrue(main.findViewById(R.id.user_btn_login).isShown());
	}

	/** 关掉自动登录开关: 保存 "0", 页面停止时即退出登录; 在新的“我的”页再打开并登录后, 停止时仍登录着 */
	@Test
	public void autoLoginSwitchOffAndOnAgain() {
		TestSupport.login("zhangwei", "123456");
		ActivityController<MainActivity_> mc = Robolectric.buildActivity(MainActivity_.class).setup();
		// The login happened before the activity was built, so the switch starts checked.
		CheckSwitchButton sw = meTab(mc).findViewById(R.id.mCheckSwithcButton);
		assertTrue(sw.isChecked());
		sw.performClick();
		assertEquals("0", prefs().getString("USERCACHAUTO", ""));
		// With USERCACHAUTO set to "0", stopping the activity logs the user out, so HUserData is
		// gone once stop has run.
		mc.pause().stop();
		assertNull(cache("HUserData"));

		mc.restart().resume();
		meTab(mc);
		sw = FragmentUser.mCheckSwithcButton;	// 未登录时点“我的”换了新页, 旧页隐藏着留下
		assertTrue(sw.isShown() && !sw.isChecked());
		// Turning the switch back on before logging in means the next stop keeps the user cached.
		sw.performClick();
		TestSupport.login("zhangwei", "123456");
		mc.pause().stop();
		assertEquals("张伟", JSON.parseObject(cache("HUserData")).getString("name"));
	}

	/** 启动时检查更新: 版本相同不提示; 版本较低时弹出“检测到更新”, “立即更新”打开下载地址 */
	@Test
	public void updateCheckAtStart() {
		Robolectric.buildActivity(MainActivity_.class).setup();
		// Gives the start-up check two seconds of wall time, idling the main looper repeatedly so
		// anything it posts runs; a dialog appearing at any point would be caught by the
		// assertNull.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Lowering the installed versionName makes the next MainActivity_ find a newer version and
		// show the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper so whatever the button click posted runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://erp.example:9101/files/update.html", view.getDataString());
	}

	/** 登录失败: 空字段、密码错误 (E0001 的提示)、无网络; 页面不关闭, 不缓存用户 */
	@Test
	public void loginErrors() {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// A blank password is rejected before any request is sent, so the toast can be asserted
		// without waiting.
		submit(login, "zhangwei", " ");
		assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangwei", "000000");
		// The wrong-password message is the Constant.errorCode entry for E0001; the test waits
		// until the response has put it in a toast.
		TestSupport.waitFor(() -> Constant.errorCode.get("E0001").equals(ShadowToast.getTextOfLatestToast()));
		// A disconnected active network makes login refuse before sending anything, so its toast
		// is asserted immediately and the activity stays open with nothing cached.
		shadowOf((ConnectivityManager) Abase.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		submit(login, "zhangwei", "123456");
		assertEquals(app.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(cache("HUserData"));
	}

	/**
	 * Clicks the third child of the indicator bar, the user tab, and idles the looper so the
	 * fragment change is applied; returns the same activity so calls can chain.
	 */
	private static MainActivity_ meTab(ActivityController<MainActivity_> mc) {
		((ViewGroup) mc.get().findViewById(R.id.indicator)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return mc.get();
	}

	/**
	 * Fills both fields and clicks login; callers wait for any network result themselves.
	 */
	private static void submit(LoginActivity_ login, String name, String password) {
		((EditText) login.findViewById(R.id.login_edit_name)).setText(name);
		((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	private static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The "Login" preferences file, holding the saved name, password and USERCACHAUTO keys.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	/**
	 * Reads one string ACache entry; it is null when the key is absent, as after logout or a
	 * failed login.
	 */
	private String cache(String key) {
		return ACache.get(app).getAsString(key);
	}
}
