/*
 * Builds a horizontal bar of three equal-width tabs, each an icon over a label, from parallel
 * resource arrays indexed by tab number. A tap reads the tab's index from its tag, highlights that
 * tab through setIndicator, then tells the OnIndicateListener; the first tab starts highlighted.
 */
package com.erp.sunon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.sunon.R;

/**
 * 主界面底部的标签栏：首页、通讯录、我的
 *
 */
public class ViewIndicator extends LinearLayout implements View.OnClickListener {

	/**
	 * The three arrays must keep the same length and order; index i across them describes one tab.
	 */
	private static final int[] TAB_TEXTS = { R.string.tab_item_home,
			R.string.tab_item_contacts, R.string.tab_item_user };
	private static final int[] TAB_ICONS = { R.drawable.tab_home_normal,
			R.drawable.tab_contacts_normal, R.drawable.tab_user_normal };
	private static final int[] TAB_ICONS_FOCUSED = { R.drawable.tab_home_focused,
			R.drawable.tab_contacts_focused, R.drawable.tab_user_focused };

	/**
	 * Static, so setIndicator works without an instance, but each new ViewIndicator overwrites
	 * these slots; setIndicator acts on the views of the most recently built bar and needs one
	 * built first.
	 */
	private static ImageView[] mIcons = new ImageView[TAB_TEXTS.length];
	private static TextView[] mTexts = new TextView[TAB_TEXTS.length];
	private OnIndicateListener mOnIndicateListener;

	public ViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TAB_TEXTS.length; i++) {
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER_HORIZONTAL);
			tab.setTag(i);
			tab.setOnClickListener(this);

			ImageView icon = new ImageView(context);
			icon.setScaleType(ImageView.ScaleType.FIT_START);
			LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			iconlp.setMargins(0, 6, 0, 0);
			tab.addView(icon, iconlp);

			TextView text = new TextView(context);
			text.setText(TAB_TEXTS[i]);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			text.setGravity(Gravity.CENTER_HORIZONTAL);
			tab.addView(text);

			// Zero width with weight 1 splits the bar evenly among the tabs.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mIcons[i] = icon;
			mTexts[i] = text;
		}
		setIndicator(0);
	}

	/**
	 * 选中第which个标签
	 */
	public static void setIndicator(int which) {
		for (int i = 0; i < TAB_TEXTS.length; i++) {
			boolean focused = i == which;
			mIcons[i].setImageResource(focused ? TAB_ICONS_FOCUSED[i] : TAB_ICONS[i]);
			// The color is resolved through the label's resources because the method is static and
			// holds no Context.
			mTexts[i].setTextColor(mTexts[i].getResources().getColor(
					focused ? R.color.tab_text_focused : R.color.tab_text_normal));
		}
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		int which = (Integer) v.getTag();
		setIndicator(which);
		if (mOnIndicateListener != null) {
			mOnIndicateListener.onIndicate(v, which);
		}
	}

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}
}
