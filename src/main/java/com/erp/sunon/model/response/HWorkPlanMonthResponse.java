/*
 * Holds the list of monthly plans; the field is not initialised, so it stays null until a parser
 * or caller sets it.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanMonthModel;

/**
 * 月计划列表
 */
public class HWorkPlanMonthResponse extends Response {

    private List<HWorkPlanMonthModel> list;

    public List<HWorkPlanMonthModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanMonthModel> list) {
        this.list = list;
    }

}
