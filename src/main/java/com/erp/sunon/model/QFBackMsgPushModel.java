/*
 * Carries one quality-feedback push message as four strings: feedback text, date, read flag and
 * reminder text. The read flag's accessors are spelled getIs_Read and setIs_Read, and under bean
 * conventions it is those accessor names, not the field name is_read, that define the property a
 * JSON mapper sees.
 */
package com.erp.sunon.model;

/**
 * 质量反馈消息推送Model
 * 
 *
 */
public class QFBackMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 反馈内容
     */
    private String fknr;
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

    public String getFknr() {
        return fknr;
    }

    public void setFknr(String fknr) {
        this.fknr = fknr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_Read() {
        return is_read;
    }

    public void setIs_Read(String is_read) {
        this.is_read = is_read;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
