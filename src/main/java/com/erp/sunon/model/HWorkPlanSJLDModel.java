/*
 * A superior who may act as scoring leader, identified by employee code and name. mr is kept as a
 * string, and "1" marks the default entry.
 */
package com.erp.sunon.model;

/**
 * 上级领导(得分领导)
 */
public class HWorkPlanSJLDModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 员工编码 */
    private String ygbm;
    /** 员工姓名 */
    private String ygxm;
    /** 默认 1是 */
    private String mr;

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

    public String getMr() {
        return mr;
    }

    public void setMr(String mr) {
        this.mr = mr;
    }

}
