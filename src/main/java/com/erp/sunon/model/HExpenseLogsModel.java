/*
 * One approval log entry of an expense claim, collected in the logsList of HExpenseListModel.
 * Every field is a string passed through unchanged.
 */
package com.erp.sunon.model;

/**
 * 报销单签审日志Model
 *
 */
public class HExpenseLogsModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    /**
     * 节点名称
     */
    private String nodename;
    /**
     * 签审意见
     */
    private String remark;
    /**
     * 处理人部门
     */
    private String operatordept;
    /**
     * 处理人
     */
    private String operator;
    /**
     * 操作类型（0批准 2提交 3退回 i流程干预）
     */
    private String logtype;
    /**
     * 处理日期
     */
    private String operatedate;
    /**
     * 处理时间
     */
    private String operatetime;

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperatordept() {
        return operatordept;
    }

    public void setOperatordept(String operatordept) {
        this.operatordept = operatordept;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * The operation type stays a short code string, and mapping it to a label such as approve or
     * return is left to callers.
     */
    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    /**
     * Date and time arrive as separate strings and are neither parsed nor combined here, so
     * ordering entries by time needs both of them.
     */
    public String getOperatedate() {
        return operatedate;
    }

    public void setOperatedate(String operatedate) {
        this.operatedate = operatedate;
    }

    public String getOperatetime() {
        return operatetime;
    }

    public void setOperatetime(String operatetime) {
        this.operatetime = operatetime;
    }
}
