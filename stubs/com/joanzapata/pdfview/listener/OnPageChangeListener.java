// 代替 android-pdfview (com.joanzapata.pdfview.listener) 的 OnPageChangeListener: 翻到某页时回调 (页码从 1 开始)
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

	void onPageChanged(int page, int pageCount);
}
