/*
 * A direct subordinate, identified by employee code and name; unlike HWorkPlanSJLDModel it carries
 * no default flag.
 */
package com.erp.sunon.model;

/**
 * 直接下属
 */
public class HWorkPlanZJXSModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 员工编码 */
    private String ygbm;
    /** 员工姓名 */
    private String ygxm;

    public String getYgbm() {
        return ygbm;
    }

    public void setYgbm(String ygbm) {
        this.ygbm = ygbm;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

}
