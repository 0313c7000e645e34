/*
 * Drives the anti-counterfeit query screen, which the tests start directly, against the servers
 * that TestSupport prepares. check() types a code, taps the check button and waits until the
 * result row is visible, so assertions always read a finished answer. The tests then read the
 * result text, its colour and the count row. The genuine case also taps reset and expects the
 * first company checked, an empty code field and both result rows hidden again.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ccw.abase.core.Abase;
import com.erp.sunon.ui.activity.FakeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 防伪查询 (没有入口, 直接启动): 选公司、输入防伪码、查询, 正品绿色带查询次数, 其余红色; 重置. */
@RunWith(RobolectricTestRunner.class)
public class FakeTest {

	private FakeActivity_ fake;

	@Before
	public void setUp() {
		TestSupport.servers();
		// This runs before buildActivity, so whatever the activity does with Abase during setup()
		// sees the null context set here.
		Abase.setContext(null);
		fake = Robolectric.buildActivity(FakeActivity_.class).setup().get();
	}

	@Test
	public void genuineCodeShowsCountInGreenAndResetClears() {
		// Selects the second company, so the reset at the end has a choice to undo back to the
		// first one.
		fake.findViewById(R.id.fake_btn_c2).performClick();
		check("6901234500020002");
		assertEquals("正宗产品", text(R.id.fake_tv_result));
		assertEquals("2", text(R.id.fake_tv_count));
		// A genuine code colours both the result and the query count with honyar_green and shows
		// the count row; here the server reports 2 queries for this code.
		int green = fake.getResources().getColor(R.color.honyar_green);
		assertEquals(green, ((TextView) fake.findViewById(R.id.fake_tv_result)).getCurrentTextColor());
		assertEquals(green, ((TextView) fake.findViewById(R.id.fake_tv_count)).getCurrentTextColor());
		assertEquals(View.VISIBLE, fake.findViewById(R.id.fake_ll_count).getVisibility());

		fake.findViewById(R.id.fake_btn_reset).performClick();
		assertTrue(((RadioButton) fake.findViewById(R.id.fake_btn_c1)).isChecked());
		assertEquals("", text(R.id.fake_edit_fwm));
		assertEquals(View.GONE, fake.findViewById(R.id.fake_ll_result).getVisibility());
		assertEquals(View.GONE, fake.findViewById(R.id.fake_ll_count).getVisibility());
	}

	@Test
	public void unknownCodeShowsFakeInRed() {
		// No company is tapped here, so the query uses whichever one the screen starts on. An
		// unknown code gives the red result and leaves the count row hidden.
		check("6901234500029999");
		assertEquals("非正宗产品", text(R.id.fake_tv_result));
		assertEquals(fake.getResources().getColor(R.color.red), ((TextView) fake.findViewById(R.id.fake_tv_result)).getCurrentTextColor());
		assertEquals(View.GONE, fake.findViewById(R.id.fake_ll_count).getVisibility());
	}

	private void check(String code) {
		((EditText) fake.findViewById(R.id.fake_edit_fwm)).setText(code);
		fake.findViewById(R.id.fake_btn_check).performClick();
		// The answer comes back asynchronously, so this polls until the result row is shown;
		// callers assert only after that.
		TestSupport.waitFor(() -> fake.findViewById(R.id.fake_ll_result).getVisibility() == View.VISIBLE);
	}

	private String text(int id) {
		return ((TextView) fake.findViewById(id)).getText().toString();
	}
}
