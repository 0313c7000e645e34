/*
 * Holds a customer's or user's name and contact phone from one response, both plain strings passed
 * through without checks.
 */
package com.erp.sunon.model;

/**
 * 客户/用户信息Model（HYXK00069的应答）
 */
public class KhxxModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 名称 */
    private String name;
    /** 联系电话 */
    private String lxdh;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }
}
