/*
 * Tests the news, new goods and sales promotion screens and the promotion PDF viewer against data
 * the tests can read and extend through StandIns.erpData. Each screen is either opened from the
 * home fragment of MainActivity_ or built directly. The static helpers fromHome, tile and next
 * follow the chain of screens by building each activity from the intent the previous one started;
 * OaTest reuses them. rows counts list data without the pull-to-refresh header and footer, and
 * waitFor polls until background loads land. The PDF failure test swaps the AndroidAnnotations
 * BackgroundExecutor to run a task by hand, and tearDown puts the default executor back.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ccw.abase.core.Abase;
import com.erp.sunon.model.NewGoodsModel;
import com.erp.sunon.model.NewModel;
import com.erp.sunon.model.SaleModel;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.activity.NewGoodsActivity_;
import com.erp.sunon.ui.activity.NewGoodsDetailsActivity_;
import com.erp.sunon.ui.activity.NewsActivity_;
import com.erp.sunon.ui.activity.NewsDetailsActivity_;
import com.erp.sunon.ui.activity.SaleActivity_;
import com.erp.sunon.ui.activity.SaleDetailsActivity_;
import com.erp.sunon.ui.activity.SalePDFActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.StandIns;

/** 资讯、新品、营销活动及其 PDF: 从首页打开, 对着 ERP 替身分页、搜索、进详情、下载. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		TestSupport.servers();
		// Cleared so no context from an earlier test lingers; Abase.getContext() is read in this
		// file only after an activity has been set up.
		Abase.setContext(null);
	}

	@Test
	public void newsReloadsSearchesAndOpensDetail() {
		NewsActivity_ news = fromHome(NewsActivity_.class, home -> home.findViewById(R.id.home_click_more).performClick());
		PullToRefreshListView list = news.findViewById(R.id.home_listview_news);
		// The first page gives eight rows; position 1 is the first data row because the refresh
		// header sits at position 0.
		TestSupport.waitFor(() -> rows(list) == 8);
		assertEquals("夏季经销商订货会报名开始", ((NewModel) list.getItemAtPosition(1)).getTitle());

		// 下拉: 重新取第 1 页, 替换而不是追加
		list.pullDownToRefresh();
		// The refresh is done once the header hides; the count is still eight, so the reloaded
		// page replaced the rows instead of being appended.
		TestSupport.waitFor(() -> !list.isHeaderShown());
		assertEquals(8, rows(list));

		((SearchView) news.findViewById(R.id.news_searchview)).setQuery("经销商", false);
		// The query filters at once, with no wait: two of the eight titles contain the search
		// term.
		assertEquals(2, rows(list));
		// 搜索中下拉: 新来的新闻也按搜索词显示
		JSONObject added = new JSONObject();
		added.put("id", 99);
		added.put("title", "经销商培训班开课");
		added.put("submit_date", "2025-07-01");
		// Adds a matching item to the data the list is loaded from, so the next refresh, with the
		// query still set, shows three matches.
		StandIns.erpData().getJSONArray("news").add(added);
		list.pullDownToRefresh();
		TestSupport.waitFor(() -> !list.isHeaderShown());
		assertEquals(3, rows(list));
		// Position 3 counts the header, so it is the third matching row, an item that was already
		// there rather than the one just added.
		list.performItemClick(null, 3, 3);
		NewsDetailsActivity_ detail = next(news, NewsDetailsActivity_.class);
		assertEquals("公司召开 2025 年度经销商大会", text(detail, R.id.details_title));
		assertEquals("2025-01-12", text(detail, R.id.details_time));
	}

	@Test
	public void newsLastPageSaysNoMoreData() {
		// Built directly, without the home screen; the eight rows are the only page, so pulling up
		// brings the no-more-data toast and leaves the count unchanged.
		NewsActivity_ news = Robolectric.buildActivity(NewsActivity_.class).setup().get();
		PullToRefreshListView list = news.findViewById(R.id.home_listview_news);
		TestSupport.waitFor(() -> rows(list) == 8);
		list.pullUpToRefresh();
		TestSupport.waitFor(() -> !list.isFooterShown());
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(8, rows(list));
	}

	@Test
	public void newGoodsPageForGuestAndOpenDetail() {
		NewGoodsActivity_ goods = fromHome(NewGoodsActivity_.class, home -> tile(home, 0));
		PullToRefreshListView list = goods.findViewById(R.id.home_listview_newgoods);
		// New goods arrive in pages of twenty; pulling up appends the last two, which makes
		// position 22 the last data row.
		TestSupport.waitFor(() -> rows(list) == 20);
		list.pullUpToRefresh();
		TestSupport.waitFor(() -> rows(list) == 22);
		assertEquals("公司产品选型手册 2024 版", ((NewGoodsModel) list.getItemAtPosition(22)).getTitle());

		list.performItemClick(null, 1, 1);
		NewGoodsDetailsActivity_ detail = next(goods, NewGoodsDetailsActivity_.class);
		assertEquals("公司产品选型手册 2025 版", text(detail, R.id.details_title));
		ImageView image = detail.findViewById(R.id.details_image);
		// The image loads asynchronously, so the test waits until the drawable is a bitmap 160
		// pixels wide.
		TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
	}

	@Test
	public void newGoodsFailureShowsRetryThatReloads() {
		// Stopping StandIns before the screen loads makes the first request fail, which should
		// show the retry view and the httpError toast.
		StandIns.stop();
		NewGoodsActivity_ goods = Robolectric.buildActivity(NewGoodsActivity_.class).setup().get();
		View retry = goods.findViewById(R.id.newgoods_clickToLoad);
		TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(goods.getString(R.string.httpError), ShadowToast.getTextOfLatestToast());

		// Calling servers again before the click lets the retry load the first page, after which
		// the retry view is hidden.
		TestSupport.servers();
		retry.performClick();
		TestSupport.waitFor(() -> rows(goods.findViewById(R.id.home_listview_newgoods)) == 20);
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void saleRowsOpenDetailOrPdf() {
		// Promotions are loaded after a login; the list then holds four rows.
		TestSupport.login("zhangwei", "123456");
		SaleActivity_ sale = fromHome(SaleActivity_.class, home -> tile(home, 1));
		ListView list = sale.findViewById(R.id.home_listview_sale);
		TestSupport.waitFor(() -> rows(list) == 4);

		// Row 2 opens the details screen, while row 1 opens the PDF viewer and passes the
		// SaleModel as the saleModel extra.
		list.performItemClick(null, 2, 2);
		SaleDetailsActivity_ detail = next(sale, SaleDetailsActivity_.class);
		assertEquals("照明产品安装培训要点", text(detail, R.id.details_title));
		list.performItemClick(null, 1, 1);
		Intent pdf = shadowOf(sale).getNextStartedActivity();
		assertEquals(SalePDFActivity_.class.getName(), pdf.getComponent().getClassName());
		assertEquals("sale-promotion.pdf", ((SaleModel) pdf.getSerializableExtra("saleModel")).getPdf_name());
	}

	@Test
	public void salePdfDownloadsShowsAndIsReused() {
		Intent intent = pdfIntent();
		SalePDFActivity_ pdf = Robolectric.buildActivity(SalePDFActivity_.class, intent).setup().get();
		// The page label "1 / 3" appears only after the file is downloaded and rendered, and by
		// then the loading dialog must be closed.
		TestSupport.waitFor(() -> "1 / 3".equals(text(pdf, R.id.salepdf_page)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File file = new File(Environment.getExternalStorageDirectory(), "hongyar_ERP/sale-promotion.pdf");
		// The saved copy must have the same length as the served file, so a partial download would
		// fail here.
		assertEquals(new File("stubs/standin/files/sale-promotion.pdf").length(), file.length());

		// 已下载完整的文件不再下载: 服务器停了也照样打开
		StandIns.stop();
		// Same intent with StandIns stopped: the viewer must open the file already on external
		// storage.
		SalePDFActivity_ again = Robolectric.buildActivity(SalePDFActivity_.class, intent).setup().get();
		TestSupport.waitFor(() -> "1 / 3".equals(text(again, R.id.salepdf_page)));
	}

	@Test
	public void salePdfFailureShowsMessageAndRetry() throws InterruptedException {
		Intent intent = pdfIntent();
		// 没有网络: 后台下载方法 (这里等界面布局好后在另一个线程上跑) 让主线程关加载框、显示重试区
		ConnectivityManager cm = (ConnectivityManager) Abase.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		// A null active network makes the download path report that there is no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Collects background tasks in a list instead of running them, so the test decides when
		// and on which thread the download runs.
		BackgroundExecutor.setExecutor(tasks::add);
		SalePDFActivity_ pdf = Robolectric.buildActivity(SalePDFActivity_.class, intent).setup().get();
		// Lets the main looper run for a second so the download task is queued; tasks.get(0)
		// relies on it being there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// BackgroundExecutor 把后台方法抛出的异常交给默认处理者
		AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Records any exception from the worker thread; the previous handler is restored right
		// after join so other tests keep it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.set(e));
		Thread worker = new Thread(tasks.get(0));
		worker.start();
		worker.join();
		Thread.setDefaultUncaughtExceptionHandler(old);
		// The no-network case must report through the UI, not by throwing.
		assertNull(thrown.get());
		View retry = pdf.findViewById(R.id.common_clickToLoad);
		TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(pdf.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 有网络但下载失败, 重试区再次出现
		BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
		shadowOf(cm).setActiveNetworkInfo(on);
		StandIns.stop();
		retry.performClick();
		// Retry hides itself on the click, before the failed download shows it again.
		assertEquals(View.GONE, retry.getVisibility());
		TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("文件下载出错", ShadowToast.getTextOfLatestToast());
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, since the BackgroundExecutor setting is static and would
		// otherwise carry into later tests.
		BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
	}

	/** 登录后在营销活动列表点第一行 (PDF) 得到的 intent */
	private static Intent pdfIntent() {
		// Logs in and returns the intent started by row 1, the PDF row, so both PDF tests begin
		// from the same intent.
		TestSupport.login("zhangwei", "123456");
		SaleActivity_ sale = Robolectric.buildActivity(SaleActivity_.class).setup().get();
		ListView list = sale.findViewById(R.id.home_listview_sale);
		TestSupport.waitFor(() -> rows(list) == 4);
		list.performItemClick(null, 1, 1);
		return shadowOf(sale).getNextStartedActivity();
	}

	/** 打开主界面, 在首页上点一下, 再打开它启动的页面 */
	static <T extends Activity> T fromHome(Class<T> type, Consumer<View> click) {
		// mFragments[0] is the home fragment; the click must start exactly an activity of the
		// given type, or next fails its assertion.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		click.accept(main.mFragments[0].getView());
		return next(main, type);
	}

	static void tile(View home, int position) {
		((GridView) home.findViewById(R.id.home_gridview)).performItemClick(null, position, position);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Reads the intent the previous activity started and builds the target from it, so its
		// extras reach the new activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 列表的数据行数 (不算刷新头尾) */
	static int rows(ListView list) {
		// For example, eight items with one header and one footer give a getCount of 10 and 8
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
