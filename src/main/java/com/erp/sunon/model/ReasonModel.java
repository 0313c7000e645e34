/*
 * Pairs two string fields, fllydm and flly, each behind an upper-case accessor pair with no
 * checks.
 */
package com.erp.sunon.model;

public class ReasonModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 非量来源代码
     */
    private String fllydm;

    /**
     * 非量来源
     */
    private String flly;

    /**
     * @return fllydm 
     */
    public String getFLLYDM() {
        // Accessors are upper-case over lower-case fields, so JavaBeans-style lookup finds
        // properties FLLYDM and FLLY, not fllydm and flly.
        return fllydm;
    }

    /**
     *
     * @param fllydm 
     */
    public void setFLLYDM(String fllydm) {
        this.fllydm = fllydm;
    }

    /**
     * @return flly 
     */
    public String getFLLY() {
        return flly;
    }

    /**
     *
     * @param flly 
     */
    public void setFLLY(String flly) {
        this.flly = flly;
    }


}
