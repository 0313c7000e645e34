/*
 * A CheckBox whose button image is always replaced by check_switch_btn; the one-argument
 * constructor delegates with null attributes.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.erp.sunon.R;

/**
 * 开关按钮：选中为开，未选中为关
 *
 */
public class CheckSwitchButton extends CheckBox {

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(R.drawable.check_switch_btn);
	}
}
