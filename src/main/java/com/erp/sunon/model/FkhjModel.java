/*
 * Pairs a feedback-stage code with its display text for one response entry, both plain strings set
 * and read through accessors.
 */
package com.erp.sunon.model;

/**
 * 反馈环节Model（HYXK00063的应答条目）
 */
public class FkhjModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 反馈环节代码 */
    private String fkhj;
    /** 反馈环节内容 */
    private String fkhjnr;

    public String getFkhj() {
        return fkhj;
    }

    public void setFkhj(String fkhj) {
        this.fkhj = fkhj;
    }

    public String getFkhjnr() {
        return fkhjnr;
    }

    public void setFkhjnr(String fkhjnr) {
        this.fkhjnr = fkhjnr;
    }
}
