/*
 * A weekly plan item with its task, action plan, target, expected finish, the people involved and
 * its status. yjhxh links it to a monthly plan by that plan's serial number, and jhlb separates
 * routine work from business trips. Codes and their n_-prefixed display names are stored side by
 * side and never derived from each other here.
 */
package com.erp.sunon.model;

/**
 * 周计划
 */
public class HWorkPlanWeekModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 序号 */
    private String xh;
    /** 状态 0未提交 1已提交 2已确认 */
    private String state;
    /** 状态名称 */
    private String n_state;
    /** 计划类别 1日常工作 2出差 */
    private String jhlb;
    /** 工作任务 */
    private String mbz;
    /** 行动计划 */
    private String gkmb;
    /** 达成目标 */
    private String gznr;
    /** 预计完成 */
    private String yjwc;
    /** 主办人 */
    private String cbr;
    /** 主办人姓名 */
    private String n_cbr;
    /** 交办人 */
    private String fbr;
    /** 交办人姓名 */
    private String n_fbr;
    /** 协办人(逗号分隔) */
    private String xbr;
    /** 协办人姓名(逗号分隔) */
    private String n_xbr;
    /** 月计划序号 */
    private String yjhxh;
    /** 得分领导 */
    private String dfld;
    /** 得分领导姓名 */
    private String n_dfld;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    /**
     * state follows the submission flow as a code string; n_state is set separately and is not
     * updated when state changes.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getN_state() {
        return n_state;
    }

    public void setN_state(String n_state) {
        this.n_state = n_state;
    }

    /**
     * jhlb is a code string compared by its text, "1" or "2" as listed on the field.
     */
    public String getJhlb() {
        return jhlb;
    }

    public void setJhlb(String jhlb) {
        this.jhlb = jhlb;
    }

    public String getMbz() {
        return mbz;
    }

    public void setMbz(String mbz) {
        this.mbz = mbz;
    }

    public String getGkmb() {
        return gkmb;
    }

    public void setGkmb(String gkmb) {
        this.gkmb = gkmb;
    }

    public String getGznr() {
        return gznr;
    }

    public void setGznr(String gznr) {
        this.gznr = gznr;
    }

    public String getYjwc() {
        return yjwc;
    }

    public void setYjwc(String yjwc) {
        this.yjwc = yjwc;
    }

    public String getCbr() {
        return cbr;
    }

    public void setCbr(String cbr) {
        this.cbr = cbr;
    }

    public String getN_cbr() {
        return n_cbr;
    }

    public void setN_cbr(String n_cbr) {
        this.n_cbr = n_cbr;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public String getN_fbr() {
        return n_fbr;
    }

    public void setN_fbr(String n_fbr) {
        this.n_fbr = n_fbr;
    }

    /**
     * Co-organizer codes and names stay comma-separated strings, and nothing here splits them or
     * checks that their counts match.
     */
    public String getXbr() {
        return xbr;
    }

    public void setXbr(String xbr) {
        this.xbr = xbr;
    }

    public String getN_xbr() {
        return n_xbr;
    }

    public void setN_xbr(String n_xbr) {
        this.n_xbr = n_xbr;
    }

    public String getYjhxh() {
        return yjhxh;
    }

    public void setYjhxh(String yjhxh) {
        this.yjhxh = yjhxh;
    }

    public String getDfld() {
        return dfld;
    }

    public void setDfld(String dfld) {
        this.dfld = dfld;
    }

    public String getN_dfld() {
        return n_dfld;
    }

    public void setN_dfld(String n_dfld) {
        this.n_dfld = n_dfld;
    }

}
