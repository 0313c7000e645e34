/*
 * Tests the OA approval flow on web pages. The list page starts the request page for a result, and
 * the request page loads its requestview address. Its back button walks web history before
 * finishing, and the page's callBack returns RESULT_OK. page calls the bridge's Java interface
 * directly and idles the main looper so posted work runs before the assertions.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ccw.abase.core.Abase;
import com.erp.sunon.model.ChildItem;
import com.erp.sunon.ui.activity.OAWebViewActivity_;
import com.erp.sunon.ui.activity.WebViewTestActivity_;
import com.example.webviewbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * OA 审批: 列表页点一条请求, 打开请求页; 请求页加载该请求的 requestview 地址, 页面的 callBack 交回 RESULT_OK 并关闭.
 * Robolectric 的 WebView 不跑 JavaScript: 像页面那样调用桥的 JavaScript 接口.
 */
@RunWith(RobolectricTestRunner.class)
public class OaTest {

	@Before
	public void setUp() {
		TestSupport.servers();
		// Abase context cleared before each test, as in NewsTest.
		Abase.setContext(null);
	}

	@Test
	public void requestPageLoadsItsUrlAndAnswersCallBack() {
		TestSupport.login("zhangwei", "123456");
		OAWebViewActivity_ oa = NewsTest.fromHome(OAWebViewActivity_.class, home -> NewsTest.tile(home, 3));
		BridgeWebView list = oa.findViewById(R.id.webView);
		// The list page loads its address during setup, so no wait is needed.
		assertEquals("http://erp.example:9106/app/web/requestlist/1021", shadowOf(list).getLastLoadedUrl());

		// A callBack with a requestid on the list page starts the request page for a result,
		// passing the data as a ChildItem extra.
		page(list, "{\"requestid\":\"3051\",\"newflag\":\"1\",\"nodeid\":\"27\"}");
		ShadowActivity.IntentForResult started = shadowOf(oa).getNextStartedActivityForResult();
		assertEquals(WebViewTestActivity_.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("3051", ((ChildItem) started.intent.getSerializableExtra("ChildModel")).getRequestid());

		WebViewTestActivity_ request = Robolectric.buildActivity(WebViewTestActivity_.class, started.intent).setup().get();
		assertEquals("审批详情", ((TextView) request.findViewById(R.id.home_news_title)).getText().toString());
		BridgeWebView view = request.findViewById(R.id.webView);
		// The requestview address is built from the request's fields; requestid 3051 and nodeid 27
		// both appear in it.
		String url = "http://erp.example:9106/app/web/requestview/SGE00014-1-3051-27-1021";
		assertEquals(url, shadowOf(view).getLastLoadedUrl());

		// 页面里点了链接后, 返回键回到请求页 (Robolectric 的 WebView 不记历史, 这里代记)
		ShadowWebView shadow = shadowOf(view);
		// Two history entries make going back possible, so the back button returns to the first
		// entry instead of finishing.
		shadow.pushEntryToHistory(url);
		shadow.pushEntryToHistory(url + "#log");
		request.findViewById(R.id.back_btn).performClick();
		assertEquals(url, view.getUrl());
		assertFalse(request.isFinishing());

		// A callBack from the request page sets RESULT_OK and finishes it.
		page(view, "{\"result\":\"ok\"}");
		assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
		assertTrue(request.isFinishing());

		// 列表页收到结果后刷新; 没有历史时返回键关闭
		shadowOf(oa).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertEquals(1, shadowOf(list).getReloadInvocations());
		oa.findViewById(R.id.back_btn).performClick();
		assertTrue(oa.isFinishing());
	}

	/** 页面的 JS 调用 WebViewJavascriptBridge.callHandler("callBack", 数据, 回调id) */
	private static void page(BridgeWebView view, String data) {
		((BridgeWebView.Bridge) shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")).callHandler("callBack", data, "");
		// Bridge handlers may post to the main thread; idling runs them before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
