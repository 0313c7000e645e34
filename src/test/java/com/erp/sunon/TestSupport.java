/*
 * Shared helpers for the Robolectric tests, which run with a paused main looper. waitFor drains
 * that looper over and over while background requests finish on real threads, polling a condition
 * under a 15-second wall-clock limit. login and the work-plan helpers build on waitFor. texts
 * walks a view tree depth-first, collecting visible non-empty text that the list assertions
 * compare against.
 */
package com.erp.sunon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.erp.sunon.ui.activity.LoginActivity_;
import com.erp.sunon.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Test helpers: the stand-in servers, and waiting for background work and the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in servers once and puts their data back to its seed. */
	public static void servers() {
		StandIns.start();
		// Resetting after every start gives each test the same seed, whatever earlier tests wrote.
		StandIns.reset();
	}

	/** Runs the main looper until the condition holds (background requests call back on it). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline uses wall-clock time, not looper time, because the work being waited on
		// runs on real threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass first delivers the callbacks that background threads have posted since the
			// last pass, and only then checks the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// fail throws an AssertionError, so the loop ends here with a failed test.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short sleep lets background threads make progress instead of spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption is rethrown unchecked, so callers need no throws clause.
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs in through the login screen (SUNON00001 against the stand-in) and waits for it to close. */
	public static void login(String name, String password) {
		// 登录后的消息同步会显示主界面 (MainActivity 的静态视图) 的小红点; 未开过主界面时给它一个占位视图
		if (MainActivity.fragment_indicator_hideimg == null) {
			// Set only when null, so a view left by an earlier main screen is kept.
			MainActivity.fragment_indicator_hideimg = new LinearLayout(RuntimeEnvironment.getApplication());
		}
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((EditText) login.findViewById(R.id.login_edit_name)).setText(name);
		((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
		// The click starts an asynchronous request. A login that never closes the screen ends in
		// waitFor's 15-second timeout rather than a later, less clear failure.
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// isShown is false when this view or any ancestor is not visible, so a hidden branch is
		// skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out, so blank labels don't shift the indexes that callers compare
		// with subList.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Visiting children in index order gives layout order; a list row yields, for example,
			// its title before its state label.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
