/*
 * Hosts the OA approval pages in a bridge-enabled WebView. It loads the current user's
 * request-list page, built from the cached login's ecology id, and listens for the page's
 * "callBack" bridge call. Each call carries one request as JSON and opens the detail screen for a
 * result; an OK result reloads the list. The back button walks the WebView history before closing
 * the screen, and the WebView is destroyed along with the activity.
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.sunon.R;
import com.erp.sunon.model.ChildItem;
import com.erp.sunon.model.LoginModel;
import com.example.webviewbridge.BridgeHandler;
import com.example.webviewbridge.BridgeWebView;
import com.example.webviewbridge.CallBackFunction;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * OA审批：显示当前用户的待办请求列表页，点击一条请求打开详情页
 *
 */
@EActivity(R.layout.activity_test_webview)
public class OAWebViewActivity extends BaseActivity {

	@ViewById
	protected ImageButton back_btn;
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected BridgeWebView webView;

	/**
	 * Request code used to open the detail screen; onActivityResult matches on it before
	 * reloading.
	 */
	static final protected int REQUEST_CODE = 0;

	@AfterViews
	protected void afterViews() {
		home_news_title.setText(R.string.func_gridview_OA);

		// Messages sent to the default handler are accepted and dropped, and no response is passed
		// back to the page.
		webView.setDefaultHandler(new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
			}

		});

		webView.setWebChromeClient(new WebChromeClient());

		String loginresult = getCacheStr("HUserData");

		// A cached login must exist here, because its ecology id is appended to the list URL path.
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		String ecology_id = loginModel.getEcologyid();
		String url = "http://erp.example:9106/app/web/requestlist/" + ecology_id;

		webView.loadUrl(url);

		// 列表页传回所点的请求，打开请求详情
		webView.registerHandler("callBack", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// The bridge data is parsed straight into a ChildItem and passed as an intent
				// extra, so ChildItem has to be Serializable or Parcelable for putExtra to accept
				// it.
				ChildItem childItem = JSON.parseObject(data, ChildItem.class);
				Intent intent = new Intent(OAWebViewActivity.this, WebViewTestActivity_.class);
				intent.putExtra("ChildModel", childItem);
				startActivityForResult(intent, REQUEST_CODE);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 详情页处理完成后刷新列表
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			webView.reload();
		}
	}

	@Click
	protected void back_btn() {
		// Back first pops the WebView history, so a page opened from the list returns to the list
		// before the activity closes.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed and the WebView is destroyed only after the base onDestroy has
		// run.
		webView.removeAllViews();
		webView.destroy();
	}
}
