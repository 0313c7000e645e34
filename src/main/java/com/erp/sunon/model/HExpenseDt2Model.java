/*
 * One budget line of an expense claim, collected in the dt2List of HExpenseListModel. The names
 * are strings and the four counts are floats.
 */
package com.erp.sunon.model;

/**
 * 报销单预算明细Model
 *
 */
public class HExpenseDt2Model extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 项目名称
     */
    private String xmmc;
    /**
     * 预算名称
     */
    private String ysmc;
    /**
     * 发生数
     */
    private float fs;
    /**
     * 批准发生数
     */
    private float pzfs;
    /**
     * 业务数
     */
    private float sf;
    /**
     * 业务批准数
     */
    private float ywpzsf;

    public String getXmmc() {
        return xmmc;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public String getYsmc() {
        return ysmc;
    }

    public void setYsmc(String ysmc) {
        this.ysmc = ysmc;
    }

    /**
     * Requested and approved counts are stored separately and nothing here ties one to the other,
     * so an approved value may be larger or smaller than the requested one.
     */
    public float getFs() {
        return fs;
    }

    public void setFs(float fs) {
        this.fs = fs;
    }

    public float getPzfs() {
        return pzfs;
    }

    public void setPzfs(float pzfs) {
        this.pzfs = pzfs;
    }

    /**
     * The sf field backs the business count and ywpzsf its approved count; both read as 0 until
     * set.
     */
    public float getSf() {
        return sf;
    }

    public void setSf(float sf) {
        this.sf = sf;
    }

    public float getYwpzsf() {
        return ywpzsf;
    }

    public void setYwpzsf(float ywpzsf) {
        this.ywpzsf = ywpzsf;
    }
}
