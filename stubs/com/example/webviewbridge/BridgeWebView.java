// 代替 JsBridge (com.example.webviewbridge) 的 BridgeWebView: 可放进布局的 WebView.
// 页面的 JS 调用 WebViewJavascriptBridge.callHandler(名字, 数据, 回调id):
// 在主线程里交给同名注册的 handler (没有时交给默认 handler);
// handler 回复时在页面上执行 bridgeCallBack(回调id, 回复) (回调id 为空时不回复).
package com.example.webviewbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	/** 给页面的 JS 接口 */
	public class Bridge {

		@JavascriptInterface
		public void callHandler(final String handlerName, final String data, final String callbackId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = handlers.get(handlerName);
					if (handler == null) {
						handler = defaultHandler;
					}
					if (handler != null) {
						handler.handler(data, new Answer(callbackId));
					}
				}
			});
		}
	}

	private class Answer implements CallBackFunction {
		private final String callbackId;

		Answer(String callbackId) {
			this.callbackId = callbackId;
		}

		@Override
		public void onCallBack(String data) {
			if (callbackId == null || callbackId.length() == 0) {
				return;
			}
			final String script = "window.bridgeCallBack && bridgeCallBack(" + JSONObject.quote(callbackId) + ", "
					+ JSONObject.quote(data) + ")";
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					evaluateJavascript(script, null);
				}
			});
		}
	}
}
