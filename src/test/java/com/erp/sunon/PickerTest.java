/*
 * Drives the two people pickers that the weekly-plan entry screen opens: the multi-select helper
 * picker and the single-select owner picker, both served by test server stubs. Each test clicks a
 * field on the plan screen, builds the picker from the intent it started, and filters, jumps by
 * letter and taps rows. It then reads the picker's result intent and feeds it back through
 * receiveResult to check what the plan field shows. The list helpers tap and checked work on
 * on-screen children, so a row must be scrolled into view first.
 */
package com.erp.sunon;

import static com.erp.sunon.ContactsTest.hire;
import static com.erp.sunon.ContactsTest.jump;
import static com.erp.sunon.ContactsTest.row;
import static com.erp.sunon.ContactsTest.rows;
import static com.erp.sunon.ContactsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ccw.abase.core.ACache;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.Model;
import com.erp.sunon.ui.activity.HExpenseChooseJSRActivity_;
import com.erp.sunon.ui.activity.HWorkPlanNewActivity_;
import com.erp.sunon.ui.activity.HexpneseChoosePersonActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 两个选人界面 (协办人多选, 负责人单选), 从新建周计划界面打开, 对着 ERP 替身 (SUNON00002). */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/**
	 * The plan screen every picker is launched from; tests read its fields after handing the
	 * picker's result back to it.
	 */
	private HWorkPlanNewActivity_ plan;

	@Before
	public void setUp() {
		TestSupport.servers();
		TestSupport.login("zhangwei", "123456");
		// 计划列表的 "新建周计划" 打开录入界面时给的参数
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWorkPlanNewActivity_.class);
		intent.putExtra("list", new ArrayList<HWorkPlanSJLDModel>());
		intent.putExtra("myself_plan", true);
		// setup() runs create, start and resume, so the plan's fields are laid out and clickable
		// before open() clicks one.
		plan = Robolectric.buildActivity(HWorkPlanNewActivity_.class, intent).setup().get();
	}

	@Test
	public void multiPickerTogglesRowsAndReturnsThemToThePlan() {
		// The helper field starts the multi picker with request code 1; the owner field below uses
		// 2.
		ShadowActivity.IntentForResult pick = open(R.id.workplan_xbr, 1);
		HExpenseChooseJSRActivity_ picker = Robolectric.buildActivity(HExpenseChooseJSRActivity_.class, pick.intent).setup().get();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		// Rows load asynchronously, so wait for all eight; only the first name under each initial
		// carries the section letter.
		until(() -> list.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList("C 陈国栋", "L 李娜", "刘洋", "S 孙丽", "W 王建林", "王强", "Z 张伟", "赵敏"), rows(list));
		// Opening the multi picker also caches the full contact list under ContactAllData.
		assertTrue(ACache.get(picker).getAsString("ContactAllData").contains("孙丽"));

		EditText filter = picker.findViewById(R.id.filter_edit);
		// "sun" leaves a single row, and tapping position 0 checks it; clearing the filter
		// afterwards must keep that choice.
		filter.setText("sun");
		assertEquals(Arrays.asList("S 孙丽"), rows(list));
		tap(list, 0);
		filter.setText("");
		// Letter index 22 pairs with W, counting from A at 0; 18 for S and 25 for Z below follow
		// the same count.
		jump(picker, 22);	// W
		// The W section starts at position 4 of the full list, so the jump is done once that row
		// is first on screen.
		until(() -> list.getFirstVisiblePosition() == 4);
		tap(list, 5);
		// Position 4 is tapped twice, which toggles it on and then off, so only position 5 and the
		// filtered row stay chosen.
		tap(list, 4);
		tap(list, 4);
		assertTrue(checked(list, 5));
		assertFalse(checked(list, 4));

		// Back press is what returns the choice: the picker finishes with RESULT_OK and puts the
		// chosen models under back_zfList.
		picker.onBackPressed();
		assertTrue(picker.isFinishing());
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		List<Model> chosen = (List<Model>) back.getSerializableExtra("back_zfList");
		// The row chosen under the filter comes first, followed by position 5; each model carries
		// a name and a tel value.
		assertEquals("孙丽 E3001 王强 E1003", chosen.get(0).name + " " + chosen.get(0).tel + " " + chosen.get(1).name + " " + chosen.get(1).tel);
		// Handing back the same request intent and code lets the plan join the chosen names with
		// commas into its field.
		shadowOf(plan).receiveResult(pick.intent, Activity.RESULT_OK, back);
		assertEquals("孙丽,王强", ((TextView) plan.findViewById(R.id.workplan_xbr)).getText().toString());
	}

	@Test
	public void singlePickerTabsSearchRefreshAndReturnsNameAndEcologyId() {
		ShadowActivity.IntentForResult pick = open(R.id.workplan_zbr, 2);
		HexpneseChoosePersonActivity_ picker = Robolectric.buildActivity(HexpneseChoosePersonActivity_.class, pick.intent).setup().get();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		// The single picker opens on the department tab with five rows, and btn_all switches to
		// all eight.
		until(() -> list.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("L 李娜", "刘洋", "W 王建林", "王强", "Z 张伟"), rows(list));

		picker.findViewById(R.id.btn_all).performClick();
		until(() -> list.getAdapter().getCount() == 8);
		((EditText) picker.findViewById(R.id.filter_edit)).setText("品质");
		assertEquals(Arrays.asList("Z 赵敏"), rows(list));
		((EditText) picker.findViewById(R.id.filter_edit)).setText("");
		jump(picker, 18);	// S
		until(() -> list.getFirstVisiblePosition() == 3);

		// 刷新只重取本页 (本部门) 的数据: 部门新来的人出现
		picker.findViewById(R.id.btn_dept).performClick();
		// The new person is added on the server only after the picker has loaded, so only a
		// refetch can show them.
		hire(2, "E1005", "周洁", "1025");
		picker.findViewById(R.id.filter_button).performClick();
		// The department tab now has six rows, while the cached full list still lacks the
		// newcomer.
		until(() -> list.getAdapter().getCount() == 6);
		assertFalse(ACache.get(picker).getAsString("ContactAllData").contains("周洁"));

		jump(picker, 25);	// Z
		until(() -> list.getFirstVisiblePosition() >= 3);
		// Clicking a row's rellayout picks it at once, with no separate confirm step.
		row(list, "周洁").findViewById(R.id.rellayout).performClick();
		assertTrue(picker.isFinishing());
		// The single picker finishes with result code 1, not RESULT_OK, and the plan is handed the
		// same code.
		assertEquals(1, shadowOf(picker).getResultCode());
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("1025", back.getStringExtra("data_ecologyid"));
		shadowOf(plan).receiveResult(pick.intent, 1, back);
		assertEquals("周洁", ((TextView) plan.findViewById(R.id.workplan_zbr)).getText().toString());
	}

	/** 报销单的 "部门预算员" 行带着行号打开单选界面: 返回姓名和行号 */
	@Test
	public void singlePickerWithPositionReturnsNameAndPosition() {
		// Opened directly with a position extra, as the expense form's row does, rather than from
		// the plan screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HexpneseChoosePersonActivity_.class);
		intent.putExtra("position", 3);
		HexpneseChoosePersonActivity_ picker = Robolectric.buildActivity(HexpneseChoosePersonActivity_.class, intent).setup().get();
		ListView list = picker.findViewById(R.id.country_lvcountry);
		until(() -> list.getAdapter().getCount() == 5);
		list.getChildAt(0).findViewById(R.id.rellayout).performClick();
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("李娜", back.getStringExtra("data_return"));
		assertEquals(3, back.getIntExtra("position", -1));
		// With a position, the name goes under data_return and the position is echoed back;
		// data_name is not set.
		assertFalse(back.hasExtra("data_name"));
	}

	/** 在录入界面点选人的输入框, 得到它发出的 startActivityForResult */
	private ShadowActivity.IntentForResult open(int id, int requestCode) {
		plan.findViewById(id).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(plan).getNextStartedActivityForResult();
		assertEquals(requestCode, pick.requestCode);
		return pick;
	}

	/** 点列表的一行 (须在屏上) */
	private static void tap(ListView list, int position) {
		// Waits out any pending layout so the children match the current scroll before a child
		// index is worked out.
		until(() -> !list.isLayoutRequested());
		// Child index is position minus the first visible position; for example, position 5 with 4
		// first on screen is child 1.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, position);
		// Idling the main looper runs whatever the click posted, so the checkbox state is current
		// when it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checked(ListView list, int position) {
		// Reads the view_choose checkbox of the on-screen row, using the same position-to-child
		// arithmetic as tap.
		return ((CheckBox) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.view_choose)).isChecked();
	}
}
