/*
 * Holds the pair tjgs and tjgssm as plain strings, with one getter and setter each and no checks.
 */
package com.erp.sunon.model;

public class TJGSModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * 提交个数
     */
    private String tjgs;
    /**
     * 提交个数说明
     */
    private String tjgssm;
    
    /**
     * @return tjgs 
     */
    public String getTjgs() {
        // tjgs is returned as text, so any arithmetic on it needs parsing by the caller, and null
        // comes back until setTjgs is called.
        return tjgs;
    }
    /**
     *
     * @param tjgs 
     */
    public void setTjgs(String tjgs) {
        this.tjgs = tjgs;
    }
    /**
     * @return tjgssm 
     */
    public String getTjgssm() {
        return tjgssm;
    }
    /**
     *
     * @param tjgssm 
     */
    public void setTjgssm(String tjgssm) {
        this.tjgssm = tjgssm;
    }
    
    
}
