/*
 * Exercises the quality-feedback form end to end. Tests log in through TestSupport, start the form
 * with form(), fill its fields, add product entries through the add popup and the finish popup,
 * and tap submit. Product entries, photos and several form values live in Bimp's static fields, so
 * setUp calls resetForm() before every test, and it also calls PhotoTest.mediaStore() for the
 * photo steps. The submission test then opens the history screen and reads the stored record back,
 * including its product and photos.
 */
package com.erp.sunon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ccw.abase.core.ACache;
import com.erp.sunon.model.QFeedbackModel;
import com.erp.sunon.model.QuaHistoryModel;
import com.erp.sunon.ui.activity.FeedbackQualityActivity_;
import com.erp.sunon.ui.activity.QuaHistoryActivity_;
import com.erp.sunon.utils.PhotoUtils.Bimp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The quality-feedback form: the user's data and lists, product entries, the checks and the submission. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void setUp() {
		TestSupport.servers();
		resetForm();
		PhotoTest.mediaStore();
	}

	/** The form keeps its state in Bimp's static fields, which outlive a test. */
	static void resetForm() {
		// Without these resets, entries and photos from one test would still be in saveList and
		// tempSelectBitmap for the next, and size checks such as saveList.size() == 1 would fail.
		Bimp.tempSelectBitmap.clear();
		Bimp.saveList.clear();
		Bimp.max = 0;
		Bimp.isFirst = true;
		Bimp.cygs = Bimp.clzt = Bimp.ywymc = Bimp.ywytel = null;
		Bimp.jxsdm = Bimp.jxsmc = Bimp.jxslxr = Bimp.jxsdh = Bimp.fktext = null;
	}

	/** Starts the form (nothing in the app opens it) and waits for both spinners. */
	static ActivityController<FeedbackQualityActivity_> form(Intent intent) {
		ActivityController<FeedbackQualityActivity_> c = Robolectric.buildActivity(FeedbackQualityActivity_.class, intent).setup();
		// A null adapter means the list request has not answered yet. A null intent starts the
		// form with no extras.
		Spinner link = c.get().findViewById(R.id.quality_feedback_link);
		TestSupport.waitFor(() -> link.getAdapter() != null);
		return c;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(android.app.Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Fills the entry popup and taps "next"; the code's model is looked up when the field loses focus. */
	static void fillProduct(FeedbackQualityActivity_ a, String code, String order, String sale, String bad) {
		a.findViewById(R.id.btn_add).performClick();
		EditText cpdm = a.findViewById(R.id.quality_product_code);
		// Focus is placed on the code field first so that clicking the model field afterwards is a
		// real focus change away from it.
		cpdm.requestFocus();
		cpdm.setText(code);
		a.findViewById(R.id.quality_product_model).performClick();
		// Any non-empty model text ends the wait: either the model that was found or the not-found
		// message, which unknownProductCodeIsRefused relies on.
		TestSupport.waitFor(() -> text(a, R.id.quality_product_model).length() > 0);
		type(a, R.id.quality_order_number, order);
		type(a, R.id.quality_sale_number, sale);
		type(a, R.id.quality_bad_number, bad);
		a.findViewById(R.id.quality_btn_next).performClick();
	}

	/** Adds a product entry through the two popups. */
	static void addProduct(FeedbackQualityActivity_ a, String code, String order, String sale, String bad, int link) {
		fillProduct(a, code, order, sale, bad);
		// "Next" counts as accepted only when the finish popup is shown, so a refused entry fails
		// here rather than at finish.
		assertEquals(View.VISIBLE, a.findViewById(R.id.feedback_finishpop_parent).getVisibility());
		((Spinner) a.findViewById(R.id.quality_feedback_link)).setSelection(link);
		type(a, R.id.quality_exception_edit, "外观不良");
		a.findViewById(R.id.btn_finish).performClick();
	}

	@Test
	public void salesmanGetsManagerDataListsAndCustomerLookup() {
		// A salesman login fills the manager's name and phone from the account.
		TestSupport.login("zhangwei", "123456");
		FeedbackQualityActivity_ a = form(null).get();
		TestSupport.waitFor(() -> text(a, R.id.feedback_custom_name).length() > 0);
		assertEquals("张伟", text(a, R.id.feedback_custom_name));
		assertEquals("13805710003", text(a, R.id.feedback_custom_tel));
		Spinner industry = a.findViewById(R.id.feedback_cygsSp);
		assertEquals(4, industry.getAdapter().getCount());
		// Both lists hold four items, and each spinner selects its first item.
		assertEquals("电工产品", industry.getSelectedItem());
		Spinner link = a.findViewById(R.id.quality_feedback_link);
		assertEquals(4, link.getAdapter().getCount());
		assertEquals("到货检验", link.getSelectedItem());

		EditText code = a.findViewById(R.id.feedback_product_jxsEt);
		code.requestFocus();
		code.setText("KH0574");
		// Moving focus to the contact field makes the customer code lose focus, which starts the
		// lookup; the name and phone arrive later, so the test polls for the name.
		a.findViewById(R.id.feedback_product_jxslxr).requestFocus();
		TestSupport.waitFor(() -> text(a, R.id.feedback_product_jxsmc).length() > 0);
		assertEquals("宁波明光灯饰商行", text(a, R.id.feedback_product_jxsmc));
		assertEquals("0574-87650002", text(a, R.id.feedback_product_jxsdh));
	}

	@Test
	public void customerGetsOwnCodeNameAndPhone() {
		// A customer login fills its own code, name and phone, while the manager name stays empty.
		TestSupport.login("KH0571", "666666");
		FeedbackQualityActivity_ a = form(null).get();
		TestSupport.waitFor(() -> text(a, R.id.feedback_product_jxsmc).length() > 0);
		assertEquals("KH0571", text(a, R.id.feedback_product_jxsEt));
		assertEquals("杭州鸿达电器有限公司", text(a, R.id.feedback_product_jxsmc));
		assertEquals("0571-86880001", text(a, R.id.feedback_product_jxsdh));
		assertEquals("", text(a, R.id.feedback_custom_name));
	}

	@Test
	public void retryPanelReloadsListsAfterOffline() {
		TestSupport.login("zhangwei", "123456");
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The current network info is saved before going offline so the same object can be put
		// back for the retry.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The form is built without form(), because form() waits for the link list, which does not
		// load while offline.
		FeedbackQualityActivity_ a = Robolectric.buildActivity(FeedbackQualityActivity_.class).setup().get();
		View retry = a.findViewById(R.id.feedback_clickToLoad);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(a.getString(R.string.not_network), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, the retry panel reloads both lists and hides once they have
		// arrived.
		retry.performClick();
		Spinner link = a.findViewById(R.id.quality_feedback_link);
		TestSupport.waitFor(() -> link.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(4, ((Spinner) a.findViewById(R.id.feedback_cygsSp)).getAdapter().getCount());
	}

	@Test
	public void industryFromCacheStillLoadsLinks() {
		TestSupport.login("zhangwei", "123456");
		// A cached industry list with one entry is used in place of the server's four, so the
		// spinner shows 照明产品. The link list is still fetched and has four items.
		ACache.get(RuntimeEnvironment.getApplication()).put("HFIndData", "{\"list\":[{\"cYDM\":\"02\",\"cYMC\":\"照明产品\"}]}", 86400);
		FeedbackQualityActivity_ a = form(null).get();
		assertEquals("照明产品", ((Spinner) a.findViewById(R.id.feedback_cygsSp)).getSelectedItem());
		assertEquals(4, ((Spinner) a.findViewById(R.id.quality_feedback_link)).getAdapter().getCount());
	}

	@Test
	public void productEntriesAddAndReopenKeepsEdits() {
		TestSupport.login("zhangwei", "123456");
		FeedbackQualityActivity_ a = form(null).get();
		addProduct(a, "1101001", "HT2025-0701", "200", "5", 2);
		ListView list = a.findViewById(R.id.feedback_product_list);
		assertEquals(1, list.getAdapter().getCount());
		QFeedbackModel entry = Bimp.saveList.get(0);
		// The model comes from the code lookup, not from anything typed in.
		assertEquals("A8-86 型一开单控开关", entry.getCpxh());
		assertEquals("3", entry.getBlfk());

		// a required field left empty stops "next"
		a.findViewById(R.id.btn_add).performClick();
		// Tapping "next" with every field empty reports the product code first.
		a.findViewById(R.id.quality_btn_next).performClick();
		assertEquals("请输入产品代码", ShadowToast.getTextOfLatestToast());
		// This leaves the empty popup without adding anything; saveList still holds a single entry
		// at the end.
		a.findViewById(R.id.feedback_addpop_parent).performClick();

		// tapping the entry re-opens it prefilled; its edits are kept
		shadowOf(list).performItemClick(0);
		// Reopening entry 0 prefills its saved order and bad numbers.
		assertEquals("HT2025-0701", text(a, R.id.quality_order_number));
		assertEquals("5", text(a, R.id.quality_bad_number));
		type(a, R.id.quality_bad_number, "8");
		a.findViewById(R.id.quality_btn_next).performClick();
		((Spinner) a.findViewById(R.id.quality_feedback_link)).setSelection(0);
		a.findViewById(R.id.btn_finish).performClick();
		// Finishing a reopened entry replaces it instead of appending, so the list keeps one item,
		// with bls "8" and blfk "1" from link position 0.
		assertEquals(1, Bimp.saveList.size());
		assertEquals("8", Bimp.saveList.get(0).getBls());
		assertEquals("1", Bimp.saveList.get(0).getBlfk());
	}

	@Test
	public void unknownProductCodeIsRefused() {
		TestSupport.login("zhangwei", "123456");
		FeedbackQualityActivity_ a = form(null).get();
		fillProduct(a, "9999999", "HT1", "10", "1");
		// The not-found message is written into the model field and also shown as a toast. "Next"
		// then keeps the add popup open and the finish popup hidden.
		assertEquals("未匹配到输入的产品代码", text(a, R.id.quality_product_model));
		assertEquals("未匹配到输入的产品代码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.feedback_addpop_parent).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.feedback_finishpop_parent).getVisibility());
	}

	@Test
	public void missingRequiredFieldsAreReportedInOrder() {
		TestSupport.login("zhangwei", "123456");
		FeedbackQualityActivity_ a = form(null).get();
		TestSupport.waitFor(() -> text(a, R.id.feedback_custom_name).length() > 0);
		// The manager name is cleared after it loads, so the checks start from the first field.
		type(a, R.id.feedback_custom_name, "");
		String[] says = { "业务经理姓名", "客户代码", "客户名称", "客户联系人", "客户电话", "问题描述" };
		int[] fields = { R.id.feedback_custom_name, R.id.feedback_product_jxsEt, R.id.feedback_product_jxsmc,
				R.id.feedback_product_jxslxr, R.id.feedback_product_jxsdh, R.id.feedback_edit };
		// Each tap reports only the first empty field, and filling that field with "x" moves the
		// next tap on to the following one. For example, after the manager name gets "x" the next
		// tap reports 客户代码不能为空. This proves the order of the checks.
		for (int i = 0; i < fields.length; i++) {
			a.findViewById(R.id.feedback_btn_hand).performClick();
			assertEquals(says[i] + "不能为空", ShadowToast.getTextOfLatestToast());
			type(a, fields[i], "x");
		}
		// With every text field filled, the empty product list is the last check.
		a.findViewById(R.id.feedback_btn_hand).performClick();
		assertEquals("产品信息不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitPostsProductsAndPhotosThenClearsTheForm() throws Exception {
		TestSupport.login("zhangwei", "123456");
		ActivityController<FeedbackQualityActivity_> c = form(null);
		FeedbackQualityActivity_ a = c.get();
		TestSupport.waitFor(() -> text(a, R.id.feedback_custom_name).length() > 0);
		((Spinner) a.findViewById(R.id.feedback_cygsSp)).setSelection(1);
		type(a, R.id.feedback_product_jxsEt, "KH0574");
		type(a, R.id.feedback_product_jxsmc, "宁波明光灯饰商行");
		type(a, R.id.feedback_product_jxslxr, "陈静");
		type(a, R.id.feedback_product_jxsdh, "0574-87650002");
		type(a, R.id.feedback_edit, "灯具频闪");
		addProduct(a, "2201012", "HT2025-0702", "100", "6", 1);
		// Two photos in different colours, so the record should come back with two uploaded
		// images.
		PhotoTest.takePhoto(c, 0xFF3366CC);
		PhotoTest.takePhoto(c, 0xFFCC6633);

		a.findViewById(R.id.feedback_btn_hand).performClick();
		// Submission is asynchronous, and the success toast marks its end.
		TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(a, R.id.feedback_product_jxsmc));
		assertEquals("", text(a, R.id.feedback_edit));
		assertEquals(0, Bimp.saveList.size());
		assertEquals(0, Bimp.tempSelectBitmap.size());
		// The manager name is cleared with the rest of the form and then refilled from the
		// account, so the test waits for it to return.
		TestSupport.waitFor(() -> text(a, R.id.feedback_custom_name).equals("张伟"));

		// the history lists the stored feedback with its product and both uploaded photos
		a.findViewById(R.id.feedback_quality_history).performClick();
		// The history button only records an intent, so that intent is used to build the history
		// activity by hand.
		Intent next = shadowOf(a).getNextStartedActivity();
		QuaHistoryActivity_ h = Robolectric.buildActivity(QuaHistoryActivity_.class, next).setup().get();
		h.findViewById(R.id.quahistory_query).performClick();
		ListView rows = h.findViewById(R.id.quahistory_listview);
		// Four rows after the query, the new record among them.
		TestSupport.waitFor(() -> rows.getAdapter().getCount() == 4);
		QuaHistoryModel mine = (QuaHistoryModel) rows.getItemAtPosition(1);
		// The new record and FK20250618003 can take rows 1 and 2 in either order, so if row 1 is
		// that known record, the new one is read from row 2.
		if ("FK20250618003".equals(mine.getResponse_fkdh())) {
			mine = (QuaHistoryModel) rows.getItemAtPosition(2);
		}
		assertEquals("宁波明光灯饰商行", mine.getKhmc());
		assertEquals("照明产品", mine.getCydmmc());
		assertEquals(2, mine.getImageList().size());
		assertEquals("2201012", mine.getCplb().get(0).getCpdm());
		assertEquals("安装过程", mine.getCplb().get(0).getBlfkmc());
	}
}
