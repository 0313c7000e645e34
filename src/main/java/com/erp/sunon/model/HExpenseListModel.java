/*
 * Bundles one whole expense claim for the detail page: main-table rows as label/value Model pairs,
 * invoice lines, budget lines, approval log entries and the current node. It is serializable as a
 * unit, and every nested item type also extends BaseModel.
 */
package com.erp.sunon.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办报销单据Model（整张单据，传给报销单详情页）
 *
 */
public class HExpenseListModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 主表（name为标签，tel为值）
     */
    private List<Model> mainList = new ArrayList<Model>();
    /**
     * 发票明细
     */
    private List<HExpenseDt1Model> dt1List = new ArrayList<HExpenseDt1Model>();
    /**
     * 预算明细
     */
    private List<HExpenseDt2Model> dt2List = new ArrayList<HExpenseDt2Model>();
    /**
     * 签审日志
     */
    private List<HExpenseLogsModel> logsList = new ArrayList<HExpenseLogsModel>();
    /**
     * 当前签审节点
     */
    private String node;

    /**
     * The getter hands out the live list, so adding to it changes this model directly.
     */
    public List<Model> getMainList() {
        return mainList;
    }

    public void setMainList(List<Model> mainList) {
        this.mainList = mainList;
    }

    public List<HExpenseDt1Model> getDt1List() {
        return dt1List;
    }

    public void setDt1List(List<HExpenseDt1Model> dt1List) {
        this.dt1List = dt1List;
    }

    public List<HExpenseDt2Model> getDt2List() {
        return dt2List;
    }

    public void setDt2List(List<HExpenseDt2Model> dt2List) {
        this.dt2List = dt2List;
    }

    public List<HExpenseLogsModel> getLogsList() {
        return logsList;
    }

    public void setLogsList(List<HExpenseLogsModel> logsList) {
        this.logsList = logsList;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }
}
