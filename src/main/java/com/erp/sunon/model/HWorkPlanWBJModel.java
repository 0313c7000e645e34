/*
 * An unfinished plan item that reuses every field and accessor of HWorkPlanJBModel unchanged.
 */
package com.erp.sunon.model;

/**
 * 未办结的计划 (字段同他人交办的计划)
 */
public class HWorkPlanWBJModel extends HWorkPlanJBModel {

    private static final long serialVersionUID = 1L;
}
