/* Stand-in for the com.ccw.abase library (not served by any registry): base activity with the init/afterInject/afterView hooks. */
package com.ccw.abase.core.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ccw.abase.core.Abase;

public class AFragmentActivity extends FragmentActivity {

	/**
	 * 没有经过 MainActivity 直接打开的页面也要让 T、ResKit、NetworkKit 有 context。
	 * 在 attachBaseContext 里设置：AndroidAnnotations 生成的 onCreate 在 super.onCreate 之前就调用 @AfterInject 方法。
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		if (Abase.getContext() == null) {
			Abase.setContext(getApplicationContext());
		}
	}

	/*
	 * 以下钩子由子类覆盖；基类不调用它们：子类用 @AfterInject / @AfterViews 标注，
	 * 由 AndroidAnnotations 调用，未标注的（HSignMapActivity.init）由子类自己在 onCreate 调用。
	 */
	protected void init() {
	}

	protected void afterInject() {
	}

	protected void afterView() {
	}
}
