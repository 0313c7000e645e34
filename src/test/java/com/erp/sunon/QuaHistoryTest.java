/*
 * Exercises the feedback history screen opened from the quality feedback form. It covers
 * date-range queries, paging by pulling up, the filter panel's show, hide and reset behavior, and
 * opening a record's details with products and images. Helpers open the history, run a query and
 * wait for a row count, pick dates through the dialog a touch opens, and open details from a list
 * position. The list includes a pull header and footer, so every count and position is offset by
 * them.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;

import com.erp.sunon.ui.activity.FeedbackQualityActivity_;
import com.erp.sunon.ui.activity.QuaHistoryActivity_;
import com.erp.sunon.ui.activity.QuaHistoryDetailsActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback history (by date range, page by page) and one record's details. */
@RunWith(RobolectricTestRunner.class)
public class QuaHistoryTest {

	@Before
	public void setUp() {
		TestSupport.servers();
		FeedbackTest.resetForm();
		TestSupport.login("KH0571", "666666");
	}

	/** The history, opened from the form's button. */
	private static QuaHistoryActivity_ history() {
		FeedbackQualityActivity_ form = FeedbackTest.form(null).get();
		form.findViewById(R.id.feedback_quality_history).performClick();
		// The history screen is built from the intent the form's history button started.
		return Robolectric.buildActivity(QuaHistoryActivity_.class, PhotoTest.next(form)).setup().get();
	}

	/** Queries and waits for the rows (the list also holds its pull header and footer). */
	private static ListView query(QuaHistoryActivity_ h, int rows) {
		h.findViewById(R.id.quahistory_query).performClick();
		ListView list = h.findViewById(R.id.quahistory_listview);
		// The adapter holds the pull header and footer besides the records, so three records mean
		// a count of five.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** Picks a date in the dialog that touching a date field opens. */
	private static void pick(QuaHistoryActivity_ h, int field, int y, int m, int d) {
		long t = SystemClock.uptimeMillis();
		// The date fields open their dialog on a touch down rather than a click, so a raw
		// ACTION_DOWN at (1,1) is dispatched.
		h.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(y, m, d);
		// Confirming writes the date into the field; idling runs anything the click posted.
		// DatePicker months count from 0, so month 0 shows as 01.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static QuaHistoryDetailsActivity_ open(ListView list, int row) {
		// Position 0 is the pull header, so position 1 is the first record.
		shadowOf(list).performItemClick(row);
		Intent details = PhotoTest.next((android.app.Activity) list.getContext());
		return Robolectric.buildActivity(QuaHistoryDetailsActivity_.class, details).setup().get();
	}

	@Test
	public void historyQueriesPagesFiltersAndResets() {
		QuaHistoryActivity_ h = history();
		assertTrue(TestSupport.texts(h.getWindow().getDecorView()).contains("历史反馈"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The range defaults to the current month: the end is today, and the start keeps the first
		// eight characters of today, year, month and hyphen, then "01".
		assertEquals(today, FeedbackTest.text(h, R.id.quahistory_enddateEt));
		assertEquals(today.substring(0, 8) + "01", FeedbackTest.text(h, R.id.quahistory_startdateEt));
		View filter = h.findViewById(R.id.quahistory_filter_rl);
		assertEquals(View.VISIBLE, filter.getVisibility());

		// A query that returns rows hides the filter panel; child 1 is the first record, after the
		// header.
		ListView list = query(h, 1);
		assertEquals(View.GONE, filter.getVisibility());
		List<String> row = TestSupport.texts(list.getChildAt(1));
		assertTrue(row.toString(), row.contains("杭州鸿达电器有限公司") && row.contains(today + " 08:05:00"));

		// pulling up asks for the next page, which is empty
		((PullToRefreshListView) list).pullUpToRefresh();
		// The next page is empty, so the toast says there is no more data and the count stays at
		// 3, one record plus header and footer.
		TestSupport.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getAdapter().getCount());

		h.findViewById(R.id.filter_button).performClick();
		assertEquals(View.VISIBLE, filter.getVisibility());
		// Reset clears both dates, and a query with no range returns all three records.
		h.findViewById(R.id.quahistory_reset).performClick();
		assertEquals("", FeedbackTest.text(h, R.id.quahistory_startdateEt));
		assertEquals("", FeedbackTest.text(h, R.id.quahistory_enddateEt));
		query(h, 3);
		h.findViewById(R.id.filter_button).performClick();
		// The filter button toggles the panel, so two clicks leave it hidden.
		h.findViewById(R.id.filter_button).performClick();
		assertEquals(View.GONE, filter.getVisibility());
	}

	@Test
	public void emptyRangeSaysNoDataAndShowsTheFilter() {
		QuaHistoryActivity_ h = history();
		pick(h, R.id.quahistory_startdateEt, 2000, 0, 1);
		pick(h, R.id.quahistory_enddateEt, 2000, 0, 31);
		assertEquals("2000-01-01", FeedbackTest.text(h, R.id.quahistory_startdateEt));
		assertEquals("2000-01-31", FeedbackTest.text(h, R.id.quahistory_enddateEt));
		h.findViewById(R.id.quahistory_query).performClick();
		TestSupport.waitFor(() -> "该查询条件下没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// A count of 2 is the header and footer alone; with no data, the filter panel stays
		// visible.
		assertEquals(2, ((ListView) h.findViewById(R.id.quahistory_listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, h.findViewById(R.id.quahistory_filter_rl).getVisibility());
	}

	@Test
	public void rowOpensDetailsWithProductsAndImages() {
		QuaHistoryActivity_ h = history();
		h.findViewById(R.id.quahistory_reset).performClick();
		// Position 2 is the second record, which has a product code, one product row and one
		// image.
		QuaHistoryDetailsActivity_ d = open(query(h, 3), 2);
		assertEquals("1101001", FeedbackTest.text(d, R.id.quahistorydetails_cpdmtv));
		assertEquals("FK20250412001", FeedbackTest.text(d, R.id.quahistorydetails_fkdhtv));
		assertEquals("电工产品", FeedbackTest.text(d, R.id.quahistorydetails_cydmmctv));
		assertEquals("杭州鸿达电器有限公司", FeedbackTest.text(d, R.id.quahistorydetails_khmctv));
		assertEquals("0571-86880001", FeedbackTest.text(d, R.id.quahistorydetails_lxdhtv));
		assertEquals("已安排更换同批次面板 20 只。", FeedbackTest.text(d, R.id.quahistorydetails_hftv));
		ListView products = d.findViewById(R.id.quahistorydetails_product_list);
		assertEquals(1, products.getAdapter().getCount());
		// The adapter has its row at once, but the child view exists only after layout, so the
		// test waits for it.
		TestSupport.waitFor(() -> products.getChildCount() == 1);
		List<String> row = TestSupport.texts(products.getChildAt(0));
		assertTrue(row.toString(), row.contains("HT2025-0311") && row.contains("使用过程"));
		assertEquals(1, ((GridView) d.findViewById(R.id.quahistorydetails_hktpGv)).getAdapter().getCount());
	}

	@Test
	public void recordWithoutProductsShowsDetails() {
		QuaHistoryActivity_ h = history();
		h.findViewById(R.id.quahistory_reset).performClick();
		ListView list = query(h, 3);
		QuaHistoryDetailsActivity_ d = open(list, 3);
		assertEquals("FK20250305004", FeedbackTest.text(d, R.id.quahistorydetails_fkdhtv));
		// A record with no product code shows the placeholder text instead.
		assertEquals("暂无", FeedbackTest.text(d, R.id.quahistorydetails_cpdmtv));
		assertEquals("已电话回访，系安装不当。", FeedbackTest.text(d, R.id.quahistorydetails_hftv));
		assertEquals(0, ((ListView) d.findViewById(R.id.quahistorydetails_product_list)).getAdapter().getCount());
		// An empty product list shows the nulltv message.
		assertEquals(View.VISIBLE, d.findViewById(R.id.quahistorydetails_nulltv).getVisibility());
		// 第一个产品没有产品代码
		assertEquals("暂无", FeedbackTest.text(open(list, 1), R.id.quahistorydetails_cpdmtv));
	}
}
