// 代替 JsBridge (com.example.webviewbridge) 的 BridgeHandler: 页面调用的 Java 处理者
package com.example.webviewbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
}
