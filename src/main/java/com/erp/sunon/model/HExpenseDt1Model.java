/*
 * One invoice line of an expense claim, collected in the dt1List of HExpenseListModel. Category
 * and content are strings, while quantity and amount are floats.
 */
package com.erp.sunon.model;

/**
 * 报销单发票明细Model
 *
 */
public class HExpenseDt1Model extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 发票类别
     */
    private String fplb;
    /**
     * 发票内容
     */
    private String fpnr;
    /**
     * 数量
     */
    private float fpsl;
    /**
     * 金额
     */
    private float fpje;

    public String getFplb() {
        return fplb;
    }

    public void setFplb(String fplb) {
        this.fplb = fplb;
    }

    public String getFpnr() {
        return fpnr;
    }

    public void setFpnr(String fpnr) {
        this.fpnr = fpnr;
    }

    /**
     * A float field reads as 0 until it is set, so an unset quantity cannot be told apart from a
     * real zero.
     */
    public float getFpsl() {
        return fpsl;
    }

    public void setFpsl(float fpsl) {
        this.fpsl = fpsl;
    }

    public float getFpje() {
        return fpje;
    }

    public void setFpje(float fpje) {
        this.fpje = fpje;
    }
}
