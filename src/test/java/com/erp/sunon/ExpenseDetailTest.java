/*
 * Opens HExpenseDetailActivity_ with a document built by open, in which only the node changes. The
 * tests check how the main, invoice, budget and log lists render and react to edits. The main rows
 * are fixed label/value pairs whose list position matches their index in open's table. Tests
 * therefore address rows by child index, for example 3 for 批准发生数 and 6 for 部门预算员.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.sunon.model.HExpenseDt1Model;
import com.erp.sunon.model.HExpenseDt2Model;
import com.erp.sunon.model.HExpenseListModel;
import com.erp.sunon.model.HExpenseLogsModel;
import com.erp.sunon.model.Model;
import com.erp.sunon.ui.activity.HExpenseDetailActivity_;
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

/** 报销单详情：主表、部门预算员选人、发票明细合计、预算明细修改与合计、签审日志。单据由 intent 传入。 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseDetailTest {

	@Before
	public void setUp() {
		TestSupport.servers();
	}

	@Test
	public void mainRowsShowLabelsValuesAndSpinners() {
		HExpenseDetailActivity_ detail = open("1150");
		ListView main = detail.findViewById(R.id.expense_main_list);
		List<String> texts = TestSupport.texts(main);
		assertTrue(texts.containsAll(Arrays.asList("单据号：", "BX20240501", "申请人：", "张伟", "部门预算员：")));
		// Items are joined with ASCII commas, so "同意,不同意，作废" is two options, the second of which
		// contains a full-width comma.
		assertEquals("否,是", choices(main.getChildAt(5)));
		assertEquals("同意,不同意，作废", choices(main.getChildAt(7)));
		assertEquals("同意,不同意，作废", choices(main.getChildAt(8)));
		assertEquals("交下一步审批,退回申请人", choices(main.getChildAt(9)));
		// Each of these nodes makes 批准发生数 and 业务批准数 editable with their values prefilled; node
		// 1152 in the next test does not.
		for (String node : new String[] { "1150", "1151", "1153", "1154", "1155" }) {
			main = open(node).findViewById(R.id.expense_main_list);
			assertEquals("1200", editable(main.getChildAt(3)).getText().toString());
			assertEquals("1000", editable(main.getChildAt(4)).getText().toString());
		}
	}

	@Test
	public void nodeWithoutEditingShowsPlainValues() {
		HExpenseDetailActivity_ detail = open("1152");
		ListView main = detail.findViewById(R.id.expense_main_list);
		View row = main.getChildAt(3);
		// On node 1152 the edit box is hidden and the row shows a plain label and value. The
		// budget amounts cannot be focused for typing.
		assertFalse(row.findViewById(R.id.expense_ed_detail).isShown());
		assertEquals(Arrays.asList("批准发生数：", "1200"), TestSupport.texts(row));
		ListView dt2 = detail.findViewById(R.id.expense_dt2_list);
		assertFalse(dt2.getChildAt(0).findViewById(R.id.expense_pzfss).isFocusableInTouchMode());
		assertFalse(dt2.getChildAt(0).findViewById(R.id.expense_ywpzs).isFocusableInTouchMode());
	}

	@Test
	public void budgetClerkRowOpensPickerAndTakesTheName() {
		HExpenseDetailActivity_ detail = open("1151");
		ListView main = detail.findViewById(R.id.expense_main_list);
		// The edits come before the pick, so the test can show that the returned name does not
		// reset them.
		editable(main.getChildAt(3)).setText("1100");
		Spinner submit = main.getChildAt(5).findViewById(R.id.expense_sp_detail);
		// Index 1 of 否,是 selects 是.
		submit.setSelection(1);
		main.getChildAt(6).performClick();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(HexpneseChoosePersonActivity_.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		// The picker gets the row position so the returned name goes back to row 6.
		assertEquals(6, started.intent.getIntExtra("position", -1));

		Intent result = new Intent().putExtra("data_return", "王建林").putExtra("position", 6);
		shadowOf(detail).receiveResult(started.intent, 1, result);
		// Idling lets the list redraw with the returned name before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("部门预算员：", "王建林"), TestSupport.texts(main.getChildAt(6)));
		// 已填的批准数和"是"不因回填而复原
		assertEquals("1100", editable(main.getChildAt(3)).getText().toString());
		assertEquals("是", submit.getSelectedItem());
	}

	@Test
	public void invoiceTotalsBudgetEditsAndLog() {
		HExpenseDetailActivity_ detail = open("1153");
		ListView dt1 = detail.findViewById(R.id.expense_dt1_list);
		assertEquals(Arrays.asList("交通费", "出租车票", "3.0", "120.0"), TestSupport.texts(dt1.getChildAt(0)));
		// Totals row: count 3 + 2 = 5.0 and amount 120 + 800 = 920.0, shown as floats.
		assertEquals(Arrays.asList("合计：", "5.0", "920.0"), TestSupport.texts(dt1.getChildAt(2)));

		ListView dt2 = detail.findViewById(R.id.expense_dt2_list);
		TextView pzfs = detail.findViewById(R.id.hj_pzfss);
		TextView ywpzs = detail.findViewById(R.id.hj_ywpzs);
		// The initial total of approved amounts is 900 + 300 = 1200.0.
		assertEquals("1200.0", pzfs.getText().toString());
		((EditText) dt2.getChildAt(0).findViewById(R.id.expense_pzfss)).setText("850");
		((EditText) dt2.getChildAt(1).findViewById(R.id.expense_ywpzs)).setText("250");
		// Idle so the edits reach the models and the totals.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(850f, ((HExpenseDt2Model) dt2.getAdapter().getItem(0)).getPzfs(), 0);
		assertEquals(250f, ((HExpenseDt2Model) dt2.getAdapter().getItem(1)).getYwpzsf(), 0);
		// Row 1 keeps pzfs 300, so the totals are 850 + 300 = 1150 for pzfs and 900 + 250 = 1150
		// for ywpzs.
		assertEquals(300f, ((HExpenseDt2Model) dt2.getAdapter().getItem(1)).getPzfs(), 0);
		assertEquals("1150.0", pzfs.getText().toString());
		assertEquals("1150.0", ywpzs.getText().toString());
		// 电话键盘上的非数字符号: 金额和合计保持不变
		((EditText) dt2.getChildAt(0).findViewById(R.id.expense_pzfss)).getText().append("#");
		// "850#" no longer parses as a number, yet the model keeps 850 and the total stays 1150.0.
		assertEquals(850f, ((HExpenseDt2Model) dt2.getAdapter().getItem(0)).getPzfs(), 0);
		assertEquals("1150.0", pzfs.getText().toString());

		ListView qt = detail.findViewById(R.id.expense_qt_list);
		// Log row 0 shows the node name, the operation derived from logtype "2", the operator's
		// department and name, date and time joined by a space, and the remark.
		assertEquals(Arrays.asList("申请", "提交", "销售部/张伟", "2024-05-06 09:30", "请审批"), TestSupport.texts(qt.getChildAt(0)));
		List<String> ops = new ArrayList<String>();
		for (int i = 0; i < qt.getChildCount(); i++) {
			ops.add(((TextView) qt.getChildAt(i).findViewById(R.id.expense_cz)).getText().toString());
		}
		// Log types map by row order: "2" to 提交, "0" to 批准, "3" to 退回 and "i" to 流程干预.
		assertEquals(Arrays.asList("提交", "批准", "退回", "流程干预"), ops);
	}

	private static HExpenseDetailActivity_ open(String node) {
		HExpenseListModel doc = new HExpenseListModel();
		doc.setNode(node);
		// Row 0 is the title. Later rows are label/value pairs, left blank where the screen
		// supplies a spinner or the person picker.
		String[][] main = { { "title", "" }, { "单据号：", "BX20240501" }, { "申请人：", "张伟" }, { "批准发生数：", "1200" },
				{ "业务批准数：", "1000" }, { "是否提交部门预算员审核：", "" }, { "部门预算员：", "" }, { "是否提交后续环节：", "" },
				{ "审批意见：", "" }, { "是否提交下一步：", "" } };
		for (String[] row : main) {
			doc.getMainList().add(new Model(row[0], row[1]));
		}
		doc.getDt1List().add(dt1("交通费", "出租车票", 3, 120));
		doc.getDt1List().add(dt1("住宿费", "酒店发票", 2, 800));
		doc.getDt2List().add(dt2("差旅费", 920, 900, 920, 900));
		doc.getDt2List().add(dt2("招待费", 300, 300, 300, 300));
		// Each log is {node name, remark, logtype}; the operator fields are the same for all of
		// them.
		String[][] logs = { { "申请", "请审批", "2" }, { "部门经理", "同意", "0" }, { "财务", "票据不全", "3" }, { "管理员", "", "i" } };
		for (String[] l : logs) {
			HExpenseLogsModel log = new HExpenseLogsModel();
			log.setNodename(l[0]);
			log.setRemark(l[1]);
			log.setLogtype(l[2]);
			log.setOperatordept("销售部");
			log.setOperator("张伟");
			log.setOperatedate("2024-05-06");
			log.setOperatetime("09:30");
			doc.getLogsList().add(log);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HExpenseDetailActivity_.class);
		intent.putExtra("hExpenseListModel", doc);
		// setup runs create, start and resume, so the lists are laid out by the time open returns.
		return Robolectric.buildActivity(HExpenseDetailActivity_.class, intent).setup().get();
	}

	private static HExpenseDt1Model dt1(String lb, String nr, float sl, float je) {
		HExpenseDt1Model m = new HExpenseDt1Model();
		m.setFplb(lb);
		m.setFpnr(nr);
		m.setFpsl(sl);
		m.setFpje(je);
		return m;
	}

	private static HExpenseDt2Model dt2(String ys, float fs, float pzfs, float sf, float ywpzsf) {
		HExpenseDt2Model m = new HExpenseDt2Model();
		m.setXmmc("市场推广");
		m.setYsmc(ys);
		m.setFs(fs);
		m.setPzfs(pzfs);
		m.setSf(sf);
		m.setYwpzsf(ywpzsf);
		return m;
	}

	private static String choices(View row) {
		Spinner spinner = row.findViewById(R.id.expense_sp_detail);
		// Fails unless the spinner is visible, then lists its items in order.
		assertTrue(spinner.isShown());
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++) {
			out.append(i > 0 ? "," : "").append(spinner.getItemAtPosition(i));
		}
		return out.toString();
	}

	private static EditText editable(View row) {
		EditText edit = row.findViewById(R.id.expense_ed_detail);
		// Fails unless the edit box is visible on that row.
		assertTrue(edit.isShown());
		return edit;
	}
}
