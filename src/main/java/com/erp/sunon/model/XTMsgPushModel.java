/*
 * Carries one system push message as four strings: content, date, read flag and reminder text. Its
 * shape matches the quality-feedback push model, with content in place of the feedback text. The
 * read flag's bean property takes its name from the getIs_Read and setIs_Read accessors, not from
 * the field.
 */
package com.erp.sunon.model;

/**
 * 系统消息推送Model
 * 
 *
 */
public class XTMsgPushModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 消息内容
     */
    private String content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
