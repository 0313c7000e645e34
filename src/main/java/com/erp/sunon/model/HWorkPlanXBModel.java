package com.erp.sunon.model;

/**
 * 协办的计划 (字段同他人交办的计划)
 */
public class HWorkPlanXBModel extends HWorkPlanJBModel {

    private static final long serialVersionUID = 1L;
}
