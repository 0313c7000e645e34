/*
 * Holds an anti-counterfeit query result. The verdict and the query count are both kept as
 * strings, so the count is not parsed or checked as a number here.
 */
package com.erp.sunon.model;

/**
 * 防伪查询结果
 *
 */
public class FakeModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    /**
     * 查询结果（正宗产品/非正宗产品）
     */
    private String queryResult;

    /**
     * 查询次数
     */
    private String queryCount;

    public String getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public String getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(String queryCount) {
        this.queryCount = queryCount;
    }

}
