// 代替 android-pdfview (com.joanzapata.pdfview) 的 PDFView: 不渲染页面的简单替身.
// 读文件, 数出 PDF 的页数 (页对象 "/Type /Page" 的个数, 没有时取 /Count), 报给监听器;
// 画一张空白页和 "第 i / n 页"; 往上划翻到下一页, 往下划翻到上一页.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean loaded;
	private int pageCount;
	private int currentPage;	// 从 1 开始
	private OnPageChangeListener onPageChangeListener;
	private float downY;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private int defaultPage = 1;
		private OnPageChangeListener onPageChange;
		private OnLoadCompleteListener onLoad;

		Configurator(File file) {
			this.file = file;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener listener) {
			onPageChange = listener;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener listener) {
			onLoad = listener;
			return this;
		}

		public void load() {
			pageCount = countPages(file);
			loaded = true;
			currentPage = 0;
			onPageChangeListener = onPageChange;
			if (onLoad != null) {
				onLoad.loadComplete(pageCount);
			}
			if (pageCount > 0) {
				showPage(defaultPage);
			}
			invalidate();
		}
	}

	private void showPage(int page) {
		page = Math.max(1, Math.min(page, pageCount));
		if (page == currentPage) {
			return;
		}
		currentPage = page;
		invalidate();
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageChanged(currentPage, pageCount);
		}
	}

	/** PDF 的页数; 读不了或不是 PDF 时为 0 */
	static int countPages(File file) {
		String text;
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				text = out.toString("ISO-8859-1");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return 0;
		}
		if (!text.startsWith("%PDF")) {
			return 0;
		}
		int pages = 0;
		Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
		while (m.find()) {
			pages++;
		}
		if (pages == 0) {
			// 页对象在压缩的对象流里: 取根 Pages 的 /Count (最大的那个)
			m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
			while (m.find()) {
				pages = Math.max(pages, Integer.parseInt(m.group(1)));
			}
		}
		return pages;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.LTGRAY);
		if (!loaded) {
			return;
		}
		float w = getWidth(), h = getHeight();
		float cy = h / 2 - (paint.descent() + paint.ascent()) / 2;
		if (pageCount == 0) {
			paint.setColor(Color.DKGRAY);
			canvas.drawText("无法打开此文件", w / 2, cy, paint);
			return;
		}
		// A4 比例的白页, 四周留边
		float margin = w / 20;
		float pw = Math.min(w - 2 * margin, (h - 2 * margin) * 210 / 297);
		float ph = pw * 297 / 210;
		paint.setColor(Color.WHITE);
		canvas.drawRect((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText("第 " + currentPage + " / " + pageCount + " 页", w / 2, cy, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return pageCount > 0;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			if (Math.abs(dy) > getHeight() / 8f) {
				showPage(dy < 0 ? currentPage + 1 : currentPage - 1);
			}
			return true;
		}
		return true;
	}
}
