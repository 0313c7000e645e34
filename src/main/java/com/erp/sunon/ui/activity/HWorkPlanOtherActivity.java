/*
 * Shows one category of work-plan entries, chosen by the "lb" intent extra and titled assigned by
 * others, assisted, unfinished, monthly or yearly, fetched by POST from a remote API. It then
 * opens the tapped entry in a detail screen. afterInject creates the backing model lists, and
 * afterViews picks the adapter, title and bottom bar, works out a default date range and starts
 * the first load. Date fields are filled through picker dialogs built by onCreateDialog, and the
 * OK buttons set isRefresh so the next successful response replaces the rows instead of adding to
 * them.
 */
package com.erp.sunon.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.ccw.abase.kit.common.T;
import com.erp.sunon.Constant;
import com.erp.sunon.R;
import com.erp.sunon.model.HWorkPlanJBModel;
import com.erp.sunon.model.HWorkPlanMonthModel;
import com.erp.sunon.model.HWorkPlanSJLDModel;
import com.erp.sunon.model.HWorkPlanWBJModel;
import com.erp.sunon.model.HWorkPlanXBModel;
import com.erp.sunon.model.HWorkPlanYearModel;
import com.erp.sunon.model.http.response.Response;
import com.erp.sunon.model.response.HWorkPlanJBResponse;
import com.erp.sunon.model.response.HWorkPlanMonthResponse;
import com.erp.sunon.model.response.HWorkPlanWBJResponse;
import com.erp.sunon.model.response.HWorkPlanXBResponse;
import com.erp.sunon.model.response.HWorkPlanYEARResponse;
import com.erp.sunon.ui.adapter.HWorkPlanFromMonthAdapter;
import com.erp.sunon.ui.adapter.HWorkPlanFromYearAdapter;
import com.erp.sunon.ui.adapter.HWorkPlanJBAdapter;
import com.erp.sunon.ui.adapter.HWorkPlanWBJAdapter;
import com.erp.sunon.ui.adapter.HWorkPlanXBAdapter;
import com.erp.sunon.utils.HttpTools;
import com.erp.sunon.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 工作计划其他类别
 */
@EActivity(R.layout.activity_workplan_other)
public class HWorkPlanOtherActivity extends BaseActivity {
    /**
     * One ListView serves every category; afterViews attaches a single adapter to it, and taps are
     * handled by list_other(int).
     */
    @ViewById protected ListView list_other;
    @ViewById protected EditText workplan_stratdateEt;
    @ViewById protected EditText workplan_enddateEt;
    @ViewById protected EditText workplan_month_date;
    @ViewById protected TextView home_news_title;
    @ViewById protected LinearLayout linear_bottom;
    @ViewById protected LinearLayout linear_bottom_month;
    @ViewById protected Button btn_ok;
    @ViewById protected Button btn_month_ok;
    /**
     * One adapter per category; only the one matching lb is attached, and the rest stay unused for
     * this screen.
     */
    @Bean protected HWorkPlanJBAdapter hWorkPlanJBAdapter;
    @Bean protected HWorkPlanXBAdapter hWorkPlanXBAdapter;
    @Bean protected HWorkPlanWBJAdapter hWorkPlanWBJAdapter;
    @Bean protected HWorkPlanFromYearAdapter hWorkPlanFromYearAdapter;
    @Bean protected HWorkPlanFromMonthAdapter hWorkPlanFromMonthAdapter;
    /**
     * Start and end dates as yyyy-MM-dd strings, sent by loadData; they are copied from the two
     * date fields in afterViews and again in btn_ok, not straight from the picker.
     */
    protected String kssj;
    protected String jssj;
    /**
     * Taken from the intent and sent unchanged as "cbr" in both request types.
     */
    protected String cbr;
    /**
     * Defaults to -1 if the extra is absent; loadData sends it, it picks a week or whole-month
     * default range, and in list_other it picks the target screen.
     */
    protected int xz;
    /**
     * Handed to the month adapter with each batch of rows, and forwarded to the next screen only
     * when xz is MONTHXZ or YEAR.
     */
    private String xzzj;
    /**
     * Defaults to -1; selects the adapter, title, bottom bar, load path, response type and model
     * list used on item click.
     */
    protected int lb;
    //标题名称
    protected String title_name;
    /**
     * Defaults to -1; when it is 1 the month request gains "state" = 1 and the month model is
     * passed on under "viewModel" instead of "viewModel_MONTH".
     */
    private int zppy;
    //类别与性质标识
    protected static final int JB = 1;
    protected static final int XB = 2;
    protected static final int WBJ = 3;
    protected static final int MONTH = 4;
    /**
     * MONTHXZ and YEAR are compared with xz, while JB, XB, WBJ, MONTH and YEAR are compared with
     * lb; MONTHXZ shares the value 2 with XB.
     */
    protected static final int MONTHXZ = 2;
    protected static final int YEAR = 0;
    //列表数据源
    private List<HWorkPlanJBModel> list_workplan_JB;
    private List<HWorkPlanXBModel> list_workplan_XB;
    private List<HWorkPlanWBJModel> list_workplan_WBJ;
    private List<HWorkPlanMonthModel> list_workplan_MONTH;
    private List<HWorkPlanYearModel> list_workplan_YEAR;
    /**
     * Shared between afterViews, which computes the default ranges with it, and onCreateDialog,
     * which replaces it with a fresh instance whenever a picker opens or a date is set.
     */
    protected Calendar cal;
    //其他分类事件类型数据
    private List<HWorkPlanSJLDModel> list_sjld;

    /**
     * Set by btn_ok and btn_month_ok. The next result handler that receives a successful response
     * clears the adapter and model list, then resets it. After a failed request it stays true
     * until a later success.
     */
    private boolean isRefresh = false;
    protected String newKssj;

    @AfterViews
    public void afterViews() {
        // Set to 1 for JB, XB and WBJ (range depends on xz), 2 for MONTH (single first-of-month
        // date) and 0 for YEAR (always a week range); it stays -1 otherwise.
        int checkRequest = -1;
        cbr = getIntent().getStringExtra("cbr");
        xz = getIntent().getIntExtra("xz", -1);
        lb = getIntent().getIntExtra("lb", -1);
        newKssj = getIntent().getStringExtra("kssj");
        zppy = getIntent().getIntExtra("zppy", -1);
        xzzj = getIntent().getStringExtra("xzzj");
        // The same endpoint literal is used by btn_month_ok and btn_ok; the two request types
        // differ only in the service code passed to HttpTools.
        String url = "http://api.workplan.example:9101/app/api";
        switch (lb) {
            case JB:
                checkRequest = 1;
                title_name = "他人交办";
                list_other.setAdapter(hWorkPlanJBAdapter);
                linear_bottom_month.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.VISIBLE);
                break;
            case XB:
                checkRequest = 1;
                title_name = "协办";
                list_other.setAdapter(hWorkPlanXBAdapter);
                linear_bottom_month.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.VISIBLE);
                break;
            case WBJ:
                checkRequest = 1;
                title_name = "未办结";
                list_other.setAdapter(hWorkPlanWBJAdapter);
                linear_bottom_month.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.VISIBLE);
                break;

            case MONTH:
                title_name = "月计划";
                checkRequest = 2;
                list_other.setAdapter(hWorkPlanFromMonthAdapter);
                // Only the month category shows linear_bottom_month; every other category shows
                // linear_bottom with the start and end fields.
                linear_bottom_month.setVisibility(View.VISIBLE);
                linear_bottom.setVisibility(View.GONE);
                break;
            case YEAR:
                checkRequest = 0;
                title_name = "年计划";
                list_other.setAdapter(hWorkPlanFromYearAdapter);
                linear_bottom_month.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.VISIBLE);
                break;
            default:
                finish();
                break;
        }
        home_news_title.setText(title_name);
        cal = Calendar.getInstance(Locale.CHINA);
        // 周从周一开始: 周日打开时仍是本周
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 设置时间模式
        DateFormat dF = new SimpleDateFormat("yyyy-MM-dd");
        String firstDayStr = "";
        String lastDayStr = "";
        if (checkRequest == 1) {
            // An xz equal to MONTHXZ widens the default range to the whole current month; any
            // other xz gives Monday to Friday of this week.
            if (xz != MONTHXZ) {
                // 本周周一至周五
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // Opened on a Wednesday, setting Monday moves back two days and Friday forward
                // two. Opened on a Sunday, Monday is six days back and Friday two days back, so
                // both dates are already past.
                firstDayStr = dF.format(cal.getTime());
                cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                lastDayStr = dF.format(cal.getTime());
            } else {
                // 本月第一天至最后一天
                cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
                firstDayStr = dF.format(cal.getTime());
                // getActualMaximum follows the month held in cal: 30 for April, 28 or 29 for
                // February.
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                lastDayStr = dF.format(cal.getTime());
            }
            workplan_stratdateEt.setText(firstDayStr);
            workplan_enddateEt.setText(lastDayStr);
            // Reading back from the fields keeps kssj and jssj equal to the displayed text that
            // btn_ok will also read later.
            kssj = workplan_stratdateEt.getText().toString();
            jssj = workplan_enddateEt.getText().toString();
            loadData(url);
        } else if (checkRequest == 2) {
            //设置为1号,当前日期既为本月第一天
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
            firstDayStr = dF.format(cal.getTime());
            workplan_month_date.setText(firstDayStr);
            // The month path sends only this first-of-month date; kssj and jssj stay unset and
            // loadMonthData does not use them.
            loadMonthData(url,firstDayStr);
        } else {
            // 本周周一至周五
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            firstDayStr = dF.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            lastDayStr = dF.format(cal.getTime());

            workplan_stratdateEt.setText(firstDayStr);
            workplan_enddateEt.setText(lastDayStr);
            kssj = workplan_stratdateEt.getText().toString();
            jssj = workplan_enddateEt.getText().toString();
            loadData(url);
        }
    }

    @Click
    protected void workplan_month_date() {
        // The id 3 matches neither JB nor XB, so the picked date goes through setMonthDate; the
        // list reloads only when btn_month_ok is pressed.
        onCreateDialog(3).show();
    }

    @Click
    protected void btn_month_ok() {
        // Set before the call so the month result clears the current rows before adding the new
        // ones.
        isRefresh = true;
        String date = workplan_month_date.getText().toString();
        String url = "http://api.workplan.example:9101/app/api";
        loadMonthData(url,date);
    }

    /**
     * 月计划接口调用
     */
    private void loadMonthData(String url, String date) {
        showProgressDialog();
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("cbr", cbr);
        // The request always sends MONTHXZ as "xz", whatever xz arrived in the intent.
        content.put("xz", MONTHXZ);
        if (zppy == 1) {
            content.put("state", 1);
        }
        content.put("kssj", date);
        // HttpTools wraps the map together with service code "SUNON00005" and the "Android" tag,
        // and the resulting JSON travels as the single form field "content".
        String jsonStr = HttpTools.getRequestJson(content, "SUNON00005",
                "Android");
        Log.i("ReqJson", jsonStr);
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", jsonStr);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("local " + responseInfo.result);
                        if (!StringUtils.isEmpty(responseInfo.result)) {
                            // The body is parsed into a generic Response, and its data part is
                            // serialised back to JSON so getMonthResult can parse it into the
                            // typed month response.
                            Response<Object> response = JSON.parseObject(responseInfo.result,
                                    Response.class);
                            // A succflag of 1 means success; any other value has its error code
                            // looked up in Constant.errorCode to get the toast text.
                            if (response.getHeader().getSuccflag() == 1) {
                                getMonthResult(JSON.toJSONString(
                                        response.getData()));
                            } else {
                                dismissProgressDialog();
                                T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                            }
                        } else {
                            dismissProgressDialog();
                            T.ShortToast(resKit.getResId("netError", "string"));
                        }
                    }

                    // Dismisses the progress dialog itself at its end, whereas loadData dismisses
                    // it after its dispatch switch.
                    private void getMonthResult(String jsonData) {
                        HWorkPlanMonthResponse workPlanMonthResponse = JSON.parseObject(jsonData,
                                HWorkPlanMonthResponse.class);
                        // Adapter and model list are cleared together so click positions keep
                        // matching the model list.
                        if (isRefresh)
                        {
                            isRefresh = false;
                            hWorkPlanFromMonthAdapter.clear();
                            list_workplan_MONTH.clear();
                        }
                        List<HWorkPlanMonthModel> list = workPlanMonthResponse
                                .getList();
                        // On an empty result only a toast appears; without a refresh the earlier
                        // rows stay, and with a refresh they were already cleared, so the list
                        // ends up empty.
                        if (list.isEmpty()) {
                            T.ShortToast("查询没有数据");
                        } else {
                            list_workplan_MONTH.addAll(list);
                            hWorkPlanFromMonthAdapter.appendList(list,xzzj);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failures leave isRefresh and the current rows untouched.
                        LogUtils.i(error.getExceptionCode() + ":" + msg);
                        dismissProgressDialog();
                        T.ShortToast(resKit.getResId("httpError", "string"));
                    }
                });
    }

    @AfterInject
    @Override
    protected void afterInject() {
        // The soft keyboard starts hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // List of superiors from the caller. It is only passed on to the next screen in list_other.
        list_sjld = (List<HWorkPlanSJLDModel>) getIntent().getExtras().getSerializable("list");
        // Built in the @AfterInject step, which AndroidAnnotations runs before @AfterViews, so the
        // lists exist before afterViews triggers the first load.
        list_workplan_JB = new ArrayList<HWorkPlanJBModel>();
        list_workplan_XB = new ArrayList<HWorkPlanXBModel>();
        list_workplan_WBJ = new ArrayList<HWorkPlanWBJModel>();
        list_workplan_MONTH = new ArrayList<HWorkPlanMonthModel>();
        list_workplan_YEAR = new ArrayList<HWorkPlanYearModel>();
    }

    private void loadData(String url) {
        showProgressDialog();
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("cbr", cbr);
        // Unlike the month request, the intent's xz and lb are sent as they are, along with the
        // current date range, under service code "SUNON00016".
        content.put("xz", xz);
        content.put("lb", lb);
        content.put("kssj", kssj);
        content.put("jssj", jssj);
        String jsonStr = HttpTools.getRequestJson(content, "SUNON00016",
                "Android");
        Log.i("ReqJson", jsonStr);
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", jsonStr);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("local " + responseInfo.result);
                        if (!StringUtils.isEmpty(responseInfo.result)) {
                            Response<Object> response = JSON.parseObject(responseInfo.result,
                                    Response.class);
                            if (response.getHeader().getSuccflag() == 1) {
                                // MONTH has no case here because month data is only loaded through
                                // loadMonthData.
                                switch (lb) {
                                    case JB:
                                        getJBResult(JSON.toJSONString(response
                                                .getData()));
                                        break;
                                    case XB:
                                        getXBResult(JSON.toJSONString(response
                                                .getData()));
                                        break;
                                    case YEAR:
                                        getYEARResult(JSON.toJSONString(response
                                                .getData()));
                                        break;
                                    case WBJ:
                                        getWBJResult(JSON.toJSONString(response
                                                .getData()));
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after whichever handler matched, including when it only
                                // showed the no-data toast.
                                dismissProgressDialog();
                            } else {
                                dismissProgressDialog();
                                T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                            }
                        } else {
                            dismissProgressDialog();
                            T.ShortToast(resKit.getResId("netError", "string"));
                        }
                    }

                    private void getYEARResult(String jsonData) {
                        HWorkPlanYEARResponse yearResponse = JSON.parseObject(jsonData,
                                HWorkPlanYEARResponse.class);
                        if (isRefresh)
                        {
                            isRefresh = false;
                            hWorkPlanFromYearAdapter.clear();
                            list_workplan_YEAR.clear();
                        }
                        List<HWorkPlanYearModel> list = yearResponse.getList();
                        // An empty result shows a toast and adds nothing; the same pattern repeats
                        // in the WBJ, XB and JB handlers below.
                        if (list.isEmpty()) {
                            T.ShortToast("查询没有数据");
                        } else {
                            list_workplan_YEAR.addAll(list);
                            hWorkPlanFromYearAdapter.appendList(list);
                        }
                    }

                    private void getWBJResult(String jsonData) {
                        HWorkPlanWBJResponse wbjResponse = JSON.parseObject(jsonData,
                                HWorkPlanWBJResponse.class);
                        if (isRefresh)
                        {
                            isRefresh = false;
                            hWorkPlanWBJAdapter.clear();
                            list_workplan_WBJ.clear();
                        }
                        List<HWorkPlanWBJModel> list = wbjResponse.getList();
                        if (list.isEmpty()) {
                            T.ShortToast("查询没有数据");
                        } else {
                            list_workplan_WBJ.addAll(list);
                            hWorkPlanWBJAdapter.appendList(list);
                        }
                    }

                    private void getXBResult(String jsonData) {
                        HWorkPlanXBResponse xbResponse = JSON.parseObject(jsonData,
                                HWorkPlanXBResponse.class);
                        if (isRefresh)
                        {
                            isRefresh = false;
                            hWorkPlanXBAdapter.clear();
                            list_workplan_XB.clear();
                        }
                        List<HWorkPlanXBModel> list = xbResponse.getList();
                        if (list.isEmpty()) {
                            T.ShortToast("查询没有数据");
                        } else {
                            list_workplan_XB.addAll(list);
                            hWorkPlanXBAdapter.appendList(list);
                        }
                    }

                    private void getJBResult(String jsonData) {
                        HWorkPlanJBResponse jbResponse = JSON.parseObject(jsonData,
                                HWorkPlanJBResponse.class);
                        if (isRefresh)
                        {
                            isRefresh = false;
                            hWorkPlanJBAdapter.clear();
                            list_workplan_JB.clear();
                        }
                        List<HWorkPlanJBModel> list = jbResponse.getList();
                        if (list.isEmpty()) {
                            T.ShortToast("查询没有数据");
                        } else {
                            list_workplan_JB.addAll(list);
                            hWorkPlanJBAdapter.appendList(list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i(error.getExceptionCode() + ":" + msg);
                        dismissProgressDialog();
                        T.ShortToast(resKit.getResId("httpError", "string"));
                    }
                });
    }

    @Click
    public void workplan_stratdateEt()
    {
        // Dialog id JB (1) routes the picked date into the start field.
        onCreateDialog(JB).show();
    }

    @Click
    public void workplan_enddateEt()
    {
        // Dialog id XB (2) routes the picked date into the end field.
        onCreateDialog(XB).show();
    }

    @Click
    public void btn_ok()
    {
        // Both fields are read again so dates chosen in the pickers take effect; the start and end
        // order is not checked.
        kssj = workplan_stratdateEt.getText().toString();
        jssj = workplan_enddateEt.getText().toString();
        isRefresh = true;
        loadData("http://api.workplan.example:9101/app/api");
    }

    /**
     * 日期弹出选择器
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // 获取日历实例,设置时间值
        cal = Calendar.getInstance();
        // The picker always opens on today, not on the date already shown in the field, and this
        // overwrites the shared cal.
        cal.setTimeInMillis(System.currentTimeMillis());

        // The click handlers call this directly instead of going through showDialog, so each click
        // builds a new dialog.
        Dialog dialog = new DatePickerDialog(HWorkPlanOtherActivity.this, new DatePickerDialog.OnDateSetListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 初始化日历实例,用来装载当前选中的日期
                cal = Calendar.getInstance(Locale.CHINA);
                // This Date constructor takes the year minus 1900 and a zero-based month, matching
                // the picker's monthOfYear: year Y, index 2 and day 15 give the 15th of March of
                // Y.
                Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                cal.setTime(date);
                if (id == JB) {
                    setStratdateEt(cal);
                } else if (id == XB) {
                    setEnddateEt(cal);
                } else {
                    setMonthDate(cal);
                }
            }

            /**
             * 月计划日期选择当前选择月份的第一天
             * @param cal
             */
            private void setMonthDate(Calendar cal) {
                DateFormat dF = new SimpleDateFormat("yyyy-MM-dd");
                //设置为1号,当前日期既为本月第一天
                cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
                String firstDayStr = dF.format(cal.getTime());
                workplan_month_date.setText(firstDayStr);
            }

            /**
             * 设置结束日期
             *
             * @param cal
             *            日历对象
             */
            private void setEnddateEt(Calendar cal) {
                DateFormat dF = new SimpleDateFormat("yyyy-MM-dd");
                String date = dF.format(cal.getTime());
                workplan_enddateEt.setText(date);
            }

            /**
             * 设置开始日期
             *
             * @param cal
             *            日历对象
             */
            private void setStratdateEt(Calendar cal) {
                DateFormat dF = new SimpleDateFormat("yyyy-MM-dd");
                String date = dF.format(cal.getTime());
                workplan_stratdateEt.setText(date);

            }
        },

                // 传入年、月、日
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)
        );

        return dialog;
    }

    @ItemClick
    protected void list_other(final int position) {
        Bundle bundle = new Bundle();

        switch (lb) {
            case JB:
                // The position indexes the model list for the current lb, which works because that
                // list is filled in step with the adapter.
                HWorkPlanJBModel model_JB = list_workplan_JB.get(position);
                bundle.putSerializable("viewModel_JB", model_JB);

                break;
            case XB:
                HWorkPlanXBModel model_XB = list_workplan_XB.get(position);
                bundle.putSerializable("viewModel_XB", model_XB);

                break;
            case WBJ:
                HWorkPlanWBJModel model_WBJ = list_workplan_WBJ.get(position);
                bundle.putSerializable("viewModel_WBJ", model_WBJ);
                break;
            case MONTH:
                HWorkPlanMonthModel model_MONTH = list_workplan_MONTH.get(position);
                // Only the month model's bundle key depends on zppy; every other category has a
                // fixed key.
                if(zppy == 1)
                {
                    bundle.putSerializable("viewModel", model_MONTH);
                }
                else
                {
                    bundle.putSerializable("viewModel_MONTH", model_MONTH);
                }
                break;
            case YEAR:
                HWorkPlanYearModel model_YEAR = list_workplan_YEAR.get(position);
                bundle.putSerializable("viewModel_YEAR", model_YEAR);
                break;
            default:
                break;
        }

        // The superiors list is forwarded no matter which category was clicked.
        bundle.putSerializable("list", (Serializable) list_sjld);
        // 是否是自己的计划
        bundle.putBoolean("myself_plan", true);
        Class<?> className = null;
        // The target screen depends on xz, not on lb. xzzj is passed only for MONTH and YEAR, and
        // is null otherwise.
        if(xz == MONTHXZ || xz == YEAR)
        {
            //设置选中的年月
            bundle.putString("xzzj", xzzj);
            className = HWorkPlanMonthNewActivity_.class;
        }
        else
        {
            className = HWorkPlanNewActivity_.class;
        }
        // finish() then removes this list, so going back from the opened screen does not return
        // here.
        openDefaultActivityNotClose(className,bundle);
        finish();
    }
}
