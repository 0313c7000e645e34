/*
 * Holds the list of yearly plans; the field is not initialised, so it stays null until a parser or
 * caller sets it.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanYearModel;

/**
 * 年计划列表
 */
public class HWorkPlanYEARResponse extends Response {

    private List<HWorkPlanYearModel> list;

    public List<HWorkPlanYearModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanYearModel> list) {
        this.list = list;
    }

}
