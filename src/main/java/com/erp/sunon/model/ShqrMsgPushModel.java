/*
 * Holds one pushed message as six string fields, zddh, date, is_read, tips, reply and fknr, each
 * with a plain getter and setter. Values such as is_read are kept as strings, not booleans, so the
 * code that fills and reads them decides what text stands for each state, and every field is null
 * until its setter runs.
 */
package com.erp.sunon.model;

/**
 * 入库未确认消息推送Model
 * 
 *
 */
public class ShqrMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 自动编号（显示）
     */
    private String zddh;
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
     *  供应商是否已确认
     */
    private String reply;
    /**
     * 反馈内容
     */
    private String fknr;
    /**
     * @return zddh 
     */
    public String getZddh() {
        return zddh;
    }

    /**
     *
     * @param zddh 
     */
    public void setZddh(String zddh) {
        this.zddh = zddh;
    }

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


    /**
     * @return Is_Read 
     */
    public String getIs_Read() {
        // The accessor is named getIs_Read while the field is is_read, so JavaBeans-style lookup
        // reports the property as Is_Read rather than is_read.
        return is_read;
    }

    /**
     *
     * @param Is_Read 
     */
    public void setIs_Read(String is_read) {
        // The parameter is_read shadows the field, so the this qualifier is what makes the
        // assignment reach the field.
        this.is_read = is_read;
    }
    
    /**
     * @return reply 
     */
    public String getReply() {
        return reply;
    }

    /**
     *
     * @param reply 
     */
    public void setReply(String reply) {
        this.reply = reply;
    }    
}
