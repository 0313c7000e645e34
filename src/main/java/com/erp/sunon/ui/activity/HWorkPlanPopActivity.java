package com.erp.sunon.ui.activity;

import com.erp.sunon.R;

import org.androidannotations.annotations.EActivity;

/**
 * 计划管理
 */
@EActivity(R.layout.activity_workplan_pop)
public class HWorkPlanPopActivity extends BaseActivity {

}
