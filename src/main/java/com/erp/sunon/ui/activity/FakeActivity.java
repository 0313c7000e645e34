/*
 * Lets the user enter a code and pick one of two options, posts both to the server and shows the
 * returned result and count. afterViews fills the tip texts through ToDBC, hides the result rows
 * and keeps gs in step with the radio group. fake_btn_check copies the typed code into fwtm and
 * calls fakeCheck, whose callback passes the response data to getReaResult on the UI thread.
 * fake_btn_reset returns the screen to that initial state. gs and fwtm are the state shared
 * between the click handlers and fakeCheck.
 */
package com.erp.sunon.ui.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.FakeModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.utils.DialogUtil;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fake)
public class FakeActivity extends BaseActivity {
	@ViewById
	protected Button fake_btn_check;
	@ViewById
	protected Button fake_btn_reset;
	@ViewById
	protected EditText fake_edit_fwm;
	@ViewById
	protected TextView home_news_title;
	@ViewById
	protected TextView fake_tipone;
	@ViewById
	protected TextView fake_tiptwo;
	@ViewById
	protected TextView fake_tipthree;
	@ViewById
	protected TextView fake_tipfour;
	@ViewById
	protected TextView fake_tipfive;
	@ViewById
	protected RadioButton fake_btn_c1;
	@ViewById
	protected RadioButton fake_btn_c2;
	@ViewById
	protected LinearLayout fake_ll_result;
	@ViewById
	protected LinearLayout fake_ll_count;
	@ViewById
	protected TextView fake_tv_result;
	@ViewById
	protected TextView fake_tv_count;
	@ViewById
	protected RadioGroup fake_radiogroup;
	/**
	 * Sent as "gs": 1 while the first radio button is checked, 2 for any other choice.
	 */
	protected int gs = 1;
	/**
	 * Code typed by the user, captured on each check click; an empty field is still sent.
	 */
	protected String fwtm;
	protected FakeModel fakeModel;
	/**
	 * Loading dialog with the checking message, separate from the base class's progress dialog.
	 */
	private Dialog checkDialog;

	@AfterViews
	public void afterViews() {
		fake_tipone.setText(ToDBC(getResources().getString(
				R.string.fake_text_part1)));
		fake_tiptwo.setText(ToDBC(getResources().getString(
				R.string.fake_text_part2)));
		fake_tipthree.setText(ToDBC(getResources().getString(
				R.string.fake_text_part3)));
		fake_tipfour.setText(ToDBC(getResources().getString(
				R.string.fake_text_part4)));
		fake_tipfive.setText(ToDBC(getResources().getString(
				R.string.fake_text_part5)));
		// Result rows start empty and hidden; only getReaResult makes them visible.
		fake_tv_result.setText(null);
		fake_tv_count.setText(null);
		fake_ll_result.setVisibility(View.GONE);
		fake_ll_count.setVisibility(View.GONE);
		home_news_title.setText(R.string.fake_title);
		fake_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == fake_btn_c1.getId()) {
							gs = 1;
						} else {
							gs = 2;
						}
					}
				});
	}

	@Click
	public void fake_btn_check() {
		// fwtm is read before fakeCheck because the request is built from it.
		fwtm = fake_edit_fwm.getText().toString();
		fakeCheck("http://api.erp.example:9101/app/api");
		showCheckDialog();
	}

	@Click
	public void fake_btn_reset() {
		// Checking the first button also fires the group listener, which sets gs back to 1.
		fake_btn_c1.setChecked(true);
		fake_btn_c2.setChecked(false);
		fake_edit_fwm.setText(null);
		fake_tv_result.setText(null);
		fake_tv_count.setText(null);
		fake_ll_result.setVisibility(View.GONE);
		fake_ll_count.setVisibility(View.GONE);
	}

	public void fakeCheck(String url) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// gs goes as a string, e.g. "2"; both fields enter the JSON envelope from HttpTools, which
		// is posted as the single "content" form field.
		parameters.put("gs", gs + "");
		parameters.put("fwtm", fwtm);
		String json = HttpTools.getRequestJson(parameters,
				"HYXK00029", "Android");
		Log.i("ReqJson", json);
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", json);
		AHttp http = new AHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				Log.i("requstSuc", "reply: " + resInfo.result);
				if (!StringUtils.isEmpty(resInfo.result)) {
					dismissCheckDialog();
					Response userresponse = JSON.parseObject(resInfo.result,
							Response.class);
					// The data object is re-serialized to JSON so getReaResult can parse it as
					// FakeModel.
					if (userresponse.getHeader().getSuccflag() == 1) {
						getReaResult(JSON.toJSONString(userresponse.getData()));
					} else {
						dismissCheckDialog();
						T.ShortToast(Constant.errorCode.get(userresponse
								.getHeader().getErrorcode()));
					}
				} else {
					dismissCheckDialog();
					T.ShortToast(resKit.getResId("netError", "string"));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissCheckDialog();
				T.ShortToast(getResources().getString(R.string.httpError));
			}

		});
	}

	/**
	 * Compares the result with two string resources. A match on fake_zzcp shows result and count
	 * in green with both rows visible; fake_fzzcp shows only the result in red and hides the
	 * count; any other text leaves the views unchanged.
	 */
	@UiThread
	public void getReaResult(String ResponseData) {
		dismissProgressDialog();
		fakeModel = JSON.parseObject(ResponseData,
				FakeModel.class);
		String result = fakeModel.getQueryResult();
		String count = fakeModel.getQueryCount();
		if (result.equals(getResources().getString(R.string.fake_zzcp))) {
			fake_tv_result.setText(result);
			fake_tv_result.setTextColor(getResources().getColor(
					R.color.honyar_green));
			fake_tv_count.setText(count);
			fake_tv_count.setTextColor(getResources().getColor(
					R.color.honyar_green));
			fake_ll_result.setVisibility(View.VISIBLE);
			fake_ll_count.setVisibility(View.VISIBLE);
		}
		if (result.equals(getResources().getString(R.string.fake_fzzcp))) {
			fake_tv_result.setText(result);
			fake_tv_result.setTextColor(getResources().getColor(R.color.red));
			fake_ll_result.setVisibility(View.VISIBLE);
			fake_ll_count.setVisibility(View.GONE);
		}

	}

	public void showCheckDialog() {
		try {
			if (checkDialog == null) {
				checkDialog = DialogUtil.createLoadingDialog(this,
						getResources().getString(R.string.fake_isChecking));
			}
			checkDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissCheckDialog() {
		try {
			if (checkDialog != null && checkDialog.isShowing()) {
				checkDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackPressed() {
		// The check dialog is closed before the activity handles back.
		dismissCheckDialog();
		super.onBackPressed();
	}

	/**
	 * 转换全角为半角
	 * 
	 * @param input
	 *            字符串.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
		// input must be non-null. Code 12288 becomes 32, a plain space; codes from 65281 to 65374
		// drop by 65248, so 65281 becomes 33 and 65374 becomes 126; everything else, 65280
		// included, is kept.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
