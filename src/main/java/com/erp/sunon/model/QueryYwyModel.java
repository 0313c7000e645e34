/*
 * Carries six string fields whose names are upper-case codes (ID, E0601, E0101, A0101, MC0000,
 * A0190), each read and written by a matching get and set method with no checks or conversion.
 */
package com.erp.sunon.model;

/**
 * 出货需求反馈查询信息
 * 
 *
 */
public class QueryYwyModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 自动ID
     */
    private String ID;
    /**
     * 销售合同
     */
    private String E0601;
    /**
     * 登记时间
     */
    private String E0101;
    /**
     * 业务员代码
     */
    private String A0101;
    /**
     * 业务员名称
     */
    private String MC0000;
    /**
     * 业务员权限
     */
    private String A0190;
    /**
     * @return e0601 
     */
    public String getE0601() {
        return E0601;
    }
    /**
     *
     * @param e0601 
     */
    public void setE0601(String e0601) {
        // The parameter is the lower-case e0601, so it does not hide the upper-case field and the
        // bare name E0601 still refers to the field; no this is needed.
        E0601 = e0601;
    }
    /**
     * @return id 
     */
    public String getID() {
        return ID;
    }
    /**
     *
     * @param id 
     */
    public void setID(String id) {
        // Same pattern: Java names are case-sensitive, so the parameter id and the field ID stay
        // distinct.
        ID = id;
    }
    /**
     * @return e0101 
     */
    public String getE0101() {
        return E0101;
    }
    /**
     *
     * @param e0101 
     */
    public void setE0101(String e0101) {
        E0101 = e0101;
    }
    /**
     * @return a0101 
     */
    public String getA0101() {
        return A0101;
    }
    /**
     *
     * @param a0101 
     */
    public void setA0101(String a0101) {
        A0101 = a0101;
    }
    /**
     * @return mc0000 
     */
    public String getMC0000() {
        return MC0000;
    }
    /**
     *
     * @param mc0000 
     */
    public void setMC0000(String mc0000) {
        MC0000 = mc0000;
    }
    /**
     * @return a0190 
     */
    public String getA0190() {
        return A0190;
    }
    /**
     *
     * @param a0190 
     */
    public void setA0190(String a0190) {
        A0190 = a0190;
    }
}
