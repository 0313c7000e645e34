/* Stand-in for the com.ccw.abase library (not served by any registry): base fragment with the init hook. */
package com.ccw.abase.core.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ccw.abase.core.Abase;

public class AFragment extends Fragment {

	/** 在 onAttach 里设置：AndroidAnnotations 生成的 onCreate 在 super.onCreate 之前就调用 @AfterInject 方法 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Abase.getContext() == null) {
			Abase.setContext(activity.getApplicationContext());
		}
	}

	/** 由子类覆盖并用 @AfterInject 标注，AndroidAnnotations 调用；基类不调用 */
	protected void init() {
	}
}
