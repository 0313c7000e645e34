/*
 * Holds the two strings ygbm and ygxm with plain getters and setters; both stay null until set,
 * and nothing checks or converts them.
 */
package com.erp.sunon.model;

public class YWYModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 业务员编码
     */
    private String ygbm;
    /**
     * 业务员姓名
     */
    private String ygxm;


    /**
     * @return ygbm 
     */
    public String getYgbm() {
        return ygbm;
    }

    /**
     *
     * @param ygbm 
     */
    public void setYgbm(String ygbm) {
        this.ygbm = ygbm;
    }

    /**
     * @return ygxm 
     */
    public String getYgxm() {
        return ygxm;
    }

    /**
     *
     * @param ygxm 
     */
    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

}
