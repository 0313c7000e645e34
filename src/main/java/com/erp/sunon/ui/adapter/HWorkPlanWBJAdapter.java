package com.erp.sunon.ui.adapter;

import org.androidannotations.annotations.EBean;

/**
 * 未办结列表 (行同他人交办列表)
 */
@EBean
public class HWorkPlanWBJAdapter extends HWorkPlanJBAdapter {
}
