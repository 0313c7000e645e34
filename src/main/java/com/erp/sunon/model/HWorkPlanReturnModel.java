/*
 * Carries the keys returned after a plan is saved: xh for the item and zbxh for its main record,
 * both opaque strings.
 */
package com.erp.sunon.model;

/**
 * 保存计划后返回的主键
 */
public class HWorkPlanReturnModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 序号 */
    private String xh;
    /** 主本序号 */
    private String zbxh;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getZbxh() {
        return zbxh;
    }

    public void setZbxh(String zbxh) {
        this.zbxh = zbxh;
    }

}
