/*
 * Covers attendance check-in on the map screen and on the screen without a map. Location fixes are
 * built in the test and passed straight to each screen's location listener, and the device id is
 * set on the shadow TelephonyManager. The screens show the user's name, the day's check-in count,
 * the last check-in time, and a button whose drawable tells whether the fix is inside a fence.
 * Tests cover device binding through a dialog, refusal when two other devices are already bound,
 * refusal outside every fence, and relocating on resume and refresh. A login and a device id must
 * be set before a screen is built.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.ccw.abase.core.Abase;
import com.erp.sunon.ui.activity.BaseActivity;
import com.erp.sunon.ui.activity.HSignActivity_;
import com.erp.sunon.ui.activity.HSignMapActivity;
import com.erp.sunon.ui.activity.MainActivity_;
import com.erp.sunon.ui.fragment.FragmentFunctions_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Attendance check-in (issue #9): with the map (HSignMapActivity) and without (HSignActivity_), fixes handed to the screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	private static final String BOUND = "867530021234567"; // zhangwei 已绑定的设备

	@Before
	public void setUp() {
		TestSupport.servers();
		// Abase is given the application context here.
		Abase.setContext(RuntimeEnvironment.getApplication());
		// Toasts are cleared so the latest toast always comes from the current test.
		ShadowToast.reset();
	}

	@Test
	public void mapCheckInFromFunctionsAndHome() {
		TestSupport.login("zhangwei", "123456");
		imei(BOUND);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The home grid's tile starts the map screen; only the target class is checked and that
		// intent is dropped.
		clickSign(main, R.id.home_gridview);
		assertEquals(HSignMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		FragmentFunctions_ func = Robolectric.buildActivity(FragmentFunctions_.class).setup().get();
		clickSign(func, R.id.func_gridview_work);
		// The functions grid's intent is kept so the same screen can be opened twice.
		Intent intent = shadowOf(func).getNextStartedActivity();

		HSignMapActivity sign = Robolectric.buildActivity(HSignMapActivity.class, intent).setup().get();
		// Before any fix, the camera sits at the screen's starting point.
		LatLng centre = ((MapView) sign.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(30.246449, centre.latitude, 1e-4);
		assertEquals(120.037052, centre.longitude, 1e-4);
		assertEquals("张伟", text(sign, R.id.sign_name));
		// This fix lies inside a fence, and the circle is drawn on the fence's centre, not the
		// fix: 30.2785 against 30.2786, radius 300.
		fix(sign, "lbs", 30.2786, 120.1299, "0571");
		// The circle appears only after the fix is handled off the test thread, so the test polls
		// the private field.
		TestSupport.waitFor(() -> ReflectionHelpers.getField(sign, "circle") != null);
		Circle circle = ReflectionHelpers.getField(sign, "circle");
		assertEquals(30.2785, circle.getCenter().latitude, 1e-6);
		assertEquals(300, circle.getRadius(), 0.1);
		assertEquals("0", text(sign, R.id.sign_num));
		// btn_kaoqin1 is the drawable for a fix inside a fence; btn_kaoqin is used outside.
		assertEquals(R.drawable.btn_kaoqin1, button(sign));

		sign.findViewById(R.id.sign_btn_in).performClick();
		TestSupport.waitFor(() -> "1".equals(text(sign, R.id.sign_num)));
		// The device id is already bound, so no binding dialog appears.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // 本机已绑定: 无绑定对话框
		assertShownToday(sign);

		// 再次打开: 当天次数与上次签到时间
		HSignMapActivity again = Robolectric.buildActivity(HSignMapActivity.class, intent).setup().get();
		// A fresh instance reads the count and last check-in time back from the server, so it
		// shows 1 after the fix.
		fix(again, "lbs", 30.2786, 120.1299, "0571");
		TestSupport.waitFor(() -> "1".equals(text(again, R.id.sign_num)));
		assertShownToday(again);
	}

	@Test
	public void checkInWithoutMap() {
		TestSupport.login("wangjl", "888888");
		imei("860000000000001");
		ActivityController<HSignActivity_> c = Robolectric.buildActivity(HSignActivity_.class).setup();
		HSignActivity_ sign = c.get();
		// Until a fix arrives, the location line shows the locating text.
		assertEquals("正在定位…", text(sign, R.id.sign_local));
		assertEquals("王建林", text(sign, R.id.sign_name));
		// With a city code the fix carries an address, which the screen shows as is.
		AMapLocation loc = fix(sign, "lbs", 31.1881, 121.4371, "021");
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin1);
		assertEquals(loc.getAddress(), text(sign, R.id.sign_local));

		sign.findViewById(R.id.sign_btn_in).performClick();
		// An unbound device gets a dialog first; the positive button binds it and checks in.
		AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("本机尚未绑定为考勤设备，是否绑定本机并签到？", shadowOf(bind).getMessage());
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "1".equals(text(sign, R.id.sign_num)));
		assertShownToday(sign);

		// 离开一下再回来: 重新定位
		c.pause().resume();
		// Pausing and resuming resets the location line and restarts onceClient; idling lets the
		// resume work run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在定位…", text(sign, R.id.sign_local));
		TestSupport.waitFor(() -> ((AMapLocationClient) ReflectionHelpers.getField(sign, "onceClient")).isStarted());

		sign.findViewById(R.id.sign_refresh).performClick();
		// The refresh button also resets the line to the locating text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在定位…", text(sign, R.id.sign_local));
	}

	@Test
	public void outsideEveryFence() {
		TestSupport.login("zhangwei", "123456");
		imei(BOUND);
		HSignActivity_ sign = Robolectric.buildActivity(HSignActivity_.class).setup().get();
		fix(sign, "lbs", 30.2786, 120.1299, "0571");
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin1);
		// 30.2590 is about 0.0196 degrees, roughly 2.2 km, south of the first fix, far beyond a
		// 300 m radius.
		fix(sign, "lbs", 30.2590, 120.1300, "0571"); // 同城, 离两处围栏都远
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin);
		sign.findViewById(R.id.sign_btn_in).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A click outside every fence only shows a toast, and the count stays 0.
		assertEquals("不在考勤范围内，无法签到", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(sign, R.id.sign_num));
	}

	@Test
	public void deviceBoundToAnotherPhone() {
		TestSupport.login("zhangwei", "123456");
		// This device is not bound yet, so the first check-in binds it through the dialog.
		imei("860000000000002");
		HSignMapActivity sign = openMap();
		sign.findViewById(R.id.sign_btn_in).performClick();
		AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(bind.isShowing());
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "1".equals(text(sign, R.id.sign_num)));

		// 已绑定两台, 都不是本机
		imei("860000000000003");
		HSignMapActivity third = openMap();
		// Dialogs are reset so the null check proves this click opened no dialog.
		ShadowDialog.reset();
		third.findViewById(R.id.sign_btn_in).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本机不是已绑定的考勤设备，无法签到", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// The refused check-in leaves the count at 1.
		assertEquals("1", text(third, R.id.sign_num));
	}

	@Test
	public void gpsFixTakesCityFromGeocoder() throws InterruptedException {
		TestSupport.login("zhangwei", "123456");
		imei(BOUND);
		HSignMapActivity sign = Robolectric.buildActivity(HSignMapActivity.class).setup().get();
		// A gps fix with no city code also has no address, yet the screen still finds the fence
		// and draws its circle.
		fix(sign, "gps", 29.8201, 121.5501, null);
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin1);
		Circle circle = ReflectionHelpers.getField(sign, "circle");
		assertEquals(29.82, circle.getCenter().latitude, 1e-6);
		// 29.8300 is about 0.0099 degrees, roughly 1.1 km, north of the fence fix.
		fix(sign, "gps", 29.8300, 121.5500, null); // 同城, 出了围栏
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin);
		// 回到围栏内: 定位结果交给主线程处理, 按钮变绿之前点签到不签
		fix(sign, "gps", 29.8201, 121.5501, null);
		Handler handler = ReflectionHelpers.getField(sign, "mHandler");
		// Message 1 on mHandler carries a fix to the main thread; tasks run one at a time until
		// none is queued.
		while (handler.hasMessages(1)) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // 主线程把定位交给逆地理编码
		}
		// Real time passes while the main looper is not idled, so anything posted back to it stays
		// pending until the click.
		Thread.sleep(1000);
		sign.findViewById(R.id.sign_btn_in).performClick();
		// The click comes before the button turns green again, so isShow stays false and no
		// check-in happens.
		assertFalse(sign.isShow());
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin1);
		// Once the fix is applied, the camera has moved to it.
		assertEquals(29.8201, ((MapView) sign.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-4);
	}

	/** 从功能页打开有地图的考勤, 在杭州总部围栏内定位 */
	private HSignMapActivity openMap() {
		FragmentFunctions_ func = Robolectric.buildActivity(FragmentFunctions_.class).setup().get();
		clickSign(func, R.id.func_gridview_work);
		HSignMapActivity sign = Robolectric.buildActivity(HSignMapActivity.class, shadowOf(func).getNextStartedActivity()).setup().get();
		// A fix inside the fence is sent, and the helper waits for the green button, so callers
		// can check in at once.
		fix(sign, "lbs", 30.2786, 120.1299, "0571");
		TestSupport.waitFor(() -> button(sign) == R.drawable.btn_kaoqin1);
		return sign;
	}

	/** 点宫格里的"考勤签到" */
	private static void clickSign(BaseActivity activity, int grid) {
		AdapterView<?> view = activity.findViewById(grid);
		// Tiles are found by their text rather than by index, so the tile order in the grid does
		// not matter.
		for (int i = 0; i < view.getChildCount(); i++) {
			if (TestSupport.texts(view.getChildAt(i)).contains("考勤签到")) {
				view.performItemClick(view.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no 考勤签到");
	}

	private static void imei(String id) {
		// The device id is what the screens compare against the devices bound on the server.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** 定位结果交给页面的定位监听 */
	private static AMapLocation fix(AMapLocationListener screen, String provider, double lat, double lng, String city) {
		AMapLocation loc = new AMapLocation(provider);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setCityCode(city);
		// With no city code the address stays null as well, like an unresolved gps fix.
		loc.setAddress(city == null ? null : "定位地址 " + lat + "," + lng);
		// The listener is called directly on the test thread; the screen does the rest of the
		// handling itself.
		screen.onLocationChanged(loc);
		return loc;
	}

	private static int button(BaseActivity sign) {
		// Returns the resource id the button's drawable was created from, to tell btn_kaoqin1 from
		// btn_kaoqin.
		return shadowOf(((ImageButton) sign.findViewById(R.id.sign_btn_in)).getDrawable()).getCreatedFromResId();
	}

	private static String text(BaseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 签到时间: 日期, 星期, 时间 */
	private static void assertShownToday(BaseActivity sign) {
		Date now = new Date();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), text(sign, R.id.sign_date));
		// The weekday name is formatted in the Chinese locale, the same way the screen shows it.
		assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(now), text(sign, R.id.sign_date2));
		// The exact check-in second is not known, so only the HH:mm:ss shape is checked.
		assertTrue(text(sign, R.id.sign_time).matches("\\d\\d:\\d\\d:\\d\\d"));
	}
}
