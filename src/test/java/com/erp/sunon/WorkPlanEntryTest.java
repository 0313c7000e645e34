/*
 * Exercises making and editing week and month work plans through their entry screens, using
 * WorkPlanTest's helpers through static imports. Each test opens the plan list as a seeded user
 * and reaches an entry screen with next. It fills the screen, then saves or submits with closes,
 * which waits for the screen to finish. Results are checked directly in the StandIns ERP data
 * through planWith, plan and fields rather than through the UI. Between steps resume reloads the
 * list, because the list refreshes in onResume.
 */
package com.erp.sunon;

import static com.erp.sunon.WorkPlanTest.click;
import static com.erp.sunon.WorkPlanTest.fields;
import static com.erp.sunon.WorkPlanTest.find;
import static com.erp.sunon.WorkPlanTest.idle;
import static com.erp.sunon.WorkPlanTest.next;
import static com.erp.sunon.WorkPlanTest.open;
import static com.erp.sunon.WorkPlanTest.pickDate;
import static com.erp.sunon.WorkPlanTest.plan;
import static com.erp.sunon.WorkPlanTest.planWith;
import static com.erp.sunon.WorkPlanTest.resume;
import static com.erp.sunon.WorkPlanTest.tap;
import static com.erp.sunon.WorkPlanTest.text;
import static com.erp.sunon.WorkPlanTest.type;
import static com.erp.sunon.WorkPlanTest.waitForRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.erp.sunon.model.Model;
import com.erp.sunon.ui.activity.HWorkPlanActivity_;
import com.erp.sunon.ui.activity.HWorkPlanMonthNewActivity_;
import com.erp.sunon.ui.activity.HWorkPlanNewActivity;
import com.erp.sunon.ui.activity.HWorkPlanNewActivity_;
import com.erp.sunon.ui.activity.HWorkPlanOtherActivity_;
import com.erp.sunon.ui.activity.HexpneseChoosePersonActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Work plans (issue #8): week and month plan entry, and plans made from other sources. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class WorkPlanEntryTest {

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	/** Clicks a button of an entry screen that closes on the reply. */
	static void closes(Activity a, int id) {
		// The stored-data checks that follow run only after the screen has finished, which happens
		// once the reply has come back.
		a.findViewById(id).performClick();
		TestSupport.waitFor(a::isFinishing);
	}

	static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Spinner selection listeners are posted; idling runs them so that fields depending on the
		// selection update.
		idle();
	}

	static void tapSource(Activity other, int position) {
		ListView list = other.findViewById(R.id.list_other);
		// Idling lets the list lay out its children. getChildAt is a child index, which matches
		// the adapter position only while the list is scrolled to the top.
		idle();
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	static String day(Calendar c) {
		// Uses the same pattern as the date strings stored in plans, so day(due) can be compared
		// inside fields output.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Creates a week plan with a picked owner and co-workers. It then takes seeded plan 101
	 * through submit, cancel submit and delete, re-saves the given plan 104, and finally finds the
	 * new plan under the first subordinate.
	 */
	@Test
	public void weekPlanEntry() throws Exception {
		ActivityController<HWorkPlanActivity_> c = open("zhangwei", "123456");
		HWorkPlanActivity_ a = c.get();
		click(a, R.id.add_plan);
		click(a, R.id.add_newplan);
		HWorkPlanNewActivity_ n = next(a, HWorkPlanNewActivity_.class);
		assertEquals("张伟", text(n, R.id.workplan_zbr));
		assertEquals("王建林", ((Spinner) n.findViewById(R.id.workplan_dfld)).getSelectedItem());
		// A plan not yet saved has nothing to delete, so the delete button starts unclickable.
		assertFalse(n.findViewById(R.id.workplan_delete).isClickable());

		select(n, R.id.workplan_lb, 1);
		type(n, R.id.workplan_gzrw, "走访嘉兴经销商");
		type(n, R.id.workplan_xdjh, "签订代理协议");
		Calendar due = Calendar.getInstance(Locale.CHINA);
		due.add(Calendar.DAY_OF_MONTH, 3);
		pickDate(n, R.id.workplan_sj, due);
		// 主办人: 在单选界面选李娜 (交回 ecology id); 协办人: 交回多选界面的结果
		click(n, R.id.workplan_zbr);
		// The owner picker is started for result with request code 2, the co-worker picker with 1.
		// The test builds the picker from that intent itself and hands its result back with
		// receiveResult, because separately built activities don't pass results to each other.
		IntentForResult owner = shadowOf(n).getNextStartedActivityForResult();
		assertEquals(2, owner.requestCode);
		HexpneseChoosePersonActivity_ picker = Robolectric.buildActivity(HexpneseChoosePersonActivity_.class, owner.intent).setup().get();
		ListView people = picker.findViewById(R.id.country_lvcountry);
		// The picker loads its people asynchronously. The list holds 5 entries once loaded, and
		// clicking earlier would find no child.
		TestSupport.waitFor(() -> people.getAdapter().getCount() == 5);
		people.getChildAt(0).findViewById(R.id.rellayout).performClick();
		shadowOf(n).receiveResult(owner.intent, 1, shadowOf(picker).getResultIntent());
		assertEquals("李娜", text(n, R.id.workplan_zbr));
		click(n, R.id.workplan_xbr);
		IntentForResult coworkers = shadowOf(n).getNextStartedActivityForResult();
		assertEquals(1, coworkers.requestCode);
		ArrayList<Model> chosen = new ArrayList<Model>(List.of(new Model("王强", "E1003"), new Model("刘洋", "E1004")));
		// The co-worker result is built directly as a list of Model under "back_zfList". The
		// screen joins the names with commas for display and, as the fields check below shows, the
		// ids with commas when saving.
		shadowOf(n).receiveResult(coworkers.intent, Activity.RESULT_OK, new Intent().putExtra("back_zfList", chosen));
		assertEquals("王强,刘洋", text(n, R.id.workplan_xbr));

		closes(n, R.id.workplan_new_save);
		JSONObject saved = planWith("mbz", "走访嘉兴经销商");
		// fields joins the six keys in order. The result is state 0 after a plain save, jhlb 2
		// from spinner position 1, the due date, the picked owner's id, the two co-worker ids, and
		// the id of the default dfld selection.
		assertEquals("0 2 " + day(due) + " E1002 E1003,E1004 E1000", fields(saved, "state jhlb yjwc cbr xbr dfld"));
		// Reading the private xh field by reflection checks that the screen now holds the same
		// serial the server stored.
		Field xh = HWorkPlanNewActivity.class.getDeclaredField("xh");
		xh.setAccessible(true);
		assertEquals(saved.getString("xh"), xh.get(n));

		// 已有的计划: 改后提交, 提交后锁定, 取消提交, 删除
		resume(c);
		tap(a, "拜访杭州鸿达电器");
		n = next(a, HWorkPlanNewActivity_.class);
		type(n, R.id.workplan_gzrw, "拜访杭州鸿达电器（改期）");
		// A single submit both stores the edited text and sets state 1.
		closes(n, R.id.workplan_submit);
		assertEquals("1 拜访杭州鸿达电器（改期）", fields(plan("101"), "state mbz"));

		resume(c);
		tap(a, "拜访杭州鸿达电器（改期）");
		HWorkPlanNewActivity_ locked = next(a, HWorkPlanNewActivity_.class);
		assertEquals("取消提交", text(locked, R.id.workplan_submit));
		assertFalse(locked.findViewById(R.id.workplan_gzrw).isFocusableInTouchMode());
		// Cancelling a submit does not close the screen. The test therefore waits for the button
		// label to flip back instead of using closes, and editing is enabled again.
		click(locked, R.id.workplan_submit);
		TestSupport.waitFor(() -> text(locked, R.id.workplan_submit).equals("提交"));
		assertEquals("0", plan("101").getString("state"));
		assertTrue(locked.findViewById(R.id.workplan_gzrw).isFocusableInTouchMode());
		click(locked, R.id.workplan_delete);
		// Deletion is checked only through the stored data. Waiting for plan 101 to vanish covers
		// the asynchronous reply.
		TestSupport.waitFor(() -> plan("101") == null);

		// 王建林分布给本人的计划: 取消提交后保存, 分布人仍是王建林
		resume(c);
		tap(a, "汇总华东区季度销售数据");
		HWorkPlanNewActivity_ given = next(a, HWorkPlanNewActivity_.class);
		// This plan starts submitted. The click cancels the submit, and the save then stores it
		// with cbr and fbr unchanged.
		click(given, R.id.workplan_submit);
		closes(given, R.id.workplan_new_save);
		assertEquals("0 E1001 E1000", fields(plan("104"), "state cbr fbr"));

		// 选来的主办人在下属李娜的计划里看得到, 带着姓名
		resume(c);
		click(a, R.id.filter_button);
		ListView menu = a.findViewById(R.id.workplan_sliding_list);
		idle();
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		// Picking the first subordinate reloads the list under the progress dialog; the test waits
		// for the dialog to go.
		TestSupport.waitFor(() -> !a.isShow());
		// A plan due three days ahead can fall into next week, so the list is moved right once
		// when the row is not on the current page.
		if (find(a, "走访嘉兴经销商") == null) {
			click(a, R.id.day_right);	// 周四以后新建的计划在下周
		}
		tap(a, "走访嘉兴经销商");
		assertEquals("李娜", text(next(a, HWorkPlanNewActivity_.class), R.id.workplan_zbr));
	}

	/**
	 * Creates a month plan for next month, then edits, submits, cancels and deletes it from next
	 * month's list. Finally it self-reviews the current month's submitted plan 201.
	 */
	@Test
	public void monthPlanEntry() {
		ActivityController<HWorkPlanActivity_> c = open("zhangwei", "123456");
		HWorkPlanActivity_ a = c.get();
		click(a, R.id.btn_month);
		click(a, R.id.add_plan);
		click(a, R.id.add_newplan);
		HWorkPlanMonthNewActivity_ m = next(a, HWorkPlanMonthNewActivity_.class);
		assertEquals("内部运营", text(m, R.id.workplan_zblx));
		assertFalse(m.findViewById(R.id.workplan_fz).isFocusableInTouchMode());
		Calendar month = Calendar.getInstance(Locale.CHINA);
		// Setting day 1 before adding a month keeps nextMonth on the first of next month. From the
		// 31st, adding a month would otherwise clamp to the month's last day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, 1);
		String nextMonth = day(month);
		// getActualMaximum gives the length of that month (28 to 31), so month becomes its last
		// day.
		month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Position 1 is next month. Choosing it fills workplan_sj with that month's last day,
		// which the assertion compares against.
		select(m, R.id.workplan_sp_kssj, 1);
		assertEquals(day(month), text(m, R.id.workplan_sj));
		type(m, R.id.workplan_hlzb, "新增门店 3 家");
		closes(m, R.id.workplan_new_save);
		JSONObject saved = planWith("hlzb", "新增门店 3 家");
		String xh = saved.getString("xh");
		// kssj stores the first day of the chosen month, not the end date shown on screen.
		assertEquals("0 3 " + nextMonth, fields(saved, "state zblx kssj"));

		// 在下月的列表里打开: 开始月份仍是它自己的; 保存并提交
		resume(c);
		// The new plan belongs to next month, so the list must move right to show it.
		click(a, R.id.day_right);
		tap(a, "新增门店 3 家");
		m = next(a, HWorkPlanMonthNewActivity_.class);
		assertEquals(nextMonth, ((Spinner) m.findViewById(R.id.workplan_sp_kssj)).getSelectedItem());
		type(m, R.id.workplan_hlzb, "新增门店 4 家");
		click(m, R.id.workplan_new_submit);
		// Submit on the month screen is awaited through the stored state instead of closes.
		TestSupport.waitFor(() -> "1".equals(plan(xh).getString("state")));
		assertEquals(nextMonth, plan(xh).getString("kssj"));

		resume(c);
		// waitForRow polls because the reload after resume can land after several looper passes.
		waitForRow(a, "新增门店 4 家", "已提交");
		tap(a, "新增门店 4 家");
		m = next(a, HWorkPlanMonthNewActivity_.class);
		assertEquals("取消提交", text(m, R.id.workplan_new_submit));
		click(m, R.id.workplan_new_submit);
		TestSupport.waitFor(() -> "0".equals(plan(xh).getString("state")));

		resume(c);
		waitForRow(a, "新增门店 4 家", "未提交");
		tap(a, "新增门店 4 家");
		next(a, HWorkPlanMonthNewActivity_.class).findViewById(R.id.workplan_delete).performClick();
		TestSupport.waitFor(() -> plan(xh) == null);

		// 自评: 本月已提交的计划, 只改计划状态与批阅
		click(a, R.id.day_left);
		click(a, R.id.zp_txt);
		HWorkPlanOtherActivity_ review = next(a, HWorkPlanOtherActivity_.class);
		// Only one current-month submitted plan is offered for self-review.
		assertEquals(1, ((ListView) review.findViewById(R.id.list_other)).getAdapter().getCount());
		tapSource(review, 0);
		m = next(review, HWorkPlanMonthNewActivity_.class);
		assertEquals("月度销售额 50 万元", text(m, R.id.workplan_hlzb));
		select(m, R.id.workplan_n_jhzt, 1);
		type(m, R.id.workplan_py, "进度正常");
		closes(m, R.id.workplan_new_save);
		// Only jhzt and py change. Spinner position 1 is stored as jhzt 2.
		assertEquals("2 进度正常", fields(plan("201"), "jhzt py"));
	}

	/**
	 * Each source screen (from_other, from_other_xb, from_other_wb, from_other_month) lists plans
	 * that can be copied into a new week plan. Saving a copy links it back through zjhxh or yjhxh.
	 */
	@Test
	public void weekPlansFromOtherSources() {
		HWorkPlanActivity_ a = open("zhangwei", "123456").get();
		click(a, R.id.from_other);
		HWorkPlanOtherActivity_ o = next(a, HWorkPlanOtherActivity_.class);
		assertEquals("他人交办", text(o, R.id.home_news_title));
		idle();
		assertTrue(TestSupport.texts(o.findViewById(R.id.list_other)).contains("汇总华东区季度销售数据"));
		// 换成上周的日期段: 没有他人交办的计划
		Calendar lastWeek = Calendar.getInstance(Locale.CHINA);
		// The Monday of the current week, moved back seven days.
		lastWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		lastWeek.add(Calendar.DAY_OF_MONTH, -7);
		pickDate(o, R.id.workplan_stratdateEt, lastWeek);
		// Four days on from that Monday gives the Friday, so the range covers last Monday to
		// Friday.
		lastWeek.add(Calendar.DAY_OF_MONTH, 4);
		pickDate(o, R.id.workplan_enddateEt, lastWeek);
		click(o, R.id.btn_ok);
		// An empty result shows a toast and clears the list rather than keeping the old rows.
		assertEquals("查询没有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) o.findViewById(R.id.list_other)).getAdapter().getCount());

		click(a, R.id.from_other);
		HWorkPlanOtherActivity_ jb = next(a, HWorkPlanOtherActivity_.class);
		tapSource(jb, 0);
		// Tapping a source closes the source screen as it opens the entry screen.
		assertTrue(jb.isFinishing());
		HWorkPlanNewActivity_ n = next(jb, HWorkPlanNewActivity_.class);
		assertEquals("汇总华东区季度销售数据", text(n, R.id.workplan_gzrw));
		closes(n, R.id.workplan_new_save);
		// The copy gets its own xh, distinct from its source's 104, and points back to it through
		// zjhxh.
		assertNotEquals("104", planWith("zjhxh", "104").getString("xh"));

		click(a, R.id.from_other_xb);
		HWorkPlanOtherActivity_ xb = next(a, HWorkPlanOtherActivity_.class);
		assertEquals("协办", text(xb, R.id.home_news_title));
		tapSource(xb, 0);
		n = next(xb, HWorkPlanNewActivity_.class);
		assertEquals("上海申江建材新店开业支持", text(n, R.id.workplan_gzrw));
		closes(n, R.id.workplan_new_save);
		// A copy made from the co-working source stores cbr E1001.
		assertEquals("E1001", planWith("zjhxh", "105").getString("cbr"));

		click(a, R.id.from_other_wb);
		idle();
		assertTrue(TestSupport.texts(next(a, HWorkPlanOtherActivity_.class).findViewById(R.id.list_other)).contains("拜访杭州鸿达电器"));

		click(a, R.id.from_other_month);
		HWorkPlanOtherActivity_ month = next(a, HWorkPlanOtherActivity_.class);
		tapSource(month, 0);
		n = next(month, HWorkPlanNewActivity_.class);
		assertEquals("月度销售额 50 万元", text(n, R.id.workplan_gzrw));
		closes(n, R.id.workplan_new_save);
		assertEquals("月度销售额 50 万元", planWith("yjhxh", "201").getString("mbz"));
	}

	/**
	 * Logged in as the user who owns the weighted month plans, month plans are made from a month
	 * source and from a year source. Each new plan's sjxh links it to its source.
	 */
	@Test
	public void monthPlansFromMonthAndYearPlans() {
		HWorkPlanActivity_ a = open("wangjl", "888888").get();
		click(a, R.id.btn_month);
		click(a, R.id.from_other_month);
		HWorkPlanOtherActivity_ month = next(a, HWorkPlanOtherActivity_.class);
		Calendar nextMonth = Calendar.getInstance(Locale.CHINA);
		nextMonth.add(Calendar.MONTH, 1);
		// Next month has no source plans, so the query toasts and the list stays empty.
		pickDate(month, R.id.workplan_month_date, nextMonth);
		click(month, R.id.btn_month_ok);
		assertEquals("查询没有数据", ShadowToast.getTextOfLatestToast());
		pickDate(month, R.id.workplan_month_date, Calendar.getInstance(Locale.CHINA));
		click(month, R.id.btn_month_ok);
		// Source rows show their weight score, such as "40分".
		assertTrue(TestSupport.texts(month.findViewById(R.id.list_other)).contains("40分"));
		tapSource(month, 0);
		HWorkPlanMonthNewActivity_ m = next(month, HWorkPlanMonthNewActivity_.class);
		closes(m, R.id.workplan_new_save);
		assertEquals("/203/", planWith("hlzb", "华东区回款率 95%").getString("sjxh"));
		// The new plan's sjxh is "/203/", pointing at source 203, which itself carries "/302/".
		assertEquals("/302/", plan("203").getString("sjxh"));

		click(a, R.id.from_other_year);
		HWorkPlanOtherActivity_ year = next(a, HWorkPlanOtherActivity_.class);
		assertEquals("年计划", text(year, R.id.home_news_title));
		tapSource(year, 0);
		m = next(year, HWorkPlanMonthNewActivity_.class);
		assertEquals("华东区年度销售额 3600 万元", text(m, R.id.workplan_hlzb));
		// A plan made from a year plan has an editable fz, unlike a new plan (see monthPlanEntry).
		assertTrue(m.findViewById(R.id.workplan_fz).isFocusableInTouchMode());
		type(m, R.id.workplan_fz, "30");
		closes(m, R.id.workplan_new_save);
		// The year-plan copy is stored with xz 2, sjxh "/302/" and the typed fz 30.
		assertEquals("2 /302/ 30", fields(planWith("hlzb", "华东区年度销售额 3600 万元"), "xz sjxh fz"));
	}
}
