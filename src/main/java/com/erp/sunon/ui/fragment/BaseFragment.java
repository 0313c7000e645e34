/*
 * Base fragment that gives subclasses a resource helper, a root-view field and the host activity
 * cast to BaseActivity.
 */
package com.erp.sunon.ui.fragment;

import android.view.View;

import com.ccw.abase.core.fragment.AFragment;
import com.ccw.abase.kit.ResKit;
import com.erp.sunon.ui.activity.BaseActivity;

public class BaseFragment extends AFragment{
    public View mView;
	public ResKit resKit = new ResKit();
	public BaseActivity getMyActivity() {
		return (BaseActivity) getActivity();
	}

}
