/*
 * Holds the plan-list tests and the helpers that WorkPlanEntryTest imports. open goes from app
 * start through login and the function grid to the plan list. It waits until the list's progress
 * dialog (isShow) is gone and the subordinate menu has loaded. Almost every helper that clicks
 * waits on isShow the same way, because replies are delivered only when the paused main looper is
 * idled. Rows are found by their visible text rather than by position, and stored results are read
 * straight from StandIns.erpData().
 */
package com.erp.sunon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.HWorkPlanActivity_;
import com.erp.sunon.ui.activity.HWorkPlanNewActivity_;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.fragment.FragmentFunctions_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.StandIns;

/** Work plans (issue #8): browsing own and subordinates' plans, and batch actions on the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class WorkPlanTest {

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	/** App start, login, function page, work-plan tile: the plan list once its first load is in. */
	static ActivityController<HWorkPlanActivity_> open(String name, String password) {
		// The main screen is set up before login.
		Robolectric.buildActivity(MainActivity_.class).setup();
		TestSupport.login(name, password);
		// Built with buildActivity, so the intent it starts can be read from its shadow.
		FragmentFunctions_ functions = Robolectric.buildActivity(FragmentFunctions_.class).setup().get();
		idle();
		GridView work = functions.findViewById(R.id.func_gridview_work);
		// Index 1 of the work grid is the tile that starts the plan list. Its intent is used to
		// build HWorkPlanActivity_ and keep its controller for resume.
		work.performItemClick(work.getChildAt(1), 1, 1);
		ActivityController<HWorkPlanActivity_> c = Robolectric.buildActivity(HWorkPlanActivity_.class,
				shadowOf(functions).getNextStartedActivity()).setup();
		ListView menu = c.get().findViewById(R.id.workplan_sliding_list);
		// Requires both conditions, because the first load and the menu load can finish in either
		// order.
		TestSupport.waitFor(() -> !c.get().isShow() && menu.getAdapter().getCount() > 0);
		return c;
	}

	/** The screen that the last one started, loaded. */
	static <T extends BaseActivity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Asserting the started class first makes a wrong screen fail here rather than at a later
		// findViewById.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.waitFor(() -> !next.isShow());
		return next;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks and waits for the progress dialog to go. */
	static void click(BaseActivity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.waitFor(() -> !a.isShow());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void pickDate(BaseActivity a, int id, Calendar day) {
		a.findViewById(id).performClick();
		// The latest dialog is the one the click just opened. Confirming with the positive button
		// hands the date to the screen, which may then reload.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH and updateDate both count months from 0, so the value passes through
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> !a.isShow());
	}

	/** Back on the list (onResume reloads it). */
	static void resume(ActivityController<HWorkPlanActivity_> c) {
		// pause then resume runs onResume, which reloads the list. Callers rely on this to see
		// changes made on entry screens.
		c.pause().resume();
		TestSupport.waitFor(() -> !c.get().isShow());
	}

	static List<String> titles(Activity a) {
		idle();
		return TestSupport.texts(a.findViewById(R.id.work_list));
	}

	/** The shown row with this title, or null. */
	static View find(Activity a, String title) {
		idle();
		ListView list = a.findViewById(R.id.work_list);
		// Only laid-out children are searched, so a row scrolled out of view gives null. The
		// scrolling test relies on this.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestSupport.texts(list.getChildAt(i)).contains(title)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static View row(Activity a, String title) {
		View v = find(a, title);
		assertTrue(title + " not in " + titles(a), v != null);
		return v;
	}

	static void tap(Activity a, String title) {
		ListView list = a.findViewById(R.id.work_list);
		View v = row(a, title);
		// getPositionForView maps the row view to its adapter position, so taps stay correct when
		// the list is scrolled.
		list.performItemClick(v, list.getPositionForView(v), 0);
	}

	/** Ticks a row's box in selection mode. */
	static void check(Activity a, String title) {
		row(a, title).findViewById(R.id.check).performClick();
	}

	static boolean checked(Activity a, String title) {
		return ((CheckBox) row(a, title).findViewById(R.id.check)).isChecked();
	}

	/** Waits for the reloaded row to show this state (null: for it to be gone). */
	static void waitForRow(Activity a, String title, String state) {
		TestSupport.waitFor(() -> {
			View v = find(a, title);
			// With a null state, the wait ends when the row is gone; otherwise it ends when the
			// row shows that state text.
			return state == null ? v == null : v != null && TestSupport.texts(v).contains(state);
		});
	}

	/** The stand-in's stored plan with this field value (the newest), or null. */
	static JSONObject planWith(String key, String value) {
		JSONObject found = null;
		// There is no break, so with two plans sharing the value, the one later in the array is
		// returned. After copying a plan, this picks the copy over its source.
		for (Object o : StandIns.erpData().getJSONArray("plans")) {
			if (value.equals(((JSONObject) o).getString(key))) {
				found = (JSONObject) o;
			}
		}
		return found;
	}

	static JSONObject plan(String xh) {
		return planWith("xh", xh);
	}

	/** A plan's values of these keys, joined by spaces. */
	static String fields(JSONObject plan, String keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys.split(" ")) {
			// A separator goes before every value but the first. A missing key yields null, which
			// is appended as "null".
			sb.append(sb.length() > 0 ? " " : "").append(plan.getString(k));
		}
		return sb.toString();
	}

	/**
	 * Confirming the first-use hint stores HworkPoint "1" in the cache. The test then checks row
	 * titles and colours, swiping to the previous week, the arrows, the date picker and month
	 * mode.
	 */
	@Test
	public void browseWeeksAndMonths() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("长按列表有惊喜！左右滑动列表可取消。", shadowOf(hint).getMessage().toString());
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1", a.getCacheStr("HworkPoint"));

		assertTrue(titles(a).containsAll(List.of("拜访杭州鸿达电器", "未提交", "确认三季度订货计划", "宁波明光灯饰回款跟进", "已提交", "汇总华东区季度销售数据")));
		assertEquals(a.getColor(R.color.red), ((TextView) row(a, "拜访杭州鸿达电器").findViewById(R.id.workplan_week_mbz)).getCurrentTextColor());
		assertEquals(a.getColor(R.color.black), ((TextView) row(a, "宁波明光灯饰回款跟进").findViewById(R.id.workplan_week_mbz)).getCurrentTextColor());
		String week = text(a, R.id.dateText);

		// 列表向右滑动: 上一周
		ListView list = a.findViewById(R.id.work_list);
		// A touch going down at x 40 and up at x 300 on the same y, 50 ms later, is a rightward
		// swipe. The list treats it as the previous week and must not also open a row.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 100, 0));
		TestSupport.waitFor(() -> !a.isShow());
		assertEquals(List.of("整理客户拜访记录", "已提交", "录入 CRM 系统"), titles(a).subList(0, 3));
		assertNull(shadowOf(a).getNextStartedActivity());

		// 右箭头回到本周; 再到上周, 用日期选择器选今天
		click(a, R.id.day_right);
		click(a, R.id.day_left);
		// Picking today from the previous week must bring back the week label saved earlier.
		pickDate(a, R.id.dateText, Calendar.getInstance(Locale.CHINA));
		assertEquals(week, text(a, R.id.dateText));
		assertTrue(titles(a).contains("拜访杭州鸿达电器"));

		click(a, R.id.btn_month);
		assertTrue(titles(a).containsAll(List.of("月度销售额 50 万元", "已提交", "按客户分解目标，周度复盘", "新增经销商 2 家", "未提交")));
	}

	@Test
	public void periodWithoutPlans() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		click(a, R.id.btn_month);
		click(a, R.id.day_right);
		// Month mode moved to next month has no plans, so a toast shows and the adapter is
		// emptied.
		assertEquals("查询没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.work_list)).getAdapter().getCount());
	}

	@Test
	public void subordinatesPlansAreReadOnly() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		click(a, R.id.filter_button);
		ListView menu = a.findViewById(R.id.workplan_sliding_list);
		idle();
		// The filter menu lists the two subordinates in order.
		assertEquals(List.of("李娜", "王强"), TestSupport.texts(menu));

		menu.performItemClick(menu.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> !a.isShow());
		assertEquals("李娜的工作计划", text(a, R.id.filter_title));
		assertEquals(List.of("上海申江建材新店开业支持", "已提交", "完成门店陈列"), titles(a).subList(0, 3));
		// On a subordinate's list, adding is hidden and a long press doesn't open the batch bar.
		// The opened plan is shown without buttons and its fields can't be edited.
		assertEquals(View.GONE, a.findViewById(R.id.layout_add).getVisibility());
		row(a, "上海申江建材新店开业支持").performLongClick();
		assertEquals(View.GONE, a.findViewById(R.id.bottom_longclick).getVisibility());

		tap(a, "上海申江建材新店开业支持");
		HWorkPlanNewActivity_ d = next(a, HWorkPlanNewActivity_.class);
		assertEquals(View.GONE, d.findViewById(R.id.bottom_btn_layout).getVisibility());
		assertFalse(d.findViewById(R.id.workplan_gzrw).isFocusableInTouchMode());

		click(a, R.id.filter_button);
		// sliding_top is looked up from the decor view because the sliding menu is not under the
		// content view. Clicking it goes back to the user's own plans.
		a.getWindow().getDecorView().findViewById(R.id.sliding_top).performClick();
		TestSupport.waitFor(() -> !a.isShow());
		assertTrue(titles(a).contains("拜访杭州鸿达电器"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_add).getVisibility());
	}

	@Test
	public void batchActionsOnOwnWeekPlans() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		TextView tj = a.findViewById(R.id.txt_tj);
		row(a, "拜访杭州鸿达电器").performLongClick();
		check(a, "拜访杭州鸿达电器");
		// The batch label follows the state of the ticked rows: unsubmitted rows give "提交" and
		// submitted rows give "取消提交". After the action the batch bar hides again.
		assertEquals("提交", tj.getText().toString());
		assertTrue(tj.isClickable() && a.findViewById(R.id.txt_delete).isClickable());
		tj.performClick();
		waitForRow(a, "拜访杭州鸿达电器", "已提交");
		assertEquals("1", plan("101").getString("state"));
		assertEquals(View.GONE, a.findViewById(R.id.bottom_longclick).getVisibility());

		row(a, "拜访杭州鸿达电器").performLongClick();
		check(a, "拜访杭州鸿达电器");
		check(a, "宁波明光灯饰回款跟进");
		assertEquals("取消提交", tj.getText().toString());
		tj.performClick();
		waitForRow(a, "宁波明光灯饰回款跟进", "未提交");
		assertEquals("0", plan("101").getString("state"));

		row(a, "宁波明光灯饰回款跟进").performLongClick();
		check(a, "宁波明光灯饰回款跟进");
		click(a, R.id.txt_delete);
		waitForRow(a, "宁波明光灯饰回款跟进", null);
		// Deletion removes plan 102 from the stored data as well as from the list.
		assertNull(plan("102"));

		row(a, "汇总华东区季度销售数据").performLongClick();
		check(a, "汇总华东区季度销售数据");
		click(a, R.id.txt_zt);
		waitForRow(a, "汇总华东区季度销售数据", "作废");

		row(a, "汇总华东区季度销售数据").performLongClick();
		check(a, "汇总华东区季度销售数据");
		assertTrue(a.findViewById(R.id.txt_bj).isClickable());
		click(a, R.id.txt_bj);
		waitForRow(a, "汇总华东区季度销售数据", "编辑");
		// After txt_zt and then txt_bj, plan 104 is stored with state "2".
		assertEquals("2", plan("104").getString("state"));
	}

	@Test
	public void actionNotAllowedForState() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		row(a, "拜访杭州鸿达电器").performLongClick();
		check(a, "拜访杭州鸿达电器");
		check(a, "宁波明光灯饰回款跟进");
		// Ticking rows in mixed states makes all four batch actions unclickable.
		for (int id : new int[] { R.id.txt_tj, R.id.txt_delete, R.id.txt_bj, R.id.txt_zt }) {
			assertFalse(a.findViewById(id).isClickable());
		}
		check(a, "拜访杭州鸿达电器");
		assertFalse(a.findViewById(R.id.txt_delete).isClickable());
		// 已提交的计划不能删除: 请求即使发出, ERP 也拒绝
		click(a, R.id.txt_delete);
		assertEquals("当前状态不允许此操作", ShadowToast.getTextOfLatestToast());
		assertEquals("1", plan("102").getString("state"));
	}

	/** 矮屏上勾一行, 滑到底再滑回: 该行仍显示勾着 */
	@Test
	@Config(qualifiers = "h400dp")
	public void tickedRowScrolledAwayAndBackStaysTicked() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		row(a, "拜访杭州鸿达电器").performLongClick();
		check(a, "拜访杭州鸿达电器");
		ListView list = a.findViewById(R.id.work_list);
		// On the short screen, selecting position 2 scrolls the ticked row out of view, so its
		// view is recycled. It shows as ticked again only if the tick is held outside the row
		// view.
		list.setSelection(2);
		idle();
		assertNull(find(a, "拜访杭州鸿达电器"));
		list.setSelection(0);
		assertTrue(checked(a, "拜访杭州鸿达电器"));
	}

	@Test
	public void weightedMonthPlansSubmitOnlyAtHundredPoints() {
		ActivityController<HWorkPlanActivity_> c = open("wangjl", "888888");
		HWorkPlanActivity_ a = c.get();
		click(a, R.id.btn_month);
		// Month rows show each plan's weight score.
		assertEquals("40分", ((TextView) row(a, "华东区回款率 95%").findViewById(R.id.txt_qzf)).getText().toString());
		TextView tj = a.findViewById(R.id.txt_tj);

		// 全选 (40 + 60) 后离开再回来, 列表重画, 总分仍是 100
		row(a, "华东区回款率 95%").performLongClick();
		click(a, R.id.day_right);
		idle();
		// Submit is clickable only while the ticked weights add up to 100. Moving the list and
		// resuming must keep that selection and the submit state.
		assertTrue(tj.isClickable());
		resume(c);
		assertTrue(tj.isClickable());

		click(a, R.id.day_right);
		check(a, "华东区回款率 95%");
		// The selection no longer adds up to 100 points, so submit becomes unclickable.
		assertFalse(tj.isClickable());
		resume(c);
		// Ticks survive the reload after resume. Once the other row is ticked again, submit is
		// allowed, and plan 204 is stored with state "1".
		assertTrue(checked(a, "华东区回款率 95%"));
		check(a, "华东区销售额 300 万元");
		assertTrue(tj.isClickable());
		tj.performClick();
		waitForRow(a, "华东区回款率 95%", "已提交");
		assertEquals("1", plan("204").getString("state"));
	}
}
