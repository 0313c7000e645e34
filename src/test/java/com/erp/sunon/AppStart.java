/*
 * Launches SplashActivity_ and checks that it starts MainActivity_. Then it lets the main screen
 * load, prints its texts and renders it to a PNG.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.activity.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the launcher with the stand-in servers up, the splash animation,
 * then the main screen; prints the texts it shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.servers();
		SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
		// Five seconds of main-looper time let the splash's delayed work run without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		// Built from the captured intent, so MainActivity_ receives whatever extras the splash
		// passed.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		// Runs for three real seconds. Each round runs 100 ms of queued main-thread work, then
		// sleeps 50 ms so background threads can post their results.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		View root = main.getWindow().getDecorView();
		System.out.println("== main screen ==");
		for (String text : TestSupport.texts(root)) {
			System.out.println(text);
		}
		// Sized to the laid-out decor view; createBitmap throws if either side is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		// try-with-resources closes the stream even if compression fails.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png.getAbsolutePath());
	}
}
