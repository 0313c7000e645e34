// 代替 android-pdfview (com.joanzapata.pdfview.listener) 的 OnLoadCompleteListener: 文件读完时回调总页数
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

	void loadComplete(int nbPages);
}
