/*
 * Pairs an industry code with its name for one response entry; both are strings set and read
 * through accessors without checking.
 */
package com.erp.sunon.model;

/**
 * 产业Model（HYXK00053的应答条目）
 */
public class IndustryModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 产业代码 */
    private String CYDM;
    /** 产业名称 */
    private String CYMC;

    public String getCYDM() {
        return CYDM;
    }

    public void setCYDM(String CYDM) {
        this.CYDM = CYDM;
    }

    public String getCYMC() {
        return CYMC;
    }

    public void setCYMC(String CYMC) {
        this.CYMC = CYMC;
    }
}
