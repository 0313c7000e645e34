/*
 * Tests the notification inbox reached from the user tab: the unread list and its paging, opening
 * and deleting a message, the read tab, and the prompt shown when logged out. inbox walks
 * MainActivity_ to the user tab, clicks the message row and skips started intents until the one
 * for HNotificationActivity_. It then returns a controller that has not been started, so a test
 * can drive the lifecycle itself. titles reads adapter items between the two refresh rows. drag
 * and longPress send raw MotionEvents because paging and the delete popup respond to touch. until,
 * imported from ContactsTest, waits for each condition.
 */
package com.erp.sunon;

import static com.erp.sunon.ContactsTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.sunon.model.NotifiModel;
import com.erp.sunon.ui.activity.HNotificationActivity_;
import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;

/** 消息通知 (我的 → 消息), 对着 ERP 替身 (SUNON00023 取列表, SUNON00024 已读/删除). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * A field so the lambda in inbox can read it; a reassigned local could not be captured.
	 */
	private MainActivity_ main;

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	@Test
	public void unreadPagingOpenMarksReadLongPressDeletesReadTab() {
		TestSupport.login("zhangwei", "123456");
		HNotificationActivity_ inbox = open();
		ListView list = inbox.findViewById(R.id.home_listview_notifilist);
		// Three unread messages for this account, listed newest first.
		until(() -> titles(list).size() == 3);
		assertEquals(Arrays.asList("差旅费报销标准调整", "夏季订货会筹备分工", "关于六月份销售例会的通知"), titles(list));
		// Five children are the header, three rows and the footer, so child 1 is the first
		// message.
		until(() -> list.getChildCount() == 5);
		assertEquals(Arrays.asList("差旅费报销标准调整", "2025-06-18 09:15:00"), TestSupport.texts(list.getChildAt(1)));

		// 上拉取下一页: 没有了
		ShadowToast.reset();
		// The toast is reset first so an old one cannot satisfy the wait; dragging from y 200 to
		// 50 is an upward pull that asks for the next page.
		drag(list, 200, 50);
		until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, titles(list).size());

		// 点一条: 打开其地址 ($userid$ 换成工号) 并记为已读, 未读列表重取
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent view = shadowOf(inbox).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://erp.example:9101/files/notice.html?msgid=3&userid=zhangwei", view.getDataString());
		until(() -> titles(list).equals(Arrays.asList("夏季订货会筹备分工", "关于六月份销售例会的通知")));

		// 长按一条弹出删除, 删除后重取
		View popup = inbox.findViewById(R.id.notifi_pop_parent);
		// Position 1 is the first message after the header row.
		longPress(list, 1);
		assertEquals(View.VISIBLE, popup.getVisibility());
		inbox.findViewById(R.id.del_notifi).performClick();
		assertEquals(View.GONE, popup.getVisibility());
		until(() -> titles(list).equals(Arrays.asList("关于六月份销售例会的通知")));

		// The read tab lists the message opened above and one that was already read.
		inbox.findViewById(R.id.btn_looked).performClick();
		until(() -> titles(list).equals(Arrays.asList("差旅费报销标准调整", "五月份考勤结果公示")));
	}

	@Test
	public void emptyReadPageSaysNoData() {
		// This account has one unread message and none read, so the read tab shows the
		// empty-result toast and no rows.
		TestSupport.login("wangjl", "888888");
		HNotificationActivity_ inbox = open();
		ListView list = inbox.findViewById(R.id.home_listview_notifilist);
		until(() -> titles(list).size() == 1);
		ShadowToast.reset();
		inbox.findViewById(R.id.btn_looked).performClick();
		until(() -> "该查询条件下没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, titles(list).size());
	}

	@Test
	public void backReloadsFirstPageReadTabPagesItselfFailureEndsPull() {
		JSONArray notices = StandIns.erpData().getJSONArray("notices");
		// Adds 31 unread notices, i from 10 to 40; with the account's three unread ones that makes
		// 34, so the first page holds 30 and pulling up adds 4.
		for (int i = 10; i < 41; i++) {
			JSONObject n = new JSONObject();
			n.put("msgid", i);
			n.put("to", "E1001");
			n.put("title", "通知" + i);
			// %02d keeps the minutes at two digits, from 08:10 to 08:40.
			n.put("time", String.format("2025-04-01 08:%02d:00", i));
			n.put("url", "http://erp.example:9101/files/notice.html");
			n.put("read", 0);
			notices.add(n);
		}
		TestSupport.login("zhangwei", "123456");
		ActivityController<HNotificationActivity_> controller = inbox().setup();
		HNotificationActivity_ inbox = controller.get();
		PullToRefreshListView list = inbox.findViewById(R.id.home_listview_notifilist);
		until(() -> titles(list).size() == 30);
		list.pullUpToRefresh();
		until(() -> titles(list).size() == 34);

		// 离开再回来: 从第 1 页重取
		controller.pause().stop().restart().start().resume();
		until(() -> titles(list).size() == 30);
		assertEquals("差旅费报销标准调整", titles(list).get(0));

		// 已读页上拉: 取已读的下一页, 不混进未读
		inbox.findViewById(R.id.btn_looked).performClick();
		until(() -> titles(list).equals(Arrays.asList("五月份考勤结果公示")));
		ShadowToast.reset();
		// The read tab pages separately: it has one read item, so pulling up reports no more data
		// and no unread items slip in.
		list.pullUpToRefresh();
		until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("五月份考勤结果公示"), titles(list));

		// 上拉时连不上: 提示并收起, 之后还能再拉
		StandIns.stop();
		// With StandIns stopped the pull fails, and the footer must still close; after servers is
		// called again a new pull works.
		list.pullUpToRefresh();
		until(() -> !list.isFooterShown());
		assertEquals(inbox.getString(R.string.httpError), ShadowToast.getTextOfLatestToast());
		TestSupport.servers();
		ShadowToast.reset();
		list.pullUpToRefresh();
		until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loggedOutShowsLoginPrompt() {
		HNotificationActivity_ inbox = Robolectric.buildActivity(HNotificationActivity_.class).setup().get();
		assertEquals(View.VISIBLE, inbox.findViewById(R.id.notification_rl_login).getVisibility());
		assertEquals(View.GONE, inbox.findViewById(R.id.notifi_layout).getVisibility());
		inbox.findViewById(R.id.notifi_btn_login).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
	}

	private HNotificationActivity_ open() {
		return inbox().setup().get();
	}

	/** 主界面 → 我的 → 消息 */
	private ActivityController<HNotificationActivity_> inbox() {
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
		// Waits until the user fragment is visible before clicking its message row.
		until(() -> main.mFragments[2].isVisible());
		main.findViewById(R.id.user_news_rl).performClick();
		Intent next;
		// Other started intents may be queued ahead of the inbox one and are discarded; if none
		// matches, next ends up null.
		while ((next = shadowOf(main).getNextStartedActivity()) != null
				&& !HNotificationActivity_.class.getName().equals(next.getComponent().getClassName())) {
		}
		// Returned unstarted, so callers choose setup or their own lifecycle steps.
		return Robolectric.buildActivity(HNotificationActivity_.class, next);
	}

	/** 列表各行的标题 (第 0 行与最后一行是刷新提示) */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Skips adapter positions 0 and count - 1; with five items the titles come from positions
		// 1 to 3.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.add(((NotifiModel) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up 50 ms apart at x 100; the pull-to-refresh list takes the upward move
		// as a pull-up.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** 按住一行不放, 过了长按时间再松开 */
	private static void longPress(ListView list, int position) {
		// Converts the adapter position to a child index, since child 0 is the first visible
		// position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Moving the looper clock on one second passes the long-press timeout before ACTION_UP is
		// sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
