// 代替 JsBridge (com.example.webviewbridge) 的 CallBackFunction: 把处理结果送回页面
package com.example.webviewbridge;

public interface CallBackFunction {

	void onCallBack(String data);
}
