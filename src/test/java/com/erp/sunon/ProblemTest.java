/*
 * Tests the FAQ screen, reached from the home screen, through a session that starts with no
 * network. With no active network the screen shows a retry area and a toast. After connectivity is
 * restored, a retry loads four questions into an expandable list. Expanding a question renders its
 * cause and solution as HTML in web views, and the search view filters the questions.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import com.ccw.abase.core.Abase;
import com.erp.sunon.model.ProblemModel;
import com.erp.sunon.ui.activity.ProblemActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 常见问题: 从首页打开, 没网时的重试区, 问题展开为原因与解决办法, 搜索问题. */
@RunWith(RobolectricTestRunner.class)
public class ProblemTest {

	@Before
	public void setUp() {
		TestSupport.servers();
		Abase.setContext(null);
	}

	@Test
	public void faqRetriesExpandsAndSearches() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored before retrying.
		NetworkInfo on = cm.getActiveNetworkInfo();
		// With no active network, the screen shows the retry area and the not-network toast
		// instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		ProblemActivity_ faq = NewsTest.fromHome(ProblemActivity_.class, home -> NewsTest.tile(home, 2));
		View retry = faq.findViewById(R.id.common_clickToLoad);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(faq.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(on);
		// Retry reloads now that the network is back; the retry area is hidden once the four
		// questions arrive.
		retry.performClick();
		ExpandableListView list = faq.findViewById(R.id.problem_exlv);
		TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
		assertEquals(View.GONE, retry.getVisibility());

		// 点第 2 个问题: 展开它的原因与解决办法 (HTML)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Group position 1 is the second question, and list child 1 is the view clicked for it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The looper is advanced again so the expansion and the web view loads have run before the
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(list.isGroupExpanded(1));
		// Cause and solution are HTML shown in web views, so the check compares the data of the
		// last loadDataWithBaseURL.
		assertEquals("<p>新插座保护门与铜件弹力较大。</p>", html(list.findViewById(R.id.listchild_reason)));
		assertEquals("<p>属正常现象，使用数十次后即可顺畅。</p>", html(list.findViewById(R.id.listchild_solution)));

		((SearchView) faq.findViewById(R.id.problem_searchview)).setQuery("LED", false);
		// setQuery with submit false still filters, since the list follows the query text; only
		// one question matches LED.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("LED 筒灯通电后闪烁？", ((ProblemModel) list.getExpandableListAdapter().getGroup(0)).getFaq_question());
	}

	private static String html(WebView view) {
		// Returns the HTML string most recently passed to loadDataWithBaseURL on this web view.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}
}
