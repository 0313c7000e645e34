/*
 * Wraps the single product-model string returned by a product-code lookup; callers test it for
 * null to detect no match.
 */
package com.erp.sunon.model;

/**
 * 产品代码查询Model（HYXK00054的应答）
 */
public class SearchModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 产品型号，未匹配时为null */
    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
