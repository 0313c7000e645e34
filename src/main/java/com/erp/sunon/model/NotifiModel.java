/*
 * Holds one message-notification entry as four plain strings: message id, title, send time and
 * detail-page address. Nothing here parses or checks the values, and nothing here replaces the
 * placeholder in the address, so whoever opens the page must substitute it before loading.
 */
package com.erp.sunon.model;

/**
 * 消息通知Model
 *
 */
public class NotifiModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 消息编号
     */
    private String msgid;
    /**
     * 标题
     */
    private String title;
    /**
     * 发送时间
     */
    private String time;
    /**
     * 详细页面地址（$userid$ 替换为工号）
     */
    private String url;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
