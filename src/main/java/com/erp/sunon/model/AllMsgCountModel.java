/*
 * Holds unread-message counts per category as plain int fields read and written through getters
 * and setters, and is serializable through BaseModel. A count that is never set stays at 0.
 */
package com.erp.sunon.model;

/**
 * 各类未读消息数量
 *
 */
public class AllMsgCountModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 消息总数
     */
    private int Whole_Message;

    /**
     * 发货提醒（物流消息）
     */
    private int Fb_Fahuotixing;

    /**
     * 系统消息
     */
    private int Fb_Xitonxiaoxi;

    /**
     * 信息反馈
     */
    private int Fb_Xinxifankui;

    /**
     * 收货异常（入库未确认）
     */
    private int Fb_Shouhuoyichang;

    /**
     * 质量反馈
     */
    private int Fb_zhiliangfankui;

    /**
     * The total is stored as it is delivered, not summed from the category fields, so it can
     * differ from their sum.
     */
    public int getWhole_Message() {
        return Whole_Message;
    }

    public void setWhole_Message(int Whole_Message) {
        this.Whole_Message = Whole_Message;
    }

    public int getFb_Fahuotixing() {
        return Fb_Fahuotixing;
    }

    public void setFb_Fahuotixing(int Fb_Fahuotixing) {
        this.Fb_Fahuotixing = Fb_Fahuotixing;
    }

    public int getFb_Xitonxiaoxi() {
        return Fb_Xitonxiaoxi;
    }

    public void setFb_Xitonxiaoxi(int Fb_Xitonxiaoxi) {
        this.Fb_Xitonxiaoxi = Fb_Xitonxiaoxi;
    }

    public int getFb_Xinxifankui() {
        return Fb_Xinxifankui;
    }

    public void setFb_Xinxifankui(int Fb_Xinxifankui) {
        this.Fb_Xinxifankui = Fb_Xinxifankui;
    }

    public int getFb_Shouhuoyichang() {
        return Fb_Shouhuoyichang;
    }

    public void setFb_Shouhuoyichang(int Fb_Shouhuoyichang) {
        this.Fb_Shouhuoyichang = Fb_Shouhuoyichang;
    }

    public int getFb_zhiliangfankui() {
        return Fb_zhiliangfankui;
    }

    public void setFb_zhiliangfankui(int Fb_zhiliangfankui) {
        this.Fb_zhiliangfankui = Fb_zhiliangfankui;
    }

}
