package com.erp.sunon.model;

/***
 * 品质反馈类Model 
 *
 */
public class QFeedbackModel extends BaseModel {
    /**
     * Counts such as xss and bls are held as text, not numbers, so callers must parse them before
     * any arithmetic. An empty or non-numeric value will fail to parse. The serial id is fixed at
     * 1, so adding or removing fields does not change it.
     */
    private static final long serialVersionUID = 1L;
    /**产品代码 */
    private String cpdm;
    
    /**产品型号*/
    private String cpxh;
    
    /**合同单号*/
    private String htdh;
    
    /** 产品次数*/
    private String xss;
    
    /** 不良数*/
    private String bls;
    
    /**不良反馈*/
    private String blfk;
    
    
    /***反馈内容*/
    private String fknr;
    
    
    

    /**
     * @return cpdm 
     */
    public String getCpdm() {
        return cpdm;
    }

    /**
     *
     * @param cpdm 
     */
    public void setCpdm(String cpdm) {
        this.cpdm = cpdm;
    }

    /**
     * @return cpxh 
     */
    public String getCpxh() {
        return cpxh;
    }

    /**
     *
     * @param cpxh 
     */
    public void setCpxh(String cpxh) {
        this.cpxh = cpxh;
    }

    /**
     * @return htdh 
     */
    public String getHtdh() {
        return htdh;
    }

    /**
     *
     * @param htdh 
     */
    public void setHtdh(String htdh) {
        this.htdh = htdh;
    }

    /**
     * @return xss 
     */
    public String getXss() {
        return xss;
    }

    /**
     *
     * @param xss 
     */
    public void setXss(String xss) {
        this.xss = xss;
    }

    /**
     * @return bls 
     */
    public String getBls() {
        return bls;
    }

    /**
     *
     * @param bls 
     */
    public void setBls(String bls) {
        this.bls = bls;
    }


    /**
     * @return blfk 
     */
    public String getBlfk() {
        // blfk is a String here but an int in QuaHistoryDetailModel, so copying between the two
        // models needs an explicit conversion.
        return blfk;
    }

    /**
     *
     * @param blfk 
     */
    public void setBlfk(String blfk) {
        this.blfk = blfk;
    }

    /**
     * @return fknr 
     */
    public String getFknr() {
        return fknr;
    }

    /**
     *
     * @param fknr 
     */
    public void setFknr(String fknr) {
        this.fknr = fknr;
    }    
    
}
