/*
 * Holds one pushed message as seven string fields, four with a WL_ prefix (WL_ZDH, WL_ZDRQ,
 * WL_WLSMC, WL_CONTENT) beside date, is_read and tips, each with a plain getter and setter.
 * Nothing is checked or converted, so date and WL_ZDRQ keep whatever text format the caller
 * supplies.
 */
package com.erp.sunon.model;

/**
 * 物流消息推送Model
 * 
 *
 */
public class TransMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 仓库状态说明
     */
    private String WL_WLSMC;

    /**
     * 物流单号
     */
    private String WL_ZDH;

    /**
     * 日期
     */
    private String date;

    /**
     * 是否已读
     */
    private String is_read;
    /**
     * 查看提醒日期内容
     */
    private String tips;

    /**
     *  记录时间
     */
    private String WL_ZDRQ;

    /**
     * 仓库状态内容
     */
    private String WL_CONTENT;

    /**
     * @return tips
     */
    public String getTips() {
        return tips;
    }

    /**
     *
     * @param tips 
     */
    public void setTips(String tips) {
        this.tips = tips;
    }
    /**
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * @param date 
     */
    public void setDate(String date) {
        this.date = date;
    }
    /**
     * @return WL_ZDH
     */
    public String getWL_ZDH() {
        return WL_ZDH;
    }

    /**
     *
     * @param WL_ZDH 
     */
    public void setWL_ZDH(String WL_ZDH) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // value land in the field; without it the parameter would just be assigned to itself.
        this.WL_ZDH = WL_ZDH;
    }

    /**
     * @return Is_Read 
     */
    public String getIs_Read() {
        // As in ShqrMsgPushModel, the accessor name Is_Read differs in case from the field
        // is_read, so property lookup uses Is_Read.
        return is_read;
    }

    /**
     *
     * @param Is_Read 
     */
    public void setIs_Read(String is_read) {
        this.is_read = is_read;
    }
    /**
     * @return WL_ZDRQ 
     */
    public String getWL_ZDRQ() {
        return WL_ZDRQ;
    }

    /**
     *
     * @param WL_ZDRQ 
     */
    public void setWL_ZDRQ(String WL_ZDRQ) {
        this.WL_ZDRQ = WL_ZDRQ;
    }
    /**
     * @return WL_WLSMC 
     */
    public String getWL_WLSMC() {
        return WL_WLSMC;
    }

    /**
     *
     * @param WL_WLSMC 
     */
    public void setWL_WLSMC(String WL_WLSMC) {
        this.WL_WLSMC = WL_WLSMC;
    }

    public String getWL_CONTENT() {
        return WL_CONTENT;
    }

    public void setWL_CONTENT(String WL_CONTENT) {
        this.WL_CONTENT = WL_CONTENT;
    }
        
}
