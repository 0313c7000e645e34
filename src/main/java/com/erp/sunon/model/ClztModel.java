/*
 * Pairs a status code with its display text for one response entry, both stored as strings with no
 * checking.
 */
package com.erp.sunon.model;

/**
 * 处理状态Model（HYXK00062的应答条目）
 */
public class ClztModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 处理状态代码 */
    private String clzt;
    /** 处理状态内容 */
    private String ztnr;

    public String getClzt() {
        return clzt;
    }

    public void setClzt(String clzt) {
        this.clzt = clzt;
    }

    public String getZtnr() {
        return ztnr;
    }

    public void setZtnr(String ztnr) {
        this.ztnr = ztnr;
    }
}
