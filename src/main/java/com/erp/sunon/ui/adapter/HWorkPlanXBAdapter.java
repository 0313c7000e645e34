package com.erp.sunon.ui.adapter;

import org.androidannotations.annotations.EBean;

/**
 * 协办列表 (行同他人交办列表)
 */
@EBean
public class HWorkPlanXBAdapter extends HWorkPlanJBAdapter {
}
