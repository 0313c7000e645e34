/*
 * Drives app start under Robolectric: the splash screen is built, the paused main looper is moved
 * five seconds on so the splash's delayed hand-off runs, and the intent it starts is used to build
 * the main screen. The main screen is then checked tab by tab by clicking the children of its
 * indicator bar. After each click, assertShown compares the mFragments array with which fragment
 * is visible. setUp resets the StandIns servers before each run, so start-up requests always see
 * seeded data.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.activity.SplashActivity_;
import com.erp.sunon.ui.fragment.FragmentContacts_;
import com.erp.sunon.ui.fragment.FragmentHome_;
import com.erp.sunon.ui.fragment.FragmentUser_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, then the main screen whose tab bar switches between its three fragments. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	@Test
	public void splashOpensMainAndTabsSwitch() {
		SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		// idleFor moves the looper's clock forward as well as running tasks. Without it a delayed
		// transition never fires and getNextStartedActivity returns null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// 新平台 (targetSdk 24 起) 不再允许全局可读的偏好文件; 主界面照样要能打开
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		// Building the main screen from the splash's own intent keeps whatever extras the splash
		// put on it.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		assertShown(main, 0, FragmentHome_.class);
		ViewGroup indicator = main.findViewById(R.id.indicator);
		// The indicator's children are indexed in the same order as mFragments, so child 1 must
		// bring up slot 1.
		indicator.getChildAt(1).performClick();
		assertShown(main, 1, FragmentContacts_.class);
		indicator.getChildAt(2).performClick();
		assertShown(main, 2, FragmentUser_.class);
		indicator.getChildAt(0).performClick();
		assertShown(main, 0, FragmentHome_.class);
	}

	/**
	 * Idles first so the fragment transaction posted by the click is committed before visibility
	 * is read. The tab's slot must hold the expected type and be visible. Every other slot must be
	 * null (never created) or hidden.
	 */
	private static void assertShown(MainActivity_ main, int tab, Class<?> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = main.mFragments[tab];
		assertTrue(type.isInstance(shown));
		assertTrue(shown.isVisible());
		for (Fragment other : main.mFragments) {
			assertTrue(other == shown || other == null || !other.isVisible());
		}
	}
}
