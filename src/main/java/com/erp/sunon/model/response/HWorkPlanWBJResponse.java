/*
 * Holds the list of unfinished work items; the list has no initial value, so check it for null
 * before iterating.
 */
package com.erp.sunon.model.response;

import java.util.List;
import com.erp.sunon.model.HWorkPlanWBJModel;

/**
 * 未办结列表
 */
public class HWorkPlanWBJResponse extends Response {

    private List<HWorkPlanWBJModel> list;

    public List<HWorkPlanWBJModel> getList() {
        return list;
    }

    public void setList(List<HWorkPlanWBJModel> list) {
        this.list = list;
    }

}
