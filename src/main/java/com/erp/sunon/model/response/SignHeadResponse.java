/*
 * Carries only the sign-in time string as a response object; its format is not parsed or checked.
 */
package com.erp.sunon.model.response;

/**
 * 签到应答的报文头
 */
public class SignHeadResponse extends Response {

    /** 签到时间 yyyy-MM-dd HH:mm:ss */
    private String trdate;

    public String getTrdate() {
        return trdate;
    }

    public void setTrdate(String trdate) {
        this.trdate = trdate;
    }

}
