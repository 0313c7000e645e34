/*
 * Carries one request in an approval flow as three string identifiers, with plain accessors and no
 * validation. All fields stay null until set.
 */
package com.erp.sunon.model;

/**
 * OA审批流程中的一条请求
 *
 */
public class ChildItem extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 请求id
     */
    private String requestid;

    /**
     * 新请求标志
     */
    private String newflag;

    /**
     * 节点id
     */
    private String nodeid;

    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    /**
     * newflag is kept as a raw string, so callers compare its text.
     */
    public String getNewflag() {
        return newflag;
    }

    public void setNewflag(String newflag) {
        this.newflag = newflag;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

}
