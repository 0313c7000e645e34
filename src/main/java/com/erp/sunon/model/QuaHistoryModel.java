/*
 * Holds one history record as a set of string fields plus two lists: imageList of strings and cplb
 * of QuaHistoryDetailModel entries, each of which carries its own product, count and image fields.
 * Both lists start out empty, so a fresh instance returns an empty list rather than null until a
 * setter replaces it. All state sits in private fields reached through plain getters and setters;
 * none of them validates, converts or copies, and no call order is required.
 */
package com.erp.sunon.model;

import java.util.ArrayList;
import java.util.List;

public class QuaHistoryModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    
    /** 
     * 反馈单号
     */
    private String response_fkdh;
    
    /**
     *  处理结果
     */
    private String reply;
    
    /**
     * 客户名称
     */
    private String khmc;
    
    /**
     *   采样代码
     */
    private String cydm;
    
    /**采样代码名称 */
    private String cydmmc;
    
    /**
     * 提交日期
     */
    private String submit_date;
    
    /**
     *  反馈状态
     */
    private String fkztmc;
    
    /**
     * 图片集合
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    
    /**
     * 联系方式
     */
    private String lxfs;
    
    /**
     * 提醒人
     */
    private String txr;
    
    /**
     * 产品列表
     */
    private List<QuaHistoryDetailModel> cplb = new ArrayList<QuaHistoryDetailModel>(); 

    /** 取得采样代码名称*/
    public String getCydmmc() {
        return cydmmc;
    }

    /** 设定采样代码名称*/
    public void setCydmmc(String cydmmc) {
        this.cydmmc = cydmmc;
    }

    /**
     * @return submit_date 
     */
    public String getSubmit_date() {
        return submit_date;
    }

    /**
     *
     * @param submit_date 
     */
    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    /**
     * @return fkztmc 
     */
    public String getFkztmc() {
        return fkztmc;
    }

    /**
     *
     * @param fkztmc 
     */
    public void setFkztmc(String fkztmc) {
        this.fkztmc = fkztmc;
    }

    /**
     * @return imageList 
     */
    public ArrayList<String> getImageList() {
        // Returns the live list, not a copy, so adding or removing through the result changes this
        // model's imageList directly.
        return imageList;
    }

    /**
     *
     * @param imageList 
     */
    public void setImageList(ArrayList<String> imageList) {
        // Stores the caller's reference as is; passing null makes getImageList return null, and
        // later changes the caller makes to that list show up here.
        this.imageList = imageList;
    }

    /**
     * @return lxfs 
     */
    public String getLxfs() {
        return lxfs;
    }

    /**
     *
     * @param lxfs 
     */
    public void setLxfs(String lxfs) {
        this.lxfs = lxfs;
    }

    /**
     * @return txr 
     */
    public String getTxr() {
        return txr;
    }

    /**
     *
     * @param txr 
     */
    public void setTxr(String txr) {
        this.txr = txr;
    }

    /**
     * @return cydm 
     */
    public String getCydm() {
        return cydm;
    }

    /**
     *
     * @param cydm 
     */
    public void setCydm(String cydm) {
        this.cydm = cydm;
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

    /**
     * @return khmc 
     */
    public String getKhmc() {
        return khmc;
    }

    /**
     *
     * @param khmc 
     */
    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    /**
     * @return cplb 
     */
    public List<QuaHistoryDetailModel> getCplb() {
        // Like getImageList, hands back the stored list itself, so callers can append
        // QuaHistoryDetailModel entries to it without calling setCplb.
        return cplb;
    }

    /**
     *
     * @param cplb 
     */
    public void setCplb(List<QuaHistoryDetailModel> cplb) {
        // Replaces the initial empty list with the caller's list object; a null argument leaves
        // cplb null for every later getCplb call.
        this.cplb = cplb;
    }

    
    /**
     * 取得反馈单号
     * @return
     */
    public String getResponse_fkdh() {
        return response_fkdh;
    }

    /**
     * 设定反馈单号
     * @param response_fkdh
     */
    public void setResponse_fkdh(String response_fkdh) {
        this.response_fkdh = response_fkdh;
    }

}
