// 代替 SlidingMenu (com.jeremyfeinstein.slidingmenu.lib) 的 SlidingMenu: 一个普通的 FrameLayout,
// attachToActivity 后接管界面的内容; 菜单放在一侧, 打开时内容让出菜单的宽度, 点内容区收起菜单.
// 没有滑动手势和动画.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** 菜单在右边 (其他值: 左边) */
	public static final int RIGHT = 1;
	/** 不能滑动打开菜单 (这里都不能滑动) */
	public static final int TOUCHMODE_NONE = 2;
	/** 只移动界面的内容, 不含标题栏 */
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;	// 菜单
	private final FrameLayout above;	// 界面的内容
	private final View shadow;
	private int mode;
	private int behindWidth;
	private int shadowWidth;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		shadow = new View(context);
		behind.addView(shadow);
		behind.setVisibility(GONE);
		addView(behind);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layoutBehind();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutBehind();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		layoutBehind();
	}

	public void setTouchModeAbove(int touchMode) {
		// 这里没有滑动手势, 菜单只由 toggle/showMenu 打开
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		layoutBehind();
	}

	public void setFadeDegree(float degree) {
		// 没有滑动过程, 也就没有渐变
	}

	public void setMenu(View menu) {
		behind.addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 把界面的内容移到菜单上面, 自己放进界面 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		above.setTranslationX(mode == RIGHT ? -behindWidth : behindWidth);
	}

	public void showContent() {
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(GONE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void layoutBehind() {
		int side = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		behind.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, side));
		// 阴影在菜单靠内容的一边
		shadow.setLayoutParams(new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT,
				side == Gravity.RIGHT ? Gravity.LEFT : Gravity.RIGHT));
	}

	private boolean inMenu(MotionEvent ev) {
		return ev.getX() >= behind.getLeft() && ev.getX() < behind.getRight();
	}

	/** 菜单打开时, 点内容区只收起菜单 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && !inMenu(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing || inMenu(ev)) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
