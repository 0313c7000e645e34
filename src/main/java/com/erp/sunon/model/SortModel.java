package com.erp.sunon.model;

/***
 * 本地排序通信录
 * 
 *
 */
public class SortModel {

    /**
     * This class does not extend BaseModel, unlike most other models in this package, so it
     * inherits nothing from BaseModel.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 所属部门名称
     */
    private String bmmc;
    
    private String ecologyid;
    
    private String mobile;
    
    /**
     * pinyinlastname is stored as given. No conversion from ygxm happens in this class, so the two
     * can disagree if only one is set.
     */
    private String pinyinlastname;
    /**
     * 员工编码
     */
    private String ygbm;
    /**
     * 员工姓名
     */
    private String ygxm;
    /**
     * 职位说明
     */
    private String zwsm;

    /**
     * @return bmmc 
     */
    public String getBmmc() {
        return bmmc;
    }

    /**
     *
     * @param bmmc 
     */
    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    /**
     * @return ecologyid 
     */
    public String getEcologyid() {
        return ecologyid;
    }

    /**
     *
     * @param ecologyid 
     */
    public void setEcologyid(String ecologyid) {
        this.ecologyid = ecologyid;
    }

    /**
     * @return mobile 
     */
    public String getMobile() {
        return mobile;
    }

    /**
     *
     * @param mobile 
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return pinyinlastname 
     */
    public String getPinyinlastname() {
        return pinyinlastname;
    }

    /**
     *
     * @param pinyinlastname 
     */
    public void setPinyinlastname(String pinyinlastname) {
        this.pinyinlastname = pinyinlastname;
    }

    /**
     * @return ygbm 
     */
    public String getYgbm() {
        // ygbm and ygxm have the same names as the fields of YWYModel, but the two are unrelated
        // types, so values must be copied field by field.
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

    /**
     * @return zwsm 
     */
    public String getZwsm() {
        return zwsm;
    }

    /**
     *
     * @param zwsm 
     */
    public void setZwsm(String zwsm) {
        this.zwsm = zwsm;
    }
}
