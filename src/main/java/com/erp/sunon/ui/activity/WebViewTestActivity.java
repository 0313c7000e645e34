/*
 * Shows one approval request as a web page. afterViews reads the ChildItem passed in the launching
 * Intent and the cached login record, builds the page address from their fields, and loads it into
 * the bridge web view. It also registers a "callBack" bridge handler: when the page calls it, the
 * activity returns RESULT_OK to its caller and closes. The back button walks the web history
 * before it closes the activity.
 */
package com.erp.sunon.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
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

@EActivity(R.layout.activity_test_webview)
public class WebViewTestActivity extends BaseActivity {

	@ViewById
	protected ImageButton back_btn;
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected BridgeWebView webView;

	static final protected int RESULT_CODE = 0;
	protected ChildItem childItem; // 页面传递过来的数据

	ValueCallback<Uri> mUploadMessage;

	@AfterViews
	protected void afterViews() {
		// Requires the launching Intent to carry extras with a Serializable under "ChildModel";
		// getExtras() returns null when there are no extras, and this line would then throw.
		childItem = (ChildItem) getIntent().getExtras().getSerializable("ChildModel");
		home_news_title.setText(R.string.expense_detail_name);

		webView.setDefaultHandler(new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
			}

		});

		webView.setWebChromeClient(new WebChromeClient());

		String loginresult = getCacheStr("HUserData");

		// The cached user record is JSON parsed by fastjson into the LoginModel field; the result
		// is used at once, so the cache entry must exist and parse.
		loginModel = JSON.parseObject(loginresult, LoginModel.class);
		String ecology_id = loginModel.getEcologyid();
		String requestid = childItem.getRequestid();
		String newflag = childItem.getNewflag();
		String nodeid = childItem.getNodeid();
		// The request fields are joined with hyphens in a fixed order: newflag 1, requestid 200,
		// nodeid 3 and ecology id 7 give a path ending in SGE00014-1-200-3-7.
		String url = "http://erp.example:9106/app/web/requestview/SGE00014-" + newflag + "-" + requestid + "-" + nodeid + "-" + ecology_id;

		webView.loadUrl(url);

		// The page's data is ignored, and any call finishes with RESULT_OK and an empty Intent, so
		// the caller learns only that the page finished.
		webView.registerHandler("callBack", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				WebViewTestActivity.this.finish();
			}

		});

	}

	@Click
	protected void back_btn() {
		// Steps back through pages visited inside the web view first, and closes the activity only
		// when no history is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
}
