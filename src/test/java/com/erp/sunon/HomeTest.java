/*
 * Starts MainActivity_ against the servers from TestSupport and checks the home page: the poster
 * pager and its dots, the latest-news list, and the shortcut grid whose cells open screens. The
 * grid's selection is kept in ACache as FuncData, one select/unselect field per function, each
 * ending in @, with funcselectnum as the count. FunlistActivity_ writes these values, and the home
 * grid and FragmentFunctions_ show them; the home grid is rebuilt after a pause and resume. The
 * 决策分析 cell starts a report plugin bundle instead of an app screen. Helpers click cells with the
 * main looper idled on both sides and take the next started intent, asserting that exactly one was
 * started.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ccw.abase.core.ACache;
import com.ccw.abase.view.AutoScrollViewPager;
import com.erp.sunon.model.NewModel;
import com.erp.sunon.ui.activity.FunlistActivity_;
import com.erp.sunon.ui.activity.HSignMapActivity;
import com.erp.sunon.ui.activity.HWorkPlanActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.activity.NewGoodsActivity_;
import com.erp.sunon.ui.activity.NewsActivity_;
import com.erp.sunon.ui.activity.NewsDetailsActivity_;
import com.erp.sunon.ui.activity.OAWebViewActivity_;
import com.erp.sunon.ui.activity.ProblemActivity_;
import com.erp.sunon.ui.activity.SaleActivity_;
import com.erp.sunon.ui.fragment.FragmentFunctions_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

/** 首页 (海报, 最新资讯, 快捷入口), 快捷方式选择, 功能页与报表插件, 从主界面起对着替身服务器运行. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Seven "select@" fields, one per function: the value expected after the first run and after
	 * select-all.
	 */
	private static final String ALL = "select@select@select@select@select@select@select@";

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	@Test
	public void postersScrollWithOneDotEach() {
		MainActivity_ main = main();
		AutoScrollViewPager pager = main.findViewById(R.id.home_poster_paper);
		assertTrue(pager.getChildCount() > 0);
		// 每一页的海报图都从替身服务器载入 (载入中是 64 宽的占位图)
		TestSupport.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (width((ImageView) pager.getChildAt(i)) != 640) {
					return false;
				}
			}
			return true;
		});
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_points)).getChildCount());
		assertEquals(0, currentDot(main));
		int first = pager.getCurrentItem();
		// 6000 ms of main-looper time moves the pager exactly one page, and the current dot
		// follows from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(first + 1, pager.getCurrentItem());
		assertEquals(1, currentDot(main));
	}

	@Test
	public void emptyPosterListShowsPlaceholder() {
		// The posters array is cleared in the served data before the activity starts, so the first
		// load sees an empty list.
		StandIns.erpData().getJSONArray("posters").clear();
		MainActivity_ main = main();
		View empty = main.findViewById(R.id.home_poster_null);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.home_poster_paper).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_points).getVisibility());
	}

	@Test
	public void latestNewsOpenDetailsAndMore() {
		MainActivity_ main = main();
		AdapterView<?> list = main.findViewById(R.id.home_listview_news);
		// Titles and dates alternate, for five news items in all.
		assertEquals(Arrays.asList("夏季经销商订货会报名开始", "2025-06-16", "质量月活动启动", "2025-05-28", "上海办事处荣获区域销售冠军",
				"2025-05-06", "智能照明产品线发布会举行", "2025-04-15", "春季安全生产检查圆满完成", "2025-03-27"), TestSupport.texts(list));
		// Waits until the image of the fifth item has loaded at width 160.
		TestSupport.waitFor(() -> width((ImageView) list.getChildAt(4).findViewById(R.id.item_news_image)) == 160);
		click(list, 2);
		// Position 2 is the third item, and its NewModel travels as the serializable extra
		// "newModle".
		Intent details = next(main, NewsDetailsActivity_.class);
		assertEquals("上海办事处荣获区域销售冠军", ((NewModel) details.getSerializableExtra("newModle")).getTitle());
		main.findViewById(R.id.home_click_more).performClick();
		next(main, NewsActivity_.class);
	}

	@Test
	public void gridTilesOpenTheirScreensThroughAutoLogin() {
		TestSupport.login("zhangwei", "123456");
		MainActivity_ main = main();
		AdapterView<?> grid = main.findViewById(R.id.home_gridview);
		assertEquals(Arrays.asList("新品资讯", "营销活动", "常见问题", "OA审批", "工作计划", "决策分析", "考勤签到", "添加"), TestSupport.texts(grid));
		// Index 5 (决策分析) is null because that cell starts the report plugin, which
		// reportPluginStartsWithLoginData covers. The last cell, 添加, opens the function page.
		Class<?>[] screens = { NewGoodsActivity_.class, SaleActivity_.class, ProblemActivity_.class, OAWebViewActivity_.class,
				HWorkPlanActivity_.class, null, HSignMapActivity.class, FragmentFunctions_.class };
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				click(grid, i);
				next(main, screens[i]);
			}
		}
		// 未登录但保存了账号: 营销活动先自动登录 (SUNON00001) 再打开
		ACache.get(main).remove("HUserData");
		// The auto-login needs a server round trip, so the screen start is polled for; afterwards
		// HUserData holds account E1001 again.
		click(grid, 1);
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		next(main, SaleActivity_.class);
		assertTrue(ACache.get(main).getAsString("HUserData").contains("E1001"));
	}

	@Test
	public void firstRunWritesAllFunctions() {
		// 旧版本留下的选择在首次运行时被清掉, 然后全选
		ACache.get(RuntimeEnvironment.getApplication()).put("FuncData", "unselect@unselect@unselect@unselect@unselect@unselect@unselect@", 100);
		// The stale all-unselect FuncData is replaced with ALL, giving seven cells plus 添加 at
		// position 7.
		MainActivity_ main = main();
		assertEquals(ALL, ACache.get(main).getAsString("FuncData"));
		AdapterView<?> grid = main.findViewById(R.id.home_gridview);
		assertEquals(8, grid.getCount());
		click(grid, 7);
		FragmentFunctions_ funcs = Robolectric.buildActivity(FragmentFunctions_.class, next(main, FragmentFunctions_.class)).setup().get();
		assertEquals(Arrays.asList("新品资讯", "营销活动", "常见问题", "OA审批", "工作计划", "决策分析", "考勤签到"), funcTexts(funcs));
	}

	@Test
	public void chooserDrivesHomeGridAndFunctionPage() {
		TestSupport.login("zhangwei", "123456");
		ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = home.get();
		AdapterView<?> grid = main.findViewById(R.id.home_gridview);
		FunlistActivity_ chooser = chooser(main);
		AdapterView<?> rows = chooser.findViewById(R.id.home_listview_funlist);
		// Rows 3 and 1 (OA审批 and 营销活动) are toggled off, leaving five of the seven selected.
		click(rows, 3);
		click(rows, 1);
		assertEquals("select@unselect@select@unselect@select@select@select@", ACache.get(main).getAsString("FuncData"));
		assertEquals("5", ACache.get(main).getAsString("funcselectnum"));
		// Pausing and resuming the home activity, then idling the looper, rebuilds the grid from
		// FuncData before it is read.
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("新品资讯", "常见问题", "工作计划", "决策分析", "考勤签到", "添加"), TestSupport.texts(grid));
		// With 营销活动 gone, position 1 is now 常见问题 and position 5 is 添加.
		click(grid, 1);
		next(main, ProblemActivity_.class);
		click(grid, 5);
		FragmentFunctions_ funcs = Robolectric.buildActivity(FragmentFunctions_.class, next(main, FragmentFunctions_.class)).setup().get();
		assertEquals(Arrays.asList("新品资讯", "常见问题", "工作计划", "决策分析", "考勤签到"), funcTexts(funcs));
		// The function page hides unselected functions too, so position 0 of the work grid is now
		// 工作计划.
		click(funcs.findViewById(R.id.func_gridview_work), 0);
		next(funcs, HWorkPlanActivity_.class);
		click(funcs.findViewById(R.id.func_gridview_service), 0);
		next(funcs, ProblemActivity_.class);

		// 全选按钮: 有选中的时全部取消, 再按全部选中
		chooser.findViewById(R.id.filter_button).performClick();
		// The first tap, made while some functions were selected, turned all seven off, so only 添加
		// stays on the grid. The second tap turns all seven on again, with a count of "7".
		assertEquals("unselect@unselect@unselect@unselect@unselect@unselect@unselect@", ACache.get(main).getAsString("FuncData"));
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("添加"), TestSupport.texts(grid));
		chooser.findViewById(R.id.filter_button).performClick();
		assertEquals(ALL, ACache.get(main).getAsString("FuncData"));
		assertEquals("7", ACache.get(main).getAsString("funcselectnum"));
	}

	@Test
	public void functionPageGridsOpenTheirScreens() {
		TestSupport.login("zhangwei", "123456");
		FragmentFunctions_ funcs = functions(main());
		AdapterView<?> sell = funcs.findViewById(R.id.func_gridview_sell);
		AdapterView<?> work = funcs.findViewById(R.id.func_gridview_work);
		// With everything selected, the positions follow the full list. The sell grid holds 新品资讯
		// and 营销活动, and the service grid holds 常见问题. The work grid holds OA审批, 工作计划, 决策分析 at
		// position 2 (the plugin, skipped here) and 考勤签到.
		click(sell, 0);
		next(funcs, NewGoodsActivity_.class);
		click(sell, 1);
		next(funcs, SaleActivity_.class);
		click(funcs.findViewById(R.id.func_gridview_service), 0);
		next(funcs, ProblemActivity_.class);
		click(work, 0);
		next(funcs, OAWebViewActivity_.class);
		click(work, 1);
		next(funcs, HWorkPlanActivity_.class);
		click(work, 3);
		next(funcs, HSignMapActivity.class);
		// The filter button opens the chooser and finishes the function page.
		funcs.findViewById(R.id.filter_button).performClick();
		next(funcs, FunlistActivity_.class);
		assertTrue(funcs.isFinishing());
	}

	@Test
	public void reportPluginStartsWithLoginData() {
		TestSupport.login("zhangwei", "123456");
		MainActivity_ main = main();
		// The second bundle of the frame is the report plugin, which stays only installed until
		// the first report tap starts it.
		Bundle bundle = ((ProxyApplication) main.getApplication()).getFrame().getSystemBundleContext().getBundles()[1];
		assertEquals(Bundle.INSTALLED, bundle.getState());
		click(main.findViewById(R.id.home_gridview), 5);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		// null skips the class check in next(), because assertPlugin checks the component itself.
		assertPlugin(next(main, null), "123456");
		// 关闭自动登录后不带密码
		main.getSharedPreferences("Login", 0).edit().putString("USERCACHAUTO", "0").commit();
		// With USERCACHAUTO set to "0", the plugin intent carries no password extra.
		click(main.findViewById(R.id.home_gridview), 5);
		assertPlugin(next(main, null), null);

		FragmentFunctions_ funcs = functions(main);
		// USERCACHAUTO is set back to "1", so the function-page entry passes the password again.
		main.getSharedPreferences("Login", 0).edit().putString("USERCACHAUTO", "1").commit();
		click(funcs.findViewById(R.id.func_gridview_work), 2);
		assertPlugin(next(funcs, null), "123456");
	}

	@Test
	public void reportPluginWhileLoggedOutOpensLogin() {
		MainActivity_ main = main();
		click(main.findViewById(R.id.home_gridview), 5);
		// While logged out, the tap opens login instead, and the bundle is never started.
		next(main, LoginActivity_.class);
		FragmentFunctions_ funcs = functions(main);
		click(funcs.findViewById(R.id.func_gridview_work), 2);
		next(funcs, LoginActivity_.class);
		assertEquals(Bundle.INSTALLED, ((ProxyApplication) main.getApplication()).getFrame().getSystemBundleContext().getBundles()[1].getState());
	}

	/** 主界面, 等首页的资讯列表载入 */
	private static MainActivity_ main() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		AdapterView<?> list = main.findViewById(R.id.home_listview_news);
		// Five children means the news request has answered and the list is laid out; every test
		// starts from that point.
		TestSupport.waitFor(() -> list.getChildCount() == 5);
		return main;
	}

	/** 首页最后一格 (添加) 打开的功能页 */
	private static FragmentFunctions_ functions(MainActivity_ main) {
		AdapterView<?> grid = main.findViewById(R.id.home_gridview);
		// 添加 is the last cell, whatever is selected.
		click(grid, grid.getCount() - 1);
		return Robolectric.buildActivity(FragmentFunctions_.class, next(main, FragmentFunctions_.class)).setup().get();
	}

	/** 功能页右上按钮打开的快捷方式选择 */
	private static FunlistActivity_ chooser(MainActivity_ main) {
		FragmentFunctions_ funcs = functions(main);
		funcs.findViewById(R.id.filter_button).performClick();
		return Robolectric.buildActivity(FunlistActivity_.class, next(funcs, FunlistActivity_.class)).setup().get();
	}

	private static List<String> funcTexts(FragmentFunctions_ funcs) {
		// The order sell, service, work matches the function order used in FuncData.
		List<String> out = TestSupport.texts(funcs.findViewById(R.id.func_gridview_sell));
		out.addAll(TestSupport.texts(funcs.findViewById(R.id.func_gridview_service)));
		out.addAll(TestSupport.texts(funcs.findViewById(R.id.func_gridview_work)));
		return out;
	}

	private static void assertPlugin(Intent intent, String password) {
		assertEquals(ProxyApplication.REPORT_ACTIVITY, intent.getComponent().getClassName());
		assertEquals("E1001", intent.getStringExtra("username"));
		assertEquals(password, intent.getStringExtra("password"));
		assertEquals("http://erp.example:8080/WebReport/ReportServer", intent.getStringExtra("serverIp"));
	}

	private static void click(AdapterView<?> view, int position) {
		// Idling first lets pending layout finish so getChildAt(position) finds the cell; this
		// matches only while the first visible item is position 0. Idling afterwards runs the work
		// the click handler posted.
		shadowOf(Looper.getMainLooper()).idle();
		view.performItemClick(view.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 下一个打开的界面 (type 为 null 时不查类) */
	private static Intent next(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent, so the peek that follows must be null, which
		// proves a click started exactly one screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (type != null) {
			assertEquals(type.getName(), next.getComponent().getClassName());
		}
		assertNull(shadowOf(from).peekNextStartedActivity());
		return next;
	}

	private static int width(ImageView view) {
		// A missing view counts as width 0, so a poll keeps waiting; the drawable is assumed to be
		// a BitmapDrawable.
		return view == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static int currentDot(MainActivity_ main) {
		ViewGroup points = main.findViewById(R.id.home_points);
		for (int i = 0; i < points.getChildCount(); i++) {
			// The current dot is the one whose background was created from home_feature_point_cur;
			// -1 means no dot is marked.
			if (shadowOf(points.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.home_feature_point_cur) {
				return i;
			}
		}
		return -1;
	}
}
