/*
 * Drives the contacts page of MainActivity_ against the ERP data from StandIns.erpData(), after
 * TestSupport logs in. openContacts fills the controller and main fields that the helpers rely on,
 * so it must be called first. Loading finishes asynchronously, so checks wait through until. List
 * content is read through the adapter, and per-tab results are checked in ACache under
 * ContactDeptData and ContactAllData.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ccw.abase.core.ACache;
import com.erp.sunon.ui.activity.HContactDetailActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.view.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/** 通讯录 (主界面第二页) 与联系人详情, 对着 ERP 替身 (SUNON00002). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * controller keeps the activity's lifecycle, so a test can pause and resume the same activity.
	 */
	private ActivityController<MainActivity_> controller;
	private MainActivity_ main;

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	@Test
	public void deptAndAllTabsSearchSidebarDialRowAndRefresh() {
		TestSupport.login("zhangwei", "123456");
		ListView list = openContacts();
		// 本部门: 按拼音排, 每个字母的第一行有字母头 (李娜的拼音是小写的 "li")
		until(() -> list.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("L 李娜", "刘洋", "W 王建林", "王强", "Z 张伟"), rows(list));
		// The first on-screen row holds the header letter, name, employee code, phone, and
		// department/position.
		assertEquals(Arrays.asList("L", "李娜", "E1002", "13805710004", "华东销售部/业务员"), TestSupport.texts(list.getChildAt(0)));
		assertTrue(cache("ContactDeptData").contains("李娜"));

		main.findViewById(R.id.btn_all).performClick();
		until(() -> list.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList("C 陈国栋", "L 李娜", "刘洋", "S 孙丽", "W 王建林", "王强", "Z 张伟", "赵敏"), rows(list));
		assertTrue(cache("ContactAllData").contains("孙丽"));

		// 搜索: 姓名+部门, 拼音首字母, 拼音
		EditText filter = main.findViewById(R.id.filter_edit);
		filter.setText("品质");
		assertEquals(Arrays.asList("Z 赵敏"), rows(list));
		filter.setText("Z");
		assertEquals(Arrays.asList("Z 张伟", "赵敏"), rows(list));
		filter.setText("ang");
		assertEquals(Arrays.asList("W 王建林", "王强", "Z 张伟"), rows(list));
		// Clearing the filter restores all eight rows, which the sidebar jump below depends on.
		filter.setText("");

		// 字母索引: 按 "S" 跳到孙丽, 并显示该字母
		jump(main, 18);
		// Position 3 is 孙丽 in the full list: 陈国栋 is 0, 李娜 1, 刘洋 2 and 孙丽 3.
		until(() -> list.getFirstVisiblePosition() == 3);

		// 电话按钮拨号, 点行打开联系人详情
		View sun = row(list, "孙丽");
		sun.findViewById(R.id.ibtn_tel).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13805710007", dial.getDataString());
		sun.findViewById(R.id.rellayout).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HContactDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("E3001", detail.getStringExtra("ygbm"));

		// 刷新: 丢掉本页 (全公司) 的缓存重新取, 新员工出现
		hire(7, "E3002", "周洁", "1041");
		main.findViewById(R.id.filter_button).performClick();
		until(() -> list.getAdapter().getCount() == 9);
		assertTrue(cache("ContactAllData").contains("周洁"));
		// The department cache was not refetched, so it still lacks the new hire.
		assertFalse(cache("ContactDeptData").contains("周洁"));
	}

	@Test
	public void contactDetailShowsNameDeptPositionAndDials() {
		// The data is edited before login, so the first fetch already sees the empty zwsm.
		StandIns.erpData().getJSONArray("staff").getJSONObject(3).put("zwsm", "");	// 李娜没有职务
		TestSupport.login("zhangwei", "123456");
		ListView list = openContacts();
		until(() -> list.getAdapter().getCount() == 5);
		row(list, "刘洋").findViewById(R.id.rellayout).performClick();
		HContactDetailActivity_ detail = Robolectric
				.buildActivity(HContactDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waiting for the single phone row avoids reading the detail screen before it has finished
		// loading.
		until(() -> ((ViewGroup) detail.findViewById(R.id.hcontact_tels)).getChildCount() == 1);
		assertEquals(Arrays.asList("联系人详情", "刘洋", "华东销售部", "销售内勤", "手机", "13805710008"),
				TestSupport.texts(detail.findViewById(android.R.id.content)).subList(1, 7));
		detail.findViewById(R.id.hcontact_tels).findViewById(R.id.ibtn_tel).performClick();
		assertEquals("tel:13805710008", shadowOf(detail).getNextStartedActivity().getDataString());

		row(list, "李娜").findViewById(R.id.rellayout).performClick();
		Activity li = Robolectric.buildActivity(HContactDetailActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Even without a position, 李娜's detail still shows her department.
		assertTrue(TestSupport.texts(li.findViewById(R.id.hcontact_list)).contains("华东销售部"));
	}

	/** 一页还在加载时点另一页: 提示稍候, 回来的数据只进它自己那页的列表和缓存 */
	@Test
	public void tabsWaitWhileAListLoads() {
		TestSupport.login("zhangwei", "123456");
		ListView list = openContacts();
		until(() -> list.getAdapter().getCount() == 5);
		main.findViewById(R.id.btn_all).performClick();
		// Switching back while the whole-company list is still loading shows a toast, and the list
		// goes on to show that tab's 8 rows.
		main.findViewById(R.id.btn_dept).performClick();
		assertEquals("正在加载，请稍候", ShadowToast.getTextOfLatestToast());
		until(() -> list.getAdapter().getCount() == 8);
		// The whole-company reply did not land in the department cache.
		assertFalse(cache("ContactDeptData").contains("孙丽"));

		main.findViewById(R.id.btn_dept).performClick();
		main.findViewById(R.id.filter_button).performClick();
		// Reset, so the toast checked next must come from this click and not from the earlier one.
		ShadowToast.reset();
		main.findViewById(R.id.btn_all).performClick();
		assertEquals("正在加载，请稍候", ShadowToast.getTextOfLatestToast());
		// The refresh dropped the department cache, so its return shows the department load has
		// finished; the whole-company cache kept its data.
		until(() -> cache("ContactDeptData") != null);
		assertTrue(cache("ContactAllData").contains("孙丽"));
	}

	@Test
	public void searchWithNoMatchEmptiesTheList() {
		TestSupport.login("zhangwei", "123456");
		ListView list = openContacts();
		until(() -> list.getAdapter().getCount() == 5);
		((EditText) main.findViewById(R.id.filter_edit)).setText("xyz");
		until(() -> list.getChildCount() == 0);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void loggedOutOpensLogin() {
		openContacts();
		Intent next;
		List<String> started = new ArrayList<String>();
		// Drains every started intent, since the login screen need not be the first one started.
		while ((next = shadowOf(main).getNextStartedActivity()) != null) {
			started.add(next.getComponent().getClassName());
		}
		assertTrue(started.contains(LoginActivity_.class.getName()));
		assertNull(cache("ContactDeptData"));
	}

	/** 在 "全公司" 页而该页还空着时回到界面: 读的是全公司的缓存/数据, 不是本部门的 */
	@Test
	public void resumeOnAllTabLoadsTheWholeCompany() {
		TestSupport.login("zhangwei", "123456");
		ListView list = openContacts();
		until(() -> list.getAdapter().getCount() == 5);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no network, the whole-company tab is selected but stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.btn_all).performClick();
		shadowOf(cm).setActiveNetworkInfo(online);
		// Resuming with the network back must load the tab now shown, the whole company, giving 8
		// rows instead of the department's 5.
		controller.pause().resume();
		until(() -> list.getAdapter().getCount() == 8);
		assertTrue(cache("ContactAllData").contains("孙丽"));
	}

	private ListView openContacts() {
		controller = Robolectric.buildActivity(MainActivity_.class).setup();
		main = controller.get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
		until(() -> main.mFragments[1].isVisible());
		return main.findViewById(R.id.country_lvcountry);
	}

	/** 等条件成立; 每轮让主线程走过一帧, 列表数据变了才会重新布局 */
	static void until(BooleanSupplier condition) {
		// Each round advances the main looper by 20 ms, so posted results and relayouts happen
		// before the condition is checked.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	private String cache(String key) {
		// Returns null when the key was never stored, which loggedOutOpensLogin relies on.
		return ACache.get(main).getAsString(key);
	}

	/** ERP 替身里来了一位新员工 (其余同第 like 位员工), 拼音 ZHOU */
	static void hire(int like, String ygbm, String name, String ecologyid) {
		JSONObject s = new JSONObject();
		// putAll copies the top-level fields of staff[like], and the four overrides give the copy
		// its own identity. add appends it, so the next fetch returns it.
		s.putAll(StandIns.erpData().getJSONArray("staff").getJSONObject(like));
		s.put("ygbm", ygbm);
		s.put("ygxm", name);
		s.put("pinyinlastname", "ZHOU");
		s.put("ecologyid", ecologyid);
		StandIns.erpData().getJSONArray("staff").add(s);
	}

	/** 按字母索引条上的第 index 个字母, 提示框显示该字母 */
	static void jump(Activity a, int index) {
		SideBar sidebar = a.findViewById(R.id.sidebar);
		// Aims at the vertical middle of the letter's band. With a height of 520 and 26 letters,
		// index 18 lands at 520 × 18.5 / 26 = 370.
		float y = sidebar.getHeight() * (index + 0.5f) / SideBar.letters.length;
		// A single ACTION_DOWN at x 5 picks the letter, which the dialog view then shows.
		sidebar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(SideBar.letters[index], ((TextView) a.findViewById(R.id.dialog)).getText().toString());
	}

	/** 屏上这个人的那一行 */
	static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.item_sort_name)).getText().toString())) {
				return row;
			}
		}
		// A name that is not on screen fails the test, with that name as the message.
		throw new AssertionError(name);
	}

	/** 每行的字母头 (显示时) 与姓名, 由列表的适配器做出 */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row fresh from the adapter with no recycled view, so off-screen items
			// are included, unlike in row().
			View row = list.getAdapter().getView(i, null, list);
			TextView catalog = row.findViewById(R.id.catalog);
			// The header letter is prefixed only when the catalog view is visible, giving entries
			// like "L 李娜" and "刘洋".
			out.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "")
					+ ((TextView) row.findViewById(R.id.item_sort_name)).getText());
		}
		return out;
	}
}
