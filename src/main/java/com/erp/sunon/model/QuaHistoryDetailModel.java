package com.erp.sunon.model;

/**
 * 历史反馈单据Model
 * 
 * 
 */
public class QuaHistoryDetailModel extends BaseModel {
    /**
     * Unlike the text fields, blfk is an int, so an unset value reads as 0 rather than null, and a
     * real code of 0 cannot be told apart from a missing one. blfkmc carries the matching name,
     * but this class does not keep the two in step. Setting one leaves the other as it was.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 反馈内容
     */
    private String fknr;

    /**
     * 合同单号
     */
    private String htdh;

    /**
     * 品质反馈单id
     */
    private String id;

    /**
     * 不良反馈代码
     */
    private int blfk;

    /**
     * 不良数
     */
    private String bls;

    /**
     * 创建日期
     */
    private String create_date;

    /**
     * 送检数
     */
    private String sss;

    /**
     * 产品型号
     */
    private String cpxh;

    /**
     * 修改日期
     */
    private String modify_date;
    /**
     * 自动ID
     */
    private String zdid;
    /**
     * 图片
     */
    private String images;
    /**
     * 产品代码
     */
    private String cpdm;

    /**
     * 不良反馈名称(和代码一一对应) 主要用于接收数据
     */
    private String blfkmc;

    /**
     * @return fknr
     */
    public String getFknr() {
        return fknr;
    }

    /**
     * @param fknr
     */
    public void setFknr(String fknr) {
        this.fknr = fknr;
    }

    /**
     * @return htdh
     */
    public String getHtdh() {
        return htdh;
    }

    /**
     * @param htdh
     */
    public void setHtdh(String htdh) {
        this.htdh = htdh;
    }

    /**
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return blfk
     */
    public int getBlfk() {
        // Returns 0 when setBlfk was never called.
        return blfk;
    }

    /**
     * @param blfk
     */
    public void setBlfk(int blfk) {
        this.blfk = blfk;
    }

    /**
     * @return bls
     */
    public String getBls() {
        return bls;
    }

    /**
     * @param bls
     */
    public void setBls(String bls) {
        this.bls = bls;
    }

    /**
     * @return create_date
     */
    public String getCreate_date() {
        // create_date and modify_date are plain strings with no format enforced. Comparing them as
        // text only orders them correctly if every value uses the same fixed-width format.
        return create_date;
    }

    /**
     * @param create_date
     */
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * @return sss
     */
    public String getSss() {
        // sss and bls are both text, so parse them before computing a defect rate. For example,
        // bls "3" of sss "60" gives 5%.
        return sss;
    }

    /**
     * @param sss
     */
    public void setSss(String sss) {
        this.sss = sss;
    }

    /**
     * @return cpxh
     */
    public String getCpxh() {
        return cpxh;
    }

    /**
     * @param cpxh
     */
    public void setCpxh(String cpxh) {
        this.cpxh = cpxh;
    }

    /**
     * @return modify_date
     */
    public String getModify_date() {
        return modify_date;
    }

    /**
     * @param modify_date
     */
    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    /**
     * @return zdid
     */
    public String getZdid() {
        return zdid;
    }

    /**
     * @param zdid
     */
    public void setZdid(String zdid) {
        this.zdid = zdid;
    }

    /**
     * @return images
     */
    public String getImages() {
        return images;
    }

    /**
     * @param images
     */
    public void setImages(String images) {
        this.images = images;
    }

    /**
     * @return cpdm
     */
    public String getCpdm() {
        return cpdm;
    }

    /**
     * @param cpdm
     */
    public void setCpdm(String cpdm) {
        this.cpdm = cpdm;
    }

    /**
     * 不良反馈名称(和代码一一对应) 主要用于接收数据
     * 
     * @return blfkmc 不良反馈名称(和代码一一对应) 主要用于接收数据
     */
    public String getBlfkmc() {
        return blfkmc;
    }

    /**
     * 不良反馈名称(和代码一一对应) 主要用于接收数据
     * 
     * @param blfkmc
     *            不良反馈名称(和代码一一对应) 主要用于接收数据
     */
    public void setBlfkmc(String blfkmc) {
        // Nothing here checks that the name matches the code held in blfk.
        this.blfkmc = blfkmc;
    }

}
