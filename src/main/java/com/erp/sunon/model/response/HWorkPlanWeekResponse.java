/*
 * Holds the list of weekly plans; the field is not initialised, so it stays null until a parser or
 * caller sets it.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanWeekModel;

/**
 * 周计划列表
 */
public class HWorkPlanWeekResponse extends Response {

    private List<HWorkPlanWeekModel> list;

    public List<HWorkPlanWeekModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanWeekModel> list) {
        this.list = list;
    }

}
