/*
 * A monthly plan item with its indicator, assessment and action fields, the people involved and
 * two status fields. Code fields such as state, jhzt and zblx sit beside the n_-prefixed display
 * names supplied with them, and the class never derives one from the other. sjxh links the item to
 * a higher-level plan by that plan's serial number.
 */
package com.erp.sunon.model;

/**
 * 月计划
 */
public class HWorkPlanMonthModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /** 序号 */
    private String xh;
    /** 上级计划序号 */
    private String sjxh;
    /** 状态 0未提交 1已提交 2已确认 */
    private String state;
    /** 状态名称 */
    private String n_state;
    /** 分值(权重分) */
    private int fz;
    /** 指标类型 1客户 2财务 3内部运营 4学习成长 5其它 */
    private String zblx;
    /** 核验指标 */
    private String hlzb;
    /** 指标内容 */
    private String gznr;
    /** 员工指标内容 */
    private String ygznr;
    /** 考核标准 */
    private String khbz;
    /** 行动方案 */
    private String xdfa;
    /** 开始时间 */
    private String kssj;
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
    /** 得分领导 */
    private String dfld;
    /** 得分领导姓名 */
    private String n_dfld;
    /** 计划状态 1进行中 2已完结 3暂停 4取消 */
    private String jhzt;
    /** 批阅 */
    private String py;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getSjxh() {
        return sjxh;
    }

    public void setSjxh(String sjxh) {
        this.sjxh = sjxh;
    }

    /**
     * state tracks the submission flow (not submitted, submitted, confirmed) while jhzt tracks
     * execution (ongoing, finished, paused, cancelled). The two are independent, and neither is
     * updated when the other changes.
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
     * fz is an int weight score that reads as 0 when unset, so a missing weight and a real zero
     * look alike.
     */
    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getZblx() {
        return zblx;
    }

    public void setZblx(String zblx) {
        this.zblx = zblx;
    }

    public String getHlzb() {
        return hlzb;
    }

    public void setHlzb(String hlzb) {
        this.hlzb = hlzb;
    }

    /**
     * gznr holds the indicator content and ygznr the employee's own version of it, as separate
     * strings.
     */
    public String getGznr() {
        return gznr;
    }

    public void setGznr(String gznr) {
        this.gznr = gznr;
    }

    public String getYgznr() {
        return ygznr;
    }

    public void setYgznr(String ygznr) {
        this.ygznr = ygznr;
    }

    public String getKhbz() {
        return khbz;
    }

    public void setKhbz(String khbz) {
        this.khbz = khbz;
    }

    public String getXdfa() {
        return xdfa;
    }

    public void setXdfa(String xdfa) {
        this.xdfa = xdfa;
    }

    /**
     * Start and expected-finish dates stay strings, and nothing here checks their format or their
     * order.
     */
    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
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
     * xbr and n_xbr stay comma-separated strings and are never split or matched against each other
     * here.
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

    public String getJhzt() {
        return jhzt;
    }

    public void setJhzt(String jhzt) {
        this.jhzt = jhzt;
    }

    /**
     * py holds review text for the plan, stored as given.
     */
    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

}
